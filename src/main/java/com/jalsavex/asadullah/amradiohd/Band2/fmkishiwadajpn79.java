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
 * Station screen between fmradiododgeville (previous) and fmjpoppowerplay (next). Each move
 * finishes this screen, so only its onDestroy tears down this player. The s.a callbacks it has no
 * use for have empty bodies.
 */
public class fmkishiwadajpn79 extends AppCompatActivity implements s.a{
    private x player;
    private n loadControl;
    private w renderersFactory;
    private d_2 bandwidthMeter;
    private f_2.a trackSelectionFactory;
    private d.a.b.a.h0.h trackSelector;
    private d.a.b.a.f0.h mediaSource;
    private g.a httpDataSourceFactory;
    private d.a.b.a.c0.h allocator;
    private Handler handler;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * False until a broadcast first finds a connected network. It is reset to false only where the
     * screen gives up on the network.
     */
    private boolean isConnected = false;
    private Button nextButton;
    private Button previousButton;
    private TextView networkStatusView;
    private ProgressDialog progressDialog;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private ImageButton powerOffButton;
    InterstitialAd interstitialAd;
    /**
     * Ringing and off-hook both set the play image. With no idle case, playback stays as it is
     * after the call ends.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {

                case TelephonyManager.CALL_STATE_RINGING:
                    // pause radio
                    player.e(false);
                    playButton.setImageResource(R.drawable.play);
                    pausedByCall = true;

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // pause radio
                    player.e(false);
                    playButton.setImageResource(R.drawable.play);
                    pausedByCall = true;
                    break;
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };
    private TelephonyManager telephonyManager;

    private void stopNotificationService() {
        Intent stopintent = new Intent(this, NotificationService.class);
        this.stopService(stopintent);
    }


    /**
     * Any single network in state CONNECTED is enough to return true. A null manager, a null array
     * or an empty array lead to the no-network path. That path shows a toast and a message, stops
     * the player and finishes the screen.
     */
    private boolean checkNetworkStatus(Context context) {

        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connect != null) {
            NetworkInfo[] networkInfo = connect.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Cleared only when moving from disconnected to connected, so repeated
                        // broadcasts leave the text alone.
                        if (!isConnected) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            isConnected = true;
                        }
                        return true;
                    }

                }
            }
        }
        Log.v("CheckNetworkStatus", "connect to internet");
        android.widget.Toast.makeText(this,
                "Please Connect to the Internet to Enjoy Radio",
                android.widget.Toast.LENGTH_SHORT).show();

        networkStatusView.setText("\nPlease connect to Internet to get tuned with FM Kishiwada");

        // The screen does not wait for the network to return; it closes here.
        player.stop();

        Intent intent = new Intent(getApplicationContext(), Band2FM.class);

        finish();
        isConnected = false;
        player.a();

        return false;
    }


    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().d();
        interstitialAd.c(adRequest);
    }


    /**
     * No effect when the dialog was never built or is already hidden.
     */
    public void hideBufferingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /*
     * will display the progress dialog while the channel loads
     */
    public void showBufferingDialog() {
        // Built once and reused, so the 80000 ms runnable is posted only the first time. After
        // eighty seconds it replaces the title and message with the dismiss strings, whether or
        // not buffering is still going on. The back key can cancel the dialog; a touch outside
        // cannot.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }


            };
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        progressDialog.show();

    }

    @Override
    public void f(boolean playWhenReady, int playbackState) {

        // States other than 2, 3 and 4 fall through with no action.
        switch (playbackState) {
            case 2:
                // Buffering: buffer must be filled. Begin playing when ready
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();

                break;
            case 4:
                // Ended: stop playback
                Log.i("EventListenerState", "Playback ended!");
                player.e(false);
                break;
            case 3:
                // Ready: begin or resume playing
                Log.i("EventListenerState", "Playback State Ready!");
                hideBufferingDialog();


                // Reached on every state 3, including after a rebuffer, so a loaded interstitial
                // is not limited to the first start. If none is loaded, nothing shows, and the
                // listener from onCreate requests another.
                if (interstitialAd.b()) {
                    interstitialAd.i();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
        }
    }

    /**
     * Does not call super.onBackPressed. finish alone leads to onDestroy and the player teardown.
     */
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Band2FM.class);
        player.stop();
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        FragmentTransaction firstFragment = getSupportFragmentManager().beginTransaction();

        // Add the ad fragments to their containers
        NativeAdFragment nativeAdFragmentInstance = new NativeAdFragment();
        BannerAdFragment bannerInstance = new BannerAdFragment();
        firstFragment.replace(R.id.bannerad_view_container, nativeAdFragmentInstance);
        firstFragment.replace(R.id.ad_container, bannerInstance);
        firstFragment.commit();
        setContentView(R.layout.activity_fmkishiwadajpn79);

        String radiourl = getResources().getString(R.string.fmkishiwadajpn79);

//      interstitial


        MobileAds.d(getApplicationContext(),
                "ca-app-pub-0000000000000000~0000000000");  // AdMob APP ID


        //generate Ad request
        AdRequest adRequest = new AdRequest.Builder().d();


        interstitialAd = new InterstitialAd(this);
        interstitialAd.f("ca-app-pub-0000000000000000/0000000000");

        interstitialAd.d(new AdListener() {
            @Override
            public void y() {
                // Load the next interstitial.
                loadInterstitialAd();
            }

        });
        // Load the interstitial ad.
        loadInterstitialAd();

        // Register BroadcastReceiver to track network connection changes.
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        // Must stay paired with unregisterReceiver in onDestroy. Each broadcast runs
        // checkNetworkStatus, which can finish this screen.
        registerReceiver(connectivityReceiver, filter);

        networkStatusView = (TextView) findViewById(R.id.networkStatus);


        // Telephony Manager Intance for Call Listener
        telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Undone with LISTEN_NONE in onDestroy so that the listener stops once the screen is gone.
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);

        /*
         *
         * Next Button
         * This button will take the user to next screen
         */
        nextButton = findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent nextintent = new Intent(fmkishiwadajpn79.this,
                        fmjpoppowerplay.class);
                startActivity(nextintent);
                finish();
            }
        });

        /*
         * Previous Button
         * Will take user to previous Activity
         *
         */
        previousButton = findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent previousintent = new Intent(fmkishiwadajpn79.this,
                        fmradiododgeville.class);
                startActivity(previousintent);
                finish();
            }
        });


        /*
         * Power Off Button
         * When this button is pressed the main activity will be closed from
         * background.
         */

        powerOffButton = (ImageButton) findViewById(R.id.instantoff);
        // The notification service is stopped before System.exit(0), which ends the process right
        // after finish.
        powerOffButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }

        });
//       1. Creating Player


        renderersFactory = new d.a.b.a.d_2(getApplicationContext());


        bandwidthMeter = new l();
        // The cast relies on bandwidthMeter holding an l, as set just above. The loadControl cast
        // below relies on the same.
        trackSelectionFactory = new d.a.b.a.h0.a.a_2((l) this.bandwidthMeter);
        trackSelector = new d.a.b.a.h0.c_2(this.trackSelectionFactory);
        loadControl = new d.a.b.a.c_2();
        player = d.a.b.a.g.a(renderersFactory, trackSelector, (d.a.b.a.c_2) loadControl);
        player.f(this);
        httpDataSourceFactory = new d.a.b.a.i0.n(getApplicationContext(), "AM Radio HD");

        allocator = new d.a.b.a.c0.c_2();
        handler = new Handler();

        mediaSource = new d.a.b.a.f0.f_2(Uri.parse(radiourl),
                httpDataSourceFactory, this.allocator, this.handler, null);


//       5. Init Play Button
        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton Stopbtn = (ImageButton) findViewById(R.id.Stopbtn);


//      6. Adding Listener to Play Button
        playButton.setOnClickListener(new View.OnClickListener() {


            // Toggles by replacing its own listener. The first click starts the stream and
            // installs the stop handler, and the play handler is never restored.
            public void onClick(View arg0) {

//              7. Playing Radio Stream
                player.d(mediaSource);
                player.e(true);
                pausedByCall = false;
//              8. Changing the Play Button to Stop
                playButton.setImageResource(R.drawable.stop);
//              9. Set onClickListener to Stop button


                playButton.setOnClickListener(new View.OnClickListener() {

                    // Stop restarts the screen instead of pausing. finish leads to onDestroy and
                    // the teardown, and the new instance starts with a fresh player and the play
                    // handler.
                    public void onClick(View arg0) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall) {
                            pausedByCall = false;
                            player.e(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }

//                        10. Stop Radio Stream
                        if (player != null) {
                            playButton.setImageResource(R.drawable.stop);
                            // Restart Activity when stop button is pressed
                            Intent intent = getIntent();
                            // The zero transitions around finish and startActivity hide the
                            // restart, so it reads as a stop.
                            finish();
                            overridePendingTransition(0, 0);

                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                    }

                });
            }
        });

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band2, menu);
        return true;
    }


    /*
   * Internet Connection Receiver class
   * It will automatically detect the network connection
   */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus",
                    "Receieved notification about network status");
            checkNetworkStatus(context);

        }
    }

    /**
     * The player is torn down before super.onDestroy, and then the receiver and call listener are
     * removed. Both were added once in onCreate, so unregisterReceiver finds the receiver
     * registered.
     */
    @Override
    public void onDestroy() {

        Log.v("CheckNetworkStatus", "onDestory");
        hideBufferingDialog();
        player.e(false);

        player.stop();

        player.a();


        super.onDestroy();
        unregisterReceiver(connectivityReceiver);


        // Remove PhoneListener
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);

    }


    @Override
    public void n(r error) {

    }

    @Override
    public void o() {

    }

    @Override
    public void e(boolean isLoading) {

    }

    @Override
    public void c(int index) {

    }

    @Override
    public void m(e_2 error) {
        // The stream failed: close the buffering dialog and say so.
        hideBufferingDialog();
        Toast.makeText(fmkishiwadajpn79.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void d(y timeline, Object manifest) {
    }

    @Override
    public void b(p trackGroups, d.a.b.a.h0.g trackSelections) {

    }

    /**
     * Only requestastation and share return true. bandbutton, privacypolicy and moreapps break out
     * to return false after starting their activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bandbutton:
                startActivity(new Intent(
                        this, MainActivity.class));
                finish();
                break;
            case R.id.privacypolicy:
                Uri webpageprivacy = Uri.parse("http://radioapp.example/privacy-policy/");


                Intent webIntentprivacy = new Intent(Intent.ACTION_VIEW, webpageprivacy);

                startActivity(webIntentprivacy);

                break;
            case R.id.requestastation:
                Uri webpage = Uri.parse("http://www.radioapp.example/contact/");


                Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);

                startActivity(webIntent);

                return true;
            case R.id.moreapps:
                Uri webpaget = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");


                Intent webIntentt = new Intent(Intent.ACTION_VIEW, webpaget);

                startActivity(webIntentt);

                break;
            case R.id.share:


                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");


                // Add data to the intent, the receiving app will decide what to do with it.
                String app_url = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();

                share.putExtra(android.content.Intent.EXTRA_SUBJECT, "AM Radio HD");
                share.putExtra(android.content.Intent.EXTRA_TEXT, app_url);

                startActivity(Intent.createChooser(share, "Share with"));

                return true;

        }

        return false;
    }
}
