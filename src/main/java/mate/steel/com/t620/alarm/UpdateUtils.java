/*
 * Static helpers for app updates, limit pickers, layout sizing, alarm sounds and confirm dialogs.
 * Updates run AppDownloadTask in the background and validate files through verifyDownloadedApk and
 * checkFileMd5. Alarm playback is coordinated through the static alarmPlayer and the pending
 * lists, which playAlarms, stopAlarmSounds and AlarmQueueTask read and write together. Limit
 * ranges are rebuilt as integer lists on each call, and the formatted arrays keep the same index
 * order, so picker positions map back to values.
 */
package mate.steel.com.t620.alarm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mate.steel.com.t620.R;
import mate.steel.com.t620.bean.TireAlarmBean;
import mate.steel.com.t620.bean.app_info.AppBaseInfoBean;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.settings.AppSettings;
import mate.steel.com.t620.audio.AssetSequencePlayer;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.ui.NumberPickerView;
import mate.steel.com.t620.utils.AppHelper;
import mate.steel.com.t620.utils.FileMd5;

public class UpdateUtils {

    /**
     * Checks the finished file against the MD5 in AppSettings' base info. If that info is missing,
     * an empty MD5 is passed, which always fails. A failed check deletes the file, so callers only
     * need to clear their own stored state.
     */
    static boolean verifyDownloadedApk(DownloadTask task) {
        boolean checkResult;
        AppBaseInfoBean bean = AppSettings.getAppBaseInfo();
        checkResult = checkFileMd5(bean != null ? bean.getAndroidAppMd5() : "", task.getFile());
        if (!checkResult) {
            if (task.getFile() != null) {
                task.getFile().delete();
            }
            LogUtils.w("-----------文件MD5校验不通过----------");
            return false;
        }
        return true;
    }


    /**
     * Height is a share of screen height: 7.77% in portrait and 12.67% in landscape. For example,
     * 1920 px gives 149 or 243 after truncation. Any other orientation leaves the view's params
     * unchanged.
     */
    public static void adjustLayoutHeight(AppCompatActivity activity, View view) {
        int height = AppHelper.getScreenHeight();
        Configuration config = UpdateUtils.getConfiguration(activity);
        if (UpdateUtils.isPortrait(config)) {
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.0777f)));
        }
        if (UpdateUtils.isLandscape(config)) {
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.1267f)));
        }
    }

    /**
     * A value is valid when it falls in the range built below, so 8 and 40 are rejected for min
     * air.
     */
    public static boolean isValidMinAir(int minAir) {
        return buildMinAirValues().contains(minAir);
    }

    public static boolean isValidMaxAir(int maxAir) {
        return buildMaxAirValues().contains(maxAir);
    }

    /**
     * Min air runs 9..39 (31 entries), max air 26..60 (35 entries) and temperature 70..90 (21
     * entries).
     */
    public static List<Integer> buildMinAirValues() {
        List<Integer> values = new ArrayList<>();
        for (int i = 9; i <= 39; i++) {
            values.add(i);
        }
        return values;
    }

    public static List<Integer> buildMaxAirValues() {
        List<Integer> values = new ArrayList<>();
        for (int i = 26; i <= 60; i++) {
            values.add(i);
        }
        return values;
    }

    public static boolean isValidTpValue(int tp) {
        return buildTpValues().contains(tp);
    }

    public static List<Integer> buildTpValues() {
        List<Integer> values = new ArrayList<>();
        for (int i = 70; i <= 90; i++) {
            values.add(i);
        }
        return values;
    }

    public static Configuration getConfiguration(AppCompatActivity activity) {
        return activity.getResources().getConfiguration();
    }

    public static boolean isPortrait(Configuration config) {
        return Configuration.ORIENTATION_PORTRAIT == config.orientation;
    }

    public static boolean isLandscape(Configuration config) {
        return Configuration.ORIENTATION_LANDSCAPE == config.orientation;
    }

    public static void setBlackBackground(Activity activity) {
        activity.getWindow().getDecorView().setBackgroundResource(R.drawable.img_black_background);
    }

    /**
     * 校验文件 MD5
     */
    public static boolean checkFileMd5(String md5, File file) {
        // An empty expected MD5, or a missing or non-regular file, returns false without hashing.
        // The hex comparison ignores case, so upper and lower case values both match.
        if (TextUtils.isEmpty(md5) || file == null || !file.exists() || !file.isFile()) {
            return false;
        }
        String fileMd5 = FileMd5.md5Hex(file);
        LogUtils.i("校验MD5：" + md5 + "\n文件MD5：" + fileMd5);
        return md5.equalsIgnoreCase(fileMd5);
    }

    /**
     * App自动更新（下载新版本）
     */
    public static synchronized void downloadAppUpdate(ResultCallback<DownloadTask> callback) {
        // Returns at once. The version check, download, MD5 check and callback all happen inside
        // AppDownloadTask on the background executor, and the callback fires only for a verified
        // APK.
        AppBaseInfoBean bean = AppSettings.getAppBaseInfo();
        Runnable task = new AppDownloadTask(bean, callback);
        AppHelper.executeOnBackground(task);
    }


    public static boolean isPressureUpperLimit(String name) {
        return TextUtils.equals(name, "pressureUpperLimit");
    }

    public static boolean isPressureLowerLimit(String name) {
        return TextUtils.equals(name, "pressureLowerLimit");
    }

    public static boolean isTemperatureUpperLimit(String name) {
        return TextUtils.equals(name, "temperatureUpperLimit");
    }

    public static String[] maxAirValueStrings() {
        List<Integer> list = buildMaxAirValues();
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Index i holds the formatted form of range value i, scaled by 0.1 first; for example,
            // 26 becomes 2.6 before TyreManager formats it.
            array[i] = TyreManager.getInstance().formatAirPressure(list.get(i) * 0.1f);
        }
        return array;
    }

    public static String[] minAirValueStrings() {
        List<Integer> list = buildMinAirValues();
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = TyreManager.getInstance().formatAirPressure(list.get(i) * 0.1f);
        }
        return array;
    }

    public static String[] tpValueStrings() {
        List<Integer> list = buildTpValues();
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = "" + list.get(i);
        }
        return array;
    }

    public static void bindPickerValues(NumberPickerView picker, String type) {
        // For a known type, this fills the picker's labels, sets its maximum to the count minus
        // one (34 for max air), and selects the stored setting by its index, so max air 30 is
        // index 4. A stored value outside the range leaves the selection unchanged, and an unknown
        // type changes nothing.
        if (isPressureUpperLimit(type)) {
            String[] values = maxAirValueStrings();
            picker.setDisplayedValues(values);
            picker.setMaxValue(values.length - 1);
            int maxAirValue = TyreManager.getInstance().getSettings().getMaxAirValue();
            if (isValidMaxAir(maxAirValue)) {
                picker.setValue(buildMaxAirValues().indexOf(maxAirValue));
            }
        }

        if (isPressureLowerLimit(type)) {
            String[] values = minAirValueStrings();
            picker.setDisplayedValues(values);
            picker.setMaxValue(values.length - 1);
            int minAirValue = TyreManager.getInstance().getSettings().getMinAirValue();
            if (isValidMinAir(minAirValue)) {
                picker.setValue(buildMinAirValues().indexOf(minAirValue));
            }
        }

        if (isTemperatureUpperLimit(type)) {
            String[] values = tpValueStrings();
            picker.setDisplayedValues(values);
            picker.setMaxValue(values.length - 1);
            int tpValue = TyreManager.getInstance().getSettings().getTpValue();
            if (isValidTpValue(tpValue)) {
                picker.setValue(buildTpValues().indexOf(tpValue));
            }
        }
    }


    /**
     * These hold the latest alarm lists requested while a player was active. A newer request
     * overwrites them rather than queueing behind them, and AlarmQueueTask.canPlay replays them.
     */
    public static List<TireAlarmBean> pendingFirstAlarms;
    public static List<TireAlarmBean> pendingSecondAlarms;
    /**
     * Non-null while a sequence is active. It is cleared by stopAlarmSounds and by AlarmQueueTask
     * when playback completes, which lets playAlarms start a new player.
     */
    static AssetSequencePlayer alarmPlayer;

    /**
     * 报警提示
     */
    public static void playAlarms(List<TireAlarmBean> firstRound, List<TireAlarmBean> secondRound, ResultCallback<Boolean> callback) {
        // With alarm sound turned off, the request is dropped, not kept as pending.
        if (!AppSettings.isAlarmSoundOpen()) {
            return;
        }
        // A busy player only causes the lists to be recorded, and the running AlarmQueueTask
        // restarts playback with them.
        if (alarmPlayer != null) {
            pendingFirstAlarms = firstRound;
            pendingSecondAlarms = secondRound;
            return;
        }
        List<AssetFileDescriptor> firstQueue = openAlarmSounds(firstRound);
        List<AssetFileDescriptor> secondQueue = openAlarmSounds(secondRound);
        // Pending lists are cleared once their sounds are opened, so the new player does not
        // restart itself with the same alarms.
        pendingFirstAlarms = null;
        pendingSecondAlarms = null;
        AssetSequencePlayer task = new AlarmQueueTask(firstQueue, secondQueue, callback);
        alarmPlayer = task;
        task.start();
    }

    //根据轮胎位置和报警类型选择不同的报警声音
    public static List<AssetFileDescriptor> openAlarmSounds(List<TireAlarmBean> alarms) {
        // Returns null, not an empty list, for null or empty input. Each sound is the raw resource
        // named "alarm" + tire position + alarm type, so position 1 and type 2 give alarm12. A
        // sound that cannot be opened is logged and skipped, so the result can be shorter than the
        // input.
        if (alarms == null || alarms.isEmpty()) {
            return null;
        }
        List<AssetFileDescriptor> sounds = new ArrayList<>();
        Resources resources = Utils.getApp().getResources();
        String packageName = Utils.getApp().getPackageName();
        for (TireAlarmBean bean : alarms) {
            try {
                AssetFileDescriptor file = resources.openRawResourceFd(resources.getIdentifier("alarm" + bean.getTirePosition() + bean.getAlarmType().getType(), "raw", packageName));
                sounds.add(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sounds;
    }

    public static void stopAlarmSounds() {
        // Releases the player and frees the slot, leaving the pending lists as they are.
        if (alarmPlayer != null) {
            alarmPlayer.release();
            alarmPlayer = null;
        }
    }

    /**
     * Shortcut with the cancel button visible and no message click handler.
     */
    public static Dialog showDialog(Context context, int content, int cancel, int confirm, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        return showConfirmDialog(context, content, cancel, confirm, cancelListener, confirmListener, true, null);
    }

    public static Dialog showConfirmDialog(Context context, int content, int cancel, int confirm, View.OnClickListener cancelListener, View.OnClickListener confirmListener, boolean cancelVisiable, View.OnClickListener messageListener) {
        // The int arguments are string resource ids. The dialog is shown before it is returned, so
        // the caller can dismiss it later.
        final Dialog dialog = new ConfirmDialog(context, cancelVisiable, content, cancel, confirm, messageListener, cancelListener, confirmListener);
        dialog.show();
        return dialog;
    }
}
