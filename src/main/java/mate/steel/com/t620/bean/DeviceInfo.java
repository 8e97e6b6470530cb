/*
 * Decodes a 37-byte device-information response into software version, production time, serial
 * number and hardware version, and reports them through getDevInfo as a
 * DeviceStore.DevInfoProvider. getDeviceInfo never returns null: when the length or header check
 * fails, the fields keep their empty defaults. Inside the 30-byte payload a 0xFF byte marks a
 * field, or the rest of it, as absent, and getHexString turns byte runs into hex text.
 */
package mate.steel.com.t620.bean;

import android.text.TextUtils;

import mate.steel.com.t620.utils.AppHelper;
import mate.steel.com.t620.utils.CommandCodes;
import mate.steel.com.t620.utils.DeviceStore;

public class DeviceInfo implements DeviceStore.DevInfoProvider {
    /**
     * 软件版本 e.g. 1.05
     */
    public String softVersion = "";

    /**
     * 生产日期 eg：20181026134320
     */
    public String productionTime = "";

    /**
     * Production time parsed from its digit string; it only appears in toString and as the source
     * of productionTime.
     */
    private long timestamp;

    /**
     * 设备序列号
     */
    public String devSn = "";

    /**
     * 硬件版本 e.g. 1.01
     */
    public String hardwareVersion = "";

    /**
     * Needs exactly 37 bytes. Byte 4 must match deviceInfo[0] and byte 5 must be -86 (0xAA).
     * Otherwise an instance with all strings empty is returned. Payload bytes 6..35 are copied as
     * 30 bytes.
     */
    public static DeviceInfo getDeviceInfo(byte[] data) {
        DeviceInfo deviceInfo = new DeviceInfo();
        if (data != null && data.length == 37) {
            if (data[4] == CommandCodes.deviceInfo[0] && data[5] == -86) {
                // Payload layout: bytes 0-1 software version, 2-11 production time, 12-27 serial
                // number, 28-29 hardware version.
                byte[] devInfoData = new byte[30];
                System.arraycopy(data, 6, devInfoData, 0, devInfoData.length);
                //从软件版本开始，共计30字节
                if (devInfoData[0] != (byte) 0xFF) {
                    deviceInfo.softVersion = AppHelper.byteToHexString(devInfoData[0], false) + "." + AppHelper.byteToHexString(devInfoData[1], true);
                }

                //生产日期，10个字节
                String productionTime = getHexString(devInfoData, 2, 2 + 10);
                if (!TextUtils.isEmpty(productionTime)) {
                    // Long.parseLong accepts decimal digits only, so text holding A-F makes
                    // getDeviceInfo throw NumberFormatException instead of returning.
                    deviceInfo.timestamp = Long.parseLong(productionTime);
                    deviceInfo.productionTime = "" + deviceInfo.timestamp;
                }

                //设备序列号
                String devSn = getHexString(devInfoData, 12, 12 + 16);
                if (!TextUtils.isEmpty(devSn)) {
                    deviceInfo.devSn = devSn;
                }

                if (devInfoData[28] != (byte) 0xFF) {
                    deviceInfo.hardwareVersion = AppHelper.byteToHexString(devInfoData[28], false) + "." + AppHelper.byteToHexString(devInfoData[29], true);
                }
            }
        }
        return deviceInfo;
    }

    //拼接十六进制字符串，遇到0xFF停止
    private static String getHexString(byte[] data, int start, int end) {
        StringBuilder stringBuilder = new StringBuilder();
        // start must be above 0, so a range starting at 0 yields an empty string; the loop also
        // stops at the first 0xFF byte, so 0xFF at start leaves the field at its default.
        if (data != null && start > 0 && start < end && end <= data.length) {
            for (int i = start; i < end; i++) {
                if (data[i] != (byte) 0xFF) {
                    stringBuilder.append(AppHelper.byteToHexString(data[i], true));
                } else {
                    break;
                }
            }
        }
        //去除末尾的F
        String temp = stringBuilder.toString();
        // Only one trailing F character is removed; stringBuilder.length() equals temp.length() at
        // this point.
        if(temp.endsWith("F")){
            temp = temp.substring(0, stringBuilder.length() - 1);
        }
        return temp;
    }

    @Override
    public String getDevInfo() {
        return "sn(" + devSn + "),softVersion(" + softVersion + "),hardwareVersion(" + hardwareVersion + ")";
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "softVersion='" + softVersion + '\'' +
                ", productionTime='" + productionTime + '\'' +
                ", timestamp=" + timestamp +
                ", devSn='" + devSn + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                '}';
    }
}
