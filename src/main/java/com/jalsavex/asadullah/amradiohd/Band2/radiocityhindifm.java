/*
 * Plays a single station's audio stream, taken from a string resource, and surrounds it with a
 * buffering dialog, ads, call-based pausing and a connectivity check. onCreate sets up the ad
 * fragments and layout, the interstitial, the connectivity receiver, the call listener and the
 * navigation buttons, then builds the player and media source. The source is prepared only when
 * the play icon is first tapped. The player reports back to this activity: buffering shows the
 * dialog, and ready closes it and shows a loaded interstitial. Without any connected network the
 * activity stops the player and finishes, a call pauses it, and onDestroy releases it and removes
 * both registrations.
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
 * Player screen for one station. It owns its own player, created in onCreate and handed back in
 * onDestroy, and takes the Player.EventListener listener callbacks itself.
 */
public class radiocityhindifm extends AppCompatActivity implements Player.EventListener
{

    /**
     * Tracks whether the last check saw a connection, so reconnection clears the status text once
     * instead of on every broadcast.
     */
    private boolean networkConnected = false;

    /**
     * Runs for each connectivity broadcast via NetworkStatusReceiver. It returns true as soon as
     * one network reports CONNECTED. For example, with two entries, the first disconnected and the
     * second connected, the loop returns true at the second. When none is connected, the player is
     * stopped and released, the activity finishes and false is returned.
     */
    private boolean checkNetworkStatus(Context context) {

        // Check the status of network connectivity

        boolean networkStatus = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // getAllNetworkInfo returns every known network type, connected or not, so each
            // entry's state has to be checked.
            NetworkInfo[] networkInfos = connectivityManager
                    .getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {

                        // networkConnected is set false again on the disconnected path, so a later
                        // reconnection clears the message once more.
                        if (!networkConnected) { // Otherwise 'connected' notification
                            // will repeat on every
                            // status check
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            networkConnected = true;
                        }
                        return true;
                    }

                }
            }
        }

        // We are here means we didn't receive connected state from any of the
        // network info: stop playback and close this activity
        Log.v("CheckNetworkStatus", "connect to internet");
        // Reached when no entry is connected, and also when the service or the array is null.
        Toast.makeText(radiocityhindifm.this,
                "Please Connect to the Internet to Enjoy Radio",
                Toast.LENGTH_SHORT).show();
        networkStatusView.setText("\nPlease connect to Internet to get tuned with Radio City Hindi FM");
        // finish only schedules destruction, so the stream is stopped here at once rather than
        // waiting for onDestroy.
        player.stop();
        finish();

        networkConnected = false;
        player.release();

        // networkStatus stays false throughout, so this path returns false.
        return networkStatus;
    }

    //End of network Status Functions





    // Start of Interstitial Ad work
    InterstitialAd interstitialAd;
    //End of Interstitial Add work




    //Start phonecall interruption work

    private TelephonyManager telephonyManager;
    /**
     * Ringing and an answered call both call player.setPlayWhenReady(false) and show the play icon.
     * CALL_STATE_IDLE is ignored, so nothing is restarted after the call.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // For example, a call during playback pauses it and sets pausedByCall. Once the call
            // ends, tapping the play icon takes the pausedByCall branch of the second listener and
            // resumes.
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK )
            {
                // Pausing through playWhenReady keeps the prepared source, so playback resumes
                // without a new prepare.
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }

    };

    //end of phonecall interruption



    //Notification Service Stop
    private void stopNotificationService() {
        // stopService with an explicit intent stops that service if it runs and does nothing if it
        // does not.
        Intent serviceIntent = new Intent(this, NotificationService.class);
        stopService(serviceIntent);
    }
    //end of notification stop



    private Button nextButton;
    private Button previousButton;
    private ImageButton instantOffButton;
    /**
     * Made once in onCreate and used by the click listeners, the call listener, the network check
     * and the player callbacks. onDestroy releases it.
     */
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    /**
     * Built once from the stream URL. The first tap on the play icon prepares the player with it.
     */
    private MediaSource mediaSource;
    private TrackSelector trackSelector;
    private TrackSelection.Factory trackSelectionFactory;
    private RenderersFactory renderersFactory;
    private ExtractorsFactory extractorsFactory;
    /**
     * Given to the media source for its callbacks. The delayed dialog text change uses a separate
     * local Handler.
     */
    private Handler handler;
    private LoadControl loadControl;
    private BandwidthMeter bandwidthMeter;
    /**
     * Registered in onCreate and unregistered in onDestroy. Every connectivity broadcast goes
     * through it to checkNetworkStatus.
     */
    private NetworkStatusReceiver networkStatusReceiver;
    /**
     * Shows the no-internet message, which checkNetworkStatus clears again on reconnection.
     */
    private TextView networkStatusView;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    /**
     * Made on the first buffering state and shown again for later ones.
     */
    private ProgressDialog progressDialog;


    /**
     * Requests one interstitial. onCreate calls it once, and the ad listener calls it after each
     * close, so a new request follows every showing.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

    }

    /**
     * Does nothing if the dialog was never made or is already hidden, which lets onPlayerError,
     * onDestroy and the ready state call it freely.
     */
    public void dismissBufferingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * The dialog is built on first use only, and later buffering states reuse it. The back key can
     * cancel it, but touching outside cannot.
     */
    public void showBufferingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            // Posted only when the dialog is created, so 80000 ms (80 seconds) after the first
            // buffering the text switches to the dismiss-buffering strings, shown or not. Later
            // buffering states keep that text.
            Handler handler = new Handler();
            handler.postDelayed(runnable, 80000);
        }
        progressDialog.show();
    }

    /**
     * Handled playback states are buffering, ready and ended. Other values, such as idle, are
     * ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch(playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                // Clearing playWhenReady keeps the ended stream from starting again on its own. A
                // later resume sets it again.
                player.setPlayWhenReady(false);
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // The interstitial is shown on every ready state when one has loaded, so a
                // rebuffer can show a new ad after the reload that onAdClosed requested.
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
        // Stopping before finish silences the stream immediately. onDestroy releases the player
        // afterwards.
        player.stop();
        finish(); // call this to finish the current activity
    }



    /**
     * These remaining Player.EventListener callbacks stay empty, except onPlayerError, which
     * reports player errors. Otherwise only the state changes in onPlayerStateChanged are acted on.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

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
        // The player is not reset here. After the first tap the play icon holds its second
        // listener, so a later tap restarts the activity with a new player.
        Toast.makeText(radiocityhindifm.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * setContentView must come before the view lookups, and the player fields must be set before
     * any tap can reach them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Start of Work on Native Ad Fragment

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeadfragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        fragmentTransaction.replace(R.id.bannerad_view_container, nativeadfragment);
        fragmentTransaction.replace(R.id.ad_container, bannerAdFragment);
        // commit only schedules the transaction, so the containers inflated by setContentView
        // below are present when it runs.
        fragmentTransaction.commit();


        //End of work On Native Ad Fragment
        setContentView(R.layout.activity_radiocityhindifm);
        // The stream address lives in a string resource, so the station's URL can change without
        // code changes.
        String stream_url = getResources().getString(R.string.radiocityhindifm_STREAM_URL);



        //Start of work on ad
        MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        // Start of Interstitial ad work
        interstitialAd = new InterstitialAd(this);
        // Please vary the  interestital add ids

        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Reloading on close starts a new request after each shown ad.
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed() {

                loadInterstitialAd();
            }
        });
        loadInterstitialAd();

        //End of Interstitial ad work

        //end of work on ad

        //Network Status

        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);


        networkStatusReceiver = new NetworkStatusReceiver();
        // Registering before networkStatusView is found works because onReceive runs on the main
        // thread, and so only after onCreate returns.
        registerReceiver(networkStatusReceiver, intentFilter);

        // Get reference to TextView that we use to display network status
        // notifications
        networkStatusView = (TextView) findViewById(R.id.networkStatus);

        //End of Network status

        //Start of telephony stuff
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing, off-hook and idle changes go to phoneStateListener. onDestroy stops them with
        // LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        //End of telephony stuff

        nextButton = (Button) findViewById(R.id.nextbtn);
        // The station buttons start the neighbouring station's activity and finish this one. This
        // one's onDestroy releases its player, so the two streams don't overlap.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(radiocityhindifm.this, meethimirchi.class);
                startActivity(intent);
                finish();
            }
        });


        previousButton = (Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(radiocityhindifm.this, apnakarachifm.class);
                startActivity(intent);
                finish();
            }
        });

        instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopNotificationService();
                // Backgrounds the task and finishes it, then System.exit(0) ends the process.
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive track selection uses the bandwidth meter's estimate, and the load control keeps
        // its default buffering.
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // Passes this activity, the Player.EventListener implementation, to the player. The state
        // handling in onPlayerStateChanged relies on it.
        player.addListener(this);
        // The string given here is the user agent for stream requests.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // The null listener means no media-source events are handled here. Load failures still
        // arrive at onPlayerError through the player listener.
        mediaSource = new ExtractorMediaSource(Uri.parse(stream_url), dataSourceFactory, extractorsFactory, handler, null);
        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);

        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The first tap prepares and starts playback, then installs a second listener, so
                // this code runs once per activity instance.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);

                // A second tap restarts this activity, which stops playback; after a call pause it
                // resumes the stream instead
                playButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall)
                        {
                            pausedByCall = false;
                            player.setPlayWhenReady(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        if(player != null)
                        {
                            playButton.setImageResource(R.drawable.stop);
                            // The launching intent is reused, so the restart reopens the same
                            // station. The new instance builds a new player that waits for its own
                            // first tap. overridePendingTransition(0,0) before and after
                            // suppresses both animations.
                            Intent intent = getIntent();
                            finish();
                            overridePendingTransition(0,0);
                            startActivity(intent);
                            overridePendingTransition(0,0);
                        }
                    }
                });
            }
        });

    }




    //Start of Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu;
        getMenuInflater().inflate(R.menu.band2, menu);
        return true;
    }

    /**
     * The dialog is closed first so it does not outlive its window. Then the player is stopped and
     * released, and the receiver and call listening are removed, so neither can call into this
     * destroyed activity.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for share and request-a-station. Every other id returns false,
        // including the other handled items.
        switch(item.getItemId()){
            case R.id.moreapps:
                // Opens the more-apps page in whichever app handles ACTION_VIEW for it.
                Uri uriMoreApps = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                startActivity(new Intent(Intent.ACTION_VIEW, uriMoreApps));
                break;
            case R.id.privacypolicy:
                Uri uriPrivacyPolicy = Uri.parse("http://radioapp.example/privacy-policy/");
                startActivity(new Intent(Intent.ACTION_VIEW, uriPrivacyPolicy));
                break;

            case R.id.share:
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                // The package name is appended to a market link, so the shared text names the
                // package that is built.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, "AM Radio HD");
                share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "Share with"));
                return true;
            case R.id.requestastation:
                Uri uriRequestAStation = Uri.parse("http://www.radioapp.example/contact/");
                startActivity(new Intent(Intent.ACTION_VIEW, uriRequestAStation));
                return true;
            case R.id.bandbutton:
                // finish and startActivity both take effect after this returns. MainActivity
                // opens, this screen closes, and its onDestroy releases the player.
                final Intent intent = new Intent(this, MainActivity.class);
                finish();
                startActivity(intent);
                break;
        }
        return false;
    }



    //End of Menu Stuff

    //Start of Network Status
    public class NetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Get status of network connectivity and display it

            Log.v("CheckNetworkStatus",
                    "Receieved notification about network status");
            // The intent's contents are ignored. Each broadcast runs the full check over all
            // networks.
            checkNetworkStatus(context);
        }

    }



}
