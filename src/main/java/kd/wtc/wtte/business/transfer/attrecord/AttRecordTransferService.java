/*
 * Service for attendance records handed over from the HR system. checkSHRAttRecord gives a message
 * for each record without an attendance file, or whose file already has a stored record of the
 * same entity on the same recorddate; saveSHRAttRecord saves the records in their own entity.
 */
package kd.wtc.wtte.business.transfer.attrecord;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;

/**
 * HR假勤记录迁移写入服务
 */
public class AttRecordTransferService {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 校验迁移的考勤记录
     *
     * @param dataEntities 迁移的考勤记录
     * @return 记录id -> 失败信息
     */
    public Map<Long, String> checkSHRAttRecord(ExtendedDataEntity[] dataEntities) {
        Map<Long, String> failMap = new HashMap<>(16);
        String entityName = dataEntities[0].getDataEntity().getDataEntityType().getName();
        List<Long> attFileIds = Arrays.stream(dataEntities).map(data -> WTCDynamicObjectUtils.getBaseDataId(data.getDataEntity(), "attfileid"))
                .filter(id -> id != 0L).distinct().collect(Collectors.toList());
        DynamicObject[] storedRecords = new HRBaseServiceHelper(entityName).query("attfileid,recorddate",
                new QFilter[] {new QFilter("attfileid", "in", attFileIds)});
        // File and day of each stored record; a record with the same pair already exists.
        Set<String> storedKeys = Arrays.stream(storedRecords).map(this::getFileDateKey).collect(Collectors.toSet());
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject record = dataEntity.getDataEntity();
            if (WTCDynamicObjectUtils.getBaseDataId(record, "attfileid") == 0L) {
                failMap.put(record.getLong("id"), ResManager.loadKDString("考勤档案不能为空。",
                        "AttRecordTransferService_0", "wtc-wtte-business", new Object[0]));
            } else if (storedKeys.contains(getFileDateKey(record))) {
                failMap.put(record.getLong("id"), ResManager.loadKDString("考勤档案{0}在{1}已有考勤记录。",
                        "AttRecordTransferService_1", "wtc-wtte-business", record.getString("attfileid.number"),
                        HRDateTimeUtils.format(record.getDate("recorddate"), DATE_PATTERN)));
            }
        }
        return failMap;
    }

    /**
     * 保存迁移的考勤记录
     *
     * @param attRecordDyArr 迁移的考勤记录
     */
    public void saveSHRAttRecord(DynamicObject[] attRecordDyArr) {
        new HRBaseServiceHelper(attRecordDyArr[0].getDataEntityType().getName()).save(attRecordDyArr);
    }

    private String getFileDateKey(DynamicObject record) {
        Date recordDate = record.getDate("recorddate");
        return WTCDynamicObjectUtils.getBaseDataId(record, "attfileid") + "_"
                + (recordDate == null ? "" : HRDateTimeUtils.format(recordDate, DATE_PATTERN));
    }
}
