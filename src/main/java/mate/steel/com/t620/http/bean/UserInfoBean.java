/*
 * Holds the user record read from a JSON response by Gson, which fills each field by reflection
 * from the key in its @SerializedName, or from the field's own name where none is given. Every
 * value, ports and flags included, stays a string except logDataFound. A key absent from the JSON
 * leaves its field null, and the accessors neither check nor convert anything.
 */
package mate.steel.com.t620.http.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean {
    /**
     * The JSON key is spelled abbrevianame, not abbreviateName; changing the key here changes
     * which JSON value fills this field.
     */
    @SerializedName(value="abbrevianame")
    private String abbreviateName;
    /**
     * With no annotation, Gson matches the JSON key countCarTeamNum exactly, so renaming this
     * field stops it from being filled.
     */
    private String countCarTeamNum;
    @SerializedName(value="gvdi_driver_license")
    private String gvdiDriverLicense;
    @SerializedName(value="gvdi_face")
    private String gvdiFace;
    @SerializedName(value="gvdi_name")
    private String gvdiName;
    /**
     * Kept as a string, so callers compare text rather than test a boolean.
     */
    @SerializedName(value="islog")
    private String isLogFound;
    /**
     * Typed Object, so Gson builds it from whatever JSON shape arrives, such as a map, list,
     * number or string, and callers must check its runtime type before use.
     */
    @SerializedName(value="logdata")
    private Object logDataFound;
    @SerializedName(value="login_id")
    private String loginId;
    @SerializedName(value="mqtt_clientid")
    private String mqttClientId;
    @SerializedName(value="mqtt_devname")
    private String mqttDevName;
    @SerializedName(value="mqtt_ip")
    private String mqttIp;
    @SerializedName(value="mqtt_password")
    private String mqttPassword;
    /**
     * A string even though it names a port; callers must parse it before use, and a non-numeric
     * value reaches them unchanged.
     */
    @SerializedName(value="mqtt_port")
    private String mqttPort;
    @SerializedName(value="mqtt_url_pub")
    private String mqttUrlPublish;
    @SerializedName(value="mqtt_url_sub")
    private String mqttUrlSubscribe;
    @SerializedName(value="mqtt_username")
    private String mqttUserName;
    /**
     * Read from the powerkey key and held as plain text like the other fields.
     */
    @SerializedName(value="powerkey")
    private String powerKey;
    @SerializedName(value="userid")
    private String userId;

    public String getAbbreviateName() {
        return this.abbreviateName;
    }

    public String getCountCarTeamNum() {
        return this.countCarTeamNum;
    }

    public String getGvdiDriverLicense() {
        return this.gvdiDriverLicense;
    }

    public String getGvdiFace() {
        return this.gvdiFace;
    }

    public String getGvdiName() {
        return this.gvdiName;
    }

    public String getIsLogFound() {
        return this.isLogFound;
    }

    /**
     * Returns the raw value Gson built, with no cast applied.
     */
    public Object getLogDataFound() {
        return this.logDataFound;
    }

    public String getLoginId() {
        return this.loginId;
    }

    public String getMqttClientId() {
        return this.mqttClientId;
    }

    public String getMqttDevName() {
        return this.mqttDevName;
    }

    public String getMqttIp() {
        return this.mqttIp;
    }

    public String getMqttPassword() {
        return this.mqttPassword;
    }

    public String getMqttPort() {
        return this.mqttPort;
    }

    public String getMqttUrlPublish() {
        return this.mqttUrlPublish;
    }

    public String getMqttUrlSubscribe() {
        return this.mqttUrlSubscribe;
    }

    public String getMqttUserName() {
        return this.mqttUserName;
    }

    public String getPowerKey() {
        return this.powerKey;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Setters overwrite the field with no check, so null or empty strings are stored as given.
     */
    public void setAbbreviateName(String abbreviateName) {
        this.abbreviateName = abbreviateName;
    }

    public void setCountCarTeamNum(String countCarTeamNum) {
        this.countCarTeamNum = countCarTeamNum;
    }

    public void setGvdiDriverLicense(String gvdiDriverLicense) {
        this.gvdiDriverLicense = gvdiDriverLicense;
    }

    public void setGvdiFace(String gvdiFace) {
        this.gvdiFace = gvdiFace;
    }

    public void setGvdiName(String gvdiName) {
        this.gvdiName = gvdiName;
    }

    public void setIsLogFound(String isLogFound) {
        this.isLogFound = isLogFound;
    }

    public void setLogDataFound(Object logDataFound) {
        this.logDataFound = logDataFound;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setMqttClientId(String mqttClientId) {
        this.mqttClientId = mqttClientId;
    }

    public void setMqttDevName(String mqttDevName) {
        this.mqttDevName = mqttDevName;
    }

    public void setMqttIp(String mqttIp) {
        this.mqttIp = mqttIp;
    }

    public void setMqttPassword(String mqttPassword) {
        this.mqttPassword = mqttPassword;
    }

    public void setMqttPort(String mqttPort) {
        this.mqttPort = mqttPort;
    }

    public void setMqttUrlPublish(String mqttUrlPublish) {
        this.mqttUrlPublish = mqttUrlPublish;
    }

    public void setMqttUrlSubscribe(String mqttUrlSubscribe) {
        this.mqttUrlSubscribe = mqttUrlSubscribe;
    }

    public void setMqttUserName(String mqttUserName) {
        this.mqttUserName = mqttUserName;
    }

    public void setPowerKey(String powerKey) {
        this.powerKey = powerKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
