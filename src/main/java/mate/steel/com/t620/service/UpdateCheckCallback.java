package mate.steel.com.t620.service;

import com.liulishuo.okdownload.DownloadTask;

import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.appinfo.AppInfoApi;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.request.KeyedRequest;

/**
 * Gets the receiver's serial number on its first device info and when it changes: the update
 * server is asked then, with the serial in the request (devsn). A newer version it offers is
 * downloaded; a downloaded APK, new or already complete, goes to the main screen.
 */
class UpdateCheckCallback implements ResultCallback<String> {

    @Override
    public void onResult(String sn) {
        AppInfoApi.fetchAppInfo(new ResultCallback<KeyedRequest>() {
            @Override
            public void onResult(KeyedRequest request) {
                if (request.isSuccess()) {
                    UpdateUtils.downloadAppUpdate(new ResultCallback<DownloadTask>() {
                        @Override
                        public void onResult(DownloadTask task) {
                            PhoneStateManager.getInstance().getUpdateListener().onApkDownloaded(task);
                        }
                    });
                }
            }
        });
    }
}
