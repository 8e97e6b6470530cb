/*
 * Builds the version screen and runs the log upload. setupViews wires a five-tap trigger on the
 * version text and the send-logs button. sendLogFeedback gathers the log and crash files, opens
 * the upload dialog and starts MailSender. onResult then closes that dialog and reports the
 * outcome in a toast. The dialog and the upload handle sit in fields, and the listeners built here
 * are given this activity.
 */
package mate.steel.com.t620.activity;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.List;

import io.reactivex.disposables.Disposable;
import mate.steel.com.t620.R;
import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.ui.ScreenLayoutHelper;
import mate.steel.com.t620.utils.MultiClickBinder;
import mate.steel.com.t620.utils.DevicePaths;
import mate.steel.com.t620.utils.MailSender;

/**
 * Shows the app version. Tapping the version 5 times offers to install the downloaded APK; the
 * send-logs action mails the device and crash logs, as attachments or one zip.
 */
public class VersionActivity extends BaseActivity implements MailSender.SendCallback {
    ApkDownloadDialog apkDownloadDialog;
    /**
     * Set by sendLogFeedback; onResult dismisses it only while it is still showing.
     */
    Dialog uploadDialog;
    /**
     * Holds what MailSender.send returned for the current upload.
     */
    Disposable uploadDisposable;

    @Override
    protected void setupViews() {
        UpdateUtils.setBlackBackground(this);
        setTitleRes(R.string.str_version_title);
        TextView versionView = findViewById(R.id.textVVersionName);
        versionView.setText(getString(R.string.str_version_name, AppUtils.getAppVersionName()));
        // Five taps on the version text run VersionDialogClickListener.
        new MultiClickBinder().bind(versionView, new VersionDialogClickListener(this), 5, true);
        findViewById(R.id.textVSendLogs).setOnClickListener(new SendLogsClickListener(this));
        ScreenLayoutHelper.layoutTitleBar(findViewById(R.id.actionBar));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version;
    }

    /**
     * The upload dialog stays until MailSender's callback answers; cancelling it (back key) stops
     * the sending, tapping its message only hides it.
     */
    final void sendLogFeedback() {
        // Log files come first, and crash files are appended to the same list, so both directories
        // go in one send.
        List<File> files = FileUtils.listFilesInDir(DevicePaths.getLogDirectory());
        files.addAll(FileUtils.listFilesInDir(DevicePaths.getCrashDirectory()));
        // The checkbox is read at send time, so changing it later doesn't affect this upload.
        boolean zip = ((CheckBox) findViewById(R.id.checkBZipLogs)).isChecked();
        uploadDialog = UpdateUtils.showConfirmDialog(this, R.string.str_version_uploading, R.string.strCancel,
                R.string.str_version_hide, null, null, false, new VersionDismissClickListener(this));
        uploadDialog.setOnCancelListener(new VersionCancelListener(this));
        // The subject is built from the device model name, the app version and the device serial.
        String subject = getString(R.string.str_version_mail_subject, DevicePaths.getDeviceModelName(),
                AppUtils.getAppVersionName(), TyreManager.getDeviceSn());
        String body = DeviceUtils.getModel() + ", Android " + DeviceUtils.getSDKVersionName();
        // This activity is the SendCallback, so its onResult closes the dialog and shows the
        // result.
        uploadDisposable = MailSender.getInstance().send(subject, body, files, zip, null, this);
    }

    @Override
    public void onResult(boolean isSuccessful) {
        // Checked because the user may already have closed or cancelled the dialog.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        // Both outcomes show a short toast, one for success and one for failure.
        ToastUtils.showShort(isSuccessful ? R.string.str_version_upload_success : R.string.str_version_upload_fail);
    }

    /**
     * Called when the sending starts; the result comes through onResult.
     */
    @Override
    public void onFinish() {
    }
}
