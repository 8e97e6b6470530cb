/*
 * Click listener that only forwards each click to the binder's tick, so the binder counts taps
 * instead of acting on each one.
 */
package mate.steel.com.t620.utils;

import android.view.View;

class ClickForwarder implements View.OnClickListener {
    final MultiClickBinder outer;


    ClickForwarder(MultiClickBinder binder) {
        outer = binder;
    }

    @Override
    public void onClick(View v) {
        outer.tick();
    }
}
