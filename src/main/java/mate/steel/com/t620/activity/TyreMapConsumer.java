/*
 * RxJava consumer that passes each tyre info map to the pairing activity's view update. It skips
 * null or empty maps, so the views keep their previous contents.
 */
package mate.steel.com.t620.activity;

import java.util.HashMap;

import mate.steel.com.t620.bean.TyreInfoBean;

/**
 * 功能描述：updates the tyre views with a non-empty tyre info map
 */
class TyreMapConsumer implements io.reactivex.functions.Consumer<HashMap<Integer, TyreInfoBean>> {

	private final PairAllActivity activity;

	TyreMapConsumer(PairAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(HashMap<Integer, TyreInfoBean> tyreInfoBeans) throws Exception {
		if (tyreInfoBeans != null && tyreInfoBeans.size() > 0) {
			activity.updateTyreViews(tyreInfoBeans);
		}
	}

}
