/*
 * Save checks of revision settings. The basic check gives Tuple(false, message) for the first
 * fault - no entries, an entry without attendance file or start date, an entry ending before it
 * starts (line numbers count from 1) - and Tuple(true, null) otherwise. The rule check runs a
 * handler that collects its messages in a list and passes when the list stays empty;
 * getErrorMsg joins those messages, one per line.
 */
package kd.wtc.wtte.business.utils;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtte.business.revision.handle.AbstractValiteHandler;
import kd.wtc.wtte.common.vo.revision.RevisionValiteReq;

/**
 * 修约设置保存校验工具
 */
public class RevisionVailteUtil {

    /**
     * 基础校验
     *
     * @param revisionValiteReq 校验请求
     * @return key为false时value为错误信息
     */
    public static Tuple<Boolean, String> checkSave(RevisionValiteReq revisionValiteReq) {
        List<DynamicObject> revisionVoList = revisionValiteReq.getRevisionVoList();
        if (WTCCollections.isEmpty(revisionVoList)) {
            return new Tuple<>(false, ResManager.loadKDString("请至少录入一行修约明细。", "RevisionVailteUtil_0", "wtc-wtte-business"));
        }
        for (int i = 0; i < revisionVoList.size(); i++) {
            DynamicObject revisionVo = revisionVoList.get(i);
            Date startDate = revisionVo.getDate("startdate");
            if (revisionVo.get("attfilebase") == null || startDate == null) {
                return new Tuple<>(false, ResManager.loadKDString("第{0}行：考勤档案和开始日期不能为空。", "RevisionVailteUtil_1", "wtc-wtte-business", i + 1));
            }
            Date endDate = revisionVo.getDate("enddate");
            if (endDate != null && endDate.before(startDate)) {
                return new Tuple<>(false, ResManager.loadKDString("第{0}行：结束日期不能早于开始日期。", "RevisionVailteUtil_2", "wtc-wtte-business", i + 1));
            }
        }
        return new Tuple<>(true, null);
    }

    /**
     * 规则校验
     *
     * @param revisionValiteReq 校验请求
     * @param errMsg            错误信息
     * @param handler           校验处理器
     * @return 没有错误信息时为true
     */
    public static boolean checkSave(RevisionValiteReq revisionValiteReq, List<String> errMsg, AbstractValiteHandler handler) {
        handler.handle(revisionValiteReq, errMsg);
        return errMsg.isEmpty();
    }

    /**
     * 合并错误信息，每条一行
     */
    public static String getErrorMsg(List<String> errMsg) {
        return String.join("\n", errMsg);
    }
}
