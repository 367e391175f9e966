/*
 * Loads the localized messages of the quota checks (adding, importing, adjusting and carry
 * adjusting quota details) from the wtc-wtte-business project. Each message names its arguments;
 * dates are formatted with the system time zone and the user's format.
 */
package kd.wtc.wtte.business.quota;

import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.wtc.wtbs.common.util.WTCInteDateUtil;

/**
 * 定额相关的提示文本
 */
public class QuotaKDStringHelper {

    /**
     * Every message here is loaded from this project under keys QuotaKDStringHelper_0 to
     * QuotaKDStringHelper_29, so changing it moves all of them at once.
     */
    private static final String PROJECT = "wtc-wtte-business";

    /**
     * 日期格式
     */
    public static String getPattern() {
        // The messages below that take a Date do not use this pattern; they format with the system
        // time zone and the user's format instead.
        return "yyyy-MM-dd";
    }

    public static String addDetailFailService() {
        return ResManager.loadKDString("调用定额生成服务失败。", "QuotaKDStringHelper_0", PROJECT);
    }

    /**
     * The caller's error text fills placeholder {0}, after the colon.
     */
    public static String errorAddService(String errMsg) {
        return ResManager.loadKDString("新增定额明细失败：{0}", "QuotaKDStringHelper_1", PROJECT, errMsg);
    }

    public static String quotaTyple(String qtTypeName) {
        return ResManager.loadKDString("定额类型“{0}”不属于当前组织可用的定额类型。", "QuotaKDStringHelper_2", PROJECT, qtTypeName);
    }

    /**
     * The argument order matters: the use end date fills {0} and the start date fills {1},
     * matching the text "use end date {0} cannot be earlier than start date {1}".
     */
    public static String genUseData(Date useEndDate, Date genStartDate) {
        return ResManager.loadKDString("使用结束日期{0}不能早于开始日期{1}。", "QuotaKDStringHelper_3", PROJECT,
                WTCInteDateUtil.formatDateBySysTzAndUserFmt(useEndDate),
                WTCInteDateUtil.formatDateBySysTzAndUserFmt(genStartDate));
    }

    public static String useDataComp() {
        return ResManager.loadKDString("使用结束日期不能早于使用开始日期。", "QuotaKDStringHelper_4", PROJECT);
    }

    /**
     * The employee name, the start date and the file's effective date fill {0}, {1} and {2} in
     * that order.
     */
    public static String genFileDataComp(String attFileName, Date genStartDate, Date fileStartDate) {
        return ResManager.loadKDString("员工（{0}）的开始日期{1}不能早于考勤档案生效日期{2}。", "QuotaKDStringHelper_5", PROJECT,
                attFileName,
                WTCInteDateUtil.formatDateBySysTzAndUserFmt(genStartDate),
                WTCInteDateUtil.formatDateBySysTzAndUserFmt(fileStartDate));
    }

    public static String attfileOnlyOne(String attFileNumber) {
        return ResManager.loadKDString("考勤档案{0}在定额明细中只能填写一笔定额。", "QuotaKDStringHelper_6", PROJECT, attFileNumber);
    }

    public static String errorAttFileDiscard(String attFileNumber) {
        return ResManager.loadKDString("考勤档案{0}已作废，无法处理定额。", "QuotaKDStringHelper_7", PROJECT, attFileNumber);
    }

    public static String parentalLeaveNotAllowAdd() {
        return ResManager.loadKDString("育儿假类的定额类型不允许新增定额。", "QuotaKDStringHelper_8", PROJECT);
    }

    /**
     * The name and the number fill {0} and the parenthesised {1}; noFliterQuotaType and the two
     * cycle messages use the same name (number) layout.
     */
    public static String errorAttFileTag(String attFileName, String attFileNumber) {
        return ResManager.loadKDString("{0}（{1}）的考勤标签已停用，不能新增定额。", "QuotaKDStringHelper_9", PROJECT,
                attFileName, attFileNumber);
    }

    /**
     * QuotaImportHelper.queryLineDetailComponent uses this message when a file boid and quota type
     * have no generation cycle at all. The component's file name, file number and quota type name
     * fill it.
     */
    public static String noFliterQuotaType(String attFileName, String attFileNumber, String qtTypeName) {
        return ResManager.loadKDString("{0}（{1}）的考勤档案中找不到定额类型“{2}”。", "QuotaKDStringHelper_10", PROJECT,
                attFileName, attFileNumber, qtTypeName);
    }

    /**
     * This message is for a start date that falls in a blank gap between generation cycles. It
     * shows only the start date.
     */
    public static String blankCycData(String attFileName, String attFileNumber, Date genStartDate) {
        return ResManager.loadKDString("{0}（{1}）的开始日期{2}处于生成周期的空白期，无法生成周期。", "QuotaKDStringHelper_11", PROJECT,
                attFileName, attFileNumber, WTCInteDateUtil.formatDateBySysTzAndUserFmt(genStartDate));
    }

    /**
     * The range comes from the earliest cycle start and the latest cycle end.
     * queryLineDetailComponent stores both on a component whose start matched no cycle.
     */
    public static String noCycData(String attFileName, String attFileNumber, Date minCycStartDate, Date maxCycEndDate) {
        return ResManager.loadKDString("{0}（{1}）的开始日期不在生成周期范围{2}至{3}内。", "QuotaKDStringHelper_12", PROJECT,
                attFileName, attFileNumber,
                WTCInteDateUtil.formatDateBySysTzAndUserFmt(minCycStartDate),
                WTCInteDateUtil.formatDateBySysTzAndUserFmt(maxCycEndDate));
    }

    public static String qtTypleIsEmpty() {
        return ResManager.loadKDString("定额类型不能为空。", "QuotaKDStringHelper_13", PROJECT);
    }

    public static String attFileIsEmpty() {
        return ResManager.loadKDString("考勤档案不能为空。", "QuotaKDStringHelper_14", PROJECT);
    }

    /**
     * This variant names the file number; authFile below gives the same refusal without a number.
     */
    public static String authFileNumber(String attFileNumber) {
        return ResManager.loadKDString("无考勤档案{0}的权限。", "QuotaKDStringHelper_15", PROJECT, attFileNumber);
    }

    public static String authFile() {
        return ResManager.loadKDString("无该考勤档案的权限。", "QuotaKDStringHelper_16", PROJECT);
    }

    public static String mostOne() {
        return ResManager.loadKDString("只能选择一条额度明细。", "QuotaKDStringHelper_17", PROJECT);
    }

    /**
     * The name filling {0} is that of the carry adjustment that already adjusted the detail.
     */
    public static String onlyOne(String name) {
        return ResManager.loadKDString("该额度明细已由结转调整“{0}”调整，不能重复调整。", "QuotaKDStringHelper_18", PROJECT, name);
    }

    public static String qtHaveCarryOver() {
        return ResManager.loadKDString("额度明细已结转，不能调整。", "QuotaKDStringHelper_19", PROJECT);
    }

    public static String detailEmpty() {
        return ResManager.loadKDString("额度明细不存在。", "QuotaKDStringHelper_20", PROJECT);
    }

    public static String loseEffectDetail() {
        return ResManager.loadKDString("额度明细已失效，不能调整。", "QuotaKDStringHelper_21", PROJECT);
    }

    /**
     * Unlike the Date-taking messages, this one takes the date already formatted as text, so the
     * caller decides its format.
     */
    public static String errorExtensionGenTime(String genStartDate) {
        return ResManager.loadKDString("调整后的使用开始日期不能早于生成开始日期{0}。", "QuotaKDStringHelper_22", PROJECT, genStartDate);
    }

    /**
     * Both occupied-bill dates arrive as preformatted strings, filling {0} and {1} as the start
     * and the end of the occupied span.
     */
    public static String errorExtensionBill(String billStartDate, String billEndDate) {
        return ResManager.loadKDString("调整后的使用开始日期不能晚于已占用单据的开始日期（单据占用{0}至{1}）。", "QuotaKDStringHelper_23", PROJECT,
                billStartDate, billEndDate);
    }

    public static String errorExtensionUseStart() {
        return ResManager.loadKDString("调整后的使用开始日期不能晚于使用结束日期。", "QuotaKDStringHelper_24", PROJECT);
    }

    public static String errorExtensionEndBill(String billStartDate, String billEndDate) {
        return ResManager.loadKDString("调整后的使用结束日期不能早于已占用单据的结束日期（单据占用{0}至{1}）。", "QuotaKDStringHelper_25", PROJECT,
                billStartDate, billEndDate);
    }

    public static String errorExtensionUseEnd() {
        return ResManager.loadKDString("调整后的使用结束日期不能早于使用开始日期。", "QuotaKDStringHelper_26", PROJECT);
    }

    /**
     * The sealed date is formatted here; QuotaDetailService.getStorageTo supplies such dates per
     * file boid. This message covers the generation end date, and storageToUseErrMsg covers the
     * use end date.
     */
    public static String storageToGenErrMsg(Date storageTo) {
        return ResManager.loadKDString("额度明细的生成结束日期不晚于已封存日期{0}，不能调整。", "QuotaKDStringHelper_27", PROJECT,
                WTCInteDateUtil.formatDateBySysTzAndUserFmt(storageTo));
    }

    public static String storageToUseErrMsg(Date storageTo) {
        return ResManager.loadKDString("额度明细的使用结束日期不晚于已封存日期{0}，不能调整。", "QuotaKDStringHelper_28", PROJECT,
                WTCInteDateUtil.formatDateBySysTzAndUserFmt(storageTo));
    }

    /**
     * This has the same cause as qtHaveCarryOver, but it refuses un-auditing instead of adjusting.
     */
    public static String unSubmitHaveCarryDownMsg() {
        return ResManager.loadKDString("额度明细已结转，不能反审核。", "QuotaKDStringHelper_29", PROJECT);
    }
}
