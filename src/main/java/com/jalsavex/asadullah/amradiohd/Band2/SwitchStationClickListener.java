package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

/**
 * Opens fmsibc and finishes the current screen, so going back does not return to it.
 */
class SwitchStationClickListener implements View.OnClickListener {
    final fmradiododgeville radio;

    SwitchStationClickListener(fmradiododgeville radio) {
        this.radio = radio;
    }

    @Override
    public void onClick(View v) {
        Intent gototFm = new Intent(this.radio, fmsibc.class);
        this.radio.startActivity(gototFm);
        this.radio.finish();
    }
}
