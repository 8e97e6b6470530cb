/*
 * Runs a pairing session for all four tyres and shows the pressure and temperature of each tyre,
 * or a placeholder panel where a tyre has no data. initData starts TyreManager.pairAllTyres with
 * four callbacks, unless handleSavedState has restored tyre data. In that case the restored data
 * is shown and no request starts. Incoming maps go to loadTyreData, which either displays them or
 * asks TyreManager to fetch the missing positions, with the reply going to TyreMapConsumer.
 * Positions are keys 1 to 4: 1 right front, 2 left front, 3 right rear, 4 left rear. onDestroy
 * cancels the request, stops pairing and releases the car view.
 */
package mate.steel.com.t620.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;

import mate.steel.com.t620.R;
import mate.steel.com.t620.bean.TyreInfoBean;
import mate.steel.com.t620.bean.view.CarViewBean;
import mate.steel.com.t620.bean.view.TyreInfoViewBean;
import mate.steel.com.t620.connection2.ReadRequest;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.ui.ScreenLayoutHelper;
import mate.steel.com.t620.ui.TyreIconUtils;
import mate.steel.com.t620.ui.dialog.BaseDialog;
import mate.steel.com.t620.utils.ScreenScale;

/**
 * 配对
 */
public class PairAllActivity extends BaseActivity {

    /**
     * Car image views keyed by position 1 to 4.
     */
    CarViewBean carView;
    HashMap<Integer, TyreInfoViewBean> tyreViewBeans;
    /**
     * Placeholder panel per position, shown when that tyre has no data.
     */
    private HashMap<Integer, View> tyreContentViews = new HashMap<>();
    HashMap<Integer, TextView> tyreDescViews = new HashMap<>();
    /**
     * Value returned by isAutoFinishEnabled.
     */
    boolean enabled = true;

    /**
     * Null when restored data was shown and no pairing request was started.
     */
    private ReadRequest requestHandle;
    private BaseDialog pairingDialog;
    /**
     * Set in this class only by handleSavedState. It is written back in onSaveInstanceState so
     * that a recreated activity can skip a new pairing request.
     */
    HashMap<Integer, TyreInfoBean> tyreInfoBeans;
    private ImageView frontLeftArrow;
    private ImageView frontRightArrow;
    private ImageView rearLeftArrow;
    private ImageView rearRightArrow;
    /**
     * Reset to false at each initData. When true, loadTyreData fetches tyre data even for a null
     * or empty map.
     */
    boolean sessionStarted = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pair_all;
    }

    final void cancelRequest() {
        // requestHandle is null when no request was started, for example after a restore.
        if (requestHandle != null) {
            requestHandle.cancel();
        }
    }

    final void resetTyreIcons() {
        // Sets the icon for each of positions 1 to 4 to the gray wheel icons.
        for (int i = 1; i < 5; i++) {
            TyreIconUtils.animateIcon(carView.tyreImageViews.get(i), R.drawable.icon_carriage_wheel_normal_gray, R.drawable.icon_carriage_wheel_normal_small_gray);
        }
    }

    final void showPairingDialog(){
        // The dialog is created once and reused. It cannot be dismissed by touching outside, and
        // its keys go to PairAllKeyListener.
        if (pairingDialog == null) {
            pairingDialog = new PairAllTimeoutDialog(this, this);
            pairingDialog.setCanceledOnTouchOutside(false);
            pairingDialog.setOnKeyListener(new PairAllKeyListener(this));
        }
        // The isShowing check keeps repeated calls from showing the dialog again.
        if (!pairingDialog.isShowing()) {
            pairingDialog.show();
        }
    }

    @Override
    protected boolean isAutoFinishEnabled() {
        return enabled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止读取
        updateTyreViews(null);
        cancelRequest();
        // Stops pairing with a null callback, so no callback is passed to TyreManager for the
        // stop.
        TyreManager.getInstance().stopPairing(null);
        if (pairingDialog != null) {
            pairingDialog.dismiss();
        }
        TyreIconUtils.recycleCarView(carView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only non-null data is saved; handleSavedState reads it back under the same
        // "tyreInfoBeans" key.
        if (tyreInfoBeans != null) {
            outState.putSerializable("tyreInfoBeans", tyreInfoBeans);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initData() {
        // A null map shows the placeholder for every position.
        updateTyreViews(tyreInfoBeans);
        sessionStarted = false;
        if (this.tyreInfoBeans == null) {
            this.requestHandle = TyreManager.getInstance().pairAllTyres(new PairAllDataCallback(this), new PairStateCallback(this), new PairStartCallback(this), new PairFlagCallback(this));
        }
    }

    @Override
    protected void setupViews() {
        ScreenLayoutHelper.applyLayout(contentView);
        this.carView = CarViewBean.getCarBean(this.contentView);
        this.carView.ivWarn.setVisibility(View.INVISIBLE);
        this.tyreViewBeans = TyreInfoViewBean.getTyreInfoViewBeans(this.contentView);
        // The loop covers positions 1 to 4, but no more than the number of tyre image views.
        for (int i = 1; i < 5 && i < this.carView.tyreImageViews.size() + 1; i++) {
            this.tyreViewBeans.get(i).contentView.setOnClickListener(this);
        }
        this.titleView.setText(R.string.descri_pair_all);
        // Maps position keys to panels: 2 left front, 1 right front, 4 left rear, 3 right rear.
        this.tyreContentViews.put(2, this.findViewById(R.id.sysLF));
        this.tyreContentViews.put(1, this.findViewById(R.id.sysRF));
        this.tyreContentViews.put(4, this.findViewById(R.id.sysLR));
        this.tyreContentViews.put(3, this.findViewById(R.id.sysRR));
        this.frontLeftArrow = this.contentView.findViewById(R.id.sysLF).findViewById(R.id.ivArrow);
        this.frontRightArrow = this.contentView.findViewById(R.id.sysRF).findViewById(R.id.ivArrow);
        this.rearLeftArrow = this.contentView.findViewById(R.id.sysLR).findViewById(R.id.ivArrow);
        this.rearRightArrow = this.contentView.findViewById(R.id.sysRR).findViewById(R.id.ivArrow);
        this.tyreDescViews.put(2, this.contentView.findViewById(R.id.sysLF).findViewById(R.id.tvDes));
        this.tyreDescViews.put(1, this.contentView.findViewById(R.id.sysRF).findViewById(R.id.tvDes));
        this.tyreDescViews.put(4, this.contentView.findViewById(R.id.sysLR).findViewById(R.id.tvDes));
        this.tyreDescViews.put(3, this.contentView.findViewById(R.id.sysRR).findViewById(R.id.tvDes));
        // In portrait, the left-side arrows point right and the right-side arrows point left.
        if (this.isPortrait()) {
            this.frontLeftArrow.setImageResource(R.drawable.icon_right_arrow_red);
            this.rearLeftArrow.setImageResource(R.drawable.icon_right_arrow_red);
            this.frontRightArrow.setImageResource(R.drawable.icon_left_arrow_red);
            this.rearRightArrow.setImageResource(R.drawable.icon_left_arrow_red);
        }
        // The pre-draw listener runs once views have sizes, which the pixel-based adjustTextSize
        // depends on.
        this.contentView.getViewTreeObserver().addOnPreDrawListener(new PairAllPreDrawListener(this));
    }

    void updateTyreViews(HashMap<Integer, TyreInfoBean> tyres) {
        // Null becomes an empty map, so every position is bound as having no data.
        if (tyres == null) {
            tyres = new HashMap<>();
        }
        for (int i = 1; i < 5 && i < this.carView.tyreImageViews.size() + 1; i++) {
            TyreInfoBean tyreInfo = tyres.get(i);
            bindTyreView(tyreInfo, this.tyreViewBeans.get(i), carView.tyreImageViews.get(i), this.tyreContentViews.get(i));
            if (tyreInfo != null) {
                tyreInfo.isAbnormal();
            }
        }
    }

    private void requestTyreData(HashMap<Integer, TyreInfoBean> tyres) {
        // Passes the incomplete map, which may be null, and TyreMapConsumer receives the result.
        TyreManager.getInstance().fetchMissing(tyres, new TyreMapConsumer(this));
    }

    @Override
    protected boolean handleSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Serializable saved = savedInstanceState.getSerializable("tyreInfoBeans");
            // The instanceof check guards the unchecked cast. A missing or non-HashMap value
            // leaves tyreInfoBeans unchanged.
            if (saved instanceof HashMap)
            {
                tyreInfoBeans = (HashMap<Integer, TyreInfoBean>) saved;
            }
        }
        return super.handleSavedState(savedInstanceState);
    }

    void loadTyreData(HashMap<Integer, TyreInfoBean> tyres) {
       // Example: keys 1, 2, 3 and 5 give size 4, but position 4 is absent, so the data is
       // fetched. Keys 1 to 4 are shown directly. A map with two entries is fetched.
       if (tyres != null && tyres.size() >= 4) {
            int position = 1;
            boolean missing = false;

            while (position <= 4) {
                if (tyres.get(position) == null) {
                    missing = true;
                    break;
                }

                ++position;
            }

            if (missing) {
                this.requestTyreData(tyres);
            } else {
                this.updateTyreViews(tyres);
            }
        } else {
            // A null or empty map leads to a fetch only after the session has started.
            if (tyres != null && tyres.size() > 0 || this.sessionStarted) {
                this.requestTyreData(tyres);
            }
        }

    }

    @Override
    protected void onViewClicked(View view) {
        view.getId();
    }

    private void bindTyreView(TyreInfoBean tyreInfo, TyreInfoViewBean viewBean, ImageView tyreImage, View systemView) {
        // Stops any running animation and resets the gray icon so that a previous animated state
        // does not remain.
        TyreIconUtils.stopAnimator(tyreImage);
        tyreImage.setImageResource(R.drawable.icon_carriage_wheel_normal_gray);
        viewBean.tvOtherDes.setText(null);
        viewBean.tvOtherDes.setTextColor(ContextCompat.getColor(this, R.color.color_c3c2c2));
        // Unit labels are always set, even when there is no data and they are hidden.
        viewBean.tvAirUnit.setText(TyreManager.getInstance().getApUnit());
        viewBean.tvTpUnit.setText(TyreManager.getInstance().getTpUnit());
        if (tyreInfo != null) {
            viewBean.tvAirValue.setText(TyreManager.getInstance().getAirText(tyreInfo));
           viewBean.tvTpValue.setText(TyreManager.getInstance().getTemperatureText(tyreInfo));
            // INVISIBLE keeps the space of hidden values; GONE removes the system view entirely.
            viewBean.tvAirUnit.setVisibility(View.VISIBLE);
            viewBean.tvAirValue.setVisibility(View.VISIBLE);
            viewBean.tvTpUnit.setVisibility(View.VISIBLE);
            viewBean.tvTpValue.setVisibility(View.VISIBLE);
            systemView.setVisibility(View.GONE);
            viewBean.tvAirValue.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
           viewBean.tvTpValue.setTextColor(ContextCompat.getColor(this, R.color.color_c9c9c9));
        } else {
            viewBean.tvAirUnit.setVisibility(View.INVISIBLE);
            viewBean.tvAirValue.setVisibility(View.INVISIBLE);
            viewBean.tvTpUnit.setVisibility(View.INVISIBLE);
            viewBean.tvTpValue.setVisibility(View.INVISIBLE);
            systemView.setVisibility(View.VISIBLE);
        }

        // Sizes are recomputed after each bind because the air value text length affects its size.
        this.adjustTextSize(viewBean);
    }

    /**
     * All sizes are in pixels and come from measured view heights, which are 0 before
     * layout.
     */
    void adjustTextSize(TyreInfoViewBean viewBean) {
        if (viewBean != null) {
            // Extra size is the scaled width divided by 300 in landscape or 512 in portrait; for
            // example, a width of 1024 in portrait gives 2 px.
            float extraSize = ScreenScale.getScaledWidth() * 1 / (ScreenScale.isLandscape() ? 300 : 512);
           viewBean.tvOtherDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((View)viewBean.tvTpValue.getParent()).getHeight() + extraSize);
            String airText = viewBean.tvAirValue.getText().toString();
            // Long air text that does not fit is shrunk to parent height * 3 / length. Example:
            // parent height 60 and the text "100.5" give 180 / 5 = 36 px. Otherwise the text uses
            // the full parent height.
            if (airText.length() > 3) {
                if ((int)viewBean.tvAirValue.getPaint().measureText(airText) >= viewBean.tvAirValue.getWidth()) {
                    viewBean.tvAirValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((View)viewBean.tvAirValue.getParent()).getHeight() * 3 / airText.length());
                } else {
                    viewBean.tvAirValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((View)viewBean.tvAirValue.getParent()).getHeight());
                }
            } else {
                viewBean.tvAirValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((View)viewBean.tvAirValue.getParent()).getHeight());
            }

            // Each unit label uses its own height as its text size.
            viewBean.tvAirUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewBean.tvAirUnit.getHeight());
            viewBean.tvTpUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewBean.tvTpUnit.getHeight());
            viewBean.tvTpValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((View)viewBean.tvTpValue.getParent()).getHeight());
        }

    }

}
