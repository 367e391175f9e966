/*
 * Small working replacement for the suite's log factory: gives the host's Log.
 */
package kd.wtc.wtbs.common.log;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class WTCLogFactory {

    public static Log getLog(Class<?> clazz) {
        return LogFactory.getLog(clazz);
    }
}
