/*
 * Launcher that routes either to the public features screen or, when LaunchRouter allows the matka
 * flow, to a config.php fetch whose result SplashNavigateHelper uses to pick the next screen. A
 * body that is not JSON and a failed request both reach continueAfterConfig with a null object, so
 * routing still happens; LaunchTest shows that login opens in that case.
 */
package com.evveza.androidmatkaa;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/** The launcher: public features, or the matka flow once a deeplink turned it on. */
public class splash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LaunchRouter.shouldUseMatkaFlow(this)) {
            startActivity(new Intent(this, PublicFeaturesActivity.class));
            // finish() removes splash from the back stack, so pressing back on the public screen
            // does not return here.
            finish();
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, constant.api() + "config.php",
                response -> {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SplashNavigateHelper.continueAfterConfig(this, jsonObject);
                },
                error -> SplashNavigateHelper.continueAfterConfig(this, null));
        Volley.newRequestQueue(this).add(request);
    }
}
