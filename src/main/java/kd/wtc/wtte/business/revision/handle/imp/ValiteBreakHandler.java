/*
 * Checks that every attendance item a revision entry uses is enabled (enable "1"): the items of
 * the attitem multi-select (each row's fbasedataid) on revision pages, the attitem and attitemto
 * references on move pages (adjust type "B"). Each disabled item of an entry adds one message with
 * the entry's line number and the item's name, and the check stops after the first entry that
 * failed.
 */
package kd.wtc.wtte.business.revision.handle.imp;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.wtc.wtte.business.revision.handle.AbstractValiteHandler;
import kd.wtc.wtte.common.vo.revision.RevisionValiteReq;

/**
 * 考勤项目禁用校验，遇到第一行错误即中断
 */
public class ValiteBreakHandler extends AbstractValiteHandler {

    @Override
    public void handle(RevisionValiteReq revisionValiteReq, List<String> errMsg) {
        boolean isMove = "B".equals(revisionValiteReq.getRevisionFunEnum().getKey());
        List<DynamicObject> revisionVoList = revisionValiteReq.getRevisionVoList();
        for (int i = 0; i < revisionVoList.size(); i++) {
            DynamicObject entry = revisionVoList.get(i);
            //分录使用的考勤项目
            List<DynamicObject> attItems = new ArrayList<>(16);
            if (isMove) {
                attItems.add(entry.getDynamicObject("attitem"));
                attItems.add(entry.getDynamicObject("attitemto"));
            } else {
                for (DynamicObject attItemRow : entry.getDynamicObjectCollection("attitem")) {
                    attItems.add(attItemRow.getDynamicObject("fbasedataid"));
                }
            }
            int errSize = errMsg.size();
            for (DynamicObject attItem : attItems) {
                if (attItem != null && !"1".equals(attItem.getString("enable"))) {
                    errMsg.add(ResManager.loadKDString("第{0}行：考勤项目“{1}”已禁用。", "ValiteBreakHandler_0",
                            "wtc-wtte-business", i + 1, attItem.getString("name")));
                }
            }
            //第一行错误即中断
            if (errMsg.size() > errSize) {
                return;
            }
        }
    }
}
