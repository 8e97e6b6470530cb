package mate.steel.com.t620.service;

/**
 * Start-up work run off the main thread: removes the cache directories of earlier versions.
 */
class ClearCachesTask implements Runnable {

    final MyApplication application;

    ClearCachesTask(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.clearCaches();
    }
}
