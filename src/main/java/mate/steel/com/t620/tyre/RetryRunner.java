package mate.steel.com.t620.tyre;

class RetryRunner implements Runnable {
    final TyreManager manager;

    RetryRunner(TyreManager manager) {
        this.manager = manager;
    }

    /**
     * Wraps fireSwitchCallback so it can be posted to a handler.
     */
    @Override
    public void run() {
        this.manager.fireSwitchCallback();
    }
}
