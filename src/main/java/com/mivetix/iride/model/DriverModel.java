/*
 * Builds a driver, with optional car details, from a JSON object and exposes the values through
 * getters and a debug string. Parsing stops at the first missing required key and only prints the
 * error, so a partly built driver can be returned. The no-argument constructor leaves everything
 * null.
 */
package com.mivetix.iride.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class DriverModel implements ListItem, Serializable
{
    private String driverId;
    private String carId;
    private String carNumber;
    private String model;
    private String make;
    private String year;
    private String color;
    private String vehicleType;
    private String licensePlate;
    private String firstName;
    private String lastName;
    private String imagePath;
    private String servicingCompany;

    public DriverModel()
    {
    }

    public DriverModel(final JSONObject json)
    {
        try
        {
            // Driver keys are read before the car, so a missing driver key also leaves all car
            // fields null.
            driverId = json.getString("id");
            firstName = json.getString("firstName");
            lastName = json.getString("lastName");
            imagePath = json.getString("driverImage");
            servicingCompany = json.getString("companyName");

            // A company name that contains this phrase in any letter case is replaced with an
            // empty string, so callers see a blank instead of the phrase.
            if (servicingCompany.toLowerCase().contains("this is correct"))
            {
                servicingCompany = "";
            }

            // The car object is optional. Without it the car fields stay null, but the driver
            // fields are kept.
            final JSONObject car = json.optJSONObject("car");
            if (car != null)
            {
                // Inside the car, a missing key stops parsing and leaves that field and the later
                // car fields null.
                carId = car.getString("id");
                carNumber = car.getString("number");
                make = car.getString("make");
                model = car.getString("model");
                year = car.getString("year");
                vehicleType = car.getString("vehicleType");
                color = car.getString("color");
                licensePlate = car.getString("plate");
            }
        }
        catch (final Exception ex)
        {
            // Any parsing error is only printed, and the object keeps whatever was assigned before
            // it.
            ex.printStackTrace();
        }
    }

    public final String getServicingCompany()
    {
        return servicingCompany;
    }

    public final String getImagePath()
    {
        return imagePath;
    }

    public final String getDriverId()
    {
        return driverId;
    }

    public final String getModel()
    {
        return model;
    }

    public final String getMake()
    {
        return make;
    }

    public final String getYear()
    {
        return year;
    }

    public final String getColor()
    {
        return color;
    }

    public final String getFirstName()
    {
        return firstName;
    }

    public final String getLastName()
    {
        return lastName;
    }

    public final String getCarNumber()
    {
        return carNumber;
    }

    public final String getLicensePlate()
    {
        return licensePlate;
    }

    @Override
    public final String toString()
    {
        // phoneNumber is always printed as null, since no such field is stored.
        return "IRideDriver{"
            + "driverID='" + driverId + "'"
            + ", carNumber='" + carNumber + "'"
            + ", carId='" + carId + "'"
            + ", model='" + model + "'"
            + ", make='" + make + "'"
            + ", year='" + year + "'"
            + ", color='" + color + "'"
            + ", vehicleType='" + vehicleType + "'"
            + ", licensePlate='" + licensePlate + "'"
            + ", phoneNumber='" + null + "'"
            + ", firstName='" + firstName + "'"
            + ", lastName='" + lastName + "'"
            + ", imagePath='" + imagePath + "'"
            + ", servicingCompany='" + servicingCompany + "'}";
    }
}
