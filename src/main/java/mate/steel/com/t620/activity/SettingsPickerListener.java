/*
 * Turns a picker change into the three limit values held by the min/max settings activity. The
 * limit named by limitSetType takes the entry at the picker's index from its UpdateUtils value
 * list. The other two limits keep their current settings values.
 */
package mate.steel.com.t620.activity;

import mate.steel.com.t620.alarm.UpdateUtils;
import mate.steel.com.t620.bean.SettingBean;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.ui.NumberPickerView;

/**
 * 功能描述：NumberPickerView.OnValueChangeListener implementation
 */
class SettingsPickerListener implements NumberPickerView.OnValueChangeListener {
	private final MinMaxSettingsActivity activity;

	SettingsPickerListener(MinMaxSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
		SettingBean settingBean = TyreManager.getInstance().getSettings();
		int currentMaxAirValue = settingBean.getMaxAirValue();
		int unchangedMinAirValue = settingBean.getMinAirValue();
		int unchangedTpValue = settingBean.getTpValue();
		// The index comes from the activity's pickerView, not from newVal.
		int index = activity.pickerView.getValue();
		int maxAirValue = UpdateUtils.isPressureUpperLimit(activity.limitSetType) ? UpdateUtils.buildMaxAirValues().get(index) : currentMaxAirValue;
		int minAirValue = UpdateUtils.isPressureLowerLimit(activity.limitSetType) ? UpdateUtils.buildMinAirValues().get(index) : unchangedMinAirValue;
		// For example, if limitSetType is the temperature upper limit and the index is 3, tpValue
		// becomes entry 3 of buildTpValues while both pressure limits stay as stored.
		int tpValue = UpdateUtils.isTemperatureUpperLimit(activity.limitSetType) ? UpdateUtils.buildTpValues().get(index) : unchangedTpValue;
		activity.upperLimit = maxAirValue;
		activity.lowerLimit = minAirValue;
		activity.temperatureLimit = tpValue;
	}

}
