/*
 * Validates the rows of an imported quota line-detail save, and for each row that passes it fills
 * in the computed line-detail values. All lookups are queried once, up front: per-row keys, the
 * quota types available to the current org, matching generation-cycle components, a batch of line
 * numbers, the effective attendance-file versions, and the files the user may access. It then
 * walks the rows in order, and most rules skip the row at the first failure. For a passing row it
 * builds a QTLineDetail, saves its own-value and usable-value vertical detail records, and copies
 * the result back into the row.
 */
package kd.wtc.wtte.opplugin.web.quota;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.orm.util.StringUtils;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sdk.wtc.wtp.business.archctrl.ArchiveControlService;
import kd.wtc.wtbs.business.history.service.WTCCommonHisService;
import kd.wtc.wtbs.business.quota.QTlineDetailNumberService;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.enums.file.AttStatusEnum;
import kd.wtc.wtbs.common.model.attfile.AttFileF7QueryParam;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCInteDateUtil;
import kd.wtc.wtbs.common.util.WTCOrgUnitServiceHelper;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtp.business.cumulate.trading.QTLineDetailDBService;
import kd.wtc.wtp.business.cumulate.trading.model.QTLineDetail;
import kd.wtc.wtp.business.cumulate.trading.model.QTLineDetailComponent;
import kd.wtc.wtte.business.quota.QuotaImportHelper;
import kd.wtc.wtte.business.quota.QuotaKDStringHelper;
import kd.wtc.wtte.business.utils.QTImportUtils;

/**
 * Description: 定额导入 保存操作 校验器
 *
 */
public class QuotaImportSaveValidator extends HRDataBaseValidator {

    /**
     * Used only to warn when the batch number array runs out.
     */
    private static Log LOG = LogFactory.getLog(QuotaImportSaveValidator.class);

    /**
     * Helper over wtp_qttype, used to read the ids of the quota types available to the org.
     */
    private static final HRBaseServiceHelper QTTYPE_HELPER = new HRBaseServiceHelper("wtp_qttype");

    @SuppressWarnings("deprecation")
    @Override
    public void validate() {
        // Runs the base validation before the import-specific checks.
        super.validate();
        // 获取操作的数据
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        doValidate(dataEntities);
    }

    /**
     * Gathers every lookup in bulk before the per-row loop, so each row check is a map or list
     * access rather than a query. Rows without attfilebo are left out of the component query but
     * still reach the loop, where they get the missing-file error.
     */
    private void doValidate(ExtendedDataEntity[] dataEntities) {
        // Builds one query key per row that has an attendance file: person, file boid, quota type
        // and generation start date. The names and number are carried only for error texts.
        List<QTLineDetailComponent> argList = Arrays.stream(dataEntities).map(item -> {
            DynamicObject dataEntity = item.getDataEntity();
            DynamicObject fileBo = dataEntity.getDynamicObject("attfilebo");
            if (fileBo != null) {
                QTLineDetailComponent arg = new QTLineDetailComponent();
                arg.setAttPersonId(fileBo.getLong("employee.id"));
                arg.setAttFileBoId(fileBo.getLong("boid"));
                arg.setQtTypeId(dataEntity.getLong("qttype.id"));
                arg.setGenStartDate(dataEntity.getDate("genstartdate"));
                arg.setQtTypeName(dataEntity.getString("qttype.name"));
                arg.setAttFilebaseName(fileBo.getString("textname"));
                arg.setAttFilebaseNumber(fileBo.getString("number"));
                return arg;
            } else {
                return null;
            }
        }).filter(Objects::nonNull).collect(Collectors.toList());

        // 按当前组织（无组织时取HR默认根组织）获取可用的定额类型
        Long orgId = RequestContext.get().getOrgId() == 0L ? WTCOrgUnitServiceHelper.getHRDefaultRootOrgId() : RequestContext.get().getOrgId();

        List<Long> quotaTypleIds = new ArrayList<>();
        // When no org is resolved, quotaTypleIds stays empty and the org-scope check in the loop
        // is skipped for every row.
        if (orgId != null && orgId != 0L) {
            QFilter baseDataFilter = BaseDataServiceHelper.getBaseDataFilter("wtp_qttype", orgId);
            DynamicObject[] qtTypeObjs = QTTYPE_HELPER.query("id", baseDataFilter.toArray());
            quotaTypleIds = Arrays.stream(qtTypeObjs).map(qtTypeObj -> {
                return qtTypeObj.getLong("id");
            }).collect(Collectors.toList());
        }

        // 获取该定额类型、人员、开始日期匹配的生成周期
        List<QTLineDetailComponent> comList = Lists.newArrayListWithExpectedSize(argList.size());
        // The component query runs only when at least one row has a file; otherwise comList stays
        // an empty list.
        if (!CollectionUtils.isEmpty(argList)) {
            comList = QuotaImportHelper.queryLineDetailComponent(argList);
        }
        // One number is generated per matched component, so nums.length equals comList.size().
        // Numbers go out in loop order, and only to rows that pass every check. Example: 3
        // components give 3 numbers; if 4 rows pass, the fourth gets no number and a warning is
        // logged.
        String[] nums = new String[0];
        if (WTCCollections.isNotEmpty(comList)) {
            nums = QTlineDetailNumberService.getInstance().genBatchNum(comList.size());
        }

        // 获取档案id集合
        Set<Long> attFileBoIdSet = Arrays.stream(dataEntities)
                .filter(item -> null != item.getDataEntity() && null != item.getDataEntity().getDynamicObject("attfilebo"))
                .map(item -> item.getDataEntity().getDynamicObject("attfilebo").getLong("boid"))
                .collect(Collectors.toSet());

        // Effective versions grouped by file boid; each row later picks the version whose
        // bsed..bsled range covers its generation start date.
        Map<Long, List<DynamicObject>> attFileVersionMap = queryEffectAttFileVersions(attFileBoIdSet);

        // Queries boid only, with org-level authorization on the attfileid field of
        // wtp_qtlinedetail and with neither current version nor status restricted. The result
        // decides which files the user may import against.
        AttFileF7QueryParam attFileQueryParam = new AttFileF7QueryParam();
        attFileQueryParam.setProperties("boid");
        attFileQueryParam.setBeCurrent(Boolean.FALSE);
        attFileQueryParam.setAuthCheck(Boolean.FALSE);
        attFileQueryParam.setAttStatus(null);
        attFileQueryParam.setAppId("wtte");
        attFileQueryParam.setFormId("wtp_qtlinedetail");
        attFileQueryParam.setPermField("attfileid");
        attFileQueryParam.setOrgAuthCheck(true);
        attFileQueryParam.setSetBoIds(attFileBoIdSet);

        //获取指定的档案信息(boid为attFileBoIdSet里的档案)
        List<DynamicObject> attFiles = AttFileQueryServiceImpl.getInstance().queryAttFilesByCustomAuth(attFileQueryParam);
        // Stays empty when the query returns null, and then every row fails the access check.
        Map<Long, List<DynamicObject>> attFileMap = new HashMap<>();
        if (attFiles != null) {
            attFileMap = attFiles.stream().collect(Collectors.groupingBy(dy -> dy.getLong("boid")));
        }

        // Archive control flag for acqt, read once; when it is off, the sealed-date check is
        // skipped for all rows.
        boolean isEnableCtrl = ArchiveControlService.get().isEnableCtrl("acqt");
        // Index into nums; it advances only when a row is fully built and a number is available.
        int numIndex = 0;
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject wantInsertLineDetail = dataEntity.getDataEntity();

            Long qtType = wantInsertLineDetail.getLong("qttype.id");
            // A qttype.id of 0 means no quota type is referenced.
            if (qtType == null || qtType == 0) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.qtTypleIsEmpty());
                continue;
            }

            String specialType = wantInsertLineDetail.getString("qttype.specialtype");
            // Quota types whose special type is A cannot be added through import.
            if ("A".equals(specialType)) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.parentalLeaveNotAllowAdd());
                continue;
            }

            DynamicObject attfileDy = wantInsertLineDetail.getDynamicObject("attfilebo");
            if (attfileDy == null) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.attFileIsEmpty());
                continue;
            }
            Long attFileBoId = attfileDy.getLong("boid");
            Date genStartDate = wantInsertLineDetail.getDate("genstartdate");
            // Resolved here because the sealed-date check needs the effective version; a null
            // result is only reported further down, after the access, value and type checks.
            DynamicObject attFileEff = getEffectAttFileVersionByGenStartDate(genStartDate, attFileVersionMap.get(attFileBoId));
            // 定额生成日期晚于封存至日期
            if (isEnableCtrl && attFileEff != null && attFileEff.getDate("wtteinfo.storageto") != null
                    && attFileEff.getDate("wtteinfo.storageto").compareTo(genStartDate) >= 0) {
                // Reached when the sealed-to date is on or after genStartDate. Example: sealed to
                // the 31st with a start date of the 31st fails, while a start date of the next day
                // passes.
                Date storageTo = attFileEff.getDate("wtteinfo.storageto");
                String errorMsg = ResManager.loadKDString("新增“定额明细”的“开始日期”{0}应晚于已封存日期{1}。",
                        "QuotaImportSaveValidator_1", "wtc-wtte-opplugin",
                        WTCInteDateUtil.formatDateBySysTzAndUserFmt(genStartDate),
                        WTCInteDateUtil.formatDateBySysTzAndUserFmt(storageTo));
                addErrorMessage(dataEntity, errorMsg);
                continue;
            }

            String attFileStatus = wantInsertLineDetail.getString("attfilebo.usablestatus");
            // Status -1 (discarded file) refuses the row.
            if ("-1".equals(attFileStatus)) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.errorAttFileDiscard(wantInsertLineDetail.getString("attfilebo.number")));
                continue;
            }

            // A file absent from the permission-checked result means the user has no access to it
            // under the current org authorization.
            if (WTCCollections.isEmpty(attFileMap) || WTCCollections.isEmpty(attFileMap.get(attFileBoId))) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.authFileNumber(wantInsertLineDetail.getString("attfilebo.number")));
                continue;
            }

            BigDecimal insertValue = wantInsertLineDetail.getBigDecimal("usablevalue");
            // 禁用状态无法导入
            if ("0".equals(wantInsertLineDetail.getString("qttype.enable"))) {
                addErrorMessage(dataEntity, QuotaKDString.qtTypleDisable(wantInsertLineDetail.getString("qttype.number")));
                continue;
            }
            // Applies only when the org's quota type list was loaded; the row's type must then be
            // one of those ids.
            if (WTCCollections.isNotEmpty(quotaTypleIds) && !quotaTypleIds.contains(qtType)) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.quotaTyple(wantInsertLineDetail.getString("qttype.number")));
                continue;
            }

            // Accepts values from 0 up to but not including 9999; null, negative values and 9999
            // or more are rejected. Example: 0 and 9998.5 pass, while -0.5 and 9999 fail.
            if (insertValue == null || BigDecimal.valueOf(9999L).compareTo(insertValue) <= 0 || BigDecimal.ZERO.compareTo(insertValue) > 0) {
                addErrorMessage(dataEntity, QuotaKDString.qtValueUpLimitError());
                continue;
            }

            // No effective version covers the generation start date.
            if (attFileEff == null) {
                addErrorMessage(dataEntity,
                        ResManager.loadKDString("当前无可用档案版本。", "QuotaImportSaveValidator_0", "wtc-wtte-opplugin"));
                continue;
            }
            // A file whose effective version is in attendance-stopped status cannot receive
            // quotas.
            if (AttStatusEnum.ATT_STOP.getCode().equals(attFileEff.getString("atttag.attendstatus"))) {
                addErrorMessage(dataEntity, MessageFormat.format(QuotaKDString.attFileIsStop(),
                        attFileEff.getString("textname")));
                continue;
            }

            // Prefers a stored line detail for the same file, type and start date, and falls back
            // to the precomputed component list.
            QTLineDetailComponent component = buildQTLineDetailComponent(attFileBoId, qtType, comList, genStartDate, wantInsertLineDetail);

            // Neither a stored line nor a matching component was found for this file, type and
            // date.
            if (component == null) {
                String qtTypeName = wantInsertLineDetail.getString("qttype.name");
                addErrorMessage(dataEntity, ResManager.loadKDString("“{0}”的开始日期未命中有效的生成周期，请至“定额生成配置”查询“生成周期”后再试。",
                        "QuotaImportSaveValidator_2", "wtc-wtte-opplugin", qtTypeName));
                continue;
            }

            // 添加错误信息至错误集合中
            if (!addErrorMsg(component, dataEntity)) {
                continue;
            }

            // 校验生成周期是否可用
            if (!QuotaImportHelper.isUsableComponent(component)) {
                String qtTypeName = wantInsertLineDetail.getString("qttype.name");
                addErrorMessage(dataEntity, ResManager.loadKDString("“{0}”的开始日期未命中有效的生成周期，请至“定额生成配置”查询“生成周期”后再试。",
                        "QuotaImportSaveValidator_2", "wtc-wtte-opplugin", qtTypeName));
                continue;
            }

            Date useStartDate = wantInsertLineDetail.getDate("usestartdate");
            Date startDate = wantInsertLineDetail.getDate("genstartdate");
            Date useEndDate = wantInsertLineDetail.getDate("useenddate");
            // A blank use end date falls back to the component's use end date, and only then is it
            // compared against the use start and generation start dates.
            useEndDate = useEndDate == null ? component.getUseEndDate() : useEndDate;
            // 校验使用结束日期
            if (useEndDate == null || (useStartDate != null && useEndDate.before(useStartDate))) {
                addErrorMessage(dataEntity, ResManager.loadKDString("使用开始日期{0}不能晚于使用结束日期{1}。",
                        "QuotaImportSaveValidator_5", "wtc-wtte-opplugin",
                        WTCInteDateUtil.formatDateBySysTzAndUserFmt(useStartDate),
                        WTCInteDateUtil.formatDateBySysTzAndUserFmt(useEndDate)
                ));
                continue;
            }
            // The use end date must not be before the generation start date; a missing start date
            // also fails here.
            if (startDate == null || useEndDate.before(startDate)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("使用结束日期{0}不可早于生成开始日期{1}。",
                        "QuotaImportSaveValidator_6", "wtc-wtte-opplugin",
                        WTCInteDateUtil.formatDateBySysTzAndUserFmt(useEndDate),
                        WTCInteDateUtil.formatDateBySysTzAndUserFmt(startDate)
                ));
                continue;
            }

            //校验使用开始日期
            Date startDay = wantInsertLineDetail.getDate("attfilebo.startdate");
            // Truncated to the start of the day, so a use start on the file's effective day passes
            // whatever its time of day.
            startDay = WTCDateUtils.getZeroDate(startDay);
            // The use start date may be neither null nor earlier than the file start date.
            if (useStartDate == null || useStartDate.before(startDay)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("使用开始日期{0}不可早于档案生效日期{1}。", "QuotaImportSaveValidator_7",
                        "wtc-wtte-opplugin",
                        WTCInteDateUtil.formatDateBySysTzAndUserFmt(useStartDate),
                        WTCInteDateUtil.formatDateBySysTzAndUserFmt(startDay)
                ));
                continue;
            }

            // Rows that reach this point passed every check. Org and version id come from the
            // effective file version; cycle, period and person come from the component.
            QTLineDetail lineDetail = new QTLineDetail();
            lineDetail.setId(wantInsertLineDetail.getLong("id"));
            lineDetail.setOrgId(attFileEff.getLong("org.id"));
            lineDetail.setAttFileBoId(component.getAttFileBoId());
            lineDetail.setAttFileVid(attFileEff.getLong("id"));

            lineDetail.setQtTypeId(component.getQtTypeId());
            lineDetail.setpCycleId(component.getpCycleId());
            lineDetail.setPeriodNum(component.getPeriodNum());

            lineDetail.setEmployeeId(component.getAttPersonId());
            // Ranges are widened to whole days: start dates go to the start of the day, end dates
            // to the last moment of the day.
            lineDetail.setGenStartDate(WTCDateUtils.getZeroDate(startDate));
            lineDetail.setGenEndDate(WTCDateUtils.getDayLastDate(component.getGenEndDate()));
            lineDetail.setUseStartDate(WTCDateUtils.getZeroDate(useStartDate));
            lineDetail.setUseEndDate(WTCDateUtils.getDayLastDate(useEndDate));

            // Numbers are taken in order, so a row's number depends on how many earlier rows
            // passed.
            if (nums != null && nums.length > numIndex) {
                lineDetail.setNumber(nums[numIndex]);
                numIndex = numIndex + 1;
            } else {
                LOG.warn("nums 数组长度不足，无法为 lineDetail 设置编号");
            }

            // Imported lines get the fixed source DT-002 and business status 0, and the imported
            // value is used as the generated, owned and usable value alike.
            lineDetail.setSource("DT-002");
            lineDetail.setBusstatus("0");
            lineDetail.setGenValue(insertValue);
            lineDetail.setOwnValue(insertValue);
            lineDetail.setUsableValue(insertValue);

            // Each vertical detail's id is stored on the line detail before both records are
            // saved, which links the line to its own-value and usable-value records.
            DynamicObject ovVerticalDetail = QTImportUtils.genOwnValueVerticalDetail(lineDetail, component);
            lineDetail.setOwnValueId(ovVerticalDetail.getLong("id"));
            DynamicObject uvVerticalDetail = QTImportUtils.genUsableValueVerticalDetail(lineDetail, component);
            lineDetail.setUsableValueId(uvVerticalDetail.getLong("id"));

            // Saved during validation, ahead of the row's own save, once for each row that passed.
            QTImportUtils.verticalDetailDao.save(new DynamicObject[]{ovVerticalDetail, uvVerticalDetail});

            // Copies the built values into the row, then points org and attfileid at the version
            // effective on the generation start date.
            QTLineDetailDBService.copyAttr(lineDetail, wantInsertLineDetail);
            wantInsertLineDetail.set("org", attFileEff.get("org"));
            wantInsertLineDetail.set("attfileid", attFileEff);
        }

    }

    /**
     * A stored line takes precedence, so a row for an existing file, type and date reuses that
     * line's cycle, period and value item versions.
     */
    private QTLineDetailComponent buildQTLineDetailComponent(Long attFileBoId, Long qtType, List<QTLineDetailComponent> comList, Date genStartDate, DynamicObject wantInsertLineDetail) {
        DynamicObject dbLineData = QTImportUtils.getLineData(attFileBoId, qtType, genStartDate);
        return dbLineData != null ? dyTOQTLineDetailComponent(dbLineData) : getComponent(comList, attFileBoId, qtType, wantInsertLineDetail.getDate("genstartdate"));
    }

    /**
     * Maps a stored line to a component that carries its file, person, cycle, period, dates,
     * assign date and value item versions; the error fields are left unset.
     */
    private QTLineDetailComponent dyTOQTLineDetailComponent(DynamicObject dbLineData) {
        QTLineDetailComponent component = new QTLineDetailComponent();
        component.setAttFileBoId(dbLineData.getLong("attfilebo.id"));
        component.setAttPersonId(dbLineData.getLong("employee.id"));
        component.setpCycleId(dbLineData.getLong("periodcircleid.id"));
        component.setPeriodNum(dbLineData.getInt("periodnum"));
        component.setGenEndDate(dbLineData.getDate("genenddate"));
        component.setQtTypeId(dbLineData.getLong("qttype.id"));
        component.setUseEndDate(dbLineData.getDate("useenddate"));
        component.setAssignDate(dbLineData.getString("ownvalueid.assigndate"));
        component.setOwnValueItemId(dbLineData.getLong("ownvalueid.attitemvid.id"));
        component.setUsableValueItemId(dbLineData.getLong("usablevalueid.attitemvid.id"));

        return component;
    }

    /**
     * Returns false after adding a message when the component carries an error or has no cycle. An
     * err_qttype code gets a message naming the file and quota type instead of the raw error text.
     */
    private boolean addErrorMsg(QTLineDetailComponent qTLineDetailComponent, ExtendedDataEntity dataEntity) {
        if (!StringUtils.isEmpty(qTLineDetailComponent.getErrMsg())) {
            if (HRStringUtils.equals("err_qttype", qTLineDetailComponent.getErrorCode())) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.noFliterQuotaType(qTLineDetailComponent.getAttFilebaseName(),
                        qTLineDetailComponent.getAttFilebaseNumber(),
                        qTLineDetailComponent.getQtTypeName()));
            } else {
                addErrorMessage(dataEntity, qTLineDetailComponent.getErrMsg());
            }

            return false;
        } else if (qTLineDetailComponent.getpCycleId() == 0) {
            Date minCycStartDate = qTLineDetailComponent.getMinCycStartDate();
            Date maxCycEndDate = qTLineDetailComponent.getMaxCycEndDate();
            Date geneStartDate = qTLineDetailComponent.getGenStartDate();
            if (minCycStartDate == null || maxCycEndDate == null ||
                    qTLineDetailComponent.getGenStartDate().compareTo(minCycStartDate) < 0 || geneStartDate.compareTo(maxCycEndDate) > 0) {
                addErrorMessage(dataEntity, QuotaKDStringHelper.noCycData(qTLineDetailComponent.getAttFilebaseName(), qTLineDetailComponent.getAttFilebaseNumber(), minCycStartDate, maxCycEndDate));
            } else {
                addErrorMessage(dataEntity, QuotaKDStringHelper.blankCycData(qTLineDetailComponent.getAttFilebaseName(),
                        qTLineDetailComponent.getAttFilebaseNumber(), geneStartDate));
            }
            return false;
        }
        return true;
    }

    /**
     * Compares two dates by calendar day only, ignoring the time of day.
     */
    private boolean equalsDate(Date date1, Date date2) {
        return WTCDateUtils.getZeroDate(date1).getTime() == WTCDateUtils.getZeroDate(date2).getTime();
    }

    /**
     * Linear search that returns the first component with the same file boid, quota type and start
     * day, or null if none matches.
     */
    private QTLineDetailComponent getComponent(List<QTLineDetailComponent> comList, long fileBoId, long qtTypeId, Date genStartDate) {
        for (QTLineDetailComponent com : comList) {
            if (com.getAttFileBoId() == fileBoId && com.getQtTypeId() == qtTypeId && equalsDate(com.getGenStartDate(), genStartDate)) {
                return com;
            }
        }
        return null;
    }

    /**
     * Fetches all fields under the effective-version filter, with no auth check. An empty result
     * gives an empty map, so per-file lookups return null.
     */
    private Map<Long, List<DynamicObject>> queryEffectAttFileVersions(Set<Long> attFileBoId) {
        AttFileQueryParam param = new AttFileQueryParam();
        param.setSetBoIds(attFileBoId);
        param.setAuthCheck(Boolean.FALSE);
        param.setBeCurrent(Boolean.FALSE);
        param.setProperties(null);
        param.setAttStatus(null);
        param.setqFilter(WTCCommonHisService.getEffectQFilter());

        List<DynamicObject> fileList = AttFileQueryServiceImpl.getInstance().queryAttFiles(param);
        if (CollectionUtils.isEmpty(fileList)) {
            return Maps.newHashMap();
        } else {
            return fileList.stream().collect(Collectors.groupingBy(file -> file.getLong("boid")));
        }
    }

    /**
     * 根据生效日期和失效日期获取档案版本集合中在genStartDate当天有效的版本
     */
    private DynamicObject getEffectAttFileVersionByGenStartDate(Date genStartDate, List<DynamicObject> attFileVersions) {
        // Null when the file has no effective versions or no start date is given.
        if (CollectionUtils.isEmpty(attFileVersions) || genStartDate == null) {
            return null;
        }

        for (DynamicObject file : attFileVersions) {
            // 生效日期不晚于genStartDate
            // && 失效日期不早于genStartDate
            if (!(file.getDate("bsed").compareTo(genStartDate) > 0) && !(file.getDate("bsled").compareTo(genStartDate) < 0)) {
                return file;
            }
        }

        return null;
    }

}
