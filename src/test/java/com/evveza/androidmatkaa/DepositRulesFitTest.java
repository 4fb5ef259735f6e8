/*
 * Checks that DepositRulesFitClient, when a page finishes, sets the WebView's layout height from
 * the aspect of the image in the stored deposit_rules HTML. The view is 220 wide with 10 padding
 * on each side, which leaves a content width of 200. The 4 x 6 image scaled to 200 wide is 200 * 6
 * / 4 = 300 high, which is the asserted height.
 */
package com.evveza.androidmatkaa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A finished page sizes the WebView to the deposit rules image's aspect. */
@RunWith(RobolectricTestRunner.class)
public class DepositRulesFitTest {
    // A 4 x 6 PNG.
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAGCAIAAABrW6giAAAAEElEQVR4nGP4z8AARwyUcgC8uxfpKCcwxAAAAABJRU5ErkJggg==";

    @Test
    public void finishedPageFitsTheImageToTheContentWidth() {
        login host = Robolectric.buildActivity(login.class).setup().get();
        host.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).edit()
                .putString("deposit_rules", "<p>Rules</p><img src=\"data:image/png;base64," + PNG + "\" />").commit();
        WebView webView = new WebView(host);
        // Only the horizontal padding is set, so the width the image must fit is 220 - 10 - 10 =
        // 200.
        webView.setPadding(10, 0, 10, 0);
        host.setContentView(webView, new ViewGroup.LayoutParams(220, 50));
        webView.setWebViewClient(new DepositRulesFitClient());
        // Runs pending main-looper work from the content and client setup before the page-finish
        // call.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's WebView ignores layout(), so its frame is set by hand.
        webView.setRight(220);

        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        // Runs anything the client posted in onPageFinished before the height is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, webView.getLayoutParams().height);
    }
}
