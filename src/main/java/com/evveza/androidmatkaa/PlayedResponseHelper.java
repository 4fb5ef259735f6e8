/*
 * Turns a played-bets JSON reply into eight parallel string lists, one entry per element of its
 * data array, and binds them to the screen's recycler view through a new adapter. The progress
 * dialog is hidden first, and a null, empty or "null" body is treated as an empty object, so the
 * list still binds with zero rows.
 */
package com.evveza.androidmatkaa;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Parses API response and binds the played list. */
public final class PlayedResponseHelper {
  private PlayedResponseHelper() {}

  public static void deliver(played playedScreen, String response) {
    if (playedScreen.progressDialog != null) {
      playedScreen.progressDialog.hideDialog();
    }
    String raw = response;
    if (raw == null || raw.isEmpty() || raw.equals("null")) {
      raw = "{}";
    }
    ArrayList<String> date = new ArrayList<>();
    ArrayList<String> bazar = new ArrayList<>();
    ArrayList<String> amount = new ArrayList<>();
    ArrayList<String> number = new ArrayList<>();
    ArrayList<String> time = new ArrayList<>();
    ArrayList<String> bidId = new ArrayList<>();
    ArrayList<String> game = new ArrayList<>();
    ArrayList<String> bidStatus = new ArrayList<>();
    try {
      JSONObject jsonObject = new JSONObject(raw);
      // A missing data key throws here and the catch leaves all lists empty; a failure partway
      // through the loop keeps the rows already added, and the lists stay the same length because
      // each row adds to all eight with non-throwing optString calls.
      JSONArray jsonArray = jsonObject.getJSONArray("data");
      Log.e("data_len", Integer.toString(jsonArray.length()));
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject bid = jsonArray.getJSONObject(i);
        date.add(bid.optString("date"));
        amount.add(bid.optString("amount"));
        time.add(bid.optString("time"));
        bidId.add(bid.optString("bid_id"));
        game.add(bid.optString("game"));
        bidStatus.add(bid.optString("bid_status"));
        number.add(bid.optString("number"));
        bazar.add(bid.optString("bazar"));
      }
    } catch (Exception e) {
      Log.e("played_parse", e.toString());
    }
    Log.e("bid_count", Integer.toString(date.size()));
    // The view is looked up when the field is still unset; if the layout has no such view, binding
    // is skipped.
    if (playedScreen.recyclerview == null) {
      playedScreen.recyclerview = playedScreen.findViewById(R.id.recyclerview);
    }
    if (playedScreen.recyclerview == null) {
      Log.e("played_parse", "recyclerview null");
      return;
    }
    adapterplayed adapter =
        new adapterplayed(
            playedScreen,
            date,
            bazar,
            amount,
            number,
            time,
            bidId,
            game,
            bidStatus);
    // A new layout manager and adapter are set on every call, replacing any earlier list.
    playedScreen.recyclerview.setLayoutManager(new LinearLayoutManager(playedScreen));
    playedScreen.recyclerview.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    playedScreen.recyclerview.requestLayout();
  }
}
