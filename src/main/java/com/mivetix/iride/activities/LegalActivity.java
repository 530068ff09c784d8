/*
 * Shows the terms page in a WebView under a back header whose button goes to LegalCloseListener.
 * The header is attached through the action bar, and the window is styled once all views exist.
 */
package com.mivetix.iride.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.app.common.util.MapUtils;
import com.corporatetrans.omni.R;
import com.mivetix.iride.common.Dialogs;
import com.style.views.ViewStyler;

/**
 * Shows the company's terms page, whose address comes with the config.
 */
public class LegalActivity extends SherlockActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal);
		
		// Inflated with no parent; it becomes the action bar's view through setupActionBar below.
		View v = getLayoutInflater().inflate(R.layout.back_header, null);
		ImageButton b = (ImageButton) v.findViewById(R.id.btn_list);
		b.setOnClickListener(new LegalCloseListener(this));
		
		WebView webView = (WebView) findViewById(R.id.legal_webview);
		// The client is set before loadUrl, so it handles the first page load as well.
		webView.setWebViewClient(new LegalWebViewClient(this));
		webView.loadUrl(MapUtils.getCompanyTermsUrl());
		
		Dialogs.setupActionBar(getSupportActionBar(), v);
		// Runs last so it reaches every view already in the tree, the WebView included.
		ViewStyler.style((ViewGroup) getWindow().getDecorView());
	}
}
