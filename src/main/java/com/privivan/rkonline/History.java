/*
 * Fetches the transaction history for the stored unique key and shows it in a RecyclerView through
 * HistoryAdapter. fetchData shows a cancellable HUD and queues the call. The response callback
 * dismisses the HUD and sets the adapter only when the list is non-empty and its first entry's
 * result is "1"; otherwise it shows "No Data found". A network failure dismisses the HUD and shows
 * a connection-error toast.
 */
package com.privivan.rkonline;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkonline.Adapters.HistoryAdapter;
import com.privivan.rkonline.ModelClasses.HistoryModel;
import com.privivan.rkonline.ModelClasses.RetrofitClint;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class History extends AppCompatActivity {
    private PrefManager prefManager;
    private RecyclerView recyclerView;
    private List<HistoryModel> data;
    private static final String TAG = "History";
    KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        prefManager = new PrefManager(getApplicationContext());
        // This placeholder list is replaced by the response body, which may be null.
        data = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        fetchData();

    }

    private void fetchData() {
        showProgressDialoge();
        RetrofitClint.getInstance();
        RetrofitClint.getApi().getTransHistory(prefManager.getUniqueKey()).enqueue(
                new Callback<List<HistoryModel>>() {
                    @Override
                    public void onResponse(Call<List<HistoryModel>> call, Response<List<HistoryModel>> response) {
                        data = response.body();
                        kProgressHUD.dismiss();
                        // The null and empty checks come first, so the short-circuit keeps get(0)
                        // from running on a missing list; the first entry's flag stands for the
                        // whole list.
                        if (data != null && !data.isEmpty() && data.get(0).getResult().equals("1")) {
                            HistoryAdapter adapter = new HistoryAdapter(getApplicationContext(),data);
                            recyclerView.setAdapter(adapter);
                        }else {
                            Toast.makeText(History.this, "No Data found", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<HistoryModel>> call, Throwable t) {
                        kProgressHUD.dismiss();
                        Log.d(TAG, "onFailure: "+t.getMessage());
                        Toast.makeText(History.this, "Connection error", Toast.LENGTH_SHORT).show();
                    }
                }
        );

    }
    private void showProgressDialoge() {
        // The HUD is stored in the field so that either callback can dismiss it; fetchData calls
        // this before queueing, so the field is set before any callback runs.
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
