/*
 * Shows the cached profile in editable fields and, on update, sends the name, key, contact, bank,
 * UPI and IFSC values to the backend. When the result is "success" it writes the new values into
 * PrefManager and the shared Constants.PROFILE, then closes. init must run before setPreviousData,
 * because setPreviousData writes into the views that init looks up. The email is shown but is
 * neither sent nor saved back.
 */
package com.privivan.rkonline;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privivan.rkonline.Api.Constants;
import com.privivan.rkonline.ModelClasses.CommonModel;
import com.privivan.rkonline.ModelClasses.RetrofitClint;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfile extends AppCompatActivity {
    private EditText name,email,bank,upi,contact,ifsc;
    PrefManager prefManager;
    KProgressHUD kProgressHUD;
    private static final String TAG = "EditProfile";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // The order matters: setPreviousData writes into fields that are null until init has
        // assigned them.
        init();
        setPreviousData();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatedata();
            }
        });

    }

    private void init() {
        prefManager = new PrefManager(getApplicationContext());
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        bank = findViewById(R.id.bank);
        upi = findViewById(R.id.upi);
        ifsc = findViewById(R.id.ifsc);
        contact = findViewById(R.id.contact);
    }
    private void setPreviousData() {
        name.setText(Constants.PROFILE.getName());
        contact.setText(Constants.PROFILE.getPhone());
        email.setText(Constants.PROFILE.getEmail());
        bank.setText(Constants.PROFILE.getBank());
        upi.setText(Constants.PROFILE.getUpi());
        ifsc.setText(Constants.PROFILE.getIfsc());
    }

    /**
     * Name and contact are the only required fields; bank, UPI and IFSC may be sent empty.
     */
    private void updatedata() {
        if(name.getText().toString().isEmpty()){
            Toast.makeText(this, "Enter valid values", Toast.LENGTH_SHORT).show();
            return;
        }
        if(contact.getText().toString().isEmpty()){
            Toast.makeText(this, "Enter valid values", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialoge();
        RetrofitClint.getInstance();
        // The arguments go in this order: name, unique key, contact, bank, UPI, IFSC, each
        // trimmed.
        RetrofitClint.getApi().updateProfileData(name.getText().toString().trim(),prefManager.getUniqueKey(),
                contact.getText().toString().trim(),bank.getText().toString().trim(),upi.getText().toString().trim(),ifsc.getText().toString().trim()).enqueue(
                new Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                        // On a null body or any result other than "success", local data stays as
                        // it was and the screen stays open so the user can try again.
                        if (response.body() == null || !response.body().getResult().equals("success")) {
                            kProgressHUD.dismiss();
                            Toast.makeText(EditProfile.this, "Update failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only the name and phone are written to preferences; bank, UPI and IFSC
                        // are kept only in the in-memory Constants.PROFILE.
                        prefManager.setUsername(name.getText().toString().trim());
                        prefManager.setPhoneNumber(contact.getText().toString().trim());

                        //update relavent local data
                        Constants.PROFILE.setBank(bank.getText().toString().trim());
                        Constants.PROFILE.setName(name.getText().toString().trim());
                        Constants.PROFILE.setUpi(upi.getText().toString().trim());
                        Constants.PROFILE.setPhone(contact.getText().toString().trim());
                        Constants.PROFILE.setIfsc(ifsc.getText().toString().trim());

                        Toast.makeText(EditProfile.this, "Successfully updated", Toast.LENGTH_SHORT).show();
                        // The HUD is dismissed before finish() so it does not outlive the activity
                        // that owns it.
                        kProgressHUD.dismiss();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<CommonModel> call, Throwable t) {
                        kProgressHUD.dismiss();
                        Log.d(TAG, "onFailure: "+t.getMessage());
                        Toast.makeText(EditProfile.this, "Connection Error", Toast.LENGTH_SHORT).show();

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
