/*
 * Holds one stored location record: a Long id, an sn string, and the GPS and cell data as String
 * values rather than GpsInfoBean or CellInfoBean objects, behind plain getters and setters.
 */
package mate.steel.com.t620.bean;

public class LocationDataBean {

    /**
     * Boxed so it can be null, as the no-argument constructor leaves it along with every other
     * field.
     */
    private Long id;
    private String sn;
    private String gpsInfoBean;
    private String cellInfoBean;
    public LocationDataBean(Long id, String sn, String gpsInfoBean, String cellInfoBean) {
        this.id = id;
        this.sn = sn;
        this.gpsInfoBean = gpsInfoBean;
        this.cellInfoBean = cellInfoBean;
    }

    public String getCellInfoBean() {
        return cellInfoBean;
    }

    public String getGpsInfoBean() {
        return gpsInfoBean;
    }

    public Long getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public void setCellInfoBean(String cellInfoBean) {
        this.cellInfoBean = cellInfoBean;
    }

    public void setGpsInfoBean(String gpsInfoBean) {
        this.gpsInfoBean = gpsInfoBean;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public LocationDataBean() {
    }
}
