package com.jalsavex.asadullah.amradiohd.Band1;

import android.content.Intent;
import android.view.View;

/**
 * Opens radiokush and finishes owner, so back does not return to this station.
 */
class NextStationClickListener implements View.OnClickListener {
    final radiotehran owner;

    NextStationClickListener(radiotehran owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent nextrequest = new Intent(owner, radiokush.class);
        owner.startActivity(nextrequest);
        owner.finish();
    }
}
