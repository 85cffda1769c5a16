/*
 * Streams a single station inside one activity, together with banner and native ad fragments, an
 * interstitial, a connectivity receiver and a phone-call pause. onCreate registers everything and
 * builds exoPlayer plus a mediaSource for the configured URL, while prepare waits for the first
 * tap on the play icon. Buffering, READY and error events from the player open and close the
 * dialog and trigger the interstitial, and a loss of all networks finishes the screen. The call
 * listener and RestartClickListener coordinate through pausedByCall, and onDestroy releases the
 * player and removes the receiver and call registrations that onCreate set up.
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
 * Station screen for Radio Kashmir 990, streamed from R.string.radiokashmir990_STREAM_URL.
 * Its button and ad listeners are the nested classes at the end of this file.
 */
public class radiokashmir990 extends AppCompatActivity implements Player.EventListener {

    /**
     * Assigned in onCreate before loadAd runs; loadAd and the READY case use it without checking
     * for null.
     */
    InterstitialAd interstitialAd;
    /**
     * The same instance goes to registerReceiver in onCreate and to unregisterReceiver in
     * onDestroy.
     */
    private NetworkStatusReceiver networkReceiver;
    /**
     * Null until the player first reports STATE_BUFFERING; every later buffering state reuses this
     * one dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the offline message written by checkNetworkStatus, which blanks it again on the first
     * connected broadcast.
     */
    private TextView networkStatusView;
    /**
     * Kept so that onDestroy can switch the same phone listener to LISTEN_NONE.
     */
    private TelephonyManager telephonyManager;
    /**
     * Not private, because the nested click listeners swap its icon and its click handler.
     */
    ImageButton playButton;
    private Button nextButton;
    private Button previousButton;
    private ImageButton instantOffButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;

    // player
    SimpleExoPlayer exoPlayer;
    // media to play
    MediaSource mediaSource;
    /**
     * Keeps repeated CONNECTED broadcasts from clearing the status text again. It becomes true on
     * the first connected check and false on each offline one.
     */
    private boolean connectedNotified = false;

    /**
     * Built in onCreate and only needed there; the player and the media source are the parts used
     * afterwards.
     */
    private RenderersFactory renderersFactory;
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private LoadControl loadControl;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    /**
     * Given to ExtractorMediaSource with a null event listener, so no source events come back to
     * this activity.
     */
    private Handler handler;

    /**
     * Ringing or an answered call pauses the player and shows the play icon. The idle state is
     * not handled, so nothing here restarts audio after the call.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING
                    || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // Only playWhenReady is cleared, so the prepared stream stays loaded and the
                // restart listener can resume it by setting it to true.
                exoPlayer.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                // Tells RestartClickListener to resume on the next tap instead of relaunching the
                // activity.
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Used only by ExitClickListener, before System.exit ends the process.
     */
    void stopNotificationService() {
        stopService(new Intent(this, NotificationService.class));
    }

    /**
     * Builds a new request each time. It is called once from onCreate and again from
     * AdReloadListener whenever an ad is closed.
     */
    void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A null manager, a null array or no
     * connected network all count as offline: toast, status text, the player stopped, this
     * activity finished and the player released.
     */
    private boolean checkNetworkStatus(Context context) {
        // Each entry from getAllNetworkInfo is tested in turn, and the first CONNECTED one ends
        // the method with true. For example, entries [DISCONNECTED, CONNECTED] return true at
        // index 1.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Cleared only once per connected stretch.
                        if (!connectedNotified) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            connectedNotified = true;
                        }
                        return true;
                    }
                }
            }
        }

        // Runs for a null manager, a null array, or when no entry is CONNECTED. Because finish()
        // returns immediately, the flag reset and the release below still run in this call.
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(radiokashmir990.this, "Please Connect to the Internet to Enjoy Radio",
                Toast.LENGTH_SHORT).show();
        networkStatusView
                .setText("\nPlease connect to Internet to get tuned with Radio Kashmir 990");
        exoPlayer.stop();
        finish();

        // Lets the next CONNECTED broadcast clear the offline text again.
        connectedNotified = false;
        exoPlayer.release();
        return false;
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    public void dismissBufferingDialog() {
        // onPlayerError and onDestroy may call this before the first buffering state, while the
        // dialog is still null, so both conditions are needed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and reused. The message swap is scheduled only when it is first
     * built, 80000 ms (80 s) later.
     */
    public void showBufferingDialog() {
        // The dialog and its 80 s runnable are created only on the first call. A rebuffer later
        // shows the same dialog again without scheduling a second runnable.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // Back cancels the dialog; a touch outside it does not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Changes only the title and message to the dismiss strings; closing the dialog is
            // still left to READY, an error, Back or onDestroy.
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            // The Handler uses the current thread's looper, and nothing in the code shown removes
            // the posted runnable. If it runs after dismissal, it only updates the hidden dialog.
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        progressDialog.show();
    }

    /**
     * Only the buffering, ready and ended states are handled.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Player callbacks arrive on the thread that built the player, the main thread here, so
        // the dialog and ad can be used directly.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // Show the interstitial ad once the stream is ready.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                // Prevents the player from starting again by itself. The icon still shows stop, so
                // the next tap relaunches the activity.
                exoPlayer.setPlayWhenReady(false);
                break;
            default:
                break;
        }
    }

    /**
     * The empty overrides from here on are required by Player.EventListener and ignore their
     * events.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        // The failure is only reported. The next tap goes to RestartClickListener, which
        // relaunches the activity with a fresh player and source.
        Toast.makeText(radiokashmir990.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onBackPressed() {
        // Stops the audio right away instead of waiting for onDestroy. finish is called in place
        // of super.onBackPressed.
        exoPlayer.stop();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // commit() is carried out later on the main thread, after setContentView below has created
        // both container views.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit();

        setContentView(R.layout.activity_radiokashmir990);

        // Looked up once in onCreate, so this instance always plays the same stream.
        final String streamUrl = getResources().getString(R.string.radiokashmir990_STREAM_URL);

        // The ads SDK is initialized before the interstitial is built and asked for its first ad.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Load the next interstitial when the current one goes away
        interstitialAd.setAdListener(new AdReloadListener(this));
        loadAd();

        // Register network status receiver
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkStatusReceiver();
        // Registered at runtime, so the receiver runs only between this registration and the
        // unregister in onDestroy.
        registerReceiver(networkReceiver, filter);

        // Found during onCreate, before any broadcast reaches the receiver on the main thread.
        networkStatusView = (TextView) findViewById(R.id.networkStatus);

        // Check if there's a phone call and pause it
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // From now on, ringing or an answered call pauses exoPlayer through phoneStateListener.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        nextButton = (Button) findViewById(R.id.nextbtn);
        // The next and previous buttons lead to the fixed neighbouring stations: radiosrinagar
        // after this one and pakfilmi before it.
        nextButton.setOnClickListener(new OpenSrinagarClickListener(this));

        previousButton = (Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new OpenPakfilmiClickListener(this));

        instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new ExitClickListener(this));

        // Set up the player
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        // Built but not yet prepared; addListener(this) sends state changes and errors to this
        // activity's callbacks.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        exoPlayer.addListener(this);

        // "AM Radio HD" is the user agent sent with the stream's HTTP requests.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // Uses the default extractors to detect the container format of the progressive stream.
        mediaSource = new ExtractorMediaSource(Uri.parse(streamUrl), dataSourceFactory,
                extractorsFactory, handler, null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);
        // PlayClickListener handles only the first tap and then puts RestartClickListener in its
        // place.
        playButton.setOnClickListener(new PlayClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        // Returning true lets the inflated band1 menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // share and requestastation return true; every other item falls to return false.
        switch (item.getItemId()) {
            case R.id.bandbutton:
                // finish() only schedules the close, so startActivity still runs afterwards.
                // Switching to Band2FM also stops NotificationService.
                Intent bandIntent = new Intent(radiokashmir990.this, Band2FM.class);
                finish();
                startActivity(bandIntent);
                stopService(new Intent(radiokashmir990.this, NotificationService.class));
                break;
            case R.id.moreapps:
                // ACTION_VIEW hands the store page to whichever app the system chooses to open it
                // with.
                Uri moreAppsUri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                startActivity(new Intent(Intent.ACTION_VIEW, moreAppsUri));
                break;
            case R.id.privacypolicy:
                Uri privacyUri = Uri.parse("http://radioapp.example/privacy-policy/");
                startActivity(new Intent(Intent.ACTION_VIEW, privacyUri));
                break;
            case R.id.requestastation:
                Uri requestUri = Uri.parse("http://www.radioapp.example/contact/");
                startActivity(new Intent(Intent.ACTION_VIEW, requestUri));
                return true;
            case R.id.share:
                // A text/plain ACTION_SEND wrapped in a chooser lets the user pick any app that
                // takes shared text.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "The best Radio app you must have http://market.android.com/details?id="
                        + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
                return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        // Teardown order: dialog, playback, release, super, receiver, phone listener. Removing the
        // phone listener keeps call events from reaching the released player.
        dismissBufferingDialog();
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.stop();
        // Release exoplayer resources
        exoPlayer.release();
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the system reports a leaked
        // receiver.
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Inner class so it can reach checkNetworkStatus and the activity's views.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            // Every connectivity change runs the full check, and an offline result finishes the
            // activity from inside this callback.
            checkNetworkStatus(context);
        }
    }

    class PlayClickListener implements android.view.View.OnClickListener
    {

        /**
         * RestartClickListener reaches the activity through this field.
         */
        final radiokashmir990 activity;

        PlayClickListener( final radiokashmir990 outer ){ activity = outer; }

        public void onClick( android.view.View view )
        {
            // prepare starts loading the stream. With playWhenReady true, audio begins at
            // STATE_READY, which also shows any interstitial that has loaded.
            activity.exoPlayer.prepare( activity.mediaSource);
            activity.exoPlayer.setPlayWhenReady( true );
            activity.pausedByCall = false;
            activity.playButton.setImageResource( R.drawable.stop );
            // Replacing itself means later clicks never call prepare twice: they restart the
            // activity, or resume the stream that a call paused.
            activity.playButton.setOnClickListener( new RestartClickListener( this ) );
        }

    }

    /**
     * PlayClickListener installs this as the second handler. It relaunches the current activity
     * instead of passing the media source again, or resumes the stream that a call paused.
     */
    class RestartClickListener implements android.view.View.OnClickListener
    {

        /**
         * The play listener that installed this handler; the activity is reached only through it.
         */
        final PlayClickListener playListener;

        RestartClickListener( final PlayClickListener playListener ){ this.playListener = playListener; }

        public void onClick( final android.view.View view )
        {
            // After a call paused the stream, the tap on the play icon resumes it.
            if( playListener.activity.pausedByCall )
            {
                playListener.activity.pausedByCall = false;
                playListener.activity.exoPlayer.setPlayWhenReady( true );
                playListener.activity.playButton.setImageResource(R.drawable.stop);
                return;
            }
            // exoPlayer is assigned only in onCreate and never set to null in the code shown, so
            // this branch runs on every tap where pausedByCall is false.
            if( playListener.activity.exoPlayer != null )
            {
                playListener.activity.playButton.setImageResource(R.drawable.stop);
                // The launching intent reopens this same station. The new instance runs onCreate
                // again and waits for a fresh play tap.
                android.content.Intent refresh = playListener.activity.getIntent();
                playListener.activity.finish();
                // Passing 0, 0 after both finish and startActivity suppresses the transition
                // animations.
                playListener.activity.overridePendingTransition(0, 0);
                playListener.activity.startActivity(refresh);
                playListener.activity.overridePendingTransition(0, 0);
            }
        }

    }

    /**
     * Shuts down the whole app from this screen: the notification service is stopped, the task
     * moved back, this activity finished, and the process ended.
     */
    class ExitClickListener implements android.view.View.OnClickListener
    {

        final radiokashmir990 activity;

        ExitClickListener( final radiokashmir990 outer ){ activity = outer; }

        public void onClick( android.view.View view )
        {
            activity.stopNotificationService();
            // moveTaskToBack(true) moves the task back even when this activity is its root, so the
            // screen leaves the foreground before the exit.
            activity.moveTaskToBack( true );
            activity.finish();
            // The notification service is stopped first, then System.exit(0) ends the whole
            // process.
            System.exit( 0 );
        }

    }

    /**
     * Forwards the ad listener's onAdClosed() callback to the activity's loadAd, so another ad is
     * requested.
     */
    class AdReloadListener extends com.google.android.gms.ads.AdListener
    {

        /**
         * Set in the constructor; onAdClosed calls loadAd through it.
         */
        final radiokashmir990 activity;

        AdReloadListener( final radiokashmir990 outer ){ activity = outer; }

        @Override
        public void onAdClosed() { activity.loadAd(); }

    }

    class OpenPakfilmiClickListener implements android.view.View.OnClickListener
    {

        final radiokashmir990 activity;

        OpenPakfilmiClickListener( final radiokashmir990 outer ){ activity = outer; }

        public void onClick( final android.view.View view )
        {
            // pakfilmi is the station the previous button leads to from this screen.
            android.content.Intent intent = new android.content.Intent( activity, pakfilmi.class );
            activity.startActivity( intent );
            // Finishing after the start means Back from pakfilmi does not return to this screen.
            activity.finish();
        }

    }

    class OpenSrinagarClickListener implements android.view.View.OnClickListener
    {

        final radiokashmir990 activity;

        OpenSrinagarClickListener( final radiokashmir990 outer ){ activity = outer; }

        public void onClick( final android.view.View view )
        {
            // radiosrinagar is the station the next button leads to from this screen.
            android.content.Intent intent = new android.content.Intent(activity, radiosrinagar.class );
            activity.startActivity( intent );
            // Finishing after the start means Back from radiosrinagar does not return to this
            // screen.
            activity.finish();
        }

    }
}
