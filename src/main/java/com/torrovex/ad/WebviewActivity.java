package com.torrovex.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.welrovan.oreo.R;

/**
 * In-app browser for ad and news links: a WebView with a loading view over it until the first
 * page has finished. The URL comes in the extra "url".
 */
public class WebviewActivity extends Activity {
    View loadingView;
    boolean initialLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_webview);
        loadingView = findViewById(R.id.ad_webview_loading);
        WebView webView = (WebView) findViewById(R.id.ad_webview);
        webView.setWebViewClient(new AdWebViewClient(this));
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
