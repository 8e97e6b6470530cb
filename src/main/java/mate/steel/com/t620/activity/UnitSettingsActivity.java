/*
 * Screen for choosing either the pressure unit (Bar or Psi) or the temperature unit (℃ or ℉),
 * selected by the optionType intent extra. setupViews builds a UnitSelector with the two labels
 * and preselects the current unit from TyreManager. A tap stores the tapped label through
 * TyreManager and moves the selection.
 */
package mate.steel.com.t620.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import mate.steel.com.t620.R;
import mate.steel.com.t620.activity.unitselect.UnitSelector;
import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.ui.ScreenLayoutHelper;

public class UnitSettingsActivity
  extends BaseActivity
{
  private UnitSelector optionView;
  /**
   * 0 means pressure and 1 means temperature; it is read from the intent in handleSavedState and
   * defaults to 0 when the extra is absent.
   */
  private int optionType = 0;
  
  /**
   * Passing true opens the temperature chooser and false the pressure one.
   */
  public static void start(Context context, boolean temperature)
  {
    Intent intent = new Intent(context, UnitSettingsActivity.class);
    intent.putExtra("optionType", temperature ? 1 : 0);
    context.startActivity(intent);
  }
  
  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_unit_settings;
  }
  
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    applyConfiguration(configuration);
  }
  
  @Override
  protected void initData()
  {
    if (this.optionType == 0)
    {
      setTitleRes(R.string.stringSettingsPressureUnitSettings);
      return;
    }
    setTitleRes(R.string.stringSettingsTemperatureUnit);
  }
  
  @Override
  protected void setupViews()
  {
    UpdateUtils.setBlackBackground(this);
    String currentUnit;
    String[] units;
    if (this.optionType == 0)
    {
      currentUnit = TyreManager.getInstance().getApUnit();
      units = new String[] { "Bar", "Psi" };
    }
    else
    {
      currentUnit = TyreManager.getInstance().getTpUnit();
      units = new String[] { "℃", "℉" };
    }
    this.optionView = new UnitSelector(findViewById(R.id.linearL), units, this);
    this.optionView.setTopMargin(76);
    applyConfiguration(UpdateUtils.getConfiguration(this));
    this.optionView.selectByLabel(currentUnit);
  }
  
  @Override
  protected boolean handleSavedState(Bundle savedState)
  {
    Intent intent = getIntent();
    if (intent != null) {
      this.optionType = intent.getIntExtra("optionType", 0);
    }
    return super.handleSavedState(savedState);
  }
  
  @Override
  protected void onViewClicked(View view)
  {
    super.onViewClicked(view);
    // The label at the tapped index becomes the unit; for example, index 1 in pressure mode stores
    // "Psi".
    for (int i = 0;; i++)
    {
      if (i >= this.optionView.itemViews.length) {
        return;
      }
      if (view == this.optionView.itemViews[i])
      {
        String unit = this.optionView.labels[i];
        if (this.optionType == 0) {
          TyreManager.getInstance().setApUnit(unit);
        } else {
          TyreManager.getInstance().setTpUnit(unit);
        }
        this.optionView.selectIndex(i);
      }
    }
  }
  
  private void applyConfiguration(Configuration configuration)
  {
    // Dereferences optionView, so it only works once setupViews has created the selector.
    this.optionView.onConfigurationChanged(configuration);
    ScreenLayoutHelper.layoutTitleBar(findViewById(R.id.actionBar));
  }
}
