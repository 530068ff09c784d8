/*
 * Supplies the view for the active-ride status screen: createView inflates the active status
 * layout with no parent and runs ViewStyler over its root before returning it.
 */
package com.mivetix.iride.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.style.views.ViewStyler;

public final class ActiveStatusFragment extends DeferredViewFragment {

    @Override
    public View createView(LayoutInflater inflater) {
        View v = inflater.inflate(com.corporatetrans.omni.R.layout.fragment_status_active, null);
        ViewStyler.style((ViewGroup) v);
        
        return v;
    }
}
