/*
 * Takes a whole-number amount, starts a UPI payment through the UpiPayment library when the amount
 * is at least 100, and after the payment app reports success posts the transaction details to the
 * backend and adds the amount to the cached profile's points. The click handler parses the field;
 * an amount below 100, or one that cannot be parsed, opens a modal dialog instead. payAmount hands
 * control to a payment app, and its onSuccess callback feeds setRequest, which reads the amount
 * field again. The progress HUD is shared through the kProgressHUD field and dismissed in both
 * network callbacks.
 */
package com.privivan.rkonline;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.privivan.rkonline.Api.Constants;
import com.privivan.rkonline.ModelClasses.CommonModel;
import com.privivan.rkonline.ModelClasses.RetrofitClint;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.wangsun.upi.payment.UpiPayment;
import com.wangsun.upi.payment.model.PaymentDetail;
import com.wangsun.upi.payment.model.TransactionDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFund extends AppCompatActivity {
    EditText amount;
    Button add_fund;
    private static final String TAG = "AddFund";
    /**
     * Kept as a field because the OK button's listener is built before the dialog exists and only
     * reaches it later through this reference.
     */
    AlertDialog dialog;
    PrefManager prefManager;
    KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fund);

        amount = findViewById(R.id.amount);
        add_fund = findViewById(R.id.add_fund);
        prefManager = new PrefManager(getApplicationContext());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        add_fund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int amountEntered;
                try {
                    // Example: " 150 " trims to 150 and goes on to payment, while "99" stays below
                    // the minimum; "abc" or "150.5" makes parseInt throw and falls back to 0.
                    amountEntered = Integer.parseInt(amount.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // empty or non-numeric input counts as below the minimum
                    amountEntered = 0;
                }
                if (amountEntered >= 100) {
                    payAmount();
                } else {
                    showDialoge();
                }
            }
        });
    }

    private void showDialoge() {
        View view  = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialoge_item,null);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only after show(), so the field has already been assigned by create()
                // below.
                dialog.cancel();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // With cancelling off, a back press or an outside tap does not close the dialog; only the
        // OK button does.
        builder.setCancelable(false);
        dialog = builder.create();
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private void payAmount() {

        // The entered text gets ".00" appended, so "150" is sent as "150.00".
        PaymentDetail paymentDetail = new PaymentDetail("payee@ybl","Example Merchant","","",
                "purchasing points",amount.getText().toString().trim()+".00");

        new UpiPayment(AddFund.this).setPaymentDetail(paymentDetail).setUpiApps(UpiPayment.getUPI_APPS()).setCallBackListener(new UpiPayment.OnUpiPaymentListener() {
            @Override
            public void onSubmitted(TransactionDetails transactionDetails) {
                Log.d(TAG, "onSubmitted: "+transactionDetails.getAppName());
            }

            @Override
            public void onError(String s) {
                Log.d(TAG, "onError: "+s);
                Toast.makeText(AddFund.this, ""+s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TransactionDetails transactionDetails) {
                Log.d(TAG, "onSuccess: "+transactionDetails.getAppName());
                // Points change only on this path; onSubmitted only logs and onError only logs and
                // shows a toast.
                setRequest(transactionDetails.getAppName(),transactionDetails.getApprovalRefNo(),transactionDetails.getTransactionId());
            }
        }).pay();

    }

    private void setRequest(String appName, String approvalRefNo, String transactionId) {
        showProgressDialoge();
        RetrofitClint.getInstance();
        // The amount is read again from the field at callback time rather than taken from the
        // click, so this text is what is sent and later added to the points.
        RetrofitClint.getApi().addFund(prefManager.getUniqueKey(),amount.getText().toString().trim(),appName,approvalRefNo,transactionId).enqueue(
                new Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                        kProgressHUD.dismiss();
                        // Only a body whose result is "success" updates local state; a null body
                        // or any other result dismisses the HUD and does nothing more.
                        if (response.body() != null && response.body().getResult().equals("success")){
                            // Both values are stored as strings and parsed here; for example,
                            // cached points "500" plus a field value of "150" gives 650, which is
                            // stored back as "650".
                            int amt = Integer.parseInt(Constants.PROFILE.getPoints())+Integer.parseInt(amount.getText().toString().trim());
                            Constants.PROFILE.setPoints(amt+"");
                            amount.setText("");
                            Toast.makeText(AddFund.this, "Added Successfully", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonModel> call, Throwable t) {
                        kProgressHUD.dismiss();
                        Log.d(TAG, "onFailure: "+t.getMessage());
                        Toast.makeText(AddFund.this, "Connection error", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
    private void showProgressDialoge() {
        // This HUD cannot be cancelled, so it stays up until one of the request callbacks
        // dismisses it.
        kProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100)
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
    }
}
