/*
 * Reads the quota carry-over records (wtte_qtcarryrecord). getQTCarryDownDetailIds gives the ids
 * of the quota line details that the records matching a filter have carried over.
 */
package kd.wtc.wtte.business.quota;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 定额明细结转记录服务
 */
public class QuotaDetailCarryRecordService {

    private static final QuotaDetailCarryRecordService INSTANCE = new QuotaDetailCarryRecordService();

    private final HRBaseServiceHelper carryRecordHelper = new HRBaseServiceHelper("wtte_qtcarryrecord");

    public static QuotaDetailCarryRecordService getInstance() {
        return INSTANCE;
    }

    /**
     * 查询已结转的定额明细id
     *
     * @param qFilter 结转记录的过滤条件
     * @return 结转记录上的定额明细id
     */
    public Set<Long> getQTCarryDownDetailIds(QFilter qFilter) {
        return Arrays.stream(carryRecordHelper.query("qtlinedetail", qFilter.toArray()))
                .map(dy -> dy.getLong("qtlinedetail.id"))
                .collect(Collectors.toSet());
    }
}
