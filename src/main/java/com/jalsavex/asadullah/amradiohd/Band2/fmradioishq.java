/*
 * Plays one internet radio stream on a single screen, using an ExoPlayer instance built in
 * onCreate and fed by one MediaSource that is made from a URL string resource. Playback starts
 * only on the first tap of the play button. Player state changes open and close a buffering
 * dialog, and reaching the ready state shows an interstitial ad if one has loaded. A connectivity
 * receiver and a call-state listener share the player with the buttons: losing every network
 * closes the screen, and a ringing or active call pauses the stream until the play button is
 * tapped. Next, previous, back, stop and some menu items leave this screen by calling finish(),
 * and onDestroy then releases the player and unregisters both listeners.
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
 * One station screen. It builds its own player in onCreate and passes itself to
 * player.addListener, so the overrides below receive that player's callbacks.
 */
public class fmradioishq extends AppCompatActivity implements Player.EventListener {

    private TelephonyManager telephonyManager;
    /**
     * Becomes true the first time a connected network is seen and is cleared when none is, so the
     * status text is blanked only once for each connected stretch.
     */
    private boolean connectionAnnounced = false;
    private TextView networkStatusView;
    private NetworkChangeReceiver networkReceiver;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private ImageButton stopButton;
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private Handler handler;
    private ProgressDialog progressDialog;
    private Button nextButton;
    private Button previousButton;
    InterstitialAd interstitialAd;




    /**
     * Only ringing and off-hook are handled; when the call ends nothing resumes playback, and
     * resuming is left to the play button through pausedByCall.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Any state other than these two, such as idle, falls through to super with no change
            // to the player or the icon.
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // Phone call started
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    private RenderersFactory renderersFactory;
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private LoadControl loadControl;

    /**
     * Stops NotificationService by class, so it reaches that service whichever screen started it.
     */
    private void stopNotificationService() {
        Intent serviceIntent = new Intent(this, NotificationService.class);
        stopService(serviceIntent);
    }

    /**
     * Scans every network the ConnectivityManager reports and returns true at the first one in the
     * CONNECTED state. If no network is connected, or the manager or the array is null, it shows a
     * toast and a status message, then stops the player, finishes the activity and releases the
     * player, and returns false.
     */
    private boolean checkNetworkStatus(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr != null) {
            NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        // A receiver broadcast while already connected reaches here again; the
                        // flag keeps the log line and the text reset to the first of those
                        // broadcasts.
                        if (!connectionAnnounced) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            connectionAnnounced = true;
                        }
                        return true;
                    }
                }
            }
        }
        // Reached on no connection and also when the service or the array is null, so a missing
        // manager is treated like being offline.
        Log.v("CheckNetworkStatus", "connect to internet");
        // Show toast message
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusView.setText("\nPlease connect to Internet to get tuned with Radio City Love Guru");
        player.stop();
        finish();
        connectionAnnounced = false;
        player.release();
        return false;
    }


    /**
     * Called from onCreate and again from the ad listener's onAdClosed(), so each time
     * onAdClosed() fires a new request goes out.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);

    }


    /**
     * Safe to call when no dialog was ever built or it is already hidden, which is why the error
     * and ready paths call it without checking.
     */
    public void dismissBufferingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the dialog lazily on the first call and reuses it afterwards, so later buffering
     * events only call show() again on the same instance.
     */
    public void showBufferingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // Back can cancel the dialog but a tap outside it cannot; cancelling does not touch
            // the player.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            final Runnable r = new Runnable() {
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };

            // postDelayed takes milliseconds, so after 80 seconds the title and message switch to
            // the dismiss texts. It is posted only when the dialog is created, so later buffering
            // events do not restart that timer.
            new Handler().postDelayed(r, 80000);
        }
        progressDialog.show();
    }

    /**
     * Receives state changes from the player because onCreate registers this activity as its
     * listener; playWhenReady is not read here.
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
                // The end of the stream leaves the player prepared but not playing, and the play
                // icon is left as it was.
                player.setPlayWhenReady(false);
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // Runs on every transition into READY, including the one after rebuffering, so an
                // ad that has loaded again after onAdClosed can appear mid-stream.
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






    /**
     * These callbacks do nothing, except onPlayerError, which reports player errors; otherwise only
     * the state changes above affect the screen.
     */
    @Override
    public void onRepeatModeChanged(int repeatMode) {


    }

    @Override
    public void onTimelineChanged(Timeline                                     timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(fmradioishq.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * super.onBackPressed() is not called; finish() closes the screen, and onDestroy then pauses,
     * stops and releases the player.
     */
    @Override
    public void onBackPressed() {
        player.stop();
// Below code finishes current activity
        finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // commit() only schedules the transaction, and both container ids it targets come from the
        // layout set just below.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();

        fragmentTransaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        fragmentTransaction.replace(R.id.ad_container, bannerAdFragment);

        fragmentTransaction.commit();


        setContentView(R.layout.activity_fmradioishq);
        // The stream address comes from a string resource and is parsed once, when the MediaSource
        // is built further down.
        String url = getResources().getString(R.string.radioishq);
        //Set up the AdMob interstitial Ad
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Each close of the interstitial requests the next one, so an ad can be ready at the next
        // READY state.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();

// Register network change receiver
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        // The receiver is an inner class that calls checkNetworkStatus, which touches
        // networkStatusView and the player; both must be set before a broadcast arrives.
        registerReceiver(networkReceiver, filter);

        networkStatusView = (TextView) findViewById(R.id.networkStatus);
// Register phone state listener
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // LISTEN_CALL_STATE delivers call-state changes to phoneStateListener until onDestroy
        // switches it to LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        nextButton = (Button) findViewById(R.id.nextbtn);
        // Next and previous open a fixed neighbouring station and finish this one, so this
        // screen's player is released in onDestroy instead of playing alongside the new one.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(fmradioishq.this, fm101bahawalpur.class);
                fmradioishq.this.startActivity(mainIntent);
                fmradioishq.this.finish();
            }
        });

        previousButton = (Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(fmradioishq.this, humfm.class);
                fmradioishq.this.startActivity(mainIntent);
                fmradioishq.this.finish();
            }
        });

        // Sends the task to the background, stops the notification service, finishes the screen
        // and then ends the process with System.exit(0).
        stopButton = (ImageButton)findViewById(R.id.instantoff);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveTaskToBack(true);
                stopNotificationService();
                finish();
                System.exit(0);
            }
        });

        // 1. Create a default TrackSelector
        // Produces DefaultRenderersFactory instances.
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        // The bandwidth meter feeds the adaptive selection factory, which the track selector uses;
        // the renderers, selector and default load control are then passed together to the player
        // factory.
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        // 2. Create the player
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);

        player.addListener(this);


        // Produces DataSource instances through which media data is loaded.
        dataSourceFactory =
                new DefaultDataSourceFactory(
                        getApplicationContext(),
                        "AM Radio HD");
// Produces Extractor instances for parsing the media data.
        extractorsFactory = new DefaultExtractorsFactory();
// This is the MediaSource representing the media to be played.
// Create a new Handler
        handler = new Handler();
        // Built once here and prepared only on the first play tap; the null event listener means
        // load failures reach this screen only through onPlayerError.
        mediaSource =
                new ExtractorMediaSource(
                        Uri.parse(url),
                        dataSourceFactory,
                        extractorsFactory,
                        handler,
                        null);

        playButton =(ImageButton)findViewById(R.id.Playbtn);
        ImageButton stopButtonView =(ImageButton)findViewById(R.id.Stopbtn);
        // The first click prepares and starts the stream, then replaces this same listener. After
        // that a click resumes a stream that a call paused, or else restarts the screen, which
        // stops playback.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prepare() starts loading, and setPlayWhenReady(true) makes playback begin once
                // the player reaches READY, which also triggers the dialog and ad logic.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
                // Replacing the listener inside its own handler means prepare() runs only once for
                // each instance of the screen.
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
                        // The else path: when no call has paused the stream, a tap relaunches the
                        // same screen. finish() runs onDestroy, which releases this player, and
                        // the new instance waits for a fresh first tap.
                        if (player != null) {
                            // Invoke stop button logic here
                            playButton.setImageResource(R.drawable.stop);
                            // getIntent() reopens this same station, and
                            // overridePendingTransition(0, 0) around both steps suppresses the
                            // close and open animations.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band2, menu);
        // Returning true makes the inflated band2 menu visible.
        return true;
    }

    /**
     * Order: dismiss the dialog, pause, stop, player.release, then super. The receiver and call
     * listener are removed last because both refer to this activity.
     */
    @Override
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        dismissBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        // Both removals come after super.onDestroy() and after the player is released.
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opens MainActivity and finishes this screen; like the next two cases it breaks to
            // the final return false.
            case R.id.bandbutton:
                Intent intent = new Intent(this, MainActivity.class);
                finish();
                startActivity(intent);
                break;
            case R.id.moreapps:
                Uri uriappsnews = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                startActivity(new Intent(Intent.ACTION_VIEW, uriappsnews));
                break;
            case R.id.privacypolicy:
                Uri url = Uri.parse("http://radioapp.example/privacy-policy/");
                startActivity(new Intent(Intent.ACTION_VIEW, url));
                break;
            // This case and share return true straight away, unlike the three cases above, which
            // reach return false after starting their activity.
            case R.id.requestastation:
                Uri urlrequest = Uri.parse("http://www.radioapp.example/contact/");
                startActivity(new Intent(Intent.ACTION_VIEW, urlrequest));
                return true;
            case R.id.share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
                return true;
            default:

                break;
        }
        // Also reached for unknown item ids, which are left unhandled.
        return false;

    }


    /**
     * Non-static inner class, so each broadcast runs checkNetworkStatus against this activity's
     * fields.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            // The boolean result is ignored; when no network is connected the call itself finishes
            // the screen and releases the player.
            checkNetworkStatus(context);
        }

    }

}
