/*
 * Volley success callback that keeps the activity, progress dialog and continuation given at
 * construction and hands each string response to BetPrecheck.handlePrecheckResponse, which decides
 * whether the continuation runs.
 */
package com.evveza.androidmatkaa;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;

class BetPrecheckVolleyListener implements Response.Listener<String> {
  private final AppCompatActivity activity;
  private final ViewDialog progressDialog;
  private final Runnable onSuccess;

  public BetPrecheckVolleyListener(
      AppCompatActivity activity, ViewDialog progressDialog, Runnable onSuccess) {
    this.activity = activity;
    this.progressDialog = progressDialog;
    this.onSuccess = onSuccess;
  }

  @Override
  public void onResponse(String response) {
    BetPrecheck.handlePrecheckResponse(activity, progressDialog, response, onSuccess);
  }
}
