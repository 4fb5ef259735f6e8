/*
 * Adapts eight parallel string lists into RecyclerView rows of bids, one row per index. The
 * constructor packs the lists into fields in the same order as FIELD_IDS, so entry i of FIELD_IDS
 * names the TextView that shows list i. Each ViewHolder looks up those eight views once when its
 * row is inflated, and onBindViewHolder copies the strings at the row's position into them.
 */
package com.evveza.androidmatkaa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One row a bid; index i of each list is the same bid. */
public class adapterplayed extends RecyclerView.Adapter<adapterplayed.ViewHolder> {
    /**
     * The order must match the order of the lists in the constructor's Arrays.asList call, since
     * both are read with the same index i.
     */
    private static final int[] FIELD_IDS = {
            R.id.date, R.id.bazar, R.id.amount, R.id.number, R.id.time, R.id.bid_id, R.id.game, R.id.bid_status};

    private final Context context;
    private final List<ArrayList<String>> fields;

    public adapterplayed(Context context, ArrayList<String> date, ArrayList<String> bazar,
            ArrayList<String> amount, ArrayList<String> number, ArrayList<String> time,
            ArrayList<String> bidId, ArrayList<String> game, ArrayList<String> bidStatus) {
        this.context = context;
        this.fields = Arrays.asList(date, bazar, amount, number, time, bidId, game, bidStatus);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.played_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        for (int i = 0; i < FIELD_IDS.length; i++) {
            holder.texts[i].setText(fields.get(i).get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from the date list alone, while onBindViewHolder reads the same
        // position from every list, so all eight lists must be at least this long.
        return fields.get(0).size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView[] texts = new TextView[FIELD_IDS.length];

        ViewHolder(View itemView) {
            super(itemView);
            for (int i = 0; i < FIELD_IDS.length; i++) {
                texts[i] = itemView.findViewById(FIELD_IDS[i]);
            }
        }
    }
}
