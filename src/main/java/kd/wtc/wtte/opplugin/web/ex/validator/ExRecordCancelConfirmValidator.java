/*
 * Checks exception records before their confirmation is cancelled. Like ExRecordConfirmValidator
 * it reloads the selected records from wtte_exrecord by ID, so the stored confirmstatus decides
 * the outcome: each record that is not confirmed ("1") gets an error, and the confirmed ones can
 * go ahead.
 */
package kd.wtc.wtte.opplugin.web.ex.validator;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * 校验异常数据（仅已确认的异常允许取消确认）
 *
 */
public class ExRecordCancelConfirmValidator extends HRDataBaseValidator {

    private static final HRBaseServiceHelper SERVICE_HELPER = new HRBaseServiceHelper("wtte_exrecord");

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = getDataEntities();
        List<Long> ids = Arrays.stream(dataEntities).map(data -> data.getDataEntity().getLong("id"))
                .collect(Collectors.toList());
        DynamicObject[] exRecords = SERVICE_HELPER.query("confirmstatus", new QFilter[] {new QFilter("id", "in", ids)});
        // If the query returned more than one row for an ID, the first row is kept.
        Map<Long, DynamicObject> id2Record = Arrays.stream(exRecords).collect(Collectors.toMap(dyn ->
                dyn.getLong("id"), dyn -> dyn, (v1, v2) -> v1));
        String msg = ResManager.loadKDString("仅支持对已确认的异常取消确认。", "ExRecordCancelConfirmValidator_0", "wtc-wtte-opplugin", new Object[0]);
        for (ExtendedDataEntity recordData : dataEntities) {
            // As in ExRecordConfirmValidator, an entity whose ID the query did not return gets no
            // error here.
            DynamicObject dynamicObject = id2Record.get(recordData.getDataEntity().getLong("id"));
            if (dynamicObject != null && !HRStringUtils.equals(dynamicObject.getString("confirmstatus"), "1")) {
                addErrorMessage(recordData, msg);
            }
        }
    }
}
