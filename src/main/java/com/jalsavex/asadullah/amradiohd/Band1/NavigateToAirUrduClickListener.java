package com.jalsavex.asadullah.amradiohd.Band1;

import android.content.Intent;
import android.view.View;

class NavigateToAirUrduClickListener implements View.OnClickListener {
    final vividhbharti outer;

    NavigateToAirUrduClickListener(vividhbharti vividhbharti) {
        this.outer = vividhbharti;
    }

    /**
     * Opens airurduindia and stops this screen's player right away, instead of leaving playback to
     * whatever finish() later triggers.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.outer, airurduindia.class);
        this.outer.startActivity(intent);
        this.outer.player.stop();
        this.outer.finish();
    }
}
