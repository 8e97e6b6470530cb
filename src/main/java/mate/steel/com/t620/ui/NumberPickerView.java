/*
 * A scrolling wheel whose whole position is currentScrollY: touch moves and scroller steps all
 * pass through setCurrentScrollY, which clamps it, derives scrollOffset and requests a redraw. On
 * release, message 1 goes to PickerScrollHandler on a private HandlerThread, which snaps to a row
 * and reports the pick through respondPickedValueChanged. onDraw paints only the rows near the
 * current scroll. The thread is started in the constructor and quit when the view is detached.
 */
package mate.steel.com.t620.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel of displayed values. Dragging scrolls it; on release PickerScrollHandler snaps
 * to the nearest row and the picked index is delivered to the OnValueChangeListener.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    // Rows visible at once; the middle one is the picked row.
    private static final int SHOWN_COUNT = 5;

    ScrollerCompat scroller;
    Handler scrollHandler;
    Handler uiHandler;
    boolean respondOnUiThread = true;
    /**
     * 0 when idle and 1 from a touch down; respondPickedValueChanged sets it back to 0.
     */
    int scrollState = 0;
    /**
     * A fifth of the view's height; 0 until onSizeChanged, and each path that reaches a division
     * by it checks for 0 first.
     */
    int itemHeight;
    /**
     * Pixels scrolled, kept within 0..maxValue*itemHeight; row i is centred when this equals
     * i*itemHeight.
     */
    int currentScrollY;
    // Distance back to the row above, in (-itemHeight, 0].
    int scrollOffset;
    int pickedIndex;

    private final HandlerThread handlerThread;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] displayedValues = new String[0];
    private int maxValue;
    private int textSizeNormal;
    private int textSizeSelected;
    private float downY;
    private int downScrollY;
    private OnValueChangeListener onValueChangeListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = ScrollerCompat.create(context);
        // 16 scaled pixels converted to real pixels, used for both sizes until the setters change
        // them.
        textSizeNormal = textSizeSelected = (int) (16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        handlerThread = new HandlerThread("NumberPickerView");
        handlerThread.start();
        // Snapping runs on this thread, which is why setCurrentScrollY redraws with postInvalidate
        // instead of invalidate.
        scrollHandler = new PickerScrollHandler(this, handlerThread.getLooper());
        uiHandler = new PickerRefreshHandler(this);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Re-clamps the current pick to the new range.
        setValue(pickedIndex);
    }

    public void setValue(int value) {
        // With maxValue 9, a value of 12 becomes 9 and -3 becomes 0.
        pickedIndex = Math.max(0, Math.min(maxValue, value));
        // Before layout only the index is kept; onSizeChanged scrolls to it once the row height is
        // known.
        if (itemHeight > 0) {
            setCurrentScrollY(pickedIndex * itemHeight);
        }
    }

    public int getValue() {
        return pickedIndex;
    }

    public void setTextSizeNormal(int size) {
        textSizeNormal = size;
        invalidate();
    }

    public void setTextSizeSelected(int size) {
        textSizeSelected = size;
        invalidate();
    }

    void onScrollStateChange(int state) {
        scrollState = state;
    }

    Message buildMessage(int what, int arg1, int arg2, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        return message;
    }

    /**
     * Index of the row at an aligned scroll position, kept within 0..maxValue.
     */
    int getIndexByScrollY(int scrollY) {
        if (itemHeight == 0) {
            return pickedIndex;
        }
        // Integer division floors: with itemHeight 40, scrollY 130 gives index 3.
        return Math.max(0, Math.min(maxValue, scrollY / itemHeight));
    }

    /**
     * Stores the index the wheel settled on and tells the listener when it changed.
     */
    void respondPickedValueChanged(int oldIndex, int newIndex, Object obj) {
        onScrollStateChange(0);
        pickedIndex = newIndex;
        if (oldIndex != newIndex && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldIndex, newIndex);
        }
    }

    private void setCurrentScrollY(int y) {
        // With itemHeight 40 and maxValue 9, y 500 clamps to 360, and y 130 stays 130 with
        // scrollOffset -10.
        currentScrollY = Math.max(0, Math.min(maxValue * itemHeight, y));
        scrollOffset = -(currentScrollY % itemHeight);
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemHeight = h / SHOWN_COUNT;
        if (itemHeight > 0) {
            setCurrentScrollY(pickedIndex * itemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemHeight == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pending snap is cancelled so the finger takes over the wheel.
                scrollHandler.removeMessages(1);
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    // An interrupted scroller animation leaves the wheel where it had got to.
                    setCurrentScrollY(scroller.getCurrY());
                }
                onScrollStateChange(1);
                downY = event.getY();
                downScrollY = currentScrollY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up scrolls to later rows: downY 300, current y 260 and
                // downScrollY 80 give 120.
                setCurrentScrollY(downScrollY + (int) (downY - event.getY()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setCurrentScrollY(downScrollY + (int) (downY - event.getY()));
                // The snap to the nearest row and the value report are left to the scroll handler.
                scrollHandler.sendMessage(buildMessage(1, 0, 0, null));
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (itemHeight > 0 && scroller.computeScrollOffset()) {
            setCurrentScrollY(scroller.getCurrY());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // One row of margin around the visible rows: at currentScrollY 130 and itemHeight 40,
        // first is max(0, 3-2-1) = 0 and last at most 7.
        int first = Math.max(0, currentScrollY / itemHeight - SHOWN_COUNT / 2 - 1);
        int last = Math.min(Math.min(maxValue, displayedValues.length - 1), first + SHOWN_COUNT + 2);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - currentScrollY;
            // A row counts as picked while its centre is within half a row of the view's centre.
            boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
            paint.setTextSize(selected ? textSizeSelected : textSizeNormal);
            paint.setColor(selected ? Color.WHITE : Color.GRAY);
            // Moving the baseline by half of descent plus ascent centres the text on y.
            canvas.drawText(displayedValues[i], getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(Color.GRAY);
        // Two lines mark the band of the picked row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending snap messages are dropped and the looper stopped, so no snap work runs after
        // detaching.
        scrollHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();
    }
}
