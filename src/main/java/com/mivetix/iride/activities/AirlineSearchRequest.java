/*
 * Builds a GET request for airlines matching the holder's query and sends the reply to
 * AirlineSearchResponseHandler. The query, passed through CardValidator.urlEncode, becomes the
 * SearchQuery parameter after the base API URL, and the request object is returned to the caller.
 */
package com.mivetix.iride.activities;

import android.content.Context;

import com.payments.cards.validation.CardValidator;
import com.mivetix.iride.client.HttpJsonRequests;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.resource.ServerUrls;

final class AirlineSearchRequest {
    final AirlineSearchHolder holder;
    private Context context;

    AirlineSearchRequest(AirlineSearchHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    final ApiRequest submitQuery() {
        return HttpJsonRequests.getUrl(this.context, String.format(ServerUrls.getApiUrlWithoutPrefix(this.context) + "airline?SearchQuery=%s", CardValidator.urlEncode(this.holder.airlineQuery)), null, new AirlineSearchResponseHandler(this));
    }
}
