/*
 * Streams a single internet radio station on a screen that holds an ExoPlayer, an interstitial ad,
 * a network receiver and a phone call listener. onCreate creates every piece, but the stream is
 * prepared only on the first tap of the play icon. From then on that icon either resumes a
 * call-paused stream or relaunches the screen to stop it. The buffering dialog and interstitial
 * are driven by player state callbacks, and network broadcasts and call states work on the same
 * player field. onDestroy releases that player and removes what onCreate registered.
 */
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

import com.jalsavex.asadullah.amradiohd.BannerAdFragment;
import com.jalsavex.asadullah.amradiohd.MainActivity;
import com.jalsavex.asadullah.amradiohd.NativeAdFragment;
import com.jalsavex.asadullah.amradiohd.NotificationService;
import com.jalsavex.asadullah.amradiohd.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Station screen between fmradiododgeville (previous) and fmjpoppowerplay (next). Each move
 * finishes this screen, so only its onDestroy tears down this player. The Player.EventListener
 * callbacks it has no use for have empty bodies.
 */
public class fmkishiwadajpn79 extends AppCompatActivity implements Player.EventListener{
    /**
     * The single player of this screen, made in onCreate and released in onDestroy. The call
     * listener, network check, back key and state callbacks all use it directly and depend on
     * onCreate having built it.
     */
    private SimpleExoPlayer player;
    private LoadControl loadControl;
    private RenderersFactory renderersFactory;
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    /**
     * Created once in onCreate from the station URL resource and handed to prepare on the first
     * play tap. It is never rebuilt, so stopping is done by relaunching the screen.
     */
    private MediaSource mediaSource;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private Handler handler;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Result of the previous network check. The status text is cleared only on a change from not
     * connected to connected, not on each broadcast.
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
     * Ringing and off-hook both pause the stream. There is no case for CALL_STATE_IDLE, so
     * playback does not resume when the call ends; the next tap on the icon does, through
     * pausedByCall.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {

                case TelephonyManager.CALL_STATE_RINGING:
                    // pause radio
                    player.setPlayWhenReady(false);
                    playButton.setImageResource(R.drawable.play);
                    pausedByCall = true;

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // pause radio
                    player.setPlayWhenReady(false);
                    playButton.setImageResource(R.drawable.play);
                    pausedByCall = true;
                    break;
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };
    private TelephonyManager telephonyManager;

    /**
     * Stops NotificationService by class; in this file it is called only from the power-off
     * button, just before the process exits.
     */
    private void stopNotificationService() {
        Intent stopintent = new Intent(this, NotificationService.class);
        this.stopService(stopintent);
    }


    /**
     * Returns true at the first network whose state is CONNECTED. With no ConnectivityManager, a
     * null list or no connected entry, it shows a toast and the status text, stops and releases
     * the player and finishes the screen. Losing the network therefore ends this screen. Example:
     * mobile data is turned off, a broadcast comes in, no entry is CONNECTED, and the screen
     * closes after the toast.
     */
    private boolean checkNetworkStatus(Context context) {

        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connect != null) {
            NetworkInfo[] networkInfo = connect.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        // The view is touched only on the first connected result after a
                        // disconnected one; while isConnected is true, later broadcasts return
                        // without changes.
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

        // finish only schedules onDestroy for later, so the player is stopped first to silence it
        // at once.
        player.stop();

        finish();
        // Set back to false so a connected broadcast that still arrives before the screen is gone
        // counts as a change and clears the warning.
        isConnected = false;
        player.release();

        return false;
    }


    /**
     * Asks for a new interstitial. onCreate calls it once, and the ad listener calls it again each
     * time a shown ad is closed.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Returns without action when the dialog does not exist or is hidden, so onPlayerError,
     * STATE_READY and onDestroy can all call it freely.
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
        // The dialog and its delayed text swap are created only once per screen instance; later
        // buffering events reuse the dialog and schedule nothing new.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // The back key can close the dialog; a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Runs 80000 ms (80 seconds) after the dialog is first built, whether or not it is
            // still showing, and replaces the title and message with the dismiss texts. It never
            // closes the dialog.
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
        // Runs on each buffering event, even if the dialog is already on screen.
        progressDialog.show();

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // States other than STATE_BUFFERING, STATE_READY and STATE_ENDED fall through with no
        // action.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                // Buffering: buffer must be filled. Begin playing when ready
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();

                break;
            case Player.STATE_ENDED:
                // Ended: stop playback
                Log.i("EventListenerState", "Playback ended!");
                // Clears playWhenReady so the player stays paused once the stream ends; the icon
                // is left as it is.
                player.setPlayWhenReady(false);
                break;
            case Player.STATE_READY:
                // Ready: begin or resume playing
                Log.i("EventListenerState", "Playback State Ready!");
                hideBufferingDialog();


                // Reached on every STATE_READY, including after a rebuffer, so a loaded
                // interstitial is not limited to the first start. If none is loaded, nothing shows,
                // and the listener from onCreate requests another.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
        }
    }

    /**
     * Halts the stream and then finishes; the full teardown still happens later in onDestroy.
     */
    public void onBackPressed() {
        player.stop();
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Add the ad fragments to their containers
        NativeAdFragment nativeAdFragmentInstance = new NativeAdFragment();
        BannerAdFragment bannerInstance = new BannerAdFragment();
        // A single transaction puts the native ad in bannerad_view_container and the banner in
        // ad_container.
        transaction.replace(R.id.bannerad_view_container, nativeAdFragmentInstance);
        transaction.replace(R.id.ad_container, bannerInstance);
        transaction.commit();
        setContentView(R.layout.activity_fmkishiwadajpn79);

        // The stream address is read from a string resource, parsed into the media source below
        // and not validated here.
        String radiourl = getResources().getString(R.string.fmkishiwadajpn79);

//      interstitial


        MobileAds.initialize(getApplicationContext(),
                "ca-app-pub-0000000000000000~0000000000");  // AdMob APP ID


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Only onAdClosed is overridden, so a new ad is loaded after each close. A load that fails
        // is not retried here.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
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
        // Unregistered in onDestroy. Every connectivity broadcast runs checkNetworkStatus, which
        // may finish the screen.
        registerReceiver(connectivityReceiver, filter);

        networkStatusView = (TextView) findViewById(R.id.networkStatus);


        // Telephony Manager Intance for Call Listener
        telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Active until onDestroy sets LISTEN_NONE; until then any ringing or off-hook state pauses
        // this screen's player.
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
        // NotificationService is stopped before System.exit(0) ends the process; moveTaskToBack
        // and finish take the screen away first.
        powerOffButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }

        });
//       1. Creating Player


        renderersFactory = new DefaultRenderersFactory(getApplicationContext());


        bandwidthMeter = new DefaultBandwidthMeter();
        // The adaptive factory uses the bandwidth meter when choosing tracks. The default selector
        // and load control then make up the player created below.
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(this.bandwidthMeter);
        trackSelector = new DefaultTrackSelector(this.trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // Added before any prepare, which happens only on the first play tap, so
        // onPlayerStateChanged sees the first buffering state.
        player.addListener(this);
        // The second argument is the user agent sent with each stream request.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");

        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();

        // The event listener argument is null, so failures in this source reach the user only
        // through onPlayerError.
        mediaSource = new ExtractorMediaSource(Uri.parse(radiourl),
                dataSourceFactory, this.extractorsFactory, this.handler, null);


//       5. Init Play Button
        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton Stopbtn = (ImageButton) findViewById(R.id.Stopbtn);


//      6. Adding Listener to Play Button
        playButton.setOnClickListener(new View.OnClickListener() {


            // Runs only once: it prepares and starts the stream, then replaces itself with the
            // inner listener. Later taps never call prepare again.
            public void onClick(View v) {

//              7. Playing Radio Stream
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                // Clears a flag that a call before the first play may have set. Example: the phone
                // rings before any tap, so pausedByCall becomes true; this tap prepares, plays and
                // resets it, and the next tap relaunches instead of resuming.
                pausedByCall = false;
//              8. Changing the Play Button to Stop
                playButton.setImageResource(R.drawable.stop);
//              9. Set onClickListener to Stop button


                playButton.setOnClickListener(new View.OnClickListener() {

                    // Handles every tap after the first. A call-paused stream resumes in place;
                    // otherwise the screen relaunches with its own intent, so this player is
                    // destroyed and a new screen waits for its first play tap.
                    public void onClick(View v) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall) {
                            pausedByCall = false;
                            player.setPlayWhenReady(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }

//                        10. Stop Radio Stream
                        if (player != null) {
                            playButton.setImageResource(R.drawable.stop);
                            // Restart Activity when stop button is pressed
                            Intent intent = getIntent();
                            finish();
                            // Passing 0, 0 after both finish and startActivity turns off the
                            // closing and opening animations, so the relaunch looks like the
                            // stream simply stopped.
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
        // Returning true makes the inflated band2 menu appear.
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
            // The broadcast's context is used only to get the connectivity service; the check then
            // changes this screen's fields and player.
            checkNetworkStatus(context);

        }
    }

    @Override
    public void onDestroy() {

        // The dialog is hidden before the player is stopped and released. The receiver and phone
        // listener are removed last, so no later broadcast or call reaches the released player.
        Log.v("CheckNetworkStatus", "onDestory");
        hideBufferingDialog();
        player.setPlayWhenReady(false);

        player.stop();

        player.release();


        super.onDestroy();
        unregisterReceiver(connectivityReceiver);


        // Remove PhoneListener
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);

    }


    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        hideBufferingDialog();
        // The player is left in place; a later tap on the icon with no call pause pending
        // relaunches the screen.
        Toast.makeText(fmkishiwadajpn79.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for requestastation and share. bandbutton, privacypolicy and moreapps
        // break out and fall to return false, as do unknown ids.
        switch (item.getItemId()) {
            case R.id.bandbutton:
                startActivity(new Intent(
                        this, MainActivity.class));
                // Finishing here means onDestroy releases this station's player once MainActivity
                // opens.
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
                Uri webpageMoreApps = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");


                Intent webIntentMoreApps = new Intent(Intent.ACTION_VIEW, webpageMoreApps);

                startActivity(webIntentMoreApps);

                break;
            case R.id.share:


                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");


                // Add data to the intent, the receiving app will decide what to do with it.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();

                share.putExtra(android.content.Intent.EXTRA_SUBJECT, "AM Radio HD");
                share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                // The chooser asks the user for a target app each time rather than using a saved
                // default.
                startActivity(Intent.createChooser(share, "Share with"));

                return true;

        }

        return false;
    }
}
