/*
 * Small working replacement for the suite's punctuation symbols used in messages.
 */
package kd.wtc.wtbs.common.util;

public class WTCSymbolMultiLanguageUtil {

    public static String getCommonSymbol() {
        return "、";
    }

    public static String getColonSymbol() {
        return "：";
    }

    public static String getLeftBracketSymbol() {
        return "（";
    }

    public static String getRightBracketSymbol() {
        return "）";
    }
}
