/*
 * Shows the normal wheel image, clears the shared handler and queues the red task in 3500 ms,
 * forming the blink loop with RedWheelTask.
 */
package mate.steel.com.t620.ui;

class NormalWheelTask implements Runnable
{
    final WheelImageAnimator animator;
    
    NormalWheelTask(final WheelImageAnimator animator) {
        this.animator = animator;
    }
    
    @Override
    public void run() {
        if (this.animator.showImage(this.animator.normalResId)) {
            this.animator.handler.removeCallbacksAndMessages(null);
            this.animator.handler.postDelayed(this.animator.redTask, 3500L);
        }
    }
}
