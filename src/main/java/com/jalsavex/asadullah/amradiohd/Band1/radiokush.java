package com.jalsavex.asadullah.amradiohd.Band1;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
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
import com.jalsavex.asadullah.amradiohd.MainActivity;
import com.jalsavex.asadullah.amradiohd.NotificationService;
import com.jalsavex.asadullah.amradiohd.R;
import com.jalsavex.asadullah.amradiohd.BannerAdFragment;
import com.jalsavex.asadullah.amradiohd.NativeAdFragment;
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
 * Screen for one station, streamed from the radio_kushst string. The activity is also the player's
 * s.a listener, so f below receives its state changes.
 */
public class radiokush extends AppCompatActivity implements s.a {
   private TextView networkStatus;
    private NetworkStatusReceiver mNetworkReceiver;
    private TelephonyManager telephonyManager;
    /**
     * A ringing or off-hook call calls e(false) on the player and switches the button to the play
     * icon. It is registered in onCreate and removed in onDestroy.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                exoPlayer.e(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };
    private ProgressDialog progressDialog ;
    private w mediaPlayer;
    private x exoPlayer;
    private d.a.b.a.f0.h mediaSource;
    private g.a dataSourceFactory;
    private n loadControl;
    private d_2 bandwidthMeter;
    private f_2.a bufferAllocator;
    private d.a.b.a.h0.h trackSelector;
    private d.a.b.a.c0.h extractorsFactory;
    private Handler handler;
    private Button nextButton;
    private Button previousButton;
    private ImageButton instantOffButton;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    InterstitialAd mInterstitialAd;
    /**
     * It starts false, so the first connected check after launch logs and clears the status text
     * once.
     */
    private boolean networkConnected = false;
    private void stopNotificationService() {
        Intent intent = new Intent(this, NotificationService.class);
        stopService(intent);
    }

    /**
     * Returns true on the first network found CONNECTED. With none, or with no
     * ConnectivityManager, it shows a toast and a message, stops the player, finishes the activity
     * and returns false.
     */
    private boolean checkNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();

            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Only a change from disconnected clears the text, so repeated broadcasts
                        // while online do nothing more.
                        if (!networkConnected) {
                            // we just got our connection back
                            Log.v("CheckNetworkStatus", "");
                            networkStatus.setText("");
                            networkConnected = true;

                        }
                        return true;
                    }
                }
            }
        }
        Log.v("CheckNetworkStatus", "connect to internet");


        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT)
                .show();
        networkStatus.setText("\n" + "Please connect to Internet to get tuned with Kush Radio");
        exoPlayer.stop();
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        finish();
        networkConnected = false;
        return false;
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing if no dialog was ever built or it is already hidden.
     */
    public void dismissBufferingDialog() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @SuppressWarnings("deprecation")
    public void showBufferingDialog() {
        // The dialog is built once and reused. The 80000 ms timer is posted only here, so the
        // title and message change once, 80 seconds after the first buffering, even if the dialog
        // is hidden by then.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // Back can cancel the dialog, but a tap outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable dismissProgress = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            Handler handler2 = new Handler();
            handler2.postDelayed(dismissProgress, 80000);
        }
        progressDialog.show();
    }

    @Override
    public void f(boolean playWhenReady, int playbackState) {
        // Per the log lines, 2 is buffering, 3 is ready and 4 is ended. Any other value is
        // ignored.
        switch (playbackState) {
            case 2:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case 4:
                Log.i("EventListenerState", "Playback ended!");
                exoPlayer.e(false);
                break;
            case 3:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // This runs on every change to state 3, including after each rebuffer. When the
                // check fails, it only logs.
                if (mInterstitialAd.b()) {
                    mInterstitialAd.i();
                } else {

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        // The stream is stopped before finishing, so audio does not continue after Back.
        exoPlayer.stop();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {//Implementing Bottom Banner Ad Fragment
            androidx.fragment.app.FragmentTransaction bftransaction
                    = getSupportFragmentManager().beginTransaction();
             NativeAdFragment nativeadfragment = new NativeAdFragment();
            BannerAdFragment bannerAdfragment = new BannerAdFragment();
            // NativeAdFragment goes with R.id.bannerad_view_container and BannerAdFragment with
            // R.id.ad_container. Both are set up before setContentView.
            bftransaction.replace(R.id.bannerad_view_container, nativeadfragment);
            bftransaction.replace(R.id.ad_container, bannerAdfragment);
            bftransaction.commit();
        }
        setContentView(R.layout.radiokushact);
        Resources resources = getResources();
        String radiokashmirst = resources.getString(R.string.radio_kushst);


        // initialize ad
        MobileAds.d(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Same behaviour as AdReloadListener: the y callback asks for another interstitial.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void y() {
                // Reload the request for next activity
                loadAd();
            }
        });
        // The first request is made at startup; later ones come from the listener above.
        loadAd();


        // registers event on connectivity change
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkReceiver = new NetworkStatusReceiver();
        // Unregistered in onDestroy. Every connectivity broadcast runs checkNetworkStatus, which
        // may finish this activity.
        registerReceiver(mNetworkReceiver, filter);

        networkStatus = findViewById(R.id.networkStatus);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state updates reach phoneStateListener until onDestroy passes LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        nextButton = findViewById(R.id.nextbtn);
        // Next opens mojoradiotalk and previous opens radiotehran. Both finish this activity,
        // whose onDestroy then shuts down its player.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(radiokush.this, mojoradiotalk.class);
                startActivity(intent);
                finish();
            }
        });

        previousButton = findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent previousIntent = new Intent(radiokush.this, radiotehran.class);
                startActivity(previousIntent);
                finish();
            }
        });

        instantOffButton = findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The notification service is stopped before System.exit(0) ends the process.
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });
        // ExoPlayer enable
        // 1. Create a default mediaPlayer
        mediaPlayer = new d.a.b.a.d_2(getApplicationContext());
        // 2. Create the default module for exo mediaPlayer
        bandwidthMeter = new l();
        // This cast holds only because bandwidthMeter was created as an l on the line above.
        bufferAllocator = new d.a.b.a.h0.a.a_2((l) bandwidthMeter);
        trackSelector = new d.a.b.a.h0.c_2(bufferAllocator);
        loadControl = new d.a.b.a.c_2();
        // This cast holds only because loadControl was created as a c_2 just above.
        exoPlayer = d.a.b.a.g.a(mediaPlayer, trackSelector, (d.a.b.a.c_2) loadControl);
        // This activity is passed as the s.a listener, whose f method drives the buffering dialog.
        exoPlayer.f(this);
        // 3. Create live Media Source
        // handler is needed here
        dataSourceFactory = new d.a.b.a.i0.n(
                getApplicationContext(), "AM Radio HD");
        extractorsFactory = new d.a.b.a.c0.c_2();
        handler = new Handler();
        // The source is built once from the radio_kushst URL, and the play handler passes this
        // same object.
        mediaSource = new d.a.b.a.f0.f_2(
                Uri.parse(radiokashmirst), dataSourceFactory,
                extractorsFactory, handler, null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);

        // The first click passes mediaSource to the player, then replaces this handler. That way d
        // is called at most once per activity instance.
        playButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                exoPlayer.d(mediaSource);

                exoPlayer.e(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);

                // to reopen the activity if stream is already loaded (or resume after a call)
                playButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall) {
                            pausedByCall = false;
                            exoPlayer.e(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        if (exoPlayer != null) {
                            playButton.setImageResource(R.drawable.stop);
                            Intent refresh = getIntent();
                            // Relaunches with the same intent and 0, 0 transitions. The new
                            // instance builds its own player, and this one is shut down in
                            // onDestroy.
                            finish();
                            overridePendingTransition(0, 0);
                            startActivity(refresh);
                            overridePendingTransition(0, 0);

                        }

                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        return true;
    }
    @Override
    public void onDestroy() {
        // Closes the buffering dialog, then tears down what onCreate set up: the player first,
        // then the receiver and the call listener. unregisterReceiver throws if the receiver is
        // not registered, so it must run once per onCreate.
        Log.v("CheckNetworkStatus", "onDestory");
        dismissBufferingDialog();
        exoPlayer.e(false);
        exoPlayer.stop();
        exoPlayer.a();
        super.onDestroy();
        unregisterReceiver(mNetworkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.requestastation:
                Uri suggestStation = Uri.parse("http://www.radioapp.example/contact/");
                Intent suggestStationIntent = new Intent(Intent.ACTION_VIEW, suggestStation);
                startActivity(suggestStationIntent);
                return true;
            case R.id.share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String sAux = "The best Radio app you must have ";
                sAux = sAux + "http://market.android.com/details?id=" + getPackageName();
                share.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                share.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(share, "Share with"));
                return true;

            case R.id.privacypolicy:
                Uri urlprivacypolicy = Uri.parse("http://radioapp.example/privacy-policy/");
                Intent intent = new Intent(Intent.ACTION_VIEW, urlprivacypolicy);
                startActivity(intent);
                return false;
            case R.id.moreapps:
                Uri moreapps = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                Intent moreappsintent = new Intent(Intent.ACTION_VIEW, moreapps);
                startActivity(moreappsintent);
                return false;
            case R.id.bandbutton:
                Intent band = new Intent(radiokush.this, Band2FM.class);
                // This activity finishes and the notification service is stopped when switching to
                // Band2FM.
                finish();
                startActivity(band);
                stopService(new Intent(this, NotificationService.class));
                return false;


            default:
                return false;
        }
    }


    /**
     * Only f and m react to player events. These other callbacks do nothing.
     */
    @Override
    public void b(p trackGroups, d.a.b.a.h0.g trackSelections) {

    }

    @Override
    public void o() {

    }

    @Override
    public void d(y timeline, Object manifest) {

    }

    @Override
    public void n(r playbackParameters) {

    }

    @Override
    public void c(int repeatMode) {

    }

    @Override
    public void e(boolean shuffleModeEnabled) {

    }

    @Override
    public void m(e_2 error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(radiokush.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    // BroadcastReceiver to capture status of connectivity
    public class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);

        }
    }
}
