/*
 * Shows the activity_half_sangham layout and adds no further behavior.
 */
package com.privivan.rkonline;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class HalfSangham extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_half_sangham);
    }
}
