/*
 * Serializable carrier for a Ride's fields, with the addresses as bytes and the vehicle as its own
 * parcel. Ride reads and writes the package-private fields directly.
 */
package com.mivetix.iride.model;

import java.io.Serializable;

final class RideParcel implements Serializable
{
    Serializable vehicle;
    byte[] pickupAddressBytes;
    byte[] dropoffAddressBytes;
    String affiliateNumber;
    String confirmationNumber;
    String confirmationToShow;
    String status;
    String pickupTime;
    String total;
    String flightTime;
    String airline;
    String flightNumber;
    String terminal;

    RideParcel()
    {
    }

    /**
     * Returns null unless vehicle holds a VehicleParcel.
     */
    public final VehicleModel toVehicle()
    {
        return VehicleModel.fromSerializable(vehicle);
    }

    public final String getConfirmationToShow()
    {
        return confirmationToShow;
    }
}
