/*
 * Plays one internet radio stream, whose address comes from a string resource, on a single screen
 * built around an ExoPlayer instance. onCreate wires everything: ad fragments and an interstitial,
 * a connectivity receiver, a call-state listener, the navigation buttons, and the player with its
 * media source, which is only prepared on the first tap of the play icon. Player state callbacks
 * drive a shared buffering dialog and show the interstitial once audio is ready. Calls pause
 * playback through the shared pausedByCall flag, and a lost network stops the stream and closes
 * the screen. onDestroy releases the player and removes the receiver and listener that onCreate
 * registered.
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
 * Acts as its own Player.EventListener, so player callbacks arrive on these methods once onCreate
 * calls addListener(this).
 */
public class airsuratgarh extends AppCompatActivity implements Player.EventListener {
    /**
     * Built once in onCreate and never reassigned; most uses dereference it without a null check,
     * so it must exist before the receiver, the call listener or the buttons can fire.
     */
    private SimpleExoPlayer exoPlayer;
    private DataSource.Factory dataSourceFactory;
    private RenderersFactory renderersFactory;
    private Button previousButton;
    private Button nextButton;
    private ImageButton instantOffButton;
    private PhoneStateListener phoneStateListener;
    private TextView networkStatusView;
    private NetworkStateReceiver networkReceiver;
    private TelephonyManager telephonyManager;
    private LoadControl loadControl;
    /**
     * Created lazily by showBufferingDialog and then reused, so its title, message and timer are
     * set up only once per activity.
     */
    private ProgressDialog progressDialog;
    InterstitialAd interstitialAd;
    /**
     * Passed to the media source as its event handler; the listener given with it is null, so no
     * media-source events are delivered through it.
     */
    private Handler handler;
    private MediaSource mediaSource;
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private TrackSelector trackSelector;
    private ExtractorsFactory extractorsFactory;
    /**
     * Last connectivity result seen by isNetworkConnected; the status text is cleared only on a
     * change from false to true, so repeated connected broadcasts change nothing.
     */
    private boolean networkConnected = false;
    /**
     * Buffering shows the dialog and ready dismisses it, so the two cases must stay paired. On
     * every ready state the interstitial is shown when interstitialAd.isLoaded() holds; otherwise
     * only a log line is written.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    String bufferingMessage = "Playback buffering";
                    Log.i("EventListenerState", bufferingMessage);
                    showBufferingDialog();
                break;
                case Player.STATE_READY:
                    String readyMessage = "Playback State Ready!";
                    Log.i("EventListenerState", readyMessage);
                    dismissBufferingDialog();
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                break;
                case Player.STATE_ENDED:
                    String endedMessage = "Playback ended!";
                    Log.i("EventListenerState", endedMessage);
                    // At the end of the stream playback is paused, not released, so the player
                    // stays prepared with the same source.
                    exoPlayer.setPlayWhenReady(false);
                break;
                default:
                    break;
            }
    }
    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(airsuratgarh.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        exoPlayer.stop();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airsuratgarh);
       // Both ad fragments are swapped into their containers in one transaction, committed before
       // the rest of the screen is wired.
       FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        fragmentTransaction.replace(R.id.bannerad_view_container,nativeAdFragment);
        fragmentTransaction.replace(R.id.ad_container, bannerAdFragment);
        fragmentTransaction.commit();
        // The stream address is a resource string; it is parsed into the media source further
        // down.
        String streamUrl = getResources().getString(R.string.airsuratg);
        // The Mobile Ads SDK is initialized with the app id before the interstitial is created and
        // its first request is made.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Each time the listener's onAdClosed() fires, loadAd() issues a new request, so another
        // interstitial is requested for the next ready state.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                loadAd();
            }
        });
        // First request, so an ad may already be loaded by the time the stream first reaches the
        // ready state.
        loadAd();
        // Connectivity broadcasts go to NetworkStateReceiver, which hands them to
        // isNetworkConnected; the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkStateReceiver();
        registerReceiver(networkReceiver, filter);
        networkStatusView = (TextView)findViewById(R.id.networkStatus);
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing or off-hook calls exoPlayer.setPlayWhenReady(false) and resets the icon to play,
        // but the click listener is left unchanged; pausedByCall makes its next tap resume the
        // stream. Returning to idle does not resume playback.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING
                        || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    exoPlayer.setPlayWhenReady(false);
                    playButton.setImageResource(R.drawable.play);
                    pausedByCall = true;}
                super.onCallStateChanged(state, incomingNumber);
            }};
        // Only call-state changes are listened for; onDestroy switches this to LISTEN_NONE.
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
            previousButton = (Button) findViewById(R.id.previoustbtn);
            nextButton = (Button) findViewById(R.id.nextbtn);
        // Previous and next each open a neighbouring station screen and finish this one, so this
        // screen's onDestroy releases its player.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Intent previousintent = new Intent(airsuratgarh.this, airtamil.class);
                startActivity(previousintent);
                finish();
            }
        });
            instantOffButton = (ImageButton) findViewById(R.id.instantoff);
            // Instant off stops NotificationService, sends the task to the back, finishes and then
            // ends the whole process with System.exit(0), so nothing after that call runs.
            instantOffButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopNotificationService();
                    airsuratgarh.this.moveTaskToBack(true);
                    finish();
                    System.exit(0);
                }
            });
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    Intent nextintent = new Intent(airsuratgarh.this,radiopeshawar.class);
                    startActivity(nextintent);
                    finish();
                }
            });
            // Build order matters: bandwidthMeter feeds trackSelectionFactory, which feeds
            // trackSelector, and renderersFactory, trackSelector and loadControl must all exist
            // before exoPlayer is built.
            renderersFactory = new DefaultRenderersFactory(getApplicationContext());
            bandwidthMeter =new DefaultBandwidthMeter() ;
            trackSelectionFactory  =new AdaptiveTrackSelection.Factory(bandwidthMeter) ;
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            loadControl = new DefaultLoadControl();
            exoPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
            exoPlayer.addListener(this);
            // The app name given here is the user agent sent with stream requests.
            dataSourceFactory = new DefaultDataSourceFactory(
                    getApplicationContext(),
                    "AM Radio HD");

        extractorsFactory  =new DefaultExtractorsFactory() ;
        handler = new Handler();
        // The source is only built here, not prepared; preparing happens on the first play tap, so
        // no stream data is fetched until then.
        mediaSource =
                new ExtractorMediaSource(
                        Uri.parse(streamUrl),
                        dataSourceFactory,
                        extractorsFactory ,
                        handler,
                        null);

        playButton = (ImageButton)findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton)findViewById(R.id.Stopbtn);
        // Play is one-shot: the first tap starts mediaSource and replaces this listener, so the
        // stop icon stays and later taps restart the screen instead (or resume after a call).
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // prepare followed by setPlayWhenReady(true) starts loading; the buffering and
                // ready callbacks follow from here.
                exoPlayer.prepare(mediaSource);
                exoPlayer.setPlayWhenReady(true);
                // Cleared so a call that rang before the first tap does not turn the next tap into
                // a plain resume.
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);

                playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After a call paused the stream, the tap on the play icon resumes it.
                            if (pausedByCall) {
                                pausedByCall = false;
                                exoPlayer.setPlayWhenReady(true);
                                playButton.setImageResource(R.drawable.stop);
                                return;
                            }
                            // With no call pause pending, a tap restarts the screen: the same
                            // intent is relaunched with transitions turned off, the finished
                            // instance releases its player in onDestroy, and the new one starts
                            // unprepared with a fresh first-tap listener.
                            if (exoPlayer != null) {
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
     * Each call builds a fresh default request; it runs at start-up and again after every close of
     * the interstitial.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }
    /**
     * exoPlayer.release() is the last player call and exoPlayer is not touched after it. The
     * receiver and call listener are removed here to balance their registration in onCreate.
     */
    @Override
    public void onDestroy () {
        Log.v("CheckNetworkStatus", "onDestory");
        // The dialog belongs to this activity, so it is closed before the player and the activity
        // are torn down.
        dismissBufferingDialog();
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.stop();
        exoPlayer.release();
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }
    /**
     * Does nothing when the dialog was never created or is already hidden, so the error and ready
     * callbacks can call it at any point.
     */
    public void dismissBufferingDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * The dialog and its timer are created only on the first buffering event; later calls show the
     * same dialog again with whatever text it holds.
     */
    public void showBufferingDialog() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // The back key can cancel the dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }};
            Handler pdCanceller = new Handler();
            // After 80000 ms, that is 80 seconds, the title and message switch to the
            // dismissbuffering strings; this is posted once, when the dialog is built, so it
            // counts from the first buffering event and not from later ones.
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        progressDialog.show();

    }
    /**
     * Stops NotificationService; used by instant off and by the band switch in the menu.
     */
    private void stopNotificationService()
    {
        Intent stopIntent=new Intent(this, NotificationService.class);
        stopService(stopIntent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // The band switch and the two store and policy links end in break and so return false, the
        // contact link and share return true, and any other id also returns false.
        switch (item.getItemId()) {
            case R.id.bandbutton:
                Intent bandIntent = new Intent(this, Band2FM.class);
                // This screen is finished before the FM band screen is started, and the
                // notification service is stopped after that start request.
                finish();
                startActivity(bandIntent);
                stopNotificationService();
                break;
            case R.id.requestastation:
                Uri feedback = Uri.parse("http://www.radio-app.example/contact/");
                intent = new Intent(Intent.ACTION_VIEW, feedback);
                startActivity(intent);
                return true;
            case R.id.privacypolicy:
                Uri policy = Uri.parse("http://radio-app.example/privacy-policy/");
                intent = new Intent(Intent.ACTION_VIEW, policy);
                startActivity(intent);
                break;
            case R.id.moreapps:
                Uri moreapps = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                intent = new Intent(Intent.ACTION_VIEW, moreapps);
                startActivity(intent);
                break;
            case R.id.share:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text ends with this app's package name, so it points at the app's own
                // store listing.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                intent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
                return true;
        }
        return false;
    }
    /**
     * An inner class, so each broadcast reaches the outer activity's isNetworkConnected and the
     * fields it changes.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            // The result is ignored; isNetworkConnected acts on the screen itself.
            isNetworkConnected(context);
        }}
        /**
         * Returns true at the first network in CONNECTED state. For example, with entries
         * disconnected then connected, it returns true at the second and, if networkConnected was
         * false, clears the status text. With no connected entry or no ConnectivityManager, it
         * warns, stops the player and finishes the activity.
         */
        private boolean isNetworkConnected(Context context) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] networks = null;
                networks = cm.getAllNetworkInfo();
                if (networks != null)
                    for (int i=0; i<networks.length; i++)
                        if (networks[i].getState() == NetworkInfo.State.CONNECTED){
                            if (!networkConnected){
                                Log.v("CheckNetworkStatus", "");
                                networkConnected = true;
                                networkStatusView.setText("");}
                            return true;}}
            Log.v("CheckNetworkStatus", "connect to internet");
            Toast toast = Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT);
            toast.show();
            networkStatusView.setText("\n"+"Please connect to Internet to get tuned with Air Surat garh");
            // Stopping before finish ends playback at once; the player itself is released later in
            // onDestroy.
            exoPlayer.stop();
            finish();
            networkConnected = false;
            return false;
        }}
