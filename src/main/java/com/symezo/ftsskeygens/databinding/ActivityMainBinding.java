package com.symezo.ftsskeygens.databinding;

import android.view.LayoutInflater;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.symezo.ftsskeygens.R;

/**
 * Binding for activity_main. The layout's root is the WebView with id webView.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webView;

  private ActivityMainBinding(@NonNull WebView rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is the bound view itself, so no child lookup is needed.
    WebView root = (WebView) inflater.inflate(R.layout.activity_main, null, false);
    return new ActivityMainBinding(root, root);
  }
}
