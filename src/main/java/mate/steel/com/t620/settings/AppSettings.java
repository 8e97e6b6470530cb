/*
 * Reads and writes app settings in shared preferences through two helpers: the alarm-sound and
 * floating-window flags go to the SPUtils file named preference, and the rest go through
 * PrefsUtils. Beans are stored as JSON text via Gson, and a null bean is stored as a freshly
 * constructed one. The stored clock offset and popup show time are read back to derive a corrected
 * timestamp and a timeout in seconds.
 */
package mate.steel.com.t620.settings;

import com.blankj.utilcode.util.SPUtils;

import mate.steel.com.t620.bean.app_info.AppBaseInfoBean;
import mate.steel.com.t620.http.bean.UserInfoBean;
import mate.steel.com.t620.utils.ApiConfig;
import com.blankj.utilcode.util.GsonUtils;
import mate.steel.com.t620.utils.PrefsUtils;

/**
 * 应用配置类的设置
 */
public class AppSettings {
    /**
     * 设置提示音
     *
     * @param open true=开，false=关
     */
    public static void setAlarmSoundOpen(boolean open) {
        SPUtils.getInstance("preference").put(
                "PER_KEY_APP_ALARM_SOUND_OPEN", open);
    }

    /**
     * 是否是开启浮动窗口
     *
     * @param open true=开，false=关
     */
    public static void setFloatingWindowOpen(boolean open) {
        SPUtils.getInstance("preference").put(
                "PER_KEY_FLOATING_WINDOW_OPEN", open);
    }

    public static boolean isFloatingWindowOpen() {
        return SPUtils.getInstance("preference").getBoolean(
                "PER_KEY_FLOATING_WINDOW_OPEN", false);
    }

    /**
     * 获取浮动窗口位置
     */
    public static int getFloatingWindowX() {
        return PrefsUtils.getInt("floatingWindowX", 0);
    }

    public static int getFloatingWindowY() {
        return PrefsUtils.getInt("floatingWindowY", 0);
    }


    /**
     * 获取显示时长
     */
    public static int getShowTimeSeconds() {
        String showTime = PrefsUtils.getString("showTime", "3");
        // Finds the stored label among ApiConfig.levelNames and returns the timeouts entry at the
        // same index, so the two arrays must stay aligned. A label with no match falls back to
        // index 2.
        for (int i = 0; i < ApiConfig.levelNames.length; i++) {
            if (ApiConfig.levelNames[i].equals(showTime)) {
                return ApiConfig.timeouts[i];
            }
        }
        return ApiConfig.timeouts[2];
    }

    public static String getShowTime() {
        String showTime = PrefsUtils.getString("showTime", "3");
        return showTime;
    }


    /**
     * 获取加上时间差后的当前时间戳
     */
    public static String getCurrentTimestamp() {
        // Both numbers are added as longs before the empty string turns the sum into text, so a
        // clock of 1000 and an offset of 250 give "1250", not "1000250".
        return System.currentTimeMillis() + getDifferenceTimestamp() + "";
    }

    private static long getDifferenceTimestamp() {
        return PrefsUtils.getLong("differenceTimestamp", 0l);
    }

    /**
     * 获取提示音状态
     *
     * @return true=开, false=关
     */
    public static boolean isAlarmSoundOpen() {
        // Defaults to on when never set, unlike the floating-window flag, which defaults to off.
        return SPUtils.getInstance("preference").getBoolean(
                "PER_KEY_APP_ALARM_SOUND_OPEN", true);
    }

    /**
     * 获取默认app配置信息
     */
    public static AppBaseInfoBean getAppBaseInfo() {
        // The default is an empty bean serialized to JSON, so with nothing stored this still
        // parses to a bean.
        String appBaseInfo = PrefsUtils.getString("appBaseInfo", GsonUtils.toJson(new AppBaseInfoBean()));
        return GsonUtils.fromJson(appBaseInfo, AppBaseInfoBean.class);
    }

    /**
     * 设置时间戳
     */
    public static void setDifferenceTimestamp(long timestamp) {
        PrefsUtils.putLong("differenceTimestamp", timestamp);
    }

    /**
     * 设置app 基本信息
     *
     * @param bean 基本信息
     */
    public static void setAppBaseInfo(AppBaseInfoBean bean) {
        // Storing an empty bean for null keeps the stored value parseable by getAppBaseInfo.
        PrefsUtils.putString("appBaseInfo", GsonUtils.toJson(bean == null ? new AppBaseInfoBean() : bean));
    }

    /**
     * 存储个人信息
     */
    public static void setUserInfo(UserInfoBean bean) {
        PrefsUtils.putString("userInfo", GsonUtils.toJson(bean == null ? new UserInfoBean() : bean));
    }

    /**
     * 存储弹出窗的显示时长
     */
    public static void setShowTime(String time) {
        PrefsUtils.putString("showTime", time);
    }


    public static void setFloatingWindowPosition(int x, int y) {
        PrefsUtils.putInt("floatingWindowX", x);
        PrefsUtils.putInt("floatingWindowY", y);
    }
}
