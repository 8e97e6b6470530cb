/*
 * Shows the red wheel image for 500 ms, then hands back to the normal task; if the view is gone
 * the loop stops.
 */
package mate.steel.com.t620.ui;

class RedWheelTask implements Runnable
{
    final WheelImageAnimator animator;
    
    RedWheelTask(final WheelImageAnimator animator) {
        this.animator = animator;
    }
    
    @Override
    public void run() {
        if (this.animator.showImage(this.animator.redResId)) {
            this.animator.handler.removeCallbacksAndMessages(null);
            this.animator.handler.postDelayed(this.animator.normalTask, 500L);
        }
    }
}
