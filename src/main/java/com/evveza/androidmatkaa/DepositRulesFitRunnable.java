/*
 * Sets a WebView's height from the aspect ratio of an image embedded as base64 in the HTML stored
 * under deposit_rules, so the image spans the available width. It reposts itself while the view
 * has no width yet, then decodes only the image bounds and writes the new height into the layout
 * params.
 */
package com.evveza.androidmatkaa;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

public class DepositRulesFitRunnable implements Runnable {
  private final WebView webView;
  /**
   * Counts reposts on this instance across runs, so after eight retries it gives up without
   * resizing.
   */
  private int attempts;

  public DepositRulesFitRunnable(WebView webView) {
    this.webView = webView;
  }

  @Override
  public void run() {
    final int availW = webView.getWidth() - webView.getPaddingLeft() - webView.getPaddingRight();
    if (availW <= 0) {
      // Not laid out yet: retry a limited number of times
      if (attempts < 8) {
        attempts++;
        webView.post(this);
      }
      return;
    }
    SharedPreferences sp =
        webView.getContext().getSharedPreferences(constant.prefs, Context.MODE_PRIVATE);
    String html = sp.getString("deposit_rules", "");
    if (html == null) {
      return;
    }
    int marker = html.indexOf("base64,");
    if (marker < 0) {
      return;
    }
    // Seven is the length of "base64,", so the payload starts right after the marker and is cut at
    // the next double quote.
    String b64 = html.substring(marker + 7);
    int q = b64.indexOf('"');
    if (q > 0) {
      b64 = b64.substring(0, q);
    }
    b64 = b64.replace("%2B", "+");
    byte[] bytes;
    try {
      bytes = Base64.decode(b64, Base64.DEFAULT);
    } catch (IllegalArgumentException e) {
      return;
    }
    BitmapFactory.Options opts = new BitmapFactory.Options();
    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
    int bw = opts.outWidth;
    int bh = opts.outHeight;
    if (bw <= 0 || bh <= 0) {
      return;
    }
    // Multiplying before dividing keeps integer precision; for example, a 1000x2000 image in 540
    // px of width gives 2000 * 540 / 1000 = 1080 px.
    int displayHeight = bh * availW / bw;
    ViewGroup.LayoutParams lp = webView.getLayoutParams();
    if (lp == null) {
      return;
    }
    lp.height = displayHeight;
    webView.setLayoutParams(lp);
  }
}
