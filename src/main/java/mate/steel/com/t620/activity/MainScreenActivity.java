/*
 * Shows the live state of four tyres (pressure, temperature, warning icon and title) and keeps the
 * app's connection, update and disconnect prompts in step with that screen. On creation it starts
 * HandlerService, restores dialog and query flags from the saved bundle and registers for EventBus
 * events. Those events feed the view updates: tyre data, reset and unit-change events redraw the
 * tyres through updateTyreInfos and updateTyreView, which styles each tyre's text and icon
 * animation from its status flags. Connection flags drive the disconnect dialog, and a downloaded
 * file drives the update dialog. onSaveInstanceState writes the shared flags that handleSavedState
 * and setupViews read back after recreation.
 */
package mate.steel.com.t620.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import mate.steel.com.t620.R;
import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.bean.TyreInfoBean;
import mate.steel.com.t620.bean.TyreInfoCollection;
import mate.steel.com.t620.bean.app_info.AppBaseInfoBean;
import mate.steel.com.t620.bean.view.CarViewBean;
import mate.steel.com.t620.bean.view.TyreInfoViewBean;
import mate.steel.com.t620.connection2.AppLogger;
import mate.steel.com.t620.events.UnitChangeEvent;
import mate.steel.com.t620.events.TyresResetEvent;
import mate.steel.com.t620.events.FileHolder;
import mate.steel.com.t620.events.FlagHolder;
import mate.steel.com.t620.events.ObjectHolder;
import mate.steel.com.t620.features.FloatWindow;
import mate.steel.com.t620.service.HandlerService;
import mate.steel.com.t620.service.MyApplication;
import mate.steel.com.t620.service.PhoneStateManager;
import mate.steel.com.t620.settings.AppSettings;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.ui.EndlessImageFlasher;
import mate.steel.com.t620.ui.Flashable;
import mate.steel.com.t620.ui.ImageFlasher;
import mate.steel.com.t620.ui.ScreenLayoutHelper;
import mate.steel.com.t620.ui.TyreIconUtils;
import mate.steel.com.t620.ui.WheelImageAnimator;
import mate.steel.com.t620.ui.dialog.BaseDialog;
import mate.steel.com.t620.utils.PermissionUtils2;
import mate.steel.com.t620.utils.ScreenScale;
import mate.steel.com.t620.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainScreenActivity extends BaseActivity {


    /**
     * View holder built from contentView in setupViews; its tyreImageViews map is read with keys 1
     * to 4, so it is null until setupViews has run.
     */
    CarViewBean carBean;
    /**
     * Text views per tyre, keyed by the same 1 to 4 index as carBean.tyreImageViews so
     * updateTyreInfos can pair each tyre's text with its icon.
     */
    HashMap<Integer, TyreInfoViewBean> tyreViewBeans;

    /**
     * Created lazily on the first showDisconnectDialog call and reused afterwards; null means no
     * disconnect has been reported yet.
     */
    Dialog disconnectDialog;
    /**
     * Every delayed task of this screen is posted here, so onDestroy can drop all of them in a
     * single removeCallbacksAndMessages call.
     */
    Handler handler = new Handler();

    /**
     * Static, so isScreenResumed reports it without an instance; true from onResume until onPause
     * of the latest instance.
     */
    private static boolean resumed = false;

    /**
     * Makes loadInitialData query tyre status only once; it is saved and restored so a recreated
     * screen does not query again.
     */
    private boolean alreadyJudge = false;

    /**
     * Raised by a tyres-reset event and lowered on the next onResume.
     */
    private boolean resetting = false;

    /**
     * Only ever restored as true, because onSaveInstanceState always writes true; handleSavedState
     * uses it to skip the finish check on recreation, then clears it.
     */
    private boolean rotateScreen = false;

    /**
     * Captured in onSaveInstanceState and restored in handleSavedState so setupViews can re-show
     * the disconnect dialog after recreation.
     */
    private boolean disconnectDialogShowing = false;
    private BroadcastReceiver receiver = new MainScreenReceiver(this);
    private Intent serviceIntent;

    /**
     * Created once in setupViews; onSaveInstanceState and showDisconnectDialog call isShowing on
     * it without a null check, so they rely on setupViews having run.
     */
    private BaseDialog updateDialog;

    //应用内更新被用户取消
    boolean updateCancelled = false;

    boolean updateChecking = false;

    /**
     * Saved and restored like disconnectDialogShowing so the update prompt reappears after
     * recreation.
     */
    private boolean updateDialogShowing = false;

    /**
     * Set from a FileHolder event and saved as a Serializable; while it is null, showUpdateDialog
     * does nothing.
     */
    File apkFile;

    /**
     * May be null: checkAppUpdate and onStop check for that, but installDownloadedUpdate does not,
     * so completeAppUpdate needs it set.
     */
    AppUpdateManager appUpdateManager;

    /**
     * Results carrying this code are handled at once in onActivityResult; any other code is
     * forwarded after a delay.
     */
    final int updateRequestCode = 9001;

    /**
     * Unregistered in onStop whenever appUpdateManager exists.
     */
    InstallStateUpdatedListener installStateListener = new InstallStateListener(this);

    Runnable refreshRunnable = new ScheduleRunnable(this);

    Runnable pendingCheckTask = new LoadInitialDataRunnable(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Process-wide JVM property, readable anywhere in the same process through
        // System.getProperty and gone when the process ends.
        System.setProperty("GuideActivity_EXTRA_AREDY_OPEN", "1");
        // Uses request code 531, which onRequestPermissionsResult matches to start phone-state
        // listening once the permission is granted.
        requestPhonePermission();
        if (AppSettings.isFloatingWindowOpen()) {
            // Without permission to draw overlays, the user is sent to request it, and the
            // floating button is not shown on this pass.
            if (FloatWindow.canDrawOverlays()) {
                MyApplication.instance.overlay.showFloatingButton();//启动悬浮窗
            } else {
                FloatWindow.requestOverlayPermission(this);
            }
        }
    }

    @Override
    protected void setupViews() {
        // The layout is adjusted before the view holders below are built from the same
        // contentView.
        ScreenLayoutHelper.applyLayout(contentView);
        carBean = CarViewBean.getCarBean(contentView);
        tyreViewBeans = TyreInfoViewBean.getTyreInfoViewBeans(contentView);
        settingView.setVisibility(View.VISIBLE);
        settingView.setOnClickListener(this);
        // Must precede the re-show below and any later onSaveInstanceState, both of which read
        // updateDialog.
        initUpdateDialog();//更新弹窗
        // These flags come from handleSavedState, so dialogs that were open before a rotation are
        // shown again.
        if (disconnectDialogShowing) {
            showDisconnectDialog();
        }
        if (updateDialogShowing) {//用于屏幕切换的时候记录显示的弹窗
            showUpdateDialog();
        }
        // Listening starts here only if the permission is already held; otherwise it starts from
        // onRequestPermissionsResult after a grant.
        if (PermissionUtils2.hasPermissions(this, new String[]{
                Manifest.permission.READ_PHONE_STATE
        })) {
            //监听电话状态
            PhoneStateManager.getInstance()
                    .startListening(this);
        }
    }

    public void dismissUpdateDialog() {
        if (updateDialog != null && updateDialog.isShowing()) {//更新弹窗不为null，并且正在显示，则消失
            updateDialog.dismiss();
        }
    }

    @Override
    protected boolean isAutoFinishEnabled() {
        return false;
    }

    @Override
    protected boolean handleSavedState(Bundle savedInstanceState) {
        // Runs on every creation, including recreation after rotation, so the service is started
        // and the delayed startup task posted each time.
        final Intent intent = getIntent();
        startHandlerService();
        if (savedInstanceState != null) {
            // The keys, including the spelling "alredyJudge", must match those written in
            // onSaveInstanceState; an absent key reads as false.
            alreadyJudge = savedInstanceState.getBoolean("alredyJudge");
            rotateScreen = savedInstanceState.getBoolean("isRotateScreen");
            disconnectDialogShowing = savedInstanceState.getBoolean("dialogShowing");
            updateDialogShowing = savedInstanceState.getBoolean("isShowUpdateDialog");
            Serializable aFile = savedInstanceState.getSerializable("apkFile");
            // The instanceof check also filters out the null stored when no update file had
            // arrived.
            if (aFile instanceof File) {
                apkFile = (File) aFile;
            }

        }
        // On a fresh start the application may decide this screen should close; returning true
        // then reports that creation stopped here.
        if (!rotateScreen) {
            MyApplication mApp = (MyApplication) getApplication();
            if (mApp.shouldFinish(this)) {
                finish();
                return true;
            }
            UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction());
        }
        rotateScreen = false;
        // EventBus throws if the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.handleSavedState(savedInstanceState);
    }

    private void startHandlerService() {
        // The StartupDelayTask runs 300 ms later unless onDestroy clears the handler first.
        serviceIntent = new Intent(this, HandlerService.class);
        this.startService(serviceIntent);
        handler.postDelayed(new StartupDelayTask(this), 300L);
    }

    private void handleUsbIntent() {
        final Intent intent = getIntent();
        String extra = intent.getStringExtra("ExtraInfo");
        // Called on every onResume: when the launch intent's ExtraInfo equals the USB-attached
        // action string, the connection is restarted; any other or missing extra starts it
        // instead.
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(extra)) {
            long elapsedRealTime = SystemClock.elapsedRealtime();//开机到现在的毫秒数（手机睡眠(sleep)的时间也包括在内)
            if (elapsedRealTime < 2 * 60 * 1000) {
                ((MyApplication) getApplication()).restartConnection();
            } else {
                ((MyApplication) getApplication()).restartConnection();
            }
        } else {
            ((MyApplication) getApplication()).startConnection();
        }
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Every value written here is read back by handleSavedState under the same key.
        outState.putBoolean("alredyJudge", alreadyJudge);
        // Always true, so a restored bundle tells handleSavedState the screen is being recreated
        // rather than freshly opened.
        outState.putBoolean("isRotateScreen", true);
        // When no disconnect has occurred, the key is not written and restores as false.
        if (disconnectDialog != null) {
            disconnectDialogShowing = disconnectDialog.isShowing();
            outState.putBoolean("dialogShowing", disconnectDialogShowing);
        }
        updateDialogShowing = updateDialog.isShowing();
        outState.putBoolean("isShowUpdateDialog", updateDialogShowing);
        outState.putSerializable("apkFile", apkFile);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed so they do not outlive their window, then EventBus is unregistered
        // and every pending handler task is dropped.
        if (disconnectDialog != null) {
            disconnectDialog.dismiss();
        }
        dismissUpdateDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacksAndMessages(null);

        // Stops any running icon animators so they no longer touch the views.
        clearTyreImages();

        //清除标志
        updateCancelled = false;
        updateChecking = false;
    }

    private void clearTyreImages() {
        //清除四个轮胎Tag
        for (int i = 1; i < 5; i++) {
            if (carBean != null && carBean.tyreImageViews != null) {
                ImageView imageView = carBean.tyreImageViews.get(i);
                resetTyreImage(imageView);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 531 is the code used by requestPhonePermission.
            case 531:
                if (PermissionUtils2.allGranted(grantResults)) {
                    this.onPermissionGranted();// 获得了权限，执行所需进行的操作
                }
                if (PermissionUtils2.hasPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE
                })) {
                    //监听电话状态
                    PhoneStateManager.getInstance()
                            .startListening(this);
                }
                break;
        }
        ((MyApplication) getApplication()).onPermissionsResult();
    }

    private void onPermissionGranted() {
    }

    private void requestPhonePermission() {
        PermissionUtils2.requestPermissions(this, new String[]{
                Manifest.permission.READ_PHONE_STATE
        }, 531);
    }

    private void initUpdateDialog() {
        // Idempotent, so repeated setupViews calls keep the same dialog instance.
        if (updateDialog == null) {
            updateDialog = new UpdateConfirmDialog(this, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Runs on every resume, so the connection is started or restarted each time the screen
        // returns to the foreground.
        handleUsbIntent();
        if (resetting) {
            resetting = false;
        }
        contentView.getViewTreeObserver().addOnPreDrawListener(new TyreLayoutPreDrawListener(this));
    }

    /**
     * The flag is set even when the query is skipped, so only the first call per screen lifetime,
     * including restored state, sends a query.
     */
    final void loadInitialData() {  //自动查询胎压
        if (!alreadyJudge) {
            TyreManager.getInstance().queryStatus(new ActionFailedCallback(this));
        }
        alreadyJudge = true;
    }

    final void completeAppUpdate() {
        installDownloadedUpdate();
    }

    private void installDownloadedUpdate() {
        // Dereferences appUpdateManager without a check.
        appUpdateManager.completeUpdate();//下载完毕，安装更新
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (appUpdateManager != null) {
            // Any exception while unregistering is printed and swallowed, so onStop always
            // completes.
            try {
                appUpdateManager.unregisterListener(installStateListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onViewClicked(View v) {
        if (v == settingView) {
            startActivity(new Intent(MainScreenActivity.this,
                    SettingsActivity.class));
        }
    }

    final void showDisconnectDialog() {
        // Built once, with message and two button labels; the two listeners are bound to this
        // activity.
        if (disconnectDialog == null) {
            disconnectDialog = UpdateUtils.showDialog(MainScreenActivity.this,
                    R.string.descri_disconnecttion,
                    R.string.stringSettingsNo, R.string.stringSettingsYes,
                    new FinishClickListener(MainScreenActivity.this),
                    new ClosePopupClickListener(MainScreenActivity.this));
        }
        // The update dialog takes precedence: while it shows, the disconnect dialog is dismissed
        // instead of shown.
        if (!(updateDialog != null && updateDialog.isShowing())) {
            if (!disconnectDialog.isShowing() && !updateDialog.isShowing()) {
                disconnectDialog.show();
            }
        } else {
            disconnectDialog.dismiss();
        }
    }

    /**
     * Synchronized on the activity; a null map is treated as empty, which with fullUpdate true
     * shows placeholders for every tyre.
     */
    synchronized void updateTyreInfos(
            HashMap<Integer, TyreInfoBean> tyreInfos, boolean fullUpdate) {
        TyreInfoBean tyreInfo = null;

        if (tyreInfos == null) {
            tyreInfos = new HashMap<Integer, TyreInfoBean>();
        }
        boolean isAbnormal = false;
        HashMap<Integer, String> descriPressMap = new HashMap<>();
        // Visits keys 1 to 4, but no more than there are tyre images; with two images only tyres 1
        // and 2 are drawn.
        for (int index = 1; index < 5 && index < carBean.tyreImageViews.size() + 1;
                index++) {
            tyreInfo = tyreInfos.get(index);
            updateTyreView(tyreInfo, tyreViewBeans.get(index),
                    carBean.tyreImageViews.get(index), fullUpdate);
            if (tyreInfo != null && tyreInfo.isAbnormal()) {
                descriPressMap.put(index, tyreInfo.getStateDescri(this));
                isAbnormal = true;
            }
        }

        if (isAbnormal) {
            carBean.ivWarn.setVisibility(View.VISIBLE);
            titleView.setTextColor(ContextCompat.getColor(this,
                    R.color.color_fdd000));
            // Descriptions are joined in tyre order 2, 1, 4, 3; absent entries concatenate as
            // "null" and are then replaced with a space. With only tyre 1 abnormal, described as
            // "X", the text becomes " X  ".
            String mWarningMessage = descriPressMap.get(2) + descriPressMap.get(
                    1) + descriPressMap.get(4) + descriPressMap.get(3);
            // The title is rewritten only when the text differs.
            if (!mWarningMessage.replaceAll("null", " ")
                    .equals(titleView.getText())) {
                titleView.setText(mWarningMessage.replaceAll("null", " "));
            }
        } else {
            // With no abnormal tyre, the warning icon is hidden and the title cleared.
            carBean.ivWarn.setVisibility(View.GONE);
            titleView.setText(null);
        }
    }

    private void updateTyreView(TyreInfoBean tyreInfo,
            TyreInfoViewBean tyreInfoViewBean, ImageView tyreImageView,
            boolean fullUpdate) {

        // Every call first returns the tyre to a neutral state (animator stopped, gray icon,
        // default colours, all four texts visible, current units), so styling left from a previous
        // status never carries over.
        resetTyreImage(tyreImageView);
        tyreImageView.setImageResource(R.drawable.icon_carriage_wheel_normal_gray);
        tyreInfoViewBean.tvOtherDes.setText(null);
        tyreInfoViewBean.tvAirValue.setTextColor(ContextCompat.getColor(this,
                R.color.color_ffffff));
        tyreInfoViewBean.tvTpValue.setTextColor(ContextCompat.getColor(this,
                R.color.color_c9c9c9));
        tyreInfoViewBean.tvAirUnit.setVisibility(View.VISIBLE);
        tyreInfoViewBean.tvAirValue.setVisibility(View.VISIBLE);
        tyreInfoViewBean.tvTpUnit.setVisibility(View.VISIBLE);
        tyreInfoViewBean.tvTpValue.setVisibility(View.VISIBLE);

        tyreInfoViewBean.tvAirUnit.setText(
                TyreManager.getInstance().getApUnit());
        tyreInfoViewBean.tvTpUnit.setText(
                TyreManager.getInstance().getTpUnit());

        // Three cases follow: real data that is not masked shows values, fullUpdate without data
        // shows "_ _" placeholders, and anything else hides the texts.
        if (tyreInfo != null && !tyreInfo.isClearMask()) {

            tyreInfoViewBean.tvAirValue.setText(
                    TyreManager.getInstance().getAirText(tyreInfo));
            tyreInfoViewBean.tvTpValue.setText(
                    TyreManager.getInstance().getTemperatureText(tyreInfo));

            // Extra styling applies only to abnormal or short-invalid tyres; normal ones keep the
            // neutral look.
            if (tyreInfo.isAbnormal() || tyreInfo.isTyreShortInvalid()) {
                // Pressure turns red for any pressure, leak, long-invalid or low-power condition;
                // temperature turns red only when the temperature is abnormal.
                if (tyreInfo.isFastLeak() || tyreInfo.isHightAp()
                        || tyreInfo.isLowAp() || tyreInfo.isSlowLeak()
                        || tyreInfo.isTyreLongInvalid() || tyreInfo.isLowPower()) {
                    tyreInfoViewBean.tvAirValue.setTextColor(
                            ContextCompat.getColor(this,
                                    R.color.color_e60012));
                }
                if (tyreInfo.isTpAbnormal()) {
                    tyreInfoViewBean.tvTpValue.setTextColor(
                            ContextCompat.getColor(this,
                                    R.color.color_e60012));
                }

                // Long-invalid wins over low power: it shows "- -" alone.
                if (tyreInfo.isTyreLongInvalid()) {
                    tyreInfoViewBean.tvAirUnit.setVisibility(View.INVISIBLE);
                    tyreInfoViewBean.tvAirValue.setVisibility(View.VISIBLE);
                    tyreInfoViewBean.tvAirValue.setText("- -");
                    tyreInfoViewBean.tvTpUnit.setVisibility(View.INVISIBLE);
                    tyreInfoViewBean.tvTpValue.setVisibility(View.INVISIBLE);

                } else if (!tyreInfo.isFastLeak() && !tyreInfo.isHightAp()
                        && !tyreInfo.isLowAp() && !tyreInfo.isSlowLeak()
                        && !tyreInfo.isTpAbnormal() && tyreInfo.isLowPower()) {
                    tyreInfoViewBean.tvAirUnit.setVisibility(View.INVISIBLE);
                    tyreInfoViewBean.tvAirValue.setVisibility(View.VISIBLE);
                    tyreInfoViewBean.tvAirValue.setText("LO");
                    tyreInfoViewBean.tvTpUnit.setVisibility(View.INVISIBLE);
                    tyreInfoViewBean.tvTpValue.setVisibility(View.INVISIBLE);
                }

                // Icon priority: any pressure or temperature alarm flashes red and gray without
                // end; otherwise long-invalid, then low power (five flashes ending on red), then
                // short-invalid (a static small gray icon).
                if (tyreInfo.isFastLeak() || tyreInfo.isHightAp()
                        || tyreInfo.isLowAp() || tyreInfo.isSlowLeak()
                        || tyreInfo.isTpAbnormal()) {
                    // An animator of the same type stored under R.id.swtichAnimat is reused with
                    // new images; any other type is replaced and stored under that tag.
                    Flashable tag = TyreIconUtils.getAnimator(tyreImageView);
                    if (tag instanceof EndlessImageFlasher) {
                        EndlessImageFlasher anim = (EndlessImageFlasher) tag;
                        anim.setResIds(R.drawable.icon_carriage_wheel_aram_red,
                                R.drawable.icon_carriage_wheel_normal_gray);
                    } else {
                        tag = new EndlessImageFlasher(tyreImageView,
                                R.drawable.icon_carriage_wheel_aram_red,
                                R.drawable.icon_carriage_wheel_normal_gray);
                        tyreImageView.setTag(R.id.swtichAnimat, tag);
                    }
                    tag.start();
                } else if (tyreInfo.isTyreLongInvalid()) {
                    Flashable tag = TyreIconUtils.getAnimator(tyreImageView);
                    // Any animator of another type is replaced by a wheel animator.
                    if (!(tag instanceof WheelImageAnimator)) {
                        tag = new WheelImageAnimator(tyreImageView);
                        tyreImageView.setTag(R.id.swtichAnimat, tag);
                    }
                    tag.start();
                } else if (tyreInfo.isLowPower()) {
                    Flashable aniTag = TyreIconUtils.getAnimator(tyreImageView);
                    if (aniTag instanceof ImageFlasher) {
                        ImageFlasher anim = (ImageFlasher) aniTag;
                        anim.setResIds(R.drawable.icon_carriage_wheel_aram_red,
                                R.drawable.icon_carriage_wheel_normal_gray);
                        anim.setFinalResId(R.drawable.icon_carriage_wheel_aram_red);
                        anim.setCycleLimit(5);//设置闪烁次数
                    } else {

                        aniTag = new ImageFlasher(tyreImageView,
                                R.drawable.icon_carriage_wheel_aram_red,
                                R.drawable.icon_carriage_wheel_normal_gray,
                                5,
                                R.drawable.icon_carriage_wheel_aram_red);
                        tyreImageView.setTag(R.id.swtichAnimat, aniTag);
                    }
                    aniTag.start();
                } else if (tyreInfo.isTyreShortInvalid()) {
                    tyreImageView.setImageResource(R.drawable.icon_carriage_wheel_normal_small_gray);
                }
            }
        } else if (fullUpdate) {
            // Placeholders are drawn only when a full update has no data for this tyre.
            tyreInfoViewBean.tvAirValue.setText("_ _");
            tyreInfoViewBean.tvTpValue.setText("_ _");
        } else {
            tyreInfoViewBean.tvAirUnit.setVisibility(View.INVISIBLE);
            tyreInfoViewBean.tvAirValue.setVisibility(View.INVISIBLE);

            tyreInfoViewBean.tvTpUnit.setVisibility(View.INVISIBLE);
            tyreInfoViewBean.tvTpValue.setVisibility(View.INVISIBLE);
        }
        // Sizes are recomputed after every text change because they depend on the text shown.
        adjustTextSizes(tyreInfoViewBean);
    }

    void adjustTextSizes(TyreInfoViewBean tyreInfoViewBean) {
        if (tyreInfoViewBean != null) {

            // All sizes are pixel values taken from laid-out heights, which read as 0 before
            // layout, so the results mean something only once the views are measured.
            int airUnitTvH = ((View) tyreInfoViewBean.tvAirValue.getParent()).getHeight();
            if ("_ _".equals(tyreInfoViewBean.tvAirValue.getText())) {
                // The placeholder is drawn 8 px smaller than a value.
                airUnitTvH = airUnitTvH - 8;
            }
            // 横屏与竖屏的缩放比例不同
            float otherDesExtra = ScreenScale.getScaledWidth() * 1 / (ScreenScale.isLandscape() ? 300 : 512);
            // Adds the extra from the line above to the temperature parent's height; in portrait a
            // scaled width of 1024 adds 2 px.
            tyreInfoViewBean.tvOtherDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ((View) tyreInfoViewBean.tvTpValue.getParent()).getHeight()
                            + otherDesExtra);


            // 数据太长  缩小显示
            String content = tyreInfoViewBean.tvAirValue.getText().toString();
            // Text longer than three characters that would not fit the current width is shrunk to
            // height times 3 divided by length, in integer maths: a 60 px height and "123.4" give
            // 36 px.
            if (content.length() > 3) {
                if ((int) tyreInfoViewBean.tvAirValue.getPaint().measureText(content)
                        >= tyreInfoViewBean.tvAirValue.getWidth()) {
                    float txtSize = airUnitTvH * 3 / content.length();
                    tyreInfoViewBean.tvAirValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
                } else {
                    tyreInfoViewBean.tvAirValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, airUnitTvH);
                }
            } else {
                tyreInfoViewBean.tvAirValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, airUnitTvH);
            }

            TextView tvAirUnit = tyreInfoViewBean.tvAirUnit;
            // Each unit label is sized to its own height.
            tvAirUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAirUnit.getHeight());
            TextView tvTpUnit = tyreInfoViewBean.tvTpUnit;
            tvTpUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTpUnit.getHeight());


            int tempUnitTvH = ((View) tyreInfoViewBean.tvTpValue.getParent()).getHeight();
            if ("_ _".equals(tyreInfoViewBean.tvTpValue.getText())) {
                tempUnitTvH = tempUnitTvH - 8;
            }
            tyreInfoViewBean.tvTpValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempUnitTvH);
        }
    }

    private void resetTyreImage(ImageView imageView) {
        // Null-safe, because clearTyreImages may pass a missing key.
        if (imageView == null) {
            return;
        }
        TyreIconUtils.stopAnimator(imageView);
        imageView.setImageResource(R.drawable.icon_carriage_wheel_normal_gray);
    }

    /**
     * Delivered on the main thread, so the dialog can be shown directly; whether it appears is
     * decided by showUpdateDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenterUpdateEvent(FileHolder event) {
        if (event != null) {
            apkFile = event.file;
            showUpdateDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenterConnect(FlagHolder event) {
        if (event != null) {
            // A false flag reports a lost connection; a true flag closes the disconnect dialog if
            // it is open.
            if (!event.getFlag()) {
                showDisconnectDialog();
            } else {
                if (disconnectDialog != null && disconnectDialog.isShowing()) {
                    disconnectDialog.dismiss();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenterReSetting(TyresResetEvent event) {
        if (event != null) {
            // A null map with fullUpdate true resets all tyres to placeholders.
            updateTyreInfos(null, true);
            resetting = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenterChangeUnit(UnitChangeEvent event) {
        if (event != null) {
            // Redraws the current tyres so unit labels and value texts use the new units.
            updateTyreInfos(TyreManager.getInstance().getTyres(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReciverSettingInfo(ObjectHolder event) {
        if (event != null) {
            Object obj = event.getValue();
            // Only TyreInfoCollection values are drawn; any other value is ignored.
            if (obj != null && obj instanceof TyreInfoCollection) {
                updateTyreInfos((HashMap) obj, true);
            }
        }
    }

    public static boolean isScreenResumed() {
        return resumed;
    }

    private void showUpdateDialog() {
        // Requires a downloaded file and an existing dialog that is not already shown.
        if (apkFile != null) {
            if (updateDialog != null && !updateDialog.isShowing()) {

                String appversionAndroid = "";
                String appversionUpgradeType = "";
                // Without base info, both strings stay empty, so the version cannot match the
                // stored cancel and the type cannot force.
                AppBaseInfoBean appBaseInfoBean = AppSettings.getAppBaseInfo();
                if (appBaseInfoBean != null) {
                    appversionAndroid = appBaseInfoBean.getAppversionAndroid();
                    appversionUpgradeType = appBaseInfoBean.getAppversionUpgradeType();
                }

                //如果appversionUpgradeType=99 强制更新，直接显示， 不是的话走正常流程

                if (!"99".equals(appversionUpgradeType)
                        && PrefsUtils.getString("LAST_CANCEL_APP_UPDATE_VERSION", "null").equals(appversionAndroid)) {
                    return;
                } else {
                    boolean forceUpdate = "99".equals(appversionUpgradeType);
                    // Back and outside taps cannot dismiss the dialog; a forced update also loses
                    // its cancel and close buttons.
                    updateDialog.setCanceledOnTouchOutside(false);
                    updateDialog.setCancelable(false);
                    updateDialog.show();

                    if (forceUpdate) {
                        updateDialog.cancelButton.setVisibility(View.GONE);
                        updateDialog.buttonDivider.setVisibility(View.GONE);
                        updateDialog.closeButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the update flow's own code is handled here; RESULT_CANCELED sets updateCancelled,
        // which onDestroy clears.
        if (requestCode == updateRequestCode) {
            if (resultCode == RESULT_OK) {
                AppLogger.info("应用内更新成功");
            } else if (resultCode == RESULT_CANCELED) {
                AppLogger.info("应用内更新, 用户取消");
                updateCancelled = true;
            } else {
                AppLogger.info("应用内更新，遇到错误");
            }
        } else {
            // This delayed runnable is dropped if the activity is destroyed first, because
            // onDestroy clears handler.
            handler.postDelayed(new ActivityResultRunnable(this, requestCode, resultCode, data), 500);
        }
    }

    final void checkAppUpdate() {
        // The Play Core query runs only when a manager exists and the network is connected;
        // otherwise nothing happens.
        boolean connected = NetworkUtils.isConnected();
        AppLogger.debug(">>>>>>>>>>>>>>>>网络是否连接：" + connected);
        if (appUpdateManager != null && connected) {
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            //结果监听
            appUpdateInfoTask.addOnSuccessListener(new AppUpdateSuccessListener(this));
            appUpdateInfoTask.addOnFailureListener(new AppUpdateFailureListener(this));
            appUpdateInfoTask.addOnCompleteListener(new AppUpdateCompleteListener(this));
        }
    }

}
