/*
 * Builds the home screen: it binds the name, points and rates views, makes six controls each start
 * another activity, and sends three network calls. The profile call shows the wait dialog and
 * stores its answer in Constants.PROFILE, which the other screens read and change. onResume copies
 * name and points from it again, so a change made on another screen shows on return. The market
 * call fills the list with a MainAdapter for today's weekday, and the rates call writes one block
 * of text. Callbacks arrive on the main thread, so they touch views directly.
 */
package com.privivan.rkonline;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.privivan.rkonline.Adapters.MainAdapter;
import com.privivan.rkonline.Api.Constants;
import com.privivan.rkonline.ModelClasses.MarketModel;
import com.privivan.rkonline.ModelClasses.ProfileModel;
import com.privivan.rkonline.ModelClasses.RateModel;
import com.privivan.rkonline.ModelClasses.RetrofitClint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home: the player's name and points (Constants.PROFILE), today's markets, the rates, and the
 * controls that open every other screen.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    private TextView name, points, rates;
    private RecyclerView recyclerView;
    private PrefManager prefManager;
    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        name = findViewById(R.id.name);
        points = findViewById(R.id.points);
        rates = findViewById(R.id.rates);
        recyclerView = findViewById(R.id.recycler);
        // The list needs a layout manager before the adapter set later by fetchMarkets can show
        // any rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        prefManager = new PrefManager(getApplicationContext());

        open(R.id.funds, FundsActivity.class);
        open(R.id.bid_history, TransactionHistory.class);
        open(R.id.fund_history, History.class);
        open(R.id.agent, AgentActivity.class);
        open(R.id.edit_profile, EditProfile.class);
        open(R.id.half_sangam, HalfSangham.class);

        // Order matters: fetchProfile calls RetrofitClint.getInstance, which creates the static
        // api that fetchMarkets and fetchRates use without calling it themselves.
        fetchProfile();
        fetchMarkets();
        fetchRates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PROFILE stays null until the first profile answer, so on the first resume the views keep
        // their layout text and fetchProfile fills them in later.
        if (Constants.PROFILE != null) {
            name.setText(Constants.PROFILE.getName());
            points.setText(Constants.PROFILE.getPoints());
        }
    }

    /**
     * The Class is final so the anonymous listener can capture it; each tap starts a new activity,
     * and home is not finished.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }

    private void fetchProfile() {
        showProgressDialoge();
        RetrofitClint.getInstance();
        RetrofitClint.getApi().my_profile(prefManager.getUniqueKey()).enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                kProgressHUD.dismiss();
                // A null body means an error status; PROFILE then keeps its earlier value, which
                // may still be null.
                if (response.body() == null) {
                    Toast.makeText(MainActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
                    return;
                }
                Constants.PROFILE = response.body();
                name.setText(Constants.PROFILE.getName());
                points.setText(Constants.PROFILE.getPoints());
            }

            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {
                kProgressHUD.dismiss();
                Log.d(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(MainActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void fetchMarkets() {
        // "EEEE" gives the full weekday name, and Locale.US keeps it in English whatever the
        // device language, for example "Monday".
        String day = new SimpleDateFormat("EEEE", Locale.US).format(new Date());
        RetrofitClint.getApi().getMarkets(day).enqueue(new Callback<List<MarketModel>>() {
            @Override
            public void onResponse(Call<List<MarketModel>> call, Response<List<MarketModel>> response) {
                // When no markets arrive, no adapter is set and the list stays empty; the failure
                // path only logs.
                if (response.body() != null) {
                    recyclerView.setAdapter(new MainAdapter(MainActivity.this, response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<MarketModel>> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    private void fetchRates() {
        RetrofitClint.getApi().getRates().enqueue(new Callback<RateModel>() {
            @Override
            public void onResponse(Call<RateModel> call, Response<RateModel> response) {
                RateModel rate = response.body();
                if (rate == null) {
                    return;
                }
                // Example: with single_digit "9" and double_digit "90", the first line reads
                // "Single Digit: 9   Double Digit: 90"; the seven rates fill three lines.
                rates.setText("Single Digit: " + rate.getSingle_digit() + "   Double Digit: " + rate.getDouble_digit()
                        + "\nSingle Pana: " + rate.getSingle_pana() + "   Double Pana: " + rate.getDouble_pana()
                        + "   Tripple Pana: " + rate.getTripple_pana()
                        + "\nHalf Sangam: " + rate.getHalf_sangam() + "   Full Sangam: " + rate.getFull_sangam());
            }

            @Override
            public void onFailure(Call<RateModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Only the profile callbacks dismiss this HUD; the market and rates calls never show or close
     * it.
     */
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
