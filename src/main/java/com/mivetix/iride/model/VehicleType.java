/*
 * Plain holder whose toString yields typeName for logging.
 */
package com.mivetix.iride.model;

public final class VehicleType {

    public int id;
    public String typeName;
    public int vehicleClass;

    @Override
    public final String toString() {
        return this.typeName;
    }
}
