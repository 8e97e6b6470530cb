package mate.steel.com.t620.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The main screen's receiver. Nothing registers it, so it receives nothing and does nothing.
 */
class MainScreenReceiver extends BroadcastReceiver {

    private final MainScreenActivity activity;

    MainScreenReceiver(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
