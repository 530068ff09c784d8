/*
 * Pairs a string key with a string value; both are set in the constructor and afterwards only read
 * through getters.
 */
package com.mivetix.iride.model;

public final class KeyValue
{
    private String value;
    private String key;

    public KeyValue(final String key, final String value)
    {
        this.key = key;
        this.value = value;
    }

    public final String getValue()
    {
        return value;
    }

    public final String getKey()
    {
        return key;
    }
}
