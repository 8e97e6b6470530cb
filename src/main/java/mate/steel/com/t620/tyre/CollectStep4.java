package mate.steel.com.t620.tyre;

import io.reactivex.Observable;

import java.util.HashMap;

import mate.steel.com.t620.bean.TyreInfoBean;

/**
 * Chain link that stores the incoming bean like PositionCollector, then starts the read for
 * positions[3].
 */
class CollectStep4 implements io.reactivex.functions.Function<TyreInfoBean, Observable<TyreInfoBean>> {
    final int index;
    final boolean ignoreInvalid;
    final HashMap map;
    final int[] positions;
    final int stage;
    final TyreManager manager;

    CollectStep4(TyreManager manager, int stage, boolean ignoreInvalid, HashMap map, int[] positions, int index) {
        this.manager = manager;
        this.stage = stage;
        this.ignoreInvalid = ignoreInvalid;
        this.map = map;
        this.positions = positions;
        this.index = index;
    }

    @Override
    public Observable<TyreInfoBean> apply(TyreInfoBean bean) throws Exception {
        // Below stage 4 it returns Observable.just(bean) without storing or reading, so positions needs four
        // entries only from stage 4.
        if (this.stage >= 4) {
            if (!(bean == null || bean.getPosition() == -1)) {
                if (!this.ignoreInvalid) {
                    this.map.put(bean.getPosition(), bean);
                } else if (this.manager.checkDistortion(bean) > 0) {
                    this.map.put(bean.getPosition(), bean);
                }
            }
            return this.manager.createTyreStream(this.positions[3], this.index);
        }
        return Observable.just(bean);
    }
}
