package com.privivan.rkonline;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's kept details. The unique key is the email the player logged in with; every screen
 * sends it to the API to say who is asking.
 */
public class PrefManager {
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences("rkonline", Context.MODE_PRIVATE);
    }

    public String getUniqueKey() {
        return pref.getString("unique_key", "");
    }

    public void setUniqueKey(String key) {
        pref.edit().putString("unique_key", key).apply();
    }

    public void setUsername(String name) {
        pref.edit().putString("username", name).apply();
    }

    public void setPhoneNumber(String phone) {
        pref.edit().putString("phone", phone).apply();
    }
}
