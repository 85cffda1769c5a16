/*
 * Streams one AM station, whose URL comes from a string resource, through an ExoPlayer instance
 * built in onCreate. The player's state callbacks show or close a buffering dialog and show an
 * interstitial ad once playback is ready. A connectivity receiver runs checkNetworkStatus on each
 * network broadcast: with a connected network it clears the status text, and without one it stops
 * and releases the player and finishes the activity. A call listener pauses playback and sets
 * pausedByCall. The play button's second click handler reads that flag to resume the stream
 * instead of relaunching the activity. onDestroy releases the player and undoes the registrations
 * made in onCreate.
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
 * Activity that streams one AM station and receives the player's event callbacks through
 * Player.EventListener. Only onPlayerStateChanged and onPlayerError react to events; the other
 * callbacks are left empty on purpose.
 */
public class radioasia1476 extends AppCompatActivity implements Player.EventListener{

    /**
     * Created and registered in onCreate and unregistered in onDestroy; the same instance must be
     * passed to both calls for unregisterReceiver to match it.
     */
    private NetworkStatusReceiver networkReceiver;
    private Button nextButton, previousButton;
    private ImageButton playButton, instantOffButton;
    private TextView networkStatusText;
    /**
     * Created in onCreate before the player exists, so it is set by the time onPlayerStateChanged
     * reads it on STATE_READY.
     */
    InterstitialAd interstitialAd;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;


    /**
     * Remembers that a connected state was already seen, so the status text is cleared once after
     * a disconnect rather than on every broadcast.
     */
    private boolean hasConnected = false;



    private ExtractorsFactory extractorsFactory;

    private BandwidthMeter bandwidthMeter;

    /**
     * Built once per activity instance in onCreate; stopped and released in onDestroy, and also in
     * checkNetworkStatus when no network is connected.
     */
    private SimpleExoPlayer player;


    /**
     * Created lazily by the first showBufferingDialog call and reused for every later buffering
     * period.
     */
    private ProgressDialog progressDialog;
    //PhoneStateListener to handle phone calls while Radio is playing
    private TelephonyManager telephonyManager;
    /**
     * Built in onCreate but not loaded until the first play tap passes it to player.prepare.
     */
    private MediaSource mediaSource;
    /**
     * Given to the media source along with a null event listener.
     */
    private Handler handler;
    private DataSource.Factory dataSourceFactory;
    private LoadControl loadControl;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private RenderersFactory renderersFactory;


    /**
     * Used by the instant-off button; the band menu item stops the same service with its own
     * intent.
     */
    private void stopNotificationService() {
        Intent intent = new Intent(this, NotificationService.class);
        stopService(intent);
    }



    /**
     * Scans every network entry and returns true at the first one in the CONNECTED state. A null
     * ConnectivityManager, a null array or no connected entry all reach the disconnected branch.
     * That branch shows a toast and status text, stops the player, finishes the activity, releases
     * the player and returns false. The context argument is used only to look up the system
     * service.
     */
    private boolean checkNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();

            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Example: the first connected broadcast after start or after a disconnect
                        // finds hasConnected false, clears the text and sets the flag; later
                        // broadcasts skip this block.
                        if (!hasConnected) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusText.setText("");
                            hasConnected = true;
                        }

                        return true;
                    }
                }
            }
        }

        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT)
                .show();
        networkStatusText
                .setText("\nPlease connect to Internet to get tuned with Radio Asia");
        // Playback is stopped before finish so no audio continues while the activity winds down.
        player.stop();

        finish();


        // Reset so a later connected check would clear the status text again.
        hasConnected = false;
        player.release();
        return false;
    }

    /**
     * Builds a fresh request each time. It is called once from onCreate and again from onAdClosed,
     * so a new ad is loading after each one is shown.
     */
    private void loadInterstitialAd() {
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);
    }


    /**
     * Non-static inner class so it can call the activity's checkNetworkStatus; every
     * CONNECTIVITY_ACTION broadcast triggers a full check.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);
        }

    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so ready, error and
     * destroy can all call it freely.
     */
    public void dismissBufferingDialog(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The first call builds the dialog and schedules its title and message to change 80,000 ms (80
     * seconds) later; later calls only show the existing dialog again. The timer is posted once
     * per activity instance, so later buffering periods get no new timer, and the change happens
     * whether or not the dialog is still showing.
     */
    public void showBufferingDialog(){
        if ( progressDialog == null ){
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering) );
            // The back key can dismiss the dialog but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            // A Handler made with no argument uses the current thread's looper, which here is the
            // main thread, so the runnable can touch the dialog.
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        progressDialog.show();
    }

    /**
     * These callbacks take no action.
     */
    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * Nothing here retries or re-prepares, so the stream stays stopped until the user acts.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(radioasia1476.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    /**
     * STATE_IDLE and any other state fall through the switch with no action.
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
                // Pause playback
                player.setPlayWhenReady(false);
                break;
            // Runs on every entry into READY, including after each rebuffer, so a loaded ad can
            // appear more than once per session; the onAdClosed reload keeps another one coming.
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                 else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Only ringing and off-hook are handled. When the call ends (idle) nothing resumes playback
     * automatically; the user resumes it with the play button through pausedByCall.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if(state == TelephonyManager.CALL_STATE_RINGING
                    || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // Call ringing or active: pause playback
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                // Read by the play button's second listener to choose resume over relaunch.
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    @Override
    public void onBackPressed() {

        // Stopping first keeps audio from running during finish; onDestroy then does the full
        // release.
        player.stop();
        finish();
        return;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // commit only schedules the transaction, so the fragments are attached after
        // setContentView has created their two container views.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit();
        setContentView(R.layout.activity_radioasia1476);
        String streamUrl = getResources().getString(R.string.radioasia1476);

        // The receiver stays registered for the activity's lifetime and calls checkNetworkStatus
        // on each change.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkStatusReceiver();
        registerReceiver(networkReceiver, filter);



        // Network status Text View
        networkStatusText = (TextView) findViewById(R.id.networkStatus);

        // Initialize ads
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Reloading on close prepares the next interstitial for a later STATE_READY.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();


        //Start listening to calls
        telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        // Listening starts here and is turned off with LISTEN_NONE in onDestroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Buttons to switch to other stations
        previousButton = (Button) findViewById(R.id.previoustbtn);
        nextButton = (Button) findViewById(R.id.nextbtn);

        // Switching stations starts the neighbour activity and finishes this one, so this
        // instance's onDestroy releases its player.
        previousButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent myIntent = new Intent(radioasia1476.this, mojoradiotalk.class);
                startActivity(myIntent);
                finish();
            }
        });
        instantOffButton = (ImageButton) findViewById(R.id.instantoff);

        instantOffButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The notification service is stopped before the process is ended.
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                // System.exit(0) ends the whole process, not just this activity.
                System.exit(0);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent myIntent = new Intent(radioasia1476.this, bbchausa.class);
                startActivity(myIntent);
                finish();
            }
        });
        // Create a renderers factory.
        renderersFactory = new DefaultRenderersFactory(this.getApplicationContext());
        // Create a bandwidth meter to be used to estimate bandwidth.
        bandwidthMeter = new DefaultBandwidthMeter();
        // Create a track selection factory.
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        // Create a track selector.
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // Create a load control used by the player.
        loadControl = new DefaultLoadControl();
        // Create a player.
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // Without this registration, the state and error callbacks in this class would never be
        // called.
        player.addListener(this);
        // The second argument is the user-agent string sent with stream requests.
        dataSourceFactory = new DefaultDataSourceFactory(this.getApplicationContext(),"AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // ExtractorMediaSource reads a progressive stream from the URI using the default
        // extractors.
        mediaSource = new ExtractorMediaSource(Uri.parse(streamUrl), dataSourceFactory, extractorsFactory, handler, null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);


        // The first tap prepares the stream, starts it, clears any call flag and shows the stop
        // icon, then replaces this listener so later taps follow a different path.
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                player.prepare(mediaSource);
                player.setPlayWhenReady(true); // start playing
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);

                // Further clicks restart the activity, which stops playback; the first one after
                // a call pause resumes instead
                playButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall) {
                            pausedByCall = false;
                            player.setPlayWhenReady(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        // Otherwise the tap relaunches this activity with its own intent and no
                        // transition animation. The finished instance's onDestroy stops and
                        // releases the old player, and the new instance starts with a fresh player
                        // and the play icon.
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



    /**
     * The menu is built from the band1 resource and true makes it visible.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        return true;
    }

    /**
     * Returns true for share and request-a-station, and false for every other item, including
     * those that start an activity.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {
            // Opens the FM band screen, stops the notification service and finishes this station
            // so its player is released in onDestroy.
            case R.id.bandbutton:
                Intent intent1 = new Intent(this, Band2FM.class);
                startActivity(intent1);
                Intent serviceIntent = new Intent(this, NotificationService.class);
                stopService(serviceIntent);
                finish();
                break;


            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text ends with this app's package name, built at run time.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "AM Radio HD");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
                return true;


            case R.id.moreapps:
                Uri moreAppsUri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                Intent intent2 = new Intent(Intent.ACTION_VIEW,moreAppsUri);
                startActivity(intent2);
                break;


            case R.id.requestastation:
                Uri requestUri = Uri.parse("http://www.radioapps.example/contact/");
                Intent intent = new Intent(Intent.ACTION_VIEW,requestUri);
                startActivity(intent);
                return true;

            case R.id.privacypolicy:
                Uri privacyUri = Uri.parse("http://radioapps.example/privacy-policy/");
                Intent intent3 = new Intent(Intent.ACTION_VIEW,privacyUri);
                startActivity(intent3);
                break;



            default:
                break;
        }

        return false;
    }



    /**
     * The buffering dialog is closed and the player is paused, stopped and released before the
     * receiver is unregistered and call listening is turned off, so neither callback reaches the
     * player after this instance is gone.
     */
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        dismissBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

    }




}
