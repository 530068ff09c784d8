/*
 * Holds a table, built once when the class loads, from each RideStatus ordinal to a case number 1
 * through 8. Each assignment sits in its own try, so a constant missing at run time raises
 * NoSuchFieldError, leaves that slot at 0, and the other slots still fill.
 */
package com.mivetix.iride.fragments;

final class RideStatusSwitchMap
{
	/**
	 * Sized by values() so that every ordinal has a slot; any slot not assigned below stays 0.
	 */
	static final int[] caseNumbers = new int[RideStatus.values().length];

	static
	{
		try
		{
			caseNumbers[RideStatus.NEW.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			caseNumbers[RideStatus.CAR_ASSIGN.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			caseNumbers[RideStatus.EN_ROUTE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			caseNumbers[RideStatus.ON_LOCATION.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			caseNumbers[RideStatus.MADE_PICKUP.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			caseNumbers[RideStatus.DROPPED_OFF.ordinal()] = 6;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			caseNumbers[RideStatus.CANCELLED.ordinal()] = 7;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			caseNumbers[RideStatus.NO_RIDE.ordinal()] = 8;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
