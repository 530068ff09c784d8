/*
 * Common base for content screens, with a reflective factory. instantiate needs a public
 * no-argument constructor, and any failure, including a class that is not a BaseFragment, yields
 * null instead of an exception.
 */
package com.mivetix.iride.fragments;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Base of the screens shown in HomeActivity's content frame. isEditing and onKeyDown let a screen
 * take the back key; both default to false.
 */
public class BaseFragment extends SherlockFragment {

    /**
     * Builds a screen from its class, or returns null when it can not be built.
     */
    public static BaseFragment instantiate(Class claz) {
        try {
            return (BaseFragment) claz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isEditing() {
        return false;
    }

    public boolean onKeyDown(int keyCode) {
        return false;
    }
}
