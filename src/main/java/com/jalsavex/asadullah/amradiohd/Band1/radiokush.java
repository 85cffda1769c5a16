/*
 * Plays one internet radio stream in an activity. onCreate builds an ExoPlayer pipeline for the
 * stream URL, wires the next and previous buttons to neighbouring station screens, and starts
 * loading an interstitial ad. The first tap on the play button prepares the player; after that the
 * same button either resumes after a call or restarts the activity. Player callbacks show and
 * dismiss a buffering dialog, and show the interstitial once it is loaded and playback is ready. A
 * connectivity receiver and a call-state listener are set up in onCreate and removed in onDestroy;
 * the receiver finishes the screen when no network is connected, and the listener pauses playback
 * on calls.
 */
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
 * Screen for one station, streamed from the radio_kushst string. The activity is also the player's
 * Player.EventListener listener, so onPlayerStateChanged below receives its state changes.
 */
public class radiokush extends AppCompatActivity implements Player.EventListener {
   /**
    * Shows the offline message set by checkNetworkStatus, and is cleared again when a connection
    * returns.
    */
   private TextView networkStatus;
    /**
     * Registered for connectivity changes in onCreate and unregistered in onDestroy.
     */
    private NetworkStatusReceiver mNetworkReceiver;
    private TelephonyManager telephonyManager;
    /**
     * A ringing or off-hook call calls setPlayWhenReady(false) on the player and switches the
     * button to the play icon. It is registered in onCreate and removed in onDestroy.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only ringing and off-hook pause playback; a return to idle resumes nothing, so the
            // user has to tap play.
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                exoPlayer.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };
    /**
     * Created on the first buffering event and reused for later ones, so its delayed title and
     * message swap is scheduled only once per activity.
     */
    private ProgressDialog progressDialog ;
    /**
     * Parts of the ExoPlayer pipeline, all built once in onCreate; after onCreate only exoPlayer
     * and mediaSource are used.
     */
    private RenderersFactory renderersFactory;
    private SimpleExoPlayer exoPlayer;
    private MediaSource mediaSource;
    private DataSource.Factory dataSourceFactory;
    private LoadControl loadControl;
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private ExtractorsFactory extractorsFactory;
    private Handler handler;
    private Button nextButton;
    private Button previousButton;
    private ImageButton instantOffButton;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    /**
     * Created and first loaded in onCreate, shown from onPlayerStateChanged, and loaded again each
     * time it is closed.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Starts false, so the first successful check clears the status text once; it is set back to
     * false when no network is found.
     */
    private boolean networkConnected = false;
    /**
     * Stops NotificationService; called by the instant-off button, while the band menu item stops
     * the same service directly.
     */
    private void stopNotificationService() {
        Intent intent = new Intent(this, NotificationService.class);
        stopService(intent);
    }

    /**
     * Returns true as soon as any reported network is CONNECTED, and clears the status text only
     * on the change from disconnected. If the manager or its list is null, or none is connected,
     * it warns the user, stops the player, finishes the activity and returns false.
     */
    private boolean checkNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();

            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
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
        // finish only schedules onDestroy, so the player is stopped here to end the audio at once;
        // release still waits for onDestroy.
        exoPlayer.stop();
        finish();
        networkConnected = false;
        return false;
    }

    /**
     * Requests a new interstitial with a default AdRequest. Called once from onCreate and again
     * from onAdClosed, so a fresh ad is pending after each one is shown.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so onPlayerError,
     * onDestroy and the ready state can call it without checking.
     */
    public void dismissBufferingDialog() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @SuppressWarnings("deprecation")
    public void showBufferingDialog() {
        // The dialog is built once. A Runnable posted on a new Handler, on the calling thread's
        // looper, swaps in the dismiss title and message after 80000 ms (80 seconds), whether or
        // not buffering has finished by then. Later calls just show the same dialog again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // Back can dismiss it, but a touch outside cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable dismissProgress = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(dismissProgress, 80000);
        }
        progressDialog.show();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // STATE_IDLE has no case, so a stopped or unprepared player changes nothing here.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                // Clears play-when-ready when the source ends, so the player will not start again
                // by itself; the button icon is left as it is.
                exoPlayer.setPlayWhenReady(false);
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // This runs on every change to the ready state, including after each rebuffer.
                // When the check fails, it only logs.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Stops playback and finishes without calling the default back handling; release is left
        // to onDestroy.
        exoPlayer.stop();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {//Implementing Bottom Banner Ad Fragment
            // Puts a native ad fragment in bannerad_view_container and a banner fragment in
            // ad_container. commit is asynchronous, so the replacements run after setContentView
            // below has set the layout that holds both containers.
            androidx.fragment.app.FragmentTransaction transaction
                    = getSupportFragmentManager().beginTransaction();
             NativeAdFragment nativeadfragment = new NativeAdFragment();
            BannerAdFragment bannerAdfragment = new BannerAdFragment();
            transaction.replace(R.id.bannerad_view_container, nativeadfragment);
            transaction.replace(R.id.ad_container, bannerAdfragment);
            transaction.commit();
        }
        setContentView(R.layout.radiokushact);
        Resources resources = getResources();
        String streamUrl = resources.getString(R.string.radio_kushst);


        // initialize ad
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The onAdClosed() callback asks for another interstitial.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Reload the request for next activity
                loadAd();
            }
        });
        // First load, so an ad may be ready by the time playback first reaches STATE_READY.
        loadAd();


        // registers event on connectivity change
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkReceiver = new NetworkStatusReceiver();
        registerReceiver(mNetworkReceiver, filter);

        networkStatus = findViewById(R.id.networkStatus);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        nextButton = findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens mojoradiotalk and finishes this screen, so its onDestroy releases this
                // player and unregisters the receiver and listener.
                Intent intent = new Intent(radiokush.this, mojoradiotalk.class);
                startActivity(intent);
                finish();
            }
        });

        previousButton = findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the next button, but toward radiotehran.
                Intent previousIntent = new Intent(radiokush.this, radiotehran.class);
                startActivity(previousIntent);
                finish();
            }
        });

        instantOffButton = findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stops the notification service, sends the task to the background and finishes,
                // then System.exit(0) ends the whole process.
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });
        // ExoPlayer enable
        // 1. Create a default renderersFactory
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        // 2. Create the default bandwidth meter, track selector and load control
        bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive selection chooses among track variants using the bandwidth meter's estimates.
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        exoPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // This activity is passed as the Player.EventListener listener, whose onPlayerStateChanged
        // method drives the buffering dialog.
        exoPlayer.addListener(this);
        // 3. Create live Media Source
        // handler is needed here
        dataSourceFactory = new DefaultDataSourceFactory(
                getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // Treats the URL as a progressive stream, with the container extractor picked from
        // DefaultExtractorsFactory; with a null listener, no load events reach the handler's
        // thread.
        mediaSource = new ExtractorMediaSource(
                Uri.parse(streamUrl), dataSourceFactory,
                extractorsFactory, handler, null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);

        // The first click passes mediaSource to the player, then replaces this handler. That way
        // prepare is called at most once per activity instance.
        playButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // prepare starts loading; without it the player stays idle and setPlayWhenReady
                // alone produces no audio.
                exoPlayer.prepare(mediaSource);

                exoPlayer.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);

                // to reopen the activity if stream is already loaded (or resume after a call)
                playButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall) {
                            pausedByCall = false;
                            exoPlayer.setPlayWhenReady(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        // exoPlayer is set in onCreate before this listener exists, so this branch
                        // always runs. It restarts the activity from its own intent with no
                        // transition animation; the new instance builds a fresh player, and this
                        // one's player is released in its onDestroy.
                        if (exoPlayer != null) {
                            playButton.setImageResource(R.drawable.stop);
                            Intent refresh = getIntent();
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
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.stop();
        exoPlayer.release();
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
                String shareBody = "The best Radio app you must have ";
                // The share text ends with a store link built from this app's package name, so it
                // points at whichever package is installed.
                shareBody = shareBody + "http://market.android.com/details?id=" + getPackageName();
                share.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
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
                // Switches to the FM band: finishes this screen, starts Band2FM, then stops
                // NotificationService.
                Intent band = new Intent(radiokush.this, Band2FM.class);
                finish();
                startActivity(band);
                stopService(new Intent(this, NotificationService.class));
                return false;


            default:
                return false;
        }
    }


    /**
     * Only onPlayerStateChanged and onPlayerError react to player events. These other callbacks do
     * nothing.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        // Shows a short toast with the streamerror string. The player is not retried here; a later
        // tap on play restarts the activity, which builds a new player.
        Toast.makeText(radiokush.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    // BroadcastReceiver to capture status of connectivity
    public class NetworkStatusReceiver extends BroadcastReceiver {
        /**
         * Runs on every connectivity broadcast and ignores the result of checkNetworkStatus, which
         * clears the status text or closes the screen on its own.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);

        }
    }
}
