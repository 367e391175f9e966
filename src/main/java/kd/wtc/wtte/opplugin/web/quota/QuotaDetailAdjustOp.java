/*
 * Operation plugin for quota adjustment: it extends the loaded field set with the attendance file,
 * quota type, detail, source, period and delay fields so they are present on the data entities,
 * and registers QuotaDetailAdjustValidator after the base validators. The two transaction hooks
 * only call the base class.
 */
package kd.wtc.wtte.opplugin.web.quota;

import java.util.List;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtte.opplugin.web.quota.validator.QuotaDetailAdjustValidator;

/**
 * <p>定额调整</p>
 *
 */
public final class QuotaDetailAdjustOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        // The keys are appended to the list taken from args and set back, so fields the base class
        // already requested stay loaded.
        List<String> fieldKeys = args.getFieldKeys();
        fieldKeys.add("attfileid");
        fieldKeys.add("qttypeid");
        fieldKeys.add("qtdetailid");
        fieldKeys.add("source");
        fieldKeys.add("crossday");
        fieldKeys.add("periodcircleid");
        fieldKeys.add("periodnum");
        fieldKeys.add("delaymethod");
        fieldKeys.add("delayunit");
        fieldKeys.add("delayvalue");
        fieldKeys.add("delayusedate");
        fieldKeys.add("crossday");
        args.setFieldKeys(fieldKeys);
    }


    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        // Base validators are registered first, then the adjustment validator.
        super.onAddValidators(args);
        args.addValidator(new QuotaDetailAdjustValidator());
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
