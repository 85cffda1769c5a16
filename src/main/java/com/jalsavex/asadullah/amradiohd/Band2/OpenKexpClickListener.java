package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

class OpenKexpClickListener
implements View.OnClickListener {
    final radioglobofm radioGlobo;

    OpenKexpClickListener(radioglobofm radioglobofm2) {
        this.radioGlobo = radioglobofm2;
    }

    /**
     * Finishing after the start keeps Back from the new station from returning here.
     */
    public void onClick(View view) {
        Intent intent = new Intent(this.radioGlobo, kexpfm.class);
        this.radioGlobo.startActivity(intent);
        this.radioGlobo.finish();
    }
}
