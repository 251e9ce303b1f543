// Stand-in for the host's string helper.
package com.landingtech.tools.utils;

import java.math.BigDecimal;
import java.util.Locale;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String getCurrencySymbol() {
        return "¥";
    }

    public static String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    public static String d(double count) {
        return BigDecimal.valueOf(count).stripTrailingZeros().toPlainString();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
