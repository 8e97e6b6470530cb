/*
 * Edits one tyre limit on a number picker and returns the upper pressure, lower pressure and
 * temperature limits to the caller when the user presses back. The "limitSetType" extra decides
 * which limit is edited, and so which title and description are shown and which values the picker
 * is bound to. setupViews finds the views and sizes them through applyLayoutForConfig, and
 * onConfigurationChanged runs the same sizing again. initData uses pickerView and descriptionView,
 * so setupViews must already have assigned them.
 */
package mate.steel.com.t620.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import mate.steel.com.t620.R;
import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.ui.NumberPickerView;
import mate.steel.com.t620.ui.ScreenLayoutHelper;
import mate.steel.com.t620.utils.AppHelper;

public class MinMaxSettingsActivity extends BaseActivity {

    /**
     * Kind of limit being edited; the UpdateUtils checks classify it as pressure upper, pressure
     * lower or temperature upper.
     */
    String limitSetType;
    int upperLimit;
    int lowerLimit;
    int temperatureLimit;
    NumberPickerView pickerView;

    private LinearLayout contentLayout;

    private TextView descriptionView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_min_max_settings;
    }

    private ScrollView scrollView;

    /**
     * 保存胎压界限设置
     */
    private void saveLimitResult() {
        // A result is set only when all three limits are non-zero. Otherwise the caller keeps
        // whatever result was set before, which by default is RESULT_CANCELED.
        if (upperLimit != 0 && lowerLimit != 0 && temperatureLimit != 0) {
            // Example: editing the upper limit with upper 220 and lower 250 shows the error and
            // sets no result. The activity still closes, because onBackPressed calls super
            // afterwards.
            if (UpdateUtils.isPressureUpperLimit(limitSetType) && upperLimit < lowerLimit) {
                ToastUtils.showShort(getString(R.string.strPressureUpperLimitError));
                return;
            }
            if (UpdateUtils.isPressureLowerLimit(limitSetType) && lowerLimit > upperLimit) {
                ToastUtils.showShort(getString(R.string.strPressureLowerLimitError));
                return;
            }
            Intent intent = new Intent();
            // The limits are packed under the "setLimit" extra in the order upper, lower,
            // temperature.
            int[] limitData = new int[]{upperLimit, lowerLimit, temperatureLimit};
            intent.putExtra("setLimit", limitData);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        saveLimitResult();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes the views for the new configuration; the activity is not recreated.
        applyLayoutForConfig(newConfig);
    }

    @Override
    protected void initData() {
        limitSetType = getIntent().getStringExtra("limitSetType");
        // The three title checks are independent, so if more than one matched, the last
        // setTitleRes call would win.
        if (UpdateUtils.isPressureUpperLimit(limitSetType)) {
            setTitleRes(R.string.stringSettingsUpperLimitSet);
        }
        if (UpdateUtils.isPressureLowerLimit(limitSetType)) {
            setTitleRes(R.string.stringSettingsLowerLimitSet);
        }
        if (UpdateUtils.isTemperatureUpperLimit(limitSetType)) {
            setTitleRes(R.string.stringSettingsTemperatureUpperLimitSet);
        }
        UpdateUtils.bindPickerValues(pickerView, limitSetType);
        this.pickerView.setOnValueChangedListener(new SettingsPickerListener(this));
        // The temperature description is set first; the pressure check then overrides it for
        // either pressure limit.
        if (UpdateUtils.isTemperatureUpperLimit(limitSetType)) {
            descriptionView.setText(R.string.stringSettingsLimitDescriptionTemperature);
        }
        if (UpdateUtils.isPressureUpperLimit(limitSetType) || UpdateUtils.isPressureLowerLimit(limitSetType)) {
            descriptionView.setText(R.string.stringSettingsLimitDescription);
        }
    }



    @Override
    protected void setupViews() {
        this.contentLayout = findViewById(R.id.linearL);
        UpdateUtils.setBlackBackground(this);
        pickerView = findViewById(R.id.numberWheelView);
        this.scrollView = findViewById(R.id.scrollView);
        descriptionView = findViewById(R.id.textVDescription);
        // Sizes the views once for the current configuration.
        applyLayoutForConfig(UpdateUtils.getConfiguration(this));
    }

    private void applyLayoutForConfig(Configuration configuration) {
        int width = AppHelper.getScreenWidth();
        int height = AppHelper.getScreenHeight();
        int padding;
        // Portrait sizes scale from a 768 x 1024 design. A screen 1024 px high gets a 52 px top
        // margin, and a screen 2048 px high gets 104 px.
        if (UpdateUtils.isPortrait(configuration)) {
            this.contentLayout.setOrientation(LinearLayout.VERTICAL);
            padding = (int)(height * 52.0F / 1024.0F);
            AppHelper.setMargins(this.contentLayout, 0, padding, 0, 0);
            AppHelper.setMargins(this.pickerView, 0, 0, 0, (int)(height * 27.0F / 1024.0F));
            AppHelper.setViewWidth(this.pickerView, (int)(width * 623.0F / 768.0F));
            AppHelper.setViewHeight(this.pickerView, (int)(height * 384.0F/ 1024.0F));
            AppHelper.setViewWidth(this.descriptionView, (int)(width * 611.0F / 768.0F));

            this.pickerView.setTextSizeNormal((int)(height * 23.0F / 1024.0F));
            this.pickerView.setTextSizeSelected((int)(height * 23.0F / 1024.0F));
            AppHelper.setTextSizePx(this.descriptionView, (int)(height * 28.0F / 1024.0F));
            // In portrait, the bottom padding of the description reuses the top margin value.
            this.descriptionView.setPadding(0, 0, 0, padding);
        }

        // Landscape sizes scale from a 1024 x 600 design, so a screen 600 px high gets a 38 px top
        // margin. If neither orientation check matches, only the title bar is laid out.
        if (UpdateUtils.isLandscape(configuration)) {
            this.contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            padding = (int)(height * 38.0F / 600.0F);
            AppHelper.setMargins(this.contentLayout, 0, padding, 0, 0);
            AppHelper.setMargins(this.pickerView, 0, 0, (int)(width * 32.0F / 1024.0F), 0);
            AppHelper.setViewWidth(this.pickerView, (int)(400.0F * width / 1024));
            AppHelper.setViewHeight(this.pickerView, (int)(height * 384.0F / 600.0F));
            AppHelper.setViewWidth(this.descriptionView, (int)(width * 395.0F / 1024.0F));
            this.pickerView.setTextSizeNormal((int)(height * 23.0F / 600.0F));
            this.pickerView.setTextSizeSelected((int)(height * 23.0F / 600.0F));
            AppHelper.setTextSizePx(this.descriptionView, (int)(height * 28.0F / 600.0F));
            // Clears the portrait bottom padding so that it does not remain after rotating.
            this.descriptionView.setPadding(0, 0, 0, 0);
        }

        ScreenLayoutHelper.layoutTitleBar(findViewById(R.id.actionBar));
    }


}
