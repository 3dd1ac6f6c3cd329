/*
 * Lets the user ask to withdraw points from the wallet balance held in Constants.PROFILE. A
 * TextWatcher keeps the typed amount at or below that balance. The button then checks the amount
 * and whether a bank account or UPI id is on file, and only after both checks does setRequest send
 * the request. On a success reply the balance is reduced locally and shown, with no new fetch from
 * the server.
 */
package com.privivan.rkonline;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.privivan.rkonline.Api.Constants;
import com.privivan.rkonline.ModelClasses.CommonModel;
import com.privivan.rkonline.ModelClasses.RetrofitClint;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawRequest extends AppCompatActivity {
    private static final String TAG = "WithdrawRequest";
    private EditText amount;
    private TextView wallet;
    private Button add_fund;
    private PrefManager prefManager;
    private KProgressHUD kProgressHUD;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_request);
        amount=findViewById(R.id.amount);
        wallet=findViewById(R.id.wallet);
        add_fund=findViewById(R.id.add_fund);
        prefManager=new PrefManager(getApplicationContext());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The balance is read once here; after a withdrawal setRequest updates it.
        wallet.setText(Constants.PROFILE.getPoints());

        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is skipped, so clearing the field, including the setText in
                // setRequest, raises no error.
                if(!editable.toString().isEmpty()){
                    // Both sides go through Integer.parseInt, so the balance and the field must
                    // hold plain integers. Example: with a balance of 1200, typing 1250 trips this
                    // check.
                    if(Integer.parseInt(Constants.PROFILE.getPoints()) <Integer.parseInt(editable.toString().trim())){
                        // Drops the last typed character, so 1250 becomes 125. The setText runs
                        // this watcher again with 125, which passes.
                        String last =removeLast(amount.getText().toString().trim());
                        amount.setText(last);
                        amount.moveCursorToVisibleOffset();
                        Toast.makeText(WithdrawRequest.this,"You Don't have enough money",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        add_fund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!amount.getText().toString().isEmpty()){
                    // 500 is the smallest amount that goes on; anything less, for example 400,
                    // opens the withdraw dialog.
                    if(Integer.parseInt(amount.getText().toString().trim())>=500){
                        // Payment details count as missing when both bank and UPI are null or
                        // empty. With a bank of empty text and a null UPI, the bank dialog opens
                        // and no request is sent.
                        if(Constants.PROFILE.getBank() == null &&Constants.PROFILE.getUpi() == null){
                            showBankDialoge();
                        }else if((Constants.PROFILE.getBank() == null || Constants.PROFILE.getBank().isEmpty())
                                &&(Constants.PROFILE.getUpi() == null || Constants.PROFILE.getUpi().isEmpty())){
                            showBankDialoge();
                        }else{
                            setRequest();
                        }
                    }else{
                        showWithdrawDialoge();
                    }
                }else{
                    Toast.makeText(WithdrawRequest.this,"amount is empty",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Returns the string without its last character, for example 125 from 1250; null or empty
     * input comes back unchanged.
     */
    public String removeLast(String str) {
        if (str != null && str.length() > 0 ) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }


    /**
     * Sends the user's unique key and the trimmed amount. The callback reads the amount field
     * again to compute the new balance.
     */
    private void setRequest() {
        showProgressDialoge();
        RetrofitClint.getInstance();
        RetrofitClint.getApi().sendWithdraw(prefManager.getUniqueKey(),amount.getText().toString().trim()).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                kProgressHUD.dismiss();
                // A reply whose result is not success only dismisses the HUD and shows nothing.
                if(response.body() != null && response.body().getResult().equals("success")){
                    // Example: a balance of 1200 and an amount of 800 leave 400, which is stored
                    // back into the profile as text and shown in the wallet view.
                    int amt =Integer.parseInt(Constants.PROFILE.getPoints()) -Integer.parseInt(amount.getText().toString().trim());
                    Constants.PROFILE.setPoints(""+amt);
                    wallet.setText(""+amt);
                    amount.setText("");
                    Toast.makeText(WithdrawRequest.this,"Request Sent Successfully",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                kProgressHUD.dismiss();
                Log.d(TAG, "onFailure: "+t.getMessage());
                Toast.makeText(WithdrawRequest.this,"Connection error",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProgressDialoge() {
        // Not cancellable, unlike the history screen, so the HUD blocks input until a callback
        // dismisses it. The amount field therefore cannot change while the request is out.
        kProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100)
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * The dialog field is shared. showBankDialoge and showWithdrawDialoge both assign it, and each
     * OK button cancels whichever dialog was created last. The dialog is not cancelable, so OK is
     * the only way out.
     */
    private void showBankDialoge() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
        View mView = layoutInflaterAndroid.inflate(R.layout.dialoge_item_bank, null);
        mView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(WithdrawRequest.this);
        alertDialogBuilderUserInput.setView(mView);

        alertDialogBuilderUserInput.setCancelable(false);
        dialog = alertDialogBuilderUserInput.create();
        // The transparent window background removes the default dialog background, so only the
        // inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Opened for amounts under 500; built the same way as showBankDialoge but from the withdraw
     * layout.
     */
    private void showWithdrawDialoge() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
        View mView = layoutInflaterAndroid.inflate(R.layout.dialoge_item_withdraw, null);
        mView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(WithdrawRequest.this);
        alertDialogBuilderUserInput.setView(mView);

        alertDialogBuilderUserInput.setCancelable(false);
        dialog = alertDialogBuilderUserInput.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
