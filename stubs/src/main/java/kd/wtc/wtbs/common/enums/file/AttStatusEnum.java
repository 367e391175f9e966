/*
 * Small working replacement for the suite's attendance-status codes (the one called).
 */
package kd.wtc.wtbs.common.enums.file;

public enum AttStatusEnum {

    ATT_STOP("2");

    private final String code;

    AttStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
