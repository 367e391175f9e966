/*
 * Checks exception records before a message push. It reloads the selected records from
 * wtte_exrecord by ID, so the stored confirmstatus decides the outcome. If every loaded record is
 * confirmed ("1"), the whole operation is stopped with an exception. Otherwise each confirmed
 * record gets its own fatal error, and the unconfirmed ones can go ahead.
 */
package kd.wtc.wtte.opplugin.web.ex.validator;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbs.common.util.WTCSymbolMultiLanguageUtil;

/**
 * 校验异常数据（确认状态为已确认的异常不允许进行推送）
 *
 */
public class ExRecordConfirmValidator extends HRDataBaseValidator {
	/**
	 * A single static helper for wtte_exrecord is shared by all instances of this validator.
	 */
	private static final HRBaseServiceHelper SERVICE_HELPER = new HRBaseServiceHelper("wtte_exrecord");

	@Override
	public void validate() {
		super.validate();
		ExtendedDataEntity[] dataEntities = getDataEntities();
		List<DynamicObject> records = Arrays.stream(dataEntities).map(ExtendedDataEntity::getDataEntity).collect(Collectors.toList());
		List<Long> ids = records.stream().map(dyn -> dyn.getLong("id")).collect(Collectors.toList());
		DynamicObject[] exRecords =  SERVICE_HELPER.query("confirmstatus,attfileid.textname,recorddate,punchcardpair,exattributeid",
				new QFilter[] {new QFilter("id", "in", ids)});
		// Maps each ID to its stored record. If the query returned more than one row for an ID,
		// the first row is kept.
		Map<Long, DynamicObject> id2Record = Arrays.stream(exRecords).collect(Collectors.groupingBy(dyn ->
				dyn.getLong("id"), Collectors.collectingAndThen(Collectors.toList(), value -> value.get(0))));
		List<DynamicObject> filterRes = Arrays.stream(exRecords).filter(dyn ->
				HRStringUtils.equals(dyn.getString("confirmstatus"), "1")).collect(Collectors.toList());
		// For example, with 3 records selected and all 3 confirmed, an exception ends the
		// operation. With 2 of the 3 confirmed, no exception is thrown and the loop below adds two
		// per-record errors.
		if(filterRes.size() == exRecords.length) {
			throw new KDBizException(ResManager.loadKDString("仅支持对未确认的异常进行消息推送。", "ExRecordConfirmValidator_0", "wtc-wtte-opplugin", new Object[0]));
		}
		String msg = ResManager.loadKDString("异常已确认不再推送。", "ExRecordConfirmValidator_1", "wtc-wtte-opplugin", new Object[0]);
		for (ExtendedDataEntity recordData : dataEntities) {
			// The lookup returns null when the query did not return this ID, and such an entity
			// gets no error here.
			DynamicObject dynamicObject = id2Record.get(recordData.getDataEntity().getLong("id"));
			if (dynamicObject != null && HRStringUtils.equals(dynamicObject.getString("confirmstatus"), "1")) {
				// The message joins the file name, the record date as yyyy-MM-dd, the attribute
				// name and the punch pair name with the common symbol, then adds a colon and the
				// shared text.
				addFatalErrorMessage(recordData, dynamicObject.getString("attfileid.textname")
						 + WTCSymbolMultiLanguageUtil.getCommonSymbol()
						+ HRDateTimeUtils.format(dynamicObject.getDate("recorddate"),"yyyy-MM-dd") + WTCSymbolMultiLanguageUtil.getCommonSymbol()
						+ dynamicObject.getString("exattributeid.name")  + WTCSymbolMultiLanguageUtil.getCommonSymbol()
						+ dynamicObject.getString("punchcardpair.name") + WTCSymbolMultiLanguageUtil.getColonSymbol()
						+ msg);
			}
		}
	}
}
