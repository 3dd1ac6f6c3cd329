/*
 * Stand-in for the UPI payment library's answer of a payment app (see UpiPayment).
 */
package com.wangsun.upi.payment.model;

public class TransactionDetails {
    private final String appName, approvalRefNo, transactionId;

    public TransactionDetails(String appName, String approvalRefNo, String transactionId) {
        this.appName = appName;
        this.approvalRefNo = approvalRefNo;
        this.transactionId = transactionId;
    }

    public String getAppName() {
        return appName;
    }

    public String getApprovalRefNo() {
        return approvalRefNo;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
