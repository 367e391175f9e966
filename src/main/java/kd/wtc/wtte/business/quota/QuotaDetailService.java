/*
 * Shared lookups of the quota detail bills that reference one attendance file each (adjustment
 * and carry adjustment). getStorageTo maps each bill's file boid to its sealed date, read from
 * wtp_attstateinfo through the file's state info id; getDisCardAttFile gives the boids of the
 * bills' files whose current version is discarded (usable status "-1").
 */
package kd.wtc.wtte.business.quota;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;
import kd.wtc.wtbs.common.util.third.collect.Sets;

/**
 * 定额明细单据服务
 */
public class QuotaDetailService {

    private static final HRBaseServiceHelper attStateInfoHelper = new HRBaseServiceHelper("wtp_attstateinfo");

    /**
     * 查询单据考勤档案的封存日期
     *
     * @return 考勤档案bo >> 封存日期；同一考勤档案有多条时取最后读到的一条
     */
    public static Map<Long, Date> getStorageTo(ExtendedDataEntity[] dataEntities) {
        Map<Long, Date> storageToMap = new HashMap<>(16);
        //员工数据状态信息id
        Set<Long> wtteInfos = new HashSet<>();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            wtteInfos.add(dataEntity.getDataEntity().getLong("attfileid.wtteinfo.id"));
        }

        QFilter qFilter = new QFilter("id", "in", wtteInfos);
        DynamicObjectCollection dynamicObjects = attStateInfoHelper.queryOriginalCollection("id,fileboid.boid,storageTo", new QFilter[]{qFilter});
        for (DynamicObject wtteInfoObject : dynamicObjects) {
            storageToMap.put(wtteInfoObject.getLong("fileboid.boid"), wtteInfoObject.getDate("storageTo"));
        }
        return storageToMap;
    }

    /**
     * 拿到所有单据上的考勤档案，查询其中已作废的考勤档案
     *
     * @return 已作废考勤档案的bo
     */
    public static Set<Long> getDisCardAttFile(ExtendedDataEntity[] dataEntities) {
        Set<Long> attFileIds = new HashSet<>();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            attFileIds.add(dataEntity.getDataEntity().getLong("attfileid.boid"));
        }
        // Current versions only, without a permission check or an attendance status filter, and
        // only usable status "-1".
        AttFileQueryParam attFileQueryParam = new AttFileQueryParam();
        attFileQueryParam.setProperties("boid,number,usablestatus");
        attFileQueryParam.setAuthCheck(Boolean.FALSE);
        attFileQueryParam.setBeCurrent(Boolean.TRUE);
        attFileQueryParam.setAttStatus(null);
        attFileQueryParam.setSetBoIds(attFileIds);
        Set<String> usableStatus = Sets.newHashSetWithExpectedSize(2);
        usableStatus.add("-1");
        attFileQueryParam.setUsableStatus(usableStatus);

        List<DynamicObject> attFileBoDyList = AttFileQueryServiceImpl.getInstance().queryAttFiles(attFileQueryParam);
        return attFileBoDyList.stream()
                .map(dy -> dy.getLong("boid"))
                .collect(Collectors.toSet());
    }
}
