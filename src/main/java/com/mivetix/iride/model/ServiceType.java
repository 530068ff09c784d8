/*
 * Plain data holder for a service type: a numeric code, a label and its VehicleType items.
 */
package com.mivetix.iride.model;

/**
 * toString returns only label, which is null if unset.
 */
public final class ServiceType
{
    public VehicleType[] items;
    public int code;
    public String label;

    @Override
    public final String toString()
    {
        return label;
    }
}
