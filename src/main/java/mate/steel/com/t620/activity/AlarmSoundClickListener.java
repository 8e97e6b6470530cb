/*
 * Click handler whose on/off flag is fixed at construction, so turning alarm sound on and turning
 * it off need separate instances.
 */
package mate.steel.com.t620.activity;

import android.view.View;

/**
 * On any click, passes the fixed flag to setAlarmSoundEnabled.
 */
class AlarmSoundClickListener implements View.OnClickListener {

    /**
     * Set once, so every click sends this same value and the listener never toggles.
     */
    final boolean enabled;
    final SettingsActivity activity;

    AlarmSoundClickListener(SettingsActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onClick(View view) {
        activity.setAlarmSoundEnabled(enabled);
    }
}
