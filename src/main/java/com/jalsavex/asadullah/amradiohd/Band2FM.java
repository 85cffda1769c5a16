/*
 * Presents the FM station list: onCreate starts NotificationService with the play action, wires
 * each of the twenty-six buttons to open its own station activity, and registers a NetworkReceiver
 * for connectivity changes. Each connectivity broadcast calls checkNetwork, which writes or clears
 * a prompt in the networkStatus TextView and remembers the last result in the connected flag, so
 * the text is cleared only when the state turns to connected. The options menu switches band,
 * opens web pages, shares the app or shuts everything down. onDestroy unregisters the receiver
 * that onCreate registered, so the two calls must stay paired.
 */
package com.jalsavex.asadullah.amradiohd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalsavex.asadullah.amradiohd.Band2.apnakarachifm;
import com.jalsavex.asadullah.amradiohd.Band2.bangladeshbetarfm;
import com.jalsavex.asadullah.amradiohd.Band2.bigfm;
import com.jalsavex.asadullah.amradiohd.Band2.dhanakfm94;
import com.jalsavex.asadullah.amradiohd.Band2.dostifmcri;
import com.jalsavex.asadullah.amradiohd.Band2.fm100;
import com.jalsavex.asadullah.amradiohd.Band2.fm101bahawalpur;
import com.jalsavex.asadullah.amradiohd.Band2.fm93fsd;
import com.jalsavex.asadullah.amradiohd.Band2.fmgold;
import com.jalsavex.asadullah.amradiohd.Band2.fmjpoppowerplay;
import com.jalsavex.asadullah.amradiohd.Band2.fmkishiwadajpn79;
import com.jalsavex.asadullah.amradiohd.Band2.fmmianwali;
import com.jalsavex.asadullah.amradiohd.Band2.fmradiododgeville;
import com.jalsavex.asadullah.amradiohd.Band2.fmradioishq;
import com.jalsavex.asadullah.amradiohd.Band2.fmrainbow;
import com.jalsavex.asadullah.amradiohd.Band2.fmsibc;
import com.jalsavex.asadullah.amradiohd.Band2.hotfmkhi;
import com.jalsavex.asadullah.amradiohd.Band2.humfm;
import com.jalsavex.asadullah.amradiohd.Band2.kexpfm;
import com.jalsavex.asadullah.amradiohd.Band2.mastfm103;
import com.jalsavex.asadullah.amradiohd.Band2.meethimirchi;
import com.jalsavex.asadullah.amradiohd.Band2.pespk_fm;
import com.jalsavex.asadullah.amradiohd.Band2.radiocityhindifm;
import com.jalsavex.asadullah.amradiohd.Band2.radioglobofm;
import com.jalsavex.asadullah.amradiohd.Band2.thevoicefm;
import com.jalsavex.asadullah.amradiohd.Band2.ujalafm;

public class Band2FM extends AppCompatActivity {
    /**
     * One public field per station button; each is filled by findViewById in onCreate, which
     * attaches its click listener right away.
     */
    public Button bigFmButton,apnaKarachiFmButton,lahoreFmButton,radioMirchiButton,cityFmHindiButton,kexpFmButton
            ,globoFmButton,ujalaFmButton,hotFmKhiButton,mianwaliFmButton,fmRainbowButton,voiceFmButton,fmPeshawarButton
            ,humFmButton,cityLoveButton,fmBahawalpurButton,goldFmButton,mastFm103Button,dhanakFmButton,dostiFmCriButton,
            fm93FsdButton,fmSibcButton,fmDodgevilleButton,fmJpnKishiwadaButton,jpopButton,bbetarFmButton;

    /**
     * Holds the prompt that checkNetwork writes; it is looked up at the end of onCreate, after the
     * receiver is registered.
     */
    private TextView networkStatusText;
    /**
     * Kept so that onDestroy can unregister the same instance that onCreate registered.
     */
    private NetworkReceiver networkReceiver;



    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state. It returns false otherwise, including when the manager or its list is null. Its view
     * updates follow the connected flag. Starting disconnected, a CONNECTED network clears the
     * prompt and sets the flag, and later connected calls leave the text alone. A call with no
     * connected network writes the prompt again and resets the flag.
     */
    private boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Every network the device knows about is checked, not just the active one, so any
            // single connected network is enough.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Only the change from disconnected to connected touches the view, so
                        // repeated broadcasts while online do not rewrite it.
                        if (!connected) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusText.setText(""); // remove text
                            connected = true;
                        }
                        return true;
                    }
                }
            }
        }
        // Reached when the manager is missing, the array is null or empty, or no entry is
        // CONNECTED; the prompt is written on every such call, not only on a change.
        Log.v("CheckNetworkStatus",
                "Please connect to Internet to enjoy you favourite Radio Station");

        // Write some text if not connected
        networkStatusText.setText("Please connect to Internet to enjoy AM Radio HD");
        connected = false;
        return false;
    }

    /**
     * Last result of checkNetwork; it starts false so that the first connected check clears the
     * prompt.
     */
    private boolean connected = false;

    /**
     * Back finishes this screen and then System.exit(0) ends the whole process instead of leaving
     * it running in the background.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
        System.exit(0);
    }

    /**
     * Sends the play action to NotificationService, whose onStartCommand then shows the foreground
     * notification. Because onCreate calls this, every re-creation of the screen, such as a
     * rotation, sends it again and the notification is rebuilt under the same id.
     */
    private void startPlaybackService() {
        Intent intent = new Intent(this, NotificationService.class);
        intent.setAction(AppConstants.playAction);
        startService(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or each lookup would return null
        // and the listener calls would fail.
        setContentView(R.layout.activity_band2_fm);
        startPlaybackService();
        // Each block below follows one pattern: find the button by its layout id, then on click
        // start a Band2 station activity on top of this one. This screen is not finished, so it
        // stays on the back stack beneath the station. Here the bbetarfm id opens
        // bangladeshbetarfm.
        bbetarFmButton = (Button)findViewById(R.id.bbetarfm);
        bbetarFmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, bangladeshbetarfm.class);
                startActivity(intent);

            }});

        fm93FsdButton = (Button)findViewById(R.id.fm93fsd);
        fm93FsdButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, fm93fsd.class);
                startActivity(intent);

            }});

        bigFmButton = (Button)findViewById(R.id.bigfm);
        bigFmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, bigfm.class);
                startActivity(intent);

            }});
        // the end big fm

        apnaKarachiFmButton = (Button)findViewById(R.id.apnakarachifm);
        apnaKarachiFmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, apnakarachifm.class);
                startActivity(intent);

            }});
        // the apna karachi fm
        cityFmHindiButton = (Button)findViewById(R.id.cityfmhindi);
        cityFmHindiButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, radiocityhindifm.class);
                startActivity(intent);

            }});
        // the end city fm
        radioMirchiButton = (Button)findViewById(R.id.radiomirchi);
        // The radiomirchi id opens meethimirchi; ids, field names and class names do not always
        // match, so check all three when editing.
        radioMirchiButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, meethimirchi.class);
                startActivity(intent);

            }});

        // the end mirchi fm
        lahoreFmButton = (Button)findViewById(R.id.lahorefm);
        // The lahorefm id opens the fm100 activity.
        lahoreFmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, fm100.class);
                startActivity(intent);

            }});

        // the end lahore fm
        kexpFmButton = (Button)findViewById(R.id.kexpfm);
        kexpFmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, kexpfm.class);
                startActivity(intent);

            }});
        // the end kexp fm
        globoFmButton = (Button)findViewById(R.id.globofm);
        globoFmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, radioglobofm.class);
                startActivity(intent);

            }});
        // the end globo fm
        ujalaFmButton = (Button)findViewById(R.id.ujalafm);
        ujalaFmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, ujalafm.class);
                startActivity(intent);

            }});
        // the end ujala fm
        hotFmKhiButton = (Button)findViewById(R.id.hotfmkhi);
        hotFmKhiButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, hotfmkhi.class);
                startActivity(intent);

            }});
        // the end hot fm khi
        mianwaliFmButton = (Button)findViewById(R.id.mianlwalifm);
        // The lookup uses the id mianlwalifm exactly as spelled, so a rename in the layout must
        // keep both in step.
        mianwaliFmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, fmmianwali.class);
                startActivity(intent);

            }});
        // the end mianwali fm
        fmRainbowButton = (Button)findViewById(R.id.fmrainbow);
        fmRainbowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, fmrainbow.class);
                startActivity(intent);

            }});
        // the end fmrainbow
        voiceFmButton = (Button)findViewById(R.id.voicefm);
        voiceFmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, thevoicefm.class);
                startActivity(intent);

            }});
        // the end the voice fm
        fmPeshawarButton = (Button)findViewById(R.id.fmpeshpk);
        // The fmpeshpk id opens pespk_fm.
        fmPeshawarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, pespk_fm.class);
                startActivity(intent);

            }});
        // the end fm peshawar
        humFmButton = (Button)findViewById(R.id.hum_ffm);
        humFmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, humfm.class);
                startActivity(intent);

            }});

        // the end  hum
        cityLoveButton = (Button)findViewById(R.id.citylove);
        // The citylove id opens fmradioishq.
        cityLoveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, fmradioishq.class);
                startActivity(intent);

            }});

        // the end citylove
        fmBahawalpurButton = (Button)findViewById(R.id.fmbhwlpr);
        // The fmbhwlpr id opens fm101bahawalpur.
        fmBahawalpurButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, fm101bahawalpur.class);
                startActivity(intent);

            }});

        // the end bahawalpur fm
        goldFmButton = (Button)findViewById(R.id.gold);
        // The gold id opens fmgold.
        goldFmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, fmgold.class);
                startActivity(intent);

            }});

        // the end gold
        mastFm103Button = (Button)findViewById(R.id.mastfm103);
        mastFm103Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, mastfm103.class);
                startActivity(intent);

            }});

        // the end mastfm 103
        dhanakFmButton = (Button)findViewById(R.id.dhanakfm);
        // The dhanakfm id opens dhanakfm94.
        dhanakFmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, dhanakfm94.class);
                startActivity(intent);

            }});

        // the end dhanak fm 94
        dostiFmCriButton = (Button)findViewById(R.id.dostifmcri);
        dostiFmCriButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, dostifmcri.class);
                startActivity(intent);

            }});

        // the end dosti fm
        fmSibcButton = (Button)findViewById(R.id.FMSIBC);
        fmSibcButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, fmsibc.class);
                startActivity(intent);

            }});


        // the end fm sibc
        fmDodgevilleButton = (Button)findViewById(R.id.FMrdodgeville);
        fmDodgevilleButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, fmradiododgeville.class);
                startActivity(intent);

            }});


        // the end fm dodgeville
        fmJpnKishiwadaButton = (Button)findViewById(R.id.fmjpnkishiwada);
        // The fmjpnkishiwada id opens fmkishiwadajpn79.
        fmJpnKishiwadaButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, fmkishiwadajpn79.class);
                startActivity(intent);

            }});

        // the end fm kishiwada jpn
        jpopButton = (Button)findViewById(R.id.JPOP);
        // The JPOP id opens fmjpoppowerplay.
        jpopButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                Intent intent = new Intent(Band2FM.this, fmjpoppowerplay.class);
                startActivity(intent);

            }});

        // the end jpop fm





        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the current state is delivered right after
        // registration. Its onReceive runs on the main thread after onCreate returns, so
        // networkStatusText, which is looked up two lines later, is already set when checkNetwork
        // first uses it.
        networkReceiver = new NetworkReceiver();
        // Register and listening for changing network status
        registerReceiver(networkReceiver, intentFilter);

        // Get reference to TextView
        networkStatusText = (TextView) findViewById(R.id.networkStatus);
    }



  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
      // Inflates the band2main menu; returning true lets it be shown.
      getMenuInflater().inflate(R.menu.band2main, menu);
      return true;
  }
  /**
   * Removes the receiver and leaves the process running: back and switch off end the app
   * themselves, while a rotation or the band button destroys this screen with the app going on.
   */
  @Override
  public void onDestroy() {

      // Logs under the same tag as the network checks, so teardown shows up in the same log
      // stream.
      Log.v("CheckNetworkStatus", "onDestory");
      super.onDestroy();
      // Unregistering must match the registration in onCreate; otherwise the system reports a
      // leaked receiver when the activity goes away.
      unregisterReceiver(networkReceiver);


  }
  /**
   * Handles the band2main items. Only share returns true; every other branch breaks out and
   * returns false, as does an unknown id.
   */
  public boolean onOptionsItemSelected(MenuItem item)
  {
      Uri uri;
      Intent it;
       switch (item.getItemId())
       {
           case R.id.bandbutton:
               // finish() only marks this screen as finishing, so startActivity still launches
               // MainActivity. This screen is destroyed afterwards, which runs onDestroy and
               // unregisters the receiver.
               Intent intent = new Intent(this, MainActivity.class);
               finish();
               startActivity(intent);
               break;
           // The three link items each open a web page through ACTION_VIEW, and the system picks
           // the app that handles it.
           case R.id.moreapps:
               uri=Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=en_US&gl=US");
               startActivity(new Intent(Intent.ACTION_VIEW,uri));
               break;
           case R.id.requestastation:
               uri=Uri.parse("http://www.radioapp.example/contact/");
               startActivity(new Intent(Intent.ACTION_VIEW,uri));
               break;
           case R.id.privacypolicy:
               uri=Uri.parse("http://radioapp.example/privacy-policy/");
               startActivity(new Intent(Intent.ACTION_VIEW,uri));
               break;
           case R.id.share:
               it=new Intent(Intent.ACTION_SEND);
               it.setType("text/plain");
               // The shared body is a fixed sentence plus a market link built from this app's
               // package name, appended after "details?id=".
               String text="The best Radio app you must have"+" "+"http://market.android.com/details?id="+getPackageName();
               it.putExtra(Intent.EXTRA_SUBJECT,"AM Radio HD");
               it.putExtra(Intent.EXTRA_TEXT,text);
               // The chooser offers any app that accepts text/plain.
               startActivity(Intent.createChooser(it,"Share with"));
               return true;
           case R.id.switchoff:
               // Switch off asks NotificationService to stop, then sends the task to the back,
               // finishes this screen and ends the process with System.exit(0).
               stopService(new Intent(Band2FM.this,NotificationService.class));
               moveTaskToBack(true);
               finish();
               System.exit(0);
               break;
       }
       return false;

  }


    /**
     * An inner, non-static class, so it can call the enclosing activity's checkNetwork and reach
     * its TextView; each broadcast re-runs the check.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.v("CheckNetworkStatus",
                    "Receieved notification about network status");
            checkNetwork(context);
        }
    }




}
