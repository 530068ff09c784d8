package com.mivetix.iride.resource;

/**
 * Contains all currently supported resource types
 */
enum ResourceType {

    /**
     * Keys of the ResourceCache outer map. A new constant also needs a case in getResource, or
     * lookups return null.
     */
    BOOLEAN, COLOR,
    INTEGER,
    INTEGER_ARRAY,
    STRING, STRING_ARRAY, DIMENSION, DRAWABLE, ANIMATION;

    public static ResourceType[] getAll() {
        return values().clone();
    }

}
