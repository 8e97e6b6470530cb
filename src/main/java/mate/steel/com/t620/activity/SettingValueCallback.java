/*
 * Result callback that, when the write succeeded, copies three submitted values into the settings
 * object from TyreManager and refreshes the settings screen with it. A false result changes
 * nothing.
 */
package mate.steel.com.t620.activity;

import mate.steel.com.t620.bean.SettingBean;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.tyre.TyreManager;

class SettingValueCallback
  implements ResultCallback<Boolean>
{
  final SettingsActivity activity;
  final int[] values;
  
  SettingValueCallback(SettingsActivity activity, int[] values) {
    this.activity = activity;
    this.values = values;
  }
  
  @Override
  public void onResult(Boolean success)
  {
    if (success.booleanValue())
    {
      SettingBean settings = TyreManager.getInstance().getSettings();
      // values must hold at least three entries in this order: maximum air value, minimum air
      // value, then the value passed to setTpValue.
      settings.setMaxAirValue(this.values[0]);
      settings.setMinAirValue(this.values[1]);
      settings.setTpValue(this.values[2]);
      this.activity.updateSettingValues(settings);
    }
  }
}
