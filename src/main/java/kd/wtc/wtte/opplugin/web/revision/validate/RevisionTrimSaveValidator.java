/*
 * Server-side save check for revision entries. Unless the entity is a move page (wtte_daydetailmove
 * or wtte_periodmove), it first swaps each attendance item reference on the entries for the fully
 * loaded wtbd_attitem object. It
 * then validates each data entity on its own: the entity is wrapped in a RevisionValiteReq holding
 * its entryentity rows, a RevisionFunEnum and the entity itself. That request runs through two
 * RevisionVailteUtil checks in order, and the first failure adds one error message and skips the
 * rest.
 */
package kd.wtc.wtte.opplugin.web.revision.validate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtte.business.revision.handle.AbstractValiteHandler;
import kd.wtc.wtte.business.revision.handle.imp.ValiteBreakHandler;
import kd.wtc.wtte.business.utils.RevisionVailteUtil;
import kd.wtc.wtte.common.enums.RevisionFunEnum;
import kd.wtc.wtte.common.vo.revision.RevisionValiteReq;

/**
 * 校正通用算法可修改数据服务端保存数据校验
 */
public class RevisionTrimSaveValidator extends AbstractValidator {

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        String entityNumber = this.getEntityKey();
        // The move pages wtte_daydetailmove and wtte_periodmove skip the reload, so their entries
        // are checked with the attendance item data as it came in.
        if (!"wtte_daydetailmove".equals(entityNumber) && !"wtte_periodmove".equals(entityNumber)) {
            addAttItemProp(this.getDataEntities());
        }

        // The reload above must finish before this loop, so every per-entity check sees the full
        // attendance item properties; an error on one entity does not stop the others.
        Arrays.stream(dataEntities).forEach(this::validate);
    }

    private void validate(ExtendedDataEntity dataEntity) {
        DynamicObject dataDyn = dataEntity.getDataEntity();
        //1.先校验基本情况
        RevisionValiteReq revisionValiteReq = getRevisionValidateReq(dataDyn);

        // The basic check returns a tuple: a false key means failure, and the value is the message
        // to show.
        Tuple<Boolean, String> checkSaveResult = RevisionVailteUtil.checkSave(revisionValiteReq);
        // Returning here means the rule-item check never runs on an entity that failed the basic
        // check, so it gets at most one error.
        if (!checkSaveResult.getKey()) {
            this.addErrorMessage(dataEntity, checkSaveResult.getValue());
            return;
        }

        //2.校验规则项
        List<String> errMsg = Lists.newArrayListWithExpectedSize(16);
        // The handler is fetched as a bean from the application context on every call and passed
        // into the second check.
        AbstractValiteHandler abstractValiteHandler = WTCAppContextHelper.getBean(ValiteBreakHandler.class);
        // Messages collected in errMsg are merged into one by getErrorMsg, so the entity still
        // gets a single error.
        if (!RevisionVailteUtil.checkSave(revisionValiteReq, errMsg, abstractValiteHandler)) {
            this.addErrorMessage(dataEntity, RevisionVailteUtil.getErrorMsg(errMsg));
            return;
        }
    }

    /**
     * Two passes over the same entities: the first gathers ids from every attitem row of every
     * entry, the second swaps the loaded objects in.
     */
    private void addAttItemProp(ExtendedDataEntity[] dataEntities) {
        //需要根据ID重新加载，获取出勤项目的完整属性。
        List<Long> attItemIdList = Arrays.stream(dataEntities).map(data -> {
            DynamicObject dyn = data.getDataEntity();
            List<Long> idList = new ArrayList<>(16);
            for (DynamicObject entryEntity : dyn.getDynamicObjectCollection("entryentity")) {
                DynamicObjectCollection attItemColl = entryEntity.getDynamicObjectCollection("attitem");
                // Each attitem row holds its referenced item under fbasedataid; only the id is
                // read in this pass.
                idList.addAll(attItemColl.stream().map(attItem -> WTCDynamicObjectUtils.getBaseDataId(attItem, "fbasedataid")).collect(Collectors.toList()));
            }
            return idList;
        }).flatMap(Collection::stream).collect(Collectors.toList());

        // With no attendance items at all there is nothing to load, and the query is skipped.
        if (WTCCollections.isEmpty(attItemIdList)) {
            return;
        }

        // One query loads all ids at once; ids repeated across entries or entities do no harm in
        // an in filter.
        DynamicObject[] attItemDynArr = HRBaseServiceHelper.create("wtbd_attitem").loadDynamicObjectArray(new QFilter("id", "in", attItemIdList).toArray());
        // The merge function keeps the later object if an id repeats, instead of letting toMap
        // throw on a duplicate key.
        Map<Long, DynamicObject> attItemIdMap = Arrays.stream(attItemDynArr).collect(Collectors.toMap(dyn -> dyn.getLong("id"), dyn -> dyn, (v1, v2) -> v2));

        //将真实的附加属性赋值给界面上的出勤项目属性
        Arrays.stream(dataEntities).forEach(data -> {
            DynamicObject dyn = data.getDataEntity();
            for (DynamicObject entryEntity : dyn.getDynamicObjectCollection("entryentity")) {
                DynamicObjectCollection attItemColl = entryEntity.getDynamicObjectCollection("attitem");
                for (DynamicObject attItemDyn : attItemColl) {
                    long attItemId = WTCDynamicObjectUtils.getBaseDataId(attItemDyn, "fbasedataid");
                    DynamicObject attItem = attItemIdMap.get(attItemId);
                    // Ids the load did not return keep their original reference unchanged.
                    if (attItem != null) {
                        attItemDyn.set("fbasedataid", attItem);
                    }
                }
            }
        });
    }

    /**
     * The request is built fresh per entity, and the function enum comes from the entity type's
     * name, not from the entity key tested in validate().
     */
    private RevisionValiteReq getRevisionValidateReq(DynamicObject dataDyn) {
        RevisionValiteReq revisionValiteReq = new RevisionValiteReq();

        List<DynamicObject> revisionVoList = dataDyn.getDynamicObjectCollection("entryentity");

        revisionValiteReq.setRevisionVoList(revisionVoList);
        revisionValiteReq.setRevisionFunEnum(RevisionFunEnum.getByOpenPage(dataDyn.getDynamicObjectType().getName()));
        revisionValiteReq.setSingleDynamicObject(dataDyn);
        return revisionValiteReq;
    }


}
