/*
 * One tick of an ImageFlasher. Each run swaps the view between the first and second images, counts
 * the swap when a limit is set, and reposts itself in 1000 ms on the flasher's handler.
 */
package mate.steel.com.t620.ui;

class FlashCycleTask implements Runnable
{
    final ImageFlasher flasher;
    
    FlashCycleTask(final ImageFlasher flasher) {
        this.flasher = flasher;
    }
    
    @Override
    public void run() {
        // Once a finite limit is reached, the final image is shown unless it is -1 or 0, and
        // nothing is reposted, so the loop ends.
        if (this.flasher.cycleLimit != -1 && this.flasher.cycleCount >= this.flasher.cycleLimit) {
            if (this.flasher.finalResId != -1 && this.flasher.finalResId != 0) {
                this.flasher.showImage(this.flasher.finalResId);
            }
        }
        else {
            if (this.flasher.currentResId == this.flasher.firstResId) {
                // A failed showImage means the view was collected, so the loop ends without
                // rescheduling.
                if (!this.flasher.showImage(this.flasher.secondResId)) {
                    return;
                }
            }
            else if (!this.flasher.showImage(this.flasher.firstResId)) {
                return;
            }
            if (this.flasher.cycleLimit != -1) {
                ++this.flasher.cycleCount;
            }
            // Removing pending copies first keeps at most one tick queued.
            this.flasher.handler.removeCallbacks(this);
            this.flasher.handler.postDelayed(this, 1000L);
        }
    }
}
