/*
 * Small working replacement for the suite's quota line-detail numbering: hands out new numbers,
 * taken from the run's id service so they never repeat within a run.
 */
package kd.wtc.wtbs.business.quota;

import kd.bos.id.IDService;

public class QTlineDetailNumberService {

    private static final QTlineDetailNumberService INSTANCE = new QTlineDetailNumberService();

    public static QTlineDetailNumberService getInstance() {
        return INSTANCE;
    }

    /**
     * n new line-detail numbers.
     */
    public String[] genBatchNum(int n) {
        long[] ids = IDService.get().genLongIds(n);
        String[] nums = new String[n];
        for (int i = 0; i < n; i++) {
            nums[i] = "QTLD-" + ids[i];
        }
        return nums;
    }
}
