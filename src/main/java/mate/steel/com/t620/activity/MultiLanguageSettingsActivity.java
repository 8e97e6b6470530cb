/*
 * Lists each entry of LanguageManager.languages as a selectable row through UnitSelector and marks
 * the current language. When a different row is tapped, it switches the app language and then
 * refreshes the saved log directory and crash reporting. Layout goes through applyLayoutForConfig,
 * both at setup and on each configuration change.
 */
package mate.steel.com.t620.activity;

import android.content.res.Configuration;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;

import mate.steel.com.t620.R;
import mate.steel.com.t620.activity.unitselect.UnitSelector;
import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.service.MyApplication;
import mate.steel.com.t620.ui.ScreenLayoutHelper;
import mate.steel.com.t620.utils.DeviceStore;
import mate.steel.com.t620.utils.DevicePaths;

public class MultiLanguageSettingsActivity extends BaseActivity {

    //当前已选择的语言adapter
    private UnitSelector languageAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_unit_settings;
    }


    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        // The clicked view is matched by identity against the rows. Row i stands for
        // LanguageManager.languages.get(i) because the labels are built in that same order.
        for (int i = 0; i < languageAdapter.itemViews.length; i++) {
            if (view == languageAdapter.itemViews[i]) {
                //选择了一个语言
                if (LanguageManager.getCurrentLanguageIndex() != i) {
                    //尝试更改语言
                    languageAdapter.selectIndex(i);
                    LanguageManager.switchLanguage(this, LanguageManager.languages.get(i),true);

                    // The log directory and crash reporting are refreshed only after the language
                    // switch.
                    DeviceStore.saveLogDirectory(DevicePaths.getLogDirectory());
                    ((MyApplication) getApplication()).initCrashReporting();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyLayoutForConfig(newConfig);
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.stringSettingsMultiLanguageSettings);
    }

    @Override
    protected void setupViews() {

        UpdateUtils.setBlackBackground(this);

        int count = LanguageManager.languages.size();
        String[] lables = new String[count];
        // Labels come from each language's name resource, so they are resolved in the currently
        // active language.
        for (int i = 0; i < count; i++) {
            lables[i] = getString(LanguageManager.languages.get(i).getNameResId());
        }
        // The selector must exist before applyLayoutForConfig runs, because that method forwards
        // the configuration to it.
        languageAdapter = new UnitSelector(findViewById(R.id.linearL), lables, this);
        languageAdapter.setTopMargin(76);

        applyLayoutForConfig(UpdateUtils.getConfiguration(this));

        // The current language is marked after layout so that the selected row shows its
        // highlight.
        languageAdapter.selectIndex(LanguageManager.getCurrentLanguageIndex());

        LogUtils.a(">>>>>>>>>>>>>>" + DevicePaths.getDeviceModelName());
    }

    private void applyLayoutForConfig(Configuration configuration) {
        languageAdapter.onConfigurationChanged(configuration);
        ScreenLayoutHelper.layoutTitleBar(findViewById(R.id.actionBar));
    }

}
