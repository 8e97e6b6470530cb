/*
 * Builds a vertical list of selectable rows inside a given LinearLayout, one inflated row per
 * label with a thin gray divider between rows, and shows a check icon on the chosen row. Row,
 * title and icon views sit in parallel arrays indexed like labels, which selectIndex and
 * onConfigurationChanged both rely on. On each configuration change, margins, row height, text
 * size and icon size are rescaled from the current screen against a 768x1024 portrait or 1024x600
 * landscape layout.
 */
package mate.steel.com.t620.activity.unitselect;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mate.steel.com.t620.R;
import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.utils.AppHelper;

/**
 * @packageName: mate.steel.com.t620.activity.unitselect
 */
public class UnitSelector {
    /**
     * Top margin in landscape design units (1024x600 space); it stays 0 unless setTopMargin is
     * called before a landscape change, and portrait ignores it.
     */
    int topMargin;
    public View[] itemViews;
    public TextView[] titleViews;
    public ImageView[] iconViews;

    public String[] labels;
    public LinearLayout container;

    /*
     * description: 构造函数，初始化UI
     **/
    public UnitSelector(LinearLayout container, String[] labels, View.OnClickListener onClickListener) {
        Context context = container.getContext();
        container.setBackgroundResource(R.drawable.rectangle_solid_white_corner_5);
        container.setOrientation(LinearLayout.VERTICAL);

        this.labels = labels;
        this.container = container;

        int count = this.labels.length;
        itemViews = new View[count];
        titleViews = new TextView[count];
        iconViews = new ImageView[count];

        for (int i = 0; i < count; i++) {
            // Rows are added with default LinearLayout params and all share one click listener, so
            // a caller tells rows apart by comparing the clicked View with itemViews.
            View item = View.inflate(context, R.layout.layout_item_unit_select, null);
            itemViews[i] = item;
            item.setOnClickListener(onClickListener);

            titleViews[i] = item.findViewById(R.id.textV);
            titleViews[i].setText(this.labels[i]);

            iconViews[i] = item.findViewById(R.id.imageV);
            container.addView(item);

            // 如果不是最后一个则添加 分隔线
            if (i != count - 1) {
                // divider
                View lineView = new View(context);
                // A divider follows every row but the last, so n labels give n - 1 dividers, each
                // full width and 0.5 dp tall.
                lineView.setBackgroundColor(0xFF696969);
                container.addView(lineView);
                AppHelper.setViewWidth(lineView, LinearLayout.LayoutParams.MATCH_PARENT);
                AppHelper.setViewHeight(lineView, AppHelper.dpToPx(0.5f));
            }
        }

    }

    public void onConfigurationChanged(Configuration configuration) {
        int screenWidth = AppHelper.getScreenWidth();
        int screenHeight = AppHelper.getScreenHeight();
        // 竖屏按 768x1024 比例缩放
        if (UpdateUtils.isPortrait(configuration)) {
            // Example: on a 1536x2048 portrait screen the side margins are 73*1536/768 = 146 px,
            // the top margin 104*2048/1024 = 208 px, row height 156 px, text 44 px and icons 88 px
            // square.
            AppHelper.setMargins(container, (int) (73f * screenWidth / 768f), (int) (104f * screenHeight / 1024f),
                    (int) (73f * screenWidth / 768f), 0);
            for (int i = 0; i < itemViews.length; i++) {
                AppHelper.setViewHeight(itemViews[i], (int) (screenHeight * 78f / 1024f));
                AppHelper.setTextSizePx(titleViews[i], (int) (screenHeight * 22f / 1024f));
                AppHelper.setMargins(titleViews[i], (int) (29f * screenWidth / 768f), 0, 0, 0);
                int iconSize = (int) (screenHeight * 44f / 1024f);
                AppHelper.setViewHeight(iconViews[i], iconSize);
                AppHelper.setViewWidth(iconViews[i], iconSize);
                AppHelper.setMargins(iconViews[i], 0, 0, (int) (screenWidth * 28f / 768f), 0);
            }
        }
        // 横屏按 1024x600 比例缩放
        if (UpdateUtils.isLandscape(configuration)) {
            // topMargin is scaled by screenHeight/600, so 60 stays 60 on a 600 px tall screen and
            // becomes 120 at 1200 px. Both branches are plain ifs, so if neither check is true,
            // sizes stay as they were.
            AppHelper.setMargins(container, (int) (200f * screenWidth / 1024f), (int) (topMargin * screenHeight / 600f),
                    (int) (200f * screenWidth / 1024f), 0);
            for (int i = 0; i < itemViews.length; i++) {
                AppHelper.setViewHeight(itemViews[i], (int) (screenHeight * 78f / 600f));
                AppHelper.setTextSizePx(titleViews[i], (int) (screenHeight * 22f / 600f));
                AppHelper.setMargins(titleViews[i], (int) (30f * screenWidth / 1024f), 0, 0, 0);
                int iconSize = (int) (screenHeight * 44f / 600f);
                AppHelper.setViewHeight(iconViews[i], iconSize);
                AppHelper.setViewWidth(iconViews[i], iconSize);
                AppHelper.setMargins(iconViews[i], 0, 0, (int) (screenWidth * 28f / 1024f), 0);
            }
        }
    }

    /**
     * Hides every icon, then shows the one at index; an index outside 0..labels.length-1 throws
     * ArrayIndexOutOfBoundsException after all icons are already hidden.
     */
    public void selectIndex(int index) {
        for (ImageView imageView : iconViews) {
            imageView.setVisibility(View.INVISIBLE);
        }
        iconViews[index].setVisibility(View.VISIBLE);
    }

    /**
     * TextUtils.equals lets a null label match a null entry; with duplicate labels the last match
     * stays visible, and with no match the icons are unchanged.
     */
    public void selectByLabel(String label) {
        for (int i = 0; i < labels.length; i++) {
            if (TextUtils.equals(label, labels[i]))
                selectIndex(i);
        }
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }
}
