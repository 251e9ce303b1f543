// Stand-in for the host library's number formatting: no trailing ".0".
package com.yijiupilib.util;

import java.math.BigDecimal;

public class Tools {

    public static String formatDouble(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
