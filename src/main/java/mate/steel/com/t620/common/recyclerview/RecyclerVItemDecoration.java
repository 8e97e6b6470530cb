package mate.steel.com.t620.common.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An item decoration which draws dividers for list items in a list. The divider
 * used to draw is retrieved from the current Android system theme.
 *
 * 该类可以在原有的divider的样式上实现一些参数设置
 */
public class RecyclerVItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read once in the constructor to obtain the default divider drawable.
     */
    private static final int[] attrs = new int[]{ android.R.attr.listDivider };
    private final Rect bounds = new Rect();

    private boolean drawLastVertical = true;
    private boolean drawFirstVertical = true;

    private boolean drawLastHorizontal = true;
    private boolean drawFirstHorizontal = true;

    private Drawable divider;
    private int orientation;

    public RecyclerVItemDecoration(Context context, int orientation) {

        // 1.获取系统分割线样式
        final TypedArray array = context.obtainStyledAttributes(attrs);
        // Every offset and draw call reads this drawable. So the theme must define listDivider, or
        // setDivider must be called before the first layout.
        divider = array.getDrawable(0);
        array.recycle();

        // 2.设置divider显示的方向
        setOrientation(orientation);
    }

    /**
     * 设置分割线的方向
     * @param orientation 0 为水平，1 为垂直
     */
    public void setOrientation(int orientation) {
        // Only HORIZONTAL and VERTICAL are accepted and anything else throws. So later code can
        // treat "not VERTICAL" as horizontal.
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    /**
     * 设置divider的样式
     * @param divider 自定义的分割线样式
     */
    public void setDivider(Drawable divider) {
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        this.divider = divider;
    }

    /**
     * 排布区域：为每一项留出分割线的位置
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Leading space is added only when parent.getChildAdapterPosition(view) is 0 and the matching first flag is set.
        // Trailing space is dropped when it equals getAdapter().getItemCount() - 1 and the last flag is
        // cleared. Keep these rules in step with the draw methods, or dividers will overlap items.
        if (orientation == RecyclerView.VERTICAL) {
            int top = parent.getChildAdapterPosition(view) == 0 && drawFirstVertical ? divider.getIntrinsicHeight() : 0;
            int bottom = divider.getIntrinsicHeight(); //当前view 下面区域显示分割线
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 && !drawLastVertical) {
                bottom = 0;
            }
            outRect.set(0, top, 0, bottom);
        } else {
            int left = parent.getChildAdapterPosition(view) == 0 && drawFirstHorizontal ? divider.getIntrinsicWidth() : 0;
            int right = divider.getIntrinsicWidth();
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 && !drawLastHorizontal) {
                right = 0;
            }
            outRect.set(left, 0, right, 0);
        }
    }


    /**
     * 绘制分割线
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn until a layout manager is attached.
        if (parent.getLayoutManager() == null) {
            return;
        }
        // 1 为垂直方向
        if (orientation == RecyclerView.VERTICAL) {
            drawVerticalDividers(canvas, parent);
        } else {
            drawHorizontalDividers(canvas, parent);
        }
    }

    @SuppressLint("NewApi")
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        // 当前状态快照，为了将此状态后的那些画布管理方法重置
        canvas.save();
        final int left;
        final int right;

        final int childCount;
        // With clipToPadding on, dividers span only the padded width and are clipped to the padded
        // area; otherwise they span the full width. The save before this and the restore at the
        // end keep the clip from leaking into later drawing.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();

            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(left, top, right, bottom);
        } else {
            left = 0;
            right = parent.getWidth();
        }
        childCount = parent.getChildCount();
        // This loop walks attached children, not adapter items. So the first test here refers to
        // the first visible child; the last test asks for the last adapter item.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // 获取child所占的真实区域
            parent.getDecoratedBoundsWithMargins(child, bounds);

            // drawBottomDivider reads the shared bounds field, so bounds must already hold this
            // child's rectangle before either draw call.
            if (i == 0 && drawFirstVertical) {
                drawTopDivider(canvas, left, right, child);
            }

            // Only the last adapter item's trailing divider depends on drawLastVertical, as in
            // getItemOffsets; every other child always gets one.
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1){
                if (drawLastVertical) {
                    drawBottomDivider(canvas, left, right, child);
                }
            } else {
                drawBottomDivider(canvas, left, right, child);
            }
        }
        // 恢复状态，找回之前的状态
        canvas.restore();
    }

    @SuppressLint("NewApi")
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        canvas.save();

        final int top;
        final int bottom;

        //noinspection AndroidLintNewApi - NewApi lint fails to handle overrides.
        if (parent.getClipToPadding()) {
            // Same clip rule as the vertical case, with top and bottom taken from the padding.
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Here bounds is filled through the layout manager before drawRightDivider reads it.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            if (i == 0 && drawFirstHorizontal) {
                drawLeftDivider(canvas, top, bottom, child);
            }
            if (i == childCount - 1){
                if (drawLastHorizontal) {
                    drawRightDivider(canvas, top, bottom, child);
                }
            } else {
                drawRightDivider(canvas, top, bottom, child);
            }
        }
        canvas.restore();
    }

    /**
     * 在水平方向第一项的左侧绘制分割线
     */
    private void drawLeftDivider(Canvas canvas, int top, int bottom,View child) {
        // Ends at the child's left edge, in the gap reserved to its left.
        final int right = child.getLeft();
        final int left = right - divider.getIntrinsicWidth();
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }
    private void drawRightDivider(Canvas canvas, int top, int bottom,View child) {
        // Adding the translation makes the divider move with a translated child. Example:
        // bounds.right 300, translationX 12.4 gives right 312; with width 2, left is 310.
        final int right = bounds.right + Math.round(child.getTranslationX());
        final int left = right - divider.getIntrinsicWidth();
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }
    private void drawTopDivider(Canvas canvas, int left, int right,  View child){
        // The divider sits above the child and ends at its top edge.
        // Example: top 50, height 2 gives bounds from 48 to 50.
        final int bottom = child.getTop();
        final int top = bottom -divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }

    private void drawBottomDivider(Canvas canvas, int left,int right,View child) {
        // Example: bounds.bottom 200 and translationY -3.6 (rounded to -4) give bottom 196; with
        // height 2, top is 194.
        final int bottom = bounds.bottom + Math.round(child.getTranslationY());
        final int top = bottom - divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }

    /**
     * Both the offsets and the drawing read this flag. It affects items only on their next layout
     * and draw pass.
     */
    public void setDrawFirstVertical(boolean drawFirstVertical) {
        this.drawFirstVertical = drawFirstVertical;
    }

    public void setDrawLastVertical(boolean drawLastVertical) {
        this.drawLastVertical = drawLastVertical;
    }
}
