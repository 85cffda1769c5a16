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
 * Screen for one station stream. onCreate registers this activity with the player through
 * player.addListener(this), and onPlayerStateChanged(boolean, int) handles the state codes.
 * onPlayerError(ExoPlaybackException) handles player errors. The other Player.EventListener
 * overrides are required by the interface but do nothing.
 */
public class bbchausa extends AppCompatActivity implements Player.EventListener {

    private ImageButton instantOffButton;
    private TelephonyManager telephonyManager;
    private Button nextButton, previousButton;
    private TextView networkStatusView;

    private NetworkReceiver networkReceiver;
    /**
     * Set to true the first time a connected network is seen, so the status text is cleared only
     * once. It is set back to false on the offline path, so the next connection clears the text
     * again.
     */
    private boolean connectionNoticeShown = false;


    private ProgressDialog progressDialog;

    private Handler handler;

    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;

    private SimpleExoPlayer player;
    private RenderersFactory renderersFactory;
    private BandwidthMeter bandwidthMeter;
    private LoadControl loadControl;
    private TrackSelector trackSelector;
    private ExtractorsFactory extractorsFactory;
    private TrackSelection.Factory trackSelectionFactory;
    private MediaSource mediaSource;
    private DataSource.Factory dataSourceFactory;
    InterstitialAd interstitialAd;


    // A class that will handle all of the phone status changes.
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        // Only RINGING and OFFHOOK are handled. IDLE is ignored, so nothing restarts playback when
        // the call ends.
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // The current state will either be CALL_STATE_IDLE, CALL_STATE_RINGING,
            // or CALL_STATE_OFFHOOK which each mean that there is no call in progress, there
            // is an incoming call, and there is an outgoing call or a call is in progress
            // respectively.
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // If there is an outgoing call or call in progress, let's stop the audio.
                player.setPlayWhenReady(false);
                // Reset the play button.
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;

            }
            // Propagate this call up to the super class
            super.onCallStateChanged(state, incomingNumber);
        }

    };



    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Log that we received a network notification.
            Log.v("CheckNetworkStatus","Receieved notification about network status");

            // Check to see if there is network availability.
            checkNetworkStatus(context);

        }

    }

    /**
     * Returns true as soon as any network reports CONNECTED. A null ConnectivityManager or a null
     * or empty array falls through to the offline path, which stops the player and finishes this
     * activity. The receiver ignores the return value.
     */
    private boolean checkNetworkStatus(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null){
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Clears the message only on the first connected check after start or
                        // after an offline report.
                        if (!this.connectionNoticeShown) {
                            Log.v("CheckNetworkStatus","");
                            networkStatusView.setText("");
                            this.connectionNoticeShown = true;

                        }
                        return true;
                    }
                }
            }
        }


        // Reached when no network is CONNECTED, including when the service or the array is null.
        Log.v("CheckNetworkStatus","connect to internet");
        Toast.makeText(bbchausa.this,"Please Connect to the Internet to Enjoy Radio",Toast.LENGTH_SHORT).show();
        networkStatusView.setText("\nPlease connect to Internet to get tuned with BBC HAUSA");
        player.stop();
        finish();
        // Reset after finish(), so if this instance gets another broadcast before it is destroyed,
        // the next connected check clears the text again.
        this.connectionNoticeShown = false;
        return false;
    }

    /**
     * Builds a new request each time. It runs once from onCreate and again whenever the listener's
     * onAdClosed() callback fires.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);

    }





    /**
     * Does nothing if showBuffering never created the dialog or the dialog is already hidden, so
     * it can be called on every ready state.
     */
    public void dismissBuffering() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The dialog is created once and reused; later buffering states only show it again. The
     * delayed text change is scheduled only at creation, so it fires 80 s after the first
     * buffering state, whether or not the dialog is still visible.
     */
    public void showBuffering() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            progressDialog.setCancelable(true);
            // The back key can cancel the dialog, but touches outside it cannot.
            progressDialog.setCanceledOnTouchOutside(false);

            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };

            Handler pdCanceller = new Handler();
            // 80000 ms is 80 s, counted from the first buffering state of this instance.
            pdCanceller.postDelayed(progressRunnable, 80000);


        }
        progressDialog.show();
    }


    /**
     * This runs on every state change, so every move into the ready state, including after a
     * rebuffer, reaches the interstitial check again. show() is called only when isLoaded() returns
     * true; otherwise the miss is just logged.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // End of stream is handled with player.setPlayWhenReady(false), the same call the phone
            // listener makes when a call starts.
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                player.setPlayWhenReady(false);
                break;
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBuffering();
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBuffering();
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
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {


    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // The stream failed: close the buffering dialog and say so.
        dismissBuffering();
        Toast.makeText(bbchausa.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * super.onBackPressed() is not called; stop() and finish() do the leaving.
     */
    @Override
    public void onBackPressed() {

        player.stop();
        finish();
    }


    /**
     * The player and media source are built before the play button is wired, so the first tap can
     * use them at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        NativeAdFragment nativeFrag = new NativeAdFragment();
        BannerAdFragment bannerfrag = new BannerAdFragment();

        transaction.replace(R.id.bannerad_view_container, nativeFrag);
        transaction.replace(R.id.ad_container, bannerfrag);
        transaction.commit();


        //Creates the Layout of the Application.
        setContentView(R.layout.activity_bbchausa);

        //Create The Seperate Variable For The Radio station.
        String streamUrl = getResources().getString(R.string.bbchausa);

        //Create the AdMob functionality of the application.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {

            public void onAdClosed() {
                loadInterstitialAd();
            }
        });

        loadInterstitialAd();

        // Create an intent filter to listen for connectivity changes
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        // Map the intent filter to the receiver
        networkReceiver = new NetworkReceiver();
        // onReceive runs on the main thread after onCreate returns, so player and
        // networkStatusView are already set even though the receiver is registered before they
        // are. onDestroy unregisters it.
        registerReceiver(networkReceiver, intentFilter);

        // Get the textview to use to display messages to the user.
        this.networkStatusView = (TextView) this.findViewById(R.id.networkStatus);

        // Get the Android telephonyManager service
        this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Tell the telephonyManager that it should use our new custom phone state listener
        // for receiving notification about phone state changes.
        this.telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        nextButton = (Button) findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(bbchausa.this, dzas702am.class);
                startActivity(myIntent);
                finish();
            }
        });



        previousButton = (Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(bbchausa.this, radioasia1476.class);
                startActivity(myIntent);
                finish();
            }
        });

        instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                // exit ends the process at once, so the teardown in onDestroy does not run after
                // this tap. This is the only path that stops NotificationService besides the band
                // menu item.
                System.exit(0);
            }
        });


        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        // Create the player
        bandwidthMeter = new DefaultBandwidthMeter();
        loadControl = new DefaultLoadControl();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // This listener registration is what makes onPlayerStateChanged() receive the playback
        // state codes.
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        player.addListener(this);

        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();


        handler = new Handler();
        // Created once per instance; the play listener passes this same source to player.prepare on
        // the first tap.
        mediaSource = new ExtractorMediaSource(Uri.parse(streamUrl), dataSourceFactory, extractorsFactory, handler, null);


        // Find the play button
        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);



        // First tap: sets the source, calls player.setPlayWhenReady(true) and shows the stop icon,
        // then replaces this listener. Any later tap restarts this activity from its own intent.
        // That destroys this instance and, through onDestroy, tears the player down, and the new
        // instance starts again with this first-tap listener. After a call pause, though, the next
        // tap resumes.
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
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
                            Intent intent = getIntent();
                            finish();
                            // Zero animations on both finish and start, so the restart looks like
                            // the screen staying in place.
                            overridePendingTransition(0, 0);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                    }
                });
            }

        });

    }


    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        return true;
    }

    private void stopNotificationService() {

        Intent serviceIntent = new Intent(this, NotificationService.class);
        stopService(serviceIntent);

    }

    /**
     * The player is used for the last time here. player.release() follows stop(), and nothing in
     * this instance touches the player afterwards.
     */
    @Override
    public void onDestroy() {

        // Log the destroy.
        Log.v("CheckNetworkStatus","onDestory");
        dismissBuffering();
        // Stop the shout stream.
        player.setPlayWhenReady(false);
        player.stop();
        player.release();

        // Call our superclass onDestory
        super.onDestroy();
        // Make sure that we shutdown cleanly.
        // Unregister the receiver.
        unregisterReceiver(this.networkReceiver);
        // Tell the manager to stop the listener.
        this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }


    /**
     * Only requestastation and share return true. moreapps, privacypolicy and bandbutton break out
     * and return false even though they started an activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.requestastation: {
                String url = "http://www.radioapps.example/contact/";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }

            case R.id.moreapps: {
                Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            }

            case R.id.privacypolicy: {
                Uri uri = Uri.parse("http://radioapps.example/privacy-policy/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            }
            case R.id.share: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String appName = "The best Radio app you must have http://market.android.com/details?id=";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                sendIntent.putExtra(Intent.EXTRA_TEXT, appName + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share with"));
                return true;
            }
            // Unlike the next and previous buttons, this path also stops NotificationService.
            // finish() comes first, but startActivity still runs, because finish() does not return
            // early.
            case R.id.bandbutton: {
                Intent myIntent = new Intent(bbchausa.this, Band2FM.class);
                finish();
                startActivity(myIntent);
                stopService(new Intent(bbchausa.this, NotificationService.class));
                break;
            }
        }
        return false;
    }
}
