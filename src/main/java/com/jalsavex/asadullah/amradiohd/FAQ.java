/*
 * Shows the FAQ screen by inflating layout_faq; it holds no state and handles no input.
 */
package com.jalsavex.asadullah.amradiohd;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FAQ extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_faq);
        }
}
