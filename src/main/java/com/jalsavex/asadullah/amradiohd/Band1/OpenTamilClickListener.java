package com.jalsavex.asadullah.amradiohd.Band1;

import android.content.Intent;
import android.view.View;

/**
 * Opens airtamil and finishes airpunjabi, so only one station screen stays in the back stack.
 */
class OpenTamilClickListener implements View.OnClickListener {
    final airpunjabi outerActivity;
    OpenTamilClickListener(airpunjabi airpunjabi) {
        this.outerActivity= airpunjabi;
    }

    public void onClick(View v) {
        Intent intent = new Intent(outerActivity,airtamil.class);
        outerActivity.startActivity(intent);
        outerActivity.finish();
    }
}
