package mate.steel.com.t620.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device log behind DeviceStore: entries gather in pendingLog (LogWriteTask) and LogFlushTask
 * appends them once a second, on the log thread, to rotating <model>_DeviceLog-N.txt files in the
 * log directory. A file grows to MAX_FILE_SIZE, then N goes up; only the newest MAX_FILE_COUNT
 * files are kept.
 */
final class DeviceLogger {
    static final String logTag = "DeviceLog";
    private static final int MAX_FILE_SIZE = 1024 * 1024;
    private static final int MAX_FILE_COUNT = 5;
    private static final Pattern INDEX_PATTERN = Pattern.compile("-(\\d+)\\.txt$", Pattern.CASE_INSENSITIVE);

    static final StringBuilder pendingLog = new StringBuilder();
    static final Handler flushHandler;
    private static final Runnable flushTask = new LogFlushTask();
    private static boolean flushScheduled = false;
    static String logDirectory;

    static {
        HandlerThread thread = new HandlerThread("DeviceLogThread");
        thread.start();
        flushHandler = new Handler(thread.getLooper());
    }

    private DeviceLogger() {
    }

    /**
     * Called under "LOCK_INNER"; LogFlushTask keeps itself running once started.
     */
    static void scheduleFlush() {
        if (!flushScheduled) {
            flushScheduled = true;
            flushHandler.postDelayed(flushTask, 1000);
        }
    }

    static String formatLogEntry(String tag, String content, String logTag) {
        if (TextUtils.isEmpty(content)) return null;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        return time + " " + logTag + (TextUtils.isEmpty(tag) ? "" : "/" + tag) + ": " + content + "\n";
    }

    /**
     * The number N of a "...DeviceLog-N.txt" name, or -1.
     */
    static int parseLogIndex(String fileName) {
        Matcher m = INDEX_PATTERN.matcher(fileName == null ? "" : fileName);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    private static List<String> listLogFiles(String directory) {
        String[] names = new File(directory).list(new DeviceLogFileFilter());
        List<String> list = names == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names));
        Collections.sort(list, new LogFileNameComparator());
        return list;
    }

    /**
     * The newest log file, or the next one when count more characters would pass MAX_FILE_SIZE.
     */
    static String nextLogFileName(int count) {
        String directory = logDirectory;
        if (directory == null) return null;
        List<String> names = listLogFiles(directory);
        int index = 0;
        if (names.size() > 0) {
            String last = names.get(names.size() - 1);
            index = Math.max(parseLogIndex(last), 0);
            if (new File(directory, last).length() + count > MAX_FILE_SIZE) index++;
        }
        return directory + "/" + DevicePaths.getDeviceModelName() + "_DeviceLog-" + index + ".txt";
    }

    static boolean canWriteLog() {
        String directory = logDirectory;
        if (directory == null) return false;
        File dir = new File(directory);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Appends log to targetFile; a new file starts with the device info when known, and the
     * oldest files beyond MAX_FILE_COUNT are deleted.
     */
    static void writeLogFile(String log, String targetFile) throws IOException {
        if (targetFile == null) return;
        File file = new File(targetFile);
        boolean newFile = !file.exists();
        FileWriter writer = new FileWriter(file, true);
        try {
            DeviceStore.DevInfoProvider provider = DeviceStore.provider;
            if (newFile && provider != null) writer.write("DevInfo: " + provider.getDevInfo() + "\n");
            writer.write(log);
        } finally {
            writer.close();
        }
        if (newFile) {
            List<String> names = listLogFiles(file.getParent());
            for (int i = 0; i < names.size() - MAX_FILE_COUNT; i++) {
                new File(file.getParentFile(), names.get(i)).delete();
            }
        }
    }
}
