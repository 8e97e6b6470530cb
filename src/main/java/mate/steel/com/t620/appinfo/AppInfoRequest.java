/*
 * Keyed request for the app base info. Its data is decrypted with the signature-derived key,
 * parsed into AppBaseInfoBean and stored in AppSettings once parsing completes.
 */
package mate.steel.com.t620.appinfo;

import mate.steel.com.t620.bean.app_info.AppBaseInfoBean;
import mate.steel.com.t620.net.StringParser;
import mate.steel.com.t620.request.KeyedRequest;
import mate.steel.com.t620.settings.AppSettings;

class AppInfoRequest extends KeyedRequest<AppBaseInfoBean> {

    AppInfoRequest(String key, StringParser parser) {
        super(key, parser);
    }

    @Override
    protected void onDataReady() {
        AppSettings.setAppBaseInfo(getData());
    }
}
