/*
 * Small working replacement for the suite's data-object helpers.
 */
package kd.wtc.wtbs.business.util;

import kd.bos.dataentity.entity.DynamicObject;

public class WTCDynamicObjectUtils {

    /**
     * The id of the object referenced by the property, held as a nested object or a bare id; 0
     * when empty.
     */
    public static long getBaseDataId(DynamicObject obj, String property) {
        return obj.getLong(property + ".id");
    }
}
