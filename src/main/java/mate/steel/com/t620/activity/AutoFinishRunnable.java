package mate.steel.com.t620.activity;

/**
 * Closes the screen when its three minutes without a touch have run out.
 */
class AutoFinishRunnable implements Runnable {

    final AutoFinishActity activity;

    AutoFinishRunnable(AutoFinishActity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
