/*
 * Periodic flush of DeviceLogger's buffer: under the lock it shares with LogWriteTask, it takes
 * and clears pendingLog and picks the target file from the text's length. It then writes outside
 * the lock and posts itself again after one second.
 */
package mate.steel.com.t620.utils;

final class LogFlushTask implements Runnable {
    @Override
    public void run() {
        // Dropping any queued posts of this task first keeps only one run pending after the repost
        // at the end.
        DeviceLogger.flushHandler.removeCallbacks(this);
        String log;
        int count;
        String targetFile;
        // A string literal is a single interned object, so LogWriteTask's block on the same
        // literal takes the same lock.
        synchronized ("LOCK_INNER") {
            log = DeviceLogger.pendingLog.toString();
            count = log.length();
            DeviceLogger.pendingLog.delete(0, count);
            targetFile = DeviceLogger.nextLogFileName(count);
        }

        try {
            if (log != null && count > 0 && DeviceLogger.canWriteLog()) {
                DeviceLogger.writeLogFile(log, targetFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 每秒钟写一次
        DeviceLogger.flushHandler.postDelayed(this, 1000);
    }

}
