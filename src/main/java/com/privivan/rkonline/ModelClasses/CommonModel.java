package com.privivan.rkonline.ModelClasses;

/**
 * The answer of every API call that only reports how it went, "success" or another result.
 */
public class CommonModel {
    String result;

    public String getResult() {
        return result;
    }
}
