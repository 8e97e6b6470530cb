/*
 * Result callback for a Boolean outcome that ignores the value it receives and only holds a
 * MuteDeviceClickListener reference.
 */
package mate.steel.com.t620.activity;

import mate.steel.com.t620.connection2.ResultCallback;

class EmptyBooleanCallback implements ResultCallback<Boolean> {

    final MuteDeviceClickListener listener;

    EmptyBooleanCallback(MuteDeviceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Boolean result) {

    }
}
