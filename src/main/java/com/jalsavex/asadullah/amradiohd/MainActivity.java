package com.jalsavex.asadullah.amradiohd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher and the AM band's station list. Each button opens one screen, as in Band2FM.
 */
public class MainActivity extends AppCompatActivity {
    public Button fmBandButton,faqButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        fmBandButton = (Button)findViewById(R.id.fmband);
        fmBandButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(MainActivity.this, Band2FM.class);
                startActivity(intent);

            }});

        faqButton = (Button)findViewById(R.id.faq);
        faqButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(MainActivity.this, FAQ.class);
                startActivity(intent);

            }});
    }
}
