/*
 * Shows the stored account's bids. onCreate shows a progress dialog that back cannot close, then
 * posts the stored mobile and session to played.php through Volley. The answer and a failed
 * request both go to PlayedResponseHelper.deliver, the failure as a null response. PlayedTest
 * shows that the list fills or stays empty and that the dialog hides afterwards.
 */
package com.evveza.androidmatkaa;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/** Lists the stored account's bids, as the API answers them. */
public class played extends AppCompatActivity {
    ViewDialog progressDialog;
    RecyclerView recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_played);
        recyclerview = findViewById(R.id.recyclerview);
        progressDialog = new ViewDialog(this);
        progressDialog.showDialog();

        SharedPreferences prefs = getSharedPreferences(constant.prefs, MODE_PRIVATE);
        StringRequest request = new StringRequest(Request.Method.POST, constant.api() + "played.php",
                response -> PlayedResponseHelper.deliver(this, response),
                error -> PlayedResponseHelper.deliver(this, null)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Missing prefs are sent as empty strings. Volley calls getParams when it builds
                // the request body, so the prefs are read at that point.
                params.put("mobile", prefs.getString("mobile", ""));
                params.put("session", prefs.getString("session", ""));
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }
}
