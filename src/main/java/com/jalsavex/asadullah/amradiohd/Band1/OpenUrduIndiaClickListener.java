package com.jalsavex.asadullah.amradiohd.Band1;

import android.content.Intent;
import android.view.View;

/**
 * Opens airurduindia and finishes airpunjabi, so only one station screen stays open.
 */
class OpenUrduIndiaClickListener implements View.OnClickListener {
    final airpunjabi outerActivity;
    OpenUrduIndiaClickListener(airpunjabi airpunjabi) {
        this.outerActivity= airpunjabi;
    }

    public void onClick(View v) {
        Intent intent = new Intent(outerActivity,airurduindia.class);
        outerActivity.startActivity(intent);
        outerActivity.finish();
    }
}
