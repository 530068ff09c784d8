// Stand-in for Google Play Services (maps), not the real library.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment whose view is the map's area: an empty FrameLayout. getMap() always returns the same
 * map.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new FrameLayout(getActivity());
        map.view.post(new Runnable() {
            @Override
            public void run() {
                map.reportCamera();
            }
        });
        return map.view;
    }

    public GoogleMap getMap() {
        // The real getMap returns null until the fragment's view is ready; this one never does.
        return map;
    }
}
