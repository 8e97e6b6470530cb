/*
 * Collects the tyre and warning ImageViews of an inflated car layout, so callers can reach each
 * tyre image by a numeric tyre index instead of by view id.
 */
package mate.steel.com.t620.bean.view;

import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

import mate.steel.com.t620.R;

public class CarViewBean {

    public HashMap<Integer,ImageView> tyreImageViews = new HashMap<>();//<tyreIndex,imageview>
    public ImageView ivWarn;//预警

    /**
     * The keys pair with view ids as 2 to ivTyreLF, 4 to ivTyreLR, 1 to ivTyreRF and 3 to
     * ivTyreRR, the same keys TyreInfoViewBean uses. A null contentView returns null rather than
     * an empty bean.
     */
    public static CarViewBean getCarBean(View contentView){
        if(contentView != null){
            CarViewBean carViewBean = new CarViewBean();
            HashMap<Integer, ImageView> tyreImageViews = carViewBean.tyreImageViews;
            tyreImageViews.put(2,contentView.findViewById(R.id.ivTyreLF));
            tyreImageViews.put(4,contentView.findViewById(R.id.ivTyreLR));
            tyreImageViews.put(1,contentView.findViewById(R.id.ivTyreRF));
            tyreImageViews.put(3,contentView.findViewById(R.id.ivTyreRR));
            carViewBean.ivWarn = contentView.findViewById(R.id.ivWarn);
            return carViewBean;
        }
        return null;
    }

}
