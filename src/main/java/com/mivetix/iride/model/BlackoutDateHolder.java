package com.mivetix.iride.model;

import com.mivetix.iride.entity.PaymentType;

/**
 * Wraps a PaymentType value under the blackoutDate name and adds no other behavior.
 */
public final class BlackoutDateHolder implements com.google.android.gms.common.api.k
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
}
