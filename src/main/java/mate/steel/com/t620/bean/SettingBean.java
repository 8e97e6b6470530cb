/*
 * Holds three alarm thresholds (high pressure, low pressure, high temperature) as ints and formats
 * them for display. Pressure values are kept in tenths and turned into a one-decimal string, while
 * temperature is used as is; the WithUnit getters pass values to the shared TyreManager instance
 * for unit formatting.
 */
package mate.steel.com.t620.bean;

import java.io.Serializable;

import mate.steel.com.t620.tyre.TyreManager;

/**
 * @className: SettingBean
 * @packageName: mate.steel.com.t620.bean
 */
public class SettingBean implements Serializable {
    // 高压门限
    private int maxAirValue;
    // 低压门限
    private int minAirValue;
    // 高温门限
    private int tpValue;

    public String getMaxAirStrValue() {
        // Integer division and remainder split the tenths: 32 gives "3.2", 105 gives "10.5".
        return maxAirValue / 10 + "." + maxAirValue % 10;
    }

    public int getMaxAirValue() {
        return maxAirValue;
    }

    public String getMaxAirValueWithUnit() {
        // Builds the same one-decimal string and parses it back, so 32 becomes 3.2f before
        // TyreManager adds the unit.
        float value = Float.parseFloat(maxAirValue / 10 + "." + maxAirValue % 10);
        return TyreManager.getInstance().formatAirPressure(value);
    }

    public String getMinAirStrValue() {
        return minAirValue / 10 + "." + minAirValue % 10;
    }

    public int getMinAirValue() {
        return minAirValue;
    }

    public String getMinAirValueWithUnit() {
        float value = Float.parseFloat(minAirValue / 10 + "." + minAirValue % 10);
        return TyreManager.getInstance().formatAirPressure(value);
    }

    public String getTpStrValue() {
        return tpValue + "";
    }

    public int getTpValue() {
        return tpValue;
    }

    public String getTpValueWithUnit() {
        return TyreManager.getInstance().formatTemperature(tpValue);
    }

    public void setMaxAirValue(int maxAirValue) {
        this.maxAirValue = maxAirValue;
    }

    public void setMinAirValue(int minAirValue) {
        this.minAirValue = minAirValue;
    }

    public void setTpValue(int tpValue) {
        this.tpValue = tpValue;
    }

    @Override
    public String toString() {
        return "SettingBean{" +
                "getMaxAirStrValue='" + getMaxAirStrValue() + '\'' +
                ", getMinAirStrValue='" + getMinAirStrValue() + '\'' +
                ", getTpStrValue='" + getTpStrValue() + '\'' +
                ", maxAirValue=" + maxAirValue +
                ", minAirValue=" + minAirValue +
                ", tpValue=" + tpValue +
                '}';
    }
}
