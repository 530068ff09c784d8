/*
 * Stand-in for kankan.wheel.widget.OnWheelScrollListener of android-wheel (Yuri Kanivets), which
 * is not served.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	/** Called when the user starts dragging the wheel. */
	void onScrollingStarted(WheelView wheel);

	/** Called when the user lets the wheel go. */
	void onScrollingFinished(WheelView wheel);
}
