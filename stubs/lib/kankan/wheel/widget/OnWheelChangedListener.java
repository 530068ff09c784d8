/*
 * Stand-in for kankan.wheel.widget.OnWheelChangedListener of android-wheel (Yuri Kanivets), which
 * is not served.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	/** Called when the wheel's current item changes from oldValue to newValue. */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
