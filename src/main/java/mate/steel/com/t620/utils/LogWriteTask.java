/*
 * Formats one tag and message with DeviceLogger.formatLogEntry and, when the result is not empty,
 * appends it to pendingLog and calls scheduleFlush, all under the lock LogFlushTask also takes.
 */
package mate.steel.com.t620.utils;

import android.text.TextUtils;

final class LogWriteTask implements Runnable {
    final String tag;
    final String logContent;

    LogWriteTask(String tag, String logContent) {
        this.tag = tag;
        this.logContent = logContent;
    }

    @Override
    public void run() {
        synchronized ("LOCK_INNER") {
            String log = DeviceLogger.formatLogEntry(tag, logContent, DeviceLogger.logTag);
            if (!TextUtils.isEmpty(log)) {
                DeviceLogger.pendingLog.append(log);
                DeviceLogger.scheduleFlush();
            }
        }

    }

}
