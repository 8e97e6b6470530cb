/*
 * Alternates an ImageView between two drawables once per second on the main looper, optionally
 * stopping after a number of swaps on a final image. start shows the first image and posts a
 * FlashCycleTask, which reads and updates this object's package-private fields on every tick and
 * reposts itself. stop removes that task. The view is held weakly, so once it is collected
 * showImage returns false and the cycle ends.
 */
package mate.steel.com.t620.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageFlasher implements Flashable
{
    Handler handler;
    private WeakReference<ImageView> imageRef;
    int firstResId;
    int secondResId;
    int finalResId;
    int currentResId;
    /**
     * -1 means unlimited. With a limit of 4 the view shows first (from start), second, first,
     * second, first, then the final image.
     */
    int cycleLimit;
    int cycleCount;
    private boolean running;
    private Runnable cycleTask;
    
    public ImageFlasher(final ImageView imageView, final int firstResId, final int secondResId, final int cycleLimit, final int finalResId) {
        this.handler = new Handler(Looper.getMainLooper());
        // -1 means nothing has been shown yet.
        this.currentResId = -1;
        this.running = false;
        this.cycleCount = 0;
        this.cycleTask = new FlashCycleTask(this);
        this.imageRef = new WeakReference<ImageView>(imageView);
        this.firstResId = firstResId;
        this.secondResId = secondResId;
        this.finalResId = finalResId;
        this.cycleLimit = cycleLimit;
    }
    
    @Override
    public void start() {
        this.showImage(this.firstResId);
        // Clearing any queued tick and zeroing the count lets start restart the sequence cleanly
        // at any time.
        this.handler.removeCallbacks(this.cycleTask);
        this.cycleCount = 0;
        this.handler.postDelayed(this.cycleTask, 1000L);
        this.running = true;
    }
    
    @Override
    public void stop() {
        this.handler.removeCallbacks(this.cycleTask);
        this.running = false;
    }
    
    /**
     * currentResId is what FlashCycleTask compares with firstResId to pick the next image; when
     * the view is gone nothing changes and false is returned.
     */
    final boolean showImage(final int imageResource) {
        if (this.imageRef == null || this.imageRef.get() == null) {
            return false;
        }
        this.imageRef.get().setImageResource(imageResource);
        this.currentResId = imageResource;
        return true;
    }
    
    public void setFinalResId(final int finalResId) {
        this.finalResId = finalResId;
    }
    
    /**
     * Read on the next tick; cycleCount is only reset by start.
     */
    public void setCycleLimit(final int cycleLimit) {
        this.cycleLimit = cycleLimit;
    }
    
    public void setResIds(final int firstResId, final int secondResId) {
        this.firstResId = firstResId;
        this.secondResId = secondResId;
    }
}
