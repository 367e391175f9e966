/*
 * Keeps revision history in step with audit and unaudit of revision settings. On audit, it builds
 * one new history record for each entry, or for each item of an entry, and saves them all in one
 * batch. On unaudit, it finds the active history records linked to the entries and marks them with
 * datastatus "-2". Both run in beginOperationTransaction, so history changes share the operation's
 * transaction. onPreparePropertys must load every field that getTarget and the unaudit lookup
 * read.
 */
package kd.wtc.wtte.opplugin.web.revision;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.common.util.guava.ImmutableSetUtil;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtte.business.utils.RevisionHelp;
import kd.wtc.wtte.common.enums.RevisionFunEnum;

/**
 * 修约设置审核、反审核操作插件
 *
 */
public final class RevisionCommonOp extends HRDataBaseOp {

    /**
     * Shared static helper for the history entity; every read and write of history goes through
     * it.
     */
    private final static HRBaseServiceHelper helper = new HRBaseServiceHelper("wtte_revisionhis");

    /**
     * 移动类修约页面
     **/
    private static Set<String> MOVE_PAGE_SET = ImmutableSetUtil.of("wtte_daydetailmove", "wtte_periodmove");

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs preparePropertysEventArgs) {
        // Without these keys the loaded entities would lack the entry, date, item and audit fields
        // copied into history.
        preparePropertysEventArgs.getFieldKeys().add("entryentity");
        preparePropertysEventArgs.getFieldKeys().add("attfilebase");
        preparePropertysEventArgs.getFieldKeys().add("startdate");
        preparePropertysEventArgs.getFieldKeys().add("enddate");
        preparePropertysEventArgs.getFieldKeys().add("attitem");
        preparePropertysEventArgs.getFieldKeys().add("value");
        preparePropertysEventArgs.getFieldKeys().add("attitemto");
        preparePropertysEventArgs.getFieldKeys().add("org");
        preparePropertysEventArgs.getFieldKeys().add("creator");
        preparePropertysEventArgs.getFieldKeys().add("createtime");
        preparePropertysEventArgs.getFieldKeys().add("modifytime");
        preparePropertysEventArgs.getFieldKeys().add("modifier");
        preparePropertysEventArgs.getFieldKeys().add("entryentity.startdate");
        preparePropertysEventArgs.getFieldKeys().add("entryentity.enddate");
        preparePropertysEventArgs.getFieldKeys().add("datastatus");
    }
    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs beginOperationTransactionArgs) {
        String operationKey = beginOperationTransactionArgs.getOperationKey();
        // Other operation keys leave history untouched.
        if ("audit".equals(operationKey) || "unaudit".equals(operationKey)) {
            //审核反审核
            DynamicObject[] dataEntities = beginOperationTransactionArgs.getDataEntities();
            // The form id comes from the first entity only, so the whole batch is treated as one
            // form type.
            DynamicObject mainDy = dataEntities[0];
            //获取表单标识
            String formId = mainDy.getDataEntityType().getName();
            updateRevisionHis(formId, dataEntities, operationKey);

        }
    }

    /**
     * 更新提交事物数据轨迹
     *
     * @param formId     formId
     * @param dataEntities  dy
     * @param operationKey operationKey
     */
    public static void updateRevisionHis(String formId, DynamicObject[] dataEntities, String operationKey) {
        // An empty form id or an empty batch returns without writing anything.
        if (HRStringUtils.isEmpty(formId) || dataEntities == null || dataEntities.length == 0) {
            return;
        }
        if (HRStringUtils.equals("unaudit", operationKey)) {
            //反审核废弃历史
           dealUnAudit(dataEntities);
            return;
        } else if (!HRStringUtils.equals("audit", operationKey)) {
            //非审核操作
            return;
        }
        // Collects history records from all entities, so they are saved in a single update call.
        List<DynamicObject> dyList = Lists.newArrayListWithExpectedSize(16);
        for (DynamicObject dynamicObject : dataEntities) {
            //所属组织
            Object createorg = dynamicObject.get("org");
            //处理审核
            dealAudit(dyList, dynamicObject, formId, createorg);
        }
        //入库
        helper.update(dyList.toArray(new DynamicObject[0]));
    }

    /**
     * 处理审核
     *
     * @param dyList    dyList
     * @param dynamicObject dynamicObject
     * @param formId    formId
     * @param createorg createorg
     */
    private static void dealAudit(List<DynamicObject> dyList, DynamicObject dynamicObject, String formId, Object createorg) {
        //明细信息
        List<DynamicObject> entryList = dynamicObject.getDynamicObjectCollection("entryentity");
        //审核时间
        Date now = HRDateTimeUtils.localDate2Date(LocalDate.now());
        // Move forms produce one history record per entry, holding both the source and the target
        // item; other forms produce one record for each item id that RevisionHelp gives for the
        // entry.
        for (DynamicObject dy : entryList) {
            if (MOVE_PAGE_SET.contains(formId)) {
                DynamicObject revisionHisDy = getTarget(dy.get("attitem.boid"),
                        dy.get("attitemto.boid"),
                        dy, formId, createorg, dynamicObject, now);
                dyList.add(revisionHisDy);
            } else {
                //获取对应的项目id
                Set<Object> attItemIds = RevisionHelp.getAttItemIds(dy);
                attItemIds.forEach(id -> {
                    DynamicObject revisionHisDy = getTarget(id, null, dy, formId, createorg, dynamicObject, now);
                    revisionHisDy.set("attitem", id);
                    dyList.add(revisionHisDy);
                });
            }
        }
    }

    /**
     * 反审核处理废弃历史
     *
     * @param dynamicObjectList dynamicObjectList
     */
    private static void dealUnAudit(DynamicObject[] dynamicObjectList) {
        //拿到所有的子分录id
        List<DynamicObject> entryDynamicObject = Lists.newArrayListWithExpectedSize(16);
        for (DynamicObject dynamicObject : dynamicObjectList) {
            entryDynamicObject.addAll(dynamicObject.getDynamicObjectCollection("entryentity"));
        }
        // Entry ids link history to entries through revisionentryid.
        List<Object> pkIdList = entryDynamicObject.stream().map(ob -> ob.get("id")).collect(Collectors.toList());
        //对应的子分录id 查询条件
        QFilter idQuery = new QFilter("revisionentryid", "in", pkIdList);
        // Only records still at datastatus "1" are retired, so records already discarded keep
        // their original modifier and time.
        QFilter dataStatusQuery = new QFilter("datastatus", "=", "1");
        DynamicObject[] dys = helper.loadDynamicObjectArray(new QFilter[]{idQuery, dataStatusQuery});
        //反审核时间
        Date now = HRDateTimeUtils.localDate2Date(LocalDate.now());
         // "now" is built from today's date only, so it carries no time of day.
         for (DynamicObject dy : dys) {
            //设置废弃标志
            dy.set("datastatus", "-2");
            dy.set("modifier", RequestContext.get().getCurrUserId());
            dy.set("modifytime", now);
        }
        // An empty result still goes through one update call.
        helper.update(dys);

    }


    /**
     * Builds an unsaved history record from an entry, its header dy and the form id. The form id
     * picks revisiontype and adjusttype through RevisionFunEnum, and attitemto is set only when
     * idTo is given.
     */
    private static DynamicObject getTarget(Object id, Object idTo, DynamicObject source, String formID, Object createorg, DynamicObject dy, Date now) {
        DynamicObject object = BusinessDataServiceHelper.newDynamicObject("wtte_revisionhis");
        //考勤档案
        object.set("attfilebase", source.get("attfilebase"));
        //开始日期
        object.set("startdate", source.get("startdate"));
        //结束日期
        object.set("enddate", source.get("enddate"));
        //类型
        object.set("revisiontype", RevisionFunEnum.getByOpenPage(formID).getCode());
        // Both type fields come from the same enum entry that the form id maps to.
        object.set("adjusttype", RevisionFunEnum.getByOpenPage(formID).getKey());
        // 考勤项目
        object.set("attitem", id);
        //数据值
        object.set("value", source.get("value"));
        //对应的目标项目 移动类修约用
        if (idTo != null) {
            object.set("attitemto", idTo);
        }
        //所属组织
        object.set("org", createorg);
        //是否废弃
        object.set("datastatus", "1");
        //关联修约设置id
        object.set("revisionentryid", source.get("id"));
        //创建人和创建时间
        object.set("creator", dy.get("creator"));
        // Creator and create time are copied from the header, while modifier and modify time are
        // set to the current user and day.
        object.set("createtime", dy.get("createtime"));
        //最后修改时间
        object.set("modifytime", now);
        object.set("modifier", RequestContext.get().getCurrUserId());

        return object;
    }

}
