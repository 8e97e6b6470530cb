package mate.steel.com.t620.activity;

import mate.steel.com.t620.connection2.ResultCallback;

class ResetResultCallback implements ResultCallback<Boolean> {
    final ResetClickListener owner;

    ResetResultCallback(ResetClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean isLaunch) {
        // Only a true result requests the settings again; the result must not be null, since it is
        // unboxed here.
        if (isLaunch) {
            owner.activity.requestSettings();
        }
    }
}
