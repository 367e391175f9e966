/*
 * The revision pages, one constant per page. Each constant holds the page's form id (openPage), the
 * code written to a revision history record as its revisiontype ("1" day detail, "2" period) and
 * the key written as its adjusttype ("A" revision, "B" move). getByOpenPage finds the constant of a
 * form id and gives null for any other page.
 */
package kd.wtc.wtte.common.enums;

/**
 * 修约功能页面枚举
 */
public enum RevisionFunEnum {

    /**日明细修约*/
    DAY_DETAIL_REVISION("wtte_daydetailrevision", "1", "A"),
    /**期间修约*/
    PERIOD_REVISION("wtte_periodrevision", "2", "A"),
    /**日明细移动*/
    DAY_DETAIL_MOVE("wtte_daydetailmove", "1", "B"),
    /**期间移动*/
    PERIOD_MOVE("wtte_periodmove", "2", "B");

    /**页面标识*/
    private final String openPage;
    /**修约类型*/
    private final String code;
    /**调整类型*/
    private final String key;

    RevisionFunEnum(String openPage, String code, String key) {
        this.openPage = openPage;
        this.code = code;
        this.key = key;
    }

    /**
     * 根据页面标识获取枚举
     *
     * @param openPage 页面标识
     * @return 对应枚举，其他页面返回null
     */
    public static RevisionFunEnum getByOpenPage(String openPage) {
        for (RevisionFunEnum revisionFunEnum : values()) {
            if (revisionFunEnum.openPage.equals(openPage)) {
                return revisionFunEnum;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getKey() {
        return key;
    }
}
