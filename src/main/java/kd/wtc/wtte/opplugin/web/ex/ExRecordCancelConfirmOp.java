/*
 * Handles cancelling the confirmation of exception records. It first requests the record fields
 * that later steps read, then registers ExRecordCancelConfirmValidator. Before the transaction it
 * resets each record's confirmstatus to "0". When the transaction ends it builds one new
 * wtte_exrecordconfirm row per record, copying that record's details, saves all rows together, and
 * then passes the same rows to ExRecordService.updateConfirmRecord2Old.
 */
package kd.wtc.wtte.opplugin.web.ex;

import java.time.LocalDateTime;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.id.IDService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.wtte.common.enums.ExConfirmOperateTypeEnum;
import kd.wtc.wtte.business.ex.ExRecordService;
import kd.wtc.wtte.opplugin.web.ex.validator.ExRecordCancelConfirmValidator;

/**
 * 消息推送取消确认
 *
 */
public final class ExRecordCancelConfirmOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        // These are the fields that beforeExecuteOperationTransaction and endOperationTransaction
        // read or copy, so each one has to be requested here.
        args.getFieldKeys().addAll(Lists.newArrayList("recorddate", "punchcardpair", "calversion",
                "employee", "attitemvalue", "attitemid", "shiftdate", "id","confirmstatus"));
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs eventArgs) {
        super.onAddValidators(eventArgs);
        eventArgs.addValidator(new ExRecordCancelConfirmValidator());
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {
        super.beforeExecuteOperationTransaction(args);
        for (DynamicObject entity : args.getDataEntities()) {
            // The status is set before the transaction runs, so the reset "0" value is stored as
            // part of the same operation that writes the confirm rows.
            entity.set("confirmstatus","0");
        }
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs event) {
        HRBaseServiceHelper exRecordConfirmService = new HRBaseServiceHelper("wtte_exrecordconfirm");
        DynamicObject[] dataEntities = event.getDataEntities();
        // One ID is fetched per record in a single batch. idIndex moves through it in step with
        // the loop, so each row gets its own ID. For example, 3 records get 3 IDs, used at indexes
        // 0, 1 and 2.
        long[] genLongIds = IDService.get().genLongIds(dataEntities.length);
        int idIndex = 0;
        // The current user is read once and set as confirmpeople on every row. confirmtime is
        // computed inside the loop, so each row gets its own timestamp.
        Long userId = RequestContext.get().getCurrUserId();
        DynamicObjectCollection confirmCollection = new DynamicObjectCollection();
        for (DynamicObject dynamicObject : dataEntities) {
            long id = genLongIds[idIndex++];
            DynamicObject confirmDyn = exRecordConfirmService.generateEmptyDynamicObject();
            //确认人
            confirmDyn.set("confirmpeople", userId);
            //确认时间
            confirmDyn.set("confirmtime",HRDateTimeUtils.localDateTime2Date(LocalDateTime.now()));
            //明细信息
            confirmDyn.set("recorddate",dynamicObject.get("recorddate"));
            // Only the fields requested in onPreparePropertys are copied. Adding a copied field
            // means adding it to that list as well.
            confirmDyn.set("punchcardpair",dynamicObject.get("punchcardpair"));
            confirmDyn.set("calversion",dynamicObject.get("calversion"));
            confirmDyn.set("employee",dynamicObject.get("employee"));
            confirmDyn.set("attitemvalue",dynamicObject.get("attitemvalue"));
            confirmDyn.set("attitemid",dynamicObject.get("attitemid"));
            confirmDyn.set("shiftdate",dynamicObject.get("shiftdate"));
            //确认记录id（新生成）
            confirmDyn.set("id",id);
            //是否是最新的确认记录
            confirmDyn.set("islatest", Boolean.TRUE);
            // The cancel operate-type code marks these rows as cancellations rather than
            // confirmations.
            confirmDyn.set("operatetype", ExConfirmOperateTypeEnum.CANCEL_CONFIRM.getCode());
            confirmCollection.add(confirmDyn);
        }
        // The rows are saved before updateConfirmRecord2Old is called, and that method receives
        // the same collection, including the newly assigned IDs.
        exRecordConfirmService.save(confirmCollection);
        ExRecordService.updateConfirmRecord2Old(confirmCollection);
    }
}
