/*
 * A menu that opens AddFund or WithdrawRequest, showing an interstitial ad first when one is
 * loaded. The type field records which option was tapped, so onAdClosed can start the matching
 * screen after the ad; when no ad is ready, the screen opens directly. One ad is loaded in
 * onCreate and another each time an ad closes.
 */
package com.privivan.rkonline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FundsActivity extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    /**
     * "add" leads to AddFund, and any other value, including the initial empty string, leads to
     * WithdrawRequest; it is read only after an ad closes.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds);

        //ads load

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.INTER_ID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A fresh ad is requested right away so the next tap can show one.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                if (type.equals("add")) {
                    startActivity(new Intent(getApplicationContext(), AddFund.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), WithdrawRequest.class));
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.add_fund_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    // type must be set before show(), because onAdClosed reads it to choose the
                    // destination.
                    type = "add";
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(getApplicationContext(), AddFund.class));
                }
            }
        });
        findViewById(R.id.add_withdraw_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    type = "withdraw";
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(getApplicationContext(), WithdrawRequest.class));
                }
            }
        });

    }

}
