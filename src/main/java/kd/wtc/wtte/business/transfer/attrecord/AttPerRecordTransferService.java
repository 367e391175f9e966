/*
 * Service for period attendance records handed over from the HR system. checkData collects a
 * message, keyed by record id, for each record without an attendance file or attendance period;
 * getFailMap returns them. syncData saves the records: one that matches a stored record of the
 * same entity on file and period takes that record's id and so replaces it, the others are added.
 */
package kd.wtc.wtte.business.transfer.attrecord;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;

/**
 * HR假勤记录（期间）迁移写入服务
 */
public class AttPerRecordTransferService {

    /**
     * 记录id -> 失败信息
     */
    private final Map<Long, String> failMap = new HashMap<>(16);

    /**
     * 校验考勤档案和考勤期间，失败信息放入failMap
     *
     * @param dataList 迁移的期间考勤记录
     */
    public void checkData(List<DynamicObject> dataList) {
        for (DynamicObject record : dataList) {
            if (WTCDynamicObjectUtils.getBaseDataId(record, "attfileid") == 0L
                    || WTCDynamicObjectUtils.getBaseDataId(record, "attperiodid") == 0L) {
                failMap.put(record.getLong("id"), ResManager.loadKDString("考勤档案和考勤期间不能为空。",
                        "AttPerRecordTransferService_0", "wtc-wtte-business", new Object[0]));
            }
        }
    }

    public Map<Long, String> getFailMap() {
        return failMap;
    }

    /**
     * 同步期间考勤记录：已有同档案同期间的记录则覆盖，否则新增
     *
     * @param dataList 迁移的期间考勤记录
     */
    public void syncData(List<DynamicObject> dataList) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(dataList.get(0).getDataEntityType().getName());
        List<Long> attFileIds = dataList.stream().map(dyn -> WTCDynamicObjectUtils.getBaseDataId(dyn, "attfileid"))
                .distinct().collect(Collectors.toList());
        DynamicObject[] storedRecords = serviceHelper.query("id,attfileid,attperiodid",
                new QFilter[] {new QFilter("attfileid", "in", attFileIds)});
        Map<String, Long> key2StoredId = Arrays.stream(storedRecords).collect(Collectors.toMap(this::getFilePeriodKey,
                dyn -> dyn.getLong("id"), (v1, v2) -> v1));
        for (DynamicObject record : dataList) {
            Long storedId = key2StoredId.get(getFilePeriodKey(record));
            // Taking the stored id makes the save below overwrite that record instead of adding one.
            if (storedId != null) {
                record.set("id", storedId);
            }
        }
        serviceHelper.save(dataList.toArray(new DynamicObject[0]));
    }

    private String getFilePeriodKey(DynamicObject record) {
        return WTCDynamicObjectUtils.getBaseDataId(record, "attfileid") + "_"
                + WTCDynamicObjectUtils.getBaseDataId(record, "attperiodid");
    }
}
