package mate.steel.com.t620.utils;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;

/**
 * The device log: lines and the frames sent and received go to the files DeviceLogger keeps
 * under the log directory; debug and log only go to logcat.
 */
public class DeviceStore {

    /**
     * Gives the receiver's info, written at the top of each new log file.
     */
    public interface DevInfoProvider {
        String getDevInfo();
    }

    static volatile DevInfoProvider provider;

    public static void init(Context context, String logDirectory) {
        saveLogDirectory(logDirectory);
        writeLog("------app start------ " + context.getPackageName() + " " + AppUtils.getAppVersionName());
    }

    /**
     * Later lines go to the new directory (it follows the language).
     */
    public static void saveLogDirectory(String logDirectory) {
        synchronized ("LOCK_INNER") {
            DeviceLogger.logDirectory = logDirectory;
        }
    }

    public static void setProvider(DevInfoProvider devInfoProvider) {
        provider = devInfoProvider;
    }

    public static void storeDeviceInfo(DevInfoProvider devInfoProvider) {
        setProvider(devInfoProvider);
        if (devInfoProvider != null) writeLog("DevInfo: " + devInfoProvider.getDevInfo());
    }

    public static void debug(Object... contents) {
        LogUtils.d(contents);
    }

    public static void log(String tag, String msg) {
        LogUtils.dTag(tag, msg);
    }

    public static void writeLog(String msg) {
        writeTagLog("", msg);
    }

    public static void writeTagLog(String tag, String msg) {
        DeviceLogger.flushHandler.post(new LogWriteTask(tag, msg));
    }

    /**
     * A frame written to (sent true) or read from the receiver, in hex.
     */
    public static void saveFrame(boolean sent, byte[] frame) {
        if (frame == null) return;
        writeTagLog(sent ? "send" : "receive", AppHelper.toHexString(frame, true));
    }
}
