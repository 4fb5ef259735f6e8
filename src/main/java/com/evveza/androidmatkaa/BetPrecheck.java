/*
 * Reads a bet precheck JSON reply in a fixed order. A disabled account or a session different from
 * the stored one clears the saved preferences and sends the user to the login screen. Otherwise a
 * success flag of 1 runs the caller's continuation, and any other reply shows the server message
 * in the error dialog. The progress dialog is hidden first in every case, even when the activity
 * is null.
 */
package com.evveza.androidmatkaa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BetPrecheck {
  public static void handlePrecheckResponse(
      AppCompatActivity activity,
      ViewDialog progressDialog,
      String response,
      Runnable onSuccess) {
    progressDialog.hideDialog();
    if (activity == null) {
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(response);
      // optString returns an empty string for a missing key, so only an explicit "0" counts as
      // disabled.
      if (jsonObject.optString("active").equals("0")) {
        Toast.makeText(activity, "Your account temporarily disabled by admin", Toast.LENGTH_SHORT).show();
        SharedPreferences sharedPreferences = activity.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
        Intent intent = new Intent(activity.getApplicationContext(), login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
        return;
      }

      // A missing stored session reads as null, which never equals the non-null string from
      // optString, so a user with no saved session is logged out here.
      if (!jsonObject.optString("session").equals(
          activity.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).getString("session", null))) {
        Toast.makeText(activity, "Session expired ! Please login again", Toast.LENGTH_SHORT).show();
        SharedPreferences sharedPreferences = activity.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
        Intent intent = new Intent(activity.getApplicationContext(), login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
        return;
      }
      // A numeric 1 in the JSON also passes, because optString turns it into "1".
      if (jsonObject.optString("success").equalsIgnoreCase("1")) {
        onSuccess.run();
        return;
      }
      // A blank or missing msg falls back to a generic limits text, so the dialog always has a
      // reason to show.
      String serverMsg = jsonObject.optString("msg").trim();
      if (serverMsg.length() == 0) {
        serverMsg = "Bet not allowed. Please check your limits and try again.";
      }
      BetMessageDialog.show(activity, serverMsg);
    } catch (JSONException e) {
      e.printStackTrace();
      BetMessageDialog.show(activity, "Unable to validate bet. Please try again.");
    }
  }
}
