/*
 * On start-up, opens MainActivity at once when a unique key is stored, and otherwise wires the two
 * buttons of the form. Login and register each check their required boxes, then build a different
 * Retrofit call and hand it to signIn together with the message to show if the server refuses.
 * signIn shows a wait dialog and sends the call. On a "success" result it stores the trimmed email
 * box as the key through PrefManager and opens home; any other outcome ends in a toast and leaves
 * the form as it was.
 */
package com.privivan.rkonline;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.privivan.rkonline.Api.Constants;
import com.privivan.rkonline.ModelClasses.CommonModel;
import com.privivan.rkonline.ModelClasses.RetrofitClint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's start: log in with email and password, or register with name, phone and an optional
 * referral code too. Either way the email is kept as the unique key and the home screen opens. A
 * kept key skips the form.
 */
public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    private EditText name, email, phone, password, refer;
    private PrefManager prefManager;
    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(getApplicationContext());
        // getUniqueKey gives "" when nothing was saved, so only a stored key skips the form;
        // returning before setContentView leaves the field views unset, which is fine since
        // openHome finishes this screen.
        if (!prefManager.getUniqueKey().isEmpty()) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_login);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        refer = findViewById(R.id.refer);

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boxes are trimmed, so one holding only spaces counts as empty and no call is
                // sent.
                if (email.getText().toString().trim().isEmpty() || password.getText().toString().trim().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Enter email and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getApi reads a static field that is set only in the client's constructor, so
                // getInstance must run first or getApi returns null.
                RetrofitClint.getInstance();
                signIn(RetrofitClint.getApi().login(email.getText().toString().trim(),
                        password.getText().toString().trim(), Constants.TOKEN), "Wrong email or password");
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (name.getText().toString().trim().isEmpty() || email.getText().toString().trim().isEmpty()
                        || phone.getText().toString().trim().isEmpty() || password.getText().toString().trim().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Enter name, email, phone and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Android's per-device id is sent with the registration alongside the form values.
                String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                RetrofitClint.getInstance();
                // refer is not among the checked boxes, so an empty referral code is sent as "".
                signIn(RetrofitClint.getApi().regiter(name.getText().toString().trim(), email.getText().toString().trim(),
                        phone.getText().toString().trim(), password.getText().toString().trim(), Constants.TOKEN, device,
                        refer.getText().toString().trim()), "This email is already registered");
            }
        });
    }

    /**
     * Sends a login or register call; on "success" the email becomes the unique key and home opens.
     */
    private void signIn(Call<CommonModel> call, final String refused) {
        showProgressDialoge();
        call.enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                kProgressHUD.dismiss();
                // A null body covers an HTTP error status, for which Retrofit gives no body; only
                // the exact lowercase "success" logs the player in.
                if (response.body() != null && response.body().getResult().equals("success")) {
                    // The key is read from the email box when the answer arrives, trimmed the same
                    // way as when it was sent.
                    prefManager.setUniqueKey(email.getText().toString().trim());
                    openHome();
                } else {
                    // With a body whose result is anything but "success", the caller's message
                    // shows, for example "Wrong email or password"; with no body it is "Connection
                    // error".
                    Toast.makeText(LoginActivity.this, response.body() == null ? "Connection error" : refused, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                kProgressHUD.dismiss();
                Log.d(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(LoginActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * finish removes the login screen, so Back from home leaves the app rather than returning to
     * the form.
     */
    private void openHome() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * A new HUD is made on each call and kept in kProgressHUD so the callbacks can dismiss it;
     * setCancellable lets the player close it while the call goes on.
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
