/*
 * Returning false from shouldOverrideUrlLoading lets the WebView load each clicked link itself
 * instead of handing it to another app.
 */
package com.mivetix.iride.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LegalWebViewClient extends WebViewClient{

    LegalWebViewClient(LegalActivity activity) {
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
