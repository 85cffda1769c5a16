/*
 * Streams one internet radio station, whose address comes from a string resource, on a screen that
 * also shows two ad fragments and an interstitial ad. onCreate builds the ExoPlayer instance and
 * its media source, registers a connectivity receiver and a call-state listener, and wires buttons
 * that move to neighbouring station screens or quit the app. The stream is prepared only on the
 * first tap of the play button, after which a second listener takes over. The player callbacks
 * drive a buffering dialog and show the interstitial once playback is ready. onDestroy releases
 * the player and detaches the receiver and phone listener.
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
 * Registered as the player's event listener in onCreate, so the callbacks below track this
 * screen's stream.
 */
public class dostifmcri extends AppCompatActivity implements Player.EventListener{
    /**
     * Stays null until the first buffering state. showBufferingDialog creates it, and
     * dismissBufferingDialog checks for null before using it.
     */
    private ProgressDialog progressDialog;
    /**
     * Built once in onCreate. It is released in onDestroy, and in checkNetworkStatus when no
     * network is connected.
     */
    private SimpleExoPlayer player;
    private TrackSelector trackSelector;
    /**
     * Package-private. It is created in onCreate, reloaded each time it closes, and shown from
     * onPlayerStateChanged on STATE_READY.
     */
    InterstitialAd interstitialAd;
    /**
     * Its listener is swapped after the first tap, so a tap behaves differently once playback has
     * been requested.
     */
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private ImageButton instantOffButton;
    private ImageButton stopButton;
    private Button previousButton;
    private LoadControl loadControl;
    private TrackSelection.Factory trackSelectionFactory;
    private MediaSource mediaSource;
    private DataSource.Factory dataSourceFactory;
    private Handler handler;
    private ExtractorsFactory extractorsFactory;
    private BandwidthMeter bandwidthMeter;
    private RenderersFactory renderersFactory;
    private Button nextButton;
    /**
     * Keeps connected broadcasts from rewriting the status text after the first time.
     * checkNetworkStatus resets it on failure.
     */
    private boolean networkStatusCleared = false;
    /**
     * Receives the no-connection message written by checkNetworkStatus.
     */
    private TextView networkStatusText;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Stored so that onDestroy can pass LISTEN_NONE for phoneStateListener.
     */
    private TelephonyManager telephonyManager;

    /**
     * Attached in onCreate with LISTEN_CALL_STATE and detached in onDestroy.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only the ringing and off-hook states are handled. Idle makes no call, so nothing
            // here undoes the setPlayWhenReady(false) call. The icon is reset to play to match.
            if(state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) //Incoming call: Pause music
            {
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                // The second play-button listener checks this flag and resumes playback rather
                // than restarting the screen.
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Non-static so it can call the activity's private checkNetworkStatus. onCreate registers an
     * instance for CONNECTIVITY_ACTION.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus","Receieved notification about network status");
            // The result is discarded. All of the effects happen inside checkNetworkStatus.
            checkNetworkStatus(context);

        }


    }

    /**
     * Stops NotificationService through an explicit intent. Only the instant-off button calls it.
     */
    private void stopNotificationService() {
        Intent serviceIntent = new Intent(this, NotificationService.class);
        stopService(serviceIntent);

    }

    /**
     * Scans the reported networks and returns true at the first CONNECTED one. If none is
     * connected, it shows a toast and a status message, stops and releases the player, finishes
     * the activity and returns false. Example: with entries [DISCONNECTED, CONNECTED], the second
     * entry matches, the text is blanked if it has not been already, and the method returns true.
     */
    private boolean checkNetworkStatus(Context context) {
        // Get the Connectivity Manager
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Get Network Info from the Connectivity Manager
        if (connectivityManager != null) {
            // If the manager or this array is null, the loop is skipped and the failure branch
            // runs.
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            // Check for the network connectivity. If device is connected to network
            // return TRUE, else return FALSE
            if(info !=null)
            {
                for (int i=0; i<info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        // Blanking happens once per connected spell; networkStatusCleared
                        // suppresses the rest.
                        if(!networkStatusCleared)
                        {
                            Log.v("CheckNetworkStatus","");
                            networkStatusText.setText("");
                            networkStatusCleared = true;
                        }
                        return true;

                    }
                }
            }
        }

        // Reached when nothing is connected, an empty array included.
        Log.v("CheckNetworkStatus","connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusText.setText("\nPlease connect to Internet to get tuned with Dosti FM");
        player.stop();
        // finish() only requests the close, so the remaining lines still execute before onDestroy.
        finish();
        networkStatusCleared = false;
        player.release();

        return false;
    }

    /**
     * Each call builds a fresh request. It runs from onCreate and again whenever the ad listener's
     * onAdClosed() callback fires.
     */
    private void requestAd() {
        // A default request; a fresh one is made on every call.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * A no-op when the dialog does not exist or is not showing, so callers need no state check.
     */
    public void dismissBufferingDialog() {
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Displays the buffering dialog, creating it on first use.
     */
    public void showBufferingDialog() {
        // The dialog and its delayed text change are set up only on the first call.
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // Cancellable with the back key but not by a touch outside the dialog.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Fires 80000 ms (80 seconds) after the dialog is first built and replaces the title
            // and message with the dismiss-buffering strings. The dialog stays open.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));

                }
            };
            // A main-thread handler, so the runnable runs on the UI thread. It is posted once, not
            // for each buffering episode.
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(runnable, 80000 );
        }
        progressDialog.show();
    }

    /**
     * States other than STATE_BUFFERING, STATE_READY and STATE_ENDED fall through the switch
     * untouched.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                // Each BUFFERING state re-shows the same dialog instance.
                showBufferingDialog();
                break;
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                // Leaves the player paused once the stream has ended.
                player.setPlayWhenReady(false);
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                // READY means the stream is playing, so the buffering dialog closes before the ad
                // check.
                dismissBufferingDialog();
                // The interstitial appears only when isLoaded() returns true. Otherwise a log line
                // is written, and the next ready state checks again.
                if (interstitialAd.isLoaded()) {
                    // Closing this ad triggers onAdClosed, which loads the next one for a later
                    // READY state.
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                break;
        }
    }

    /**
     * This and the following callbacks exist to satisfy Player.EventListener and have empty bodies,
     * except onPlayerError.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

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
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        // Shows the streamerror string. Nothing re-prepares the player here, so recovery relies on
        // the user tapping play.
        Toast.makeText(dostifmcri.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    /**
     * Stops the stream before finishing; release happens in onDestroy.
     */
    @Override
    public void onBackPressed() {
        player.stop();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // commit() is scheduled rather than run immediately, so the container views from
        // setContentView exist when it executes.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        // The native ad fragment fills bannerad_view_container, and the banner fragment fills
        // ad_container.
        transaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit();
        setContentView(R.layout.dostifmcri);

        // The stream address comes from the dostfmcri string resource and is parsed into a Uri
        // when the media source is built.
        String url = getResources().getString(R.string.dostfmcri);
        // Initializes the mobile ads SDK before the interstitial is configured and loaded.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Requesting a new ad in onAdClosed means one can be ready for the next STATE_READY.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                requestAd();
            }
        });
        // The first load request. The outcome is seen only through isLoaded() in
        // onPlayerStateChanged.
        requestAd();


        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStateReceiver = new NetworkStateReceiver();
        registerReceiver(networkStateReceiver, filter);
        networkStatusText = (TextView)findViewById(R.id.networkStatus);
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // phoneStateListener now receives call-state changes until onDestroy switches them off.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


        nextButton = (Button) findViewById(R.id.nextbtn);

        // Moves on to the fm93fsd screen and finishes this one; its onDestroy then releases the
        // player.
        nextButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              Intent nextPageIntent = new Intent(dostifmcri.this, fm93fsd.class);
                                              startActivity(nextPageIntent);
                                              dostifmcri.this.finish();
                                          }
                                      }

        );
        previousButton = (Button) findViewById(R.id.previoustbtn);

        // Goes back to the dhanakfm94 screen and finishes this one, in the same way as the next
        // button.
        previousButton.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  Intent previousPage = new Intent(dostifmcri.this, dhanakfm94.class);
                                                  startActivity(previousPage);
                                                  dostifmcri.this.finish();
                                              }
                                          }

        );
        instantOffButton = (ImageButton) findViewById(R.id.instantoff);

        // Stops the service and moves the task to the back. System.exit(0) then ends the process
        // inside this handler, before any lifecycle callback scheduled by finish() can run.
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });

        // The renderers, the adaptive track selector and the default load control together form
        // the player built below.
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());

        // Create the player

        bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive selection bases its track choice on the bandwidth meter's estimates.
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // This routes state changes to onPlayerStateChanged and errors to onPlayerError.
        player.addListener(this);



        // The second argument is the user-agent string sent with the stream's HTTP requests.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        // Given to ExtractorMediaSource with a null listener, so that source raises no events of
        // its own.
        handler = new Handler();
        // This is the MediaSource representing the media to be played.
        mediaSource = new ExtractorMediaSource(Uri.parse(url),
                dataSourceFactory, extractorsFactory, handler, null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        stopButton = (ImageButton) findViewById(R.id.Stopbtn);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only prepare call, so no data loads until this first tap. The BUFFERING
                // state it causes brings up the dialog.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;

                // The stop icon appears right away, before buffering ends.
                playButton.setImageResource(R.drawable.stop);
                // Any further tap restarts the activity without animation, or resumes after a call
                playButton.setOnClickListener(new View.OnClickListener() {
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
                            // Relaunches this screen with its own intent. finish() destroys this
                            // instance and releases its player, and the new one waits for a first
                            // tap. The zero transitions hide both animations, so in effect the tap
                            // stops playback.
                            Intent intent = getIntent();
                            finish();
                            overridePendingTransition(0 , 0);
                            startActivity(intent);
                            overridePendingTransition(0 , 0);
                        }
                    }
                });

            }
        });

    }


    /**
     * Inflates the band2 menu; returning true lets the menu display.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band2, menu);
        return true;
    }

    /**
     * Closes the dialog, then pauses, stops and releases the player. The receiver and phone
     * listener are detached after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        Log.v("CheckNetworkStatus","onDestory");
        dismissBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();

        unregisterReceiver(networkStateReceiver);
        // LISTEN_NONE ends the call-state callbacks that would otherwise reach this activity's
        // player.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share and station-request items return true. The others break out and reach the
        // final return false.
        switch (item.getItemId()) {
            case R.id.bandbutton:

                Intent mainActivityIntent = new Intent(this, MainActivity.class);
                finish();
                // startActivity still runs after finish(), because finish() only schedules the
                // close.
                startActivity(mainActivityIntent);
                break;

            case R.id.moreapps:
                Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en_US&gl=US");
                // ACTION_VIEW opens the page in whatever app handles web links.
                Intent moreapps = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(moreapps);

                break;
            case R.id.share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Built from getPackageName(), so the link always refers to this app's own
                // listing.
                String shareBody = "The best Radio app you must have "+"http://market.android.com/details?id=" + getPackageName();
                share.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser is shown on every share, even if a default app has been set.
                startActivity(Intent.createChooser(share, "Share with"));
                return true;
            case R.id.requestastation:
                Uri contactUri = Uri.parse("http://www.radioapp.example/contact/");
                Intent contactIntent = new Intent(Intent.ACTION_VIEW, contactUri);
                startActivity(contactIntent);
                return true;
            case R.id.privacypolicy:
                Uri privacyPolicyUri = Uri.parse("http://radioapp.example/privacy-policy/");
                Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, privacyPolicyUri);
                startActivity(privacyPolicyIntent);
                break;
        }


        // Returned for items that break out of the switch and for any id not listed.
        return false;
    }

}
