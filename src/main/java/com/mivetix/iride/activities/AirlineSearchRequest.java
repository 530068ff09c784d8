package com.mivetix.iride.activities;

import android.content.Context;

import com.tools.android.util.CardValidator;
import com.mivetix.iride.client.http.PendingRequest;
import com.mivetix.iride.client.http.RequestBuilder;
import com.mivetix.iride.client.http.RequestSource;
import com.mivetix.iride.resource.ServerUrls;

final class AirlineSearchRequest implements RequestSource {
    final AirlineSearchHolder holder;
    private Context context;

    AirlineSearchRequest(AirlineSearchHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final PendingRequest submitQuery(RequestBuilder builder) {
        // The query is URL-encoded with CardValidator.urlEncode so that spaces and symbols stay
        // inside the SearchQuery value. It is then sent to the unprefixed API base.
        return builder.send(String.format(ServerUrls.getApiUrlWithoutPrefix(this.context) + "airline?SearchQuery=%s", CardValidator.urlEncode(this.holder.airlineQuery)), new AirlineSearchResponseHandler(this).build());
    }
}
