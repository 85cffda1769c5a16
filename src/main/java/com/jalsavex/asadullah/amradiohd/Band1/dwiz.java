/*
 * Streams one station from a URL held in string resources, using an ExoPlayer created in onCreate
 * but prepared only when the play button is first tapped. The activity listens to its own player:
 * buffering brings up a ProgressDialog, and the ready state hides it and shows an interstitial ad
 * when one is loaded. onCreate also registers a connectivity receiver, which closes the screen
 * when no network is connected, and a call-state listener that pauses the stream during calls;
 * onDestroy removes both and releases the player. Buttons move to the neighbouring station
 * screens, and the menu leads to another band, web pages and sharing.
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
 * Player screen for one station. It passes itself to player.addListener, and the
 * Player.EventListener methods below take the player's callbacks; only onPlayerStateChanged and
 * onPlayerError (player errors) act on them.
 */
public class dwiz extends AppCompatActivity implements Player.EventListener {

    private Handler handler;
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private TrackSelection.Factory trackSelectionFactory;
    private DataSource.Factory dataSourceFactory;
    private LoadControl loadControl;
    private BandwidthMeter bandwidthMeter;
    private TrackSelector trackSelector;
    private RenderersFactory renderersFactory;
    private ExtractorsFactory extractorsFactory;
    /**
     * Package-private; built and first loaded in onCreate, reloaded after each close, and shown
     * when the player is ready.
     */
    InterstitialAd interstitialAd;
    /**
     * Turns true on the first connected check so the status text is cleared once; the no-network
     * path resets it to false so the next connection clears it again.
     */
    private boolean connectionLogged = false;
    private TextView networkStatusText;
    /**
     * Created on the first buffering report and kept for the life of the activity.
     */
    private ProgressDialog progressDialog;
    private Button nextButton, previousButton;
    private ImageButton playButton, instantOffButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private TelephonyManager telephonyManager;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private NetworkStatusReceiver networkReceiver;


    /**
     * Ringing and off-hook get identical handling: player.setPlayWhenReady(false) and the play
     * icon. Ending a call (idle) does nothing, so the user must press play again. Relies on player
     * and playButton, which are assigned later in onCreate.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Both call states also set pausedByCall, so the next play tap resumes in place rather
            // than relaunching this activity.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            // The parent method is called for every state after the pause handling, idle included.
            super.onCallStateChanged(state, incomingNumber);
        }
    };


    /**
     * Called by the instant-off button; the band menu item stops the same service with its own
     * stopService call.
     */
    private void stopNotificationService(){
        stopService(new Intent(this,NotificationService.class));
    }


    /**
     * Walks getAllNetworkInfo and returns true at the first CONNECTED entry; a null manager, a
     * null array or an array with no connected entry leads to the failure path. Example: entries
     * DISCONNECTED, CONNECTED, DISCONNECTED return true on the second pass, and the third is never
     * read.
     */
    private boolean checkNetworkStatus(Context context){
        ConnectivityManager connectivityMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connectivityMgr != null) {
            NetworkInfo[] allNetInfo = connectivityMgr.getAllNetworkInfo();
            if(allNetInfo != null) {
                for(int i = 0; i < allNetInfo.length; ++i) {
                    if (allNetInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Cleared only on the first success after start or after a failure, so
                        // repeated broadcasts leave the text alone.
                        if(connectionLogged != true){
                            Log.v("CheckNetworkStatus", "");
                            networkStatusText.setText("");
                            connectionLogged = true;
                        }
                        return true;
                    }
                }
            }
        }

        // Failure path: toast and status text, then the player is stopped and released and the
        // screen closes; the user must reopen it once a network is back.
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusText.setText("\nPlease connect to Internet to get tuned with DWIZ Radio");
        player.stop();

        // finish only schedules the close; the flag reset and release below still run before false
        // is returned.
        finish();
        connectionLogged = false;
        player.release();
        return false;
    }

    /**
     * A new default AdRequest for each load; onCreate calls this once and onAdClosed after every
     * shown ad.
     */
    private void loadInterstitialAd(){
        AdRequest adRequestInter = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInter);
    }

    /**
     * Does nothing if the dialog was never built or is already hidden, so onPlayerError and
     * onDestroy can call it at any time.
     */
    public void hideBufferingDialog() {
        if(progressDialog != null) {
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The first call builds the dialog; later calls only show the same one again. The back key can
     * cancel it, a touch outside cannot.
     */
    public void showBufferingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            //after some time showing the dialog, change its title and message
            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };

            Handler pdCanceller = new Handler();
            // 80000 ms is 80 seconds from the first buffering of this activity; later calls skip
            // this block, so the swapped texts stay for every later showing instead of restarting
            // the timer.
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        progressDialog.show();
    }


    /**
     * Only the buffering, ready and ended states are handled; other values have no effect.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                // prepare in the play-button listener moves the player here first, so this is
                // where the dialog first appears.
                showBufferingDialog();
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                hideBufferingDialog();
                // Runs on every ready-state report, so recovering from a rebuffer reaches this
                // check again.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                // When the stream ends, playback is left paused; the play icon and listener stay
                // as they are.
                player.setPlayWhenReady(false);
                break;
        }

    }

    /**
     * The remaining Player.EventListener callbacks are required by the interface; all but
     * onPlayerError do nothing here.
     */
    @Override
    public void onRepeatModeChanged(int repeatMode) { }

    @Override
    public void onLoadingChanged(boolean isLoading) { }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        hideBufferingDialog();
        // Only the toast reports the failure; the error object is not read.
        Toast.makeText(dwiz.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) { }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onBackPressed() {

        // Stops the stream at once; the player is released in onDestroy after finish.
        player.stop();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // commit only schedules the transaction, so it runs after setContentView below has
        // inflated the container views.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit();

        setContentView(R.layout.dwizradio);

        // The stream address comes from string resources, so changing the stream needs no code
        // change.
        String dwizStreamUrl = getResources().getString(R.string.DWIZ_STREAM_URL);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");

        //for Interstitial
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            // Each call of onAdClosed starts another load with a fresh AdRequest.
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });

        // First load; showing waits for both this load and the player's ready state.
        loadInterstitialAd();


        //Broadcast to notify user on network events
        IntentFilter networkIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkStatusReceiver();
        // onReceive runs on the main thread, so its first call can only come after onCreate
        // returns, when networkStatusText and player are set.
        registerReceiver(networkReceiver, networkIntentFilter);

        //TextView to notify user about network status changes
        networkStatusText = (TextView) findViewById(R.id.networkStatus);

        //Registering Call listener event
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state callbacks arrive on the main thread as well, after onCreate has assigned
        // player and playButton.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        nextButton = (Button) findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the start lets onDestroy release this player, so only one
                // station screen plays and the back stack stays flat.
                Intent dzrjActivity = new Intent(dwiz.this, dzrjradio.class);
                startActivity(dzrjActivity);
                finish();
            }
        });

        previousButton = (Button)findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off as the next button, in the other direction.
                Intent slbChindiActivity = new Intent(dwiz.this, slbchindi.class);
                startActivity(slbChindiActivity);
                finish();

            }
        });
        instantOffButton = (ImageButton)findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service is stopped first; System.exit(0) then ends the process before the
                // scheduled finish can reach onDestroy.
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });

        // Default renderers, an adaptive track selector driven by a bandwidth meter, and the
        // default load control make up the player; each is kept in a field.
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // Added before any prepare call, so the first buffering state reaches
        // onPlayerStateChanged.
        player.addListener(this);
        // AM Radio HD is the user agent sent with the stream's HTTP requests.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();


        handler = new Handler();
        // Created once and prepared only on the first play tap; with a null event listener, no
        // load events are posted through handler.
        mediaSource = new ExtractorMediaSource(Uri.parse(dwizStreamUrl), dataSourceFactory, extractorsFactory, handler, null);



        playButton = (ImageButton) findViewById(R.id.Playbtn);

        ImageButton stopBtn = (ImageButton) findViewById(R.id.Stopbtn);
        // The first click starts playback, then swaps in a second listener. Each later click
        // relaunches this activity with its own intent; onDestroy runs on this instance and the
        // new one starts without playing. A click after a call pause resumes instead.
        playButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // prepare begins loading, and setPlayWhenReady(true)
                                              // starts sound once enough is buffered.
                                              player.prepare(mediaSource);
                                              player.setPlayWhenReady(true);
                                              pausedByCall = false;

                                              playButton.setImageResource(R.drawable.stop);
                                              // Replacing the outer listener keeps prepare to a
                                              // single call per activity instance.
                                              playButton.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // After a call paused the stream, the tap
                                                      // on the play icon resumes it.
                                                      if (pausedByCall) {
                                                          pausedByCall = false;
                                                          player.setPlayWhenReady(true);
                                                          playButton.setImageResource(R.drawable.stop);
                                                          return;
                                                      }
                                                      if (player != null) {
                                                          playButton.setImageResource(R.drawable.stop);
                                                          // The activity restarts with the intent it was
                                                          // opened with; the two overridePendingTransition(0,
                                                          // 0) calls drop the close and open animations, so
                                                          // the screen seems to stay put with a fresh, idle
                                                          // player.
                                                          Intent intent = getIntent();
                                                          finish();
                                                          overridePendingTransition(0, 0);
                                                          startActivity(intent);
                                                          overridePendingTransition(0, 0);
                                                      }
                                                  }
                                              });
                                          }
                                      }
        );

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        // Returning true makes the inflated band1 menu show.
        return true;
    }

    @Override
    public void onDestroy(){
        Log.v("CheckNetworkStatus", "onDestory");
        // Teardown order: dialog, then pause, stop and release of the player, then the parent, the
        // receiver and the call listener; the released player cannot be prepared again.
        hideBufferingDialog();
        player.setPlayWhenReady(false);player.stop();
        player.release();
        super.onDestroy();
        // Matches the registerReceiver in onCreate; the next line stops call-state updates with
        // LISTEN_NONE.
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch(item.getItemId()) {
            // Closes this screen, opens Band2FM and also stops NotificationService; returns false,
            // as do moreapps and privacypolicy, while requestastation and share return true.
            case R.id.bandbutton:
                Intent band2Activity = new Intent(this, Band2FM.class);
                finish();
                startActivity(band2Activity);
                stopService(new Intent(this, NotificationService.class));


                return false;
            case R.id.moreapps:
                // More Apps
                Uri More = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                startActivity(new Intent(Intent.ACTION_VIEW, More));
                return false;
            case R.id.privacypolicy:
                // Privacy Policy of App
                Uri Privacy = Uri.parse("http://radio-app.example/privacy-policy/");
                startActivity(new Intent(Intent.ACTION_VIEW, Privacy));
                return false;
            case R.id.requestastation:
                // Request a Station
                Uri Request = Uri.parse("http://www.radio-app.example/contact/");
                startActivity(new Intent(Intent.ACTION_VIEW, Request));
                return true;
            case R.id.share:
                // Create the text message with a string
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The share text ends with a store link built from this app's package name.
                String shareText = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                share.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                share.putExtra(Intent.EXTRA_TEXT, shareText);
                // Create the title for the dialog box
                startActivity(Intent.createChooser(share, "Share with"));
                return true;
            default:
                return false;
        }

    }

    //Class for tracking network status changes
    public class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            // Every broadcast triggers a full recheck of all networks; the intent's own extras are
            // not read.
            checkNetworkStatus(context);
        }
    }
}
