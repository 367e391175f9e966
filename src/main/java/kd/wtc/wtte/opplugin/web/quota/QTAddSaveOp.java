/*
 * Handles saving quota records. It registers QuotaAddSaveValidator after the superclass validators
 * and requests the entry, the attendance file, the quota type and the date fields. Both
 * transaction hooks only pass the call on to the superclass.
 */
package kd.wtc.wtte.opplugin.web.quota;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * 额度保存
 *
 */
public final class QTAddSaveOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        args.addValidator(new QuotaAddSaveValidator());
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        // Unlike the other hooks, this one does not call super.onPreparePropertys, so only the
        // keys listed here are added.
        e.getFieldKeys().add("entryentity");

        e.getFieldKeys().add("attfilebase.boid");
        e.getFieldKeys().add("attfilebase.number");
        e.getFieldKeys().add("attfilebase");
        e.getFieldKeys().add("name");

        // Fields reached through attfilebase and quotatype use dotted paths, so the related values
        // are loaded together with the quota record.
        e.getFieldKeys().add("attfilebase.employee.id");
        e.getFieldKeys().add("genestartdate");
        e.getFieldKeys().add("useenddate");

        e.getFieldKeys().add("usestartdate");
        e.getFieldKeys().add("quotatype.id");
        e.getFieldKeys().add("quotatype.name");
        e.getFieldKeys().add("attfilebase.textname");
        e.getFieldKeys().add("attfilebase.startdate");
        e.getFieldKeys().add("org");
        e.getFieldKeys().add("quotatype.specialtype");

    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {
        super.beforeExecuteOperationTransaction(args);
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
    }
}
