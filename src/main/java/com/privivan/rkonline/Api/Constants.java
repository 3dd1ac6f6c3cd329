/*
 * Public mutable static fields that hold the session values, such as token, credentials and chosen
 * market, plus the loaded profile.
 */
package com.privivan.rkonline.Api;

import com.privivan.rkonline.ModelClasses.ProfileModel;

public class Constants {
    public static String  TOKEN = "YOUR_API_TOKEN",
    NAME = "",
            AGENT_CODE = "",
            MARKET_ID = "",
            MARKET_NAME = "",
            OPEN_END_TIME = "",CLOSE_END_TIME = "",
            EMAIL = "", PASS = "",PHONE ="",SESSION="";
    public static ProfileModel PROFILE;
}
