package com.symezo.ftsskeygens.ui;

import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomWebChromeClient extends WebChromeClient {
    private final OnFileChooserCallback onFileChooserCallback;

    public CustomWebChromeClient(OnFileChooserCallback onFileChooserCallback) {
        this.onFileChooserCallback = onFileChooserCallback;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        onFileChooserCallback.invoke(filePathCallback);
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        super.onPermissionRequest(request);
        if (request != null)
            request.grant(request.getResources());
    }

    @Override
    public void onProgressChanged(final WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        if (progress == 100)
            webView.setVisibility(View.VISIBLE);
        else
            webView.setVisibility(View.GONE);
    }

    public interface OnFileChooserCallback {
        void invoke(ValueCallback<Uri[]> filePathCallback);
    }
}
