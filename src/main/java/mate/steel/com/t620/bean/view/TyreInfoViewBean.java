/*
 * Finds, for each of four tyre sub-layouts inside a parent view, the pressure, temperature and
 * extra-description TextViews, and keeps them with a string resource id for the position.
 * getTyreInfoViewBeans looks up each sub-layout by id through the three-argument getTyreInfoBean.
 * That method hands the child view to the two-argument one, which reads the TextViews. Results are
 * keyed by the same tyre indices as CarViewBean.
 */
package mate.steel.com.t620.bean.view;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import mate.steel.com.t620.R;

public class TyreInfoViewBean {

    public TextView tvAirValue;//气压值
    public TextView tvAirUnit;//气压单位
    public TextView tvTpValue;//温度值
    public TextView tvTpUnit;//温度单位
    public TextView tvOtherDes;//other
    public View contentView;
    /**
     * Holds a string resource id such as R.string.descri_tyre_lf, not the text itself.
     */
    public int tyreDes;//位置描述


    private static TyreInfoViewBean getTyreInfoBean(View contentView, int tyreDesId) {
        if(contentView != null) {
            TyreInfoViewBean tyreInfoBean = new TyreInfoViewBean();
            tyreInfoBean.contentView = contentView;
            tyreInfoBean.tvAirValue = contentView.findViewById(R.id.tvAirValue);
            tyreInfoBean.tvAirUnit = contentView.findViewById(R.id.tvAirUnit);
            tyreInfoBean.tvTpValue = contentView.findViewById(R.id.tvTpValue);
            tyreInfoBean.tvTpUnit = contentView.findViewById(R.id.tvTpUnit);
            tyreInfoBean.tvOtherDes = contentView.findViewById(R.id.tvOtherDes);
            tyreInfoBean.tyreDes = tyreDesId;
            return tyreInfoBean;
        }
        return null;
    }

    public static HashMap<Integer,TyreInfoViewBean> getTyreInfoViewBeans(View contentView){
        if(contentView != null) {
            HashMap<Integer,TyreInfoViewBean> map = new HashMap<>();
            // If a sub-layout id is not found, findViewById gives null and the two-argument lookup
            // returns null. That entry then holds null rather than being absent from the map.
            map.put(2, getTyreInfoBean(contentView, R.id.tyreLF, R.string.descri_tyre_lf));
            map.put(1, getTyreInfoBean(contentView, R.id.tyreRF, R.string.descri_tyre_rf));
            map.put(4, getTyreInfoBean(contentView, R.id.tyreLR, R.string.descri_tyre_lb));
            map.put(3, getTyreInfoBean(contentView, R.id.tyreRR, R.string.descri_tyre_rb));
            return map;
        }
        return null;
    }

    private static TyreInfoViewBean getTyreInfoBean(View contentView,int layoutId,int tyreDescription){
        if(contentView != null) {
            View childView = contentView.findViewById(layoutId);
            return getTyreInfoBean(childView, tyreDescription);
        }
        return null;
    }

}
