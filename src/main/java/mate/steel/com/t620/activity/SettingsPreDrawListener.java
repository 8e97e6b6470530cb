package mate.steel.com.t620.activity;

import android.view.ViewTreeObserver;

import mate.steel.com.t620.utils.AppHelper;

class SettingsPreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final SettingsActivity activity;
  
  SettingsPreDrawListener(SettingsActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public boolean onPreDraw()
  {
    // Removed at once so the widths are set only on the first pre-draw, when the container's width
    // is known.
    this.activity.views.container.getViewTreeObserver().removeOnPreDrawListener(this);
    int width = this.activity.views.container.getWidth();
    AppHelper.setViewWidth(this.activity.views.firstItem, width);
    AppHelper.setViewWidth(this.activity.views.secondItem, width);
    AppHelper.setViewWidth(this.activity.views.thirdItem, width);
    AppHelper.setViewWidth(this.activity.views.fourthItem, width);
    AppHelper.setViewWidth(this.activity.views.fifthItem, width);
    AppHelper.setViewWidth(this.activity.views.sixthItem, width);
    // Returning false skips this frame, so the next frame draws with the new widths.
    return false;
  }
}
