/*
 * Handles saving an attendance display scheme. It registers DisplaySchemeValidator and requests
 * the displayname field for the operation.
 */
package kd.wtc.wtte.opplugin.web.fieldscheme;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * 考勤展示方案 保存
 */
public final class DisplaySchemeSaveOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        args.addValidator(new DisplaySchemeValidator());
    }

    /**
     * 操作执行之前，属性集
     *
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        args.getFieldKeys().add("displayname");
    }
}
