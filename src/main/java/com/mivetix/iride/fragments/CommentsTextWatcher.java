/*
 * Sends the comments text to the fragment's listener after each edit of the instructions field, so
 * the listener gets the text as it is typed. Only afterTextChanged acts; the other two callbacks
 * are empty. The listener must be set before the field is edited.
 */
package com.mivetix.iride.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.mivetix.iride.common.Console;

final class CommentsTextWatcher implements TextWatcher {

    private RideInformationFragment fragment;

    CommentsTextWatcher(RideInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        fragment.listener.setComments(editable.toString());
        Console.wtf("RideInfoFragment", "set comments");
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
