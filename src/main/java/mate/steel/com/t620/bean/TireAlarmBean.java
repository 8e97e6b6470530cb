/*
 * Pairs a tire position with an alarm type; the nested enum gives each alarm kind a numeric code
 * from 0 to 6.
 */
package mate.steel.com.t620.bean;

public class TireAlarmBean {
    private int tirePosition;
    private AlarmType alarmType;

    public TireAlarmBean() {
    }

    public AlarmType getAlarmType() {
        return alarmType;
    }

    public int getTirePosition() {
        return tirePosition;
    }

    public void setAlarmType(AlarmType alarmType) {
        this.alarmType = alarmType;
    }

    public void setTirePosition(int tirePosition) {
        this.tirePosition = tirePosition;
    }

    public TireAlarmBean(int tirePosition, AlarmType alarmType) {
        this.tirePosition = tirePosition;
        this.alarmType = alarmType;
    }

    public enum AlarmType {
        SlowLeak(0),
        FastLeak(1),
        TpHight(2),
        AirLow(3),
        AirHight(4),
        TyreLose(5),
        LowPower(6);

        /**
         * Enum constants are single shared instances, so setType changes the code seen by every
         * user of that constant for the rest of the process.
         */
        private int type;

        AlarmType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
