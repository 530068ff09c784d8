/*
 * One-method callback; the date and time arrive together as one Date.
 */
package com.mivetix.iride.view;

import java.util.Date;

/**
 * Told by DateControl when its date or time is set.
 */
public interface DateTimeListener {
	void onDateTimeSet(Date date);
}
