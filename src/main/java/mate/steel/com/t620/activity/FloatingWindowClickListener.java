/*
 * Click handler that stores an on/off flag at construction and passes that same flag to
 * SettingsActivity.setFloatingWindowEnabled on every click.
 */
package mate.steel.com.t620.activity;

import android.view.View;

class FloatingWindowClickListener implements View.OnClickListener {

    final SettingsActivity activity;
    final boolean enabled;

    FloatingWindowClickListener(SettingsActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onClick(View view) {
        activity.setFloatingWindowEnabled(enabled);
    }
}
