/*
 * Holder that Gson fills from the profile answer, with keys matching the field names. One instance
 * is kept in Constants.PROFILE and shared by the screens, so the setters change the same object
 * that every screen reads.
 */
package com.privivan.rkonline.ModelClasses;

/**
 * A player's profile. Points are held as a String, as the API sends them.
 */
public class ProfileModel {
    /**
     * id, email and result have getters only and change only when a fresh profile is loaded; bank
     * and upi may be blank strings, which the withdraw screen treats as having no payout details.
     */
    String id, name, email, phone, points, bank, upi, ifsc, result;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getUpi() {
        return upi;
    }

    public void setUpi(String upi) {
        this.upi = upi;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getResult() {
        return result;
    }
}
