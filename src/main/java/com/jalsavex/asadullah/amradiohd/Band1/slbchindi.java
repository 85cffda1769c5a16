/*
 * Streams one internet radio station through ExoPlayer and wraps the stream with buffering
 * feedback, ads, call handling and connectivity checks. onCreate builds the ad objects, registers
 * a connectivity receiver and a call-state listener, wires the buttons, and assembles the player
 * and a single media source that stays idle until the first tap on the play icon. Player callbacks
 * then drive the UI: buffering shows a progress dialog, and ready dismisses it and shows an
 * interstitial if one has loaded. A lost network connection or the back key stops playback and
 * finishes the screen. onDestroy releases the player and removes both listeners.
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
 * Acts as its own Player.EventListener, so the player's state changes arrive in the overrides
 * below.
 */
public class slbchindi extends AppCompatActivity implements Player.EventListener {

    /**
     * Created once in onCreate and released in onDestroy; other code here calls it without a null
     * check, so it must exist before any listener fires.
     */
    private SimpleExoPlayer player;
    /**
     * Built once from the station URL and passed to prepare() on the first tap of the play icon.
     */
    private MediaSource mediaSource;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private BandwidthMeter bandwidthMeter;
    private LoadControl loadControl;
    private ExtractorsFactory extractorsFactory;
    private DataSource.Factory dataSourceFactory;
    private android.os.Handler handler;
    private RenderersFactory renderersFactory;
    private ImageButton playButton;
    private Button nextButton;
    private Button previousButton;
    private ImageButton instantOffButton;
    /**
     * Created lazily on the first buffering state and then reused, so its delayed message swap is
     * scheduled only once per screen instance.
     */
    private ProgressDialog progressDialog;
    private TelephonyManager telephonyManager;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;

    //AD
    InterstitialAd interstitialAd;
    private TextView networkStatusText;
    private NetworkStatusReceiver networkReceiver;
    /**
     * Starts false, so the first connected broadcast clears the status text; it goes false again
     * only in the disconnected branch.
     */
    private boolean networkConnected = false;


    /**
     * Only the ringing and off-hook states pause playback; the return to idle does nothing, so the
     * stream stays paused until the user taps the play icon.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if(state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK){
                //Incoming call
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * simple method to stop notification service.
     */
    private void stopNotificationService() {
        Intent notificationService = new Intent(this, NotificationService.class);
        stopService(notificationService);
    }

    /**
     * Returns true as soon as any reported network is CONNECTED; otherwise it warns the user,
     * stops and releases the player, and finishes the activity. A null service or a null info
     * array counts as disconnected.
     */
    private boolean checkNetworkStatus(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();

            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        // The status text is cleared only on a change from disconnected to
                        // connected, not on every connected broadcast.
                        if (networkConnected == false) {
                            //The App has just connected to Network.... so Change the Title...
                            Log.v("CheckNetworkStatus", "");
                            networkStatusText.setText("");
                            networkConnected = true;
                        }
                        return true;
                    }
                }
            }
        }



        //Internet is Not Connected.
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusText.setText("\nPlease connect to Internet to get tuned with SLBC Hindi");
        // The player is released here as well as in onDestroy, which runs after finish().
        player.stop();
        finish();
        networkConnected = false;
        player.release();
        return false;
    }
    //ad

    private void loadInterstitialAd() {
        // A new request replaces whatever the interstitial held, which lets onAdClosed queue up
        // the next ad.
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    /**
     * Safe to call at any time, including before the dialog has ever been created.
     */
    public void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

    }

    /**
     * Called for each buffering state, so repeated buffering reuses one dialog instead of stacking
     * new ones.
     */
    public void showProgressDialog() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));

            // The back key can close the dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            // After 80000 ms, that is 80 seconds, the title and message switch to the longer-wait
            // strings, whether or not the dialog is still showing.
            new android.os.Handler().postDelayed(progressRunnable, 80000);
        }
        progressDialog.show();
    }


    /**
     * These empty overrides keep Player.EventListener satisfied. Only onPlayerStateChanged and
     * onPlayerError act on player events.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // States other than ready, buffering and ended are ignored.
        switch (playbackState) {
            // Reaching ready both closes the buffering dialog and is the only place the
            // interstitial is shown.
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissProgressDialog();
                //Advertising code
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                //ad code ends
                break;
            // Fires on the first prepare and on every later stall, so the dialog can reappear
            // during playback.
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showProgressDialog();
                break;
            // With no break, this case falls into default, which adds nothing, so the only effect
            // is the pause.
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                player.setPlayWhenReady(false);

            default:
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissProgressDialog();
        // The player itself is left as it is; a later tap on the play icon relaunches this screen
        // when no call pause is pending.
        Toast.makeText(slbchindi.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Stops the stream before finishing, so audio does not keep playing while the activity is torn
     * down.
     */
    @Override
    public void onBackPressed() {
            player.stop();
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //ad code
        super.onCreate(savedInstanceState);
        // A commit runs later on the main thread, after setContentView below has inflated the two
        // container views.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment fragment = new NativeAdFragment();
        BannerAdFragment bannerad = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container, fragment);
        transaction.replace(R.id.ad_container, bannerad);
        transaction.commit();
        //ad ends
        setContentView(R.layout.activity_slbchindi);

        // The stream address comes from a string resource, so changing stations needs no code
        // change here.
        String streamUrl = getResources().getString(R.string.SLBC_STREAM);

        //AD and Interstitial
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");


        // The first request is made at once, so an ad may already be loaded by the time the stream
        // first reaches ready.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // A fresh request follows every onAdClosed() callback, so a later ready state can find an
        // ad loaded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
        // AD and Interstitial client ends


        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each connectivity change calls checkNetworkStatus, which can finish this activity when
        // no network is connected.
        networkReceiver = new NetworkStatusReceiver();
        registerReceiver(networkReceiver, intentFilter);
        networkStatusText = (TextView) findViewById(R.id.networkStatus);


        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Registration and removal are paired: onDestroy passes LISTEN_NONE for the same listener.
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);

        // The next and previous buttons each open a neighbouring station's screen and finish this
        // one, so only one station activity stays on the back stack.
        nextButton = (Button) findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(slbchindi.this,dwiz.class);
                startActivity(intent);
                finish();
            }
        });
        previousButton = (Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(slbchindi.this,bbchindi.class);
                startActivity(intent);
                finish();
            }
        });
        instantOffButton = (ImageButton) findViewById(R.id.instantoff);

        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The notification service is stopped first, because System.exit ends the whole
                // process.
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });

        // Assembles the player from default renderers and load control, with adaptive track
        // selection driven by a bandwidth meter.
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        player.addListener(this);

        // The second argument is the user agent sent with each stream request.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();

        // The handler and the null listener mean no media source events are reported back to this
        // activity.
        mediaSource = new ExtractorMediaSource(Uri.parse(streamUrl), dataSourceFactory,extractorsFactory, handler, null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this first listener ever calls prepare(); the replacement set below never
                // prepares again.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
                // Later taps touch the player only to resume a stream that a call paused. Otherwise
                // they relaunch this screen from its own intent with transitions turned off.
                // onDestroy then tears down this player, and the new instance waits for a first
                // tap again.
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
                        // Relaunching from getIntent() restarts this screen, and the zero
                        // transitions on both sides hide the swap.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        return true;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onDestroy() {
        // Stops and releases the player before super.onDestroy(), then removes the receiver and
        // call listener so neither calls into a released player.
        Log.v("CheckNetworkStatus", "onDestory");
        dismissProgressDialog();

        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The share text adds this app's package name to a store link, so it names whichever
            // package this build carries.
            case R.id.share:
                Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + this.getPackageName();
                shareintent.putExtra(android.content.Intent.EXTRA_SUBJECT, "AM Radio HD");
                shareintent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareintent, "Share with"));
                return true;
            // Besides switching to the FM band screen, this stops the notification service as
            // well.
            case R.id.bandbutton:
                Intent intent = new Intent(this, Band2FM.class);
                finish();
                startActivity(intent);
                stopService(new Intent(this, NotificationService.class));
                break;

            case R.id.requestastation:
                Uri requestUri = Uri.parse("http://www.stationapps.example/contact/");
                Intent requestIntent = new Intent(Intent.ACTION_VIEW, requestUri);
                startActivity(requestIntent);
                return true;
            case R.id.moreapps:
                Uri moreAppsUri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, moreAppsUri);
                startActivity(moreAppsIntent);
                break;
            case R.id.privacypolicy:
                Uri privacyUri = Uri.parse("http://stationapps.example/privacy-policy/");
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW, privacyUri);
                startActivity(privacyIntent);
                break;

            default:
                break;
        }
        // Only share and request-a-station return true; the band, more-apps and privacy items
        // start their intent but still return false.
        return false;
    }

    /**
     * Inner and non-static, so it can reach the activity's player and views through
     * checkNetworkStatus.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");


            // The boolean result is ignored; each effect happens inside checkNetworkStatus.
            checkNetworkStatus(context);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    /**
     * Like the empty overrides above, this only satisfies Player.EventListener.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }
}
