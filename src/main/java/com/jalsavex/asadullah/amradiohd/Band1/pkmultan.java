/*
 * Plays a single radio stream whose URL comes from a string resource, using an ExoPlayer built in
 * onCreate and released in onDestroy. The player's state callbacks drive a buffering dialog and,
 * on reaching ready, an interstitial ad that reloads itself each time it is closed. A connectivity
 * receiver and a call-state listener both act on the shared player: a lost connection stops it and
 * closes the screen, and a ringing or active call pauses it. The play button's first tap prepares
 * and starts the stream, then installs a second listener that resumes after a call or otherwise
 * relaunches the activity to stop. Previous and next buttons move to neighbouring station screens.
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
 * Passed to player.addListener in onCreate, so the callbacks below follow this activity's one
 * player.
 */
public class pkmultan extends AppCompatActivity implements Player.EventListener {

    private RenderersFactory renderersFactory;
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private LoadControl loadControl;
    /**
     * Shared by the click listeners, the call listener, the network check and onDestroy; after
     * onDestroy releases it, it cannot be prepared again.
     */
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    /**
     * Made once from the stream URL and prepared on the first tap of the play button.
     */
    private MediaSource mediaSource;
    private ImageButton instantOffButton;
    /**
     * Given to the media source along with a null event listener.
     */
    private Handler handler;
    private TextView networkStatusView;
    private ConnectivityReceiver connectivityReceiver;
    //ProgressDialog
    private ProgressDialog progressDialog;
    /**
     * Holds the last network result so that only a change from disconnected to connected clears
     * the status text; its false start means the first connected check clears it too.
     */
    private boolean networkConnected = false;
    /**
     * Kept so onDestroy can stop call-state updates.
     */
    private TelephonyManager telephonyManager;
    /**
     * Loaded in onCreate, shown when the player becomes ready, and loaded again whenever an ad
     * closes.
     */
    InterstitialAd interstitialAd;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;


    /**
     * Acts only on the ringing and off-hook states; when the call ends and the state returns to
     * idle, nothing resumes, so the user taps the play icon to continue.
     */
    private PhoneStateListener phoneStateListener=new PhoneStateListener(){

        @Override
        public void onCallStateChanged(int state,String incomingnumber){
            if (state==TelephonyManager.CALL_STATE_OFFHOOK||state==TelephonyManager.CALL_STATE_RINGING){
                player.setPlayWhenReady(false);
                // The play icon matches the paused stream, and the flag makes the play button's
                // second listener resume instead of relaunching.
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingnumber);
        }
    };
    private Button previousButton,nextButton;
    /**
     * Gets a new click listener after its first tap; see onCreate.
     */
    private ImageButton playButton;

    /**
     * Stops NotificationService by explicit intent; only the instant-off button calls it.
     */
    private void stopNotificationService(){
        Intent intent=new Intent(pkmultan.this,NotificationService.class);
        stopService(intent);
    }

    /**
     * Returns true at the first NetworkInfo in the CONNECTED state. With a null manager, a null
     * array or no connected entry, it shows a toast and a status message, stops the player,
     * finishes the activity and returns false. Example: if a first entry is disconnected and a
     * second connected, the loop skips the first and returns true at the second.
     */
    private boolean checkNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(CONNECTIVITY_SERVICE);

        if (cm != null) {

            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Repeated connected broadcasts skip this block; only the change to
                        // connected clears the warning text.
                        if (networkConnected == false) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            networkConnected = true;
                        }
                        return true;
                    }
                }
            }
        }
        Log.v("CheckNetworkStatus", "connect to internet");

        Toast.makeText(pkmultan.this, "Please Connect to the Internet to Enjoy Radio",
                Toast.LENGTH_SHORT).show();
        networkStatusView
                .setText("\nPlease connect to Internet to get tuned with Radio Pakistan Multan");
        // Stopping first silences the stream at once; the release itself waits for onDestroy.
        player.stop();
        finish();
        networkConnected = false;
        return false;
    }
    //Interstitial ad Load Request
    private void loadInterstitialAd() {
        // A plain request with no extra options, sent from onCreate and again from onAdClosed.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Returns quietly when the dialog was never created or is not showing, so any state can call
     * it.
     */
    public void dismissBufferingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();


        }
    }

    /**
     * Creates the dialog only once, cancelable with back but not by an outside touch; later calls
     * show the same instance again.
     */
    public void showBufferingDialog() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            // Posted once, when the dialog is created, and run 80000 ms, or 80 seconds, later to
            // swap in the dismiss-buffering title and message. With a first buffering at 0 s and
            // another at 120 s, the second dialog already carries the swapped text.
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));


                }
            };
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        progressDialog.show();

    }

    /**
     * States other than buffering, ready and ended fall out of the switch untouched.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();



                // Every ready state, including one after re-buffering, may show an ad; if no load
                // has finished yet, only a debug log is written and playback continues.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                break;

            // Playback is paused, not released; the player stays prepared until onDestroy.
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                //Stop playback


                player.setPlayWhenReady(false);


                break;
        }

    }

    /**
     * These callbacks are required by Player.EventListener. Apart from onPlayerError, which reports
     * a stream error, they have no work here.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(pkmultan.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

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
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Stops audio first; finishing then leads to onDestroy, which releases the player.
     */
    @Override
    public void onBackPressed() {
        player.stop();
        finish();
    }

    /**
     * Sets up the ads, the network receiver, the call listener, the buttons and finally the player
     * and media source. Playback waits for the play button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commit() only schedules the transaction, so by the time it runs setContentView has
        // created both target containers.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment fragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container,fragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit();
        setContentView(R.layout.pkmultan_radio);
        // Retrieve the radio stream url
        String radio_stream_url;
        // The stream address comes from the PAK_MULTAN_STREAM_URL resource.
        radio_stream_url = getResources().getString(R.string.PAK_MULTAN_STREAM_URL);
        //initializing mobile ads
        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");

        //interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Set the AdListener.
        interstitialAd.setAdListener(new AdListener() {
            // Every onAdClosed() callback requests a fresh interstitial so another can be ready
            // for a later ready state.
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();

        //NetworkConnect receiver
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        // Remains registered until onDestroy; each connectivity change runs checkNetworkStatus,
        // which can close this screen.
        registerReceiver(connectivityReceiver, filter);
        //assigning networkstatusview
        networkStatusView = (TextView) findViewById(R.id.networkStatus);
        telephonyManager=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // From here on calls reach phoneStateListener; onDestroy removes it with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        previousButton=(Button)findViewById(R.id.previoustbtn);
        nextButton=(Button)findViewById(R.id.nextbtn);

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the previous station screen and finishes this one, so its player is
                // released in onDestroy.
                Intent intent = new Intent(pkmultan.this, pakradio.class);
                startActivity(intent);
                finish();
            }
        });
        //In Fast OFF Button
        instantOffButton = (ImageButton) findViewById(R.id.instantoff);

        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the notification service, moves the task to the background, finishes and
                // then ends the process with System.exit(0).
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the next station screen and finishes this one.
                Intent intent = new Intent(pkmultan.this, radiolahoremw.class);
                startActivity(intent);
                finish();
            }
        });
        // Build the player and the media source for the stream
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        player.addListener(this);
        // Adaptive track selection relies on the bandwidth meter's estimate; the string given here
        // is sent as the HTTP user agent.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");


        extractorsFactory = new DefaultExtractorsFactory();

        // Setup the Handler
        handler = new Handler();


            // Uses the default extractors to recognise the stream's container format; the same
            // source is reused by prepare.
            mediaSource = new ExtractorMediaSource(Uri.parse(radio_stream_url), dataSourceFactory, extractorsFactory, handler, null);

        // Get references for the two buttons
        playButton = (ImageButton) findViewById(R.id.Playbtn);
        final ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);
        // The first tap prepares and starts the stream, then swaps in a new listener, so prepare
        // runs at most once per activity instance.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the playback via the start button
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                // The stop icon signals what the next tap will do.
                playButton.setImageResource(R.drawable.stop);
                // Further clicks restart the activity to stop playback (or resume after a call)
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
                        // player was set in onCreate before this listener existed, so this branch
                        // runs whenever no call paused the stream. Restarting the same intent
                        // replaces this instance with one whose player is new and unprepared,
                        // which is how a tap stops playback.
                        if (player!=null){
                            playButton.setImageResource(R.drawable.stop);
                            Intent intent = getIntent();
                            finish();
                            // Zero animations on both sides keep the restart from being visible as
                            // a screen change.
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
        // Returning true lets the band1 menu be displayed.
        return true;
    }

    @Override
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        // Closes the buffering dialog before the activity goes, then pauses, stops and releases
        // the player.
        dismissBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        // Undoes the receiver and call-listener registrations made in onCreate.
        unregisterReceiver(connectivityReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //adding a band selection option under menu
        switch(item.getItemId()){
            // Finishes this screen, opens the FM band screen and then stops the notification
            // service.
            case R.id.bandbutton:
                Intent intent=new Intent(pkmultan.this,Band2FM.class);
                finish();
                startActivity(intent);
                Intent serviceIntent=new Intent(pkmultan.this,NotificationService.class);
                stopService(serviceIntent);
                return false;
            // Shares a plain-text message with this app's package name through the system chooser,
            // leaving this screen open.
            case R.id.share:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain"); // Plain format text
                String ShareBody = "The best Radio app you must have http://market.android.com/details?id="+getPackageName();
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "AM Radio HD");
                intent.putExtra(android.content.Intent.EXTRA_TEXT,ShareBody );

                startActivity(Intent.createChooser(intent, "Share with"));

                return true;


            case R.id.moreapps:

                // Opens the developer page in a viewer app.
                Uri uriofapps = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uriofapps);
                startActivity(intent1);
                return false;

            case R.id.requestastation:
                // Opens the station-request contact page through a view intent.
                Uri uri = Uri.parse("http://www.radio-developer.example/contact/");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;

            case R.id.privacypolicy:
                Uri uriofprivacy = Uri.parse("http://radio-developer.example/privacy-policy/");
                intent=new Intent(Intent.ACTION_VIEW,uriofprivacy);
                startActivity(intent);
            default:
                return false;


        }

    }
    /**
     * Declared as an inner, non-static class so that onReceive can call the activity's
     * checkNetworkStatus and reach its views and player.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus",
                    "Receieved notification about network status");
            checkNetworkStatus(context);
        }

    }
}
