/*
 * Adds the import save validator only when the operation option ishrimport is the string "true",
 * so ordinary saves skip it.
 */
package kd.wtc.wtte.opplugin.web.revision;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtte.opplugin.web.revision.validate.RevisionTrimSaveValidator;

/**
 * 修约导入保存操作插件
 */
public class RevisionCommonHRImportSaveOp extends HRDataBaseOp {


    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        // A missing option yields null, which is treated as not an import.
        String isImport = getOption().getVariableValue("ishrimport", null);
        //判断是否是导入
        if ("true".equals(isImport)) {
            //导入保存
            args.addValidator(new RevisionTrimSaveValidator());
        }
    }
}
