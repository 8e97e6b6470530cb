/*
 * Runnable that only calls the manager's fireSwitchCallback when it runs.
 */
package mate.steel.com.t620.tyre;

class SwitchCallbackTask implements Runnable {
    final TyreManager manager;

    SwitchCallbackTask(TyreManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.fireSwitchCallback();
    }
}
