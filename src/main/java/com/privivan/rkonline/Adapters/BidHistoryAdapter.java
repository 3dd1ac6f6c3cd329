/*
 * Lists past bids, one row each, showing when the bid was played, its points, bid type, number,
 * session and market name. Every bind also starts a two-second slide-in on the row. Rows therefore
 * animate again whenever they are rebound while scrolling.
 */
package com.privivan.rkonline.Adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkonline.ModelClasses.BidModel2;
import com.privivan.rkonline.R;

import java.util.Date;
import java.util.List;

public class BidHistoryAdapter extends RecyclerView.Adapter<BidHistoryAdapter.MyViewHolder> {
    private static final String TAG = "MainAdapter";
    Context context;
    List<BidModel2> data;
    private Date dateCompareOne;
    private Date dateCompareTwo;
    private Date date;

    public BidHistoryAdapter(Context context, List<BidModel2> list) {
        this.context = context;
        data = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.bid_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BidModel2 model = data.get(position);
        holder.time.setText(model.getPlayed_on());
        holder.points.setText(model.getAmount());
        // Underscores in the type become spaces, so a value such as a_b shows as a b.
        holder.number_type.setText(model.getType().replace("_"," "));
        // The number gets a fixed prefix, so number 25 shows as Number - 25.
        holder.number.setText("Number - "+model.getNumber());
        holder.session.setText(model.getSession());
        holder.name.setText(model.getMarket_name());
        runAnimation(holder,position);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time ,session,number,number_type,points,name;
        public MyViewHolder(View view) {
            super(view);
            time=view.findViewById(R.id.play_on);
            session=view.findViewById(R.id.session);
            number =view.findViewById(R.id.number);
            number_type=view.findViewById(R.id.number_type);
            points =view.findViewById(R.id.points);
            name=view.findViewById(R.id.game_name);
        }
    }
    /**
     * Odd positions slide in from 600 pixels to the right and even ones from 600 to the left. For
     * both, the vertical offset steps through 300, 200, 100 and 0 over the same 2000 ms, so row 3
     * starts down-right, row 4 starts down-left, and both settle in place together.
     */
    private void runAnimation(RecyclerView.ViewHolder holder, int pos) {
        if (pos % 2 == 1) {
            AnimatorSet animatorSet = new AnimatorSet();
            // translationX is an offset from the laid-out position, so ending at 0 leaves the row
            // exactly where the layout put it.
            ObjectAnimator xAnim = ObjectAnimator.ofFloat(holder.itemView, "translationX", 600, 0);
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(holder.itemView, "translationY", 300, 200, 100, 0);
            xAnim.setDuration(2000);
            yAnim.setDuration(2000);
            animatorSet.playTogether(xAnim, yAnim);
            animatorSet.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator xAnim = ObjectAnimator.ofFloat(holder.itemView, "translationX", -600, 0);
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(holder.itemView, "translationY", 300, 200, 100, 0);
            xAnim.setDuration(2000);
            yAnim.setDuration(2000);
            animatorSet.playTogether(xAnim, yAnim);
            animatorSet.start();
        }
    }
}
