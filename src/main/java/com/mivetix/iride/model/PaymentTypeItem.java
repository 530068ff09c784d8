/*
 * Wraps one PaymentType as a row. equals compares the wrapped types by identity, and hashCode uses
 * the type's hash, with 0 for null, so two items with the same type, or both null, are equal and
 * hash alike.
 */
package com.mivetix.iride.model;

import com.mivetix.iride.entity.PaymentType;

/**
 * A payment type as a row of the payment methods list. Items of the same type are equal.
 */
public final class PaymentTypeItem implements ListItem
{
    private PaymentType paymentType;

    public PaymentTypeItem(final PaymentType paymentType)
    {
        this.paymentType = paymentType;
    }

    public final PaymentType getPaymentType()
    {
        return paymentType;
    }

    @Override
    public final boolean equals(final Object other)
    {
        return other instanceof PaymentTypeItem && ((PaymentTypeItem) other).paymentType == paymentType;
    }

    @Override
    public final int hashCode()
    {
        return paymentType == null ? 0 : paymentType.hashCode();
    }
}
