/*
 * Operation plugin for the per-record transfer write: it adds SHRAttPerRecordTransferValidator to
 * the base validators and, once the operation transaction begins, hands the entities to
 * AttPerRecordTransferService.syncData.
 */
package kd.wtc.wtte.opplugin.web.transfer;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtte.business.transfer.attrecord.AttPerRecordTransferService;
import kd.wtc.wtte.opplugin.web.transfer.validator.SHRAttPerRecordTransferValidator;

/**
 * HR假勤记录迁移写入对象
 */
public final class SHRAttPerRecordTransferOp extends HRDataBaseOp {


    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        // Added after the base validators, so the base checks are kept and the transfer check runs
        // alongside them before the transaction step.
        args.addValidator(new SHRAttPerRecordTransferValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] attRecordBaseDyArr = args.getDataEntities();
        AttPerRecordTransferService attPerRecordTransferService=new AttPerRecordTransferService();
        // syncData runs inside the operation transaction and receives a list view of the entity
        // array.
        attPerRecordTransferService.syncData(Arrays.asList(attRecordBaseDyArr));
    }
}
