/*
 * Runs in the background to fetch a newer APK into a folder under the app base directory. It names
 * the target after the server version and the remote file's last-modified value and deletes every
 * other file there. It then either accepts an already completed download after an MD5 check or
 * starts the download with AppDownloadListener, which runs the same check when the download
 * completes. Both paths write the same preference keys, so readers of PER_KEY_APP_DOWN_COMPLETE
 * see one result either way.
 */
package mate.steel.com.t620.alarm;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;

import java.io.File;
import java.util.List;

import mate.steel.com.t620.R;
import mate.steel.com.t620.bean.app_info.AppBaseInfoBean;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.service.MyApplication;
import mate.steel.com.t620.utils.AppHelper;
import mate.steel.com.t620.utils.PrefsUtils;

final class AppDownloadTask implements Runnable {

    final AppBaseInfoBean bean;
    final ResultCallback callback;

    AppDownloadTask(AppBaseInfoBean appInfo, ResultCallback callback) {
        bean = appInfo;
        this.callback = callback;
    }

    @Override
    public synchronized void run() {
        final String newVersion = bean.getAppversionAndroid();
        // Nothing is touched when the server version is not newer than the installed one.
        if (!AppHelper.isNewerThanAppVersion(newVersion)) {
            return;
        }
        LogUtils.i("try update app, server version = " + newVersion + " , local version = " + AppUtils.getAppVersionName());
        String path = MyApplication.getAppBaseDir() + "/.t620_vietnam/";
        File directory = new File(path);
        String url = bean.getAndroidAppurl();
        if (url == null) {
            return;
        }
        long lastModified = AppHelper.getRemoteLastModified(url);
        // A zero result falls back to the last stored value, itself 0 if none was stored, which
        // keeps the file name stable between runs.
        if (lastModified == 0) {
            lastModified = PrefsUtils.getLong("androidAppurl_lastModified", lastModified);
        } else {
            PrefsUtils.putLong("androidAppurl_lastModified", lastModified);
        }
        // For example, version "2.1" with lastModified 42 gives "<app_name>_2.1_42.apk". A changed
        // remote file gets a new name and is fetched again.
        final String fileName = Utils.getApp().getString(R.string.app_name) + "_" + newVersion + "_" + lastModified + ".apk";
        boolean dirExists = FileUtils.createOrExistsDir(directory);
        if (dirExists) {
            List<File> files = FileUtils.listFilesInDir(directory);
            // Every file except the current target is deleted. A failed delete is only logged.
            for (File localFile : files) {
                if (!TextUtils.equals(fileName, localFile.getName())) {
                    try {
                        FileUtils.delete(localFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            DownloadListener downloadListener = new AppDownloadListener(this, directory, fileName);
            DownloadTask task = AppHelper.buildDownloadTask(url, directory, fileName);
            boolean isCompleted = StatusUtil.isCompleted(task);
            if (isCompleted) {
                boolean checkResult = UpdateUtils.verifyDownloadedApk(task);
                if (!checkResult) {
                    PrefsUtils.putBoolean("PER_KEY_APP_DOWN_COMPLETE", false);
                    PrefsUtils.putString("PER_KEY_APP_DOWN_PATH", "");
                    return;
                }
                PrefsUtils.putString("PER_KEY_APP_DOWN_PATH", directory.getAbsolutePath() + "/" + fileName);
                PrefsUtils.putString("PER_KEY_NEW_APP_VERSION", bean.getAppversionAndroid());
                PrefsUtils.putString("PER_KEY_NEW_APP_VERSION_MD5", bean.getAndroidAppMd5());
                PrefsUtils.putBoolean("PER_KEY_APP_DOWN_COMPLETE", true);
                if (callback != null) {
                    callback.onResult(task);
                }
            } else {
                // The flags are cleared before the download starts, so no earlier path stays
                // recorded while this download runs.
                PrefsUtils.putBoolean("PER_KEY_APP_DOWN_COMPLETE", false);
                PrefsUtils.putString("PER_KEY_APP_DOWN_PATH", "");
                AppHelper.runDownloadTask(task, downloadListener);
            }
        }
    }
}
