/*
 * Maps each incoming TyreInfoBean to the same map given at construction; the bean is neither read
 * nor added, so the result holds only what the map already has.
 */
package mate.steel.com.t620.tyre;

import java.util.HashMap;

import io.reactivex.functions.Function;
import mate.steel.com.t620.bean.TyreInfoBean;

class TyreInfoMapFunction implements Function<TyreInfoBean, HashMap<Integer, TyreInfoBean>> {
    final TyreManager owner;
    final HashMap tyreMap;

    TyreInfoMapFunction(TyreManager owner, HashMap tyreMap) {
        this.tyreMap = tyreMap;
        this.owner = owner;
    }

    @Override
    public HashMap<Integer, TyreInfoBean> apply(TyreInfoBean tyreInfoBean) throws Exception {
        return this.tyreMap;
    }
}
