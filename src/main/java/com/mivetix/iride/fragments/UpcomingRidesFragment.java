/*
 * Upcoming-rides list: it fetches pages from rides/future with the same Start and Limit paging as
 * past rides, shows the no_active_rides text when empty, and marks its menu entry on resume.
 */
package com.mivetix.iride.fragments;

import android.support.v4.app.FragmentActivity;

import com.corporatetrans.omni.R;
import com.loopj.android.http.RequestParams;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.HttpJsonRequests;
import com.mivetix.iride.client.http.ApiRequest;

public class UpcomingRidesFragment extends HistoryFragment {
    @Override
    public void onResume() {
        super.onResume();
        MenuFragment.highlight((int) R.id.menu_link_upcoming_rides);
    }

    @Override
    protected final ApiRequest startRequest(int loadedCount, ApiCallback callback) {
        FragmentActivity context = getActivity();
        RequestParams requestParams = new RequestParams();
        requestParams.put("Start", String.valueOf(loadedCount));
        requestParams.put("Limit", "10");
        return HttpJsonRequests.getWithParams(context, "rides/future", requestParams, callback);
    }

    @Override
    protected final String emptyMessage() {
        return getString(R.string.no_active_rides);
    }

    @Override
    protected final RideClickHandler createItemClickHandler() {
        // Its handler opens the ride with request code 1702. HistoryFragment.onActivityResult uses
        // that code to pass a request-again result to the new-ride screen.
        return new UpcomingRideClickHandler(this);
    }
}
