/*
 * Shows a full-screen web page with a close button over the owner activity's content. setOwner
 * must be called first, because openURL and close post their work to the owner's UI thread and do
 * nothing while no owner is set. openURL builds the container once, creates a new WebView after
 * each close and loads the URL. close detaches both views and destroys the WebView, leaving the
 * empty container attached.
 */
package com.eldero.zpoc;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class XYDWebView {

	/**
	 * Static, so the activity stays referenced until setOwner replaces it.
	 */
	private static Activity OWNER = null;
	private static XYDWebView INSTANCE = null;
	
	private FrameLayout layout;
	private WebView webView;
	private ImageButton closeButton;
	
	public static void setOwner(Activity owner) {
		OWNER = owner;
	}

	/**
	 * Creates the one instance on the first call, without synchronization, and returns it as
	 * Object, so callers must cast.
	 */
	public static Object get() {
		if (INSTANCE == null) {
			INSTANCE = new XYDWebView();
		}
		return INSTANCE;
	}
	
	private XYDWebView() {
	}
	
	public void openURL(final String url) {
		if (OWNER != null) {
			OWNER.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Added once as a match-parent overlay on the activity's content. close never
					// removes it, so later opens reuse it.
					if (layout == null) {
						layout = new FrameLayout(OWNER);
						OWNER.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					}
					if (webView == null) {
						webView = new WebView(OWNER);
						layout.addView(webView);
				    	// The params are FrameLayout.LayoutParams because addView gave the view
				    	// defaults from its FrameLayout parent. FILL_PARENT has the same value as
				    	// MATCH_PARENT.
				    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
				    	params.leftMargin = 0;
				    	params.topMargin = 0;
				    	params.width = LayoutParams.FILL_PARENT;
				    	params.height = LayoutParams.FILL_PARENT;
				    	webView.setLayoutParams(params);
				    	webView.setBackgroundColor(Color.WHITE);
				    	webView.getSettings().setSupportZoom(false);
				    	webView.getSettings().setBuiltInZoomControls(false);
				    	webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				    	webView.getSettings().setAppCacheEnabled(false);
				    	webView.setWebViewClient(new WebViewClient() {
				    	    @Override
				    	    public boolean shouldOverrideUrlLoading(WebView view, String url){
				    	        webView.loadUrl(url);
				    	        return true;
				    	    }
				    	});
					}
					if (closeButton == null) {
						closeButton = new ImageButton(OWNER);
					}
			    	// Added after webView, so the button sits above it. Opened again while open,
			    	// the button is already there.
			    	if (closeButton.getParent() == null) {
			    		layout.addView(closeButton);
			    	}
			    	// The button is pinned top-right with 10 px margins.
			    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
			    	params.topMargin = 10;
			    	params.rightMargin = 10;
			    	params.width = LayoutParams.WRAP_CONTENT;
			    	params.height = LayoutParams.WRAP_CONTENT;
			    	params.gravity = Gravity.TOP | Gravity.RIGHT;
			    	closeButton.setLayoutParams(params);
			    	closeButton.setBackgroundColor(Color.WHITE);
			    	closeButton.setImageDrawable(OWNER.getResources().getDrawable(R.drawable.web_close));
			    	closeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							close();
						}
			    	});
			    	webView.loadUrl(url);
			    	webView.requestFocus();
				}
			});
		}
	}
	
	/**
	 * Uses layout and webView directly, so it expects openURL to have run first. Setting webView
	 * to null makes the next openURL build a fresh one.
	 */
	public void close() {
		if (OWNER != null) {
			OWNER.runOnUiThread(new Runnable() {
				@Override
				public void run() {
			    	layout.removeView(webView);
			    	layout.removeView(closeButton);
			    	webView.destroy();
			    	webView = null;
				}
			});
		}
	}
}
