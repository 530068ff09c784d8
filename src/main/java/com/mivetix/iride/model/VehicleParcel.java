/*
 * Serializable copy of a VehicleModel's fields, with the LatLng location stored as bytes.
 * VehicleModel fills and reads the package-private fields directly.
 */
package com.mivetix.iride.model;

import java.io.Serializable;

final class VehicleParcel implements Serializable
{
    byte[] locationBytes;

    String carNumber;
    String licensePlate;
    String carId;
    String driverFirstName;
    String driverLastName;
    String companyTelephone;

    VehicleParcel()
    {
    }
}
