/*
 * One-shot pre-draw hook that runs once the settings container has been measured and gives six
 * setting rows the container's width.
 */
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
    // The listener removes itself first so it runs only once; otherwise every later draw would set
    // the same widths again.
    this.activity.views.tireSettingsContainer.getViewTreeObserver().removeOnPreDrawListener(this);
    int width = this.activity.views.tireSettingsContainer.getWidth();
    AppHelper.setViewWidth(this.activity.views.pressureUnitItem, width);
    AppHelper.setViewWidth(this.activity.views.pressureMaxItem, width);
    AppHelper.setViewWidth(this.activity.views.pressureMinItem, width);
    AppHelper.setViewWidth(this.activity.views.temperatureUnitItem, width);
    AppHelper.setViewWidth(this.activity.views.temperatureMaxItem, width);
    AppHelper.setViewWidth(this.activity.views.stayTimeItem, width);
    // Returning false cancels this frame's draw, so the next pass is drawn with the new widths.
    return false;
  }
}
