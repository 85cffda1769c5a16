package com.jalsavex.asadullah.amradiohd.Band2;

import android.content.Intent;
import android.view.View;

class OpenUjalaClickListener
implements View.OnClickListener {
    final radioglobofm radioGlobo;

    OpenUjalaClickListener(radioglobofm radioglobofm2) {
        this.radioGlobo = radioglobofm2;
    }

    /**
     * Finishing after the start keeps Back from the new station from returning here.
     */
    public void onClick(View view) {
        Intent intent = new Intent(this.radioGlobo, ujalafm.class);
        this.radioGlobo.startActivity(intent);
        this.radioGlobo.finish();
    }
}
