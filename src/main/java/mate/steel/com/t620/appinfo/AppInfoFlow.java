/*
 * Runs once the server-time request reports back. It reads the current timestamp and builds a
 * device-info request whose signature covers the app id and that timestamp. It then creates the
 * app-info request, which decrypts its response with the first 16 characters of that signature.
 * Both go to the next callback as one pair, device-info request first.
 */
package mate.steel.com.t620.appinfo;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;

import mate.steel.com.t620.bean.app_info.AppBaseInfoBean;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.net.GsonParser;
import mate.steel.com.t620.request.ApiRequest;
import mate.steel.com.t620.request.ParamBuilder;
import mate.steel.com.t620.request.PlainRequest;
import mate.steel.com.t620.request.SignBuilder;
import mate.steel.com.t620.pair.Pair;
import mate.steel.com.t620.settings.AppSettings;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.utils.ApiConfig;

final class AppInfoFlow implements ResultCallback<PlainRequest<String>> {
    final ResultCallback callback;

    AppInfoFlow(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 服务器时间校准完成之后，提交设备信息并请求应用基础信息
     */
    @Override
    public void onResult(PlainRequest<String> result) {
        // Read once, so that the sign parts and the Tp parameter carry the same timestamp.
        String timestamp = AppSettings.getCurrentTimestamp();

        /**
         * 用于提交设备信息。
         * 作为局部类，捕获的timestamp在父类构造函数调用前已经可用，父类构造函数中回调的方法会用到它
         */
        class DeviceInfoRequest extends ApiRequest {
            DeviceInfoRequest(String type) {
                super(type);
            }

            @Override
            protected void appendSignParts(SignBuilder signBuilder) {
                signBuilder.append(ApiConfig.appId);
                signBuilder.append(timestamp);
            }

            @Override
            protected void fillParams(SignBuilder signBuilder, ParamBuilder params) {
                // IMEI: 设备号  systemtype：系统类型 appversion：软件版本 systemversion：系统版本
                params.putCheckKey(signBuilder.sign());
                params.putSystemType();
                params.putType(timestamp);
                params.putImei();
                params.put("appversion", AppUtils.getAppVersionName());
                params.put("systemversion", DeviceUtils.getSDKVersionName());
                params.put("devsn", TyreManager.getDeviceSn());
            }
        }

        // The ApiRequest constructor already runs appendSignParts, fillParams and sign(), so
        // getSignature below returns the 16-character key.
        ApiRequest deviceInfoRequest = new DeviceInfoRequest("15");
        AppInfoRequest request =
                new AppInfoRequest(deviceInfoRequest.getSignature(), GsonParser.forClass(AppBaseInfoBean.class));

        callback.onResult(new Pair<>(deviceInfoRequest, request));
    }
}
