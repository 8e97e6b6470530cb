/*
 * Makes a view's click listener fire only after a run of taps: the view's clicks go through
 * ClickForwarder into tick, and when the count reaches the limit TickCounter calls this object's
 * onResult.
 */
package mate.steel.com.t620.utils;

import android.view.View;

import mate.steel.com.t620.connection2.ResultCallback;

public class MultiClickBinder extends TickCounter implements ResultCallback<String> {
    private View.OnClickListener clickListener;
    private View.OnClickListener internalListener = new ClickForwarder(this);
    private View view;

    /**
     * A null view binds nothing; otherwise the real listener only sees every limit-th click.
     */
    public void bind(View view, View.OnClickListener listener, int limit, boolean repeatable) {
        if (view != null) {
            this.view = view;
            clickListener = listener;
            view.setOnClickListener(internalListener);
            configure(this, limit, repeatable);
        }
    }

    /**
     * Ignores the response string and passes the bound view to the stored listener.
     */
    @Override
    public void onResult(String responseString) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }
}
