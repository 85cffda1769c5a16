package com.jalsavex.asadullah.amradiohd.Band1;

import android.content.Intent;
import android.view.View;

/**
 * Opens wjr760am and finishes owner, so back does not return to this station.
 */
class WjrStationClickListener implements View.OnClickListener {
    final radiotehran owner;

    WjrStationClickListener(radiotehran owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent wjrmain = new Intent(owner, wjr760am.class);
        owner.startActivity(wjrmain);
        owner.finish();
    }
}
