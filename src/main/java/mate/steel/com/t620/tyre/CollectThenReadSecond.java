/*
 * Step in an RxJava chain that reads tyres one position after another: it records the bean from
 * the previous read in the shared map by position, then returns the createTyreStream read for the
 * second configured position with the same retry limit.
 */
package mate.steel.com.t620.tyre;

import io.reactivex.Observable;

import java.util.HashMap;

import mate.steel.com.t620.bean.TyreInfoBean;

class CollectThenReadSecond implements io.reactivex.functions.Function<TyreInfoBean, Observable<TyreInfoBean>> {
    final int maxRetries;
    final boolean useCachedInfo;
    final HashMap map;
    final int[] positions;
    final int positionCount;
    final TyreManager manager;

    CollectThenReadSecond(TyreManager manager, int positionCount, boolean useCachedInfo, HashMap map, int[] positions, int maxRetries) {
        this.manager = manager;
        this.positionCount = positionCount;
        this.useCachedInfo = useCachedInfo;
        this.map = map;
        this.positions = positions;
        this.maxRetries = maxRetries;
    }

    @Override
    public Observable<TyreInfoBean> apply(TyreInfoBean bean) throws Exception {
        // With fewer than 2 positions it returns Observable.just(bean) without storing or reading, so positions needs two
        // entries only from a count of 2.
        if (this.positionCount >= 2) {
            // Null beans and position -1 stay out of the map, yet the next read still starts.
            if (!(bean == null || bean.getPosition() == -1)) {
                if (!this.useCachedInfo) {
                    this.map.put(bean.getPosition(), bean);
                } else if (this.manager.checkDistortion(bean) > 0) {
                    this.map.put(bean.getPosition(), bean);
                }
            }
            return this.manager.createTyreStream(this.positions[1], this.maxRetries);
        }
        return Observable.just(bean);
    }
}
