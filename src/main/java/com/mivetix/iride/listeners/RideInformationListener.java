/*
 * Implementers gather the ride details page by page: the date comes as a Calendar, the time as
 * separate hour and minute ints.
 */
package com.mivetix.iride.listeners;

import java.util.Calendar;

/**
 * Receives what the ride information pages pick: date, time and comments, and the step to the
 * next page.
 */
public interface RideInformationListener {

	void onDateSet(Calendar date);

	void onTimeSet(int hourOfDay, int minute);

	void setComments(String comments);

	void onNext();
}
