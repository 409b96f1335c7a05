/*
 * Shows the privacy screen by setting the pushdetail layout and does nothing else.
 */
package com.velvonia.milinagmay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Privacy extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushdetail);
    }
}
