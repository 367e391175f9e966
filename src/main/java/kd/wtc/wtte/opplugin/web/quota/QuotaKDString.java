/*
 * Loads localized quota import error texts by resource key from the wtc-wtte-opplugin project.
 */
package kd.wtc.wtte.opplugin.web.quota;

import kd.bos.dataentity.resource.ResManager;

/**
* Description: 共用的提示文本
*/
public class QuotaKDString {
    public static String attFileIsStop() {
        return ResManager.loadKDString("{0}已停止考勤，无法导入定额。", "QuotaKDString_2", "wtc-wtte-opplugin");
    }
    public static String qtValueUpLimitError() {
        return ResManager.loadKDString("可用值范围是[0-999]。", "QuotaKDString_6", "wtc-wtte-opplugin");
    }
    public static String qtTypleDisable(String number) {
        // The number argument fills the {0} placeholder.
        return ResManager.loadKDString("{0}已被禁用，无法导入。", "QuotaKDString_9", "wtc-wtte-opplugin",number);
    }
}
