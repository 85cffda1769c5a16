package com.jalsavex.asadullah.amradiohd.Band1;

import android.content.Intent;
import android.view.View;

class NavigateToIsbpkClickListener implements View.OnClickListener {
    final vividhbharti outer;

    NavigateToIsbpkClickListener(vividhbharti vividhbharti) {
        this.outer = vividhbharti;
    }

    /**
     * Opens radioisbpk and stops this screen's player right away, instead of leaving playback to
     * whatever finish() later triggers.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.outer, radioisbpk.class);
        this.outer.startActivity(intent);
        this.outer.player.stop();
        this.outer.finish();
    }
}
