/*
 * Binds a list of ProfileModel entries into RecyclerView rows inflated from top_star_item, showing
 * each entry's name in the player_id view and its points in the stars view. The list is stored as
 * given, so a caller that changes it must notify the adapter itself.
 */
package com.privivan.rkonline.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkonline.ModelClasses.ProfileModel;
import com.privivan.rkonline.R;

import java.util.List;

public class AgentAdapter extends RecyclerView.Adapter<AgentAdapter.MyViewHolder> {
    List<ProfileModel> data;
    Context context;
    public AgentAdapter(List<ProfileModel> data,Context context) {
        this.data =data;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.top_star_item,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ProfileModel model = data.get(position);
        // Concatenating with an empty string turns the name into text for setText; a null name
        // shows as the word null.
        holder.player_id.setText(""+model.getName());
        holder.stars.setText(model.getPoints());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView stars,player_id;
        public MyViewHolder(View itemView) {
            super(itemView);
            stars=itemView.findViewById(R.id.stars);
            player_id =itemView.findViewById(R.id.player_id);
        }
    }
}
