/*
 * Plays one internet radio stream with ExoPlayer, adding a buffering dialog, ads, call pausing and
 * connectivity checks. onCreate builds the player and media source, registers a connectivity
 * receiver and a call-state listener, and wires the buttons; nothing plays until the first play
 * tap prepares the source. Player callbacks then drive the dialog and the interstitial, calls
 * pause playback through pausedByCall, and a broadcast with no connected network ends the
 * activity. Back, next, previous, the band switch, the stop tap and a lost network each finish the
 * activity, and onDestroy then releases the player and both listeners.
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
 * Screen for one stream. It is passed to the player as its Player.EventListener listener, so the
 * overrides below get its callbacks, and only onPlayerStateChanged and onPlayerError (player
 * errors) act on them.
 */
public class dzrjradio extends AppCompatActivity implements Player.EventListener {


    /**
     * Starts as the play control; its listener is replaced after the first tap, and the call
     * listener and the resume path switch its image between the play and stop drawables.
     */
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    /**
     * Shows the no-connection text written by checkNetworkStatus; it is set to empty text on the
     * first connected check.
     */
    private TextView networkStatusView;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private NetworkStatusReceiver networkStatusReceiver;
    /**
     * Created in onCreate and loaded again each time an ad is closed; shown only when playback
     * reaches STATE_READY while an ad is loaded.
     */
    InterstitialAd interstitialAd;

    private Button nextButton, previousButton;
    private ImageButton offButton;

    /**
     * Built once in onCreate and released in onDestroy, and also in checkNetworkStatus when no
     * network is connected; the callbacks use it without a null check.
     */
    private SimpleExoPlayer player;
    private LoadControl loadControl;
    private TrackSelection.Factory trackSelectionFactory;

    private DataSource.Factory dataSourceFactory;
    /**
     * Built in onCreate from the stream URL resource, but handed to the player only by the first
     * play tap.
     */
    private MediaSource mediaSource;
    private TrackSelector trackSelector;
    private BandwidthMeter bandwidthMeter;
    private ExtractorsFactory extractorsFactory;
    private RenderersFactory renderersFactory;
    private Handler handler;

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;


    /**
     * Created lazily by the first showBufferingDialog and reused for every later buffering state,
     * so its texts and the delayed text change are set up once per activity.
     */
    private ProgressDialog progressDialog;

    /**
     * Guards the one-time clearing of the status text: set by the first connected check, reset
     * when a check finds no network.
     */
    private boolean  connectionLogged=false;



    /**
     * Does nothing when the dialog was never created or is already hidden, so onPlayerError and
     * onDestroy can call it before any buffering has happened.
     */
    public void dismissBufferingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Back can cancel the dialog, a touch outside cannot. The title and message switch to the
     * dismiss texts 80000 ms (80 seconds) after the dialog is first created, whether or not
     * buffering is still going on, and nothing switches them back.
     */
    public void showBufferingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable runnable = new Runnable() {
                public void run() {

                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));

                }
            };
            // A new Handler on the calling thread's looper; the text change is posted once, when
            // the dialog is created, not on each later show.
            Handler handler = new Handler();
            handler.postDelayed(runnable, 80000);
        }

        // Runs on every buffering state, including when the dialog is already showing.
        progressDialog.show();
    }


    /**
     * STATE_BUFFERING shows the dialog, STATE_READY hides it and shows an interstitial if one is
     * loaded, STATE_ENDED clears playWhenReady, and STATE_IDLE falls to default. playWhenReady is
     * not read, so each call that reports STATE_READY can show an ad.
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
                // Only playWhenReady is cleared; the play button keeps its current image and
                // listener.
                player.setPlayWhenReady(false);
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // After a shown ad closes, the AdListener starts the next load, so isLoaded stays
                // false until that load completes and the next ready state only logs.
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
     * Stops the player and finishes without calling super; the player is released later in
     * onDestroy.
     */
    @Override
    public void onBackPressed() {
        player.stop();
        finish();

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);



        // The native ad fragment goes into bannerad_view_container and the banner fragment into
        // ad_container.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment adFragment = new NativeAdFragment();
        BannerAdFragment adFragmentBanner = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container, adFragment);
        transaction.replace(R.id.ad_container, adFragmentBanner);


        transaction.commit();




        setContentView(R.layout.dzrjradio);

        // The stream URL comes from a string resource and is parsed only when the media source is
        // built further down.
        String url = getResources().getString(R.string.DZRJ_STREAM_URL);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        // start the ad part

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Reloading on close keeps an ad ready for the next STATE_READY.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                loadInterstitialAd();
            }

        });
        // First load; if it has not finished when the stream first becomes ready, only a log line
        // is written.
        loadInterstitialAd();



        //Internet Connectivity Part, registering for getting updates about network status
        IntentFilter networkStatusIntentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        networkStatusReceiver = new NetworkStatusReceiver();
        // Each connectivity broadcast runs checkNetworkStatus, which can finish this activity.
        // Broadcasts reach a receiver registered this way on the main thread after onCreate
        // returns, so networkStatusView and player are assigned before the check uses them.
        registerReceiver(networkStatusReceiver,
                networkStatusIntentFilter);
        networkStatusView = (TextView) findViewById(R.id.networkStatus);




        // pause playback while a call rings or is active

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // Ringing and off-hook both pause without stopping or releasing, so a later tap resumes
        // the same prepared stream; CALL_STATE_IDLE changes nothing, so playback does not resume
        // by itself when the call ends.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) {
                    player.setPlayWhenReady(false);
                    playButton.setImageResource(R.drawable.play);
                    pausedByCall = true;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };


        // Undone with LISTEN_NONE in onDestroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


        nextButton = (Button) findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each navigation button starts the neighbouring station screen and finishes this
                // one, so onDestroy releases this player.
                Intent intent = new Intent(dzrjradio.this, dxifradio.class);
                dzrjradio.this.startActivity(intent);
                finish();
            }
        });

        previousButton = (Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(dzrjradio.this, dwiz.class);
                dzrjradio.this.startActivity(intent);
                finish();
            }
        });


        // The service is stopped first; System.exit then ends the process at once, before the
        // finish scheduled just above can run onDestroy.
        offButton = (ImageButton) findViewById(R.id.instantoff);
        offButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);

            }
        });



        // Adaptive track selection is fed by the bandwidth meter; renderers and load control use
        // their defaults.
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();


        // addListener(this) routes the state and error callbacks above to this activity.
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        player.addListener(this);


        // The second argument is the user agent sent by the data source.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        mediaSource = new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, extractorsFactory, handler, null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first press starts the stream and replaces this handler with the stop
                // handler (which resumes instead after a call pause). The swap happens once per
                // activity instance.
                player.prepare(mediaSource);
                // With playWhenReady set, the player reports STATE_BUFFERING and then STATE_READY,
                // which show and hide the dialog and can show the interstitial.
                player.setPlayWhenReady(true);
                // Cleared so that a call which rang before the first tap does not turn the next
                // tap into a resume.
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
                // Trace: first tap prepares and plays, icon shows stop; a call rings, playback
                // pauses, icon shows play, pausedByCall is true; next tap clears the flag, resumes
                // and returns; the tap after that restarts the activity.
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
                        // stop by restarting the activity without transition animation
                        if(player != null)

                        { playButton.setImageResource(R.drawable.stop);
                            // The restarted activity gets a new, unprepared player, while this
                            // instance's onDestroy releases the old one.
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


    /**
     * Builds a request with no options; called once in onCreate and again after every closed ad.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);

    }

    /**
     * Returning true makes the inflated menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        return true;
    }

    @Override
    public void onSeekProcessed() { }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) { }

    @Override
    public void onRepeatModeChanged(int repeatMode) { }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) { }

    @Override
    public void onLoadingChanged(boolean isLoading) { }

    /**
     * The player is not prepared again here; unless a call paused it, the play button already
     * holds the second listener, so the next tap restarts the activity with a fresh player.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(dzrjradio.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }


    /**
     * Teardown order: dialog, then the player paused, stopped and released, then the receiver and
     * the call listener.
     */
    @Override
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        dismissBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        unregisterReceiver(networkStatusReceiver);

        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);


    }

    /**
     * Share and request a station return true; more apps, privacy policy and the band switch leave
     * the switch and return false, as do item ids not listed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The store link is built from this app's package name.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id="
                        + getPackageName();
                share.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "Share with"));
                return true;

            case R.id.moreapps:
                final String developerId = "0000000000000000000";
                Uri moreAppsUri = Uri.parse("https://play.google.com/store/apps/dev?id="+developerId+"&hl=en_US&gl=US");
                startActivity(new Intent(Intent.ACTION_VIEW, moreAppsUri));
                break;

            case R.id.privacypolicy:
                Uri privacyUri = Uri.parse("http://radioapp.example/privacy-policy/");
                Intent intent = new Intent(Intent.ACTION_VIEW, privacyUri);
                startActivity(intent);
                break;

            case R.id.requestastation:
                Uri requestUri = Uri.parse("http://www.radioapp.example/contact/");
                startActivity(new Intent(Intent.ACTION_VIEW, requestUri));
                return true;

            // Switches to the FM band screen: finishes this activity, starts Band2FM and stops the
            // notification service.
            case R.id.bandbutton:
                Intent bandIntent = new Intent(this,Band2FM.class);
                finish();
                startActivity(bandIntent);
                Intent serviceIntent = new Intent (this, NotificationService.class);
                stopService(serviceIntent);
                break;

        }
        return false;
    }


    /**
     * An inner, non-static class so that each connectivity broadcast can call checkNetworkStatus
     * on this activity; the receiver ignores its boolean result.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus",
                    "Receieved notification about network status");
            checkNetworkStatus(context);
        }

    }

    //here we check the internet connectivity issue, do not let the radio play unless reconnected.
    private boolean checkNetworkStatus(Context context) {
        // Returns true at the first entry of getAllNetworkInfo whose state is CONNECTED; for
        // example, with Wi-Fi disconnected and mobile connected it returns true when it reaches
        // the mobile entry. A null manager, a null array or no connected entry all fall through to
        // the shutdown below and return false.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            final NetworkInfo[] netInfoArray = cm.getAllNetworkInfo();

            if (netInfoArray != null) {
                for (int k = 0; k < netInfoArray.length; k++) {
                    if (netInfoArray[k].getState() == NetworkInfo.State.CONNECTED) {
                        // Only the first connected check after start, or after a no-network pass,
                        // sets the text; later ones return without touching the view.
                        if (connectionLogged==false){

                            Log.v("CheckNetworkStatus",
                                    "");

                            networkStatusView.setText(""
                                    );
                            connectionLogged=true;
                        }


                        return true;

                    }
                }

            }
        }
        Log.v("CheckNetworkStatus",
                "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusView.setText("\nPlease connect to Internet to get tuned with DZRJ Radio");
        // Steps run as stop, finish (which schedules onDestroy), flag reset, then release.
        player.stop();

        finish();
        // Reset so that a later connected check sets the status text again.
        connectionLogged=false;
        player.release();
        return false;
    }

    /**
     * Called only by the off button; the band menu item stops the same service with an intent of
     * its own.
     */
    private void stopNotificationService() {
        final Intent stopIntent = new Intent(this, NotificationService.class);

        stopService(stopIntent);
    }

}
