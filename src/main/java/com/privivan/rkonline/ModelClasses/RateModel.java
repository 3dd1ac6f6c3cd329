/*
 * Data holder for the rates reply. It has an id and one String field per bet type, each read and
 * written through a getter and setter pair.
 */
package com.privivan.rkonline.ModelClasses;

public class RateModel {
    /**
     * Every rate is held as a String, so callers must parse it before doing any arithmetic. A
     * field the reply does not fill stays null. The fields are package-private and keep their
     * snake_case spelling in the accessor names, so renaming a field means renaming its getter and
     * setter too.
     */
    String id, single_digit, single_pana, double_digit, double_pana, tripple_pana, half_sangam, full_sangam;

    public String getHalf_sangam() {
        return half_sangam;
    }

    public void setHalf_sangam(String half_sangam) {
        this.half_sangam = half_sangam;
    }

    public String getFull_sangam() {
        return full_sangam;
    }

    public void setFull_sangam(String full_sangam) {
        this.full_sangam = full_sangam;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSingle_digit() {
        return single_digit;
    }

    public void setSingle_digit(String single_digit) {
        this.single_digit = single_digit;
    }

    public String getSingle_pana() {
        return single_pana;
    }

    public void setSingle_pana(String single_pana) {
        this.single_pana = single_pana;
    }

    public String getDouble_digit() {
        return double_digit;
    }

    public void setDouble_digit(String double_digit) {
        this.double_digit = double_digit;
    }

    public String getDouble_pana() {
        return double_pana;
    }

    public void setDouble_pana(String double_pana) {
        this.double_pana = double_pana;
    }

    public String getTripple_pana() {
        return tripple_pana;
    }

    public void setTripple_pana(String tripple_pana) {
        this.tripple_pana = tripple_pana;
    }
}
