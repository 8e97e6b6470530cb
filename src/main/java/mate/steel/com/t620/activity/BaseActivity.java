/*
 * Base for screens that share a title bar. The final onCreate runs a fixed sequence: it tints the
 * status bar on Lollipop and later, gives handleSavedState a chance to stop early, then inflates
 * the subclass layout, looks up the shared views, and calls setupViews and initData in that order.
 * Clicks on the shared views go through the final onClick. The back view goes to onBackPressed and
 * every other view goes to onViewClicked. LanguageManager is applied both when the base context is
 * attached and on each configuration change, and the title text size is recomputed from the screen
 * height.
 */
package mate.steel.com.t620.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;

import mate.steel.com.t620.R;
import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.ui.StatusBarUtils;
import mate.steel.com.t620.utils.AppHelper;

public abstract class BaseActivity extends AutoFinishActity implements View.OnClickListener {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.color_1a1c1b));
        }

        // When this returns true, the parent onCreate still runs and registers for events, but no
        // layout is inflated and the view fields stay null.
        if (handleSavedState(savedInstanceState)) {
            super.onCreate(savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);
        // The root view is kept in contentView so subclasses can reach it, for example to attach
        // pre-draw listeners.
        contentView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(contentView);
        bindViews();
        setupViews();
        initData();
    }

    private void bindViews() {
        backView = findViewById(R.id.imageViewBack);
        titleView = findViewById(R.id.textViewTitle);
        settingView = findViewById(R.id.btnSetting);
        settingImageView = findViewById(R.id.imageViewSetting);

        // findViewById returns null when a layout lacks one of the shared ids, so each listener is
        // attached only if its view exists.
        if (backView != null) {
            backView.setOnClickListener(this);
        }

        if (settingView != null) {
            settingView.setOnClickListener(this);
        }

        adjustTitleSize();
    }

    @Override
    public final void onClick(View v) {
        // Only the back view is handled here; the settings view and any other view a subclass
        // wires to this listener fall through to onViewClicked.
        if (v.getId() != R.id.imageViewBack) {
            onViewClicked(v);
            return;
        }
        onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageManager.applyLanguage(this);
        // Rotation changes the screen height and the design base, so the title size is
        // recalculated.
        adjustTitleSize();
    }

    protected void onViewClicked(View v) {

    }

    protected boolean handleSavedState(Bundle savedInstanceState) {
        return false;
    }

    protected abstract void setupViews();

    protected abstract void initData();

    protected abstract int getLayoutId();

    protected final boolean isLandscape() {
        return UpdateUtils.isLandscape(UpdateUtils.getConfiguration(this));
    }

    protected final boolean isPortrait() {
        return UpdateUtils.isPortrait(UpdateUtils.getConfiguration(this));
    }

    protected void setTitle(String title) {
        if (title != null) {
            titleView.setText(title);
            return;
        }
        titleView.setText(null);
    }

    protected void setTitleRes(int resId) {
        setTitle(getString(resId));
    }

    protected boolean requestPermission(boolean required, PermissionUtils.SimpleCallback callback) {
        return true;
    }

    // Reference screen height of the layout design for the current orientation.
    protected final float getDesignBaseDp() {
        return ScreenUtils.isLandscape() ? 600.0F : 1024.0F;
    }

    protected void adjustTitleSize() {
        int baseSize = ScreenUtils.getScreenHeight();
        // The 32 px title is scaled by the screen height over the design height. In landscape with
        // a 600 px height this gives 32*600/600 = 32 px. In portrait with a 1280 px height it
        // gives 32*1280/1024 = 40 px.
        int targetPx = (int) (32.0F * baseSize / getDesignBaseDp());
        AppHelper.setTextSizePx(titleView, targetPx);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs on newBase before the super call, so whatever it sets on that context is
        // already in place when the activity wraps it.
        LanguageManager.applyLanguage(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * These fields are filled by bindViews. They are null when the layout lacks the matching id or
     * when handleSavedState skipped setup.
     */
    protected View backView;
    protected View contentView;
    protected View settingView;
    protected ImageView settingImageView;
    protected TextView titleView;
}
