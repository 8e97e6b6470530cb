package mate.steel.com.t620.utils;

import java.math.BigDecimal;

/**
 * Unit arithmetic for tyre values and screen scaling.
 */
public class UnitConverter {

    /**
     * Scales a value by a factor, e.g. 2.5 bar * 14.5 = 36.25 psi.
     */
    public static double convert(double value, double factor) {
        return value * factor;
    }

    /**
     * Divides a by b, rounded half up to the given number of decimals, e.g. 600 / 1000 = 0.6.
     */
    public static double divide(double a, double b, int scale) {
        return new BigDecimal(a).divide(new BigDecimal(b), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
