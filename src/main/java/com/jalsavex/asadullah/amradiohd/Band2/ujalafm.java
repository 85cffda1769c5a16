/*
 * Plays one internet radio stream with ExoPlayer and surrounds it with ads, network checks and
 * station navigation. onCreate adds two ad fragments, loads an interstitial, and registers a
 * connectivity receiver and a call-state listener. It then builds the player and a media source
 * from a string-resource URL, but the stream only starts when the play button is tapped. Player
 * events come back through onPlayerStateChanged, which shows a buffering dialog while buffering.
 * On reaching the ready state it dismisses the dialog and shows the interstitial if one has
 * loaded. The player, the play button image and pausedByCall are shared by the click handlers, the
 * call listener and the network check, so a lost connection stops and releases the player and
 * closes the screen.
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
 * Player screen for one station. It hands itself to the player and gets state changes in
 * onPlayerStateChanged. Its network receiver and call-state listener stay registered until
 * onDestroy.
 */
public class ujalafm extends AppCompatActivity implements Player.EventListener {

    /**
     * An inner, non-static class, so each broadcast can reach this activity's checkNetworkStatus
     * and its views; the boolean it returns is ignored here.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);
        }
    }

    private TrackSelection.Factory trackSelectionFactory;
    /**
     * Becomes true once a connected network has been seen, so later broadcasts don't clear the
     * status text again. It goes back to false when no network is found, so the next connection
     * clears the text once more.
     */
    private boolean networkNotified = false;
    private NetworkStatusReceiver networkReceiver;
    private TextView networkStatusView;
    private DataSource.Factory dataSourceFactory;
    private TrackSelector trackSelector;
    private BandwidthMeter bandwidthMeter;
    private ProgressDialog progressDialog;
    InterstitialAd interstitialAd;
    private LoadControl loadControl;
    private MediaSource mediaSource;

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // ringing or off-hook: pause playback
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // This only pauses; the prepared media source is kept, so setting playWhenReady to
                // true again resumes the same stream. The idle state is not handled, so playback
                // does not restart by itself when the call ends.
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    private ExtractorsFactory extractorsFactory;
    private Handler handler;
    private RenderersFactory renderersFactory;
    private SimpleExoPlayer player;
    private ImageButton offButton,playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private Button nextButton,previousButton;
    /**
     * Only the instant-off button calls this.
     */
    private void stopNotificationService() {
        stopService(new Intent(this, NotificationService.class));
    }

    /**
     * Returns true at the first network whose state is CONNECTED. If none is connected, or the
     * manager or its array is null, it shows a toast and the offline text, stops the player,
     * finishes the screen, releases the player and returns false. Example: with Wi-Fi disconnected
     * and mobile connected, the loop reaches the mobile entry and returns true, clearing the text
     * only if networkNotified was false.
     */
    private boolean checkNetworkStatus(Context context) {
        NetworkInfo[] info;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            info = connectivityManager.getAllNetworkInfo();
            if (info != null) {

                for (int j = 0; j < info.length; j++) {
                    if (info[j].getState() == NetworkInfo.State.CONNECTED) {
                        if (!networkNotified) {
                            Log.v("CheckNetworkStatus", "");

                            // Clearing the text removes the offline message left by an earlier
                            // failed check.
                            networkStatusView.setText("");
                            networkNotified = true;

                        }
                        return true;
                    }
                }
            }
        }

        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();

        networkStatusView.setText("\nPlease connect to Internet to get tuned with Radio Ujala FM");
        // Stop, finish and release all run here, so one connectivity broadcast with no connected
        // network ends playback and closes this screen.
        player.stop();
                finish();

        networkNotified = false;

        player.release();
        return false;

    }

    /**
     * Starts an asynchronous load with a default request; isLoaded() in onPlayerStateChanged
     * reports when the ad can be shown.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so onDestroy and
     * onPlayerError can call it at any point.
     */
    public void dismissBufferingDialog() {
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and reused for every later buffering state; only show() repeats.
     */
    public void showBufferingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // The back key can cancel the dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // The timer is scheduled only when the dialog is first built. So the title and message
            // switch 80 seconds (80000 ms) after the first buffering state, whether or not the
            // dialog is still showing, and they never switch back.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            }, 80000L);
        }
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();


        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();

        fragmentTransaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        fragmentTransaction.replace(R.id.ad_container, bannerAdFragment);
        fragmentTransaction.commit();


        setContentView(R.layout.activity_ujalafm);
        // The station's address lives in a string resource, so pointing this screen at another
        // stream means changing that resource.
        String streamURL = getResources().getString(R.string.ujalafm_STREAM_URL);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Each onAdClosed() callback requests another interstitial, so one can be loading for the
        // next ready state.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        // The first load starts here, so an ad may be ready by the time the stream first reaches
        // the ready state.
        loadInterstitialAd();


        // Matches the connectivity-change broadcast by its action string; each delivery runs
        // checkNetworkStatus.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkStatusReceiver();
        registerReceiver(networkReceiver, intentFilter);
        // The view is found after the receiver is registered. The receiver runs on the main
        // thread, which onCreate is still using, so no delivery can reach checkNetworkStatus
        // before this lookup.
        networkStatusView = ((TextView) findViewById(R.id.networkStatus));

        // LISTEN_CALL_STATE selects call-state changes only, which the listener above handles.
        // onDestroy passes LISTEN_NONE to stop listening.
        telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        nextButton = (Button) findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after starting the next screen lets onDestroy stop and release this
                // screen's player.
                Intent myIntent = new Intent(ujalafm.this, hotfmkhi.class);
                ujalafm.this.startActivity(myIntent);
                ujalafm.this.finish();

            }
        });
        previousButton =(Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the next button, toward radioglobofm.
                Intent myIntent = new Intent(ujalafm.this, radioglobofm.class);
                ujalafm.this.startActivity(myIntent);
                ujalafm.this.finish();
            }
        });

        offButton  = (ImageButton) findViewById(R.id.instantoff);
        offButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After moving the task back and stopping the service, System.exit(0) ends the
                // whole process at once, so callbacks that would follow finish(), such as
                // onDestroy, may not run.
                moveTaskToBack(true);
                stopNotificationService();

                finish();
                System.exit(0);
            }
        });


        // The renderers, an adaptive track selector driven by a bandwidth meter, and the default
        // load control are combined into one SimpleExoPlayer. addListener(this) routes its events
        // to the EventListener methods below.
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter  = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        this.player.addListener(this);
        // "AM Radio HD" is the user agent sent with stream requests. The media source parses the
        // stream with the default extractors, and the null listener means no source events are
        // reported.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD" );
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        mediaSource = new ExtractorMediaSource(Uri.parse(streamURL), dataSourceFactory, extractorsFactory, handler, null);
        playButton = (ImageButton)findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap prepares the source and starts playback, then replaces this
                // listener, so what the button does depends on whether it has been tapped before.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
                // a second tap restarts the activity to stop playback; after a call pause it
                // resumes the stream instead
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
                        // Re-launches this screen's own intent with transitions turned off.
                        // onDestroy then releases the old player, and the new screen waits with
                        // the stream stopped for a fresh first tap.
                        if (player != null) {
                            playButton.setImageResource(R.drawable.stop);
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
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.band2, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed first so it isn't left attached to a window that is going away.
        // The player is then stopped and released before the receiver and the call listener are
        // removed.
        Log.v("CheckNetworkStatus", "onDestory");
        dismissBufferingDialog();
        player.setPlayWhenReady(false);

        this.player.stop();
        this.player.release();
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

    }

    /**
     * Items handled with break still run their action but return false; only requestastation and
     * share return true, and unknown ids also return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent myIntent;
        switch (item.getItemId()) {
            case R.id.bandbutton:
                myIntent = new Intent(this, MainActivity.class);
                // Finishing here means onDestroy releases this screen's player when the main
                // screen opens.
                finish();
                startActivity(myIntent);


                break;
            case R.id.moreapps:
                Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;

            case R.id.privacypolicy:
                uri = Uri.parse("http://radioapps.example/privacy-policy/");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.requestastation:
                uri = Uri.parse("http://www.radioapps.example/contact/");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;

            case R.id.share:

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The store link is built from the app's own package name, so it follows any
                // change of package.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                intent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));

                return true;

        }
        return false;
    }

    /**
     * Empty callbacks required by Player.EventListener; this screen reacts only to state changes
     * and errors.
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

    /**
     * Runs on every state change, not only the first. Each entry into the ready state closes the
     * buffering dialog and calls show() again when isLoaded() is true, so this repeats after every
     * rebuffer.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {

            case Player.STATE_BUFFERING:
               Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                // Clearing playWhenReady keeps the player stopped at the end of the stream;
                // nothing in this handler restarts it.
                player.setPlayWhenReady(false);
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // While the reload started by onAdClosed is still in progress, isLoaded() is
                // false, so each completed load is shown at most once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(ujalafm.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }
    /**
     * Stops the stream and finishes without calling super.onBackPressed(); onDestroy then releases
     * the player.
     */
    @Override
    public void onBackPressed() {
        player.stop();


               finish();
    }
}
