/*
 * Builds the tel: URI from the fragment's dispatchPhone at click time, so the current number is
 * used; ACTION_DIAL needs no call permission.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the dispatch phone number filled in; the user still places the call.
 */
final class DispatchCallClickListener implements View.OnClickListener {

    private AboutFragment fragment;

    DispatchCallClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + fragment.dispatchPhone));
        fragment.startActivity(intent);
    }
}
