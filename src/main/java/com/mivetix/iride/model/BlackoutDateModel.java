/*
 * Parses one blackout window from JSON, where Start and End are in seconds, and answers whether a
 * millisecond timestamp falls inside it. The constructor turns both bounds into milliseconds and
 * keeps them as calendars. isWithinRange compares against those calendars, so the setters change
 * its answer. isWithinRangeCopy re-parses the kept JSON and so ignores the setters.
 */
package com.mivetix.iride.model;

import com.mivetix.iride.common.Console;

import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class BlackoutDateModel {

    private JSONObject json;

    private GregorianCalendar startCalendar;

    private GregorianCalendar endCalendar;

    private long startMillis;

    private long endMillis;

    private String message;

    private boolean inUse;

    private GregorianCalendar startDate;

    private GregorianCalendar endDate;

    public BlackoutDateModel(final JSONObject json) throws JSONException {
        this.json = json;
        startCalendar = new GregorianCalendar();
        // Start is in seconds, and multiplying by 1000 gives milliseconds: Start 10 becomes 10,000
        // ms.
        startCalendar.setTimeInMillis(json.getLong("Start") * 1000);

        // startDate is the same object as startCalendar, not a copy, so a later setStartCalendar
        // replaces only startCalendar.
        startDate = startCalendar;
        startMillis = json.getLong("Start") * 1000;

        endCalendar = new GregorianCalendar();
        endCalendar.setTimeInMillis(json.getLong("End") * 1000);

        endDate = endCalendar;
        endMillis = json.getLong("End") * 1000;

        Console.wtf("BlackoutRideModel", "start "+ startCalendar.getTime().toString());
        Console.wtf("BlackoutRideModel", "end "+ endCalendar.getTime().toString());

        message = json.getString("Message");
        // ConsumerApp is optional and read as a string. If it is absent it counts as "0" and gives
        // false, only 1 gives true, and a non-numeric value throws NumberFormatException out of
        // the constructor.
        inUse = Integer.parseInt(json.optString("ConsumerApp", "0")) == 1;
    }

    /**
     * Copies references, so both models share the same JSON and calendar objects. startDate and
     * endDate are not assigned here.
     */
    public BlackoutDateModel(final BlackoutDateModel model) {
        json = model.json;
        startCalendar = model.startCalendar;
        startMillis = model.startMillis;
        endCalendar = model.endCalendar;
        endMillis = model.endMillis;
        message = model.message;
        inUse = model.inUse;
    }

    public final boolean isWithinRange(final Long dateTime) {
        Console.wtf("BlackoutRideModel", "isWithinRange " + dateTime);

        Console.wtf("BlackoutRideModel", "start "+ startCalendar.getTimeInMillis());
        Console.wtf("BlackoutRideModel", "end "+ endCalendar.getTimeInMillis());

        // Both bounds are inclusive. With Start 10 and End 20, both 10,000 and 20,000 ms are in
        // range and 20,001 is not. dateTime is unboxed here, so null throws.
        final boolean inRange = dateTime >= startCalendar.getTimeInMillis() && dateTime <= endCalendar.getTimeInMillis();

        Console.wtf("BlackoutRideModel", "isWithinRange "+ new Date(dateTime).toString());
        Console.wtf("BlackoutRideModel", "start "+ startCalendar.getTime().toString());
        Console.wtf("BlackoutRideModel", "end "+ endCalendar.getTime().toString());

        return inRange;
    }

    /**
     * Builds a fresh model from the stored JSON and tests against its bounds, so calendars set
     * through the setters play no part. If parsing fails, the error is printed and false is
     * returned.
     */
    public final boolean isWithinRangeCopy(final Long dateTime) {
        boolean inRange = false;
        try {
            BlackoutDateModel model = new BlackoutDateModel(json);

            Console.wtf("BlackoutRideModel", "isWithinRange2 " + dateTime);

            Console.wtf("BlackoutRideModel", "start "+ model.startDate.getTimeInMillis());
            Console.wtf("BlackoutRideModel", "end "+ model.endDate.getTimeInMillis());

            if (dateTime >= model.startDate.getTimeInMillis() && dateTime <= model.endDate.getTimeInMillis())
            {
                inRange = true;
            }

            Console.wtf("BlackoutRideModel", "isWithinRange2 "+ new Date(dateTime).toString());
            Console.wtf("BlackoutRideModel", "start "+ model.startDate.getTime().toString());
            Console.wtf("BlackoutRideModel", "end "+ model.endDate.getTime().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return inRange;
    }

    /**
     * Returns the stored calendar itself, so changing it changes what isWithinRange compares
     * against.
     */
    public final GregorianCalendar getStartCalendar() {
        return startCalendar;
    }

    public final void setStartCalendar(final GregorianCalendar startCalendar) {
        this.startCalendar = startCalendar;
    }

    public final GregorianCalendar getEndCalendar() {
        return endCalendar;
    }

    public final void setEndCalendar(final GregorianCalendar endCalendar) {
        this.endCalendar = endCalendar;
    }

    public final String getMessage() {
        return message;
    }

    public final boolean isInUse() {
        return inUse;
    }

    @Override
    public final String toString() {
        return "BlackoutDateModel{"
           + "startBlackoutDate=" + startCalendar
           + ", endBlackoutDate=" + endCalendar
           + ", courtesyMessage='" + message + '\''
           + ", inUse=" + inUse + '}';
    }
}
