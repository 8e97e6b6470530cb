package mate.steel.com.t620.tyre;

import java.util.HashMap;

import mate.steel.com.t620.bean.TyreInfoBean;

class PositionCollector implements io.reactivex.functions.Consumer<TyreInfoBean> {
    final TyreManager manager;
    final boolean useCachedInfo;
    final HashMap map;

    PositionCollector(TyreManager manager, boolean useCachedInfo, HashMap map) {
        this.manager = manager;
        this.useCachedInfo = useCachedInfo;
        this.map = map;
    }

    /**
     * Null beans and position -1 are skipped; with useCachedInfo set, only beans with a distortion
     * are kept, replacing any earlier one at that position.
     */
    @Override
    public void accept(TyreInfoBean bean) throws Exception {
        if (bean != null && bean.getPosition() != -1) {
            if (!this.useCachedInfo) {
                this.map.put(bean.getPosition(), bean);
            } else if (this.manager.checkDistortion(bean) > 0) {
                this.map.put(bean.getPosition(), bean);
            }
        }
    }
}
