package com.mivetix.iride.model;

/**
 * Marks the models that can be rows of a list, such as the payment methods list.
 */
public interface ListItem
{
}
