/*
 * Small working replacement for the suite's history-version service: the filter for versions that
 * took effect.
 */
package kd.wtc.wtbs.business.history.service;

import java.util.Arrays;

import kd.bos.orm.query.QFilter;

public class WTCCommonHisService {

    /**
     * Versions that took effect: datastatus "1" or "2".
     */
    public static QFilter getEffectQFilter() {
        return new QFilter("datastatus", "in", Arrays.asList("1", "2"));
    }
}
