/*
 * Mutable box; in the shown uses, right holds a width and bottom holds a height.
 */
package com.mivetix.iride.view;

final class LayoutBounds {
	public int left;
	public int top;
	public int right;
	public int bottom;
	
	LayoutBounds() {}
}
