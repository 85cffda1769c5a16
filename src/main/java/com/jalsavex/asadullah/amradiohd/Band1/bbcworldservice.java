/*
 * Plays a single internet radio stream on one screen, with the stream address taken from a string
 * resource and buttons that move to the neighbouring station screens. onCreate adds the ad
 * fragments, loads an interstitial, listens for connectivity and call-state changes, and builds
 * one ExoPlayer with one media source. The first tap on the play button prepares that source and
 * installs a second listener, which resumes after a call or restarts the activity. Player
 * callbacks show and hide a buffering dialog and the interstitial, a lost connection closes the
 * screen, and a call pauses the shared player. onDestroy stops and releases the player and removes
 * the receiver and the call listener.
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
 * Registered as the player's event listener, so its callbacks use this activity's fields; only
 * state changes and errors are acted on, and the other callbacks are empty.
 */
public class bbcworldservice extends AppCompatActivity implements Player.EventListener {
    /**
     * Created on the first buffering by showBufferingDialog and reused afterwards; null before
     * that.
     */
    private ProgressDialog progressDialog;
    /**
     * Set once a connected network has been found and the status text cleared, so later broadcasts
     * do not clear it again; reset to false when no network is connected.
     */
    private boolean connectedNotified = false;


    private Handler handler;
    private NetworkReceiver networkReceiver;
    private TextView networkStatusText;
    private ExtractorsFactory extractorsFactory;
    private SimpleExoPlayer player;
    private LoadControl loadControl;

    private RenderersFactory renderersFactory;
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private DataSource.Factory dataSourceFactory;
    /**
     * Built once in onCreate from the stream address; the play button's first tap prepares the
     * player with this same source.
     */
    private MediaSource mediaSource;
    private TrackSelector trackSelector;
    /**
     * Ringing or an answered call pauses playback instead of stopping it, so the prepared stream
     * stays loaded; going back to idle does nothing here, and playback resumes only from the play
     * button.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                // Makes the play button's second listener resume playback rather than restart the
                // activity.
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    private TelephonyManager telephonyManager;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private ImageButton offButton;
    private Button previousButton;
    private Button nextButton;

    InterstitialAd interstitialAd;


    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                // The same dialog is shown again on each buffering spell; the ready and error
                // callbacks hide it.
                showBufferingDialog();

                break;
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                // Drops the play request after the stream ends; the play icon and its listener
                // stay unchanged.
                player.setPlayWhenReady(false);
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissProgressDialog();
                // Ready can come after every buffering spell, so the interstitial may show more
                // than once per session: each time a loaded ad is waiting, and the reload in
                // onAdClosed makes that true again after each close.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }


                break;
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }




    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // The stream failed: close the buffering dialog and say so.
        dismissProgressDialog();
        // An error can only follow prepare, so the play button already has its second listener:
        // the next tap restarts the activity with a fresh player unless pausedByCall was set by a
        // call.
        Toast.makeText(bbcworldservice.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    private void stopNotificationService() {
        Intent serviceIntent = new Intent(this, NotificationService.class);
        stopService(serviceIntent);
    }

    /**
     * Returns true at the first network in the CONNECTED state. When none is found it shows a
     * toast and the status text, stops and releases the player, finishes the activity and returns
     * false; for example, with Wi-Fi off and mobile data down, the loop matches nothing and the
     * screen closes.
     */
    private boolean checkNetworkStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
            if (networkInfoArray != null) {
                for (int i = 0; i < networkInfoArray.length; i++) {
                    if (networkInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {

                        // Clears the text only on the first connected result after start or after
                        // a disconnect.
                        if (!connectedNotified) {

                            Log.v("CheckNetworkStatus", "");
                            networkStatusText.setText("");
                            connectedNotified = true;
                        }
                        return true;
                    }
                }
            }
        }

        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusText.setText("\nPlease connect to Internet to get tuned with BBC World Service");
        player.stop();
       // finish only queues destruction, so the flag reset and release below still run in this
       // call, ahead of onDestroy.
       bbcworldservice.this.finish();

        connectedNotified = false;
        player.release();
        return false;

    }

    /**
     * An inner, non-static receiver so it can use this activity's player and views; registered in
     * onCreate for connectivity changes and unregistered in onDestroy. checkNetworkStatus's result
     * is not used here.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);
        }
    }

    /**
     * Sends a default request; called from onCreate and again from onAdClosed, so a new ad begins
     * loading after each one is shown.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so the ready, error and
     * destroy paths can all call it.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only the first call builds the dialog and schedules its text change; later calls just show
     * that dialog again.
     */
    public void showBufferingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // The back key may cancel the dialog while a touch outside it may not; cancelling only
            // hides it and does not affect playback.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable progressRunnable = new Runnable() {


                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            Handler pdCanceller = new Handler();
            // 80000 ms is 80 seconds, after which the title and message change to the dismiss
            // texts. The timer is posted only when the dialog is first built, so it runs from the
            // first buffering spell, and a dialog shown again later may already show the changed
            // text.
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Stops the stream and finishes without calling the superclass; onDestroy releases the
        // player.
        player.stop();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commit only queues the transaction, so the two ad containers from the layout set just
        // below are present when it runs.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit();
        setContentView(R.layout.bbcworldservice);

        final String STREAMING_URL = getResources().getString(R.string.bbcworld_STREAM_URL);


        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Reloading on close keeps an ad ready for the player's next ready state.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();


        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, filter);
        networkStatusText = (TextView) findViewById(R.id.networkStatus);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        nextButton = (Button) findViewById(R.id.nextbtn);
        // Opens the grandstand screen; finishing this one lets onDestroy stop and release its
        // player, so two streams do not play at once.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(bbcworldservice.this, grandstand.class);
                startActivity(intent);
                bbcworldservice.this.finish();

            }


        });
        previousButton = (Button) findViewById(R.id.previoustbtn);
        // Opens the abc774 screen and finishes this one, just like the next button.
        previousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(bbcworldservice.this, abc774.class);
                startActivity(intent);
                bbcworldservice.this.finish();
            }
        });
        offButton = findViewById(R.id.instantoff);
        // Stops the notification service, moves the task to the background, finishes the activity
        // and then terminates the process with System.exit.
        offButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });

        // Player parts: default renderers, an adaptive track selector driven by a bandwidth meter
        // and default buffering limits; the player made from them sends its events to this
        // activity.
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();

        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        player.addListener(this);
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // No event listener is given, so the handler delivers nothing; stream errors still arrive
        // at onPlayerError through the player.
        mediaSource = new ExtractorMediaSource(Uri.parse(STREAMING_URL), dataSourceFactory, extractorsFactory, handler, null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);
        // The first listener swaps itself out inside its own onClick, so only the first tap after
        // the screen opens prepares the player.
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Preparing begins loading the stream, putting the player into buffering, which
                // shows the dialog.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
                // A second tap restarts this activity, which stops playback, unless a call paused
                // the stream: then the tap resumes it.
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
                        if (player != null) {
                            playButton.setImageResource(R.drawable.stop);
                            Intent intent = getIntent(); // gets the previously created intent
                            finish(); // finish current activity
                            // Suppressing both animations makes the restart look like an in-place
                            // stop: the new instance starts with a fresh player that stays silent
                            // until play is tapped again.
                            overridePendingTransition(0,0);
                            startActivity(intent);
                            overridePendingTransition(0,0);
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

    /**
     * The dialog is closed first so no window outlives the activity; the player is then stopped
     * and released, and last the receiver and call listener are removed so neither reaches a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        dismissProgressDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cases ending in break fall to the final return false even though they acted; only share
        // and request-a-station return true.
        switch (item.getItemId()) {
            // Finishes this screen, starts Band2FM and stops the notification service, the same
            // stop the off button makes through stopNotificationService.
            case R.id.bandbutton: {
                Intent bandIntent = new Intent(this, Band2FM.class);
                finish();
                startActivity(bandIntent);
                Intent serviceIntent = new Intent(this, NotificationService.class);
                stopService(serviceIntent);
            }
            break;
            case R.id.moreapps: {
                // Passes the link to whichever app handles ACTION_VIEW for it.
                String url = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=en_US&gl=US";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
            break;
            case R.id.share: {
                // Plain-text share sheet whose body ends in a store link built from this package
                // name, with a fixed subject.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSub = "The best Radio app you must have";
                String shareBody = shareSub + " http://market.android.com/details?id=" + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
                return true;
            }
            case R.id.requestastation: {
                String url = "http://www.radioapp.example/contact/";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;

            }
            case R.id.privacypolicy: {
                String url = "http://radioapp.example/privacy-policy/";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
            break;


            default:
                return false;
        }

        return false;
    }



}
