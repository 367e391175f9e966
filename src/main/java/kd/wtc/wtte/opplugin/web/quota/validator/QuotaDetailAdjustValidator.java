/*
 * Validates leave-quota detail adjustment bills before their operation goes ahead. doValidate
 * loads the quota line details the entities point to in one batch. For the wtte_qtdetailextension
 * form it also replays the other adjustments with status C onto those details, to get their
 * current use dates, and finds the earliest and latest bill occupation for each detail. These
 * results travel in a QuotaDetailAdjustCheckParam to unSubmitValidate for unaudit, or to validate
 * for every other operation. Only the second path then runs the carry-over, archive and
 * attendance-file permission loop. Line detail objects are changed in place, so the replay must
 * finish before any date check reads them.
 */
package kd.wtc.wtte.opplugin.web.quota.validator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sdk.wtc.wtp.business.archctrl.ArchiveControlService;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.model.attfile.AttFileF7QueryParam;
import kd.wtc.wtbs.common.util.WTCCollectionIndexUtil;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtp.business.cumulate.trading.QTDealRecordDBService;
import kd.wtc.wtp.business.cumulate.trading.QTLineDetailDBService;
import kd.wtc.wtp.business.cumulate.trading.model.EffectiveEntityVoExt;
import kd.wtc.wtte.business.quota.QuotaDetailCarryRecordService;
import kd.wtc.wtte.business.quota.QuotaDetailService;
import kd.wtc.wtte.business.quota.QuotaKDStringHelper;

/**
 * 假期额度明细调整（延期）单校验：校验调整后的使用日期、单据占用区间、结转、归档及考勤档案权限。
 */
public class QuotaDetailAdjustValidator extends HRDataBaseValidator {

    /**
     * Reads the adjustment bills (wtte_qtdetailextension) that touch the same line details.
     * doValidate replays them to find each detail's current use dates.
     */
    HRBaseServiceHelper quotaDetailAdjust = new HRBaseServiceHelper("wtte_qtdetailextension");

    /**
     * Keys of the per-detail map built by getBillMaxMinDateByDetailId. MIN_DATE_KEY holds the bill
     * record with the earliest start and MAX_DATE_KEY the one with the latest end. That method
     * always sets both keys together.
     */
    private static final String MIN_DATE_KEY = "mindate";
    private static final String MAX_DATE_KEY = "maxdate";
    /**
     * Keys of the per-detail flags saying whether the use start or use end date falls on the last
     * day of its month. extensionDate uses the flags to keep month-end alignment.
     */
    private static final String START_ISLASTDAY_KEY = "start";
    private static final String END_ISLASTDAY_KEY = "end";

    /**
     * Property paths for the generated value's use dates on a line detail. validateDateRang also
     * uses them as the keys of the date map it returns.
     */
    private static final String USESTARTDATE = "genvalueid.usestartdate";
    private static final String USEENDDATE = "genvalueid.useenddate";


    /**
     * Used only to create an empty genvalueid object for a line detail that has none.
     */
    private static final HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("wtte_quotadetail");


    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // With no entities there is nothing to load or check, so the batch queries are skipped.
        if (dataEntities == null || dataEntities.length <= 0) {
            return;
        }
        doValidate(dataEntities);
    }

    private void doValidate(ExtendedDataEntity[] dataEntities) {
        final String opKey = getOperateKey();

        Set<Long> attFileBoids = Arrays.stream(dataEntities).map(dy -> dy.getDataEntity().getLong("attfileid.boid")).collect(Collectors.toSet());

        // For any operation other than unaudit, entities whose status is already C are dropped
        // here. Every later check and the permission loop see only the remaining list.
        List<ExtendedDataEntity> needValidateDys = Arrays.stream(dataEntities).filter(dy -> isNeedValidate(dy, opKey)).collect(Collectors.toList());
        Map<Long, Date> storageToMap = QuotaDetailService.getStorageTo(dataEntities);
        Set<Long> disCardFileSet = QuotaDetailService.getDisCardAttFile(dataEntities);

        // The form is taken from the first entity, so all entities in one call are assumed to
        // share it.
        String formId = WTCCollectionIndexUtil.getEleFromArr(dataEntities, 0).isPresent() ?
                WTCCollectionIndexUtil.getEleFromArr(dataEntities, 0).get().getDataEntity().getDataEntityType().getName() : null;
        Map<Long, Map<String, EffectiveEntityVoExt>> map = null;
        Map<Long, DynamicObject> lineDetailMap = new HashMap<>();
        Map<Long, Map<String, Boolean>> lastDayMap = new HashMap<>();
        final boolean isEnableCtrl = ArchiveControlService.get().isEnableCtrl("acqt");
        // Only the extension form needs the replayed dates, the month-end flags and the bill
        // ranges. For other forms, map stays null and lastDayMap stays empty.
        if ("wtte_qtdetailextension".equals(formId)) {
            Set<Long> ajIds = needValidateDys.stream().map(dy -> dy.getDataEntity().getLong("id")).collect(Collectors.toSet());
            Set<Long> ajDetailIds = needValidateDys.stream().map(dy -> dy.getDataEntity().getLong("qtdetailid.id")).collect(Collectors.toSet());
            DynamicObject[] adjustList = quotaDetailAdjust.query("id,delayusedate,qtdetailid.id,delaymethod,delayvalue,delayunit",
                    new QFilter[]{new QFilter("qtdetailid", "in", ajDetailIds), new QFilter("status", "=", "C")});
            // The bills being validated are excluded from the replay. Each detail's dates then
            // show the state without them: on audit the current adjustment is applied later in
            // validateDateRang, and on unaudit the dates already show the state after withdrawal.
            Map<Long, List<DynamicObject>> adjustMap = Arrays.stream(adjustList).filter(dy -> !ajIds.contains(dy.getLong("id")))
                    .collect(Collectors.groupingBy(dy -> dy.getLong("qtdetailid.id")));
            DynamicObject[] lineDetails = QTLineDetailDBService.lineDetailDao.query(
                    "id,genstartdate,genenddate,usestartdate,useenddate,genvalueid.usestartdate,genvalueid.useenddate,busstatus",
                    new QFilter[]{new QFilter("id", "in", ajDetailIds)});
            // Groups by id and keeps the first row, giving at most one line detail per id.
            lineDetailMap = Arrays.stream(lineDetails).collect(Collectors.groupingBy(dy -> dy.getLong("id"), Collectors.collectingAndThen(Collectors.toList(), value -> value.get(0))));
            if (!WTCCollections.isEmpty(lineDetailMap)) {
                // Changes the line detail objects in place and fills lastDayMap. This must run
                // before unSubmitValidate or validate reads the dates.
                getAfterAdjustDetailById(lineDetailMap, adjustMap, lastDayMap);
            }
            map = getBillMaxMinDateByDetailId(ajDetailIds);
        } else {
            Set<Long> ajDetailIds = needValidateDys.stream().map(dy -> dy.getDataEntity().getLong("qtdetailid.id")).collect(Collectors.toSet());
            DynamicObject[] lineDetails = QTLineDetailDBService.lineDetailDao.query(
                    "id,attfilebo.id,qttype.id,periodcircleid.id,periodnum,genvalueid.crossenddate,genstartdate,genenddate,usestartdate,useenddate,genvalueid.usestartdate,genvalueid.useenddate,busstatus",
                    new QFilter[]{new QFilter("id", "in", ajDetailIds)});
            lineDetailMap = Arrays.stream(lineDetails).collect(Collectors.groupingBy(dy -> dy.getLong("id"), Collectors.collectingAndThen(Collectors.toList(), value -> value.get(0))));
        }
        QuotaDetailAdjustCheckParam param = new QuotaDetailAdjustCheckParam();
        param.setEnableCtrl(isEnableCtrl);
        param.setLineDetailMap(lineDetailMap);
        param.setStorageToMap(storageToMap);
        param.setDisCardFileSet(disCardFileSet);
        param.setLastDayMap(lastDayMap);
        param.setBillMap(map);
        // Unaudit ends here. The carry-over, archive and permission loop below belong to the other
        // operations only, and unSubmitValidate repeats the carry-over and archive checks itself.
        if ("unaudit".equals(opKey)) {
            unSubmitValidate(needValidateDys, param, formId);
            return;
        } else {
            // Only audit writes the adjusted dates back onto the in-memory line details. Submit
            // and similar operations check the same rules without changing the dates.
            boolean isSetDate = "audit".equals(opKey);
            validate(needValidateDys, param, isSetDate);
        }

        // Queries attendance files under the form's custom permission on the attfileid field, with
        // organisation permission checked and the general permission check turned off. The
        // returned id and boid are used to confirm access for each entity.
        AttFileF7QueryParam attFileQueryParam = new AttFileF7QueryParam();
        attFileQueryParam.setProperties("id,boid");
        attFileQueryParam.setBeCurrent(Boolean.FALSE);
        attFileQueryParam.setAuthCheck(Boolean.FALSE);
        attFileQueryParam.setAttStatus(null);
        attFileQueryParam.setAppId("wtte");
        attFileQueryParam.setFormId(formId);
        attFileQueryParam.setPermField("attfileid");
        attFileQueryParam.setOrgAuthCheck(true);
        attFileQueryParam.setSetBoIds(attFileBoids);
        List<DynamicObject> attFiles = AttFileQueryServiceImpl.getInstance().queryAttFilesByCustomAuth(attFileQueryParam);
        Map<Long, List<DynamicObject>> attFileMap = new HashMap<>();
        List<Long> attFileIds = new ArrayList<>();
        if (attFiles != null) {
            attFileMap = attFiles.stream().collect(Collectors.groupingBy(dy -> dy.getLong("boid")));
            attFileIds = attFiles.stream().map(dy -> dy.getLong("id")).collect(Collectors.toList());
        }

        // Asks for carry-over records of every loaded line detail at once. The loop then checks
        // each entity against this set without further queries.
        Set<Long> lineIds = lineDetailMap.entrySet().stream().map(entry -> entry.getKey()).collect(Collectors.toSet());
        Set<Long> carryDownDetailIdsSet = new HashSet<>(16);
        //结转检验
        if (WTCCollections.isNotEmpty(lineIds)) {
            QFilter carryqFilter = new QFilter("qtlinedetail", "in", lineIds);
            carryDownDetailIdsSet = QuotaDetailCarryRecordService.getInstance().getQTCarryDownDetailIds(carryqFilter);
        }

        for (int index = 0; index < needValidateDys.size(); index++) {
            ExtendedDataEntity dataEntity = needValidateDys.get(index);
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            Long attFileId = dynamicObject.getLong("attfileid.id");
            Date storageTo = storageToMap.get(dynamicObject.getLong("attfileid.boid"));
            Long detailId = dynamicObject.getLong("qtdetailid.id");
            DynamicObject lineDy = lineDetailMap.get(detailId);
            if (isEnableCtrl) {
                // checkStorageTo checks the archive switch again itself, so this outer test only
                // avoids the call.
                checkStorageTo(storageTo, lineDy, dataEntity, formId);
            }

            if (lineDy != null && checkHaveCarryDown(lineDy, dataEntity, carryDownDetailIdsSet)) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.qtHaveCarryOver());
            }

            // An entity passes the permission test if its attfileid matches either a returned boid
            // (the map key) or a returned file id. An empty result fails every entity.
            if (WTCCollections.isEmpty(attFileMap)) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.authFile());
            } else if (WTCCollections.isEmpty(attFileMap.get(attFileId))) {
                if (!attFileIds.contains(attFileId)) {
                    addErrorMessage(dataEntity, QuotaKDStringHelper.authFile());
                }
            }
        }
    }

    /**
     * Rejects a detail whose relevant end date is on or before the attendance file's storage-to
     * date. For ordinary forms that is the generation end date; for the extension form it is the
     * generated value's use end date. Example: storageTo of 31 March and an end date of 31 March
     * gives an error, because compareTo returns 0.
     */
    private void checkStorageTo(Date storageTo, DynamicObject lineDy, ExtendedDataEntity dataEntity, String formId) {
        final boolean isEnableCtrl = ArchiveControlService.get().isEnableCtrl("acqt");
        if (!isEnableCtrl) {
            return;
        }
        // Without a storage-to date or a loaded line detail there is nothing to compare, so no
        // error is added.
        if (storageTo == null || lineDy == null) {
            return;
        }
        Date genEndDate = lineDy.getDate("genenddate");
        Date useEndDate = lineDy.getDate("genvalueid.useenddate");
        if (!"wtte_qtdetailextension".equals(formId)) {
            if (storageTo.compareTo(genEndDate) >= 0) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.storageToGenErrMsg(storageTo));
            }
        } else {
            if (storageTo.compareTo(useEndDate) >= 0) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.storageToUseErrMsg(storageTo));
            }
        }
    }

    /**
     * Runs the unaudit checks. The line detail dates here already leave out the bills being
     * unaudited. The remaining use range must therefore stay ordered, start no earlier than
     * generation and still cover every bill occupation.
     */
    private void unSubmitValidate(List<ExtendedDataEntity> ajList, QuotaDetailAdjustCheckParam param, String formId) {
        Map<Long, DynamicObject> lineDetailMap = param.getLineDetailMap();
        Set<Long> lineIds = lineDetailMap.entrySet().stream().map(entry -> entry.getKey()).collect(Collectors.toSet());
        Set<Long> carryDownDetailIdsSet = new HashSet<>(16);
        //结转检验
        if (WTCCollections.isNotEmpty(lineIds)) {
            QFilter carryqFilter = new QFilter("qtlinedetail", "in", lineIds);
            carryDownDetailIdsSet = QuotaDetailCarryRecordService.getInstance().getQTCarryDownDetailIds(carryqFilter);
        }
        Map<Long, Date> storageToMap = param.getStorageToMap();
        Map<Long, Map<String, EffectiveEntityVoExt>> map = param.getBillMap();
        for (int index = 0; index < ajList.size(); index++) {
            ExtendedDataEntity dataEntity = ajList.get(index);
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            Date storageTo = storageToMap.get(dynamicObject.getLong("attfileid.boid"));
            // A detail that was not found is skipped silently here, while validate reports it with
            // detailEmpty.
            DynamicObject lineDy = getMatchLinedetail(dynamicObject, lineDetailMap);
            if (lineDy != null) {
                checkDetailUseDate(lineDy, dataEntity, formId);
                Long detailId = dynamicObject.getLong("qtdetailid.id");
                checkBillAndUseDate(map, detailId, dataEntity, lineDy, formId);
                if (checkHaveCarryDown(lineDy, dataEntity, carryDownDetailIdsSet)) {
                    addErrorMessage(dataEntity, QuotaKDStringHelper.unSubmitHaveCarryDownMsg());
                }
                if (param.isEnableCtrl()) {
                    checkStorageTo(storageTo, lineDy, dataEntity, formId);
                }
            }
        }
    }

    /**
     * dataEntity is not read. The result depends only on whether the detail id has a carry-over
     * record.
     */
    private boolean checkHaveCarryDown(DynamicObject lineDy, ExtendedDataEntity dataEntity, Set<Long> carryDownDetailIdsSet) {
        Long detailId = lineDy.getLong("id");
        return carryDownDetailIdsSet.contains(detailId);
    }

    /**
     * Checks only the extension form. The use start may not come before the generation start, and
     * the use end may not come before the use start. Both errors can be added for the same entity.
     */
    private void checkDetailUseDate(DynamicObject lineDy, ExtendedDataEntity dataEntity, String formId) {
        if (!"wtte_qtdetailextension".equals(formId)) {
            return;
        }
        Date useStartDate = lineDy.getDate("genvalueid.usestartdate");
        Date useEndDate = lineDy.getDate("genvalueid.useenddate");
        Date genStartDate = lineDy.getDate("genstartdate");
        if (genStartDate.after(useStartDate)) {
            addErrorMessage(dataEntity, QuotaKDStringHelper.errorExtensionGenTime(WTCDateUtils.date2Str(genStartDate, QuotaKDStringHelper.getPattern())));
        }
        if (useEndDate.before(useStartDate)) {
            addErrorMessage(dataEntity, QuotaKDStringHelper.errorExtensionUseEnd());
        }
    }

    /**
     * The use range must enclose every bill occupation on the detail. The start may not be after
     * the earliest bill start, and the end may not be before the latest bill end. Example: bills
     * from 10 Feb–12 Feb and 20 Mar–2 Apr mean a use range of 15 Feb–30 Apr fails on its start.
     */
    private void checkBillAndUseDate(Map<Long, Map<String, EffectiveEntityVoExt>> map, Long detailId, ExtendedDataEntity dataEntity, DynamicObject lineDy, String formId) {
        if (!"wtte_qtdetailextension".equals(formId)) {
            return;
        }

        Date useStartDate = lineDy.getDate("genvalueid.usestartdate");
        Date useEndDate = lineDy.getDate("genvalueid.useenddate");
        if (map != null && map.get(detailId) != null && map.get(detailId).get(MIN_DATE_KEY) != null) {
            EffectiveEntityVoExt minExt = map.get(detailId).get(MIN_DATE_KEY);
            if (useStartDate.after(minExt.getStartDate())) {
                addErrorMessage(dataEntity,
                        QuotaKDStringHelper.errorExtensionBill(WTCDateUtils.date2Str(minExt.getStartDate(), QuotaKDStringHelper.getPattern()),
                                WTCDateUtils.date2Str(minExt.getEndDate(), QuotaKDStringHelper.getPattern())));
            }
            // MAX_DATE_KEY is always stored together with MIN_DATE_KEY, so the null test above
            // covers this entry as well.
            EffectiveEntityVoExt maxExt = map.get(detailId).get(MAX_DATE_KEY);
            if (useEndDate.before(maxExt.getEndDate())) {
                addErrorMessage(dataEntity,
                        QuotaKDStringHelper.errorExtensionEndBill(WTCDateUtils.date2Str(maxExt.getStartDate(), QuotaKDStringHelper.getPattern()),
                                WTCDateUtils.date2Str(maxExt.getEndDate(), QuotaKDStringHelper.getPattern())));
            }
        }
    }

    /**
     * Unaudit checks every entity. Other operations skip entities that already have status C.
     */
    private boolean isNeedValidate(ExtendedDataEntity dataEntity, String opKey) {
        DynamicObject dynamicObject = dataEntity.getDataEntity();
        if (!"unaudit".equals(opKey) && "C".equals(dynamicObject.getString("status"))) {
            return false;
        }
        return true;
    }

    /**
     * Runs the checks for submit, audit and other non-unaudit operations. A discarded attendance
     * file or a missing line detail ends the checks for that entity. Otherwise the extension
     * form's dates are checked, and any line detail whose busstatus is "1" is reported.
     */
    private void validate(List<ExtendedDataEntity> ajList, QuotaDetailAdjustCheckParam param, boolean isSetDate) {
        Set<Long> disCardFileSet = param.getDisCardFileSet();
        Map<Long, DynamicObject> lineDetailMap = param.getLineDetailMap();
        Map<Long, Map<String, EffectiveEntityVoExt>> map = param.getBillMap();
        Map<Long, Map<String, Boolean>> lastDayMap = param.getLastDayMap();
        for (int index = 0; index < ajList.size(); index++) {
            ExtendedDataEntity dataEntity = ajList.get(index);
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            String name = dynamicObject.getDataEntityType().getName();
            if (!valiteDiscardFileTag(dynamicObject, disCardFileSet, dataEntity)) {
                continue;
            }
            DynamicObject lineDy = null;
            if ("wtte_qtdetailextension".equals(name)) {
                lineDy = getMatchLinedetail(dynamicObject, lineDetailMap);
                if (lineDy == null) {
                    addErrorMessage(dataEntity, QuotaKDStringHelper.detailEmpty());
                    continue;
                }
                // Date errors are recorded, but the new dates are still returned. With isSetDate
                // they are written even when a message was added.
                Map<String, Date> dateMap = validateDateRang(dynamicObject, dataEntity, lineDy, lastDayMap, map);
                if (isSetDate) {
                    lineDy.set(USESTARTDATE, dateMap.get(USESTARTDATE));
                    lineDy.set(USEENDDATE, dateMap.get(USEENDDATE));
                }
            } else {
                Long detailId = dynamicObject.getLong("qtdetailid.id");
                lineDy = lineDetailMap.get(detailId);
                if (lineDy == null) {
                    addErrorMessage(dataEntity, QuotaKDStringHelper.detailEmpty());
                    continue;
                }
            }
            if ("1".equals(lineDy.getString("busstatus"))) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.loseEffectDetail());
            }
        }
    }

    /**
     * Applies the current adjustment to the replayed start date (delayusedate "A") or end date
     * (any other value), then checks the result. A new start may not be before the generation
     * start, after the earliest bill start, or after the use end. A new end may not be before the
     * latest bill end or before the use start. Only the adjusted key changes in the returned map.
     */
    private Map<String, Date> validateDateRang(DynamicObject ajDynamicObject, ExtendedDataEntity dataEntity, DynamicObject lineDy, Map<Long, Map<String, Boolean>> lastDayMap, Map<Long, Map<String, EffectiveEntityVoExt>> map) {
        String mdfyMethod = ajDynamicObject.getString("delaymethod");
        String delayUnit = ajDynamicObject.getString("delayunit");
        BigDecimal delayValue = ajDynamicObject.getBigDecimal("delayvalue");
        Long detailId = lineDy.getLong("id");
        // This is always present for the extension form: a line detail found here means
        // getAfterAdjustDetailById processed it.
        Map<String, Boolean> isLastMap = lastDayMap.get(detailId);
        Map<String, Date> dateMap = Maps.newHashMapWithExpectedSize(2);
        dateMap.put(USESTARTDATE, lineDy.getDate(USESTARTDATE));
        dateMap.put(USEENDDATE, lineDy.getDate(USEENDDATE));
        String pattern = QuotaKDStringHelper.getPattern();
        if ("A".equals(ajDynamicObject.getString("delayusedate"))) {
            Date ajDate = extensionDate(isLastMap.get(START_ISLASTDAY_KEY), lineDy.getDate(USESTARTDATE), mdfyMethod, delayUnit, delayValue);
            Date genStartDate = lineDy.getDate("genstartdate");
            if (genStartDate.after(ajDate)) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.errorExtensionGenTime(WTCDateUtils.date2Str(genStartDate, pattern)));
            }
            if (map != null && map.get(detailId) != null && map.get(detailId).get(MIN_DATE_KEY) != null) {
                EffectiveEntityVoExt minExt = map.get(detailId).get(MIN_DATE_KEY);
                if (ajDate.after(minExt.getStartDate())) {
                    addErrorMessage(dataEntity,
                            QuotaKDStringHelper.errorExtensionBill(WTCDateUtils.date2Str(minExt.getStartDate(), pattern), WTCDateUtils.date2Str(minExt.getEndDate(), pattern)));
                }
            }
            if (ajDate.after(lineDy.getDate(USEENDDATE))) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.errorExtensionUseStart());
            }
            dateMap.put(USESTARTDATE, ajDate);
        } else {
            // Example: use end of 28 Feb in a non-leap year, flagged as a month end, with method
            // "B", unit "B" and value 1. extensionDate gives 28 Mar and then snaps it to 31 Mar.
            // That date is then compared with the latest bill end.
            Date ajDate = extensionDate(isLastMap.get(END_ISLASTDAY_KEY), lineDy.getDate(USEENDDATE), mdfyMethod, delayUnit, delayValue);
            if (map != null && map.get(detailId) != null && map.get(detailId).get(MAX_DATE_KEY) != null) {
                EffectiveEntityVoExt maxExt = map.get(detailId).get(MAX_DATE_KEY);
                if (ajDate.before(maxExt.getEndDate())) {
                    addErrorMessage(dataEntity,
                            QuotaKDStringHelper.errorExtensionEndBill(WTCDateUtils.date2Str(maxExt.getStartDate(), pattern), WTCDateUtils.date2Str(maxExt.getEndDate(), pattern)));
                }
            }
            if (ajDate.before(lineDy.getDate(USESTARTDATE))) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.errorExtensionUseEnd());
            }
            dateMap.put(USEENDDATE, ajDate);
        }
        return dateMap;
    }

    private DynamicObject getMatchLinedetail(DynamicObject dynamicObject, Map<Long, DynamicObject> lineDetailMap) {
        Long detailId = dynamicObject.getLong("qtdetailid.id");
        return lineDetailMap.get(detailId);
    }

    /**
     * For each line detail, resolves the starting use dates: the generated value's dates if set,
     * otherwise the detail's own usestartdate and useenddate. It records whether each date is a
     * month end, then applies the other adjustments in list order. The month-end flags come from
     * the dates before the replay and are reused for every step.
     */
    private void getAfterAdjustDetailById(Map<Long, DynamicObject> lineDetailMap, Map<Long, List<DynamicObject>> adjustMap, Map<Long, Map<String, Boolean>> map) {
        for (Map.Entry<Long, DynamicObject> entry : lineDetailMap.entrySet()) {
            Long detailId = entry.getKey();
            DynamicObject dy = entry.getValue();
            // genvalueid 为空时补一个空对象；其使用日期为空时取明细自身的使用开始/结束日期
            if (dy.getDynamicObject("genvalueid") == null) {
                DynamicObject genValueDy = hrBaseServiceHelper.generateEmptyDynamicObject();
                dy.set("genvalueid", genValueDy);
            }
            Date startDate = dy.getDate(USESTARTDATE) == null ? dy.getDate("usestartdate") : dy.getDate(USESTARTDATE);
            dy.set(USESTARTDATE, startDate);
            Date useStartLastDate = WTCDateUtils.getDayLastDate(startDate);
            Date endDate = dy.getDate(USEENDDATE) == null ? dy.getDate("useenddate") : dy.getDate(USEENDDATE);
            dy.set(USEENDDATE, endDate);
            Date useEndLastDate = WTCDateUtils.getDayLastDate(endDate);
            // A date counts as a month end when the month's end date equals the last moment of
            // that day. Example: 30 Apr qualifies and 29 Apr does not.
            boolean isStartLastDay = WTCDateUtils.getEndDayOfMonth(startDate).compareTo(useStartLastDate) == 0;
            boolean isEndLastDay = WTCDateUtils.getEndDayOfMonth(endDate).compareTo(useEndLastDate) == 0;
            Map<String, Boolean> lastDayMap = Maps.newHashMapWithExpectedSize(2);
            lastDayMap.put(START_ISLASTDAY_KEY, isStartLastDay);
            lastDayMap.put(END_ISLASTDAY_KEY, isEndLastDay);
            map.put(detailId, lastDayMap);
            // A detail with no other adjustments keeps its resolved dates and flags and skips the
            // replay.
            if (WTCCollections.isEmpty(adjustMap.get(detailId))) {
                continue;
            }
            for (DynamicObject adjust : adjustMap.get(detailId)) {
                String mdfyMethod = adjust.getString("delaymethod");
                String delayUnit = adjust.getString("delayunit");
                BigDecimal delayValue = adjust.getBigDecimal("delayvalue");
                if ("A".equals(adjust.getString("delayusedate"))) {
                    Date ajDate = extensionDate(isStartLastDay, dy.getDate(USESTARTDATE), mdfyMethod, delayUnit, delayValue);
                    dy.set(USESTARTDATE, ajDate);
                } else {
                    Date ajDate = extensionDate(isEndLastDay, dy.getDate(USEENDDATE), mdfyMethod, delayUnit, delayValue);
                    dy.set(USEENDDATE, ajDate);
                }
            }
        }
    }

    /**
     * Reduces each detail's bill occupation records to two: the record with the earliest start and
     * the record with the latest end. Details with no records get no entry, and callers then skip
     * the bill checks. Example: records from 1–5 Mar, 10–12 Feb and 20 Mar–2 Apr give 10–12 Feb as
     * the minimum and 20 Mar–2 Apr as the maximum.
     */
    private Map<Long, Map<String, EffectiveEntityVoExt>> getBillMaxMinDateByDetailId(Set<Long> detailIds) {
        Map<Long, List<EffectiveEntityVoExt>> bill = QTDealRecordDBService.loadBillDeal(detailIds, 0);
        Map<Long, Map<String, EffectiveEntityVoExt>> map = Maps.newHashMapWithExpectedSize(detailIds.size());
        if (WTCCollections.isEmpty(bill)) {
            return map;
        }
        for (Map.Entry<Long, List<EffectiveEntityVoExt>> entry : bill.entrySet()) {
            List<EffectiveEntityVoExt> list = entry.getValue();
            if (WTCCollections.isEmpty(list)) {
                continue;
            }
            Map<String, EffectiveEntityVoExt> dateMap = Maps.newHashMapWithExpectedSize(2);
            EffectiveEntityVoExt maxExt = list.get(0);
            EffectiveEntityVoExt minExt = list.get(0);
            for (EffectiveEntityVoExt ext : list) {
                // The strict before and after tests keep the first record when dates are equal.
                minExt = ext.getStartDate().before(minExt.getStartDate()) ? ext : minExt;
                maxExt = ext.getEndDate().after(maxExt.getEndDate()) ? ext : maxExt;
            }
            dateMap.put(MIN_DATE_KEY, minExt);
            dateMap.put(MAX_DATE_KEY, maxExt);
            map.put(entry.getKey(), dateMap);
        }
        return map;
    }

    /**
     * Moves refDate by delayValue days (unit "A") or months (any other unit). Method "A"
     * subtracts, method "B" adds, and any other method leaves the date unchanged. intValue drops
     * any fraction, so 1.5 moves by 1.
     */
    private Date extensionDate(boolean isLastday, Date refDate, String mdfyMethod, String delayUnit, BigDecimal delayValue) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(refDate);
        int dateUnit = "A".equals(delayUnit) ? Calendar.DATE : Calendar.MONTH;
        if ("A".equals(mdfyMethod)) {
            delayValue = delayValue.negate();
            calendar.add(dateUnit, delayValue.intValue());
        } else if ("B".equals(mdfyMethod)) {
            calendar.add(dateUnit, delayValue.intValue());
        }

        // Month moves that start from a month end are snapped to the end of the target month.
        // Example: 30 Apr plus one month gives 30 May, which becomes 31 May.
        if (isLastday && "B".equals(delayUnit)) {
            return WTCDateUtils.getEndDayOfMonth(calendar.getTime(), false);
        } else {
            return calendar.getTime();
        }
    }

    /**
     * Returns false and adds an error naming the file number when the attendance file's boid is in
     * the discarded set. validate then skips every other check for that entity.
     */
    private boolean valiteDiscardFileTag(DynamicObject dynamicObject, Set<Long> disCardFileSet, ExtendedDataEntity dataEntity) {
        DynamicObject attFile = dynamicObject.getDynamicObject("attfileid");
        if (attFile != null && disCardFileSet.contains(attFile.getLong("boid"))) {
            addErrorMessage(dataEntity, QuotaKDStringHelper.errorAttFileDiscard(attFile.getString("number")));
            return false;
        }
        return true;
    }
}
