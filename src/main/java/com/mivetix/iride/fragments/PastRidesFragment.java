/*
 * Past-rides list: it fetches pages from rides/past, shows the no_active_rides text when empty,
 * opens a ride on tap and marks its menu entry on resume.
 */
package com.mivetix.iride.fragments;

import android.support.v4.app.FragmentActivity;

import com.corporatetrans.omni.R;
import com.loopj.android.http.RequestParams;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.HttpJsonRequests;
import com.mivetix.iride.client.http.ApiRequest;

public class PastRidesFragment extends HistoryFragment {
    @Override
    public void onResume() {
        super.onResume();
        MenuFragment.highlight((int) R.id.menu_link_past_rides);
    }

    @Override
    protected final ApiRequest startRequest(int loadedCount, ApiCallback callback) {
        FragmentActivity context = getActivity();
        RequestParams requestParams = new RequestParams();
        // Paging uses Start as the offset with a fixed Limit of 10. For example, once 20 entries
        // have arrived, the third page is requested with Start=20.
        requestParams.put("Start", String.valueOf(loadedCount));
        requestParams.put("Limit", "10");
        return HttpJsonRequests.getWithParams(context, "rides/past", requestParams, callback);
    }

    @Override
    protected final String emptyMessage() {
        return getString(R.string.no_active_rides);
    }

    @Override
    protected final RideClickHandler createItemClickHandler() {
        return new PastRideClickHandler(this);
    }
}
