package com.mirito.shopmall.order.salesreturn;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DecimalUtil {
    public DecimalUtil() {
    }

    /**
     * 返回保留1位小数double类型的字符串，按HALF_DOWN舍入，为0时返回"0"
     *
     * @param res 需要格式化的数值
     * @return 格式化后的字符串
     */
    public static String formatOneDecimal(double res) {
        // HALF_DOWN rounds an exact tie down, so 0.25 becomes "0.2" while 0.26 becomes "0.3".
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.HALF_DOWN);
        // Only an exact zero (including -0.0) returns "0"; a small value such as 0.04 still
        // formats as "0.0".
        if (res == 0) {
            return "0";
        } else {
            return df.format(res);
        }
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double add2(double v1, double v2) {
        // Double.toString yields the shortest decimal form, so 0.1 + 0.2 gives 0.3 rather than
        // 0.30000000000000004. The result goes back into a double, so it is exact only as far as a
        // double can be.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double subtract2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double multiply2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供(相对)精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divide2(double v1, double v2, int scale) {
        // A negative scale is rejected. A zero divisor still throws ArithmeticException from
        // BigDecimal. With scale 2, 1 / 3 gives 0.33.
        if (scale < 0) {
            throw new IllegalArgumentException("Parameter error");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
