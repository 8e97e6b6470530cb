package mate.steel.com.t620.activity;

import mate.steel.com.t620.connection2.ResultCallback;

/**
 * Answer to the swap request: the pair is marked as switched and the two tyres trade places on
 * screen when the receiver accepted.
 */
class SwitchTyreResultCallback implements ResultCallback<Boolean> {

    final SwitchTyreActivity activity;
    final int first;
    final int second;

    SwitchTyreResultCallback(SwitchTyreActivity activity, int first, int second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onResult(Boolean success) {
        activity.alreadySwitched = true;
        activity.swapTyres(success, first, second);
    }
}
