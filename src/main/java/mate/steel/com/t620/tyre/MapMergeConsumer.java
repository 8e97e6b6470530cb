package mate.steel.com.t620.tyre;

import java.util.HashMap;

import mate.steel.com.t620.bean.TyreInfoBean;

class MapMergeConsumer implements b.a.a.e<HashMap<Integer, TyreInfoBean>> {
    final TyreManager manager;
    final b.a.a.e handler;
    final HashMap previous;

    MapMergeConsumer(TyreManager manager, HashMap previous, b.a.a.e handler) {
        this.manager = manager;
        this.previous = previous;
        this.handler = handler;
    }

    /**
     * Entries overwrite equal positions; a null or empty map leaves previous unchanged, yet the
     * handler still receives it.
     */
    @Override
    public void accept(HashMap<Integer, TyreInfoBean> map) throws Exception {
        if (map != null && map.size() > 0) {
            this.previous.putAll(map);
        }
        if (this.handler != null) {
            this.handler.accept(this.previous);
        }
    }
}
