/*
 * Turns an airline search reply into the dropdown of the activity's airline input.
 */
package com.mivetix.iride.activities;

import org.json.JSONArray;

import com.mivetix.iride.client.ApiCallback;

final class AirlineSearchResponseHandler extends ApiCallback {
    private AirlineSearchRequest parent;

    AirlineSearchResponseHandler(AirlineSearchRequest parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(JSONArray results) {
        // The reply is used only if its holder is still the activity's current search. Replies to
        // older queries are dropped.
        if (this.parent.holder.activity.airlineSearch == this.parent.holder) {
            UpdateRideActivity.updateAirlineAdapter(this.parent.holder.activity, null);
            String[] airlines = null;
            int count = results.length();
            // At most 8 names are shown: 12 results give 8 entries, and 3 results give 3.
            int max = 8;
            if(count > max) count = max;
            try {
                airlines = new String[count];
                for(int i = 0; i < count; i++) {
                    // An entry that is not an object or has no Name throws, and the empty catch
                    // below leaves the input without a new adapter.
                    airlines[i] = results.getJSONObject(i).getString("Name");
                }
                AirlineDropdownAdapter airlineAdapter;
                airlineAdapter = new AirlineDropdownAdapter(parent.holder.activity, this.parent.holder.activity.context, airlines);
                this.parent.holder.activity.airlineInput.setAdapter(airlineAdapter);
                this.parent.holder.activity.airlineInput.setOnItemClickListener(airlineAdapter);
                // The dropdown opens only when there is at least one name. An empty result still
                // installs an empty adapter.
                if(count != 0) {
                    this.parent.holder.activity.airlineInput.showDropDown();
                }

            } catch (Exception e) {
            }
        }
    }
}
