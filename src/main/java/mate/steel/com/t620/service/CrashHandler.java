package mate.steel.com.t620.service;

import com.blankj.utilcode.util.CrashUtils;

import mate.steel.com.t620.utils.DeviceStore;

/**
 * CrashUtils has already written the crash to a file in the crash directory; the crash also goes
 * into the device log.
 */
class CrashHandler implements CrashUtils.OnCrashListener {

    final MyApplication application;

    CrashHandler(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onCrash(CrashUtils.CrashInfo crashInfo) {
        DeviceStore.writeLog("------crash------\n" + crashInfo);
    }
}
