/*
 * Receives the tyre info map from a pairing data request and restores the pairing screen. It
 * re-enables the screen, cancels the request, restarts the auto-finish timer, stores the map, and
 * then loads it into the views.
 */
package mate.steel.com.t620.activity;

import java.util.HashMap;

import mate.steel.com.t620.bean.TyreInfoBean;
import mate.steel.com.t620.connection2.ResultCallback;

/**
 * 功能描述：ResultCallback implementation
 */
class PairAllDataCallback implements ResultCallback<HashMap<Integer, TyreInfoBean>> {

	private final PairAllActivity activity;

	PairAllDataCallback(PairAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(HashMap<Integer, TyreInfoBean> tyreInfoBeans) {
		activity.enabled = true;
		activity.cancelRequest();
		activity.restartAutoFinishTimer();
		activity.tyreInfoBeans = tyreInfoBeans;

		activity.loadTyreData(tyreInfoBeans);
	}

}
