/*
 * Validator for the per-record transfer. After the base checks, it hands all entities' data
 * objects to a fresh AttPerRecordTransferService in one batch. It then reads that service's fail
 * map, keyed by record id, and adds each failed record's message to its own entity.
 */
package kd.wtc.wtte.opplugin.web.transfer.validator;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtte.business.transfer.attrecord.AttPerRecordTransferService;

/**
 * HR假勤记录迁移写入对象
 * 校验器
 */
public class SHRAttPerRecordTransferValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        List<DynamicObject> dataList = Arrays.stream(dataEntities).map(ExtendedDataEntity::getDataEntity)
                .collect(Collectors.toList());

        // The fail map is state on this service instance, so getFailMap must be called on the same
        // instance after checkData.
        AttPerRecordTransferService transferService=new AttPerRecordTransferService();
        transferService.checkData(dataList);
        Map<Long, String> failMap = transferService.getFailMap();

        // An empty map means every record passed, so no per-entity lookups are needed.
        if (WTCCollections.isEmpty(failMap)) {
            return;
        }

        for (ExtendedDataEntity dataEntity : dataEntities) {
            // Entities whose id is not in the map get no error, and each entity gets at most one
            // message.
            long baseDataId = WTCDynamicObjectUtils.getBaseDataId(dataEntity.getDataEntity(), "id");
            if (failMap.containsKey(baseDataId)) {
                this.addErrorMessage(dataEntity, failMap.get(baseDataId));
            }
        }

    }
}
