/*
 * Plays one internet radio stream in an ExoPlayer-backed station screen, with ad fragments, an
 * interstitial ad, connectivity checks and call handling around it. onCreate loads the first
 * interstitial, registers a connectivity receiver and a call-state listener, then builds the
 * player and one media source from a string resource. Pressing play prepares that source, and the
 * button then swaps in a second listener. Player state events drive the buffering dialog and the
 * interstitial, and losing every network stops the player and finishes the screen. onDestroy
 * releases the player and unregisters the receiver and the phone listener.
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

import com.jalsavex.asadullah.amradiohd.NativeAdFragment;
import com.jalsavex.asadullah.amradiohd.MainActivity;
import com.jalsavex.asadullah.amradiohd.NotificationService;
import com.jalsavex.asadullah.amradiohd.R;
import com.jalsavex.asadullah.amradiohd.BannerAdFragment;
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
 * One station screen. The onTracksChanged, onPlayerStateChanged, onPlayerError, onTimelineChanged,
 * onLoadingChanged, onRepeatModeChanged, onSeekProcessed and onPlaybackParametersChanged overrides
 * satisfy the Player.EventListener interface it implements, and only onPlayerStateChanged and
 * onPlayerError do any work.
 */
public class bangladeshbetarfm extends AppCompatActivity implements Player.EventListener {

    private TrackSelection.Factory trackSelectionFactory;
    private BandwidthMeter bandwidthMeter;
    private RenderersFactory renderersFactory;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private LoadControl loadControl;
    private TextView networkStatusView;
    private ProgressDialog progressDialog;
    /**
     * Starts false and is set by the first connected check, so the status text is cleared only
     * once per online stretch. The offline path resets it.
     */
    private boolean networkStatusShown = false;
    /**
     * Passed to ExtractorMediaSource together with a null listener, so the source has a handler
     * but no one receives its events.
     */
    private Handler handler;
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private TrackSelector trackSelector;
    private ImageButton instantOffButton, playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private Button nextButton, previousButton;
    /**
     * Package-visible and reused across loads, because onAdClosed requests the next ad into this
     * same object.
     */
    InterstitialAd interstitialAd;
    private NetworkStatusReceiver networkStatusReceiver;
    /**
     * On ringing or off-hook this calls player.setPlayWhenReady(false), puts the play icon back and
     * sets pausedByCall. Nothing here reacts to CALL_STATE_IDLE, and the button keeps whatever click
     * listener it already had.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING ||
                    state == TelephonyManager.CALL_STATE_OFFHOOK) {
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            // Runs for every state, including the idle state that the condition above ignores.
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    /**
     * Kept in a field so onDestroy can unregister phoneStateListener with LISTEN_NONE.
     */
    private TelephonyManager telephonyManager;


    /**
     * Only the instant-off button calls this, before the process exits.
     */
    private void stopNotificationService() {

        Intent intent = new Intent(this, NotificationService.class);

        stopService(intent);

    }

    /**
     * Inner, non-static class, so each delivery can call checkNetworkStatus on the activity that
     * registered it. The boolean it gets back is discarded.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.v("CheckNetworkStatus", "Receieved notification about network status");

            checkNetworkStatus(context);

        }

    }


    /**
     * Returns true as soon as any network reports CONNECTED. Otherwise it shows the offline
     * message, calls player.stop() and player.release(), and finishes the screen.
     * CONNECTIVITY_ACTION is a sticky broadcast, so this also runs right after registration, and
     * opening the screen offline closes it.
     */
    private boolean checkNetworkStatus(Context context) {

        // If the service is missing, connMgr is null and control falls straight through to the
        // offline path below.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr != null) {

            NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();
            if (netInfo != null) {

                // Stops at the first CONNECTED entry. For example, with Wi-Fi disconnected and
                // mobile connected, the loop skips Wi-Fi and returns true on the mobile entry. If
                // no entry is connected, or the array is null or empty, it goes on to the offline
                // path.
                for (int i = 0; i < netInfo.length; i++) {

                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {

                        if (!networkStatusShown) {

                            Log.v("CheckNetworkStatus", "");

                            // Clears any offline message left in the status view by an earlier
                            // failed check.
                            networkStatusView.setText("");

                            networkStatusShown = true;

                        }

                        return true;

                    }

                }

            }

        }

        Log.v("CheckNetworkStatus", "connect to internet");

        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();

        // Sets the status text before finish(), so the message only shows if the screen stays on
        // screen briefly.
        networkStatusView.setText("\n" + "Please connect to Internet to get tuned with Apna Karachi FM");


                /* When network connection lost, stop player */

        player.stop();

        this.finish();

        // Reset so that, if connectivity returns before the screen is gone, the next connected
        // check clears the text again.
        networkStatusShown = false;
        player.release();
        return false;

    }

    /**
     * Builds a fresh request on every call. It is called once at startup and again from the
     * listener's onAdClosed() callback.
     */
    private  void loadInterstitialAd(){

        // Uses a default request with no targeting extras.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing when no dialog was ever built or when it is already hidden, so onPlayerError
     * and onDestroy can call it at any time.
     */
    public void dismissBufferingDialog() {

        if (progressDialog != null) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void showBufferingDialog() {

        // The dialog is built once and reused, so the delayed runnable below is posted only on the
        // first buffering event. The 80000 ms count starts from that first event, not from later
        // rebuffers.
        if (progressDialog == null) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // Back dismisses the dialog, but a touch outside it does not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            /* 80 seconds later, the dialog's title and message are changed */

            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };

            // A no-argument Handler uses the looper of the calling thread, here the main thread,
            // so the runnable can update the dialog views.
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        // Shown on every buffering event, including rebuffers of the same dialog.
        progressDialog.show();

    }


    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    /**
     * Only STATE_BUFFERING, STATE_READY and STATE_ENDED are handled. Any other state value and
     * playWhenReady are ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {

        // State values come from Player, and playWhenReady is ignored, so a paused player that is
        // ready still dismisses the dialog and may show an ad.
        switch (state) {
            case Player.STATE_BUFFERING: // buffering
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case Player.STATE_ENDED: // ended
                Log.i("EventListenerState", "Playback ended!");
                // Clearing playWhenReady leaves the ended stream idle. It restarts only through
                // the play button path.
                player.setPlayWhenReady(false);
                break;
            case Player.STATE_READY: // ready
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // Every move into STATE_READY checks again, so one screen can reach
                // interstitialAd.show() more than once. When isLoaded() is false the ad is skipped
                // for this event.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only stops playback here. Release happens in onDestroy, which finish() leads to.
        player.stop();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // commit() schedules the transaction on the main thread, so it runs after setContentView
        // below has created both container views.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();

        transaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit();

        setContentView(R.layout.activity_bangladeshbetarfm);
        // The stream address comes from the string resource bbetar, and each station screen reads
        // its own resource.
        final String streamUrl = this.getResources().getString(R.string.bbetar);


        // The ads SDK is initialized before the first interstitial is created and loaded.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Reloading on close keeps a fresh ad ready for the next STATE_READY event.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                loadInterstitialAd();

            }
        });

        // First ad load. Later loads come from onAdClosed().
        loadInterstitialAd();

        /*B. Register for network status notifications */
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStatusReceiver = new NetworkStatusReceiver();
        // The receiver is registered before networkStatusView and player are assigned, and
        // checkNetworkStatus uses both. This works because broadcasts are delivered on the main
        // thread, which is busy in onCreate until it returns.
        registerReceiver(networkStatusReceiver, intentFilter);
        networkStatusView = (TextView) findViewById(R.id.networkStatus);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // From here phoneStateListener can touch player, which is assigned further down in this
        // same onCreate call on the main thread.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // B. Switch activity to Next Radio Station
        nextButton = (Button) findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the bigfm screen and finishes this one, so its onDestroy releases this
                // player.
                Intent intent = new Intent(bangladeshbetarfm.this, bigfm.class);
                startActivity(intent);
                finish();
            }
        });

        // Switch activity to Previous Radio Station
        previousButton = (Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the fmjpoppowerplay screen and finishes this one in the same way.
                Intent intent = new Intent(bangladeshbetarfm.this, fmjpoppowerplay.class);
                startActivity(intent);
                finish();
            }
        });

        // Exit the App
        instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the notification service first, then sends the task to the back, finishes,
                // and ends the process with System.exit(0).
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }

        });

        // The renderers, the adaptive track selector fed by the bandwidth meter and the default
        // load control are all built just to create the player.
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // Registers this activity as the listener, so onPlayerStateChanged and onPlayerError get
        // all of this player's events.
        player.addListener(this);
        // The second argument is the user agent string sent with stream requests.
        dataSourceFactory =
                new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // Built once. Every first press passes this same mediaSource to player.prepare.
        mediaSource = new ExtractorMediaSource(Uri.parse(streamUrl), dataSourceFactory, extractorsFactory, handler, null);

        // setup play and stop buttons
        playButton = (ImageButton) findViewById(R.id.Playbtn);
        final ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first press prepares the stream, so nothing loads or buffers before the user
                // taps play.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                // The same ImageButton now shows the stop icon, but the listener installed below
                // decides what the next tap does.
                playButton.setImageResource(R.drawable.stop);


                // Later presses relaunch this activity's own intent, so a new screen with its own
                // player replaces this one, and onDestroy tears the old player down. The press
                // after a call pause resumes the stream instead.
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall) {
                            pausedByCall = false;
                            player.setPlayWhenReady(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        // player is assigned in onCreate before this listener exists, so this
                        // check always passes here.
                        if (player != null) {
                            playButton.setImageResource(R.drawable.stop);
                            // Reuses the intent that started this screen, so the relaunched screen
                            // opens on the same station.
                            Intent intent = getIntent();
                            finish();
                            // Called both after finish() and after startActivity with zero
                            // animations, so the swap to the new screen is not animated.
                            overridePendingTransition(0, 0);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }

                    }
                });


            }

        });

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        // The player is not prepared again here. The next tap on the play icon relaunches the
        // screen with a new player, unless a call pause is pending, in which case the tap only
        // sets playWhenReady again.
        Toast.makeText(bangladeshbetarfm.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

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
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Returning true makes the band2 menu items show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band2, menu);
        return true;
    }

    @Override
    public void onDestroy() {

        Log.v("CheckNetworkStatus", "onDestory");
        // The dialog is closed first, so it is not left attached to a destroyed activity.
        dismissBufferingDialog();

        // After release() the player must not be used again. Any listener that fires after this
        // point would be touching a released player.
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        /* * unregister network status notifications */
        unregisterReceiver(networkStatusReceiver);
        /** removes phone state listener */
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opens MainActivity and finishes this screen, which releases the player through
            // onDestroy.
            case R.id.bandbutton:
                startActivity(new Intent(this, MainActivity.class));
                this.finish();
                // The return values differ between items, but each item starts its activity before
                // returning.
                return false;

            case R.id.moreapps:

                Uri website = Uri.parse(
                        "https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                // Opens the address with ACTION_VIEW, which goes to whatever app handles the link.
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, website);
                startActivity(launchBrowser);
                return false;

            case R.id.privacypolicy:

                Uri privacyPolicyUri = Uri.parse(
                        "http://radioapp.example/privacy-policy/");
                Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, privacyPolicyUri);
                startActivity(privacyPolicyIntent);
                return false;


            case R.id.requestastation:

                Uri contactUri = Uri.parse(
                        "http://www.radioapp.example/contact/");
                Intent contactIntent = new Intent(Intent.ACTION_VIEW, contactUri);
                startActivity(contactIntent);

                return true;

            case R.id.share:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The share text adds this app's package name to a store details address.
                String sharetxt = "The best Radio app you must have " + "http://market.android.com/details?id=" + getPackageName();
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharetxt);
                sendIntent.setType("text/plain");
                // createChooser makes the user pick a target, even if one app is set as the
                // default for text/plain.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
                return true;

            default:
                // Items not listed here return false without any action.
                return false;
        }
    }

}
