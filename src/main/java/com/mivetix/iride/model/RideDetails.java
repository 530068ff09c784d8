/*
 * Builds ride details from a JSON object with lower-case keys: an optional driver plus pickup and
 * drop-off addresses. The number of stops decides which addresses are filled: none, pickup only,
 * or both, with the drop-off taken from the last stop. When both are filled and the confirmation
 * number matches the pending job pattern in AppState, the object registers itself as the current
 * ride. JSON errors are printed and leave a partial object, but coordinate parse errors are not
 * caught and leave the constructor.
 */
package com.mivetix.iride.model;

import android.location.Address;

import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RideDetails implements ListItem
{
    private DriverModel driver;
    private Address pickupAddress;
    private Address dropoffAddress;
    private String confirmationNumber;
    private String confirmationToShow;
    private String status;
    private String affiliateNumber;

    /**
     * Leaves every field null.
     */
    public RideDetails()
    {
    }

    public RideDetails(final JSONObject json)
    {
        Console.wtf("IRideRide", "new IRIDE " + json.toString());
        try
        {
            // These four keys are required, and a missing one ends parsing before the driver or
            // stops are read.
            affiliateNumber = json.getString("affiliate_number");
            confirmationNumber = json.getString("confirmation_number");
            confirmationToShow = json.getString("confirmation_to_show");
            status = json.getString("status");

            // Any status containing "offered", in any case, becomes New.
            if (status.toLowerCase().contains("offered")) status = "New";
            Console.wtf("IRideRide", "setting stays " + status);

            // Both fields must be present; their values are not used.
            json.getString("pickup_time");
            json.getString("total");

            Console.wtf("IRideRide", "1");
            final JSONObject jsonDriver = json.optJSONObject("driver");
            Console.wtf("IRideRide", "2");

            // Without a driver object, driver stays null.
            if (jsonDriver != null)
            {
                driver = new DriverModel(jsonDriver);
                Console.wtf("IRideRide", "3");
            }

            final JSONArray stops = json.getJSONArray("stops");
            Console.wtf("IRideRide", "4");
            // The branch depends on the stop count. With two or more stops, an empty latitude on
            // the last stop means there is no usable drop-off, and that getString requires the key
            // to exist.
            if (stops.length() == 0)
            {
                Console.wtf("IRideRide", "5");
            }
            else if (stops.length() == 1 || (stops.length() >= 2 &&
                stops.getJSONObject(stops.length() - 1).getJSONObject("Address").getString("latitude").isEmpty()))
            {
                // Only the pickup address is taken when there is no usable drop-off stop.
                Console.wtf("IRideRide", "c6");
                // In this branch the pickup coordinates are required and parsed directly. An empty
                // or non-numeric latitude throws NumberFormatException, which the JSONException
                // catch does not handle.
                final String pickupLatitude = stops.getJSONObject(0).getJSONObject("Address").getString("latitude");
                final String pickupLongitude = stops.getJSONObject(0).getJSONObject("Address").getString("longitude");

                Console.wtf("IRideRide", "c7");

                final Address pickupAddress = new Address(Locale.ENGLISH);
                Console.wtf("IRideRide", "c8");
                pickupAddress.setAddressLine(0, stops.getJSONObject(0).getJSONObject("Address").getString("address"));

                pickupAddress.setLatitude(Double.parseDouble(pickupLatitude));
                pickupAddress.setLongitude(Double.parseDouble(pickupLongitude));

                Console.wtf("IRideRide", "c9");

                this.pickupAddress = pickupAddress;
                Console.wtf("IRideRide", "c10");
            }
            else
            {
                Console.wtf("IRideRide", "6");
                // Here missing coordinates default to "0.0", so a stop without a longitude gets
                // longitude 0.0.
                final String pickupLatitude = stops.getJSONObject(0).getJSONObject("Address").optString("latitude", "0.0");
                final String pickupLongitude = stops.getJSONObject(0).getJSONObject("Address").optString("longitude", "0.0");

                final Address pickupAddress = new Address(Locale.ENGLISH);
                pickupAddress.setAddressLine(0, stops.getJSONObject(0).getJSONObject("Address").getString("address"));

                Console.wtf("IRideRide", "6.5");

                pickupAddress.setLatitude(Double.parseDouble(pickupLatitude));
                pickupAddress.setLongitude(Double.parseDouble(pickupLongitude));

                this.pickupAddress = pickupAddress;

                Console.wtf("IRideRide", "7");
                // The drop-off is the last stop and any middle stops are skipped, so with three
                // stops index 2 is used.
                final String dropoffLatitude =
                    stops.getJSONObject(stops.length() - 1).getJSONObject("Address").optString("latitude", "0.0");

                final String dropoffLongitude =
                    stops.getJSONObject(stops.length() - 1).getJSONObject("Address").optString("longitude", "0.0");

                final Address dropoffAddress = new Address(Locale.ENGLISH);
                dropoffAddress.setAddressLine(0,
                    stops.getJSONObject(stops.length() - 1).getJSONObject("Address").getString("address"));

                Console.wtf("IRideRide", "7.5");

                dropoffAddress.setLatitude(Double.parseDouble(dropoffLatitude));
                dropoffAddress.setLongitude(Double.parseDouble(dropoffLongitude));

                this.dropoffAddress = dropoffAddress;
                Console.wtf("IRideRide", "8");

                // pendingJobId is used as a pattern that must match the whole confirmation
                // number. The ride becomes current only in this branch, and this is passed on
                // before the constructor has finished.
                if (AppState.pendingJobId != null)
                {
                    if (confirmationNumber.matches(AppState.pendingJobId))
                    {
                        AppState.setCurrentRide(this, "new IRideRide");
                    }
                }
            }
        }
        catch (final JSONException ex)
        {
            // Only JSONException is caught. Fields set before the failure keep their values, so a
            // missing stops key leaves the driver set but both addresses null.
            ex.printStackTrace();
        }
    }

    @Override
    public final String toString()
    {
        return "IRideRide{"
            + "driver=" + driver
            + ", confirmationNumber='" + confirmationNumber + "\'"
            + ", status='" + status + "\'"
            + '}';
    }

    public final DriverModel getDriver()
    {
        return driver;
    }

    public final Address getPickupAddress()
    {
        return pickupAddress;
    }

    public final Address getDropoffAddress()
    {
        return dropoffAddress;
    }

    /**
     * Lets callers replace the drop-off after construction, including with null.
     */
    public final void setDropoffAddress(final Address dropoffAddress)
    {
        this.dropoffAddress = dropoffAddress;
    }

    public final String getConfirmationNumber()
    {
        return confirmationNumber;
    }

    public final String getConfirmationToShow()
    {
        return confirmationToShow;
    }

    public final String getStatus()
    {
        return status;
    }

    public final String getAffiliateNumber()
    {
        return affiliateNumber;
    }
}
