/*
 * Sizes the views of one screen in code from screen dimensions, overriding percent-layout values.
 * applyLayout finds the title bar, car panel, four tyre wheels, four system wheels and two side
 * lines by id and passes each one to a sizing method; each method skips a null top-level view.
 * Each method picks landscape or portrait constants, multiplies them by a screen dimension,
 * truncates to int pixels and writes the result back with setLayoutParams. The title bar uses raw
 * ScreenUtils sizes, and the rest use ScreenScale's scaled sizes, mostly heights from the scaled
 * width and widths from the scaled height.
 */
package mate.steel.com.t620.ui;

import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;

import mate.steel.com.t620.R;
import mate.steel.com.t620.utils.ScreenScale;

public class ScreenLayoutHelper {

    public static void applyLayout(View view) {

        if (view == null)
            return;

        layoutTitleBar(view.findViewById(R.id.actionBar));

        layoutCarPanel(view.findViewById(R.id.carPanal));

        View tyreLF = view.findViewById(R.id.tyreLF);
        // Align codes 1 and 2 set bottomMargin and the others topMargin; for tyres, 2 and 4 also
        // set rightMargin and the others leftMargin.
        layoutTyreWheel(tyreLF, 2/*bottom*/);

        View tyreRF = view.findViewById(R.id.tyreRF);
        layoutTyreWheel(tyreRF, 1/*bottom*/);

        View tyreLR = view.findViewById(R.id.tyreLR);
        layoutTyreWheel(tyreLR, 4/*top*/);

        View tyreRR = view.findViewById(R.id.tyreRR);
        layoutTyreWheel(tyreRR, 3/*top*/);

        View sysLF = view.findViewById(R.id.sysLF);
        layoutSystemWheel(sysLF, 2/*bottom*/);

        View sysRF = view.findViewById(R.id.sysRF);
        layoutSystemWheel(sysRF, 1/*bottom*/);

        View sysLR = view.findViewById(R.id.sysLR);
        layoutSystemWheel(sysLR, 4/*top*/);

        View sysRR = view.findViewById(R.id.sysRR);
        layoutSystemWheel(sysRR, 3/*top*/);

        View leftLine = view.findViewById(R.id.leftLine);
        layoutSideLine(leftLine, true);

        View rightLine = view.findViewById(R.id.rightLine);
        layoutSideLine(rightLine, false);
    }

    /**
     * Sets the bar height from the screen height, then sizes the back button and settings icon
     * from the screen width. The bar needs MarginLayoutParams and ivBack and imageViewSetting
     * children.
     */
    public static void layoutTitleBar(View view) {
        if (view != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // A negative percent is not applied by the percent layout, so the pixel height set
            // below takes effect.
            if (layoutParams instanceof PercentRelativeLayout.LayoutParams) {
                ((PercentRelativeLayout.LayoutParams) layoutParams).getPercentLayoutInfo().heightPercent = -1;
            } else if (layoutParams instanceof PercentFrameLayout.LayoutParams) {
                ((PercentFrameLayout.LayoutParams) layoutParams).getPercentLayoutInfo().heightPercent = -1;
            }
            float titleRatio;
            if (ScreenUtils.isLandscape()) {
                titleRatio = 0.0733333f;
            } else {
                titleRatio = 0.04296875f;
            }
            // Portrait example: 1080 px screen height × 0.04296875 = 46.4, stored as 46 px.
            layoutParams.height = (int) (ScreenUtils.getScreenHeight() * titleRatio);
            view.setLayoutParams(layoutParams);

            // 计算返回键大小
            float leftRatio, backBtnRatio;
            View backView = view.findViewById(R.id.ivBack);
            if (ScreenUtils.isLandscape()) {
                backBtnRatio = 0.01953125f;
                leftRatio = backBtnRatio;
            } else {
                leftRatio = backBtnRatio = 0.02604166f;
            }
            // Width and left margin share one ratio; a 1080 px wide portrait screen gives 1080 ×
            // 0.02604166 = 28 px for each.
            layoutParams = (ViewGroup.MarginLayoutParams) backView.getLayoutParams();
            layoutParams.width = (int) (ScreenUtils.getScreenWidth() * backBtnRatio);
            layoutParams.leftMargin = (int) (ScreenUtils.getScreenWidth() * leftRatio);

            // backBtnRatio is reused for the back button's larger right margin.
            if (ScreenUtils.isLandscape()) {
                backBtnRatio = 0.05859375f;
            } else {
                backBtnRatio = 0.078125f;
            }

            layoutParams.rightMargin = (int) (ScreenUtils.getScreenWidth() * backBtnRatio);
            backView.setLayoutParams(layoutParams);

            // 计算设置键参数
            View settingsView = view.findViewById(R.id.imageViewSetting);
            layoutParams = (ViewGroup.MarginLayoutParams) settingsView.getLayoutParams();
            // leftRatio still holds the back button's ratio, so the settings icon's right inset
            // matches the back button's left inset.
            layoutParams.rightMargin = (int) (ScreenUtils.getScreenWidth() * leftRatio);

            float imageRatio, marginRatio;
            if (ScreenUtils.isLandscape()) {
                imageRatio = 0.0390625f;
                marginRatio = imageRatio;
            } else {
                imageRatio = marginRatio = 0.0520833f;
            }

            // A 1080 px wide portrait screen gives 1080 × 0.0520833 = 56 px for both the width and
            // the left margin.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth() * imageRatio);
            layoutParams.leftMargin = (int) (ScreenUtils.getScreenWidth() * marginRatio);

            settingsView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Layout left/right connect line
     */
    private static void layoutSideLine(View view, boolean isRight) {
        if (view == null)
            return;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Landscape sets the width and a horizontal margin; portrait sets the height and a
        // vertical margin, leaving the other dimension untouched. true picks rightMargin or
        // bottomMargin, false picks leftMargin or topMargin.
        if (ScreenScale.isLandscape()) {
            params.width = (int) (ScreenScale.getScaledHeight() * 0.2402343f);
            if (isRight) {
                params.rightMargin = (int) (ScreenScale.getScaledHeight() * 0.050781f);
            } else {
                params.leftMargin = (int) (ScreenScale.getScaledHeight() * 0.050781f);
            }
        } else {
            // The portrait height uses the scaled width, while the margin below uses the scaled
            // height.
            params.height = (int) (ScreenScale.getScaledWidth() * 0.1484375f);
            if (isRight) {
                params.bottomMargin = (int) (ScreenScale.getScaledHeight() * 0.0175781f);
            } else {
                params.topMargin = (int) (ScreenScale.getScaledHeight() * 0.0175781f);
            }
        }
        view.setLayoutParams(params);
    }

    /**
     * The view must sit in a PercentRelativeLayout, or the cast below throws.
     */
    private static void layoutSystemWheel(View view, int align/*1,2 bottom 3,4 top*/) {
        if (view == null)
            return;

        PercentRelativeLayout.LayoutParams params =
                (PercentRelativeLayout.LayoutParams) view.getLayoutParams();
        // Clearing these four percents keeps the percent layout from overwriting the pixel sizes
        // set below; the left and right margin percents are kept.
        params.getPercentLayoutInfo().heightPercent = -1;
        params.getPercentLayoutInfo().widthPercent = -1;
        params.getPercentLayoutInfo().topMarginPercent = -1;
        params.getPercentLayoutInfo().bottomMarginPercent = -1;

        float heightRatio, widthRatio, marginRatio;
        if (ScreenScale.isLandscape()) {
            heightRatio = 0.2866666f;  //Use Width scale
        } else {
            heightRatio = 0.2375781f;
        }

        if (ScreenScale.isLandscape()) {
            widthRatio = 0.294921f; //Use Height scale
        } else {
            widthRatio = 0.28645834f;
        }
        // Landscape value; the portrait branch replaces it with 0.0647.
        marginRatio = 0.093f;

        // Landscape example with scaled width 800 and height 1280: height 800 × 0.2866666 = 229
        // px, width 1280 × 0.294921 = 377 px, margin 800 × 0.093 = 74 px.
        params.height = (int) (ScreenScale.getScaledWidth() * heightRatio);
        params.width = (int) (ScreenScale.getScaledHeight() * widthRatio);

        if (ScreenScale.isLandscape()) {
            if (align == 1 || align == 2) {
                params.bottomMargin = (int) (ScreenScale.getScaledWidth() * marginRatio);
            } else {
                params.topMargin = (int) (ScreenScale.getScaledWidth() * marginRatio);
            }
        } else {
            marginRatio = 0.0647f;
            // Only one vertical margin is written; the other keeps whatever value the params
            // already had.
            if (align == 1 || align == 2) {
                params.bottomMargin = (int) (ScreenScale.getScaledWidth() * marginRatio);
            } else {
                params.topMargin = (int) (ScreenScale.getScaledWidth() * marginRatio);
            }
        }

        view.setLayoutParams(params);
    }

    /**
     * @param align xy: 1 bottomLeft
     *              2 bottomRight
     *              3 topLeft
     *              4 topRight
     */
    private static void layoutTyreWheel(View view, int align/*bottom 1/2, right 2/4*/) {
        if (view == null)
            return;

        float heightRatio, marginRatio;
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) view.getLayoutParams();
        // Unlike layoutSystemWheel, the width percent is left in place; only the height and
        // vertical margin percents are cleared.
        params.getPercentLayoutInfo().heightPercent = -1;
        params.getPercentLayoutInfo().topMarginPercent = -1;
        params.getPercentLayoutInfo().bottomMarginPercent = -1;

        if (ScreenScale.isLandscape()) {
            heightRatio = 0.293333f; //Use Width scale
        } else {
            heightRatio = 0.151875f;
        }
        // Portrait example with scaled width 800: 800 × 0.151875 = 121.5, stored as 121 px.
        params.height = (int) (ScreenScale.getScaledWidth() * heightRatio);

        if (ScreenScale.isLandscape()) {
            marginRatio = 0.08333333f;//use width
            /// y bottom/top
            if (align == 1 || align == 2) {
                params.bottomMargin = (int) (ScreenScale.getScaledWidth() * marginRatio);
            } else {
                params.topMargin = (int) (ScreenScale.getScaledWidth() * marginRatio);
            }

            marginRatio = 0.06640625f; // use height
            ///x left/right
            if (align == 2 || align == 4) {
                params.rightMargin = (int) (ScreenScale.getScaledHeight() * marginRatio);
            } else {
                params.leftMargin = (int) (ScreenScale.getScaledHeight() * marginRatio);
            }
        } else {
            marginRatio = 0.15042968f;
            if (align == 1 || align == 2) {
                params.bottomMargin = (int) (ScreenScale.getScaledWidth() * marginRatio);
            } else {
                params.topMargin = (int) (ScreenScale.getScaledWidth() * marginRatio);
            }
            marginRatio = 0.114166f;
            if (align == 2 || align == 4) {
                params.rightMargin = (int) (ScreenScale.getScaledHeight() * marginRatio);
            } else {
                params.leftMargin = (int) (ScreenScale.getScaledHeight() * marginRatio);
            }
        }

        view.setLayoutParams(params);
    }

    private static void layoutCarPanel(View carPanalView) {
        if (carPanalView != null) {
            float heightRatio, widthRatio;
            if (ScreenScale.isLandscape()) {
                // Landscape example with scaled width 800 and height 1280: width 1280 × 0.20703125
                // = 265 px, height 800 × 0.663333 = 530 px.
                heightRatio = 0.663333f; // use width
                widthRatio = 0.20703125f; // use height
            } else {
                heightRatio = 0.38867188f;
                widthRatio = 0.27604166f;
            }

            // New params replace the old ones outright, so earlier margins and rules are dropped
            // and only the two sizes and CENTER_IN_PARENT remain.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) (ScreenScale.getScaledHeight() * widthRatio),
                    (int) (ScreenScale.getScaledWidth() * heightRatio)
            );
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            carPanalView.setLayoutParams(params);
        }
    }
}
