/*
 * Stand-in for kankan.wheel.widget.WheelView of android-wheel (Yuri Kanivets), which is not
 * served. It shows the adapter's items in rows with the current item in the middle row. Dragging
 * it up or down moves the current item a row at a time and tells the scrolling listeners; a new
 * current item tells the changing listeners. Only the members the app calls.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

	private int currentItem = 0;
	private int visibleItems = 5;
	private WheelViewAdapter viewAdapter;
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private final Paint centerPaint = new Paint();
	private boolean scrolling;
	private float lastTouchY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The library draws a centre drawable and shadow gradients at top and bottom; this stub
		// only fills the middle row with a translucent grey.
		centerPaint.setColor(0x22000000);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Shows the adapter's items; the current item stays as it was. */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item and tells the changing listeners. Does nothing without items,
	 * or for an index out of range or already current.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int rowHeight = 0;
		View item = (viewAdapter == null) ? null : viewAdapter.getItem(0, null, null);
		if (item != null) {
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			rowHeight = item.getMeasuredHeight();
		}
		setMeasuredDimension(width, resolveSize(Math.max(rowHeight * visibleItems, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int rowHeight = getHeight() / visibleItems;
		int middle = visibleItems / 2;
		canvas.drawRect(0, middle * rowHeight, getWidth(), (middle + 1) * rowHeight, centerPaint);
		if (viewAdapter == null) {
			return;
		}
		for (int row = 0; row < visibleItems; row++) {
			View item = viewAdapter.getItem(currentItem - middle + row, null, null);
			if (item != null) {
				item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
				item.layout(0, 0, getWidth(), rowHeight);
				canvas.save();
				canvas.translate(0, row * rowHeight);
				item.draw(canvas);
				canvas.restore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		int rowHeight = Math.max(1, getHeight() / visibleItems);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			// Dragging up by a row brings the next item to the middle
			int rows = (int) ((lastTouchY - event.getY()) / rowHeight);
			if (rows != 0) {
				lastTouchY -= rows * rowHeight;
				int last = viewAdapter.getItemsCount() - 1;
				setCurrentItem(Math.max(0, Math.min(last, currentItem + rows)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The library reports the end of scrolling only after its fling and its settling onto
			// a row stop; this stub reports it on release.
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}
}
