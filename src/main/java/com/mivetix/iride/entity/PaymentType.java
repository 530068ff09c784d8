/*
 * Defines four payment methods, each with a display name and a numeric id. fromId parses its
 * string argument and scans the constants for a matching id. fromName scans them for an exact,
 * case-sensitive name match. Both return null for null input or when nothing matches, and both
 * iterate over a cloned copy of values().
 */
package com.mivetix.iride.entity;

public enum PaymentType {
    INVOICE("Invoice", 1),
    CREDIT_CARD("CreditCard", 2),
    CASH("Cash", 3),
    EXTERNAL("Please Submit Payment in Car", 4);


    private static PaymentType[] copyValues() {
        return values().clone();
    }

    private String mName;
    private int mID;

    PaymentType(String name, int id) {
        this.mName = name;
        this.mID = id;
    }

    public static PaymentType fromId(String id) {
        if (id != null) {
            for (PaymentType type : copyValues()) {
                // Integer.parseInt runs on each pass, so a non-numeric id such as "abc" throws
                // NumberFormatException instead of returning null.
                if (Integer.parseInt(id) == type.mID) {
                    return type;
                }
            }
        }
        return null;
    }

    public static PaymentType fromName(String name) {
        if (name != null) {
            for (PaymentType type : copyValues()) {
                // The name must match exactly, so "cash" does not find CASH, whose name is "Cash".
                if (name.equals(type.mName)) {
                    return type;
                }
            }
        }
        return null;
    }

    public final String getName() {
        return this.mName;
    }

    public final int getId() {
        return this.mID;
    }

    @Override
    public final String toString() {
        return "PaymentTypeEntity{" +
                "mName='" + this.mName + '\'' +
                ", mID=" + this.mID +
                '}';
    }

}
