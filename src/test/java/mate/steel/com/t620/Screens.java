package mate.steel.com.t620;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AndroidSystem;

/** What a user does on the screens: taps, the title bar's back, a confirm in a dialog, a drag on the wheel. */
class Screens {
    static void tap(AndroidSystem android, View view) {
        view.performClick();
        android.run(1500);
    }

    static void back(AndroidSystem android) {
        tap(android, android.top.findViewById(R.id.imageViewBack));
    }

    static void confirm(AndroidSystem android) {
        tap(android, ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirm));
    }

    /** Settings' tyre rows: 0 pressure unit, 1 upper, 2 lower, 3 temperature unit, 4 temperature upper, 5 stay time. */
    static View row(Activity settings, int index) {
        return ((ViewGroup) settings.findViewById(R.id.llTireSettings)).getChildAt(index);
    }

    /** A unit or language screen's option: the options alternate with dividers. */
    static View option(Activity screen, int index) {
        return ((ViewGroup) screen.findViewById(R.id.linearL)).getChildAt(2 * index);
    }

    static String value(Activity settings, int index) {
        return ((TextView) row(settings, index).findViewById(R.id.textVValue)).getText().toString();
    }

    /** The text of the latest toast (blankj's ToastUtils shows its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Drags the wheel up by the given number of rows and lets it settle. */
    static void drag(AndroidSystem android, View wheel, int rows) {
        float from = wheel.getHeight() / 2f, to = from - rows * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
        android.run(1000);
    }
}
