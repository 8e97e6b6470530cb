/*
 * Reports whether any tyre at keys 1 to 4 in TyreManager's map is abnormal; other keys are
 * ignored, and a null or empty map gives false.
 */
package mate.steel.com.t620.utils;

import java.util.HashMap;

import mate.steel.com.t620.bean.TyreInfoBean;
import mate.steel.com.t620.tyre.TyreManager;

public class TyreAlarmChecker {
    public static boolean hasAbnormalTyre() {
        HashMap<Integer, TyreInfoBean> map = TyreManager.getInstance().getTyres();
        if (map != null && map.size() > 0) {
            for (int i = 1; i < 5; i++) {
                TyreInfoBean bean = map.get(i);
                if (bean != null && bean.isAbnormal()) {
                    return true;
                }
            }
        }
        return false;
    }
}
