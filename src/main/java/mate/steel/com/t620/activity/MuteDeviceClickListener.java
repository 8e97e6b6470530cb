/*
 * Click handler for the settings screen: each tap asks the tyre manager to mute the device sound,
 * passing a callback built around this listener.
 */
package mate.steel.com.t620.activity;

import android.view.View;

import mate.steel.com.t620.tyre.TyreManager;

class MuteDeviceClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    MuteDeviceClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TyreManager.getInstance().muteDeviceSound(new EmptyBooleanCallback(this));
    }
}
