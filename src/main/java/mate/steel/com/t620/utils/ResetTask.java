/*
 * Runnable that puts TickCounter's count back to its start value of 1, ending the current tap run.
 */
package mate.steel.com.t620.utils;

class ResetTask implements Runnable {
    final TickCounter outer;

    ResetTask(TickCounter counter) {
        outer = counter;
    }

    @Override
    public void run() {
        outer.count = 1;
    }
}
