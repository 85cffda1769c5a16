package com.jalsavex.asadullah.amradiohd.Band1;

import android.view.View;

class ExitAppClickListener implements View.OnClickListener {
    final vividhbharti outer;

    ExitAppClickListener(vividhbharti vividhbharti) {
        this.outer = vividhbharti;
    }

    /**
     * Playback stops first, because System.exit ends the process and nothing after it runs.
     */
    @Override
    public void onClick(View v) {
        this.outer.stopPlayback();
        this.outer.moveTaskToBack(true);
        this.outer.finish();
        System.exit(0);
    }
}
