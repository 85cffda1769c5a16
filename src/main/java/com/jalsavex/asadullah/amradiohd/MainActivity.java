/*
 * The app's first screen: a list of buttons, each of which opens another activity. onCreate loads
 * the activity_main layout, then gives every button its own listener made by opens, bound to one
 * target class. The screen keeps no state of its own. Each listener holds only its class, and a
 * tap starts a new Intent for it.
 */
package com.jalsavex.asadullah.amradiohd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalsavex.asadullah.amradiohd.Band1.abc774;
import com.jalsavex.asadullah.amradiohd.Band1.airpunjabi;
import com.jalsavex.asadullah.amradiohd.Band1.airsuratgarh;
import com.jalsavex.asadullah.amradiohd.Band1.airtamil;
import com.jalsavex.asadullah.amradiohd.Band1.airurduindia;
import com.jalsavex.asadullah.amradiohd.Band1.bbchausa;
import com.jalsavex.asadullah.amradiohd.Band1.bbchindi;
import com.jalsavex.asadullah.amradiohd.Band1.bbcurdu;
import com.jalsavex.asadullah.amradiohd.Band1.bbcworldservice;
import com.jalsavex.asadullah.amradiohd.Band1.coasttocoastam;
import com.jalsavex.asadullah.amradiohd.Band1.dwiz;
import com.jalsavex.asadullah.amradiohd.Band1.dxifradio;
import com.jalsavex.asadullah.amradiohd.Band1.dxks1080am;
import com.jalsavex.asadullah.amradiohd.Band1.dyhp612;
import com.jalsavex.asadullah.amradiohd.Band1.dzas702am;
import com.jalsavex.asadullah.amradiohd.Band1.dzrjradio;
import com.jalsavex.asadullah.amradiohd.Band1.grandstand;
import com.jalsavex.asadullah.amradiohd.Band1.kfrc680;
import com.jalsavex.asadullah.amradiohd.Band1.manxradio;
import com.jalsavex.asadullah.amradiohd.Band1.mojoradiotalk;
import com.jalsavex.asadullah.amradiohd.Band1.newstalk882;
import com.jalsavex.asadullah.amradiohd.Band1.pakfilmi;
import com.jalsavex.asadullah.amradiohd.Band1.pakradio;
import com.jalsavex.asadullah.amradiohd.Band1.pkbhwpr;
import com.jalsavex.asadullah.amradiohd.Band1.pkmultan;
import com.jalsavex.asadullah.amradiohd.Band1.radioasia1476;
import com.jalsavex.asadullah.amradiohd.Band1.radioisbpk;
import com.jalsavex.asadullah.amradiohd.Band1.radiokashmir990;
import com.jalsavex.asadullah.amradiohd.Band1.radiokush;
import com.jalsavex.asadullah.amradiohd.Band1.radiolahoremw;
import com.jalsavex.asadullah.amradiohd.Band1.radiopeshawar;
import com.jalsavex.asadullah.amradiohd.Band1.radiopkhyderabad;
import com.jalsavex.asadullah.amradiohd.Band1.radioquran;
import com.jalsavex.asadullah.amradiohd.Band1.radiosrinagar;
import com.jalsavex.asadullah.amradiohd.Band1.radiotehran;
import com.jalsavex.asadullah.amradiohd.Band1.slbchindi;
import com.jalsavex.asadullah.amradiohd.Band1.vividhbharti;
import com.jalsavex.asadullah.amradiohd.Band1.voaurdu;
import com.jalsavex.asadullah.amradiohd.Band1.wjr760am;
import com.jalsavex.asadullah.amradiohd.Band1.wtmj620am;
import com.jalsavex.asadullah.amradiohd.Sports.Sports;

/**
 * The launcher and the AM band's station list. Each button opens one screen, as in Band2FM; the
 * last three open the FM band, Sports and the FAQ.
 */
public class MainActivity extends AppCompatActivity {

    /** A click listener that opens the given screen. */
    private View.OnClickListener opens(final Class<?> screen) {
        // A new listener object is made for each button. Each one holds only the class it was
        // given, so one helper serves every row.
        return new View.OnClickListener() {
            public void onClick(View v)
            {
                // An explicit Intent with no extras or flags, so the target screen learns nothing
                // but that it was opened. A class missing from the manifest makes startActivity
                // throw ActivityNotFoundException.
                Intent intent = new Intent(MainActivity.this, screen);
                // This activity stays below the opened screen in the task. A station screen that
                // simply finishes, such as espn_sportsradio on back, therefore lands here again.
                startActivity(intent);

            }};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass onCreate to run first; leaving it out throws
        // SuperNotCalledException.
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below. Before it, those calls return
        // null and the chained setOnClickListener throws NullPointerException.
        setContentView(R.layout.activity_main);

        // Each id must exist in activity_main, or findViewById returns null and onCreate crashes
        // on this chain. The rows are independent, so their order does not matter, and adding a
        // station takes one import and one row.
        findViewById(R.id.abc774).setOnClickListener(opens(abc774.class));
        findViewById(R.id.bbcworldservice).setOnClickListener(opens(bbcworldservice.class));
        findViewById(R.id.grandstand).setOnClickListener(opens(grandstand.class));
        findViewById(R.id.dyhp612).setOnClickListener(opens(dyhp612.class));
        findViewById(R.id.wtmj620am).setOnClickListener(opens(wtmj620am.class));
        findViewById(R.id.dxks1080am).setOnClickListener(opens(dxks1080am.class));
        findViewById(R.id.coasttocoastam).setOnClickListener(opens(coasttocoastam.class));
        findViewById(R.id.kfrc680).setOnClickListener(opens(kfrc680.class));
        findViewById(R.id.manxradio).setOnClickListener(opens(manxradio.class));
        findViewById(R.id.wjr760am).setOnClickListener(opens(wjr760am.class));
        findViewById(R.id.radiotehran).setOnClickListener(opens(radiotehran.class));
        findViewById(R.id.radiokush).setOnClickListener(opens(radiokush.class));
        findViewById(R.id.mojoradiotalk).setOnClickListener(opens(mojoradiotalk.class));
        findViewById(R.id.radioasia1476).setOnClickListener(opens(radioasia1476.class));
        findViewById(R.id.bbchausa).setOnClickListener(opens(bbchausa.class));
        findViewById(R.id.dzas702am).setOnClickListener(opens(dzas702am.class));
        findViewById(R.id.radioquran).setOnClickListener(opens(radioquran.class));
        findViewById(R.id.pakradio).setOnClickListener(opens(pakradio.class));
        findViewById(R.id.pkmultan).setOnClickListener(opens(pkmultan.class));
        findViewById(R.id.radiolahoremw).setOnClickListener(opens(radiolahoremw.class));
        findViewById(R.id.voaurdu).setOnClickListener(opens(voaurdu.class));
        findViewById(R.id.bbcurdu).setOnClickListener(opens(bbcurdu.class));
        findViewById(R.id.radioisbpk).setOnClickListener(opens(radioisbpk.class));
        findViewById(R.id.vividhbharti).setOnClickListener(opens(vividhbharti.class));
        findViewById(R.id.airurduindia).setOnClickListener(opens(airurduindia.class));
        findViewById(R.id.airpunjabi).setOnClickListener(opens(airpunjabi.class));
        findViewById(R.id.airtamil).setOnClickListener(opens(airtamil.class));
        findViewById(R.id.airsuratgarh).setOnClickListener(opens(airsuratgarh.class));
        findViewById(R.id.radiopeshawar).setOnClickListener(opens(radiopeshawar.class));
        findViewById(R.id.radiopkhyderabad).setOnClickListener(opens(radiopkhyderabad.class));
        findViewById(R.id.pakfilmi).setOnClickListener(opens(pakfilmi.class));
        findViewById(R.id.radiokashmir990).setOnClickListener(opens(radiokashmir990.class));
        findViewById(R.id.radiosrinagar).setOnClickListener(opens(radiosrinagar.class));
        findViewById(R.id.pkbhwpr).setOnClickListener(opens(pkbhwpr.class));
        findViewById(R.id.bbchindi).setOnClickListener(opens(bbchindi.class));
        findViewById(R.id.slbchindi).setOnClickListener(opens(slbchindi.class));
        findViewById(R.id.dwiz).setOnClickListener(opens(dwiz.class));
        findViewById(R.id.dzrjradio).setOnClickListener(opens(dzrjradio.class));
        findViewById(R.id.dxifradio).setOnClickListener(opens(dxifradio.class));
        findViewById(R.id.newstalk882).setOnClickListener(opens(newstalk882.class));
        // Band2FM and FAQ need no import, so they are in this package. These three rows use the
        // same opens helper as the station rows and behave the same way.
        findViewById(R.id.fmband).setOnClickListener(opens(Band2FM.class));
        findViewById(R.id.sports).setOnClickListener(opens(Sports.class));
        findViewById(R.id.faq).setOnClickListener(opens(FAQ.class));
    }
}
