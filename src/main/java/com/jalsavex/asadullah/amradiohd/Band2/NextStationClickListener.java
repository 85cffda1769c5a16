package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

/**
 * Opens fmkishiwadajpn79 and finishes the current screen, so going back does not return to it.
 */
class NextStationClickListener implements View.OnClickListener {
    final fmradiododgeville radio;

    NextStationClickListener(fmradiododgeville radio) {
        this.radio = radio;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.radio, fmkishiwadajpn79.class);
        this.radio.startActivity(intent);
        this.radio.finish();
    }
}
