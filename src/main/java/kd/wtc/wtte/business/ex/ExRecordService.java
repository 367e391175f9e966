/*
 * Service for exception records. updateConfirmRecord2Old turns the earlier latest confirm rows of
 * the same exceptions into old ones once new confirm rows have been saved: a stored
 * wtte_exrecordconfirm row that is latest, is not one of the new rows, and has the employee,
 * recorddate, punchcardpair and attitemid of one of them gets islatest false.
 */
package kd.wtc.wtte.business.ex;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;

/**
 * 异常记录服务
 */
public class ExRecordService {

    private ExRecordService() {
    }

    /**
     * 将同一异常之前的最新确认记录更新为非最新
     *
     * @param confirmCollection 新保存的确认记录
     */
    public static void updateConfirmRecord2Old(DynamicObjectCollection confirmCollection) {
        HRBaseServiceHelper confirmHelper = new HRBaseServiceHelper("wtte_exrecordconfirm");
        List<Long> newIds = confirmCollection.stream().map(dyn -> dyn.getLong("id")).collect(Collectors.toList());
        List<Long> employeeIds = confirmCollection.stream().map(dyn -> WTCDynamicObjectUtils.getBaseDataId(dyn, "employee"))
                .distinct().collect(Collectors.toList());
        QFilter filter = new QFilter("islatest", "=", Boolean.TRUE);
        filter.and(new QFilter("id", "not in", newIds));
        filter.and(new QFilter("employee", "in", employeeIds));
        DynamicObject[] latestRecords = confirmHelper.query("id,islatest,employee,recorddate,punchcardpair,attitemid", filter.toArray());
        // The employee filter only narrows the query; the date, punch pair and item are matched
        // here on the whole key.
        Set<String> newKeys = confirmCollection.stream().map(ExRecordService::getExKey).collect(Collectors.toSet());
        DynamicObject[] oldRecords = Arrays.stream(latestRecords).filter(dyn -> newKeys.contains(getExKey(dyn)))
                .toArray(DynamicObject[]::new);
        for (DynamicObject oldRecord : oldRecords) {
            oldRecord.set("islatest", Boolean.FALSE);
        }
        confirmHelper.update(oldRecords);
    }

    /**
     * The exception a confirm row belongs to: employee, record date, punch pair and attendance item.
     */
    private static String getExKey(DynamicObject confirmDyn) {
        Date recordDate = confirmDyn.getDate("recorddate");
        return WTCDynamicObjectUtils.getBaseDataId(confirmDyn, "employee") + "_"
                + (recordDate == null ? "" : String.valueOf(recordDate.getTime())) + "_"
                + WTCDynamicObjectUtils.getBaseDataId(confirmDyn, "punchcardpair") + "_"
                + WTCDynamicObjectUtils.getBaseDataId(confirmDyn, "attitemid");
    }
}
