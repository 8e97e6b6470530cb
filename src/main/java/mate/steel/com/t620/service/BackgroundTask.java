package mate.steel.com.t620.service;

import mate.steel.com.t620.utils.DeviceStore;

/**
 * Posted by tryGoBackground after the stay time: moves the app to the background.
 */
class BackgroundTask implements Runnable {

    final MyApplication application;

    BackgroundTask(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        DeviceStore.writeLog("------go background------");
        application.moveToBackground();
    }
}
