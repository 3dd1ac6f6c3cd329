/*
 * Holds one bid's fields as Strings. Screens fill it through the setters while building a pending
 * bid, and the getters feed the lists. Gson names each JSON key after its field, so renaming a
 * field changes what the API receives or what is read back.
 */
package com.privivan.rkonline.ModelClasses;

/**
 * One bid, pending or from the history. The pending list is sent to the API as the JSON of these
 * fields.
 */
public class BidModel2 {
    /**
     * result has no setter, so only a bid read back from the API carries it; user_id, market_id
     * and date have setters but no getters and are never read back through this class.
     */
    String user_id, market_id, market_name, session, number, type, amount, date, played_on, result;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlayed_on() {
        return played_on;
    }

    public void setPlayed_on(String played_on) {
        this.played_on = played_on;
    }

    public String getResult() {
        return result;
    }
}
