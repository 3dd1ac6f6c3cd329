/*
 * Stand-in for the UPI payment library and the payment apps behind it, which can't be had here.
 * No payment app answers, so pay() reports unpaid through onError; only a test's own call to
 * setPaidResult makes the next pay() succeed.
 */
package com.wangsun.upi.payment;

import android.app.Activity;

import com.wangsun.upi.payment.model.PaymentDetail;
import com.wangsun.upi.payment.model.TransactionDetails;

import java.util.ArrayList;

public class UpiPayment {
    public interface OnUpiPaymentListener {
        void onSubmitted(TransactionDetails transactionDetails);

        void onError(String message);

        void onSuccess(TransactionDetails transactionDetails);
    }

    private static TransactionDetails paidResult;
    private OnUpiPaymentListener listener;

    public UpiPayment(Activity activity) {
    }

    /** For tests only: the next pay() answers paid with these details. */
    public static void setPaidResult(TransactionDetails details) {
        paidResult = details;
    }

    public static ArrayList<String> getUPI_APPS() {
        return new ArrayList<>();
    }

    public UpiPayment setPaymentDetail(PaymentDetail paymentDetail) {
        return this;
    }

    public UpiPayment setUpiApps(ArrayList<String> apps) {
        return this;
    }

    public UpiPayment setCallBackListener(OnUpiPaymentListener listener) {
        this.listener = listener;
        return this;
    }

    public void pay() {
        TransactionDetails paid = paidResult;
        paidResult = null;
        if (paid == null) {
            listener.onError("Payment failed: no UPI app answered");
        } else {
            listener.onSubmitted(paid);
            listener.onSuccess(paid);
        }
    }
}
