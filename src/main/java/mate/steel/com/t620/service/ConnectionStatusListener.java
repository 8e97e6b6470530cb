/*
 * Turns link state changes into service actions on the HandlerService it is given. Connecting and
 * failure are only logged; a connection zeroes the service's alarm count, starts polling, requests
 * device info and posts FlagHolder(true); a disconnect stops polling, silences alarms, posts
 * FlagHolder(false) and reprocesses the current tyres.
 */
package mate.steel.com.t620.service;

import mate.steel.com.t620.connection.StateListener;
import mate.steel.com.t620.connection2.AppLogger;
import mate.steel.com.t620.events.FlagHolder;
import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.utils.DeviceStore;

import org.greenrobot.eventbus.EventBus;

class ConnectionStatusListener implements StateListener {

    final HandlerService service;

    ConnectionStatusListener(HandlerService service) {
        this.service = service;
    }

    /**
     * UsbSerialLink.disconnect calls this after closing the driver, so it is handled as a
     * disconnect. It stops polling, stops the alarm sounds and shows the current data.
     */
    @Override
    public void onDisconnected() {
        AppLogger.log(">>>>>>>>>connect status : disConnect");
        DeviceStore.writeLog("---Disconnect---");
        DeviceStore.debug(new Object[]{HandlerService.logTag, ">>>>>>>>>>>>>>disConnect"});
        // Cancels pending pollRunnable posts on the service handler.
        service.handler.removeCallbacks(service.pollRunnable);
        EventBus.getDefault().post(new FlagHolder(false));
        UpdateUtils.stopAlarmSounds();
        // Reprocesses current tyres; whether sound plays there depends on the abnormal sum
        // differing from alarmCount.
        service.handleTyreData(TyreManager.getInstance().getTyres());
    }

    @Override
    public void onConnecting() {
        AppLogger.log(">>>>>>>>>connect status : startConnect");
        DeviceStore.writeLog("---StartConnect---");
    }

    @Override
    public void onConnected() {
        AppLogger.log(">>>>>>>>>connect status : connectSuccess");
        // Zero makes the next handleTyreData treat any nonzero abnormal sum as a change, so active
        // alarms sound again after reconnecting.
        service.alarmCount = 0;
        DeviceStore.writeLog("---ConnectSuccess---");
        service.startPolling();
        TyreManager.getInstance().requestDeviceInfo(null);
        EventBus.getDefault().post(new FlagHolder(true));
    }

    @Override
    public void onConnectFailed() {
        AppLogger.log(">>>>>>>>>connect status : connectFail");
        // Failure is only logged; nothing here retries.
        DeviceStore.writeLog("---ConnectFail---");
    }
}
