/*
 * Plays one internet radio stream on a single screen, with ad fragments, an interstitial ad and
 * station navigation. onCreate sets up the ad views, a connectivity receiver, a call-state
 * listener and an ExoPlayer whose media source points at a stream URL read from a string resource.
 * Nothing plays until the play button is tapped. Player state callbacks drive a buffering dialog
 * and show the interstitial whenever playback becomes ready, while the call listener and the
 * connectivity receiver can pause playback or close the screen from outside. Next, previous and
 * the band menu item replace this screen with another one, and onDestroy releases the player and
 * removes both listeners.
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
 * One station's player screen. The player reports back through onPlayerStateChanged(...),
 * registered with player.addListener(this) in onCreate, and only playback states STATE_BUFFERING,
 * STATE_READY and STATE_ENDED are acted on.
 */
public class fm93fsd extends AppCompatActivity implements Player.EventListener {

    /**
     * Created by showBufferingDialog on the first buffering phase and reused after that, so text
     * changed by its delayed runnable stays for every later showing.
     */
    private ProgressDialog progressDialog;
    private NetworkStatusReceiver networkStateReceiver;
    private Handler handler;
    private TextView networkStatusText;
    private ImageButton instantOffButton;
    private Button nextButton, previousButton;
    /**
     * False until a connectivity check first succeeds. While it is true, later successful checks
     * do not clear the status text again. The no-network path sets it back to false.
     */
    private boolean networkAlertShown = false;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private ExtractorsFactory extractorsFactory;
    private DataSource.Factory dataSourceFactory;
    private TrackSelector trackSelector;
    private TrackSelection.Factory trackSelectionFactory;
    private BandwidthMeter bandwidthMeter;
    private RenderersFactory renderersFactory;
    private LoadControl loadControl;
    /**
     * Created in onCreate and released in onDestroy. Playback starts only when the play button
     * calls prepare.
     */
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private TelephonyManager telephonyManager;

    // Stop Notification Service
    private void stopNotificationService() {
        // Uses an explicit intent for the service. stopService does nothing if the service is not
        // running.
        Intent intent = new Intent(this, NotificationService.class);
        stopService(intent);
    }

    /**
     * When a call rings or is answered, this calls player.setPlayWhenReady(false) and puts the play
     * icon back. It is registered in onCreate and removed with LISTEN_NONE in onDestroy.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only ringing and off-hook pause the stream. CALL_STATE_IDLE after the call ends is
            // ignored, so playback stays paused until the user taps play.
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    //  Check If network connected if not... alert user
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Scans every network the device reports and treats the first CONNECTED one as
            // success. Example: with entries DISCONNECTED then CONNECTED, the loop returns true on
            // the second entry, clears the status text the first time and sets networkAlertShown,
            // so later successes leave the text alone.
            NetworkInfo[] info = cm.getAllNetworkInfo();

            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (!networkAlertShown) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusText.setText("");
                            networkAlertShown = true;
                        }
                        return true;
                    }
                }
            }
        }
        // Reached when there is no connectivity service, no list, or no connected entry. The
        // screen tells the user, stops and releases the player and finishes.
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusText.setText("\nPlease connect to Internet to get tuned with FM 93 Faisalabad");
        player.stop();
        finish();
        networkAlertShown = false;
        player.release();

        return false;
    }

    InterstitialAd interstitialAd;

    /**
     * Called once from onCreate and again each time the listener's onAdClosed() fires, so a fresh
     * request follows every such callback.
     */
    private void loadInterstitialAd() {
        // This is a plain request. Its result is checked through isLoaded() each time
        // onPlayerStateChanged reaches STATE_READY.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    //  Buffing Dialogue to User While Buffering
    public void dismissBufferingDialog() {
        // Does nothing before the dialog exists or while it is hidden, so the ready, error and
        // destroy paths can call it without checks.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showBufferingDialog() {
        // The dialog and its delayed runnable are created only on the first buffering phase. Later
        // calls show the same dialog again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // The back key can dismiss the dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            // Create runnable object to update the ProgressDialog's title and message
            Runnable updateTextAndDismissDialog = new Runnable() {
                @Override
                public void run() {

                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };

            // Post the runnable with a delay of 80 seconds
            new Handler().postDelayed(updateTextAndDismissDialog, 80000); // 80 seconds in milliseconds
        }
        // Reached on every call, whether or not the dialog was just created.
        progressDialog.show();
    }

    // Reacts to player state changes
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        {
            switch (playbackState) {

                case Player.STATE_BUFFERING: // buffering
                    Log.i("EventListenerState", "Playback buffering");
                    // Fires on the first load and again on every rebuffer, and each time it shows
                    // the same dialog.
                    showBufferingDialog();
                    break;
                case Player.STATE_ENDED: // ended
                    // The player has finished playing the media.
                    Log.i("EventListenerState", "Playback ended!");
                    // Clears play-when-ready only. The play icon and pausedByCall are left as they
                    // are.
                    player.setPlayWhenReady(false);
                    break;
                case Player.STATE_READY: // ready
                    // The player is able to immediately play from its current position
                    Log.i("EventListenerState", "Playback State Ready!");
                    dismissBufferingDialog();
                    // Runs on every move to ready, including after a rebuffer. Example: the first
                    // ready shows a loaded ad; closing it fires onAdClosed and a new request; the
                    // next rebuffer that ends in ready shows that ad if it has loaded by then.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    break;


            }
        }
    }

    /**
     * The remaining listener callbacks are left empty, except onPlayerError, which reports player
     * errors; otherwise only state changes in onPlayerStateChanged are handled.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        // The play icon stays on stop, so unless a call had paused the stream, the next tap takes
        // the restart path and builds a fresh player in a new instance.
        Toast.makeText(fm93fsd.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters params) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onBackPressed() {
        // Stops playback at once. Release is left to onDestroy, which follows finish().
        player.stop();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Embed the fragments.
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        fragmentTransaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        fragmentTransaction.replace(R.id.ad_container, bannerAdFragment);

        // Commit the transaction.
        fragmentTransaction.commit();
        setContentView(R.layout.activity_fm93_fsd);

        // The stream address comes from a string resource rather than from code.
        String streamUrl = getResources().getString(R.string.FM93FSDS);


        //        Interstital add integration
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");


        // The ad object is created and its first load starts before the player exists, so the
        // isLoaded() check in onPlayerStateChanged has an object to query.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Closing an ad starts the next load, so a new ad can be ready the next time playback
        // reaches ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();

//             Check if internet is available or not
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStateReceiver = new NetworkStatusReceiver();
        // Registered without a handler, so onReceive runs on the main thread and cannot run before
        // onCreate returns. By then networkStatusText and player, which isNetworkConnected uses,
        // are assigned.
        registerReceiver(networkStateReceiver, filter);

        networkStatusText = (TextView) findViewById(R.id.networkStatus);

        //init telephone manager
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state callbacks begin here. onDestroy stops them with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Next Button to go to the next station
        nextButton = (Button) findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the next station screen and finishes this one, so this player is released
                // in onDestroy and station screens do not pile up on the back stack.
                Intent intent = new Intent(fm93fsd.this, fmsibc.class);
                startActivity(intent);
                finish();

            }
        });

        // Previous Button to go to the previous station
        previousButton = (Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same open-then-finish pattern for the previous station.
                Intent intent = new Intent(fm93fsd.this, dostifmcri.class);
                startActivity(intent);
                finish();
            }
        });

//        Instant Off Button
        instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the notification service first, then System.exit(0) ends the whole
                // process, not just this screen.
                stopNotificationService();
                finish();
                moveTaskToBack(true);
                System.exit(0);
            }
        });
        // The player is made from the default renderers, a track selector that adapts using the
        // bandwidth meter, and default buffering limits.
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();

        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // Registers this activity for the state and error callbacks above before any media is
        // prepared.
        player.addListener(this);

        // Media source for the stream
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // No event listener is passed here, so this source's load events are not reported.
        // Playback errors still reach onPlayerError.
        mediaSource = new ExtractorMediaSource(Uri.parse(streamUrl),
                dataSourceFactory, extractorsFactory, handler, null);


        // Find the button
        playButton = (ImageButton) findViewById(R.id.Playbtn);

        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);
        // The first tap starts the stream, then replaces this listener. A later tap resumes the
        // stream that a call paused; otherwise it restarts the activity instead.
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // prepare runs only on this first tap, because the listener is replaced just
                // below.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);

                // Pressing again restarts the activity, or resumes after a call paused the stream
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall) {
                            pausedByCall = false;
                            player.setPlayWhenReady(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        // Otherwise the screen relaunches itself with the same intent. This
                        // instance's onDestroy releases its player, and the new instance starts
                        // idle with the first-tap listener, so another tap is needed to play.
                        if (player != null) {
                            playButton.setImageResource(R.drawable.stop);
                            Intent intent = getIntent();
                            finish();
                            overridePendingTransition(0, 0); // Remove transition animation
                            startActivity(intent);
                            overridePendingTransition(0, 0); // Remove transition animation
                        }
                    }
                });
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items in this menu are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.band2, menu);
        return true;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        // The dialog is dismissed before the window goes away, so an activity destroyed while
        // buffering does not leave its dialog window attached.
        dismissBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        // The receiver and call listener are removed after the player is released, so no later
        // network or call event reaches this instance.
        unregisterReceiver(networkStateReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

    }

    //Action Bar Item Click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only share and requestastation set this to true. For moreapps, privacypolicy and
        // bandbutton, the method returns false even though it handles them.
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The store link is built from the package name at run time, so it matches the
                // installed package.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
                result = true;
                break;

            case R.id.moreapps:

                Uri uriMoreApps = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                Intent gotoMoreApps = new Intent(Intent.ACTION_VIEW, uriMoreApps);
                startActivity (gotoMoreApps);

                break;

            case R.id.bandbutton:

                // Returns to the main screen and finishes this one, which leads onDestroy to
                // release the player.
                Intent gotoMainActivity = new Intent(this, MainActivity.class);
                startActivity (gotoMainActivity);
                finish();
                break;

            case R.id.privacypolicy:

                Uri uriPrivacyPolicy = Uri.parse("http://radioapps.example/privacy-policy/");
                Intent gotoPrivacyPolicy = new Intent(Intent.ACTION_VIEW, uriPrivacyPolicy);
                startActivity (gotoPrivacyPolicy);
                break;
            case R.id.requestastation:

                Uri uriRequestAStation = Uri.parse("http://www.radioapps.example/contact/");
                Intent gotoRequestAStation = new Intent(Intent.ACTION_VIEW, uriRequestAStation);
                startActivity (gotoRequestAStation);

                result = true;
                break;
        }

        return result;
    }

    /**
     * Declared as an inner class so it can call the activity's isNetworkConnected. It is
     * registered in onCreate and unregistered in onDestroy.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            // The return value is ignored. On failure, isNetworkConnected has already stopped the
            // player and finished the screen.
            isNetworkConnected(context);
        }
    }
}
