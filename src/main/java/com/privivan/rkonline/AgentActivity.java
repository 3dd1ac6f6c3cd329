/*
 * Loads the agent profiles for the stored unique key, sums their points into a total label, and
 * lists the profiles in a RecyclerView through AgentAdapter. fetchData shows the HUD, resets the
 * running total and queues the request. The callback dismisses the HUD and fills the screen only
 * when the list is non-empty and its first entry's result is "1". A null body leaves the screen
 * unchanged, and a network failure shows a toast.
 */
package com.privivan.rkonline;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkonline.Adapters.AgentAdapter;
import com.privivan.rkonline.ModelClasses.ProfileModel;
import com.privivan.rkonline.ModelClasses.RetrofitClint;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentActivity extends AppCompatActivity {
    private static final String TAG = "AgentActivity";
    private TextView total;
    private KProgressHUD kProgressHUD;
    private PrefManager prefManager;
    private RecyclerView recyclerView;
    private List<ProfileModel>  data;
    /**
     * This is the running sum, reset to 0 in fetchData so that a repeat fetch does not add onto an
     * earlier total.
     */
    private int totalPoints = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);

        total = findViewById(R.id.total);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        data = new ArrayList<>();
        prefManager = new PrefManager(getApplicationContext());
        fetchData();
    }

    private void fetchData() {
        showProgressDialoge();
        totalPoints = 0;
        RetrofitClint.getInstance();
        RetrofitClint.getApi().getAgentsData(prefManager.getUniqueKey()).enqueue(
                new Callback<List<ProfileModel>>() {
                    @Override
                    public void onResponse(Call<List<ProfileModel>> call, Response<List<ProfileModel>> response) {
                        kProgressHUD.dismiss();
                        // This replaces the empty list created in onCreate with the server's list,
                        // which may be null.
                        data = response.body();
                        if (data == null) {
                            return;
                        }
                        Log.d(TAG, "onResponse:agent "+data.size());
                        // The first element's result flag stands for the whole list; an empty list
                        // or any other flag leaves the total and the list untouched.
                        if (!data.isEmpty() && data.get(0).getResult().equals("1")){
                            for (int i = 0;i<data.size();i++){
                                try {
                                    // An entry whose points do not parse is skipped; for example,
                                    // "100", "abc" and "50" give a total of 150.
                                    totalPoints = totalPoints + Integer.parseInt(data.get(i).getPoints());
                                }catch (Exception e){}
                            }

                            total.setText("Total Points: "+totalPoints);
                            AgentAdapter adapter = new AgentAdapter(data,getApplicationContext());
                            recyclerView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ProfileModel>> call, Throwable t) {
                        kProgressHUD.dismiss();
                        Log.d(TAG, "onFailure: "+t.getMessage());
                        Toast.makeText(AgentActivity.this, "connection error", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    private void showProgressDialoge() {
        kProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
    }
}
