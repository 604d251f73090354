package com.spinnerwheel;

/**
 * Stand-in for the spinner-wheel library's change listener (no registry serves that library).
 */
public interface OnWheelChangedListener
{
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
