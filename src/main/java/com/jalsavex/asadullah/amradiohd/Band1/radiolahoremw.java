/*
 * Plays one live audio stream on a single screen and ties playback to the phone's call state,
 * network connectivity and interstitial ads. onCreate builds an ExoPlayer with this activity as
 * its event listener, registers a connectivity receiver and a call-state listener, and wires the
 * play, station-step and exit buttons. The first play tap prepares the stream. From then on the
 * player's state callbacks show the buffering dialog while loading, and once the stream is ready
 * they hide it and show an interstitial if one has loaded. The player, receiver and call listener
 * are set up in onCreate and torn down in onDestroy, so every path that uses them runs between
 * those two calls.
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
 * Implements Player.EventListener itself, so the player's state and error callbacks arrive on this
 * activity's methods and can reach its views and fields directly.
 */
public class radiolahoremw extends AppCompatActivity implements Player.EventListener {


    /**
     * Built on the first buffering event and reused afterwards, so the delayed title and message
     * change is scheduled at most once per activity instance.
     */
    private ProgressDialog progressDialog;
    /**
     * Handed to the media source as its event handler; it is created in onCreate on the main
     * thread.
     */
    private Handler handler;
    private Button previousButton;
    private Button nextButton;
    private ImageButton playButton;

    private ImageButton instantOffButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;

    //Ad Variables
    InterstitialAd interstitialAd;


    private TelephonyManager telephonyManager;
    private TextView networkStatusView;
    private NetworkReceiver networkReceiver;
    /**
     * Holds the last connectivity result, so checkNetworkStatus clears the status text only when
     * the state changes from disconnected to connected, not on every broadcast.
     */
    private boolean networkConnected = false;
    /**
     * Created in onCreate and released in onDestroy. The call listener, the network receiver and
     * the button handlers all dereference it without a null check, so they rely on running between
     * those two points.
     */
    private SimpleExoPlayer player;
    private RenderersFactory renderersFactory;
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private LoadControl loadControl;
    private MediaSource mediaSource;
    private ExtractorsFactory extractorsFactory;
    private DataSource.Factory dataSourceFactory;

    //Pauses playback while the phone is ringing or in a call
    private PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Idle is ignored, so nothing here starts the stream again when the call ends.
            if(state == TelephonyManager.CALL_STATE_RINGING || state==TelephonyManager.CALL_STATE_OFFHOOK){
                // Setting play-when-ready to false pauses the stream but keeps the prepared
                // source, so a later setPlayWhenReady(true) can resume it without preparing again.
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };


    //This functions makes sure that Notification service is instantly turned OFF
    private void stopNotificationService() {
        stopService(new Intent(this,NotificationService.class));
    }

    //Checks Network Status
    private boolean checkNetworkStatus(Context context) {
        // Walks every network the system reports and returns true at the first one in CONNECTED
        // state. A missing ConnectivityManager, a null array or no connected entry all fall
        // through to the disconnected branch below.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager
                    .getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Example: two connectivity broadcasts while online clear the text only
                        // once, because the second finds networkConnected already true.
                        if (!networkConnected) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            networkConnected = true;
                        }
                        return true;
                    }
                }
            }
        }
        // With no connection the screen stops the player and finishes itself, so onDestroy then
        // releases the player and unregisters this receiver.
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this,"Please Connect to the Internet to Enjoy Radio",Toast.LENGTH_SHORT).show();
        networkStatusView.setText("\nPlease connect to Internet to get tuned with Radio Pakistan Lahore");
        player.stop();
        finish();
        networkConnected = false;
        return false;
    }

    /**
     * Registered in onCreate for connectivity broadcasts and unregistered in onDestroy. As an
     * inner class it reaches the activity's player and views through checkNetworkStatus.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            Log.v("CheckNetworkStatus",
                    "Receieved notification about network status");
            // Each broadcast reruns the full scan, so losing the network while this screen is open
            // closes it.
            checkNetworkStatus(context);
        }
    }

    //Load Advertisements
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Runs once in onCreate and again every time an interstitial is closed, so a fresh ad can
        // be ready for the next STATE_READY.
        interstitialAd.loadAd(adRequest);
    }




    /**
     * Does nothing when the dialog was never built or is already hidden, so onDestroy and
     * onPlayerError can call it unconditionally.
     */
    public void dismissBufferingDialog(){
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public void showBufferingDialog(){

        // Only the first call builds the dialog and schedules the message change; later calls just
        // show the same instance again.
        if(progressDialog==null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));

            // The back key can dismiss the dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable runnable=new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };

            // 80000 ms is 80 seconds. That long after the dialog is first built, its title and
            // message switch to the dismiss-buffering strings, whether or not the dialog is still
            // showing.
            Handler pdCanceller=new Handler();
            int dismissbufferingtime=80000;//in milliseconds
            pdCanceller.postDelayed(runnable,dismissbufferingtime);

        }
        progressDialog.show();
    }


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering shows the dialog, ready hides it and may show an interstitial, and ended stops
        // requesting playback. STATE_IDLE has no case, so it changes nothing.
        switch (playbackState){
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState","Playback buffering");
                showBufferingDialog();
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState","Playback State Ready!");
                dismissBufferingDialog();
                // Runs on every entry into STATE_READY, including readiness after a rebuffer. A
                // loaded interstitial is shown each time, and closing it starts the next load.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
            case Player.STATE_ENDED:
                Log.i("EventListenerState","Playback ended!");
                // The player stays prepared but stops playing, and the play icon keeps whatever
                // image it last had.
                player.setPlayWhenReady(false);
                break;

        }


    }


    /**
     * This and the other empty callbacks below are required by Player.EventListener and have no
     * effect here.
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
        Toast.makeText(radiolahoremw.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Stops playback before finishing; the player is released later in onDestroy.
     */
    @Override
    public void onBackPressed() {
        player.stop();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commit only schedules the transaction, so by the time it executes, setContentView has
        // created both ad containers.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit();


        setContentView(R.layout.activity_radiolahoremw);


        // The stream address comes from a string resource, so the station is chosen by which
        // resource is read here.
        String STREAM_URL = getResources().getString(R.string.PAK_Lahore_STREAM_URL);

        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");


        // The first interstitial is requested right away, so it may already be loaded when the
        // stream first reaches STATE_READY.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();




        // Broadcasts are delivered on the main thread after onCreate returns, so networkStatusView
        // is assigned before checkNetworkStatus can write to it.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, filter);
        networkStatusView = (TextView) findViewById(R.id.networkStatus);
        telephonyManager =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Attached here and detached with LISTEN_NONE in onDestroy. Its callback uses player and
        // playButton, which onCreate assigns before returning.
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE );

        previousButton = (Button)findViewById(R.id.previoustbtn);
        nextButton = (Button) findViewById(R.id.nextbtn);
        // Opens the neighbouring station screen and finishes this one, whose onDestroy then stops
        // and releases its player.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(radiolahoremw.this, pkmultan.class);
                startActivity(intent);
                finish();

            }
        });

        instantOffButton = (ImageButton)findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the notification service, moves the task to the background and finishes,
                // then ends the process with System.exit. Because of that, onDestroy may never run
                // for this instance.
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });


        // Same pattern as the previous button, but it steps forward to the next station screen.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(radiolahoremw.this, voaurdu.class);
                startActivity(intent);
                finish();

            }
        });



        // Standard ExoPlayer 2 setup: default renderers, an adaptive track selector fed by a
        // bandwidth meter, and default buffering limits. One player is created per activity
        // instance.
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory =new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);

        // Registering this activity routes state changes to onPlayerStateChanged and failures to
        // onPlayerError.
        player.addListener(this);
        // The second argument is the user-agent string sent with each stream request.
        dataSourceFactory = new DefaultDataSourceFactory(
                getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // Created once per activity. Only the first tap of play uses it, since later taps restart
        // the screen or resume the paused player.
        mediaSource = new ExtractorMediaSource(Uri.parse(STREAM_URL),dataSourceFactory,extractorsFactory,handler,null);



        playButton = (ImageButton)findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton)findViewById(R.id.Stopbtn);

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Preparing starts loading, which moves the player into STATE_BUFFERING and opens
                // the buffering dialog through onPlayerStateChanged.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                // Clears any call pause that happened before the first play, so the next tap is
                // not taken as a resume.
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
                // After the first tap the button gets a new listener. Further taps restart this
                // activity from its own intent, which tears the player down in onDestroy; the
                // first tap after a call pause resumes the stream instead.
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
                            // Reusing getIntent restarts the same station, and the zero transition
                            // animations make the swap look instant. The new instance starts with
                            // the first-tap listener again, so it needs one more tap to play.
                            final Intent intent = getIntent();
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
        // All station screens share the band1 menu, and its items are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.band1, menu);
        return true;
    }

    @Override
    public void onDestroy() {

        // The dialog is dismissed first, then the player is paused, stopped and released, then the
        // receiver and call listener are detached. After release, nothing in this instance touches
        // the player again.
        Log.v("CheckNetworkStatus", "onDestory");
        dismissBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();


        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // share and requestastation return true inside the switch. The other cases break out of it
        // and reach return false.
        switch (item.getItemId()){
            case R.id.bandbutton:
                // Finishes this screen, opens the FM band screen and stops the notification
                // service.
                Intent intent= new Intent(this,Band2FM.class);
                finish();
                startActivity(intent);
                stopService(new Intent(this, NotificationService.class));
                break;

            case R.id.share:
                Intent shareintent=new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                // The shared text ends with the running app's package name, so the link points to
                // whichever app is installed.
                String shareText="The best Radio app you must have "+"http://market.android.com/details?id=" + getPackageName();
                shareintent.putExtra(Intent.EXTRA_SUBJECT,"AM Radio HD");
                shareintent.putExtra(Intent.EXTRA_TEXT,shareText);
                startActivity(Intent.createChooser(shareintent, "Share with"));
                return true;


            case R.id.requestastation:
                Uri requestUri=Uri.parse("http://www.radioapp.example/contact/");
                Intent requestIntent=new Intent(Intent.ACTION_VIEW,requestUri);
                startActivity(requestIntent);
                return true;

            case R.id.moreapps:
                Uri apps_uri=Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                Intent apps_intent=new Intent(Intent.ACTION_VIEW,apps_uri);
                startActivity(apps_intent);
                break;


            case R.id.privacypolicy:
                Uri policy_uri=Uri.parse("http://radioapp.example/privacy-policy/");
                Intent policy_intent=new Intent(Intent.ACTION_VIEW,policy_uri);
                startActivity(policy_intent);
                break;

        }
        return false;
    }
}
