/*
 * Stand-in for the UPI payment library's payment request (see UpiPayment).
 */
package com.wangsun.upi.payment.model;

public class PaymentDetail {
    public PaymentDetail(String vpa, String name, String payeeMerchantCode, String txnRefId,
                         String description, String amount) {
    }
}
