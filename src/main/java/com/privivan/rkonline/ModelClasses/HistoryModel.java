package com.privivan.rkonline.ModelClasses;

/**
 * One add or withdraw record of the player. In a list, the first item's result is "1" when the
 * list holds records and "0" when there are none.
 */
public class HistoryModel {
    String result, type, points, date;

    public String getResult() {
        return result;
    }

    public String getType() {
        return type;
    }

    public String getPoints() {
        return points;
    }

    public String getDate() {
        return date;
    }
}
