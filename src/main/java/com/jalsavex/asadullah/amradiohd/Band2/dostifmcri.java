package com.jalsavex.asadullah.amradiohd.Band2;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jalsavex.asadullah.amradiohd.Band2FM;
import com.jalsavex.asadullah.amradiohd.BannerAdFragment;
import com.jalsavex.asadullah.amradiohd.MainActivity;
import com.jalsavex.asadullah.amradiohd.NativeAdFragment;
import com.jalsavex.asadullah.amradiohd.NotificationService;
import com.jalsavex.asadullah.amradiohd.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import d.a.b.a.e_2;
import d.a.b.a.f0.p;
import d.a.b.a.h0.f_2;
import d.a.b.a.i0.d_2;
import d.a.b.a.i0.g;
import d.a.b.a.i0.l;
import d.a.b.a.n;
import d.a.b.a.r;
import d.a.b.a.s;
import d.a.b.a.w;
import d.a.b.a.x;
import d.a.b.a.y;

/**
 * One station screen. It plays the stream whose address comes from R.string.dostfmcri. Its
 * previous and next buttons step to dhanakfm94 and fm93fsd, and each finishes this screen.
 */
public class dostifmcri extends AppCompatActivity implements s.a{
    private ProgressDialog progressDialog;
    private x player;
    private d.a.b.a.h0.h adaptiveTrackSelectionFactory;
    InterstitialAd interstitialAd;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private ImageButton instantOffButton;
    private ImageButton stopButton;
    private Button previousButton;
    private n trackSelector;
    private f_2.a dataSourceFactory;
    private d.a.b.a.f0.h mediaSource;
    private g.a httpDataSourceFactory;
    private Handler handler;
    private d.a.b.a.c0.h bandwidthMeter;
    private d_2 allocator;
    private w renderersFactory;
    private Button nextButton;
    private boolean networkStatusCleared = false;
    private TextView networkStatusText;

    private NetworkStateReceiver networkStateReceiver;
    private TelephonyManager telephonyManager;

    private PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only the ringing and off-hook states are handled. Idle makes no call, so nothing
            // here undoes the e(false) call. The icon is reset to play to match.
            if(state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) //Incoming call: Pause music
            {
                player.e(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Every connectivity broadcast reruns the check. It is registered in onCreate and unregistered
     * in onDestroy, so it only fires while this screen exists.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus","Receieved notification about network status");
            checkNetworkStatus(context);

        }


    }

    private void stopNotificationService() {
        Intent i = new Intent(this, NotificationService.class);
        stopService(i);

    }

    /**
     * Returns true at the first network of any type in state CONNECTED. A null manager, a null or
     * empty array, or no connected entry all take the failure path. That path prompts the user,
     * stops the player and finishes this screen.
     */
    private boolean checkNetworkStatus(Context context) {
        // Get the Connectivity Manager
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Get Network Info from the Connectivity Manager
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            // Check for the network connectivity. If device is connected to network
            // return TRUE, else return FALSE
            if(info !=null)
            {
                for (int i=0; i<info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        // The text is cleared once per connected spell rather than on every
                        // broadcast. The flag is reset on the failure path below.
                        if(!networkStatusCleared)
                        {
                            Log.v("CheckNetworkStatus","");
                            networkStatusText.setText("");
                            networkStatusCleared = true;
                        }
                        return true;

                    }
                }
            }
        }

        Log.v("CheckNetworkStatus","connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        // The leading newline shifts the message one line down in the text view.
        networkStatusText.setText("\nPlease connect to Internet to get tuned with Dosti FM");
        player.stop();
        Intent intent = new Intent(getApplicationContext(),Band2FM.class);
        finish();
        networkStatusCleared = false;
        player.a();

        return false;
    }

    /**
     * Each call builds a fresh request. It runs from onCreate and again whenever the ad listener's
     * y() callback fires.
     */
    private void requestAd() {
        AdRequest adRequest = (new AdRequest.Builder()).d();
        interstitialAd.c(adRequest);
    }

    /**
     * A dialog that was never created or is already hidden is left alone.
     */
    public void dismissBufferingDialog() {
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Displays the buffering dialog, creating it on first use.
     */
    public void showBufferingDialog() {
        // Only the first buffering event creates the dialog and schedules its timer. Later calls
        // reshow the same dialog.
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // Back cancels the dialog; touching outside it does not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));

                }
            };
            Handler pdCanceller = new Handler();
            // 80000 ms is 80 seconds from the first buffering event. The text swap then happens
            // once, whether the dialog is showing or not, and is never scheduled again.
            pdCanceller.postDelayed(runnable, 80000 );
        }
        progressDialog.show();
    }

    /**
     * States other than 2, 3 and 4 fall through the switch untouched.
     */
    @Override
    public void f(boolean playWhenReady, int playbackState) {
        // 2 = buffering, 3 = ready, 4 = ended
        switch (playbackState) {
            case 2:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case 4:
                Log.i("EventListenerState", "Playback ended!");
                player.e(false);
                break;
            case 3:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // The interstitial appears only when b() returns true. Otherwise a log line is
                // written, and the next ready state checks again.
                if (interstitialAd.b()) {
                    interstitialAd.i();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                break;
        }
    }

    /**
     * This and the following callbacks exist to satisfy s.a and have empty bodies, except m.
     */
    @Override
    public void b(p trackGroups, d.a.b.a.h0.g trackSelections) {

    }

    @Override
    public void e(boolean isLoading) {



    }

    @Override
    public void c(int repeatMode) {

    }

    @Override
    public void o() {

    }

    @Override
    public void m(e_2 error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(dostifmcri.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void n(r positionInfo) {

    }

    @Override
    public void d(y timeline, Object manifest) {

    }

    /**
     * Back stops the player and finishes this screen; no other activity is started.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(),Band2FM.class);
        player.stop();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        NativeAdFragment fragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        fm.replace(R.id.bannerad_view_container, fragment);
        fm.replace(R.id.ad_container, bannerAdFragment);
        fm.commit();
        setContentView(R.layout.dostifmcri);

        String url = getResources().getString(R.string.dostfmcri);
        MobileAds.d(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().d();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.f("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        interstitialAd.d(new AdListener() {

            @Override
            public void y() {
                requestAd();
            }
        });
        requestAd();


        // Both listeners deliver on the main thread only after onCreate returns. So
        // networkStatusText, playButton and player, assigned further down, are ready before any
        // callback.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStateReceiver = new NetworkStateReceiver();
        registerReceiver(networkStateReceiver, filter);
        networkStatusText = (TextView)findViewById(R.id.networkStatus);
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


        nextButton = (Button) findViewById(R.id.nextbtn);

        nextButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              Intent nextPageIntent = new Intent(dostifmcri.this, fm93fsd.class);
                                              startActivity(nextPageIntent);
                                              // Finishing here keeps stepping between stations
                                              // from stacking screens on the back stack.
                                              dostifmcri.this.finish();
                                          }
                                      }

        );
        previousButton = (Button) findViewById(R.id.previoustbtn);

        previousButton.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  Intent previousPage = new Intent(dostifmcri.this, dhanakfm94.class);
                                                  startActivity(previousPage);
                                                  dostifmcri.this.finish();
                                              }
                                          }

        );
        instantOffButton = (ImageButton) findViewById(R.id.instantoff);

        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service is stopped first because System.exit(0) ends the process and nothing
                // after it runs.
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });

        renderersFactory = new d.a.b.a.d_2(getApplicationContext());

        // Create the player

        allocator = new l();
        // This cast is valid only while allocator is created as an l just above.
        dataSourceFactory = new d.a.b.a.h0.a.a_2((l) allocator);
        adaptiveTrackSelectionFactory = new d.a.b.a.h0.c_2(dataSourceFactory);
        trackSelector = new d.a.b.a.c_2();
        // The cast needs trackSelector to stay the d.a.b.a.c_2 built on the line above.
        player = d.a.b.a.g.a(renderersFactory, adaptiveTrackSelectionFactory, (d.a.b.a.c_2) trackSelector);
        player.f(this);



        httpDataSourceFactory = new d.a.b.a.i0.n(getApplicationContext(), "AM Radio HD");
        bandwidthMeter = new d.a.b.a.c0.c_2();
        handler = new Handler();
        // This is the MediaSource representing the media to be played.
        mediaSource = new d.a.b.a.f0.f_2(Uri.parse(url),
                httpDataSourceFactory, bandwidthMeter, handler, null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        stopButton = (ImageButton) findViewById(R.id.Stopbtn);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap gives the player the single mediaSource built in onCreate. It then
                // swaps in a new listener, so this runs once per screen instance.
                player.d(mediaSource);
                player.e(true);
                pausedByCall = false;

                playButton.setImageResource(R.drawable.stop);
                // Any further tap restarts the activity without animation, or resumes after a call
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall)
                        {
                            pausedByCall = false;
                            player.e(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        if(player != null)
                        {
                            playButton.setImageResource(R.drawable.stop);
                            // Later taps finish and restart this screen with the same intent, and
                            // the fresh instance gets the first-tap listener again. Zero
                            // transitions on both sides hide the exit and enter animations.
                            Intent intent = getIntent();
                            finish();
                            overridePendingTransition(0 , 0);
                            startActivity(intent);
                            overridePendingTransition(0 , 0);
                        }
                    }
                });

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band2, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        Log.v("CheckNetworkStatus","onDestory");
        dismissBufferingDialog();
        // The receiver and phone listener are removed within this same main-thread call, so no
        // later callback reaches the released player.
        player.e(false);
        player.stop();
        player.a();
        super.onDestroy();

        unregisterReceiver(networkStateReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cases that break end at return false and count as not consumed. Share and
        // requestastation return true.
        switch (item.getItemId()) {
            case R.id.bandbutton:

                // This screen finishes before MainActivity starts.
                Intent band0intent = new Intent(this, MainActivity.class);
                finish();
                startActivity(band0intent);
                break;

            case R.id.moreapps:
                Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en_US&gl=US");
                Intent moreapps = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(moreapps);

                break;
            case R.id.share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // getPackageName() makes the link name this app's own listing.
                String shareBody = "The best Radio app you must have "+"http://market.android.com/details?id=" + getPackageName();
                share.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "Share with"));
                return true;
            case R.id.requestastation:
                Uri uri2 = Uri.parse("http://www.radioapp.example/contact/");
                Intent website = new Intent(Intent.ACTION_VIEW, uri2);
                startActivity(website);
                return true;
            case R.id.privacypolicy:
                Uri uri3 = Uri.parse("http://radioapp.example/privacy-policy/");
                Intent website2 = new Intent(Intent.ACTION_VIEW, uri3);
                startActivity(website2);
                break;
        }


        return false;
    }

}
