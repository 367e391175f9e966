/*
 * Operation plugin for the transfer write: it adds SHRAttRecordTransferValidator to the base
 * validators and, once the operation transaction begins, saves the entities through
 * AttRecordTransferService.saveSHRAttRecord.
 */
package kd.wtc.wtte.opplugin.web.transfer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtte.business.transfer.attrecord.AttRecordTransferService;
import kd.wtc.wtte.opplugin.web.transfer.validator.SHRAttRecordTransferValidator;

/**
 * HR假勤记录迁移写入对象
 */
public final class SHRAttRecordTransferOp extends HRDataBaseOp {


    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        // Registered after the base validators, so both sets of checks run before the save.
        args.addValidator(new SHRAttRecordTransferValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] attRecordBaseDyArr = args.getDataEntities();
        AttRecordTransferService attRecordTransferService=new AttRecordTransferService();
        // Unlike the per-record operation, the raw entity array is passed straight to the save,
        // inside the operation transaction.
        attRecordTransferService.saveSHRAttRecord(attRecordBaseDyArr);
    }
}
