/*
 * Pushes the instructions field's current text to the fragment's listener as comments whenever the
 * field loses focus; gaining focus does nothing. It runs alongside CommentsTextWatcher, which
 * sends the same text on each edit.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.common.Console;

final class CommentsFocusListener implements android.view.View.OnFocusChangeListener {
    private RideInformationFragment fragment;

    CommentsFocusListener(RideInformationFragment fragment) {
        this.fragment = fragment;
    }

    public void onFocusChange(android.view.View view, boolean hasFocus) {
        if (!hasFocus) {
            Console.wtf("RideInfoFragment", "set comments 2");
            fragment.listener.setComments(fragment.instructionsField.getText().toString());
        }
    }
}
