/*
 * Rejects new quota-detail bills on save when their entry rows reference attendance files that are
 * discarded or carry a stopped tag, use a quota type with special type "A", repeat a file, start
 * on or before a sealed date, fall outside the org's quota types, or carry inverted dates.
 * doValidate first loads shared lookups once for all bills: discarded file boids, stopped tag ids,
 * sealed dates and the archive-control switch. It then checks each bill's rows. Rows of bills that
 * pass every check become QTLineDetailComponent requests keyed by file boid, quota type and start
 * date, and billMap records which bills supplied each key. One batch call to QuotaImportHelper
 * evaluates all requests, and bindErrMsg attaches any returned error to every bill that supplied
 * the failing key.
 */
package kd.wtc.wtte.opplugin.web.quota;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.orm.util.StringUtils;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sdk.wtc.wtp.business.archctrl.ArchiveControlService;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.enums.file.AttStatusEnum;
import kd.wtc.wtbs.common.log.WTCLogFactory;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;
import kd.wtc.wtbs.common.util.WTCInteDateUtil;
import kd.wtc.wtbs.common.util.WTCSymbolMultiLanguageUtil;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtp.business.cumulate.trading.model.QTLineDetailComponent;
import kd.wtc.wtte.business.quota.QuotaImportHelper;
import kd.wtc.wtte.business.quota.QuotaKDStringHelper;

/**
 * 定额新增保存时的校验
 */
public class QuotaAddSaveValidator extends HRDataBaseValidator {


    /**
     * Static, so every validator instance shares them: QTTYPE_HELPER loads the quota type ids
     * visible to an org in valiteQtTyple, and attStateInfoHelper reads sealed dates in
     * getStorageTo.
     */
    private static final HRBaseServiceHelper QTTYPE_HELPER = new HRBaseServiceHelper("wtp_qttype");
    private static final HRBaseServiceHelper attStateInfoHelper = new HRBaseServiceHelper("wtp_attstateinfo");

    @Override
    public void validate() {
        // The base checks run first, and the quota rules below then add their messages to the same
        // data entities.
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        doValidate(dataEntities);
    }

    private final static Log LOG = WTCLogFactory.getLog(QuotaAddSaveValidator.class);


    private void doValidate(ExtendedDataEntity[] dataEntities) {
        // Filled with putAll across bills, so if two bills share a key the later component
        // replaces the earlier one; billMap still keeps both bill ids, so an error returned for
        // that key reaches both bills.
        Map<String, QTLineDetailComponent> qTLineDetailComponentListMap = Maps.newHashMapWithExpectedSize(16);
        /* 定额类型（考勤档案bo ,开始日期 ） >> bill 因为有可能多条单据重复，所以中间用set */
        Map<String, Set<Object>> billMap = Maps.newHashMapWithExpectedSize(16);

        // 获取考勤状态为停用的考勤标签
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("wtbd_attendtag");
        // 作废的考勤档案
        Set<Long> disCardFileSet = getDisCardAttFile(dataEntities);
        // Loaded once for the whole batch; the loop below only tests the tag ids against this set.
        DynamicObject[] tagArr = hrBaseServiceHelper.query("id", new QFilter[]{
                new QFilter("attendstatus", "=", AttStatusEnum.ATT_STOP.getCode())
        });
        Set<Long> stopTagSet = Arrays.stream(tagArr).map(dd -> dd.getLong("id")).collect(Collectors.toSet());

        boolean isEnableCtrl = ArchiveControlService.get().isEnableCtrl("acqt");

        //查询封存日期
        Map<Long, Date> storageToMap = getStorageTo(dataEntities);

        // 循环校验
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            DynamicObjectCollection collection =
                    dynamicObject.getDynamicObjectCollection("entryentity");
            // A bill with no rows passes without adding a message and contributes nothing to the
            // batch request.
            if (CollectionUtils.isEmpty(collection)) {
                continue;
            }
            //1.校验考勤档案是否作废
            boolean valiteDisCardFileTag = disCardFile(disCardFileSet, collection, dataEntity);
            // The discard check and the special-type check stop the bill at once, while checks 3
            // to 8 below all run, so one bill can collect several messages before it is skipped.
            if (!valiteDisCardFileTag) {
                continue;
            }

            // 2. 校验定额类型是否属于育儿假
            boolean validateParentalLeaveResult = validateParentalLeave(collection, dataEntity);
            if (!validateParentalLeaveResult) {
                continue;
            }
            // 3. 校验考勤档案标签是否停用
            boolean valiteAttFileTag = valiteAttFileTag(collection, stopTagSet, dataEntity);
            // 4. 校验是否一个考勤档案只填写一笔
            boolean valiteAttFileOnlyOne = valiteAttFileOnlyOne(collection, dataEntity);
            //5. 检验封存日期
            boolean isStorageTo = !isEnableCtrl || valiteStorageTo(collection, dataEntity, storageToMap);
            // 6. 校验定额类型不为空且属于当前组织
            Long orgId = dynamicObject.getLong("org.id");
            // An org id of null or 0 makes valiteQtTyple skip its filter and return true.
            boolean valiteQtTyple = valiteQtTyple(collection, dataEntity, orgId);
            // 7. 校验使用结束日期不能早于生效开始日期
            boolean valiteUseEndDate = valiteUseEndDate(collection, dataEntity);
            // 8. 校验生效开始日期不能早于考勤档案开始日期
            boolean valiteFileStartDate = valiteFileStartDate(collection, dataEntity);
            // A bill enters the batch request only if every one of checks 3 to 8 passed.
            if (!(valiteAttFileTag && valiteAttFileOnlyOne && valiteQtTyple && valiteUseEndDate
                    && valiteFileStartDate && isStorageTo)) {
                continue;
            }
            // 9. 汇总参数
            Map<String, QTLineDetailComponent> map = builtQTLineDetailComponentList(collection, billMap, dataEntity.getBillPkId());
            qTLineDetailComponentListMap.putAll(map);

        }


        // When no bill passed, the remote generation service is never called.
        if (CollectionUtils.isEmpty(qTLineDetailComponentListMap)) {
            return;
        }

        // Groups by bill primary key so bindErrMsg can turn the bill ids stored in billMap back
        // into data entities.
        Map<Object, List<ExtendedDataEntity>> entryMap = Arrays.asList(dataEntities).stream().collect(Collectors.groupingBy(m -> m.getBillPkId()));
        List<QTLineDetailComponent> comList;
        try {
            // Any exception from the batch call aborts the whole save with one KDBizException
            // instead of adding per-bill messages; the cause is logged first.
            comList = QuotaImportHelper.queryLineDetailComponent(new ArrayList<>(qTLineDetailComponentListMap.values()));
        } catch (Exception exp) {
            // 调用定额生成服务失败
            String errMsg = QuotaKDStringHelper.addDetailFailService();
            LOG.warn("call_qt_real_time_gen_service_fail {}:", errMsg, exp);

            String errFailMsg = QuotaKDStringHelper.errorAddService(errMsg);
            throw new KDBizException(errFailMsg);
        }
        // Only the components returned by the service are examined; a request that is missing from
        // comList adds no message.
        bindErrMsg(entryMap, comList, billMap);

    }


    /**
     * Collects the quota type ids available to the org through the base-data filter; if none are
     * found the check is skipped and returns true. A row with a null or 0 quota type returns false
     * without adding a message, and a type outside the list adds a message naming it. The first
     * failing row ends the check.
     */
    private boolean valiteQtTyple(DynamicObjectCollection collection, ExtendedDataEntity dataEntity, Long orgId) {
        List<Long> quotaTypleIds = new ArrayList<>();
        if (orgId != null && orgId != 0) {
            QFilter baseDataFilter = BaseDataServiceHelper.getBaseDataFilter("wtp_qttype", orgId);
            DynamicObject[] dys = QTTYPE_HELPER.query("id", baseDataFilter.toArray());
            quotaTypleIds = Arrays.stream(dys).map(dy -> dy.getLong("id")).collect(Collectors.toList());
        }
        if (CollectionUtils.isEmpty(quotaTypleIds)) {
            return true;
        }
        for (DynamicObject dynamicObject : collection) {
            Long quotaTypleId = dynamicObject.getLong("quotatype.id");
            if (quotaTypleId == null || quotaTypleId == 0) {
                return false;
            }
            if (!quotaTypleIds.contains(quotaTypleId)) {
                // 定额类型不属于当前组织可用的定额类型
                addErrorMessage(dataEntity, QuotaKDStringHelper.quotaTyple(dynamicObject.getString("quotatype.name")));
                return false;
            }
        }
        return true;
    }


    /**
     * 校验使用结束日期不能早于生效开始日期，也不能早于使用开始日期
     */
    private boolean valiteUseEndDate(DynamicObjectCollection collection, ExtendedDataEntity dataEntity) {
        if (CollectionUtils.isEmpty(collection)) {
            return true;
        }
        for (DynamicObject dynamicObject : collection) {
            Date useEndDate = dynamicObject.getDate("useenddate");
            Date genStartDate = dynamicObject.getDate("genestartdate");
            Date useStartDate = dynamicObject.getDate("usestartdate");
            //校验使用结束日期 ≥ 生效日期
            if (useEndDate != null && genStartDate != null && useEndDate.before(genStartDate)) {
                String msg = QuotaKDStringHelper.genUseData(useEndDate, genStartDate);
                addErrorMessage(dataEntity, msg);
                return false;
            }
            if (useStartDate != null && useEndDate != null && useEndDate.before(useStartDate)) {
                // 使用结束日期不能早于使用开始日期
                String msg = QuotaKDStringHelper.useDataComp();
                addErrorMessage(dataEntity, msg);
                return false;
            }
        }
        return true;
    }

    /**
     * 校验生效开始日期不能早于考勤档案开始日期
     */
    private boolean valiteFileStartDate(DynamicObjectCollection collection, ExtendedDataEntity dataEntity) {
        if (CollectionUtils.isEmpty(collection)) {
            return true;
        }
        for (DynamicObject dynamicObject : collection) {
            Date startDate = dynamicObject.getDate("attfilebase.startdate");
            Date genStartDate = dynamicObject.getDate("genestartdate");
            //校验生效开始日期 ≥ 考勤档案开始日期
            if (null != startDate && null != genStartDate && genStartDate.before(startDate)) {
                String msg = QuotaKDStringHelper.genFileDataComp(dynamicObject.getString("attfilebase.textname"), genStartDate, startDate);
                addErrorMessage(dataEntity, msg);
                return false;
            }
        }
        return true;
    }


    /**
     * 校验是否一个考勤档案只填写一笔
     */
    private boolean valiteAttFileOnlyOne(DynamicObjectCollection collection, ExtendedDataEntity dataEntity) {

        // Rows are grouped by file boid; for boids 7, 7 and 9 the group for 7 holds two rows, so
        // the bill fails with the number of the first row in that group.
        Map<Long, List<DynamicObject>> map = collection.stream().collect(Collectors.groupingBy(ob -> ob.getLong("attfilebase.boid")));
        // The map is empty only when the collection is, and this method is called only for
        // non-empty collections.
        if (CollectionUtils.isEmpty(map)) {
            return true;
        }

        for (Map.Entry<Long, List<DynamicObject>> entry : map.entrySet()) {
            List<DynamicObject> value = entry.getValue();
            if (CollectionUtils.isEmpty(value)) {
                continue;
            }
            if (value.size() > 1) {
                DynamicObject dynamicObject = value.get(0);
                // 同一考勤档案在定额明细中只能填一笔定额
                addErrorMessage(dataEntity, QuotaKDStringHelper.attfileOnlyOne(
                        dynamicObject.getString("attfilebase.number")
                ));
                return false;
            }
        }
        return true;
    }


    /**
     * Fails a row whose start date is on or before the sealed date of its file (compareTo <= 0),
     * so a start equal to the sealed date is also rejected; rows without a file boid or without a
     * sealed date in storageToMap pass.
     */
    private boolean valiteStorageTo(DynamicObjectCollection collection, ExtendedDataEntity dataEntity, Map<Long, Date> storageToMap) {
        for (DynamicObject dynamicObject : collection) {
            Long attFileBoId = dynamicObject.getLong("attfilebase.boid");
            if (attFileBoId == null) {
                continue;
            }
            Date genStartDate = dynamicObject.getDate("genestartdate");
            Date storageTo = storageToMap.get(attFileBoId);

            if (storageTo != null && genStartDate != null && genStartDate.compareTo(storageTo) <= 0) {
                // The message is loaded from the "wtc-wtte-formplugin" resource under key
                // "QuotaBatchPlugin_3"; both dates are formatted with the system time zone and the
                // user's format.
                String msg = ResManager.loadKDString("员工（{0}）新增“定额明细”的“开始日期”（{1}）早于已封存日期{2}。", "QuotaBatchPlugin_3", "wtc-wtte-formplugin",
                        new Object[]{dynamicObject.getString("attfilebase.textname"),
                                WTCInteDateUtil.formatDateBySysTzAndUserFmt(genStartDate),
                                WTCInteDateUtil.formatDateBySysTzAndUserFmt(storageTo)});
                addErrorMessage(dataEntity, msg);
                return false;
            }
        }
        return true;
    }

    /**
     * 作废考勤档案
     */
    private boolean disCardFile(Set<Long> disCardFileSet, DynamicObjectCollection collection, ExtendedDataEntity dataEntity) {
        for (DynamicObject dynamicObject : collection) {
            // Rows without an attendance file are skipped here.
            DynamicObject attFile = dynamicObject.getDynamicObject("attfilebase");
            if (attFile == null) {
                continue;
            }
            // Matching is by file boid against the set built by getDisCardAttFile, so any row that
            // references a listed boid fails.
            if (disCardFileSet.contains(attFile.getLong("boid"))) {
                // 考勤档案已作废，不能新增定额
                addErrorMessage(dataEntity, QuotaKDStringHelper.errorAttFileDiscard(attFile.getString("number")));
                return false;
            }
        }
        return true;
    }

    // 校验定额类型 是否为育儿假，若是，则不允许新增
    private boolean validateParentalLeave(DynamicObjectCollection collection, ExtendedDataEntity dataEntity) {
        for (DynamicObject dynamicObject : collection) {
            // Reads the special type through the row's quota type reference; any row whose value
            // equals "A" rejects the bill.
            String specialType = dynamicObject.getString("quotatype.specialtype");
            if ("A".equals(specialType)) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.parentalLeaveNotAllowAdd());
                return false;
            }
        }
        return true;
    }


    /**
     * 校验考勤档案标签是否停用
     */
    private boolean valiteAttFileTag(DynamicObjectCollection collection, Set<Long> stopTagSet, ExtendedDataEntity dataEntity) {
        for (DynamicObject dynamicObject : collection) {
            DynamicObject attFile = dynamicObject.getDynamicObject("attfilebase");
            if (attFile == null) {
                continue;
            }
            // Read as a primitive long, so a file without a tag gives the primitive default, which
            // is then looked up in stopTagSet like any other id.
            long attTagId = attFile.getLong("atttag.id");
            if (stopTagSet.contains(attTagId)) {
                // 考勤档案的考勤标签为停用，不能新增定额
                addErrorMessage(dataEntity,
                        QuotaKDStringHelper.errorAttFileTag(attFile.getString("textname"),
                                attFile.getString("number")));
                return false;
            }
        }

        return true;
    }


    /**
     * 构建参数
     * 新增时： 定额类型（考勤档案bo ,开始日期 ） > 单据id
     */
    private Map<String, QTLineDetailComponent> builtQTLineDetailComponentList(DynamicObjectCollection collection, Map<String, Set<Object>> billMap, Object billId) {
        // A fresh map for each bill, so duplicates are removed only within one bill; duplicates
        // across bills are merged by putAll in doValidate.
        Map<String, QTLineDetailComponent> qTLineDetailComponentListMap = Maps.newHashMapWithExpectedSize(16);
        for (DynamicObject dynamicObject : collection) {
            Long employeeId = dynamicObject.getLong("attfilebase.employee.id");
            Long boid = dynamicObject.getLong("attfilebase.boid");
            Date geneStartDate = dynamicObject.getDate("genestartdate");
            Long qtTypeId = dynamicObject.getLong("quotatype.id");

            // The same key format is rebuilt in bindErrMsg from the returned component, so both
            // places must build it from the same three values.
            String primaryKey = getPrimaryKey(boid, qtTypeId, geneStartDate);

            // 以定额类型+bo+开始日期作区分， 一条单据如果两行重复的就直接去重复
            if (qTLineDetailComponentListMap.containsKey(primaryKey)) {
                continue;
            }

            QTLineDetailComponent arg = new QTLineDetailComponent();
            arg.setAttPersonId(employeeId);
            arg.setAttFileBoId(boid);
            arg.setQtTypeId(dynamicObject.getLong("quotatype.id"));
            arg.setGenStartDate(dynamicObject.getDate("genestartdate"));
            arg.setQtTypeName(dynamicObject.getString("quotatype.name"));
            arg.setAttFilebaseName(dynamicObject.getString("attfilebase.textname"));
            arg.setAttFilebaseNumber(dynamicObject.getString("attfilebase.number"));
            arg.setQtTypeName(dynamicObject.getString("quotatype.name"));

            // 最终需要验证这一批
            qTLineDetailComponentListMap.put(primaryKey, arg);

            // billMap lives for the whole batch, so a key supplied by several bills ends up with
            // several bill ids.
            Set<Object> billSet = billMap.computeIfAbsent(primaryKey, (key) -> new HashSet<>());
            billSet.add(billId);
        }
        return qTLineDetailComponentListMap;
    }


    /**
     * Concatenates the values with "&&" and the default toString of each; boid 10, type 20 and a
     * start date give "10&&20&&" plus the Date text, and a null part becomes the text "null".
     */
    private String getPrimaryKey(Long attfileBoid, Long qtTypeId, Date geneStartDate) {
        return attfileBoid + "&&" + qtTypeId + "&&" + geneStartDate;
    }


    /**
     * For each component returned by the service, rebuilds its key, looks up every bill that
     * supplied it, and reports the component's error on each of those bills; a key with no
     * recorded bills is skipped.
     */
    private void bindErrMsg(Map<Object, List<ExtendedDataEntity>> entryMap, List<QTLineDetailComponent> comList, Map<String, Set<Object>> billMap) {
        /* 定额类型（考勤档案bo ,开始日期 ） >> bill 因为有可能多条单据重复，所以中间用set */
        for (QTLineDetailComponent qTLineDetailComponent : comList) {
            String primaryKey = getPrimaryKey(qTLineDetailComponent.getAttFileBoId(), qTLineDetailComponent.getQtTypeId(), qTLineDetailComponent.getGenStartDate());
            Set<Object> idSet = billMap.get(primaryKey);
            if (CollectionUtils.isEmpty(idSet)) {
                continue;
            }
            for (Object id : idSet) {
                List<ExtendedDataEntity> extendedDataEntities = entryMap.get(id);
                if (CollectionUtils.isEmpty(extendedDataEntities)) {
                    continue;
                }

                // The group for a bill id holds only that bill's entity, so the first element is
                // the bill.
                ExtendedDataEntity dataEntity = extendedDataEntities.get(0);
                // 直接在这里进行报错，不带入下一个环节
                addErrorMsg(qTLineDetailComponent, dataEntity);

            }
        }
    }

    /**
     * Picks one of three messages: a quota type not found for the file when errMsg is set and the
     * error code is "err_qttype"; any other errMsg prefixed with the file name, its number in
     * brackets and a colon; and, when errMsg is empty and pCycleId is 0, a cycle message. In every
     * other case nothing is added.
     */
    private void addErrorMsg(QTLineDetailComponent qTLineDetailComponent, ExtendedDataEntity dataEntity) {
        if (!StringUtils.isEmpty(qTLineDetailComponent.getErrMsg())) {
            if (HRStringUtils.equals("err_qttype", qTLineDetailComponent.getErrorCode())) {
                // 考勤档案中找不到该定额类型
                addErrorMessage(dataEntity, QuotaKDStringHelper.noFliterQuotaType(qTLineDetailComponent.getAttFilebaseName(),
                        qTLineDetailComponent.getAttFilebaseNumber(), qTLineDetailComponent.getQtTypeName()));
            } else {
                String prefix =
                        qTLineDetailComponent.getAttFilebaseName()
                                + WTCSymbolMultiLanguageUtil.getLeftBracketSymbol()
                                + qTLineDetailComponent.getAttFilebaseNumber()
                                + WTCSymbolMultiLanguageUtil.getRightBracketSymbol()
                                + WTCSymbolMultiLanguageUtil.getColonSymbol();
                String errorMsg = prefix + qTLineDetailComponent.getErrMsg();
                addErrorMessage(dataEntity, errorMsg);
            }

        } else if (qTLineDetailComponent.getpCycleId() == 0L) {

            Date minCycStartDate = qTLineDetailComponent.getMinCycStartDate();
            Date maxCycEndDate = qTLineDetailComponent.getMaxCycEndDate();
            Date geneStartDate = qTLineDetailComponent.getGenStartDate();

            // Both bounds and the start must be known and the start must lie within the bounds,
            // inclusive, for the blank-period message; otherwise the out-of-range message is used,
            // and its bounds may be null.
            if (minCycStartDate != null && maxCycEndDate != null && geneStartDate != null) {
                if (qTLineDetailComponent.getGenStartDate().compareTo(minCycStartDate) >= 0 &&
                        geneStartDate.compareTo(maxCycEndDate) <= 0) {
                    // 开始日期在排班有效期内，但处于空白期无法生成周期
                    addErrorMessage(dataEntity, QuotaKDStringHelper.blankCycData(
                            qTLineDetailComponent.getAttFilebaseName(),
                            qTLineDetailComponent.getAttFilebaseNumber(),
                            geneStartDate));
                    return;
                }
            }
            // 开始日期不在排班有效期范围内
            addErrorMessage(dataEntity, QuotaKDStringHelper.noCycData(qTLineDetailComponent.getAttFilebaseName(),
                    qTLineDetailComponent.getAttFilebaseNumber(),
                    minCycStartDate, maxCycEndDate));
        }
    }


    // 拿到所有单据上的考勤档案id，查询其中已作废的考勤档案
    private Set<Long> getDisCardAttFile(ExtendedDataEntity[] dataEntities) {
        // Collects file boids from every row of every bill so one query covers the whole batch.
        Set<Long> attFileIds = new HashSet<>();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            DynamicObjectCollection collection =
                    dynamicObject.getDynamicObjectCollection("entryentity");
            if (CollectionUtils.isEmpty(collection)) {
                continue;
            }

            for (DynamicObject dy : collection) {
                attFileIds.add(dy.getLong("attfilebase.boid"));
            }
        }
        AttFileQueryParam attFileQueryParam = new AttFileQueryParam();
        attFileQueryParam.setProperties("boid,number,usablestatus");
        // Queries without a permission check, current versions only, with no attendance status
        // filter and only usable status "-1"; the boids of the files found form the set used by
        // disCardFile.
        attFileQueryParam.setAuthCheck(Boolean.FALSE);
        attFileQueryParam.setBeCurrent(Boolean.TRUE);
        attFileQueryParam.setAttStatus(null);
        attFileQueryParam.setSetBoIds(attFileIds);
        Set<String> usableStatus = Sets.newHashSetWithExpectedSize(2);
        usableStatus.add("-1");
        attFileQueryParam.setUsableStatus(usableStatus);

        List<DynamicObject> attFileBoDyList = AttFileQueryServiceImpl.getInstance().queryAttFiles(attFileQueryParam);

        return attFileBoDyList.stream()
                .map(dy -> dy.getLong("boid"))
                .collect(Collectors.toSet());
    }


    /**
     * Maps each file boid to its sealed date from wtp_attstateinfo, reached through the state info
     * id on each row's file; if two records share a file boid, the last record read wins.
     */
    private Map<Long, Date> getStorageTo(ExtendedDataEntity[] dataEntities) {
        Map<Long, Date> storageToMap = new HashMap<>(16);
        //员工数据状态信息id
        Set<Long> wtteInfos = new HashSet<>();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            DynamicObjectCollection collection =
                    dynamicObject.getDynamicObjectCollection("entryentity");
            if (CollectionUtils.isEmpty(collection)) {
                continue;
            }

            for (DynamicObject dy : collection) {
                wtteInfos.add(dy.getLong("attfilebase.wtteinfo.id"));
            }

        }

        // One "in" query for all state info ids collected across the batch.
        QFilter qFilter = new QFilter("id", "in", wtteInfos);
        DynamicObjectCollection dynamicObjects = attStateInfoHelper.queryOriginalCollection("id,fileboid.boid,storageTo", new QFilter[]{qFilter});

        for (DynamicObject wtteInfoObject : dynamicObjects) {
            Long fileBoId = wtteInfoObject.getLong("fileboid.boid");
            Date storageTo = wtteInfoObject.getDate("storageTo");
            storageToMap.put(fileBoId, storageTo);
        }
        return storageToMap;
    }

}
