/*
 * Click handler that asks TyreManager to reset the tyres, with the outcome going to
 * ResetResultCallback, and clears the shown settings at once by passing null, without waiting for
 * that result.
 */
package mate.steel.com.t620.activity;

import android.view.View;

import mate.steel.com.t620.tyre.TyreManager;

class ResetClickListener
  implements View.OnClickListener
{
  final SettingsActivity activity;
  
  ResetClickListener(SettingsActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    TyreManager.getInstance().resetTyres(new ResetResultCallback(this));
    this.activity.updateSettingValues(null);
  }
}
