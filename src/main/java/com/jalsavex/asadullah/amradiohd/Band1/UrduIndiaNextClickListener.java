package com.jalsavex.asadullah.amradiohd.Band1;

import android.content.Intent;
import android.view.View;

/**
 * airurduindia's next button: opens vividhbharti, then finishes airurduindia so it does not stay
 * on the back stack.
 */
class UrduIndiaNextClickListener implements View.OnClickListener {
    final airurduindia activity;

    UrduIndiaNextClickListener(airurduindia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent nextintent = new Intent(this.activity, vividhbharti.class);
        this.activity.startActivity(nextintent);
        this.activity.finish();
    }
}
