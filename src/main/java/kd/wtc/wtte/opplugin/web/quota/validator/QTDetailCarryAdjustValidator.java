/*
 * Validates quota detail carry-adjust records before they are saved. First, every record must have
 * a value greater than 0 in each numeric field that its cdmode and delay flags require. Then, for
 * each record that has detail rows, it checks that there is at most one row and that the record's
 * attendance file is not in the discarded set. Finally, each referenced quota detail id is queried
 * against other records with status C, and any clash is flagged. The numeric check always runs
 * first; the batch checks run only when the entity array is non-empty.
 */
package kd.wtc.wtte.opplugin.web.quota.validator;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbs.common.util.WTCCollectionIndexUtil;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtte.business.quota.QuotaDetailService;
import kd.wtc.wtte.business.quota.QuotaKDStringHelper;

/**
 * @Classname QTDetailCarryAdjustValidator
 */
public class QTDetailCarryAdjustValidator extends HRDataBaseValidator {
	/**
	 * Bound to the carry-adjust entity; used only to look up existing records that already claim
	 * the same quota detail.
	 */
	HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("wtte_qtdetailcarryaj");

	@Override
	public void validate() {
		// Base validation runs first, so its errors are added before this class's own.
		super.validate();
		numberValueMustInputValidate();
		ExtendedDataEntity[] dataEntities = this.getDataEntities();
		if (dataEntities != null && dataEntities.length > 0) {
			doValidate(dataEntities);
		}
	}


	/**
	 * Checks only the numeric fields that the record's cdmode switches on; modes other than B, C
	 * and D get no numeric check here.
	 */
	private void numberValueMustInputValidate() {
		for (ExtendedDataEntity extDataEntity : this.getDataEntities()) {
			DynamicObject dataEntity = extDataEntity.getDataEntity();
			String cdMode = dataEntity.getString("cdmode");
			// For B and D, the start and end delay values are checked when their flags are "1"; D
			// also needs cdvalue, so D with both flags off still checks cdvalue.
			if ("B".equals(cdMode) || "D".equals(cdMode)) {
				String cdSDelay = dataEntity.getString("cdsdelay");
				if ("1".equals(cdSDelay)) {
					validateNumberFieldGT0(extDataEntity, dataEntity, "cdsdelayvalue");
				}
				String cdEDelay = dataEntity.getString("cdedelay");
				if ("1".equals(cdEDelay)) {
					validateNumberFieldGT0(extDataEntity, dataEntity, "cdedelayvalue");
				}
				if ("D".equals(cdMode)) {
					validateNumberFieldGT0(extDataEntity, dataEntity, "cdvalue");
				}
			} else if ("C".equals(cdMode)) {
				String cdvDelay = dataEntity.getString("cdvdelay");
				if ("1".equals(cdvDelay)) {
					validateNumberFieldGT0(extDataEntity, dataEntity, "cdvdelayvalue");
				}
			}
		}
	}

	/**
	 * Fails on a null or non-positive value: 0 and -1.5 each add an error, while 0.01 passes.
	 */
	private void validateNumberFieldGT0(ExtendedDataEntity extDataEntity, DynamicObject dataEntity, String numberField) {
		BigDecimal numberVal = dataEntity.getBigDecimal(numberField);
		if (numberVal == null || BigDecimal.ZERO.compareTo(numberVal) >= 0) {
			IDataEntityProperty field = dataEntity.getDataEntityType().getProperties().get(numberField);
			// The message uses the property's localized display name; when the entity type has no
			// such property, an empty message is added instead.
			addErrorMessage(extDataEntity, field == null ? "" : getValueGT0Tip(field.getDisplayName().getLocaleValue()));
		}
	}

	/**
	 * The field name fills the {0} placeholder of the localized resource text.
	 */
	private String getValueGT0Tip(String fieldName) {
		return ResManager.loadKDString("“{0}”应大于0。", "QTDetailCarryAdjustValidator_0", "wtc-wtte-opplugin", fieldName);
	}

	/**
	 * 校验保存的数据
	 * @param dataEntities 额度明细结转调整
	 */
	private void doValidate(ExtendedDataEntity[] dataEntities) {
		Map<Long,ExtendedDataEntity> map = new HashMap<>();
		Set<Long> ids = Sets.newHashSetWithExpectedSize(dataEntities.length);
		// Discarded attendance file ids are fetched once for the whole batch, not per record.
		Set<Long> disCardFile = QuotaDetailService.getDisCardAttFile(dataEntities);
		for (ExtendedDataEntity dataEntity : dataEntities) {
			DynamicObject dynamicObject = dataEntity.getDataEntity();
			// Every record's id is collected, including records with no detail rows, so none of
			// them can match itself in the duplicate query.
			ids.add(dynamicObject.getLong("id"));
			DynamicObjectCollection dynamicObjects = dynamicObject.getDynamicObjectCollection("qtdetailcdrecd");
			// 额度明细与结转调整一对一
			if (CollectionUtils.isEmpty(dynamicObjects)) {
				continue;
			}else if(dynamicObjects.size() > 1){
				// Having more than one row is reported, but processing goes on, and only the first
				// row's detail id goes into the map.
				addErrorMessage(dataEntity,QuotaKDStringHelper.mostOne());
			}
			if (disCardFile.contains(dynamicObject.getLong("attfileid.boid"))) {
				addErrorMessage(dataEntity,QuotaKDStringHelper.errorAttFileDiscard(dynamicObject.getString("attfileid.number")));
			}
			// Keyed by detail id, so the duplicate check can map an existing record back to the
			// batch record it clashes with.
			Long detailId = dynamicObjects.get(0).getLong("qtdetailid.id");
			map.put(detailId,dataEntity);
		}
		doValidateOnlyById(map,ids);
	}

	/**
	 * 重复校验
	 * @param map detailId -> dataEntity
	 * @param ids 本次数据id
	 */
	private void doValidateOnlyById(Map<Long, ExtendedDataEntity> map,Set<Long> ids) {
		// Looks for records with status C that reference any batch detail id, excluding the
		// batch's own ids so that re-saving a record does not clash with its stored copy.
		QFilter qFilter = new QFilter("qtdetailcdrecd.qtdetailid", "in", map.keySet());
		qFilter.and(new QFilter("status","=","C"));
		if (!CollectionUtils.isEmpty(ids)) {
			qFilter.and(new QFilter("id", "not in", ids));
		}
		DynamicObject[] claimingRecords = hrBaseServiceHelper.query("id,name,number,qtdetailcdrecd.qtdetailid", new QFilter[]{qFilter});
		// No stored record conflicts, so there is nothing to report.
		if (claimingRecords == null || claimingRecords.length == 0) {
			return;
		}
		for (DynamicObject dynamicObject : claimingRecords) {
			DynamicObjectCollection dynamicObjects = dynamicObject.getDynamicObjectCollection("qtdetailcdrecd");
			if (CollectionUtils.isEmpty(dynamicObjects)) {
				continue;
			}else{
				// The first row's detail id, or null when the row cannot be read; a null key never
				// matches the map.
				Long detailId = WTCCollectionIndexUtil.getEleFromList(dynamicObjects, 0).isPresent() ?WTCCollectionIndexUtil.getEleFromList(dynamicObjects, 0).get().getLong("qtdetailid.id") : null;
				if(map.containsKey(detailId)){
					// Removing the key means a batch record gets at most one duplicate error, even
					// when several stored records reference its detail.
					ExtendedDataEntity dataEntity = map.remove(detailId);
					addErrorMessage(dataEntity,QuotaKDStringHelper.onlyOne(dynamicObject.getString("name")));
				}
			}
		}
	}
}
