/*
 * Lets the user pick one of four tyre positions on a car drawing and pair a sensor to it, showing
 * each paired tyre's pressure and temperature. A tap on a tyre view cancels any running pairing
 * request, redraws every tyre from the stored map and starts pairing for that position through the
 * tyre manager. updatePairedTyre merges a newly paired info into the map and redraws, and
 * showPairingDialog shows a single timeout dialog. The map of paired infos and the pending
 * position survive recreation through the saved-state bundle. Views must be bound in setupViews
 * before initData or any refresh runs, since those read carView and tyreInfoViews.
 */
package mate.steel.com.t620.activity;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;

import java.io.Serializable;
import java.util.HashMap;

import mate.steel.com.t620.R;
import mate.steel.com.t620.bean.TyreInfoBean;
import mate.steel.com.t620.bean.view.CarViewBean;
import mate.steel.com.t620.bean.view.TyreInfoViewBean;
import mate.steel.com.t620.connection2.ReadRequest;
import mate.steel.com.t620.events.FlagHolder;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.ui.TyreIconUtils;
import mate.steel.com.t620.ui.ScreenLayoutHelper;
import mate.steel.com.t620.ui.dialog.BaseDialog;
import mate.steel.com.t620.utils.ScreenScale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PairWithPositionActivity extends BaseActivity {

    /**
     * Paired tyre infos keyed by car position (1 RF, 2 LF, 3 RR, 4 LR, as mapped in
     * onViewClicked); saved in the bundle only when non-empty and merged back in handleSavedState.
     */
    private HashMap<Integer, TyreInfoBean> tyreInfos = new HashMap<>();
    CarViewBean carView;
    HashMap<Integer, TyreInfoViewBean> tyreInfoViews;

    /**
     * Handle of the running pairing request; cancelPairing cancels it, and each startPairing call
     * replaces it.
     */
    private ReadRequest pairingHandle;
    private BaseDialog pairingDialog;
    /**
     * Position whose pairing should resume after recreation; -1 means none, and startPairing
     * resets it to -1 as soon as it starts.
     */
    int pairingPosition = -1;
    /**
     * Value reported by isAutoFinishEnabled.
     */
    boolean canGoBack = true;

    @Override
    protected void initData() {
        // Draws every tyre from the map first, so restored infos appear before pairing resumes.
        // With no saved state the map is empty and the position is -1, so the else branch animates
        // all four tyres to gray; a restored position of 2 instead restarts pairing for the
        // left-front tyre.
        refreshTyreViews(tyreInfos);
        if (tyreInfos.size() > 0 || pairingPosition != -1) {
            if (pairingPosition > 0) startPairing(pairingPosition);
        } else resetTyreImages();
    }

    private void startPairing(int carTyrePosition) {
        if (carTyrePosition != -1) {
            pairingPosition = -1;
            // The three callbacks are built around this activity, and the wheel callback also gets
            // the position; the returned handle is kept so a later tap or teardown can cancel it.
            pairingHandle = TyreManager.getInstance().pairTyre(carTyrePosition, new PairWithPositionTyreCallback(this),
                    new PairWithPositionWheelCallback(this, carTyrePosition), new PairWithPositionResultCallback(this));
        }
    }

    private void cancelPairing() {
        // Cancel the pairing logic
        if (pairingHandle != null) pairingHandle.cancel();
    }

    private void resetTyreImages() {
        // Covers positions 1 to 4, the same range refreshTyreViews draws.
        for (int i = 1; i < 5; i++) {
            ImageView ivTyre = carView.tyreImageViews.get(i);
            TyreIconUtils.animateIcon(ivTyre, R.drawable.icon_carriage_wheel_normal_gray, R.drawable.icon_carriage_wheel_normal_small_gray);
        }
    }

    @Override
    protected void onViewClicked(View v) {
        // Stays -1 for any view id not matched below, so clicks on other views do nothing.
        int carTyrePosition = -1;
        switch (v.getId()) {
            case R.id.tyreRF:
                carTyrePosition = 1;
                break;
            case R.id.tyreLF:
                carTyrePosition = 2;
                break;
            case R.id.tyreRR:
                carTyrePosition = 3;
                break;
            case R.id.tyreLR:
                carTyrePosition = 4;
                break;
        }
        if (carTyrePosition != -1) {
            // Cancel the current pairing logic, if there is one
            cancelPairing();
            // Restore all tyre views to the stored pairing state
            refreshTyreViews(tyreInfos);
            startPairing(carTyrePosition); // Start the pairing logic for the passed position
        }
    }

    /**
     * Moves a sensor to its new position: any stored entry with the same sensor id is removed
     * first, so one sensor is never kept at two positions. Example: a sensor stored under key 2
     * and now paired at 3 leaves key 2 empty and key 3 holding the new info. A null argument only
     * redraws.
     */
    void updatePairedTyre(TyreInfoBean pairedInfo) {
        if (pairedInfo != null) {
            // Iterate through the currently paired tyre info
            for (int i = 0; i < 5; i++) {
                TyreInfoBean tyreInfo = tyreInfos.get(i); // Get the tyre info
                if (tyreInfo != null && tyreInfo.getSensorId().equals(pairedInfo.getSensorId())) {
                    // If the tyre info is not null and has the same sensor id as the
                    // newly paired tyre's info, then remove the old info from its old position
                    tyreInfos.remove(i);
                }
            }
            // Put the newly paired tyre info in its correct position
            tyreInfos.put(pairedInfo.getPosition(), pairedInfo);
            refreshTyreViews(tyreInfos);
        } else refreshTyreViews(tyreInfos); // This will just refresh the views from the stored infos
    }

    /**
     * The parameter shadows the field; a null map is treated as empty, which draws all four tyres
     * as unpaired.
     */
    private void refreshTyreViews(HashMap<Integer, TyreInfoBean> tyreInfos) {
        // tyreInfos -> The paired tyre infos keyed by position.
        if (tyreInfos == null) tyreInfos = new HashMap<>();
        // Stops at position 4 or at the number of tyre image views, whichever is smaller, so a
        // layout with fewer image views draws fewer tyres.
        for (int i = 1; i < 5 && i < carView.tyreImageViews.size() + 1; i++) {
            TyreInfoBean tyreInfo = tyreInfos.get(i);
            TyreInfoViewBean tyreInfoView = tyreInfoViews.get(i);
            ImageView tyreView = carView.tyreImageViews.get(i);
            bindTyreView(tyreInfo, tyreInfoView, tyreView);
            if (tyreInfo != null) {
                tyreInfo.isAbnormal();
            }
        }
    }

    /**
     * Stopping the animator first keeps a running icon animation from overwriting the image set
     * below. The description is cleared and recoloured on every call so text from a previous state
     * does not linger, and units are refreshed even for unpaired tyres so a changed unit setting
     * shows.
     */
    private void bindTyreView(TyreInfoBean tyreInfo, TyreInfoViewBean tyreInfoViews, ImageView tyreImageView) {
        TyreIconUtils.stopAnimator(tyreImageView);
        tyreInfoViews.tvOtherDes.setText(null);
        tyreInfoViews.tvOtherDes.setTextColor(ContextCompat.getColor(this, R.color.color_c3c2c2));
        tyreInfoViews.tvAirUnit.setText(TyreManager.getInstance().getApUnit());
        tyreInfoViews.tvTpUnit.setText(TyreManager.getInstance().getTpUnit());
        if (tyreInfo != null) {
            // Paired: show pressure and temperature with their units in their colours, plus a
            // green icon.
            tyreInfoViews.tvAirValue.setText(TyreManager.getInstance().getAirText(tyreInfo));
            tyreInfoViews.tvTpValue.setText(TyreManager.getInstance().getTemperatureText(tyreInfo));
            tyreInfoViews.tvAirUnit.setVisibility(View.VISIBLE);
            tyreInfoViews.tvAirValue.setVisibility(View.VISIBLE);
            tyreInfoViews.tvTpUnit.setVisibility(View.VISIBLE);
            tyreInfoViews.tvTpValue.setVisibility(View.VISIBLE);
            tyreInfoViews.tvAirValue.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
            tyreInfoViews.tvTpValue.setTextColor(ContextCompat.getColor(this, R.color.color_c9c9c9));
            tyreImageView.setImageResource(R.drawable.icon_carriage_wheel_cgange_green);
        } else {
            // Unpaired: hide values and units, show the tyre's description text and a gray icon.
            tyreInfoViews.tvAirUnit.setVisibility(View.INVISIBLE);
            tyreInfoViews.tvAirValue.setVisibility(View.INVISIBLE);
            tyreInfoViews.tvTpUnit.setVisibility(View.INVISIBLE);
            tyreInfoViews.tvTpValue.setVisibility(View.INVISIBLE);
            tyreInfoViews.tvOtherDes.setText(tyreInfoViews.tyreDes);
            tyreImageView.setImageResource(R.drawable.icon_carriage_wheel_normal_gray);
        }
        // Font sizes depend on the text just set, so they are recalculated after binding.
        adjustTextSizes(tyreInfoViews);
    }

    /**
     * Sizes text in pixels from measured view heights and widths, which read as 0 before layout,
     * so results are only meaningful once the views have been laid out.
     */
    void adjustTextSizes(TyreInfoViewBean tyreInfoViews) {
        if (tyreInfoViews != null) {
            Rect bounds = new Rect();
            getWindow().getDecorView().findViewById(android.R.id.content).getDrawingRect(bounds);
            // Base size for the single-line description: a fraction of the scaled width (1/300 in
            // landscape, 1/512 in portrait) added to the height of the temperature value's parent.
            float base = ScreenScale.getScaledWidth() * 1 / (ScreenScale.isLandscape() ? 300 : 512);
            int unitSize = (int) (base + ((View) tyreInfoViews.tvTpValue.getParent()).getHeight());
            // Languages whose code contains "zh" get one line at that size; all others get two
            // lines sized from screen height times 32 over the design base.
            if (LanguageManager.getCurrentLocale().getLanguage().contains("zh")) {
                tyreInfoViews.tvOtherDes.setLines(1);
                tyreInfoViews.tvOtherDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);
            } else {
                tyreInfoViews.tvOtherDes.setLines(2);
                float base1 = ScreenUtils.getScreenHeight() * 32f / getDesignBaseDp();
                tyreInfoViews.tvOtherDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) base1);
            }
            String airPressureStr = tyreInfoViews.tvAirValue.getText().toString();
            // Values of up to 3 characters always fill the parent height. Longer values shrink
            // only when their measured width reaches the view width: parent height 60 and "102.5"
            // (5 chars) give 3 * 60 / 5 = 36 px.
            if (airPressureStr.length() > 3) {
                float textWidth = tyreInfoViews.tvAirValue.getPaint().measureText(airPressureStr);
                if ((int) textWidth >= tyreInfoViews.tvAirValue.getWidth()) {
                    int airPressureHeight = 3 * ((View) tyreInfoViews.tvAirValue.getParent()).getHeight() / airPressureStr.length();
                    tyreInfoViews.tvAirValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, airPressureHeight);
                } else {
                    tyreInfoViews.tvAirValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((View) tyreInfoViews.tvAirValue.getParent()).getHeight());
                }
            } else {
                tyreInfoViews.tvAirValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((View) tyreInfoViews.tvAirValue.getParent()).getHeight());
            }
            // Each unit label is sized to its own current height, and the temperature value to its
            // parent's height.
            int airUnitH = tyreInfoViews.tvAirUnit.getHeight();
            tyreInfoViews.tvAirUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, airUnitH);
            int tpUnitH = tyreInfoViews.tvTpUnit.getHeight();
            tyreInfoViews.tvTpUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, tpUnitH);
            int tpValueH = ((View) tyreInfoViews.tvTpValue.getParent()).getHeight();
            tyreInfoViews.tvTpValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, tpValueH);
        }
    }

    @Override
    protected boolean isAutoFinishEnabled() {
        return canGoBack;
    }

    @Override
    protected boolean handleSavedState(Bundle savedInstanceState) {
        // The guard avoids registering twice, which EventBus rejects with an exception; onDestroy
        // unregisters with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (savedInstanceState != null) {
            // Present whenever the bundle came from onSaveInstanceState, which writes it
            // unconditionally.
            pairingPosition = savedInstanceState.getInt("pairingPosition");
            // Absent when the map was empty at save time, so the instanceof check also covers a
            // null value; restored entries are merged into the existing map.
            Serializable tyreInfos = savedInstanceState.getSerializable("tyreInfoCollection");
            if (tyreInfos instanceof HashMap) {
                HashMap<Integer, TyreInfoBean> mapTyreInfos = (HashMap<Integer, TyreInfoBean>) tyreInfos;
                this.tyreInfos.putAll(mapTyreInfos);
            }
        }
        return super.handleSavedState(savedInstanceState);
    }

    @Override
    protected void setupViews() {
        ScreenLayoutHelper.applyLayout(contentView);
        carView = CarViewBean.getCarBean(contentView);
        carView.ivWarn.setVisibility(View.INVISIBLE);
        tyreInfoViews = TyreInfoViewBean.getTyreInfoViewBeans(contentView);
        // Registered after both view beans are assigned, handing the listener this activity.
        contentView.getViewTreeObserver().addOnPreDrawListener(new PairWithPositionPreDrawListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pair_position;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key names that handleSavedState reads back; positions are Integer
        // keys.
        if (tyreInfos.size() > 0) {
            outState.putSerializable("tyreInfoCollection", tyreInfos);
        }
        outState.putInt("pairingPosition", pairingPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop event delivery, cancel the request, redraw the stored state, tell
        // the tyre manager to stop pairing, dismiss any timeout dialog, and recycle the car view
        // last, since refreshTyreViews still reads it.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        cancelPairing();
        refreshTyreViews(tyreInfos); // Resets all UI changes to the last known state
        TyreManager.getInstance().stopPairing(null);
        if (pairingDialog != null) pairingDialog.dismiss(); // Dismisses the timeout dialog
        TyreIconUtils.recycleCarView(carView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenterConnect(FlagHolder holder) {
        // Only a non-null holder with a false flag cancels pairing and redraws; a true flag is
        // ignored.
        if (holder != null && !holder.getFlag()) {
            cancelPairing();
            refreshTyreViews(tyreInfos); // Resets all UI changes to the last known state
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Creates the timeout dialog on first use and reuses it afterwards; outside touches cannot
     * dismiss it, and the isShowing check keeps repeated calls from showing it twice. onDestroy
     * dismisses it.
     */
    final void showPairingDialog() {
        if (pairingDialog == null) {
            pairingDialog = new PairWithPositionTimeoutDialog(this, this);
            pairingDialog.setCanceledOnTouchOutside(false);
            pairingDialog.setOnKeyListener(new PairWithPositionKeyListener(this));
        }
        if (!pairingDialog.isShowing()) pairingDialog.show();
    }
}
