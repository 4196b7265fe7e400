/*
 * Reacts to finished page loads for WebviewActivity. It removes the activity's loading view once,
 * treats the next finished page as the initial load, and logs a stats event for every finish after
 * that. URL override, page start and SSL errors fall through to the WebViewClient defaults.
 */
package com.torrovex.ad;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.stats.agent.StatsAgent;

final class AdWebViewClient extends WebViewClient {
    final WebviewActivity activity;

    AdWebViewClient(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super
                .shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.loadingView != null) {
            // The view is touched only when this callback runs on the activity's main thread.
            // Otherwise execution falls through to the counting below.
            if (activity.getMainLooper().getThread() == Thread.currentThread()) {
                activity.loadingView.setVisibility(View.GONE);
                ViewGroup parentView = (ViewGroup) activity.loadingView.getParent();
                if (parentView != null) {
                    // The early return skips the initialLoad check below. So the finish that
                    // removes the loading view leaves initialLoad true, and the next finish clears
                    // it instead of logging.
                    parentView.removeView(activity.loadingView);
                    activity.loadingView = null;
                    return;
                }
            }
        }
        // The first finished page is the initial load; later ones are counted as in-page jumps
        if (activity.initialLoad) {
            activity.initialLoad = false;
        } else {
            StatsAgent.onEvent(activity.getApplicationContext(), "new_news_inside_click_jump");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }
}
