/*
 * Shows pending bids as rows of number and amount, each with a delete icon that removes its bid
 * from the list. The list lives in a static field, so every BidAdapter and any other class reading
 * BidAdapter.data share the list given to the most recent constructor. A delete here changes that
 * same shared list.
 */
package com.privivan.rkonline.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkonline.ModelClasses.BidModel2;
import com.privivan.rkonline.R;

import java.util.List;

public class BidAdapter extends RecyclerView.Adapter<BidAdapter.MyViewHolder> {
    private static final String TAG = "MainAdapter";
   public static List<BidModel2> data ;
    Context context;
    public BidAdapter(Context context, List<BidModel2> data) {
        this.context = context;
        BidAdapter.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.bid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final BidModel2 model = data.get(position);
        holder.number.setText(model.getNumber());
        // Appends the rupee sign after the amount, so an amount of 50 shows as 50₹.
        holder.amount.setText(model.getAmount()+"₹");

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the holder's current position rather than the bound one, because earlier
                // deletes shift the rows. notifyDataSetChanged then rebinds every row; until it has,
                // the position is unknown and a tap does nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                data.remove(holder.getAdapterPosition());
                // The removal edits the shared static list itself, so any screen that reads
                // BidAdapter.data later sees the bid gone.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView number,amount;
        ImageView delete;
        public MyViewHolder(View itemView) {
            super(itemView);
            number=itemView.findViewById(R.id.number);
            amount=itemView.findViewById(R.id.amount);
            delete=itemView.findViewById(R.id.right_view);
        }
    }

}
