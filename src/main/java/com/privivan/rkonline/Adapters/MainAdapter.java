/*
 * Renders market rows with their open and close end times, result and betting status, and on tap
 * starts the betting screen for open markets. Status comes from compareDates, which checks the
 * current time of day against an end time, and from the result's length and the market's status
 * flag. A tap on an open market copies its id, name, times and session into Constants before
 * Main2Activity starts.
 */
package com.privivan.rkonline.Adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkonline.Api.Constants;
import com.privivan.rkonline.Main2Activity;
import com.privivan.rkonline.ModelClasses.MarketModel;
import com.privivan.rkonline.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MyViewHolder> {
    private static final String TAG = "MainAdapter";
    Context context;
    List<MarketModel> data;
    private Date dateCompareOne;
    private Date dateCompareTwo;
    private Date date;

    public MainAdapter(Context context, List<MarketModel> list) {
        this.context = context;
        data = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final MarketModel model = data.get(position);
        holder.status.setText("Betting is Open");
        holder.status.setTextColor(context.getResources().getColor(R.color.green));
        holder.status.setText(compareDates(model.getCet()));
        // With no result yet, the status follows the open end time. For an open end of 11:00 AM
        // and a current time of 10:15 AM it reads Betting is Open.
        if (model.getResult().isEmpty()) {
            holder.status.setText(compareDates(model.getOet()));
            holder.result.setText("***-**-***");
            holder.time.setText(model.getOet() + " - " + model.getCet());
        } else {
            holder.time.setText(model.getOet() + " - " + model.getCet());
            holder.status.setText(compareDates(model.getCet()));
            // A result under 8 characters gets the masked tail appended and keeps the status from
            // the close end time. A result of 8 or more characters marks the market closed.
            if(model.getResult().length()<8){
                holder.result.setText(model.getResult() + "*-***");
            }else{
                holder.status.setTextColor(context.getResources().getColor(R.color.red));
                holder.status.setText("Betting is Close");
                holder.result.setText(model.getResult());
            }

        }
        // A status flag holding the text false overrides everything above with Holiday, which then
        // turns red below.
        if (model.getStatus().equals("false")) {
            holder.status.setText("Holiday");
        }
        // Green only for the exact open text; Betting is Close and Holiday both end up red.
        if (holder.status.getText().equals("Betting is Open")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.red));
        }
        holder.name.setText(model.getName());
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.getResult().isEmpty()) {
                    holder.result.setText("***-**-***");
                    holder.time.setText(model.getOet() + " - " + model.getCet());
                } else {
                    holder.time.setText(model.getOet() + " - " + model.getCet());
                    if(model.getResult().length() <8){
                        holder.result.setText(model.getResult() + "*-***");
                    }else{
                        holder.status.setText("Betting is Close");
                        holder.status.setTextColor(context.getResources().getColor(R.color.red));
                        holder.result.setText(model.getResult());
                    }
                }
                // Example: open end 11:00 AM, close end 5:00 PM, result 123 and a current time of
                // 1:00 PM. Bind set Betting is Open from the close time, and because 1:00 PM is
                // past the open end, SESSION becomes close.
                if(holder.status.getText().toString().trim().contains("Betting is Open")){
                    Constants.MARKET_ID =model.getId();
                    Constants.MARKET_NAME =model.getName();
                    Constants.CLOSE_END_TIME=model.getCet();
                    Constants.OPEN_END_TIME=model.getOet();
                    if(compareDates(model.getOet()).contains("Betting is Open")){
                        Constants.SESSION="open";
                    }else{
                        Constants.SESSION="close";
                    }
                    buttonAnimation(holder.img);
                }else{
                    Toast.makeText(context,"Market is closed",Toast.LENGTH_SHORT).show();
                }
            }
        });
        runAnimation(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView status, result;
        LinearLayout img;
        TextView name;

        public MyViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.time);
            img = view.findViewById(R.id.play_layout);
            status = view.findViewById(R.id.status);
            result = view.findViewById(R.id.result);
            name = view.findViewById(R.id.name);
        }
    }
    /**
     * Plays a 1000 ms bounce on the tapped layout and opens Main2Activity 400 ms after the bounce
     * starts, so the new screen begins while the bounce is still running.
     */
    public void buttonAnimation(LinearLayout img) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(img, "scaleX", 0.7f, 1);
        bounceAnimX.setDuration(1000);
        bounceAnimX.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                // A decaying cosine with f(0)=0 and f(1) about 1. It overshoots near v=0.157,
                // where f is about 1.21, so the scale peaks near 0.7+0.3*1.21, about 1.06, before
                // settling at 1.
                return (float) (1 + (-1 * Math.pow(Math.E, -v / (0.1))
                        * Math.cos(20 * v)));
            }
        });

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(img, "scaleY", 0.7f, 1);
        bounceAnimY.setDuration(1000);
        bounceAnimY.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                return (float) (1 + (-1 * Math.pow(Math.E, -v / (0.1))
                        * Math.cos(20 * v)));
            }
        });
        animatorSet.playTogether(bounceAnimX, bounceAnimY);
        animatorSet.start();
        // The no-argument Handler posts to the looper of the calling thread, here the main thread
        // that runs click listeners.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, Main2Activity.class);
                // FLAG_ACTIVITY_NEW_TASK is required for startActivity from a Context that is not
                // an Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, 400);
    }


    /**
     * Both times go through the same hh:mm a format, so each parses to that time on the same base
     * day and before compares only hours and minutes. A time equal to now counts as closed.
     */
    private String compareDates(String one) {
        Log.d(TAG, "compareDates:one " + one);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        try {
            date = sdf.parse(getTime());
            dateCompareOne = sdf.parse(one);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d(TAG, "compareDates: "+e.getMessage());
        }

        if (date.before(dateCompareOne)) {
            return "Betting is Open";

        } else {
            return "Betting is Close";

        }


    }

    /**
     * Formats the current time down to the minute, for example 01:05 PM, so compareDates ignores
     * seconds.
     */
    private String getTime() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        String time = sdf.format(currentTime);
        Log.d(TAG, "getTime: "+time);
        return time;

    }

    private void runAnimation(RecyclerView.ViewHolder holder, int pos) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "translationX", 700, 0);
        // Duration grows with the position: row 0 takes 800 ms and row 2 takes 2400 ms, giving a
        // staggered entry.
        animator.setDuration((pos*800)+800);
        animator.start();
    }
}
