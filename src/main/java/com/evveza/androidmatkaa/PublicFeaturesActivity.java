/*
 * Screen with a button that asks for the notification permission and a JavaScript-enabled WebView
 * that loads a fixed https permissions page. On Android 13 and later the button raises the runtime
 * request with code 501; earlier versions, which have no such runtime permission, get a toast
 * instead. The WebView is destroyed in onDestroy before the superclass call.
 */
package com.evveza.androidmatkaa;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class PublicFeaturesActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.indianonlinegames.app.R.layout.activity_public_features);

        findViewById(com.indianonlinegames.app.R.id.public_notify_button).setOnClickListener(
                v -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 501);
                    } else {
                        Toast.makeText(this, "Not required on this Android version", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
        );

        webView = findViewById(com.indianonlinegames.app.R.id.public_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://portal-one.example/app-permissions.php");
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
