/*
 * Shows a list of HistoryModel records, one history_item row each, with its type, points and date
 * as text. Each view holder looks up its three text views once when its row is inflated, and
 * onBindViewHolder then only copies the strings of the record at that position into them.
 */
package com.privivan.rkonline.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkonline.ModelClasses.HistoryModel;
import com.privivan.rkonline.R;

import java.util.List;

/**
 * Read-only list of the player's add and withdraw records: type, points and date.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {
    Context context;
    /**
     * Held by reference, so the rows show the caller's own list, and its size is the row count.
     */
    List<HistoryModel> data;

    public HistoryAdapter(Context context, List<HistoryModel> list) {
        this.context = context;
        data = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HistoryModel model = data.get(position);
        holder.type.setText(model.getType());
        // getPoints returns a String, so this sets the text as given rather than treating a number
        // as a resource id.
        holder.points.setText(model.getPoints());
        holder.date.setText(model.getDate());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView type, points, date;

        public MyViewHolder(View view) {
            super(view);
            type = view.findViewById(R.id.type);
            points = view.findViewById(R.id.points);
            date = view.findViewById(R.id.date);
        }
    }
}
