/*
 * Consumer that folds each new position map into an accumulated one, letting later entries
 * overwrite earlier ones at the same key, and then hands the accumulated map to the handler.
 */
package mate.steel.com.t620.tyre;

import java.util.HashMap;

import mate.steel.com.t620.bean.TyreInfoBean;

class MapMergeConsumer implements io.reactivex.functions.Consumer<HashMap<Integer, TyreInfoBean>> {
    final TyreManager manager;
    final io.reactivex.functions.Consumer handler;
    final HashMap previous;

    MapMergeConsumer(TyreManager manager, HashMap previous, io.reactivex.functions.Consumer handler) {
        this.manager = manager;
        this.previous = previous;
        this.handler = handler;
    }

    @Override
    public void accept(HashMap<Integer, TyreInfoBean> map) throws Exception {
        if (map != null && map.size() > 0) {
            this.previous.putAll(map);
        }
        if (this.handler != null) {
            // The handler receives previous, not map, and is called even for a null or empty map:
            // previous {1:a} plus map {1:b, 2:c} yields {1:b, 2:c}.
            this.handler.accept(this.previous);
        }
    }
}
