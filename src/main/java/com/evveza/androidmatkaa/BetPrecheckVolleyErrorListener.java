/*
 * Volley error callback for the bet precheck request: it hides the progress dialog and shows a
 * connection message in the error dialog, and it holds no continuation, so a failed request never
 * runs one.
 */
package com.evveza.androidmatkaa;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BetPrecheckVolleyErrorListener implements Response.ErrorListener {
  private final AppCompatActivity activity;
  private final ViewDialog progressDialog;

  public BetPrecheckVolleyErrorListener(AppCompatActivity activity, ViewDialog progressDialog) {
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    error.printStackTrace();
    progressDialog.hideDialog();
    BetMessageDialog.show(
        activity, "Check your internet connection and try again.");
  }
}
