/*
 * Shows the bid history for the user identified by the stored unique key. onCreate wires the back
 * button and a vertical list, then fetchData asks the API for that history. A progress HUD is
 * shown before the request and dismissed in either callback, and the adapter is attached only when
 * the reply passes the check in onResponse.
 */
package com.privivan.rkonline;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkonline.Adapters.BidHistoryAdapter;
import com.privivan.rkonline.ModelClasses.BidModel2;
import com.privivan.rkonline.ModelClasses.RetrofitClint;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHistory extends AppCompatActivity {
    private static final String TAG = "TransactionHistory";
    private RecyclerView recyclerView;
    private PrefManager prefManager;
    KProgressHUD kProgressHUD;
    private List<BidModel2> data ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView =findViewById(R.id.recycler);
        prefManager =new PrefManager(getApplicationContext());
        data =new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        fetchData();
    }
    private void fetchData() {
        // The HUD is created before enqueue, so kProgressHUD is already set when either callback
        // dismisses it.
        showProgressDialoge();
        RetrofitClint.getInstance();
        RetrofitClint.getApi().getBidHistory(prefManager.getUniqueKey()).enqueue(new Callback<List<BidModel2>>() {
            @Override
            public void onResponse(Call<List<BidModel2>> call, Response<List<BidModel2>> response) {
                // The list from onCreate is replaced by the response body, which Retrofit leaves
                // null for an unsuccessful HTTP status.
                data=response.body();
                kProgressHUD.dismiss();
                // The first row's result field decides for the whole reply: only the text 1 shows
                // the list. A null body, an empty list or any other value shows No Data found.
                if(data != null && !data.isEmpty() && data.get(0).getResult().equals("1")){
                    BidHistoryAdapter adapter = new BidHistoryAdapter(getApplicationContext(),data);
                    recyclerView.setAdapter(adapter);
                }else{
                    Toast.makeText(TransactionHistory.this,"No Data found",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<List<BidModel2>> call, Throwable t) {
                kProgressHUD.dismiss();
                Log.d(TAG, "onFailure: "+t.getMessage());
                Toast.makeText(TransactionHistory.this,"Connection error",Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void showProgressDialoge() {
        // Cancellable here, so the user can dismiss the spinner with back while the request keeps
        // running.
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
