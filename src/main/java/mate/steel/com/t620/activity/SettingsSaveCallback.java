/*
 * Applies saved settings. It first stores the returned bean in the TyreManager singleton, then
 * refreshes the settings screen's displayed values from the same bean.
 */
package mate.steel.com.t620.activity;

import mate.steel.com.t620.bean.SettingBean;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.tyre.TyreManager;

class SettingsSaveCallback implements ResultCallback<SettingBean> {

    SettingsSaveCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SettingBean bean) {
        TyreManager.getInstance().setSettings(bean);
        this.activity.updateSettingValues(bean);
    }

    final SettingsActivity activity;
}
