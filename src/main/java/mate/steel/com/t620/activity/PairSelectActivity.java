/*
 * Menu screen with three buttons that start PairAllActivity, PairWithPositionActivity or
 * SwitchTyreActivity. setupViews lays out the title bar, fixes the panel size in pixels and
 * registers the buttons, and PairSelectTextSizeListener runs when the first label is about to be
 * drawn. onViewClicked dispatches by view id.
 */
package mate.steel.com.t620.activity;

import android.content.Intent;
import android.support.percent.PercentRelativeLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;

import mate.steel.com.t620.R;
import mate.steel.com.t620.ui.ScreenLayoutHelper;

public class PairSelectActivity extends BaseActivity {

    /**
     * Button labels that PairSelectTextSizeListener sizes.
     */
    TextView pairAllText;
    TextView pairPositionText;
    TextView switchText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pair_select;
    }

    private void adjustContentLayout() {
        if (contentView != null) {
            View panel = contentView.findViewById(R.id.contentPanel);
            float heightPercent = ScreenUtils.isLandscape() ? 0.383333F : 0.22851F;
            float widthPercent = ScreenUtils.isLandscape() ? 0.609375F : 0.8125F;
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) panel.getLayoutParams();
            // Setting the percent values to -1 turns them off, so the pixel width, height and top
            // margin set below take effect.
            layoutParams.getPercentLayoutInfo().heightPercent = -1.0f;
            layoutParams.getPercentLayoutInfo().widthPercent = -1.0f;
            layoutParams.getPercentLayoutInfo().topMarginPercent = -1.0f;
            // Landscape 1024 x 600 gives a 624 x 229 panel with a 76 px top margin. Portrait 768 x
            // 1024 gives 624 x 233 with a 103 px top margin. All values are truncated by the int
            // cast.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth() * widthPercent);
            layoutParams.height = (int) (ScreenUtils.getScreenHeight() * heightPercent);
            if (ScreenUtils.isLandscape()) {
                layoutParams.topMargin = (int) (ScreenUtils.getScreenHeight() * 0.1266667);
            } else {
                layoutParams.topMargin = (int) (ScreenUtils.getScreenHeight() * 0.10156);
            }

            panel.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setupViews() {
        ScreenLayoutHelper.layoutTitleBar(this.contentView.findViewById(R.id.actionBar));
        adjustContentLayout();
        findViewById(R.id.btnPairAll).setOnClickListener(this);
        findViewById(R.id.btnPairPosition).setOnClickListener(this);
        findViewById(R.id.btnSwitch).setOnClickListener(this);
        this.titleView.setText(R.string.descri_pair_select_descri);

        pairAllText = findViewById(R.id.tv1);
        pairPositionText = findViewById(R.id.tv2);
        switchText = findViewById(R.id.tv3);

        pairAllText.getViewTreeObserver().addOnPreDrawListener(new PairSelectTextSizeListener(this));
    }

    @Override
    protected void adjustTitleSize() {
        // Title size scales 32 against getDesignBaseDp over the screen height. In portrait, with a
        // language code containing "vi", it is 5 px smaller.
        int titleSize = (int) (ScreenUtils.getScreenHeight() * 32.0f / getDesignBaseDp());
        if (!ScreenUtils.isLandscape() && LanguageManager.getCurrentLocale().getLanguage().contains("vi")) {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize - 5);
        } else {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
    }

    @Override
    protected void onViewClicked(View view) {
        // Each button opens its screen on top of this one; this activity is not finished.
        switch (view.getId()) {
            case R.id.btnPairAll:
                this.startActivity(new Intent(this, PairAllActivity.class));
                break;
            case R.id.btnPairPosition:
                this.startActivity( new Intent( this, PairWithPositionActivity.class));
                break;
            case R.id.btnSwitch:
                this.startActivity(new Intent(this, SwitchTyreActivity.class));
                break;
            default:
                break;
        }
    }


}
