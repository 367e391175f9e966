/*
 * Validator for the transfer write: after the base checks it passes all entities to
 * AttRecordTransferService.checkSHRAttRecord, which returns failure messages keyed by record id,
 * and it attaches each message to the entity with that id.
 */
package kd.wtc.wtte.opplugin.web.transfer.validator;

import java.util.Map;

import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtte.business.transfer.attrecord.AttRecordTransferService;

/**
 * HR假勤记录迁移写入对象
 * 校验器
 */
public class SHRAttRecordTransferValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();


        AttRecordTransferService attRecordTransferService=new AttRecordTransferService();
        Map<Long, String> failMap = attRecordTransferService.checkSHRAttRecord(dataEntities);


        // An empty map means every record passed.
        if (WTCCollections.isEmpty(failMap)) {
            return;
        }

        for (ExtendedDataEntity dataEntity : dataEntities) {
            // The id is read as a long from the data object; entities missing from the map get no
            // error.
            if (failMap.containsKey(dataEntity.getDataEntity().getLong("id"))) {
                this.addErrorMessage(dataEntity, failMap.get(dataEntity.getDataEntity().getLong("id")));
            }
        }

    }
}
