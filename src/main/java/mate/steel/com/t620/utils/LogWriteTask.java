package mate.steel.com.t620.utils;

import android.text.TextUtils;

final class LogWriteTask implements Runnable {
    final String fileName;
    final String logContent;

    LogWriteTask(String fileName, String logContent) {
        this.fileName = fileName;
        this.logContent = logContent;
    }

    @Override
    public void run() {
        // String literals are interned, so every "LOCK_INNER" block shares one monitor. That pairs
        // this append with the drain in LogFlushTask.
        synchronized ("LOCK_INNER") {
            String log = DeviceLogger.formatLogEntry(fileName, logContent, DeviceLogger.logTag);
            if (!TextUtils.isEmpty(log)) {
                DeviceLogger.pendingLog.append(log);
                DeviceLogger.scheduleFlush();
            }
        }

    }

}
