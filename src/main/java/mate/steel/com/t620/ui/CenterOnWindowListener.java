/*
 * Vertically centres a CustomPercentRelativeLayout in the window's visible area just before its
 * first draw, then stops listening.
 */
package mate.steel.com.t620.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

class CenterOnWindowListener implements ViewTreeObserver.OnPreDrawListener
{
    final CustomPercentRelativeLayout layout;
    
    CenterOnWindowListener(final CustomPercentRelativeLayout layout) {
        this.layout = layout;
    }
    
    public boolean onPreDraw() {
        // Removing itself first means this runs once. The cast requires the layout's context to be
        // an Activity. Example: layout height 1000 and visible frame top 50, bottom 950 give an
        // offset of (1000 − 900) / 2 = 50.
        this.layout.getViewTreeObserver().removeOnPreDrawListener(this);
        final Rect rect = new Rect();
        ((Activity)this.layout.getContext()).getWindow().getDecorView().findViewById(android.R.id.content).getWindowVisibleDisplayFrame(rect);
        this.layout.applyOffset(0, (this.layout.getHeight() - (Math.abs(rect.bottom) - Math.abs(rect.top))) / 2);
        return false;
    }
}
