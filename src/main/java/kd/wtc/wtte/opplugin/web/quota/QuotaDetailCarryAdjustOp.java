/*
 * Operation plugin for quota carry adjustment: it asks for the qtdetailcdrecd entry and its
 * sub-fields, the file boid, the quota type id and generation type, and the cd mode, delay and
 * value settings to be loaded, then registers QTDetailCarryAdjustValidator after the base
 * validators. The transaction hooks only call the base class.
 */
package kd.wtc.wtte.opplugin.web.quota;

import java.util.List;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtte.opplugin.web.quota.validator.QTDetailCarryAdjustValidator;

/**
 * <p>定额进位调整</p>
 *
 */
public final class QuotaDetailCarryAdjustOp  extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        args.addValidator(new QTDetailCarryAdjustValidator());
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        List<String> fieldKeys = args.getFieldKeys();

        // The entry key is added along with its sub-fields.
        fieldKeys.add("qtdetailcdrecd");
        fieldKeys.add("qtdetailcdrecd.qtdetailid");
        fieldKeys.add("qtdetailcdrecd.source");
        fieldKeys.add("qtdetailcdrecd.qttypeid");
        fieldKeys.add("qtdetailcdrecd.periodnum");
        fieldKeys.add("qtdetailcdrecd.periodcircleid");
        fieldKeys.add("attfileid.boid");
        fieldKeys.add("qttypeid.id");
        fieldKeys.add("qttypeid.gentype");

        // Settings read by the carry adjustment: mode, start and end delays, value and value
        // delay, each with its own value field.
        fieldKeys.add("cdmode");
        fieldKeys.add("cdsdelay");
        fieldKeys.add("cdsdelayvalue");
        fieldKeys.add("cdedelay");
        fieldKeys.add("cdedelayvalue");
        fieldKeys.add("cdvalue");
        fieldKeys.add("cdvdelay");
        fieldKeys.add("cdvdelayvalue");
        args.setFieldKeys(fieldKeys);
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
