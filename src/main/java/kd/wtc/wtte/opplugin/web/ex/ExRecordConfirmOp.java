/*
 * Handles pushing exception messages. It only registers ExRecordConfirmValidator and overrides
 * beginOperationTransaction with an empty body.
 */
package kd.wtc.wtte.opplugin.web.ex;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtte.opplugin.web.ex.validator.ExRecordConfirmValidator;

/**
 * 异常信息推送
 *
 */
public final class ExRecordConfirmOp extends HRDataBaseOp {
    @Override
    public void onAddValidators(AddValidatorsEventArgs validatorsEventArgs) {
        validatorsEventArgs.addValidator(new ExRecordConfirmValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
    }
}
