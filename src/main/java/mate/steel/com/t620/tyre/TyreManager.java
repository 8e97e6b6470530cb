/*
 * Drives a tyre-pressure receiver through a single TpmsConnection: it builds command frames, sends
 * them as read requests with matchers, callbacks and timeouts, and parses the frames that come
 * back into tyre, settings and device-info objects. Incoming frames reach onFrameReceived, which
 * dispatches on the command byte; tyre frames go through handleFrame, then parseTyre, then
 * checkDistortion, then storeTyre, which updates the shared tyres cache and posts EventBus
 * snapshots. A count frame sets expectedCount, and the following tyre records fill the cache until
 * that count is reached or a 1200 ms timeout runnable fires on the main-thread handler. init must
 * run before any request, or every send returns null or false. Missing positions can be re-read
 * through an RxJava chain built by fetchMissing and fetchTyres.
 */
package mate.steel.com.t620.tyre;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.schedulers.IoScheduler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import mate.steel.com.t620.bean.DeviceInfo;
import mate.steel.com.t620.bean.SettingBean;
import mate.steel.com.t620.bean.TyreInfoBean;
import mate.steel.com.t620.bean.TyreInfoCollection;
import mate.steel.com.t620.connection.StateListener;
import mate.steel.com.t620.connection2.BooleanCallback;
import mate.steel.com.t620.connection2.ReadRequest;
import mate.steel.com.t620.connection2.Request;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.connection2.WriteRequest;
import mate.steel.com.t620.events.UnitChangeEvent;
import mate.steel.com.t620.events.TyresResetEvent;
import mate.steel.com.t620.events.NewTyresEvent;
import mate.steel.com.t620.events.ObjectHolder;
import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.frame.FrameListener;
import mate.steel.com.t620.settings.AppSettings;
import mate.steel.com.t620.utils.ApiConfig;
import mate.steel.com.t620.utils.AppHelper;
import mate.steel.com.t620.utils.CommandCodes;
import mate.steel.com.t620.utils.DeviceStore;
import mate.steel.com.t620.utils.FrameEncoder;
import mate.steel.com.t620.utils.HexUtils;
import mate.steel.com.t620.utils.PrefsUtils;
import mate.steel.com.t620.utils.UnitConverter;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 胎压管理
 */
public class TyreManager implements FrameListener {

    private static final String TAG = "Z";

    /**
     * Last successfully parsed device info; onFrameReceived compares its serial number with each
     * new one to decide whether the SN callback must fire.
     */
    private DeviceInfo deviceInfo;

    /**
     * Forgetting the stored info makes the next device-info frame count as new, so its serial
     * number is always dispatched.
     */
    final void clearDeviceInfo() {
        deviceInfo = null;
        DeviceStore.setProvider(null);
    }

    /**
     * Held weakly, so a registered listener that is otherwise unreferenced stops receiving serial
     * numbers.
     */
    private WeakReference<ResultCallback<String>> snCallback;
    private TpmsConnection connection;
    private ResultCallback<Boolean> switchCallback;

    /**
     * Called after every unit change and every posted tyre snapshot; a null callback is skipped.
     */
    final void fireSwitchCallback() {
        if (switchCallback != null) {
            switchCallback.onResult(true);
        }
    }

    private SettingBean setting;
    /**
     * Sentinel returned by getCommandCode for frames too short to carry a command byte, so
     * onFrameReceived's switch matches no case.
     */
    private static byte noCommandCode = (byte) 0xef;
    private WeakReference<ResultCallback<Boolean>> ackCallback;
    /**
     * Cache of the latest accepted reading per tyre position, keyed by the position byte;
     * storeTyre writes it under the instance lock and snapshots copy it before posting.
     */
    TyreInfoCollection<Integer, TyreInfoBean> tyres = new TyreInfoCollection<>();
    boolean resetPending = false;
    Handler handler = new Handler(Looper.getMainLooper());
    long lastTimestamp = -1;
    private Runnable pollRunnable = new PollTask(this);
    /**
     * Number of tyre records the device announced in its last count frame; handleFrame treats the
     * snapshot as complete once the cache holds this many entries.
     */
    int expectedCount = 0;
    private Runnable timeoutRunnable = new SwitchCallbackTask(this);
    /**
     * Positions whose latest reading was held back as a suspected false reading; while any remain,
     * stopPollingIfIdle keeps the poll runnable scheduled.
     */
    HashSet<Integer> distortedPositions = new HashSet<>();

    /**
     * Cancels pending poll runs only when no position is suspect and the cache is not limited to
     * slow leaks; an empty cache does not block cancelling.
     */
    final void stopPollingIfIdle() {
        if (distortedPositions.size() > 0) {
            return;
        }

        if (tyres.size() > 0 && tyres.onlyHasSlowLeak()) {
            return;
        }

        handler.removeCallbacks(pollRunnable);
    }

    /**
     * Sends the tyre query with a one-second timeout and no confirm listener, so the answers reach
     * onFrameReceived and handleFrame rather than a callback.
     */
    public void requestStatus() {
        ReadRequest request = sendEncodedFrame(CommandCodes.queryTyres, new FrameCountMatcher(this), null);
        if (request != null) {
            request.setTimeout(1000L);
        }
    }

    /**
     * False before init, otherwise whatever the connection reports.
     */
    public boolean isConnected() {
        if (connection == null) {
            return false;
        } else {
            return connection.isConnected(null);
        }
    }

    /**
     * Does nothing before init.
     */
    public void disconnect() {
        if (connection == null) {
            return;
        }
        connection.destroy();
    }

    private TyreManager() {
    }

    /**
     * Lazy holder idiom: the instance is created on first use, and class initialisation makes
     * creation thread-safe.
     */
    public static TyreManager getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static final TyreManager instance = new TyreManager();
    }

    /**
     * Wraps a raw command in the device frame format and only creates the write request; callers
     * must submit it.
     */
    private WriteRequest sendFrame(byte[] command) {
        return sendBytes(FrameEncoder.buildFrame(command));
    }

    private WriteRequest sendBytes(byte[] data) {
        if (connection != null) {
            return connection.createWriteRequest(data);
        } else {
            return null;
        }
    }

    /**
     * Writes immediately without creating a request, so no timeout or reply matching applies; both
     * a missing connection and a null frame are ignored.
     */
    void writeFrame(byte[] frame) {
        if (connection != null && frame != null) {
            connection.write(FrameEncoder.buildFrame(frame));
        }
    }

    public TyreInfoCollection<Integer, TyreInfoBean> getTyres() {
        return tyres;
    }

    /**
     * Returns false before init without attempting anything.
     */
    public boolean connect() {
        if (connection == null) return false;
        return connection.connect();
    }

    public void queryStatus(ResultCallback<Boolean> callback) {
        queryWithTimeout(callback, 1000, null);
    }

    /**
     * The confirm listener and the request callback both wrap the same caller callback, so the
     * caller's result comes from whichever of the two the connection invokes.
     */
    public ReadRequest stopPairing(ResultCallback<Boolean> callback) {
        ReadRequest request = sendEncodedFrame(CommandCodes.stopLearning, new EndFrameMatcher(this),
                new TrueNotifier(this, callback));
        if (request != null) {
            request.setCallback(new FalseOnTrueNotifier(this, callback));
            request.setTimeout(1000L);
        }
        return request;
    }

    /**
     * With no callback the settings command is submitted fire-and-forget; with one, the reply is
     * matched, parsed into a SettingBean and the request times out after one second.
     */
    public void requestSettings(ResultCallback<SettingBean> callback) {
        if (callback == null) {
            Request request = sendFrame(CommandCodes.settings);
            if (request != null) {
                request.submit();
            }
            return;
        }

        ReadRequest request = sendEncodedFrame(CommandCodes.settings, new SettingsFrameMatcher(this),
                new ParsedFrameCallback(this, callback));
        if (request != null) {
            request.setCallback(new NullResultForwarder(this, callback));
            request.setTimeout(1000L);
        }
    }

    public void setSwitchCallback(ResultCallback<Boolean> switchCallback) {
        this.switchCallback = switchCallback;
    }

    /**
     * Each call replaces the previous listener.
     */
    public void setSnCallback(ResultCallback<String> snCallback) {
        this.snCallback = new WeakReference<>(snCallback);
    }

    /**
     * The weak reference is read twice, so a listener collected between the check and the call
     * would yield null on the second read.
     */
    private void dispatchSn(String sn) {
        if (snCallback != null && snCallback.get() != null) {
            snCallback.get().onResult(sn);
        }
    }

    /**
     * 查询设备信息
     */
    public void requestDeviceInfo(ResultCallback<DeviceInfo> callback) {
        // The reply is matched by DeviceInfoMatcher and handled by DeviceInfoHandler with a
        // one-second timeout; nothing is sent before init.
        ReadRequest request = sendEncodedFrame(CommandCodes.deviceInfo, new DeviceInfoMatcher(this),
                new DeviceInfoHandler(this, callback));
        if (request != null) {
            request.setCallback(new NullResultCallback(this, callback));
            request.setTimeout(1000L);
        }
    }

    /**
     * 重置胎压
     */
    public void resetTyres(ResultCallback<Boolean> callback) {
        // Reset also writes Bar as the pressure unit, which posts UnitChangeEvent and fires the switch
        // callback before the threshold is sent.
        setApUnit("Bar");
        // Restores the display level to the third entry of ApiConfig.levelNames and re-enables the
        // alarm sound before the threshold frame goes out.
        AppSettings.setShowTime(ApiConfig.levelNames[2]);
        AppSettings.setAlarmSoundOpen(true);

        // The local cache is cleared only when a request object was created, not when the device
        // acknowledges; with no connection the old readings stay and no reset event is posted.
        if (sendThreshold(33, 17, 80, callback)) {
            distortedPositions.clear();
            tyres.clear();

            stopPollingIfIdle();
            EventBus.getDefault().post(new TyresResetEvent());
        }
    }

    private ReadRequest sendEncodedFrame(byte[] command, FrameFilter filter, FrameListener confirm) {
        return sendRaw(FrameEncoder.buildFrame(command), filter, confirm);
    }

    /**
     * Encodes a thresholds frame of 13 bytes: two settings command bytes, the pressure pair
     * written twice, six zero bytes, and the temperature limit offset by 50.
     */
    private boolean sendThreshold(int airH, int airL, int tempHigh, ResultCallback<Boolean> callback) {
        int threshold = tempHigh + 50;
        // Each value is cast to a byte, so only its low 8 bits survive; tempHigh must lie in
        // -50..205 to read back unchanged, and pressure limits above 255 wrap.
        byte[] bytes = new byte[13];
        bytes[0] = CommandCodes.settings[0];
        bytes[1] = CommandCodes.settings[1];
        bytes[2] = (byte) airH;
        bytes[3] = (byte) airL;
        bytes[4] = (byte) airH;
        bytes[5] = (byte) airL;
        bytes[6] = (byte) 0;
        bytes[7] = (byte) 0;
        bytes[8] = (byte) 0;
        bytes[9] = (byte) 0;
        bytes[10] = (byte) 0;
        bytes[11] = (byte) 0;
        // Example: tempHigh 80 is sent as 130, and parseSettings subtracts 50 to read 80 back.
        bytes[12] = (byte) threshold;
        return sendFrameWithCallback(bytes, callback);
    }

    /**
     * The command byte sits at index 4; anything shorter than six bytes yields the sentinel
     * instead of throwing.
     */
    byte getCommandCode(byte[] frame) {
        if (frame == null || frame.length < 6) {
            return noCommandCode;
        }

        return frame[4];
    }

    public static String getDeviceSn() {
        return PrefsUtils.getString("PER_KEY_DEV_SN", "");
    }

    /**
     * Returns null for null data or fewer than 18 bytes; the bytes are read unsigned.
     */
    SettingBean parseSettings(byte[] data) {
        SettingBean setting = null;
        if (data != null && data.length >= 18) {
            setting = new SettingBean();

            // Pressure limits sit at indices 6 and 7, right after the command bytes.
            int airHighValue = data[6] & 0xff;
            setting.setMaxAirValue(airHighValue);

            int airLowValue = data[7] & 0xff;
            setting.setMinAirValue(airLowValue);

            // The temperature limit is taken from the second-to-last byte, whatever the frame
            // length, and the +50 offset that sendThreshold adds is removed.
            int tempHighValue = data[data.length - 2] & 0xff;
            tempHighValue = tempHighValue - 50;
            setting.setTpValue(tempHighValue);

        }
        return setting;
    }

    public SettingBean getSettings() {
        return setting;
    }

    /**
     * 解析单个轮胎状态
     */
    TyreInfoBean parseTyre(byte[] data) {
        // Takes exactly one 8-byte record: position, three sensor-ID bytes, pressure high bits,
        // pressure low byte, temperature and state.
        if (data == null || data.length != 8) {
            return null;
        }

        TyreInfoBean bean = new TyreInfoBean();
        int position = data[0] & 0xff;
        bean.setPosition(position);

        // Example: ID bytes 0A 1B 2C give "0x0A1B2C", depending on HexUtils' digit case.
        String sensorId = "0x" + HexUtils.byteToHex(data[1]) +
                HexUtils.byteToHex(data[2]) +
                HexUtils.byteToHex(data[3]);
        bean.setSensorId(sensorId);

        // The signed shift can sign-extend, but the 0x0300 mask below keeps only bits 8 and 9, so
        // the raw pressure is a 10-bit value from 0 to 1023.
        int pressureHighBits = data[4] << 8;

        // & binds tighter than |, so this is (low & 0xff) | (high & 0x300); for example, bytes
        // 0x01 and 0x2C give 0x012C = 300.
        int units = data[5] & 0x00ff | pressureHighBits & 0x0300;
        float airValue = (float) UnitConverter.convert(units, 0.025d);
        // The value is rounded to one decimal through its string form before being stored, so the
        // float and the text field agree.
        airValue = Float.parseFloat(AppHelper.roundDecimalString(airValue + "", 1));
        bean.setAirValue(airValue);

        String airText = airValue + "";
        airText = AppHelper.roundDecimalString(airText, 1);
        bean.setAirPressure(airText);

        // Temperature is stored with the same +50 offset as the thresholds; for example, byte 75
        // gives 25.
        int temperature = data[6] & 0xff;
        temperature -= 50;
        bean.setTemperature(temperature + "");
        bean.setTemperatureValue(temperature);

        byte state = data[7];
        bean.setState(state);

        return bean;
    }

    public void muteDeviceSound(ResultCallback<Boolean> callback) {
        ReadRequest request = sendEncodedFrame(CommandCodes.muteBuzzer, new MuteAckMatcher(this),
                new ConfirmNotifier(this, callback));
        if (request != null) {
            request.setCallback(new ReverseBoolForwarder(this, callback));
            request.setTimeout(1000L);
        }
    }

    // -1: no data, -2: suspected false reading, 1: repeated deviation accepted, 0: normal
    int checkDistortion(TyreInfoBean bean) {
        if (bean == null) {
            return -1;
        }

        TyreInfoBean lastTyre = tyres.get(bean.getPosition());
        // The check applies only when the same sensor reported before at this position and the new
        // reading shows no leak; a new sensor or a leak reading is always accepted.
        if (lastTyre != null && !bean.isFastLeak() && !bean.isSlowLeak() && bean.getSensorId().equals(lastTyre.getSensorId())) {
            boolean airDistorted = false;
            // A pressure jump above 1 or a temperature jump above 20 counts as a deviation and is
            // tallied on the cached bean, not on the new one.
            if (Math.abs(lastTyre.getAirValue() - bean.getAirValue()) > 1) {
                airDistorted = true;
                lastTyre.setAirValueDistortCount(lastTyre.getAirValueDistortCount() + 1);
            }

            boolean tempDistorted = false;
            if (Math.abs(lastTyre.getTemperatureValue() - bean.getTemperatureValue()) > 20) {
                tempDistorted = true;
                lastTyre.setTemperatureValueDistortCount(lastTyre.getTemperatureValueDistortCount() + 1);
            }

            if (airDistorted || tempDistorted) {
                // Example: cached pressure 2.3 and new 3.5 differ by 1.2, the count goes to 1 and
                // -2 is returned; the rejected bean is not stored, so the next equally deviating
                // reading raises the count to 2 and is accepted.
                if (lastTyre.getAirValueDistortCount() >= 2 || lastTyre.getTemperatureValueDistortCount() >= 2) {
                    LogUtils.a("接受误报数据 ：" + bean);
                    return 1;
                } else {
                    LogUtils.w("误报数据 ：" + bean);
                    return -2;
                }
            }
        }

        return 0;
    }

    public void init(Context context, String permissionAction, StateListener stateListener,
                     BooleanCallback permissionCallback, boolean autoConnect) {
        // The caller's state listener is wrapped in TyreCacheResetListener before being handed to
        // the connection; calling init again replaces the connection.
        connection = new TpmsConnection(context, permissionAction, new TyreCacheResetListener(this, stateListener), permissionCallback, autoConnect);
    }

    /**
     * Heartbeat query: the caller's callback gets a result from the matcher or the reverse
     * callback, timeoutCallback is set as the write-result callback, and the timeout is in
     * milliseconds.
     */
    public ReadRequest queryWithTimeout(ResultCallback<Boolean> callback, int timeout,
                                        ResultCallback<Boolean> timeoutCallback) {
        // With no callback the heartbeat is submitted fire-and-forget, and null is returned even
        // if it was sent.
        if (callback == null) {
            Request request = sendFrame(CommandCodes.heartbeat);
            if (request != null) {
                request.submit();
            }
            return null;
        }

        ReadRequest request = sendEncodedFrame(CommandCodes.heartbeat, new StatusFrameMatcher(this),
                new SuccessCallback(this, callback));

        // When disconnected or before init the caller hears false at once, yet a created request
        // is still returned to the caller.
        if (request != null && isConnected()) {
            request.setCallback(new ReverseBoolCallback(this, callback));
            request.setWriteResultCallback(timeoutCallback);
            request.setTimeout(timeout);
        } else {
            if (callback != null) {
                callback.onResult(false);
            }
        }

        return request;
    }

    /**
     * Handles tyre frames, whose command byte at index 4 is 'c'; the sub-code at index 5 separates
     * polled records and count frames from other tyre records.
     */
    public void handleFrame(byte[] data) {
        byte[] readyFrame = new byte[8];
        if (data == null || data[4] != 'c' || data.length < 7) {
            return;
        }

        // Sub-code 0 carries either a tyre record of at least 15 bytes or an 8-byte count frame.
        if (data[5] == 0x00) {
            // Each arriving record cancels the pending incomplete-read timeout; if more records
            // are still expected it is posted again further down.
            if (data.length >= 15) {
                handler.removeCallbacks(timeoutRunnable);
                // The 8-byte record starts at index 6, after the sub-code.
                System.arraycopy(data, 6, readyFrame, 0, readyFrame.length);
                TyreInfoBean bean = parseTyre(readyFrame);
                // Accepted readings (0 or 1) clear the suspect mark and are stored without their
                // own snapshot; a suspected reading (-2) marks the position and runs the poll
                // runnable at once.
                int result = checkDistortion(bean);
                if (result >= 0) {
                    distortedPositions.remove(bean.getPosition());
                    storeTyre(bean, false);

                    if (tyres.size() > 0 && tyres.onlyHasSlowLeak()) {
                        pollRunnable.run();
                    }

                    stopPollingIfIdle();
                } else if (result == -2) {
                    distortedPositions.add(bean.getPosition());
                    pollRunnable.run();
                }

                // Example: after a count frame of 4, records one to three leave the cache below 4
                // and re-arm the 1200 ms timeout; the fourth posts a copied snapshot and fires the
                // switch callback.
                if (tyres.size() >= expectedCount) {
                    TyreInfoCollection<Integer, TyreInfoBean> tmpMap = new TyreInfoCollection<>();
                    tmpMap.putAll(tyres);

                    boolean hasState = false;
                    try {
                        for (TyreInfoBean b : tmpMap.values()) {
                            if (b != null) {
                                if (b.getState() != 0) {
                                    hasState = true;
                                    break;
                                }
                            }
                        }

                        // Any non-zero state byte makes it send alarmNotice without waiting for a
                        // reply.
                        if (hasState) {
                            sendAlarmNotice(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    EventBus.getDefault().post(new ObjectHolder(tmpMap));
                    fireSwitchCallback();
                } else {
                    // If the next record does not arrive within 1200 ms, timeoutRunnable runs on
                    // the main handler.
                    handler.postDelayed(timeoutRunnable, 1200L);
                }
            } else if (data.length == 8) {
                byte count = data[6];
                expectedCount = count & 0xff;
                EventBus.getDefault().post(new NewTyresEvent());

                // A pending reset clears the cache before the new records arrive; the flag is
                // always dropped afterwards.
                if (resetPending) {
                    distortedPositions.clear();
                    tyres.clear();
                    stopPollingIfIdle();
                }

                resetPending = false;
                // An announced count of zero completes the round at once by posting the live cache
                // itself, not a copy.
                if (expectedCount <= 0) {
                    EventBus.getDefault().post(new ObjectHolder(tyres));
                    fireSwitchCallback();
                } else {
                    handler.postDelayed(timeoutRunnable, 1200L);
                }
            }
        } else {
            // Sub-codes 0xff and 0xaa, and frames shorter than 14 bytes, are dropped.
            if (data[5] == (byte) 0xff ||
                    data[5] == (byte) 0xaa ||
                    data.length < 14)
                return;

            // Here the record starts at index 5, because the sub-code byte is itself the position.
            System.arraycopy(data, 5, readyFrame, 0, readyFrame.length);
            TyreInfoBean bean = parseTyre(readyFrame);
            int result = checkDistortion(bean);
            if (result >= 0) {
                distortedPositions.remove(bean.getPosition());
                // storeTyre posts a snapshot for each of these records, and a non-zero state byte
                // triggers an alarm notice with no reply awaited.
                boolean hasState = storeTyre(bean, true);
                if (hasState) {
                    sendAlarmNotice(null);
                }

                if (tyres.size() > 0 && tyres.onlyHasSlowLeak()) {
                    pollRunnable.run();
                }

                stopPollingIfIdle();
            } else if (result == -2) {
                distortedPositions.add(bean.getPosition());
                pollRunnable.run();
            }
        }
    }

    /**
     * Reads the stored temperature unit from the "preference" store and falls back to ℃.
     */
    public String getTpUnit() {
        SPUtils sp = SPUtils.getInstance("preference");
        String def = "℃";
        return sp.getString("PER_KEY_TP_UNIT", def);
    }

    /**
     * A null callback sends the notice straight through writeFrame; otherwise a one-second request
     * reports the result, or false at once when disconnected.
     */
    public void sendAlarmNotice(ResultCallback<Boolean> callback) {
        if (callback == null) {
            writeFrame(CommandCodes.alarmNotice);
        } else {
            ReadRequest request = sendEncodedFrame(CommandCodes.alarmNotice, new ReplyMatcher(this),
                    new AckResultHandler(this, callback));
            if (request != null && isConnected()) {
                request.setCallback(new FalseOnTrueForwarder(this, callback));
                request.setTimeout(1000L);
            } else {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }

    public String getApUnit() {
        SPUtils sp = SPUtils.getInstance("preference");
        String def = "Bar";
        return sp.getString("PER_KEY_AP_UNIT", def);
    }

    /**
     * Returns true when there is no connection to close.
     */
    public boolean closeDevice() {
        if (connection == null) {
            return true;
        } else {
            return connection.disconnect(null);
        }
    }

    private ReadRequest sendRaw(byte[] frame, FrameFilter filter, FrameListener confirm) {
        if (connection != null) {
            return connection.sendCommand(frame, filter, confirm);
        } else {
            return null;
        }
    }

    /**
     * Works out which of positions 1 to 4 are absent from the map and reads only those; a null or
     * empty map means all four.
     */
    public io.reactivex.disposables.Disposable fetchMissing(HashMap<Integer, TyreInfoBean> map,
                                                 Consumer<HashMap<Integer, TyreInfoBean>> callback) {
        int[] prepared = null;
        // For example, a map holding positions 1 and 3 yields the positions 2 and 4 to read.
        if (map == null || map.size() <= 0) {
            prepared = new int[4];
            for (int i = 0; i < prepared.length; i++) {
                prepared[i] = i + 1;
            }
        } else {
            ArrayList<Integer> missing = new ArrayList<>();
            int position;
            for (int i = 0; i < 4; i++) {
                position = i + 1;

                if (map.get(position) == null) {
                    missing.add(position);
                }
            }

            // When nothing is missing, the map is handed to the callback synchronously and null is
            // returned, so no stream is created.
            if (missing.size() > 0) {
                prepared = new int[missing.size()];
                for (int i = 0; i < missing.size(); i++) {
                    prepared[i] = missing.get(i);
                }
            } else {
                if (callback != null) {
                    try {
                        callback.accept(map);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }

                return null;
            }
        }

        if (prepared.length < 1) {
            return null;
        }

        // Each position gets up to 3 retries; the flag tells the chain whether the map being
        // completed is the live cache itself.
        return fetchTyres(prepared, 3, new MapMergeConsumer(this, map, callback),
                new ErrorPrinter(this), map == tyres);
    }

    /**
     * Returns null without invoking either callback when disconnected or when no positions are
     * given; otherwise the Disposable lets the caller cancel the chain.
     */
    private io.reactivex.disposables.Disposable fetchTyres(int[] positions, int maxRetries,
                                                Consumer<HashMap<Integer, TyreInfoBean>> successCallback, Consumer<Throwable> failureCallback, boolean useCachedInfo) {
        if (positions == null || !isConnected()) {
            return null;
        }

        if (positions.length < 1) {
            return null;
        }

        HashMap<Integer, TyreInfoBean> results = new HashMap<>();

        // The first position is read, then each flatMap stage collects into the shared results map
        // and may start the next read; results are mapped and delivered on the main thread.
        return createTyreStream(positions[0], maxRetries)
                .flatMap(new CollectThenReadSecond(this, positions.length, useCachedInfo, results, positions, maxRetries))
                .flatMap(new CollectThenReadThird(this, positions.length, useCachedInfo, results, positions, maxRetries))
                .flatMap(new CollectThenReadFourth(this, positions.length, useCachedInfo, results, positions, maxRetries))
                .flatMap(new CollectThenReadFifth(this, positions.length, useCachedInfo, results, positions, maxRetries))
                .doOnNext(new PositionCollector(this, useCachedInfo, results))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TyreInfoMapFunction(this, results))
                .subscribe(successCallback, failureCallback);
    }

    /**
     * Each read runs on a new IoScheduler, and RetryNullPointerPredicate decides with the retry
     * budget whether a failed attempt is resubscribed.
     */
    Observable<TyreInfoBean> createTyreStream(int pos, int retries) {
        return Observable.create(new RetryingTyreSource(this, pos, retries))
                .observeOn(new IoScheduler())
                .retry(new RetryNullPointerPredicate(this, retries))
                .subscribeOn(new IoScheduler());
    }

    /**
     * Queries a single position: the command is the query code's first byte followed by the
     * position.
     */
    ReadRequest requestTyreDetail(final int position, ResultCallback<TyreInfoBean> successCallback,
                                          ResultCallback<Boolean> finallyCallback) {
        byte[] command = new byte[]{
                CommandCodes.queryTyres[0],
                (byte) position
        };

        ReadRequest request = sendWithResult(command,
                new DataFrameMatcher(this, position),
                new FrameParseCallback(this, successCallback, finallyCallback),
                successCallback, null);
        // When disconnected or before init, only finallyCallback(true) runs, at once, and the
        // returned request may still be non-null.
        if (request != null && isConnected()) {
            request.setTimeout(1000L);
        } else {
            if (finallyCallback != null) {
                finallyCallback.onResult(true);
            }
        }

        return request;
    }

    /**
     * Attaches a callback that forwards defValue to the caller, but only when connected and a
     * callback exists; the request is returned unchanged either way.
     */
    private <T> ReadRequest sendWithResult(final byte[] command, FrameFilter filter,
                                           FrameListener confirm, ResultCallback<T> callback,
                                           final T defValue) {
        ReadRequest request = sendEncodedFrame(command, filter, confirm);
        if (request != null && isConnected() && callback != null) {
            request.setCallback(new ResultForwarder(this, callback, defValue));
        }

        return request;
    }

    /**
     * Only the exact strings ℃ and ℉ are stored; anything else is silently ignored, with no event
     * and no callback.
     */
    public void setTpUnit(String unit) {
        if ("℃".equals(unit) || "℉".equals(unit)) {
            SPUtils.getInstance("preference").put("PER_KEY_TP_UNIT", unit);
            EventBus.getDefault().post(new UnitChangeEvent());
            fireSwitchCallback();
        }
    }

    /**
     * 设置阈值
     */
    public void setThreshold(int airH, int airL, int tpH, ResultCallback<Boolean> callback) {
        sendThreshold(airH, airL, tpH, callback);
    }

    /**
     * Returns whether a request was created, not whether the device acknowledged; with no callback
     * the frame is submitted without awaiting a reply.
     */
    private boolean sendFrameWithCallback(byte[] frame, ResultCallback<Boolean> callback) {
        if (callback == null) {
            Request request = sendFrame(frame);
            if (request != null) {
                request.submit();
            }

            // False only when there is no connection.
            return request != null;
        }

        ReadRequest request = sendEncodedFrame(frame, new AckFrameMatcher(this),
                new NonNullNotifier(this, callback));
        if (request != null) {
            request.setCallback(new FailureForwarder(this, callback));
            request.setTimeout(1000L);
        }

        return request != null;
    }

    /**
     * Returns null when the bean has no temperature text; text that is not an integer would make
     * parseInt throw.
     */
    public String getTemperatureText(TyreInfoBean bean) {
        String result = null;
        String temperature = bean.getTemperature();

        if (temperature != null) {
            int value = Integer.parseInt(temperature);
            result = formatTemperature(value);
        }
        return result;
    }

    /**
     * Pairs all tyres: the receiver learns each new sensor into the next position.
     */
    public ReadRequest pairAllTyres(ResultCallback<HashMap<Integer, TyreInfoBean>> successCallback,
                                       ResultCallback<Boolean> errorCallback,
                                       ResultCallback<Boolean> finallyCallback,
                                       ResultCallback<Boolean> failureCallback) {
        // The results map is shared by the per-frame collector and the completion callback, so
        // both see the same positions.
        HashMap<Integer, TyreInfoBean> results = new HashMap<>();
        ReadRequest request = sendEncodedFrame(CommandCodes.learnTyres, new FrameCounterMatcher(this),
                new TyreInfoCollector(this, successCallback, results, errorCallback,
                        failureCallback));
        if (request != null && isConnected()) {
            request.setCallback(new CollectDoneCallback(this, successCallback, results,
                    finallyCallback));
            // Pairing waits up to 180000 ms, three minutes, instead of the usual one second.
            request.setTimeout(180000L);
        }

        return request;
    }

    /**
     * Pairs one tyre: the receiver learns a new sensor into the given position.
     */
    public ReadRequest pairTyre(final int position, ResultCallback<TyreInfoBean> callback,
                                       ResultCallback<Boolean> timeoutCallback,
                                       ResultCallback<Boolean> finallyCallback) {
        // Same framing as requestTyreDetail, but with the learning command's first byte.
        byte[] command = new byte[]{
                CommandCodes.learnTyres[0],
                (byte) position
        };

        ReadRequest request = sendEncodedFrame(command, new PairTyreReplyMatcher(this, position),
                new TyreInfoResponseHandler(this, position, callback, timeoutCallback));
        if (request != null) {
            request.setCallback(new OnSuccessForwarder(this, callback, finallyCallback));
            request.setTimeout(180000L);
        }

        return request;
    }

    /**
     * Swaps the sensors of two tyre positions.
     */
    public ReadRequest switchTyres(int first, int second,
                                          final ResultCallback<Boolean> callback) {
        // The raw command byte 105 is followed by the two positions.
        byte[] command = new byte[]{105, (byte) first, (byte) second};
        ReadRequest request = sendEncodedFrame(command, new SwapAckMatcher(this),
                new AckNotifier(this, callback));
        if (request != null) {
            request.setCallback(new ReverseBoolNotifier(this, callback));
            request.setTimeout(1000L);
        }

        return request;
    }

    /**
     * Routes each frame by its command byte at index 4; 'b' and unlisted codes are ignored.
     */
    @Override
    public void onFrameReceived(byte[] frame) {
        byte commandCode = getCommandCode(frame);
        switch (commandCode) {
            case 'b':
                break;
            case 'c':
                handleFrame(frame);
                break;
            case 'g':
                // If the frame fails to parse, sn stays empty and the old info is kept, so a
                // previously known serial number is replaced by "" in the dispatch.
                DeviceInfo info = DeviceInfo.getDeviceInfo(frame);
                DeviceInfo oldInfo = deviceInfo;

                String sn = "";
                if (info != null) {
                    deviceInfo = info;
                    DeviceStore.storeDeviceInfo(deviceInfo);
                    if (!TextUtils.isEmpty(info.devSn)) {
                        sn = info.devSn;
                        PrefsUtils.putString("PER_KEY_DEV_SN", sn);
                    }
                }

                // Example: a first frame with SN "A1" dispatches "A1"; a repeat of "A1" dispatches
                // nothing; "B2" dispatches again.
                if (oldInfo == null || !sn.equals(oldInfo.devSn)) {
                    dispatchSn(sn);
                }
                break;
            // The acknowledgement listener is cleared after firing, so it fires at most once.
            case 0x11:
                if (ackCallback != null && ackCallback.get() != null) {
                    ackCallback.get().onResult(true);
                    ackCallback = null;
                }
                break;
        }
    }

    /**
     * Writes under the instance lock; with postSnapshot, a copy of the cache is posted so later
     * writes do not change what listeners received. Returns whether the reading's state byte is
     * non-zero.
     */
    private boolean storeTyre(TyreInfoBean tyreInfo, boolean postSnapshot) {
        boolean hasState = false;
        if (tyreInfo != null) {
            synchronized (this) {
                if (tyreInfo != null) {
                    tyres.put(tyreInfo.getPosition(), tyreInfo);

                    if (tyreInfo.getState() != 0) {
                        hasState = true;
                    }

                    if (postSnapshot) {
                        TyreInfoCollection<Integer, TyreInfoBean> tmpMap = new TyreInfoCollection<>();
                        tmpMap.putAll(tyres);
                        EventBus.getDefault().post(new ObjectHolder(tmpMap));
                        fireSwitchCallback();
                    }

                    DeviceStore.log(TAG, ">>>>>>>>>>>>>>>>>== aredy post tyres info ==<<<<<<<<<<<<<<<<<<<");

                }
            }
        }

        return hasState;
    }

    public void setApUnit(String unit) {
        // Only "Bar" and "Psi" are stored; resetTyres relies on this to force Bar.
        if ("Bar".equals(unit) || "Psi".equals(unit)) {
            SPUtils.getInstance("preference").put("PER_KEY_AP_UNIT", unit);
            EventBus.getDefault().post(new UnitChangeEvent());
            fireSwitchCallback();
        }
    }

    public String getAirText(TyreInfoBean bean) {
        return formatAirPressure(bean.getAirValue());
    }

    /**
     * Air values are kept in the device's base unit; only Psi display goes through UnitConverter
     * with factor 14.5, and both paths end rounded to one decimal.
     */
    public String formatAirPressure(float airPressure) {
        String result;
        String apUnit = getApUnit();

        if ("Psi".equals(apUnit)) {
            result = (float) UnitConverter.convert(airPressure, 14.5) + "";
        } else {
            result = airPressure + "";
        }
        result = AppHelper.roundDecimalString(result, 1);

        return result;
    }

    /**
     * For ℉ the value from UnitConverter with factor 1.8, plus 32, is truncated to int before
     * formatting, so a fractional result loses its decimals.
     */
    public String formatTemperature(int temperature) {
        String tpUnit = getTpUnit();
        if ("℉".equals(tpUnit)) {
            double value = UnitConverter.convert(temperature, 1.8d) + 32;
            temperature = (int) value;
        }
        return AppHelper.formatDecimalPadded(temperature, 0, true);
    }

    public void setSettings(SettingBean settings) {
        this.setting = settings;
    }
}
