/*
 * Builds two floating windows for tyre readings: a small draggable button, and a full-screen panel
 * with a centred block that shows four tyres. The constructor sizes both from the longer screen
 * side, wires their listeners and wraps each tyre's views in a TyreWheel. updateTyres binds new
 * readings into every TyreWheel. It then uses their abnormal flags to recolour the button and
 * decide whether to pop up the panel, which scheduleHide dismisses five seconds later through the
 * shared Handler. The button's last drag position is cached in lastX and lastY and persisted
 * through AppSettings.
 */
package mate.steel.com.t620.features;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.Map;

import mate.steel.com.t620.R;
import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.bean.TyreInfoBean;
import mate.steel.com.t620.settings.AppSettings;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.ui.EndlessImageFlasher;
import mate.steel.com.t620.ui.Flashable;
import mate.steel.com.t620.ui.ImageFlasher;
import mate.steel.com.t620.ui.TyreIconUtils;
import mate.steel.com.t620.ui.WheelImageAnimator;

public class TpmsOverlay {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this overlay; that thread must have a Looper or construction fails.
     */
    private final Handler handler = new Handler();
    private final TyreWheel rightTopTyre;
    private final TyreWheel leftTopTyre;
    private final TyreWheel rightBottomTyre;
    private final TyreWheel leftBottomTyre;
    private final ImageView warnIcon;
    final FloatWindow floatingWindow;
    public final FloatWindow floatingButton;
    /**
     * Iteration order for updateTyres; each element carries its own map key.
     */
    private final TyreWheel[] tyres;
    private final int viewWidth;
    private final int viewHeight;
    private final TextView tempUnitText;
    private final TextView pressUnitText;
    private final TextView buttonText;
    private ObjectAnimator animator;
    /**
     * Last saved button position, loaded from AppSettings at construction and refreshed by
     * savePosition; showFloatingButton moves the button here.
     */
    private int lastX;
    private int lastY;

    public TpmsOverlay() {
        int screenW = ScreenUtils.getScreenWidth();
        int screenH = ScreenUtils.getScreenHeight();
        // Using the longer side keeps sizes the same in portrait and landscape; for a 1280 px
        // longer side the panel content is 368 x 326 px and the button 81 x 81 px.
        float maxDiameter = screenW > screenH ? screenW : screenH;
        viewWidth = (int) (maxDiameter * 0.2875f);
        viewHeight = (int) (maxDiameter * 0.2546875f);
        int width = (int) (maxDiameter * 0.06328125f);

        //桌面悬浮窗
        floatingButton = new FloatWindow(R.layout.layout_floating_button, width, width);
        floatingButton.setDragListener(floatingButton.getView(), new FloatTouchListener(this));
        floatingButton.getView().setOnClickListener(new FloatButtonClickListener(this));
        buttonText = floatingButton.getView().findViewById(R.id.textViewButton);

        //胎压悬浮窗
        floatingWindow = new FloatWindow(R.layout.layout_floating_window, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View v = floatingWindow.getView();
        v.setOnClickListener(new FloatWindowClickListener(this));
        ConstraintLayout constraintLayout = v.findViewById(R.id.constraintLayoutContent);
        ViewGroup.LayoutParams params = constraintLayout.getLayoutParams();
        params.width = viewWidth;
        params.height = viewHeight;
        // Only the inner content block gets the computed size; the window itself fills the screen,
        // and its root view carries the click listener.
        constraintLayout.setLayoutParams(params);
        warnIcon = v.findViewById(R.id.ivWarn);
        // The unit labels must be assigned before any TyreWheel is built, because each TyreWheel
        // constructor calls bindBean, which writes to them.
        pressUnitText = v.findViewById(R.id.textViewPressUnit);
        tempUnitText = v.findViewById(R.id.textViewTempUnit);
        // The ids 0x01 to 0x04 are the keys looked up in the map passed to updateTyres.
        rightTopTyre = new TyreWheel(v.findViewById(R.id.imageViewTireRightTop),
                v.findViewById(R.id.layoutTpmsValueRightTop), 0x01);
        leftTopTyre = new TyreWheel(v.findViewById(R.id.imageViewTireLeftTop),
                v.findViewById(R.id.layoutTpmsValueLeftTop), 0x02);
        rightBottomTyre = new TyreWheel(v.findViewById(R.id.imageViewTireRightBottom),
                v.findViewById(R.id.layoutTpmsValueRightBottom), 0x03);
        leftBottomTyre = new TyreWheel(v.findViewById(R.id.imageViewTireLeftBottom),
                v.findViewById(R.id.layoutTpmsValueLeftBottom), 0x04);
        tyres = new TyreWheel[]{rightTopTyre, leftTopTyre, rightBottomTyre, leftBottomTyre};

        // With a viewHeight of 326 the unit labels come out at 24 px.
        pressUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                viewHeight * 0.073619634f);
        tempUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                viewHeight * 0.073619634f);
        lastX = AppSettings.getFloatingWindowX();
        lastY = AppSettings.getFloatingWindowY();
    }

    /**
     * Stops any pending or running fade and restores the button text to its resting 0.8 alpha, so
     * a cancelled fade never leaves it half-transparent.
     */
    final void cancelAlphaAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        buttonText.setAlpha(0.8f);
    }

    /**
     * True when any wheel's last bindBean saw an abnormal bean; wheels bound with null count as
     * normal.
     */
    final boolean hasAlarm() {
        return leftTopTyre.abnormal || rightTopTyre.abnormal || leftBottomTyre.abnormal
                || rightBottomTyre.abnormal;
    }

    public FloatWindow getFloatingWindow() {
        return floatingWindow;
    }

    /**
     * 按钮应显示在上一次关闭前的位置
     */
    public boolean showFloatingButton() {
        // Returns false, and moves nothing, when the floating-window setting is off or show()
        // reports failure.
        boolean autoShow = canShowWindow(floatingButton);
        if (autoShow) {
            floatingButton.moveTo(lastX, lastY);
            startButtonBlink();
        }
        return autoShow;
    }

    /**
     * 显示悬浮窗并定时消失
     */
    public boolean showFloatingWindow() {
        // The five-second hide is scheduled only when the panel was actually shown.
        boolean autoShow = canShowWindow(floatingWindow);
        if (autoShow) {
            scheduleHide();
        }
        return autoShow;
    }

    /**
     * Cancels any earlier fade first; after a 5 s delay the text fades from 0.8 to 0.4 alpha over
     * 1 s and stays there until cancelAlphaAnimation resets it.
     */
    public void startButtonBlink() {
        cancelAlphaAnimation();
        animator = ObjectAnimator.ofFloat(buttonText,
                "alpha", 0.8f, 0.4f);
        animator.setStartDelay(5000L);
        animator.setDuration(1000);
        animator.start();
    }

    public void update(Map<Integer, TyreInfoBean> tyres) {
        updateTyres(tyres, false);
    }

    /**
     * Binds every wheel first, so hasAlarm reads fresh flags. With an alarm the button turns red
     * and, if the main screen is not resumed, the panel pops up and the button is hidden. Without
     * one, forceCheck can pop the panel the same way, and an attached panel then has its hide
     * timer restarted.
     */
    public void updateTyres(Map<Integer, TyreInfoBean> tyres, boolean forceCheck) {
        for (TyreWheel tyreWheel : this.tyres) {
            // The int id is boxed for the lookup; an absent entry binds null, which shows
            // placeholders and a gray wheel.
            tyreWheel.bindBean(tyres.get(tyreWheel.tyreId));
        }
        if (hasAlarm()) {
            buttonText.setBackgroundResource(R.drawable.icon_wheel_alarmban_red);
            warnIcon.setVisibility(View.VISIBLE);
            if (!MainScreenActivity.isScreenResumed()) {
                showFloatingWindow();
                if (floatingButton != null) {
                    floatingButton.hide();
                }
            }
        } else {
            buttonText.setBackgroundResource(R.drawable.icon_wheel_alarmban_white);
            warnIcon.setVisibility(View.GONE);
            if (forceCheck) {
                if (!MainScreenActivity.isScreenResumed()) {
                    showFloatingWindow();
                    if (floatingButton != null) {
                        floatingButton.hide();
                    }
                }
            }
            // When the panel is not attached there is nothing to hide, so no timer is queued.
            if (!floatingWindow.isAttached()) {
                return;
            }
            // Only the no-alarm path restarts the timer here; with an alarm it is set only through
            // showFloatingWindow.
            scheduleHide();
        }
    }

    private boolean canShowWindow(FloatWindow window) {
        // The setting is checked first, so show() is not attempted at all when floating windows
        // are turned off.
        return AppSettings.isFloatingWindowOpen() && window.show();
    }

    /**
     * 悬浮窗计划消失
     */
    public void scheduleHide() {
        // Clearing every pending message keeps at most one hide queued, so each call restarts the
        // full 5 s countdown.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new FloatHideRunnable(this), 5000L);
    }

    /**
     * 保存悬浮窗位置
     */
    final void savePosition(WindowManager.LayoutParams params) {
        // Persisting and caching together lets the next showFloatingButton restore this position
        // without reading settings again.
        AppSettings.setFloatingWindowPosition(params.x, params.y);
        lastX = params.x;
        lastY = params.y;
    }

    /**
     * Holds one tyre's icon, pressure and temperature texts and underline, and turns a
     * TyreInfoBean into their text, colours and icon animation; abnormal is the state the outer
     * class reads back.
     */
    private class TyreWheel {

        private final ImageView icon;
        private final TextView pressText;
        private final TextView tempText;
        private final View underline;
        private final int tyreId;
        private boolean abnormal;

        public TyreWheel(ImageView icon, View layout, int tyreId) {
            this.icon = icon;
            this.pressText = layout.findViewById(R.id.textViewPress);
            this.tempText = layout.findViewById(R.id.textViewTemp);
            this.underline = layout.findViewById(R.id.viewUnderline);
            this.tyreId = tyreId;

            // With a viewHeight of 326 the pressure text is 52 px and the temperature text 34 px;
            // viewHeight is already set because the outer constructor assigns it before creating
            // the wheels.
            this.pressText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    viewHeight * 0.1595092f);
            this.tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    viewHeight * 0.10429448f);
            // Starts the wheel in the no-data state: placeholders, white text and a gray icon.
            resetState();
        }

        private void resetState() {
            bindBean(null);
        }

        public void bindBean(TyreInfoBean bean) {
            // The unit labels are shared by all four wheels, so every bind rewrites them with the
            // current units from TyreManager.
            pressUnitText.setText(TyreManager.getInstance().getApUnit());
            tempUnitText.setText(TyreManager.getInstance().getTpUnit());
            // Reset before reading the bean so that a null bean clears an earlier alarm.
            abnormal = false;
            int pressColor, tempColor;
            pressColor = tempColor = Color.WHITE;
            String pressValue = "-.-";
            String tempValue = "- -";
            if (bean != null) {
                abnormal = bean.isAbnormal();
                //压力相关异常时压力值显示红色
                if (bean.isHightAp() || bean.isLowAp() || bean.isSlowLeak() || bean.isFastLeak() || bean.isTyreLongInvalid() || bean.isLowPower()) {
                    pressColor = 0xFFE60012;
                }
                if (bean.isTpAbnormal()) {
                    tempColor = 0xFFE60012;
                }
                // A long-invalid tyre keeps the placeholder strings even though its pressure text
                // is red.
                if (!bean.isTyreLongInvalid()) {
                    pressValue = TyreManager.getInstance().getAirText(bean);
                    tempValue = TyreManager.getInstance().getTemperatureText(bean);
                    // The empty branch keeps the real readings; the else runs only when low power
                    // is the sole flag among these, so such a tyre shows "LO" with no temperature.
                    if (bean.isHightAp() || bean.isLowAp() || bean.isSlowLeak() || bean.isFastLeak() || bean.isTpAbnormal() || !bean.isLowPower()) {
                    } else {
                        pressValue = "LO";
                        tempValue = "";
                    }
                }
            }
            pressText.setText(pressValue);
            tempText.setText(tempValue);
            pressText.setTextColor(pressColor);
            tempText.setTextColor(tempColor);
            underline.setBackgroundColor(tempColor);

            // Stops whatever animation the icon had before choosing a new one, so a tyre that
            // recovered falls back to a static image.
            TyreIconUtils.stopAnimator(icon);
            // Checked in priority order: pressure, leak or temperature faults flash endlessly;
            // otherwise long invalidity runs a gray and red wheel animation; otherwise low power
            // flashes five cycles and ends on red; otherwise short invalidity shows a static
            // back-gray image.
            if (bean != null && (bean.isAbnormal() || bean.isTyreShortInvalid())) {
                if (bean.isFastLeak() || bean.isHightAp() || bean.isLowAp() || bean.isSlowLeak()
                        || bean.isTpAbnormal()) {
                    // An existing flasher of the same type is reused with fresh images; otherwise
                    // a new one is created and stored as the icon's tag under R.id.swtichAnimat.
                    Flashable existAnimator = TyreIconUtils.getAnimator(icon);
                    if (existAnimator instanceof EndlessImageFlasher) {
                        EndlessImageFlasher animator = (EndlessImageFlasher) existAnimator;
                        animator.setResIds(R.drawable.icon_wheelaram_red,
                                R.drawable.icon_wheel_gray);
                        animator.start();
                    } else {
                        Flashable animator = new EndlessImageFlasher(icon,
                                R.drawable.icon_wheelaram_red,
                                R.drawable.icon_wheel_gray);
                        icon.setTag(R.id.swtichAnimat, animator);
                        animator.start();
                    }

                } else if (bean.isTyreLongInvalid()) {
                    Flashable existAnimator = TyreIconUtils.getAnimator(icon);
                    if (existAnimator instanceof WheelImageAnimator) {
                        existAnimator.start();
                    } else {
                        WheelImageAnimator animator = new WheelImageAnimator(icon,
                                R.drawable.icon_wheel_gray,
                                R.drawable.icon_wheelaram_red);
                        icon.setTag(R.id.swtichAnimat, animator);
                        animator.start();
                    }
                } else if (bean.isLowPower()) {
                    Flashable existAnimator = TyreIconUtils.getAnimator(icon);
                    if (existAnimator instanceof ImageFlasher) {
                        ImageFlasher animator = (ImageFlasher) existAnimator;
                        animator.setResIds(R.drawable.icon_wheelaram_red,
                                R.drawable.icon_wheel_gray);
                        animator.setFinalResId(R.drawable.icon_wheelaram_red);
                        animator.setCycleLimit(5);
                        animator.start();
                    } else {
                        Flashable animator = new ImageFlasher(icon,
                                R.drawable.icon_wheelaram_red,
                                R.drawable.icon_wheel_gray, 5, R.drawable.icon_wheelaram_red);
                        icon.setTag(R.id.swtichAnimat, animator);
                        animator.start();
                    }
                } else if (bean.isTyreShortInvalid()) {
                    //支持短期失效需显示短期失效
                    icon.setImageResource(R.drawable.icon_wheel_backgray);
                }
            } else {
                // Null or normal beans get the plain gray wheel.
                icon.setImageResource(R.drawable.icon_wheel_gray);
            }
        }
    }
}
