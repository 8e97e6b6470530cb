/*
 * Self-rescheduling poll on the manager's handler that writes CommandCodes.fastPoll and reposts
 * itself while distorted positions remain or only a slow leak is present, and the link is
 * connected.
 */
package mate.steel.com.t620.tyre;

import android.os.SystemClock;

import mate.steel.com.t620.utils.CommandCodes;

class PollTask implements Runnable {
    final TyreManager manager;

    PollTask(TyreManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Dropping pending copies first keeps a single scheduled run even when run is also called
        // directly.
        this.manager.handler.removeCallbacks(this);
        long elapsed = SystemClock.elapsedRealtime() - this.manager.lastTimestamp;
        // Sends fastPoll no more than once per 500 ms.
        if (elapsed >= 500) {
            this.manager.lastTimestamp = SystemClock.elapsedRealtime();
            this.manager.writeFrame(CommandCodes.fastPoll);
        }
        boolean rerun = this.manager.distortedPositions.size() > 0 || this.manager.tyres.onlyHasSlowLeak();
        if (rerun && this.manager.isConnected()) {
            // Elapsed 200 ms means no write and a 300 ms wait; elapsed 700 ms writes and waits 500
            // ms.
            this.manager.handler.postDelayed(this, elapsed < 500 ? 500 - elapsed : 500);
        }
    }
}
