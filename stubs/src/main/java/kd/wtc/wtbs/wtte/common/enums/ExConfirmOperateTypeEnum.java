/*
 * Small working replacement for the suite's exception-confirmation operate types (the one called).
 */
package kd.wtc.wtbs.wtte.common.enums;

public enum ExConfirmOperateTypeEnum {

    CANCEL_CONFIRM("2");

    private final String code;

    ExConfirmOperateTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
