/*
 * Settings screen for picking one of six stay-time levels. The first five labels come from
 * ApiConfig.levelNames, and the sixth holds a localized forever text. A UnitSelector draws the
 * labels, and a tap saves ApiConfig.levelNames at the tapped index through AppSettings.
 */
package mate.steel.com.t620.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import mate.steel.com.t620.R;
import mate.steel.com.t620.activity.unitselect.UnitSelector;
import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.settings.AppSettings;
import mate.steel.com.t620.ui.ScreenLayoutHelper;
import mate.steel.com.t620.utils.ApiConfig;

public class StayTimeSettingsActivity
  extends BaseActivity
{
  /**
   * Shared static array; slot 5 is overwritten with the localized forever text each time
   * getStayTimeLabel runs.
   */
  private static final String[] labels = new String[6];
  private UnitSelector optionView;
  
  static
  {
    String[] levelNames = ApiConfig.levelNames;
    labels[0] = levelNames[0];
    labels[1] = levelNames[1];
    labels[2] = levelNames[2];
    labels[3] = levelNames[3];
    labels[4] = levelNames[4];
    labels[5] = "永久";
  }
  
  /**
   * Maps the stored show time to a label. "-1" gives the last entry and an exact match returns
   * that entry. Any other value, such as a value not in the list, falls back to labels[2], the
   * third label.
   */
  public static String getStayTimeLabel(Context context)
  {
    labels[5] = context.getString(R.string.str_forever);
    String showTime = AppSettings.getShowTime();
    if ("-1".equals(showTime)) {
      return labels[5];
    }
    for (int i = 0; i < labels.length; i++)
    {
      if (labels[i].equals(showTime)) {
        return labels[i];
      }
    }
    return labels[2];
  }
  
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    applyConfiguration(configuration);
  }
  
  @Override
  protected void setupViews()
  {
    // Called before the selector is built, so labels[5] holds the localized text before the array
    // is handed to UnitSelector.
    String label = getStayTimeLabel(this);
    UpdateUtils.setBlackBackground(this);
    setTitle(getString(R.string.str_level_setting_title));
    this.optionView = new UnitSelector(findViewById(R.id.linearL), labels, this);
    this.optionView.setTopMargin(3);
    applyConfiguration(UpdateUtils.getConfiguration(this));
    this.optionView.selectByLabel(label);
  }
  
  private void applyConfiguration(Configuration configuration)
  {
    // Dereferences optionView, so it only works once setupViews has created the selector.
    this.optionView.onConfigurationChanged(configuration);
    ScreenLayoutHelper.layoutTitleBar(findViewById(R.id.actionBar));
  }
  
  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_stay_time_settings;
  }
  
  @Override
  protected void initData() {}
  
  @Override
  protected void onViewClicked(View view)
  {
    super.onViewClicked(view);
    // The loop ends at the first index past the item views; a matching view selects that index and
    // stores the level name at the same index.
    for (int i = 0;; i++)
    {
      if (i >= this.optionView.itemViews.length) {
        return;
      }
      if (this.optionView.itemViews[i] == view)
      {
        this.optionView.selectIndex(i);
        AppSettings.setShowTime(ApiConfig.levelNames[i]);
      }
    }
  }
}
