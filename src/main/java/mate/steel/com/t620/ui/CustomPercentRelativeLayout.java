package mate.steel.com.t620.ui;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;

/**
 * A PercentRelativeLayout that, before its first draw, shifts its content by half the difference
 * between its height and the window's visible frame (CenterOnWindowListener), so it is centred on
 * the visible window.
 */
public class CustomPercentRelativeLayout extends PercentRelativeLayout {

    public CustomPercentRelativeLayout(Context context) {
        this(context, null);
    }

    public CustomPercentRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getViewTreeObserver().addOnPreDrawListener(new CenterOnWindowListener(this));
    }

    final void applyOffset(int x, int y) {
        scrollTo(x, y);
    }
}
