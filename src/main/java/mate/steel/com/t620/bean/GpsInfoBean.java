/*
 * Plain data holder for one GPS fix: satellite count, accuracy, bearing, speed, altitude,
 * longitude, latitude and a timestamp, with a toString that prints every field in that order.
 */
package mate.steel.com.t620.bean;

public class GpsInfoBean {
    public int gpsSatelliteNumber;
    public float accuracy;
    public float bearing;
    public float speed;
    public double altitude;
    public double longitude;
    public double latitude;
    public long timestamp;

    @Override
    public String toString() {
        return "GpsInfoBean{" +
                "gpsSatelliteNumber=" + gpsSatelliteNumber +
                ", accuracy=" + accuracy +
                ", bearing=" + bearing +
                ", speed=" + speed +
                ", altitude=" + altitude +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", timestamp=" + timestamp +
                '}';
    }
}
