/*
 * Stand-in for SlidingMenu (jfeinstein10, com.jeremyfeinstein.slidingmenu.lib), which is not served.
 * It holds the content above a menu and a secondary menu. Showing a menu slides the content aside
 * to uncover it, leaving a strip of the content in view that closes the menu when touched. A
 * sideways drag on the content opens a menu where the touch mode allows it. Only the members the
 * app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** The menu is on the left. */
	public static final int LEFT = 0;
	/** The menu is on the right. */
	public static final int RIGHT = 1;
	/** The menu is on the left and the secondary menu on the right. */
	public static final int LEFT_RIGHT = 2;

	/** A drag opens a menu only from the edge of the content. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** A drag anywhere on the content opens a menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** A drag on the content opens nothing. */
	public static final int TOUCHMODE_NONE = 2;

	// What shows, in the order of the library's pages
	private static final int SHOW_MENU = 0;
	private static final int SHOW_CONTENT = 1;
	private static final int SHOW_SECONDARY = 2;

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryFrame;
	private final FrameLayout contentFrame;
	// Width of the content strip left in view beside an open menu, and of the edges a drag
	// starts from in TOUCHMODE_MARGIN
	private final int margin;
	private final int touchSlop;

	private int mode;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int showing = SHOW_CONTENT;
	private Drawable secondaryShadow;
	private float downX;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The strip is fixed at 60 dp here; the real menu takes that width from setBehindOffset
		// and the related setters.
		margin = (int) (60 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		menuFrame = new FrameLayout(context);
		secondaryFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		LayoutParams secondaryParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		secondaryParams.leftMargin = margin;
		secondaryFrame.setVisibility(INVISIBLE);
		menuFrame.setVisibility(INVISIBLE);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(secondaryFrame, secondaryParams);
		addView(contentFrame);
		setMode(LEFT);
	}

	/** Puts the view above the menus. */
	public void setContent(View view) {
		contentFrame.removeAllViews();
		contentFrame.addView(view);
	}

	/** Puts the view in the menu. */
	public void setMenu(View view) {
		menuFrame.removeAllViews();
		menuFrame.addView(view);
	}

	/** Inflates the layout into the secondary menu, in place of what it held. */
	public void setSecondaryMenu(int layoutResId) {
		secondaryFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, secondaryFrame);
	}

	/** The shadow drawn along the secondary menu's edge beside the content. */
	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow = getContext().getDrawable(resId);
		invalidate();
	}

	/** LEFT, RIGHT or LEFT_RIGHT: where the menu is, and whether the secondary menu is used. */
	public void setMode(int mode) {
		this.mode = mode;
		LayoutParams params = (LayoutParams) menuFrame.getLayoutParams();
		params.leftMargin = (mode == RIGHT) ? margin : 0;
		params.rightMargin = (mode == RIGHT) ? 0 : margin;
		menuFrame.requestLayout();
	}

	/** TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE: where a drag on the content opens a menu. */
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		show(SHOW_MENU, animate);
	}

	/** Shows the secondary menu; only LEFT_RIGHT mode has one. */
	public void showSecondaryMenu(boolean animate) {
		if (mode == LEFT_RIGHT) {
			show(SHOW_SECONDARY, animate);
		}
	}

	public void showContent() {
		show(SHOW_CONTENT, true);
	}

	public void toggle() {
		toggle(true);
	}

	/** Shows the content when a menu shows, otherwise the menu. */
	public void toggle(boolean animate) {
		if (isMenuShowing()) {
			show(SHOW_CONTENT, animate);
		} else {
			show(SHOW_MENU, animate);
		}
	}

	/** True while the menu or the secondary menu shows. */
	public boolean isMenuShowing() {
		return showing != SHOW_CONTENT;
	}

	private void show(int which, boolean animate) {
		showing = which;
		// The menu being uncovered shows; the content covers both again when it slides back
		if (which != SHOW_CONTENT) {
			// The menus stay in place while only the content slides; the real menu can move them
			// too, by its behind scroll scale.
			menuFrame.setVisibility(which == SHOW_MENU ? VISIBLE : INVISIBLE);
			secondaryFrame.setVisibility(which == SHOW_SECONDARY ? VISIBLE : INVISIBLE);
		}
		contentFrame.animate().cancel();
		if (animate) {
			contentFrame.animate().translationX(contentOffset()).withEndAction(this::hideMenus);
		} else {
			contentFrame.setTranslationX(contentOffset());
			hideMenus();
		}
		invalidate();
	}

	// Once the content covers them again the menus hide, as the library's behind view does, so
	// nothing shows or takes touches through the content
	private void hideMenus() {
		if (showing == SHOW_CONTENT) {
			menuFrame.setVisibility(INVISIBLE);
			secondaryFrame.setVisibility(INVISIBLE);
		}
	}

	// Where the content sits for what shows: aside by all but the margin, away from the open menu
	private float contentOffset() {
		int span = getWidth() - margin;
		if (showing == SHOW_MENU) {
			return (mode == RIGHT) ? -span : span;
		}
		return (showing == SHOW_SECONDARY) ? -span : 0;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A menu shown before the first layout, or a new size, moves the content to its place
		if (changed) {
			contentFrame.animate().cancel();
			contentFrame.setTranslationX(contentOffset());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		float x = event.getX();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = x;
			// A touch on the strip of content beside an open menu closes it
			float contentLeft = contentFrame.getLeft() + contentFrame.getTranslationX();
			if (isMenuShowing() && x >= contentLeft && x < contentLeft + contentFrame.getWidth()) {
				showContent();
				return true;
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !isMenuShowing() && touchModeAbove != TOUCHMODE_NONE) {
			boolean full = (touchModeAbove == TOUCHMODE_FULLSCREEN);
			// A drag past the slop opens the menu outright; the real menu follows the finger and
			// settles only on release.
			if (x - downX > touchSlop && mode != RIGHT && (full || downX < margin)) {
				showMenu(true);
				return true;
			}
			if (downX - x > touchSlop && mode != LEFT && (full || downX > getWidth() - margin)) {
				if (mode == RIGHT) {
					showMenu(true);
				} else {
					showSecondaryMenu(true);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (secondaryShadow != null && secondaryFrame.getVisibility() == VISIBLE) {
			int edge = contentFrame.getRight() + (int) contentFrame.getTranslationX();
			// The shadow is as wide as the drawable's intrinsic width here; the real menu uses the
			// width given to setShadowWidth.
			secondaryShadow.setBounds(edge, 0, edge + secondaryShadow.getIntrinsicWidth(), getHeight());
			secondaryShadow.draw(canvas);
		}
	}
}
