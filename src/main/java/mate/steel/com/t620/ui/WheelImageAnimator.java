/*
 * Blinks a wheel ImageView on the main looper, holding the normal image for 3500 ms and the red
 * image for 500 ms. NormalWheelTask and RedWheelTask post each other through the shared handler,
 * clearing it first so only one task stays queued. start runs the normal task at once, and stop
 * empties the handler. The view is held weakly, and the loop ends once it has been collected.
 */
package mate.steel.com.t620.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import mate.steel.com.t620.R;

public class WheelImageAnimator implements Flashable
{
    Handler handler;
    private WeakReference<ImageView> imageRef;
    final int normalResId;
    final int redResId;
    private boolean running;
    Runnable normalTask;
    Runnable redTask;
    
    public WheelImageAnimator(final ImageView imageView) {
        this.handler = new Handler(Looper.getMainLooper());
        this.running = false;
        this.normalTask = new NormalWheelTask(this);
        this.redTask = new RedWheelTask(this);
        this.imageRef = new WeakReference<ImageView>(imageView);
        // The one-argument constructor uses the gray and red wheel drawables.
        this.normalResId = R.drawable.icon_carriage_wheel_normal_gray;
        this.redResId = R.drawable.icon_carriage_wheel_aram_red;
    }
    
    public WheelImageAnimator(final ImageView imageView, final int normalResId, final int redResId) {
        this.handler = new Handler(Looper.getMainLooper());
        this.running = false;
        this.normalTask = new NormalWheelTask(this);
        this.redTask = new RedWheelTask(this);
        this.imageRef = new WeakReference<ImageView>(imageView);
        this.normalResId = normalResId;
        this.redResId = redResId;
    }
    
    @Override
    public void start() {
        this.running = true;
        // Clearing first means a restart leaves no older task queued, even when the view is gone
        // and the normal task posts nothing.
        this.handler.removeCallbacksAndMessages(null);
        this.normalTask.run();
    }
    
    @Override
    public void stop() {
        this.running = false;
        this.handler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Unlike ImageFlasher, no current image is recorded; which task runs next decides the
     * alternation.
     */
    final boolean showImage(final int imageResource) {
        if (this.imageRef == null || this.imageRef.get() == null) {
            return false;
        }
        this.imageRef.get().setImageResource(imageResource);
        return true;
    }
}
