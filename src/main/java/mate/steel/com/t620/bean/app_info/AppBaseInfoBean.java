/*
 * Holds app version and update data that Gson fills from JSON. Each annotated field takes the JSON
 * key named in its @SerializedName. The plain getters and setters read and write the fields with
 * no checks.
 */
package mate.steel.com.t620.bean.app_info;

import com.google.gson.annotations.SerializedName;

public class AppBaseInfoBean {

    @SerializedName("android_app_md5")
    private String androidAppMd5;

    /**
     * Filled from the JSON key appurl, not from a key matching the field name.
     */
    @SerializedName("appurl")
    private String androidAppurl;

    @SerializedName("appversion_android")
    private String appversionAndroid;

    @SerializedName("appversion_upgrade_type")
    private String appversionUpgradeType;

    private String appversion_ios;

    public String getAndroidAppMd5() {
        return androidAppMd5;
    }

    public String getAndroidAppurl() {
        return androidAppurl;
    }

    public String getAppversionAndroid() {
        return appversionAndroid;
    }

    public String getAppversionUpgradeType() {
        return appversionUpgradeType;
    }

    public String getAppversion_ios() {
        return appversion_ios;
    }

    public void setAndroidAppMd5(String androidAppMd5) {
        this.androidAppMd5 = androidAppMd5;
    }

    public void setAndroidAppurl(String androidAppurl) {
        this.androidAppurl = androidAppurl;
    }

    public void setAppversionAndroid(String appversionAndroid) {
        this.appversionAndroid = appversionAndroid;
    }


    public void setAppversionUpgradeType(String appversionUpgradeType) {
        this.appversionUpgradeType = appversionUpgradeType;
    }

    public void setAppversion_ios(String appversion_ios) {
        this.appversion_ios = appversion_ios;
    }
}
