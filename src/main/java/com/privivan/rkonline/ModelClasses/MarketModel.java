package com.privivan.rkonline.ModelClasses;

/**
 * One market of the day. oet and cet are the open and close end times as "hh:mm a"; status is
 * "false" on a day the market rests.
 */
public class MarketModel {
    String id, name, oet, cet, result, status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOet() {
        return oet;
    }

    public String getCet() {
        return cet;
    }

    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }
}
