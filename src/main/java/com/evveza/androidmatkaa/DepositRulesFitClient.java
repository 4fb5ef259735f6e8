package com.evveza.androidmatkaa;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Resizes the WebView height to match the cached bitmap aspect after each page load. */
public class DepositRulesFitClient extends WebViewClient {
  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // The fit is deferred with post. The runnable itself retries while the width is still zero.
    view.post(new DepositRulesFitRunnable(view));
  }
}
