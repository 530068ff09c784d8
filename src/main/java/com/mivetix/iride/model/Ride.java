/*
 * Represents a booked ride built from reservation JSON. The first stop becomes the pickup address,
 * the last stop the drop-off, and the other data is copied as strings together with a vehicle
 * built from the same JSON. fromJson returns null if a required key is missing or a coordinate
 * can't be parsed. toParcel and fromSerializable convert to and from RideParcel, passing the
 * addresses through MapUtils as bytes and the vehicle through VehicleModel's own parcel, so a ride
 * can be carried as a Serializable.
 */
package com.mivetix.iride.model;

import android.location.Address;

import com.app.common.util.MapUtils;
import com.mivetix.iride.common.Console;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Ride implements ListItem
{
    private VehicleModel vehicle;
    private Address pickupAddress;
    private Address dropoffAddress;
    private String confirmationNumber;
    private String confirmationToShow;
    private String status;
    private String pickupTime;
    private String total;
    private String affiliateNumber;
    private String airline;
    private String flightTime;
    private String flightNumber;
    private String terminal;

    /**
     * The whole parse runs in one try. Any failure, including an empty StopsArray (index 0 then
     * throws), is logged and yields null, never a partial ride.
     */
    public static Ride fromJson(final JSONObject json)
    {
        Ride model;
        try
        {
            model = new Ride();

            final Address pickupAddress = new Address(Locale.ENGLISH);
            final JSONArray stopsArray = json.getJSONArray("StopsArray");
            final int length = stopsArray.length();
            pickupAddress.setSubThoroughfare(stopsArray.getJSONObject(0).getJSONObject("Address")
                .getString("FormattedAddress"));
            pickupAddress.setThoroughfare(stopsArray.getJSONObject(0).getJSONObject("Address")
                .getString("FormattedAddress"));
            pickupAddress.setLocality(stopsArray.getJSONObject(0).getJSONObject("Address").getString("City"));
            pickupAddress.setAdminArea(stopsArray.getJSONObject(0).getJSONObject("Address").getString("State"));
            pickupAddress.setPostalCode(stopsArray.getJSONObject(0).getJSONObject("Address")
                .getString("FormattedAddress"));
            pickupAddress.setAddressLine(0,
                stopsArray.getJSONObject(0).getJSONObject("Address").getString("FormattedAddress"));

            // Pickup coordinates have no guard for empty or "null" values, so such a value fails
            // parsing and makes the whole ride null.
            pickupAddress.setLatitude(parseCoordinate(stopsArray.getJSONObject(0).getJSONObject("Address")
                .getString("Latitude")));
            pickupAddress
                .setLongitude(parseCoordinate(stopsArray.getJSONObject(0).getJSONObject("Address")
                    .getString("Longitude")));
            // The country is fixed to the United States whatever the JSON says.
            pickupAddress.setCountryName("United States");
            pickupAddress.setCountryCode("USA");

            model.pickupAddress = pickupAddress;

            // If the last stop's formatted address is TBD in any case, there is no destination and
            // dropoffAddress stays null. With a single stop, the last stop is the pickup itself,
            // so the drop-off repeats it.
            if (!stopsArray.getJSONObject(length - 1).getJSONObject("Address").getString("FormattedAddress")
                .equalsIgnoreCase("TBD"))
            {
                final Address dropoffAddress = new Address(Locale.ENGLISH);
                dropoffAddress.setSubThoroughfare(stopsArray.getJSONObject(length - 1)
                    .getJSONObject("Address").getString("FormattedAddress"));
                dropoffAddress.setThoroughfare(stopsArray.getJSONObject(length - 1)
                    .getJSONObject("Address").getString("FormattedAddress"));
                dropoffAddress.setLocality(stopsArray.getJSONObject(length - 1).getJSONObject("Address")
                    .getString("City"));
                dropoffAddress.setAdminArea(stopsArray.getJSONObject(length - 1).getJSONObject("Address")
                    .getString("State"));
                dropoffAddress.setPostalCode(stopsArray.getJSONObject(length - 1).getJSONObject("Address")
                    .getString("FormattedAddress"));
                dropoffAddress.setAddressLine(0, stopsArray.getJSONObject(length - 1)
                    .getJSONObject("Address").getString("FormattedAddress"));

                final String dropOffLatitude = stopsArray.getJSONObject(length - 1)
                    .getJSONObject("Address").getString("Latitude");
                final String dropOffLongitude = stopsArray.getJSONObject(length - 1)
                    .getJSONObject("Address").getString("Longitude");

                // An empty or literal "null" coordinate string gives a drop-off at 0.0, 0.0
                // instead of failing the parse. matches here compares the whole string.
                if (dropOffLatitude != null && dropOffLatitude.length() > 0 && !dropOffLatitude.matches("null")
                    && dropOffLongitude != null && dropOffLongitude.length() > 0 && !dropOffLongitude
                    .matches("null"))
                {
                    dropoffAddress.setLatitude(parseCoordinate(dropOffLatitude));
                    dropoffAddress.setLongitude(parseCoordinate(dropOffLongitude));
                }
                else
                {
                    dropoffAddress.setLatitude(0.0);
                    dropoffAddress.setLongitude(0.0);
                }
                dropoffAddress.setCountryName("United States");
                dropoffAddress.setCountryCode("USA");

                model.dropoffAddress = dropoffAddress;
            }

            // Prefers the affiliate confirmation number. When it is absent, empty or "null" in any
            // case, ConfirmationNumber is used instead: an empty value with ConfirmationNumber
            // "A12" gives "A12".
            final String affiliateNumber = json.optString("AffiliateConfirmationNumber", null);
            model.affiliateNumber = (affiliateNumber == null || affiliateNumber.length() <= 0 ||
                affiliateNumber.equalsIgnoreCase("null")) ? json.getString("ConfirmationNumber")
                : affiliateNumber;
            model.confirmationNumber = json.getString("ConfirmationNumber");
            model.confirmationToShow = json.optString("confirmation_to_show");

            // VehicleModel swallows its own parse errors. The car number it read is then
            // overwritten from CarNumber, which is required here.
            final VehicleModel vehicle = new VehicleModel(json);
            vehicle.setCarNumber(json.getString("CarNumber"));
            model.vehicle = vehicle;

            model.status = json.getString("Status");
            // Any status containing "offered", in any case, is shown as New.
            if (model.status.toLowerCase().contains("offered")) model.status = "New";
            model.pickupTime = json.getString("PickupTime");
            model.total = json.getJSONObject("Pricing").getString("Total");
            // Airline falls back from AirlineName to Airline and then to an empty string. A stored
            // string "null" also counts as missing.
            model.airline = json.getJSONObject("AirportInformation").optString("AirlineName", "null");
            if (model.airline.equals("null"))
            {
                model.airline = json.getJSONObject("AirportInformation").optString("Airline", "null");
                if (model.airline.equals("null"))
                {
                    model.airline = "";
                }
            }
            model.flightTime = json.getJSONObject("AirportInformation").getString("FlightTime");
            model.flightNumber = json.getJSONObject("AirportInformation").getString("FlightNumber");
            model.terminal = json.getJSONObject("AirportInformation").getString("Terminal");
        }
        catch (final Exception ex)
        {
            Console.wtf("Ride", "errorFromJSON " + ex.toString());
            model = null;
        }
        return model;
    }

    /**
     * Accepts a comma as the decimal separator by replacing every comma with a point, so "40,71"
     * parses as 40.71. A string with two commas becomes invalid and throws.
     */
    private static double parseCoordinate(final String numberAsString)
    {
        return Double.parseDouble(numberAsString.contains(",")
            ? numberAsString.replace(',', '.')
            : numberAsString);
    }

    /**
     * Returns null for anything that is not a RideParcel. Otherwise it restores the same fields
     * that toParcel writes.
     */
    public static Ride fromSerializable(final Serializable obj)
    {
        Ride model = null;
        if (obj instanceof RideParcel)
        {
            final RideParcel parcel = (RideParcel) obj;
            model = new Ride();
            model.vehicle = parcel.toVehicle();
            model.pickupAddress = (Address) MapUtils.fromBytes(parcel.pickupAddressBytes, Address.CREATOR);
            model.dropoffAddress = (Address) MapUtils.fromBytes(parcel.dropoffAddressBytes, Address.CREATOR);
            model.affiliateNumber = parcel.affiliateNumber;
            model.confirmationNumber = parcel.confirmationNumber;
            model.confirmationToShow = parcel.getConfirmationToShow();
            model.status = parcel.status;
            model.pickupTime = parcel.pickupTime;
            model.total = parcel.total;
            model.flightTime = parcel.flightTime;
            model.airline = parcel.airline;
            model.flightNumber = parcel.flightNumber;
            model.terminal = parcel.terminal;
        }
        return model;
    }

    public final String getAffiliateNumber()
    {
        return affiliateNumber;
    }

    public final String getFlightTime()
    {
        return flightTime;
    }

    public final void setFlightTime(final String flightTime)
    {
        this.flightTime = flightTime;
    }

    public final String getAirline()
    {
        return airline;
    }

    public final void setAirline(final String airline)
    {
        this.airline = airline;
    }

    public final String getFlightNumber()
    {
        return flightNumber;
    }

    public final void setFlightNumber(final String flightNumber)
    {
        this.flightNumber = flightNumber;
    }

    public final String getTerminal()
    {
        return terminal;
    }

    public final void setTerminal(final String terminal)
    {
        this.terminal = terminal;
    }

    public final void setPickupTime(final String pickupTime)
    {
        this.pickupTime = pickupTime;
    }

    public final Address getPickupAddress()
    {
        return pickupAddress;
    }

    public final Address getDropoffAddress()
    {
        return dropoffAddress;
    }

    public final String getConfirmationNumber()
    {
        return confirmationNumber;
    }

    public final String getStatus()
    {
        return status;
    }

    public final String getPickupTime()
    {
        return pickupTime;
    }

    public final String getTotal()
    {
        return total;
    }

    public final String getConfirmationToShow()
    {
        return confirmationToShow;
    }

    @Override
    public final String toString()
    {
        // Prints only the pickup time and the confirmation number.
        return "Ride{" + "pickupTime='" + pickupTime + '\'' + ", confirmationNumber='" + confirmationNumber + '\'' +
               '}';
    }

    /**
     * vehicle must be set, since its toSerializable is called directly.
     */
    public final Serializable toParcel()
    {
        final RideParcel parcel = new RideParcel();
        parcel.vehicle = vehicle.toSerializable();
        parcel.pickupAddressBytes = MapUtils.toBytes(pickupAddress);
        parcel.dropoffAddressBytes = MapUtils.toBytes(dropoffAddress);
        parcel.affiliateNumber = affiliateNumber;
        parcel.confirmationNumber = confirmationNumber;
        parcel.confirmationToShow = confirmationToShow;
        parcel.status = status;
        parcel.pickupTime = pickupTime;
        parcel.total = total;
        parcel.flightTime = flightTime;
        parcel.airline = airline;
        parcel.flightNumber = flightNumber;
        parcel.terminal = terminal;
        return parcel;
    }
}
