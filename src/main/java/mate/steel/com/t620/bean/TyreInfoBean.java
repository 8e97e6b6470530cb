/*
 * Holds one tyre's readings and decodes its state byte into alarm flags through bit masks. Setters
 * fill the fields. isAbnormal combines the alarm checks, and getStateDescri turns the position
 * into a localized place label.
 */
package mate.steel.com.t620.bean;

import android.content.Context;

import java.io.Serializable;

import mate.steel.com.t620.R;

/**
 * One tyre as read from the receiver's 8-byte tyre record.
 * State byte: bits 0-1 leak (1 fast, 2 slow), then in TireAlarmBean.AlarmType order bit 2 high
 * temperature, bit 3 low pressure, bit 4 high pressure, bit 5 sensor lost (long invalid), bit 6
 * low power; bit 7 sensor not heard for a short time (short invalid).
 */
public class TyreInfoBean implements Serializable {
    // 1 RF, 2 LF, 3 RR, 4 LR; -1 placeholder for no data
    private int position;
    private String sensorId;
    // bar
    private float airValue;
    private String airPressure;
    // deg C
    private String temperature;
    /**
     * Numeric temperature, kept alongside the text form.
     */
    private int temperatureValue;
    private byte state;
    /**
     * Stored only; nothing in this class changes these counts.
     */
    private int airValueDistortCount;
    private int temperatureValueDistortCount;
    // shown as if there were no data
    private boolean clearMask;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public float getAirValue() {
        return airValue;
    }

    public void setAirValue(float airValue) {
        this.airValue = airValue;
    }

    public void setAirPressure(String airPressure) {
        this.airPressure = airPressure;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public int getTemperatureValue() {
        return temperatureValue;
    }

    public void setTemperatureValue(int temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public int getAirValueDistortCount() {
        return airValueDistortCount;
    }

    public void setAirValueDistortCount(int airValueDistortCount) {
        this.airValueDistortCount = airValueDistortCount;
    }

    public int getTemperatureValueDistortCount() {
        return temperatureValueDistortCount;
    }

    public void setTemperatureValueDistortCount(int temperatureValueDistortCount) {
        this.temperatureValueDistortCount = temperatureValueDistortCount;
    }

    public boolean isClearMask() {
        return clearMask;
    }

    /**
     * Bits 0-1 hold a two-bit leak code: 1 means fast and 2 means slow. For example, state 0x05
     * gives 0x05 & 0x03 = 1, a fast leak. Code 3 matches neither leak check.
     */
    public boolean isFastLeak() {
        return (state & 0x03) == 0x01;
    }

    /**
     * Same two bits as isFastLeak; for example, 0x06 & 0x03 = 2 gives a slow leak.
     */
    public boolean isSlowLeak() {
        return (state & 0x03) == 0x02;
    }

    public boolean isTpAbnormal() {
        return (state & 0x04) != 0;
    }

    public boolean isLowAp() {
        return (state & 0x08) != 0;
    }

    public boolean isHightAp() {
        return (state & 0x10) != 0;
    }

    public boolean isTyreLongInvalid() {
        return (state & 0x20) != 0;
    }

    public boolean isLowPower() {
        return (state & 0x40) != 0;
    }

    /**
     * Bit 7 is the byte's sign bit, so a short-invalid state is negative. The mask still works:
     * (byte) 0x80 is -128, which widens to 0xFFFFFF80, and & 0x80 leaves 0x80, which is non-zero.
     */
    public boolean isTyreShortInvalid() {
        return (state & 0x80) != 0;
    }

    /**
     * Short invalid (bit 7) is left out, so a sensor that is silent only briefly doesn't count as
     * abnormal. For example, state 0x80 gives false, while 0xA0 gives true through bit 5.
     */
    public boolean isAbnormal() {
        return isFastLeak() || isSlowLeak() || isTpAbnormal() || isLowAp() || isHightAp()
                || isTyreLongInvalid() || isLowPower();
    }

    /**
     * The tyre's place, for the warning title.
     */
    public String getStateDescri(Context context) {
        int resId;
        // Any position other than 1 to 3, including the -1 placeholder, falls through to the
        // left-rear label.
        switch (position) {
            case 1:
                resId = R.string.descri_tyre_rf;
                break;
            case 2:
                resId = R.string.descri_tyre_lf;
                break;
            case 3:
                resId = R.string.descri_tyre_rb;
                break;
            default:
                resId = R.string.descri_tyre_lb;
                break;
        }
        // A trailing space is appended so that the warning text can follow directly.
        return context.getString(resId) + " ";
    }

    @Override
    public String toString() {
        // Leaves out the pressure text, the numeric temperature, the distortion counts and the
        // clear mask.
        return "TyreInfoBean{position=" + position + ", sensorId=" + sensorId + ", airValue="
                + airValue + ", temperature=" + temperature + ", state=" + state + "}";
    }
}
