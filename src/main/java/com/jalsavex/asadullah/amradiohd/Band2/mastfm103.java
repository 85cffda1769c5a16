/*
 * Plays one internet radio stream on a single screen, with buttons that jump to fixed neighbouring
 * station screens, an exit button and a menu of outside links. onCreate wires everything once, in
 * this order: ad fragments and an interstitial, a connectivity receiver, a call-state listener,
 * navigation buttons, then an ExoPlayer and one media source built from a string resource. Nothing
 * plays until the first tap on the play icon, which prepares that source and swaps in a second
 * listener. The shared player is paused by calls, torn down when no network is connected and
 * released in onDestroy, and its state callbacks drive a buffering dialog and the interstitial.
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

import com.jalsavex.asadullah.amradiohd.MainActivity;
import com.jalsavex.asadullah.amradiohd.NotificationService;
import com.jalsavex.asadullah.amradiohd.R;
import com.jalsavex.asadullah.amradiohd.BannerAdFragment;
import com.jalsavex.asadullah.amradiohd.NativeAdFragment;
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
 * Registers itself with player.addListener, so every ExoPlayer event for this screen arrives in
 * the callbacks below, and each instance owns exactly one player.
 */
public class mastfm103 extends AppCompatActivity implements Player.EventListener {

    private ImageButton exitButton, playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    /**
     * Created in onCreate and then used directly, with no null check, by the call listener, the
     * network check, the back handler, the play listeners and onDestroy.
     */
    private SimpleExoPlayer player;
    private RenderersFactory renderersFactory;
    private BandwidthMeter bandwidthMeter;
    private TrackSelector trackSelector;
    private TextView networkStatusView;
    private LoadControl loadControl;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private Handler handler;
    private MediaSource mediaSource;
    private TrackSelection.Factory trackSelectionFactory;
    /**
     * Null until the first buffering event. showBufferingDialog builds it once and reuses the same
     * dialog for every later buffering event.
     */
    private ProgressDialog progressDialog;
    private TelephonyManager telephonyManager;
    private Button nextButton, previousButton;
    private NetworkStatusReceiver networkReceiver;
    InterstitialAd interstitialAd;
    /**
     * Remembers the outcome of the last network check, so the status text is cleared only when the
     * state turns from not connected to connected, not on every broadcast.
     */
    private boolean wasConnected = false;

    /**
     * Pauses with setPlayWhenReady(false) instead of stopping, so the prepared source is kept and
     * a resume only has to set it back to true. CALL_STATE_IDLE is not handled, so the stream
     * stays paused after the call until the user taps the play icon.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;

                // phone ringing...
            }

            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;

                // call answered...
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };

    // stopping service so that clicking on exit will remove notification from notfication zone
    private void stopNotificationService() {
        Intent notificationService = new Intent(this, NotificationService.class);
        stopService(notificationService);
    }

    /*Check weather user is connected to internet */
    private boolean checkNetworkStatus(final Context context) {
        // Returns true at the first network whose state is CONNECTED. A null manager, a null list
        // or a list with no connected entry all fall through to the teardown below. For example,
        // with two entries, the first DISCONNECTED and the second CONNECTED, the loop returns true
        // on the second.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infoAvailableNetworks = cm.getAllNetworkInfo();
            if (infoAvailableNetworks != null) {
                for (int i = 0; i < infoAvailableNetworks.length; i++) {
                    if (infoAvailableNetworks[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (!wasConnected) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            wasConnected = true;
                        }
                        return true;
                    }
                }
            }
        }
        // Reached only when no connected network was found. The user is told by toast and status
        // text, the player is stopped, the screen is finished and the player is released. finish
        // only schedules the close, so the lines after it still run in this same call.
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusView.setText("\nPlease connect to Internet to get tuned with Mast FM");
        player.stop();
        finish();

        wasConnected = false;
        player.release();
        return false;
    }

    /**
     * Starts an asynchronous load and returns at once. onPlayerStateChanged later asks isLoaded to
     * see whether the ad has arrived.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, which lets onPlayerError,
     * the ready state and onDestroy call it without checks.
     */
    public void dismissBufferingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog and its delayed relabel are created only on the first call. Later calls just show
     * the same dialog again.
     */
    public void showBufferingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // Back dismisses the dialog, but touches outside it do not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };

            // After 80000 ms, that is 80 seconds, the title and message switch to the
            // dismiss-buffering strings. The runnable is posted once, when the dialog is built, so
            // the 80 seconds count from the first buffering event of this screen, not the current
            // one. The text changes whether or not the dialog is showing.
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        progressDialog.show();
    }

    /**
     * playWhenReady is not read here; the playback state alone picks the action.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // States other than buffering, ready and ended fall to default and are ignored.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                //Stop playback
                player.setPlayWhenReady(false);
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // This branch runs on every change to the ready state, including after each
                // rebuffer, not only the first time.
                if (interstitialAd.isLoaded()) {
                    // The shown ad covers this screen. When it is closed, the ad listener set in
                    // onCreate starts loading the next one, so a later ready state can show
                    // another.
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
            default:
                break;
        }

    }

    /**
     * These callbacks are required by Player.EventListener and are left empty, except
     * onPlayerError, which reports player errors.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        // Nothing is retried here. Once playback has started, a later tap on the play icon
        // relaunches the screen with a fresh player, unless a call pause is pending.
        Toast.makeText(mastfm103.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {

    }

    /**
     * Stops the stream before finishing so audio ends at once. The player itself is released later
     * in onDestroy.
     */
    @Override
    public void onBackPressed() {
        player.stop();

        finish();

    }

    /**
     * Runs in order: ad fragments, layout, interstitial, network receiver, call listener, buttons,
     * and then the player and its media source, which the play listener needs.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // * init native advanced ads for mrec *//
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // initialise both the NativeAdvanceads and Banner ads fragment for once for each activity only once
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();

        transaction.replace(
                R.id.bannerad_view_container, nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        // commit is asynchronous, so the fragments are attached after setContentView below has
        // inflated the two containers.
        transaction.commit();

        setContentView(R.layout.activity_mastfm103);

        // The stream address is a string resource and is parsed into the single media source
        // further down.
        String STREAM_URL = this.getResources().getString(R.string.mastfm103);
        // Initialised before the interstitial below is created and its first ad is requested.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        // Prepare the InterstitialAd
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Each onAdClosed callback requests a new ad, so the interstitial is fetched again after
        // every such event, not only at start.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        // The first request is made at start, so an ad may be ready by the time the stream first
        // reaches the ready state.
        loadInterstitialAd();

        // Each connectivity-change broadcast runs checkNetworkStatus, which can finish this
        // screen. The receiver is dispatched on the main thread, so it cannot run before onCreate
        // returns and the status view and player below are assigned. It is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkStatusReceiver();
        this.registerReceiver(networkReceiver, intentFilter);
        networkStatusView = (TextView) findViewById(R.id.networkStatus);


        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call states go to phoneStateListener until onDestroy switches it to LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Next and previous each open one fixed neighbouring station screen and finish this one,
        // so this instance's player is released in onDestroy.
        nextButton = (Button) findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new Button.OnClickListener() {


            @Override
            public void onClick(View v) {


                Intent intent = new Intent(mastfm103.this, dhanakfm94.class);
                startActivity(intent);
                finish();

            }
        });

        previousButton = (Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new Button.OnClickListener() {


            @Override
            public void onClick(View v) {


                Intent intent = new Intent(mastfm103.this, fmgold.class);
                startActivity(intent);
                finish();

            }
        });


        exitButton = (ImageButton) findViewById(R.id.instantoff);
        exitButton.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the task, stops the notification service, requests finish and then ends
                // the whole process with System.exit.
                moveTaskToBack(true);
                stopNotificationService();
                finish();
                System.exit(0);


            }
        });

        // 1. Create the player
        renderersFactory = new DefaultRenderersFactory(this.getApplicationContext());

        // The bandwidthMeter is passed only to the track selection factory.
        bandwidthMeter = new DefaultBandwidthMeter();

        // Adaptive selection picks tracks using the bandwidthMeter's estimates.
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // Default buffering thresholds decide when STATE_BUFFERING and STATE_READY are reported,
        // and those states open and close the buffering dialog.
        loadControl = new DefaultLoadControl();

        // One player is created per activity instance. This activity, as the Player.EventListener
        // implementation, is then passed to player.addListener.
        player = ExoPlayerFactory.newSimpleInstance(
                renderersFactory, trackSelector, loadControl);

        player.addListener(this);

        // 2. Produces DataSource instances through which media data is loaded.
        dataSourceFactory = new DefaultDataSourceFactory(this.getApplicationContext(),
                "AM Radio HD");
        // Default extractors let the source detect the container format of the stream from its
        // data.
        extractorsFactory = new DefaultExtractorsFactory();
        // This handler and the factories above go into the single media source built next from the
        // stream URL resource. The play button hands that same instance to player.prepare.
        handler = new Handler();

        // This is the MediaSource representing the media to be played.
        mediaSource = new ExtractorMediaSource(Uri.parse(STREAM_URL), dataSourceFactory,
                extractorsFactory, handler, null);


        // 3. Play/Pause button
        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);

        // The first tap prepares the source and starts playback, then replaces this listener. This
        // means prepare runs once per activity instance, and the original listener only returns
        // with a new instance.
        playButton.setOnClickListener(new ImageButton.OnClickListener() {

            @Override
            public void onClick(View v) {
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                // A call pause from before this first tap is dropped, since playback starts here
                // anyway.
                pausedByCall = false;


                playButton.setImageResource(R.drawable.stop);
                playButton.setOnClickListener(new ImageButton.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall) {
                            pausedByCall = false;
                            player.setPlayWhenReady(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        // Otherwise the second tap restarts the screen from its own intent instead
                        // of acting on the player. The new instance starts with a fresh player and
                        // the original play listener, and this instance's player is released in
                        // onDestroy.
                        if (player != null) {
                            //Again start your activity here to start getting the Streaming Data.
                            playButton.setImageResource(R.drawable.stop);


                            // getIntent relaunches with the same target and extras as the current
                            // launch. The zero transitions suppress the close and open animations.
                            Intent intent = getIntent();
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



    // Handle the options menu and attach actions on button click.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band2, menu);
        // Returning true makes the inflated menu show.
        return true;
    }


    /**
     * requestastation and share return true. bandbutton, moreapps, privacypolicy and any unknown
     * id break out of the switch and return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.bandbutton:
                Intent intent = new Intent(this,
                        MainActivity.class);
                // This screen is finished, so onDestroy releases its player, and the main screen
                // opens in its place.
                finish();
                startActivity(intent);
                break;
            case R.id.moreapps:
                Uri uriMoreApps = Uri
                        .parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                startActivity(new Intent(Intent.ACTION_VIEW, uriMoreApps));
                break;
            case R.id.privacypolicy:
                Uri uriPrivacyPolicy = Uri.parse("http://radioapps.example/privacy-policy/");
                Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, uriPrivacyPolicy);
                startActivity(privacyPolicyIntent);
                break;

            case R.id.requestastation:
                Uri uriRequestAStation = Uri.parse("http://www.radioapps.example/contact/");
                Intent requestStationIntent = new Intent(Intent.ACTION_VIEW, uriRequestAStation);
                startActivity(requestStationIntent);
                return true;
            case R.id.share:

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");

                // The shared text ends with a store link built from this app's package name.
                String Body = "The best Radio app you must have " + "http://market.android.com/details?id="
                        + this.getPackageName();
                String Subject = "AM Radio HD";
                share.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        Subject);
                share.putExtra(android.content.Intent.EXTRA_TEXT, Body);
                // The chooser lets the user pick the app that receives the subject and body.
                startActivity(Intent.createChooser(share, "Share with"));
                return true;

            default:
                break;
        }

        return false;
    }


    /**
     * Tears down in order: the dialog, then the player (pause, stop, release), then the receiver
     * and call listener registered in onCreate.
     */
    @Override
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        dismissBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /*Check network status when network change event is received */
    public class NetworkStatusReceiver extends BroadcastReceiver {

        /**
         * Every broadcast reruns the full check using the context passed in. Its boolean result is
         * not used here.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {

            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);
        }

    }

}
