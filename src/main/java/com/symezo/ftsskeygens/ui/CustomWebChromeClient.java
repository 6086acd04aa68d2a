/*
 * Lets the hosting activity handle file-chooser requests through a callback. It grants web
 * permission requests only to pages whose scheme and authority match the portal URL. It also hides
 * the WebView until a page load reports full progress.
 */
package com.symezo.ftsskeygens.ui;

import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomWebChromeClient extends WebChromeClient {
    /**
     * Parsed once in the constructor, so each permission check compares only scheme and authority.
     * The path and query of portalUrl play no part.
     */
    private final Uri portal;
    private final OnFileChooserCallback onFileChooserCallback;

    public CustomWebChromeClient(String portalUrl, OnFileChooserCallback onFileChooserCallback) {
        this.portal = Uri.parse(portalUrl);
        this.onFileChooserCallback = onFileChooserCallback;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        // Returning true tells WebView the app now owns filePathCallback and must answer it
        // through onReceiveValue, with null on cancel, before another chooser can open.
        onFileChooserCallback.invoke(filePathCallback);
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Only the portal's own pages get what they ask for; the default denies the rest. A request
        // is answered once: WebView throws on a second answer.
        if (request != null && portal.getScheme().equals(request.getOrigin().getScheme())
                && portal.getAuthority().equals(request.getOrigin().getAuthority()))
            request.grant(request.getResources());
        else
            super.onPermissionRequest(request);
    }

    @Override
    public void onProgressChanged(final WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        // Progress runs from 0 to 100, and every value below 100 hides the view, including the
        // start of a new navigation. For example, 40 gives GONE and 100 gives VISIBLE.
        if (progress == 100)
            webView.setVisibility(View.VISIBLE);
        else
            webView.setVisibility(View.GONE);
    }

    /**
     * MainActivity implements this by storing the callback and answering it later from the camera
     * or file-picker result.
     */
    public interface OnFileChooserCallback {
        void invoke(ValueCallback<Uri[]> filePathCallback);
    }
}
