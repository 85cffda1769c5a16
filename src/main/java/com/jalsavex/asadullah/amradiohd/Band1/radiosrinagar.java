/*
 * Plays one internet audio stream with ExoPlayer on a screen that also hosts ad fragments, an
 * interstitial ad and buttons that switch to neighbouring station screens. onCreate builds the
 * player and media source but does not prepare them; the first tap on the play icon prepares and
 * starts playback. Player callbacks then show or dismiss a buffering dialog and show the
 * interstitial once playback is ready. A call-state listener pauses playback during calls, and a
 * connectivity receiver runs checkNetworkStatus, which stops the player and closes the screen when
 * no network is connected. audioPlayer, playButton and pausedByCall are shared by the click
 * listeners, the phone listener and the player callbacks, and onDestroy releases the player and
 * unregisters both listeners.
 */
package com.jalsavex.asadullah.amradiohd.Band1;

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
 * Screen for a single stream, from R.string.JK_STREAM_URL. It registers itself on audioPlayer
 * through audioPlayer.addListener(this) in onCreate, so the Player.EventListener callbacks below
 * arrive for that player only.
 */
public class radiosrinagar extends AppCompatActivity implements Player.EventListener {

    /**
     * Created and first loaded in onCreate, shown from the ready state, and reloaded by its
     * AdListener after each close.
     */
    InterstitialAd interstitialAd;
   private RenderersFactory renderersFactory;
    private LoadControl loadControl;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private ExtractorsFactory extractorsFactory;
    private DataSource.Factory dataSourceFactory;
    private MediaSource mediaSource;
    /**
     * Built lazily on the first buffering state and then reused, so every later buffering state
     * shows this same instance again.
     */
    private ProgressDialog bufferingDialog;
    /**
     * Built in onCreate and used by the phone listener, the network check, the click listeners and
     * the callbacks; onDestroy releases it.
     */
    private SimpleExoPlayer audioPlayer;
    private BandwidthMeter bandwidthMeter;
    /**
     * Its icon switches between the play and stop drawables, and its click listener is replaced
     * after the first tap.
     */
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private Handler handler;
    // Stuff For Connectivity and Phone State
    private boolean connected = false;
    private NetworkStatusReceiver networkReceiver;
    // Phone State
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Both ringing and off-hook pause playback, but the idle state after a call does
            // nothing, so playback stays paused until the user taps the play icon, which reads
            // pausedByCall.
            if ((state == TelephonyManager.CALL_STATE_RINGING) || (state == TelephonyManager.CALL_STATE_OFFHOOK)) {
                // Clearing playWhenReady pauses but keeps the prepared source, so a later
                // setPlayWhenReady(true) can resume without calling prepare again.
                audioPlayer.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };
    private TelephonyManager telephonyManager;
    private Button nextButton, previousButton;
    private ImageButton instantOffButton;
    private TextView networkStatusText;


    /**
     * Used by the instant-off button so the notification service ends before the process exits.
     */
    private void stopNotificationService() {

        stopService(new Intent(radiosrinagar.this, NotificationService.class));

    }

    /**
     * Called once in onCreate and again every time the AdListener's onAdClosed() fires. Each call
     * builds a fresh AdRequest.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Scans every NetworkInfo and returns true at the first one in the CONNECTED state; for
     * example, with Wi-Fi disconnected and mobile data connected, the loop skips Wi-Fi and returns
     * true on mobile. With no connected entry, or a null manager or array, it warns the user,
     * stops the player, finishes the activity and returns false.
     */
    private boolean checkNetworkStatus(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        // The text is cleared and the log written only on the change to connected,
                        // not on every broadcast while connected.
                        if (!connected) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusText.setText("");
                            connected = true;
                        }
                        return true;
                    }
                }
            }
        }
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(radiosrinagar.this, "Please Connect to the Internet to Enjoy" +
                " Radio", Toast.LENGTH_SHORT
        ).show();
        networkStatusText.setText("\nPlease connect to Internet to get tuned with Radio Srinagar");

        // Stopping before finish() means the stream ends even before onDestroy releases the
        // player.
        audioPlayer.stop();

        finish();
        // Reset after finish() so that a later connected check on this instance counts as a change
        // again.
        connected = false;
        return false;
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so the error path, the
     * ready state and onDestroy can all call it.
     */
    public void dismissBufferingDialog() {
        if (bufferingDialog != null && bufferingDialog.isShowing()) {
            bufferingDialog.dismiss();
        }
    }

    // Showing Buffer while Loading
    public void showBufferingDialog() {
        // The dialog and the delayed runnable are created only once; later calls just show the
        // existing dialog again.
        if (bufferingDialog == null) {
            bufferingDialog = new ProgressDialog(this);
            bufferingDialog.setTitle(getString(R.string.bufferingtitle));
            bufferingDialog.setMessage(getString(R.string.buffering));
            // The back key can cancel the dialog, but a touch outside it cannot.
            bufferingDialog.setCancelable(true);
            bufferingDialog.setCanceledOnTouchOutside(false);
            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    bufferingDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    bufferingDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            // A plain Handler() is bound to the looper of the calling thread, so the runnable runs
            // on that same thread.
            Handler pdCanceller = new Handler();
            // The delay is 80000 ms, or 80 seconds, counted from the first buffering state. After
            // that the title and message stay switched for every later show, whether or not the
            // stream is still buffering.
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        bufferingDialog.show();
    }

    /**
     * Only the buffering, ready and ended states are handled. Any other value falls through
     * without changing the dialog.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Dismiss buffering dialog when player is ready
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                // Only clears playWhenReady; the play icon is not changed here.
                audioPlayer.setPlayWhenReady(false);
                break;
            // READY follows every buffering period, so the interstitial can show after any
            // rebuffer once it has loaded, not only at the first start.
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");

                dismissBufferingDialog();
                // Show the interstitial ad once the stream is ready.
                if (interstitialAd.isLoaded()) {
                   interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
        }
    }
    /**
     * The rest of the interface is left empty except onPlayerError; only onPlayerStateChanged and
     * onPlayerError drive the UI.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Do Nothing.

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        // Do nothing

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // Do nothing

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Do nothing
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        // The player is not prepared again here; a further tap on the play icon, whose listener
        // has already been replaced, restarts the activity.
        Toast.makeText(radiosrinagar.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        // Do nothing

    }

    @Override
    public void onSeekProcessed() {
        // Dont need to do anything

    }
    /**
     * super.onBackPressed() is not called; the player is stopped and the activity finished
     * directly.
     */
    @Override
    public void onBackPressed() {
        audioPlayer.stop();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commit() schedules the transaction rather than running it at once, so the containers
        // from the layout set just below exist when the fragments are added.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container,
                nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit();

        setContentView(R.layout.radiosrinagarjk);

         // The stream address comes from a string resource, so the station can be changed without
         // touching this code.
         final String streamurl = getResources().getString(R.string.JK_STREAM_URL);




        // The SDK is initialised before the interstitial is created and loaded a few lines below.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Load the next interstitial when the current one goes away
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });

        // First load happens right away, so an ad can be ready by the time playback first reaches
        // the ready state.
        loadInterstitialAd();


        // Register network status receiver
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each connectivity broadcast calls checkNetworkStatus; onDestroy unregisters the
        // receiver.
        networkReceiver = new NetworkStatusReceiver();
        registerReceiver(networkReceiver, filter);

        // Network status text
        networkStatusText = (TextView) findViewById(R.id.networkStatus);

        // Check if there's a phone call and pause it
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // telephonyManager is assumed non-null here; getSystemService is not checked before
        // listen().
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        nextButton = (Button) findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after startActivity keeps only one station screen in the back stack,
                // and the onDestroy of this screen releases its player.
                Intent nextrequest = new Intent(radiosrinagar.this, pkbhwpr.class);
                startActivity(nextrequest);
                finish();
            }
        });


        previousButton = (Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent previousrequest = new Intent(radiosrinagar.this, radiokashmir990.class);
                startActivity(previousrequest);
                finish();
            }
        });

        instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the service, sends the task to the back, finishes, then ends the whole
                // process with System.exit(0).
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });

        // Set up the player
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive track selection uses the bandwidth meter's estimates when it chooses among
        // tracks.
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        // Creating audio player and registering this activity as its listener
        audioPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // This registration is what sends the player's state changes and errors to the callbacks
        // in this activity.
        audioPlayer.addListener(this);

        // Setup the DataSourceFactory, Handler, Bandwidthmeter and Mediasource
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // The source is only built here; nothing is fetched until prepare() runs on the first play
        // tap.
        mediaSource = new ExtractorMediaSource(
                Uri.parse(streamurl), dataSourceFactory, extractorsFactory, handler,
                null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);
        // This first listener runs once per activity instance: it prepares and starts the stream,
        // then puts a second listener in its place.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioPlayer.prepare(mediaSource);
                audioPlayer.setPlayWhenReady(true);
                // Cleared because a fresh start replaces any earlier pause caused by a call.
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
                // Once playing, a further tap restarts the activity, or resumes after a call pause
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall) {
                            pausedByCall = false;
                            audioPlayer.setPlayWhenReady(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        if (audioPlayer != null) {
                            playButton.setImageResource(R.drawable.stop);
                            // The restart reuses the original intent. overridePendingTransition(0,
                            // 0) around the finish and start hides the animation, so the tap acts
                            // as a reload with a new player, while the old instance's onDestroy
                            // releases the old one.
                            Intent restartIntent = getIntent();
                            finish();
                            overridePendingTransition(0, 0);
                            startActivity(restartIntent);
                            overridePendingTransition(0, 0);
                        }
                    }
                });
            }
        });
    }


    /**
     * Fills the action bar from the band1 menu; returning true makes the menu visible.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        return true;
    }

    @Override
    public void onDestroy() {

        Log.v("CheckNetworkStatus", "onDestory");
        // The dialog is dismissed before the player is stopped and released, so no dialog stays
        // attached to the closing activity.
        dismissBufferingDialog();
        audioPlayer.setPlayWhenReady(false);
        audioPlayer.stop();

        // Release exoplayer resources
        audioPlayer.release();
        super.onDestroy();
        // The receiver and the phone listener are removed only after the player is released and
        // super.onDestroy() returns.
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the request and share cases return true; the more-apps, privacy and band cases
        // break out and reach return false.
        switch (item.getItemId()) {

            case R.id.moreapps:
                // Each link case opens its address with ACTION_VIEW, which hands it to whatever
                // app handles that link.
                String moreAppsUrl = "https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US";
                Uri moreAppsUri = Uri.parse(moreAppsUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, moreAppsUri));
                break;
            case R.id.privacypolicy:
                String privacyurl = "http://radioapp.example/privacy-policy/";
                Uri privacyUri = Uri.parse(privacyurl);
                startActivity(new Intent(Intent.ACTION_VIEW, privacyUri));
                break;
            case R.id.requestastation:
                String request = "http://www.radioapp.example/contact/";
                Uri requestUri = Uri.parse(request);
                startActivity(new Intent(Intent.ACTION_VIEW, requestUri));
                return true;
            case R.id.share:
                // The text is sent with ACTION_SEND through a chooser, so the user picks the
                // receiving app.
                Intent shareintent = new Intent(Intent.ACTION_SEND);
//this is the text that will be shared
                shareintent.setType("text/plain");
                String shareletterbody = "The best Radio app you must have http://market.android.com/details?id="
                        + getPackageName();
                shareintent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                shareintent.putExtra(Intent.EXTRA_TEXT, shareletterbody);
                startActivity(Intent.createChooser(shareintent, "Share with"));
                return true;
            // Finishes this screen, starts the FM band screen, then stops the notification
            // service.
            case R.id.bandbutton:
                Intent bandIntent = new Intent(radiosrinagar.this, Band2FM.class);
                finish();
                startActivity(bandIntent);
                stopService(new Intent(radiosrinagar.this, NotificationService.class));
                break;

        }
        return false;
    }

    /**
     * A non-static inner class, so onReceive can call checkNetworkStatus on the enclosing
     * activity; it is registered in code, not in the manifest.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);
        }
    }

}
