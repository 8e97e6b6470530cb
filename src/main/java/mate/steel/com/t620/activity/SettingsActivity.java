/*
 * Builds a settings screen that lists six tyre setting rows plus several switch and action rows,
 * and routes their clicks to stored preferences, confirmation dialogs, other settings screens or
 * TyreManager. setupViews builds the view holder and fills the values. initData requests the
 * device settings and sets both toggle icons. onResume refreshes the values from TyreManager's
 * cached settings. Each refresh ends by re-running the orientation layout, which sizes every row
 * in pixels from the screen size. Limit edits go out to MinMaxSettingsActivity and come back
 * through onActivityResult to TyreManager.setThreshold, and while registered on EventBus a true
 * FlagHolder triggers a new settings request.
 */
package mate.steel.com.t620.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Locale;

import mate.steel.com.t620.R;
import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.bean.SettingBean;
import mate.steel.com.t620.events.BooleanHolder;
import mate.steel.com.t620.events.FlagHolder;
import mate.steel.com.t620.features.FloatWindow;
import mate.steel.com.t620.service.MyApplication;
import mate.steel.com.t620.settings.AppSettings;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.ui.ScreenLayoutHelper;
import mate.steel.com.t620.utils.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself as the click listener for every row it wires up, so this class or BaseActivity
 * implements View.OnClickListener, and onViewClicked tells the rows apart by object identity.
 */
public class SettingsActivity extends BaseActivity {
    /**
     * Request code shared by all three limit rows. onActivityResult matches results against it, so
     * it must stay different from the 999 code also checked there.
     */
    int limitRequestCode = 1;
    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so its
     * delayed runnables run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Stores the choice before touching the icon and overlay, so a later updateSettingValues reads
     * back the same state it shows.
     */
    void setFloatingWindowEnabled(boolean enabled) {
        AppSettings.setFloatingWindowOpen(enabled);
        updateFloatingWindowIcon(enabled);
    }

    /**
     * When enabled this also shows the floating button, so every call from initData or
     * updateSettingValues with the setting on re-shows it. The icon and overlay always follow the
     * flag passed in, not the stored preference.
     */
    private void updateFloatingWindowIcon(boolean enabled) {
        if (enabled) {
            views.floatingWindowIcon.setBackgroundResource(R.drawable.icon_open_black);
            MyApplication.instance.overlay.showFloatingButton();
        } else {
            views.floatingWindowIcon.setBackgroundResource(R.drawable.icon_close_black);
            // Both the floating button and the floating window are hidden.
            MyApplication.instance.overlay.floatingButton.hide();
            MyApplication.instance.overlay.getFloatingWindow().hide();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs the orientation sizing for the new configuration, which moves the settings
        // column between beside and below the tyre list.
        applyConfigurationLayout(newConfig);
    }

    // Sizes are scaled from a 1024x600 reference screen.
    private void applyLandscapeLayout() {
        alignTireSettingsTitle();
        RelativeLayout.LayoutParams settingsLayoutLandParams = (RelativeLayout.LayoutParams) views.settingsContainer.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // removeRule exists only from API 17, so on older devices the BELOW rule from the
            // other orientation stays in place.
            settingsLayoutLandParams.removeRule(RelativeLayout.BELOW);
        }
        // RIGHT_OF and ALIGN_TOP place the settings column to the right of the tyre list, top
        // edges aligned.
        settingsLayoutLandParams.addRule(RelativeLayout.RIGHT_OF, R.id.llTireSettings);
        settingsLayoutLandParams.addRule(RelativeLayout.ALIGN_TOP, R.id.llTireSettings);
        views.settingsContainer.setLayoutParams(settingsLayoutLandParams);
        // Screen size in pixels from AppHelper. Every dimension below is value*width/1024 or
        // value*height/600, truncated to int.
        int width = AppHelper.getScreenWidth();
        int height = AppHelper.getScreenHeight();
        // On a 1280x720 screen offsetX = 29*1280/1024 = 36.25, giving 36, and offsetY = 6*720/600
        // = 7.2, giving 7.
        int offsetX = (int) ((29.0f * width) / 1024.0f);
        int offsetY = (int) ((6.0f * height) / 600.0f);
        AppHelper.setMargins(views.tireSettingsTitle, offsetX, offsetY, 0, offsetY);
        // 30*720/600 = 36 on a 720-high screen. The value is reused below as the height of both
        // switch icons.
        int txtSize1 = (int) ((30.0f * height) / 600.0f);
        AppHelper.setTextSizePx((TextView) views.tireSettingsTitle, txtSize1);
        int containerMargin = (int) ((30.0f * width) / 1024.0f);
        AppHelper.setMargins(views.tireSettingsContainer, 0, 0, containerMargin, 0);
        // Rows reuse the list's right margin as their left padding, so text starts the same
        // distance in as the list is inset.
        for (View itemContainer : views.itemContainers) {
            itemContainer.setPadding(containerMargin, 0, (int) ((16.0f * width) / 1024.0f), 0);
            AppHelper.setViewHeight(itemContainer, (int) ((63.0f * height) / 600.0f));
        }
        for (TextView itemName : views.itemNames) {
            // Names are held to one line in both orientations, so only the first line of a long
            // translation shows within the fixed width.
            itemName.setLines(1);
            AppHelper.setViewWidth(itemName, (int) ((230.0f * width) / 1024.0f));
            // English names get 28 units against 20 for every other locale, scaled by height.
            if (LanguageManager.getCurrentLocale().equals(Locale.ENGLISH)) {
                AppHelper.setTextSizePx(itemName, (int) ((28.0f * height) / 600.0f));
            } else {
                AppHelper.setTextSizePx(itemName, (int) ((20.0f * height) / 600.0f));
            }
        }
        for (TextView itemValue : views.itemValues) {
            AppHelper.setViewWidth(itemValue, (int) ((85.0f * width) / 1024.0f));
            // Compares the value text with the localized "forever" string, so it depends on
            // updateSettingValues having set the texts first. Only in English does a match shrink
            // the font from 23 to 16 units.
            if (getString(R.string.str_forever).equals(itemValue.getText()) && LanguageManager.getCurrentLocale().equals(Locale.ENGLISH)) {
                AppHelper.setTextSizePx(itemValue, (int) ((16.0f * height) / 600.0f));
            } else {
                AppHelper.setTextSizePx(itemValue, (int) ((23.0f * height) / 600.0f));
            }
            // Right gravity lines the values up against the icon.
            itemValue.setGravity(Gravity.RIGHT);
        }
        // Icons are square, with both sides taken from the height scale so they keep their shape
        // on wide screens.
        for (ImageView itemIcon : views.itemIcons) {
            int itemIconSize = (int) ((40.0f * height) / 600.0f);
            AppHelper.setViewHeight(itemIcon, itemIconSize);
            AppHelper.setViewWidth(itemIcon, itemIconSize);
        }
        for (View dive : views.dividers) {
            // At least 1px, since truncation gives 0 on screens shorter than 600px.
            AppHelper.setViewHeight(dive, Math.max(1, (int) ((1.0f * height) / 600.0f)));
        }
        // Shared sizes for the five switch and action rows: width 400/1024 of the screen width,
        // then 28/600 text, 10/600 bottom margin and 56/600 of the height. Despite its name,
        // topMargin is used as the row height.
        int targetViewWidth = (int) ((400.0f * width) / 1024.0f);
        int alarmSoundTextSize = (int) ((28.0f * height) / 600.0f);
        int switchMargin = (int) ((10.0f * height) / 600.0f);
        int topMargin = (int) ((56.0f * height) / 600.0f);

        AppHelper.setViewWidth(views.alarmSoundSwitch, targetViewWidth);
        AppHelper.setViewHeight(views.alarmSoundSwitch, topMargin);
        AppHelper.setTextSizePx(views.alarmSoundText, alarmSoundTextSize);
        AppHelper.setMargins(views.alarmSoundSwitch, 0, 0, 0, switchMargin);
        // Padding here uses density-based dpToPx, unlike the screen-scaled sizes around it.
        views.alarmSoundSwitch.setPadding(AppHelper.dpToPx(12.0f), 0, AppHelper.dpToPx(7.0f), 0);
        int switchViewSize = (int) ((60.0f * width) / 1024.0f);
        AppHelper.setViewWidth(views.alarmSoundIcon, switchViewSize);
        AppHelper.setViewHeight(views.alarmSoundIcon, txtSize1);

        AppHelper.setViewWidth(views.floatingWindowSwitch, targetViewWidth);
        AppHelper.setViewHeight(views.floatingWindowSwitch, topMargin);
        AppHelper.setTextSizePx(views.floatingWindowText, alarmSoundTextSize);
        AppHelper.setMargins(views.floatingWindowSwitch, 0, 0, 0, switchMargin);
        views.floatingWindowSwitch.setPadding(AppHelper.dpToPx(12.0f), 0, AppHelper.dpToPx(7.0f), 0);
        AppHelper.setViewWidth(views.floatingWindowIcon, switchViewSize);
        AppHelper.setViewHeight(views.floatingWindowIcon, txtSize1);

        AppHelper.setViewWidth(views.deviceCloseSoundItem, targetViewWidth);
        AppHelper.setViewHeight(views.deviceCloseSoundItem, topMargin);
        AppHelper.setTextSizePx((TextView) views.deviceCloseSoundItem, alarmSoundTextSize);
        AppHelper.setMargins(views.deviceCloseSoundItem, 0, 0, 0, switchMargin);

        AppHelper.setViewWidth(views.tireMatchItem, targetViewWidth);
        AppHelper.setViewHeight(views.tireMatchItem, topMargin);
        AppHelper.setTextSizePx((TextView) views.tireMatchItem, alarmSoundTextSize);
        AppHelper.setMargins(views.tireMatchItem, 0, 0, 0, switchMargin);

        AppHelper.setViewWidth(views.versionItem, targetViewWidth);
        AppHelper.setViewHeight(views.versionItem, topMargin);
        AppHelper.setTextSizePx((TextView) views.versionItem, alarmSoundTextSize);
        AppHelper.setMargins(views.versionItem, 0, 0, 0, switchMargin);

        // In landscape the reset row gets no bottom margin. Portrait gives it 24/1024 of the
        // height.
        AppHelper.setViewWidth(views.resetContainer, targetViewWidth);
        AppHelper.setViewHeight(views.resetContainer, topMargin);
        AppHelper.setTextSizePx((TextView) views.resetItem, alarmSoundTextSize);
        AppHelper.setTextSizePx((TextView) views.multiLanguageItem, alarmSoundTextSize);
        AppHelper.setMargins(views.resetContainer, 0, 0, 0, 0);
    }

    /**
     * BELOW keeps the tyre list under its title in both orientations.
     */
    private void alignTireSettingsTitle() {
        // addRule stores one anchor per verb, so calling this on every layout pass keeps a single
        // BELOW rule rather than stacking them.
        RelativeLayout.LayoutParams tireSettingBottomParams = (RelativeLayout.LayoutParams) views.tireSettingsContainer.getLayoutParams();
        tireSettingBottomParams.addRule(RelativeLayout.BELOW, R.id.textVTireSettings);
        views.tireSettingsContainer.setLayoutParams(tireSettingBottomParams);
    }

    // Sizes are scaled from a 768x1024 reference screen.
    private void applyPortraitLayout() {
        alignTireSettingsTitle();
        RelativeLayout.LayoutParams settingsLayoutPortParams = (RelativeLayout.LayoutParams) views.settingsContainer.getLayoutParams();
        // Clears the landscape RIGHT_OF and ALIGN_TOP rules before adding BELOW. Below API 17 they
        // cannot be removed and remain alongside BELOW.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settingsLayoutPortParams.removeRule(RelativeLayout.RIGHT_OF);
            settingsLayoutPortParams.removeRule(RelativeLayout.ALIGN_TOP);
        }
        settingsLayoutPortParams.addRule(RelativeLayout.BELOW, R.id.llTireSettings);
        views.settingsContainer.setLayoutParams(settingsLayoutPortParams);
        int width = AppHelper.getScreenWidth();
        int height = AppHelper.getScreenHeight();
        // On an 800x1280 portrait screen, left padding is 29*800/768 = 30.2, giving 30, and row
        // height is 63*1280/1024 = 78.75, giving 78.
        for (View itemContainer : views.itemContainers) {
            itemContainer.setPadding((int) ((29.0f * width) / 768.0f), 0, (int) ((16.0f * width) / 768.0f), 0);
            AppHelper.setViewHeight(itemContainer, (int) ((63.0f * height) / 1024.0f));
        }
        for (TextView itemName : views.itemNames) {
            itemName.setLines(1);
            AppHelper.setViewWidth(itemName, (int) ((320.0f * width) / 768.0f));
            if (LanguageManager.getCurrentLocale().equals(Locale.ENGLISH)) {
                AppHelper.setTextSizePx(itemName, (int) ((28.0f * height) / 1024.0f));
            } else {
                AppHelper.setTextSizePx(itemName, (int) ((20.0f * height) / 1024.0f));
            }
        }
        for (TextView itemValue : views.itemValues) {
            // Portrait values are wider (217/768 of the width) and always use size 23, with no
            // check for the "forever" label.
            AppHelper.setViewWidth(itemValue, (int) ((217.0f * width) / 768.0f));
            AppHelper.setTextSizePx(itemValue, (int) ((23.0f * height) / 1024.0f));
            itemValue.setGravity(Gravity.RIGHT);
        }
        for (ImageView itemIcon : views.itemIcons) {
            int itemIconSize = (int) ((40.0f * height) / 1024.0f);
            AppHelper.setViewHeight(itemIcon, itemIconSize);
            AppHelper.setViewWidth(itemIcon, itemIconSize);
        }
        for (View dive : views.dividers) {
            // At least 1px, since truncation gives 0 on screens shorter than 1024px.
            AppHelper.setViewHeight(dive, Math.max(1, (int) ((1.0f * height) / 1024.0f)));
        }
        // Registers a SettingsPreDrawListener, built with this activity, on the tyre list's view
        // tree observer, so it runs before that tree is next drawn.
        views.tireSettingsContainer.getViewTreeObserver().addOnPreDrawListener(new SettingsPreDrawListener(this));
        int alarmSoundTextHeight = (int) ((56.0f * height) / 1024.0f);
        int alarmSoundTextSize = (int) ((28.0f * height) / 1024.0f);
        int switchMargin = (int) ((10.0f * height) / 1024.0f);
        // The title is indented by the same 29/768 as the rows and gets 12/1024 of the height
        // above and below.
        AppHelper.setMargins(views.tireSettingsTitle, (int) ((29.0f * width) / 768.0f), (int) ((12.0f * height) / 1024.0f), 0, (int) ((12.0f * height) / 1024.0f));
        AppHelper.setTextSizePx((TextView) views.tireSettingsTitle, (int) ((30.0f * height) / 1024.0f));
        // The bottom margin sets the gap between the tyre list and the settings column stacked
        // under it.
        AppHelper.setMargins(views.tireSettingsContainer, 0, 0, 0, (int) ((36.0f * height) / 1024.0f));
        AppHelper.setViewHeight(views.alarmSoundSwitch, alarmSoundTextHeight);
        AppHelper.setTextSizePx(views.alarmSoundText, alarmSoundTextSize);
        AppHelper.setMargins(views.alarmSoundSwitch, 0, 0, 0, switchMargin);
        // The switch rows use the rows' 29/768 left padding on both sides, so their text lines up
        // with the tyre rows above.
        int commTextMargin = (int) ((29.0f * width) / 768.0f);
        views.alarmSoundSwitch.setPadding(commTextMargin, 0, commTextMargin, 0);
        int alarmSoundSwitchSize = (int) ((60.0f * width) / 768.0f);
        AppHelper.setViewWidth(views.alarmSoundIcon, alarmSoundSwitchSize);
        AppHelper.setViewHeight(views.alarmSoundIcon, (int) ((30.0f * height) / 1024.0f));
        AppHelper.setViewHeight(views.floatingWindowSwitch, alarmSoundTextHeight);
        AppHelper.setTextSizePx(views.floatingWindowText, alarmSoundTextSize);
        AppHelper.setMargins(views.floatingWindowSwitch, 0, 0, 0, switchMargin);
        views.floatingWindowSwitch.setPadding(commTextMargin, 0, commTextMargin, 0);
        AppHelper.setViewWidth(views.floatingWindowIcon, alarmSoundSwitchSize);
        AppHelper.setViewHeight(views.floatingWindowIcon, (int) ((30.0f * height) / 1024.0f));
        AppHelper.setViewHeight(views.deviceCloseSoundItem, alarmSoundTextHeight);
        AppHelper.setTextSizePx((TextView) views.deviceCloseSoundItem, alarmSoundTextSize);
        AppHelper.setMargins(views.deviceCloseSoundItem, 0, 0, 0, switchMargin);
        AppHelper.setViewHeight(views.tireMatchItem, alarmSoundTextHeight);
        AppHelper.setTextSizePx((TextView) views.tireMatchItem, alarmSoundTextSize);
        AppHelper.setMargins(views.tireMatchItem, 0, 0, 0, switchMargin);
        AppHelper.setViewHeight(views.versionItem, alarmSoundTextHeight);
        AppHelper.setTextSizePx((TextView) views.versionItem, alarmSoundTextSize);
        AppHelper.setMargins(views.versionItem, 0, 0, 0, switchMargin);
        AppHelper.setViewHeight(views.resetContainer, alarmSoundTextHeight);
        AppHelper.setTextSizePx((TextView) views.resetItem, alarmSoundTextSize);
        AppHelper.setTextSizePx((TextView) views.multiLanguageItem, alarmSoundTextSize);
        AppHelper.setMargins(views.resetContainer, 0, 0, 0, (int) ((height * 24.0f) / 1024.0f));
    }

    /**
     * Null until setupViews runs. initData, onConfigurationChanged and every update and layout
     * method dereference it, so none of them may run before setupViews.
     */
    SettingViews views;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    /**
     * An inner class, so its initializers and constructor call the activity's findViewById and
     * getString. It must be built after the layout from getLayoutId is in place, or the lookups
     * find nothing.
     */
    class SettingViews {
        /**
         * Field initializers run before the constructor body, so tireSettingsContainer is already
         * looked up when the rows are inflated into it.
         */
        View tireSettingsTitle = findViewById(R.id.textVTireSettings);
        LinearLayout tireSettingsContainer = findViewById(R.id.llTireSettings);

        /**
         * Parallel arrays indexed by row position 0 to 5, in the order of the name list built in
         * the constructor.
         */
        View[] items;
        View[] itemContainers;
        TextView[] itemNames;
        TextView[] itemValues;
        ImageView[] itemIcons;
        View[] dividers;

        View pressureUnitItem;
        View pressureMaxItem;
        View pressureMinItem;
        View temperatureUnitItem;
        View temperatureMaxItem;
        View stayTimeItem;

        TextView pressureUnitValue;
        TextView pressureMaxValue;
        TextView pressureMinValue;
        TextView temperatureUnitValue;
        TextView temperatureMaxValue;
        TextView stayTimeValue;


        View settingsContainer;

        View alarmSoundSwitch;
        TextView alarmSoundText;
        ImageView alarmSoundIcon;

        View floatingWindowSwitch;
        TextView floatingWindowText;
        ImageView floatingWindowIcon;

        View deviceCloseSoundItem;
        View tireMatchItem;
        View versionItem;
        LinearLayout resetContainer;
        View resetItem;
        View multiLanguageItem;

        public SettingViews() {
            // This order fixes the index mapping used below: 0 pressure unit, 1 pressure max, 2
            // pressure min, 3 temperature unit, 4 temperature max, 5 stay time. Reordering or
            // adding a name means updating both assignment blocks and the array sizes follow from
            // its length.
            String[] itemNames = new String[]{
                    getString(R.string.stringSettingsPressureUnit),
                    getString(R.string.stringSettingsPressureMax),
                    getString(R.string.stringSettingsPressureMin),
                    getString(R.string.stringSettingsTemperatureUnit),
                    getString(R.string.stringSettingsTemperatureMax),
                    getString(R.string.stringSettingsStayTime)
            };
            int length = itemNames.length;
            items = new View[length];
            itemContainers = new View[length];
            this.itemNames = new TextView[length];
            itemValues = new TextView[length];
            itemIcons = new ImageView[length];
            dividers = new View[length];

            for (int i = 0; i < length; i++) {
                // Each row is inflated from the shared item layout and appended, so rows appear on
                // screen in name order.
                View item = View.inflate(tireSettingsContainer.getContext(), R.layout.layout_include_tire_settings_item, null);
                items[i] = item;
                tireSettingsContainer.addView(item);
                // The whole row is clickable. onViewClicked matches it against the named fields
                // assigned after the loop.
                item.setOnClickListener(SettingsActivity.this);
                itemContainers[i] = item.findViewById(R.id.linearLayout);
                TextView textView = item.findViewById(R.id.textVName);
                this.itemNames[i] = textView;
                textView.setText(itemNames[i]);
                itemValues[i] = item.findViewById(R.id.textVValue);
                itemIcons[i] = item.findViewById(R.id.imageView);
                View divider = item.findViewById(R.id.idDivider);
                dividers[i] = divider;
                // Only the last row hides its divider, so six rows show five separators. The
                // hidden one is still sized by the layout passes.
                if (i < length - 1) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
            }

            pressureUnitItem = items[0];
            pressureMaxItem = items[1];
            pressureMinItem = items[2];
            temperatureUnitItem = items[3];
            temperatureMaxItem = items[4];
            stayTimeItem = items[5];

            pressureUnitValue = itemValues[0];
            pressureMaxValue = itemValues[1];
            pressureMinValue = itemValues[2];
            temperatureUnitValue = itemValues[3];
            temperatureMaxValue = itemValues[4];
            stayTimeValue = itemValues[5];

            settingsContainer = findViewById(R.id.llSettingsContainer);


            alarmSoundSwitch = findViewById(R.id.idIncludeAlarmSoundSwitchVehicleMachine);
            // Both switch rows include the same layout, so the text and icon are looked up inside
            // each include to get the right pair.
            alarmSoundText = alarmSoundSwitch.findViewById(R.id.textVSwitch);
            alarmSoundText.setText(R.string.stringSettingsAppAlarmSound);
            alarmSoundIcon = alarmSoundSwitch.findViewById(R.id.imageVSwitch);
            alarmSoundIcon.setOnClickListener(SettingsActivity.this);


            floatingWindowSwitch = findViewById(R.id.idIncludeFloatingWindowSwitch);
            floatingWindowText = floatingWindowSwitch.findViewById(R.id.textVSwitch);
            floatingWindowText.setText(R.string.stringSettingsFloatingWindow);
            floatingWindowIcon = floatingWindowSwitch.findViewById(R.id.imageVSwitch);
            floatingWindowIcon.setOnClickListener(SettingsActivity.this);


            deviceCloseSoundItem = findViewById(R.id.textVAlarmSoundDeviceClose);
            tireMatchItem = findViewById(R.id.textVTireMatch);
            versionItem = findViewById(R.id.textVVersion);
            resetContainer = findViewById(R.id.linearLayoutReset);
            resetItem = findViewById(R.id.textVReset);
            multiLanguageItem = findViewById(R.id.textVMultiLanguage);
            // These action rows, plus the two switch icons above, are the other click targets
            // onViewClicked checks.
            deviceCloseSoundItem.setOnClickListener(SettingsActivity.this);
            tireMatchItem.setOnClickListener(SettingsActivity.this);
            resetItem.setOnClickListener(SettingsActivity.this);
            versionItem.setOnClickListener(SettingsActivity.this);
            multiLanguageItem.setOnClickListener(SettingsActivity.this);
        }
    }


    @Override
    protected void initData() {
        // Device values arrive later through SettingsSaveCallback. The two toggles are set right
        // away from stored preferences.
        setTitleRes(R.string.title_setting);
        requestSettings();
        updateAlarmSoundIcon(AppSettings.isAlarmSoundOpen());
        updateFloatingWindowIcon(AppSettings.isFloatingWindowOpen());
    }

    @Override
    protected void setupViews() {
        // The view holder must exist before updateSettingValues(null), which fills only the units,
        // the stay time and the toggles. The limit texts wait for a SettingBean.
        UpdateUtils.setBlackBackground(this);
        views = new SettingViews();
        updateSettingValues(null);
    }

    void setAlarmSoundEnabled(boolean enabled) {
        AppSettings.setAlarmSoundOpen(enabled);
        updateAlarmSoundIcon(enabled);
        // Turning the sound off also calls UpdateUtils.stopAlarmSounds. Turning it on starts
        // nothing here.
        if (!enabled) {
            UpdateUtils.stopAlarmSounds();
        }
    }

    private void updateAlarmSoundIcon(boolean enabled) {
        if (enabled) {
            views.alarmSoundIcon.setBackgroundResource(R.drawable.icon_open_black);
        } else {
            views.alarmSoundIcon.setBackgroundResource(R.drawable.icon_close_black);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getSettings may return null, which the limit rows test for. In that case only the
        // locally derived values and the layout are refreshed.
        updateSettingValues(TyreManager.getInstance().getSettings());
    }

    final void requestSettings() {
        // Each call passes a new SettingsSaveCallback holding this activity. It is called from
        // initData and from every true FlagHolder event.
        TyreManager.getInstance().requestSettings(new SettingsSaveCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled limit screen sends nothing to the device.
        if (requestCode == limitRequestCode && resultCode == RESULT_OK) {
            applyLimitResult(data);
        }
        // Request code 999 is handled half a second later on the main handler, with the original
        // code, result and intent passed to SettingsActivityResultRunnable. This check is
        // independent of the limit check above.
        if (999 == requestCode)
            handler.postDelayed(new SettingsActivityResultRunnable(this, requestCode, resultCode, data), 500L);
    }


    private void applyLimitResult(Intent data) {
        // The result must carry exactly three ints under "setLimit". A missing or differently
        // sized array is ignored. The ints go to setThreshold in order, and the array also goes to
        // SettingValueCallback.
        int[] setLimit = data.getIntArrayExtra("setLimit");
        if (setLimit != null && setLimit.length == 3) {
            TyreManager.getInstance().setThreshold(setLimit[0], setLimit[1], setLimit[2], new SettingValueCallback(this, setLimit));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenterConnect(FlagHolder flagHolder) {
        // Null events and false flags are ignored. Only a true flag re-requests settings, and
        // ThreadMode.MAIN delivers it on the UI thread.
        if (flagHolder == null)
            return;
        if (flagHolder.getFlag()) {
            requestSettings();
        }
    }

    @Override
    protected boolean handleSavedState(Bundle savedInstanceState) {
        // The guard matters because EventBus throws if a subscriber that is already registered
        // registers again. The subscription lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.handleSavedState(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy matches the registration in handleSavedState, so the bus
        // holds no reference to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    void updateSettingValues(SettingBean settingBean) {
        // Units and the stay-time label come from TyreManager and StayTimeSettingsActivity on
        // every call, whatever settingBean is.
        views.pressureUnitValue.setText(TyreManager.getInstance().getApUnit());
        views.temperatureUnitValue.setText(TyreManager.getInstance().getTpUnit());
        views.stayTimeValue.setText(StayTimeSettingsActivity.getStayTimeLabel(this));
        updateAlarmSoundIcon(AppSettings.isAlarmSoundOpen());
        updateFloatingWindowIcon(AppSettings.isFloatingWindowOpen());
        // Limit texts change only when a bean is given. A null bean leaves the previous texts, or
        // the layout's defaults, in place.
        if (settingBean != null) {
            views.pressureMaxValue.setText(settingBean.getMaxAirValueWithUnit());
            views.pressureMinValue.setText(settingBean.getMinAirValueWithUnit());
            views.temperatureMaxValue.setText(settingBean.getTpValueWithUnit());
        }
        // The layout runs last because the landscape sizing reads the value texts set above. It
        // compares them to the "forever" label to pick a font size. This runs on every resume, so
        // all sizes are recomputed each time.
        applyConfigurationLayout(UpdateUtils.getConfiguration(this));
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        // Each branch is a separate if, so the view is tested against every row. Only the three
        // limit branches can return early.
        if (view == views.alarmSoundIcon) {
            // alertOpen is the requested new state. Turning the sound off goes through a
            // confirmation dialog whose listener receives false. Turning it on is applied at once
            // and announced with BooleanHolder(true).
            boolean alertOpen = !AppSettings.isAlarmSoundOpen();
            if (!alertOpen) {
                UpdateUtils.showDialog(this, R.string.stringSettingsIsCloseAppSound, R.string.stringSettingsNo, R.string.stringSettingsYes, null, new AlarmSoundClickListener(this, alertOpen));
            } else {
                setAlarmSoundEnabled(alertOpen);
                EventBus.getDefault().post(new BooleanHolder(true));
            }
        }
        if (view == views.floatingWindowIcon) {
            // Turning the window on stores the setting and shows the button through
            // setFloatingWindowEnabled. It then shows the button again if overlays may be drawn,
            // or calls FloatWindow.requestOverlayPermission otherwise. The setting stays on in
            // both cases, while turning it off waits for a dialog.
            boolean floatingOpen = !AppSettings.isFloatingWindowOpen();
            if (!floatingOpen) {
                UpdateUtils.showDialog(this, R.string.stringSettingsIsCloseFloatingWindow, R.string.stringSettingsNo, R.string.stringSettingsYes, null, new FloatingWindowClickListener(this, floatingOpen));
            } else {
                setFloatingWindowEnabled(floatingOpen);
                if (FloatWindow.canDrawOverlays()) {
                    MyApplication.instance.overlay.showFloatingButton();
                } else {
                    FloatWindow.requestOverlayPermission(this);
                }
            }
        }
        // This row has no state of its own. A click always opens the confirmation dialog and
        // leaves the rest to MuteDeviceClickListener.
        if (view == views.deviceCloseSoundItem) {
            UpdateUtils.showDialog(this, R.string.stringSettingsIsCloseDeviceSound, R.string.stringSettingsNo, R.string.stringSettingsYes, null, new MuteDeviceClickListener(this));
        }
        if (view == views.pressureUnitItem) {
            Intent intent = new Intent(this, UnitSettingsActivity.class);
            startActivity(intent);
        }

        // The temperature unit uses UnitSettingsActivity.start with true, while the pressure unit
        // starts the same activity with a plain intent and no extras.
        if (view == views.temperatureUnitItem) {
            UnitSettingsActivity.start(this, true);
        }
        if (view == views.resetItem) {
            UpdateUtils.showDialog(this, R.string.stringSettingsIsReset, R.string.stringSettingsNo, R.string.stringSettingsYes, null, new ResetClickListener(this));
        }

        if (view == views.versionItem) {
            Intent intent = new Intent(this, VersionActivity.class);
            startActivity(intent);
        }


        if (view == views.multiLanguageItem) {
            Intent intent = new Intent(this, MultiLanguageSettingsActivity.class);
            startActivity(intent);
        }

        // The three limit rows need cached device settings. Without them a short toast is shown
        // and the method returns. They share request code 1 and differ only in the "limitSetType"
        // extra, so onActivityResult treats all three results alike.
        if (view == views.pressureMaxItem) {
            if (TyreManager.getInstance().getSettings() == null) {
                ToastUtils.showShort(getString(R.string.stringSettingsDeviceNotConnect));
                return;
            }
            Intent intent = new Intent(this, MinMaxSettingsActivity.class);
            intent.putExtra("limitSetType", "pressureUpperLimit");
            startActivityForResult(intent, limitRequestCode);
        }

        if (view == views.pressureMinItem) {
            if (TyreManager.getInstance().getSettings() == null) {
                ToastUtils.showShort(getString(R.string.stringSettingsDeviceNotConnect));
                return;
            }
            Intent intent = new Intent(this, MinMaxSettingsActivity.class);
            intent.putExtra("limitSetType", "pressureLowerLimit");
            startActivityForResult(intent, limitRequestCode);
        }

        if (view == views.temperatureMaxItem) {
            if (TyreManager.getInstance().getSettings() == null) {
                ToastUtils.showShort(getString(R.string.stringSettingsDeviceNotConnect));
                return;
            }
            Intent intent = new Intent(this, MinMaxSettingsActivity.class);
            intent.putExtra("limitSetType", "temperatureUpperLimit");
            startActivityForResult(intent, limitRequestCode);
        }
        if (view == this.views.stayTimeItem) {
            Intent intent = new Intent(this, StayTimeSettingsActivity.class);
            startActivity(intent);
        }

        if (view == views.tireMatchItem) {
            startActivity(new Intent(this, PairSelectActivity.class));
        }


    }

    /**
     * A landscape configuration gets applyLandscapeLayout, which puts the settings column beside
     * the tyre list and scales from 1024x600. A portrait configuration gets applyPortraitLayout,
     * which stacks the column below the list and scales from 768x1024. If neither check matches,
     * no sizing is applied, but the title bar is still laid out.
     */
    private void applyConfigurationLayout(Configuration config) {
        if (UpdateUtils.isLandscape(config)) {
            applyLandscapeLayout();
        }
        if (UpdateUtils.isPortrait(config)) {
            applyPortraitLayout();
        }
        // The title bar is laid out on every pass, after any orientation sizing.
        ScreenLayoutHelper.layoutTitleBar(findViewById(R.id.actionBar));

    }

}
