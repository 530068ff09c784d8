/*
 * Builds a vehicle's position and driver contact details from reservation JSON and converts them
 * to and from VehicleParcel so they can be serialized. A licensePlate of N/A switches to
 * placeholder values at 0, 0. Every parse error is swallowed, so the model can end up with null
 * fields.
 */
package com.mivetix.iride.model;

import com.app.common.util.MapUtils;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import org.json.JSONObject;

public class VehicleModel implements ListItem
{
    private LatLng location;

    private String carNumber;
    private String licensePlate;
    private String carId;
    private String driverFirstName;
    private String driverLastName;
    private String companyTelephone;

    public VehicleModel()
    {
    }

    public VehicleModel(final JSONObject json)
    {
        try
        {
            // The pattern N/A contains no regex special characters, so this is an exact match. A
            // missing licensePlate key throws at once and leaves every field null.
            if (json.getString("licensePlate").matches("N/A"))
            {
                location = new LatLng(0.0, 0.0);
                carNumber = "Unknown";
                licensePlate = "Unknown";
                carId = "Unknown";
                driverFirstName = json.getString("DriverFirstName");
                driverLastName = json.getString("DriverLastName");
                companyTelephone = json.getString("CompanyTelephone");
            }
            else
            {
                try
                {
                    // A missing or non-numeric position only leaves location null, and parsing
                    // continues.
                    location = new LatLng(json.getDouble("Latitude"),
                        json.getDouble("Longitude"));
                }
                catch (final Exception ignored)
                {
                }
                // Keys must match this mixed casing exactly: the car keys start lower case, the
                // driver and company keys upper case.
                carNumber = json.getString("carNumber");
                licensePlate = json.getString("licensePlate");
                carId = json.getString("carId");
                driverFirstName = json.getString("DriverFirstName");
                driverLastName = json.getString("DriverLastName");
                companyTelephone = json.getString("CompanyTelephone");
            }
        }
        catch (final Exception ignored)
        {
        }
    }

    public final void setCarNumber(final String carNumber)
    {
        this.carNumber = carNumber;
    }

    public final Serializable toSerializable()
    {
        final VehicleParcel parcel = new VehicleParcel();
        parcel.locationBytes = MapUtils.toBytes(location);
        parcel.carNumber = carNumber;
        parcel.licensePlate = licensePlate;
        parcel.carId = carId;
        parcel.driverFirstName = driverFirstName;
        parcel.driverLastName = driverLastName;
        parcel.companyTelephone = companyTelephone;
        return parcel;
    }

    /**
     * Returns null for anything that is not a VehicleParcel. The restored fields mirror the ones
     * toSerializable writes.
     */
    public static VehicleModel fromSerializable(final Serializable obj)
    {
        VehicleModel model = null;
        if (obj instanceof VehicleParcel)
        {
            final VehicleParcel parcel = (VehicleParcel) obj;
            model = new VehicleModel();
            model.location = (LatLng) MapUtils.fromBytes(parcel.locationBytes, LatLng.CREATOR);
            model.carNumber = parcel.carNumber;
            model.licensePlate = parcel.licensePlate;
            model.carId = parcel.carId;
            model.driverFirstName = parcel.driverFirstName;
            model.driverLastName = parcel.driverLastName;
            model.companyTelephone = parcel.companyTelephone;
        }
        return model;
    }
}
