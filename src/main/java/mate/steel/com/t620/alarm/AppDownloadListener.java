/*
 * Receives okdownload events for the update APK started by AppDownloadTask and records the outcome
 * in preferences. Only progress, which is logged as offset/total, and task end do any work. All
 * other events are ignored. On a completed download it checks the APK's MD5, then either clears
 * the stored path and completion flag or stores the path, version, MD5 and flag and notifies the
 * owner's callback.
 */
package mate.steel.com.t620.alarm;

import com.blankj.utilcode.util.LogUtils;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.io.File;
import java.util.List;
import java.util.Map;

import mate.steel.com.t620.utils.PrefsUtils;

class AppDownloadListener implements DownloadListener {

    final AppDownloadTask owner;

    final File directory;
    final String fileName;

    AppDownloadListener(AppDownloadTask owner, File directory, String fileName) {
        this.owner = owner;
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    public void taskStart(DownloadTask task) {
    }

    @Override
    public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
    }

    @Override
    public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
    }

    @Override
    public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
    }

    @Override
    public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

    }

    @Override
    public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
    }

    @Override
    public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
        // Progress comes from the task's breakpoint info, which can be null, rather than from
        // increaseBytes. For example, it logs 524288/1048576 at the halfway point.
        BreakpointInfo breakpointInfo = task.getInfo();
        if (null != breakpointInfo) {
            LogUtils.d(Thread.currentThread() + " appUpdate", breakpointInfo.getTotalOffset() + "/" + breakpointInfo.getTotalLength());
        }
    }

    @Override
    public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        // Canceled, failed or other end causes leave the stored preferences unchanged.
        if (cause == EndCause.COMPLETED) {
            // A mismatch also deletes the file inside verifyDownloadedApk, so the cleared path
            // never refers to a failed file. The MD5 checked comes from AppSettings, while the
            // version and MD5 stored below come from the owner's bean.
            boolean checkResult = UpdateUtils.verifyDownloadedApk(task);
            if (!checkResult) {
                PrefsUtils.putString("PER_KEY_APP_DOWN_PATH", "");
                PrefsUtils.putBoolean("PER_KEY_APP_DOWN_COMPLETE", false);
                return;
            }
            // The path is rebuilt from the same directory and name AppDownloadTask chose, and the
            // four keys match those it writes for an already completed file.
            PrefsUtils.putString("PER_KEY_APP_DOWN_PATH", directory.getAbsolutePath() + "/" + fileName);
            PrefsUtils.putString("PER_KEY_NEW_APP_VERSION", owner.bean.getAppversionAndroid());
            PrefsUtils.putString("PER_KEY_NEW_APP_VERSION_MD5", owner.bean.getAndroidAppMd5());
            PrefsUtils.putBoolean("PER_KEY_APP_DOWN_COMPLETE", true);
            if (owner.callback != null) {
                owner.callback.onResult(task);
            }
        }
    }

}
