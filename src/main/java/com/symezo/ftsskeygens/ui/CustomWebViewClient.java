package com.symezo.ftsskeygens.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.symezo.ftsskeygens.utils.ViewUtils;

public class CustomWebViewClient extends WebViewClient {
    private final String TAG = "CustomWebViewClient";
    private final Context context;
    private final ShouldOverrideUrlLoadingCallback shouldOverrideUrlLoadingCallBack;
    private final InjectJavaScriptCallback injectJavaScript;

    public CustomWebViewClient(final Context context, final ShouldOverrideUrlLoadingCallback shouldOverrideUrlLoadingCallBack, InjectJavaScriptCallback injectJavaScript) {
        this.context = context;
        this.shouldOverrideUrlLoadingCallBack = shouldOverrideUrlLoadingCallBack;
        this.injectJavaScript = injectJavaScript;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();

        ViewUtils.logPrint(TAG, "shouldOverrideUrlLoading: " + url);
        // Runs for every navigation before the URL is classified, so the callback gets the view
        // even when the load is cancelled below.
        injectJavaScript.invoke(view);

        // contains, not startsWith, so the marker can appear anywhere in the URL. Returning true
        // stops the WebView load and leaves all handling to the callback.
        if (url.contains("link://")) {
            shouldOverrideUrlLoadingCallBack.invoke(url);
            return true;

        } else if (url.contains("aggrement/") || url.contains("documents/") || url.contains("aml/nafiles/") || url.contains("emm_link.apk")) {
            // The URL is handed to whichever app resolves ACTION_VIEW for it. Returning true keeps
            // the WebView from also loading it.
            Intent openDocument = new Intent(Intent.ACTION_VIEW, request.getUrl());
            context.startActivity(openDocument);
            return true;

        } else {
            // The default returns false, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // The super call is left out here, so the only effect is the log line.
        ViewUtils.logPrint(TAG, "doUpdateVisitedHistory: else " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ViewUtils.logPrint(TAG, "onPageFinished: ");
    }

    /**
     * MainActivity implements this by keeping a reference to the view it receives.
     */
    public interface InjectJavaScriptCallback {
        void invoke(WebView webView);

    }

    /**
     * Receives the whole URL, marker included, and MainActivity splits it into a command and an
     * argument.
     */
    public interface ShouldOverrideUrlLoadingCallback {
        void invoke(String url);
    }
}
