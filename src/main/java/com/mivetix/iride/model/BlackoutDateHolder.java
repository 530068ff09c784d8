package com.mivetix.iride.model;

import com.mivetix.iride.entity.PaymentType;

/**
 * Wraps a PaymentType value under the blackoutDate name. Holders of the same type are equal.
 */
public final class BlackoutDateHolder implements ListItem
{
    private PaymentType blackoutDate;

    public BlackoutDateHolder(final PaymentType blackoutDate)
    {
        this.blackoutDate = blackoutDate;
    }

    public final PaymentType getBlackoutDate()
    {
        return blackoutDate;
    }

    @Override
    public final boolean equals(final Object other)
    {
        return other instanceof BlackoutDateHolder && ((BlackoutDateHolder) other).blackoutDate == blackoutDate;
    }

    @Override
    public final int hashCode()
    {
        return blackoutDate == null ? 0 : blackoutDate.hashCode();
    }
}
