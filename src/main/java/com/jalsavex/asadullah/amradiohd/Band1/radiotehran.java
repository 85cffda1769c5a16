/*
 * Plays one internet radio stream in an ExoPlayer, with ad fragments, an interstitial ad and
 * buttons that jump to neighbouring station screens. onCreate builds the views, the listeners, a
 * connectivity receiver, a call-state listener, the player and its media source, but audio starts
 * only when the play button is first tapped. The player's state callbacks then show or dismiss a
 * reusable buffering dialog and show the interstitial once the stream is ready. The fields player,
 * playButton and pausedByCall are shared by the call listener and the nested click listeners,
 * which reach them through an owner reference. Connectivity broadcasts run checkNetworkStatus,
 * which closes the screen when no network is connected, and onDestroy releases the player and
 * removes the receiver and the call listener.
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
 * Station screen for Radio Tehran, streamed from R.string.radiotehran_STREAM_URL.
 * Its button and ad listeners are the nested classes at the end of this file.
 */
public class radiotehran extends AppCompatActivity implements Player.EventListener {

    /**
     * Built in onCreate, shown on every STATE_READY while loaded, and reloaded by
     * RefreshAdListener after each close.
     */
    InterstitialAd interstitialAd;
    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must stay paired.
     */
    private NetworkStatusReceiver networkReceiver;
    /**
     * Stays null until the first STATE_BUFFERING, then showBufferingDialog reuses the same
     * instance.
     */
    private ProgressDialog progressDialog;
    /**
     * Cleared when a connection is first seen and filled with the offline message when none is.
     */
    private TextView networkStatusView;
    /**
     * Kept as a field so onDestroy can remove phoneStateListener with LISTEN_NONE.
     */
    private TelephonyManager telephonyManager;
    /**
     * Package-private so the nested listeners can swap its icon between the play and stop
     * drawables.
     */
    ImageButton playButton;
    private Button nextButton;
    private Button previousButton;
    /**
     * Wired to ExitClickListener, which ends the whole process.
     */
    private ImageButton instantOffButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;

    // player
    SimpleExoPlayer player;
    // media to play
    MediaSource mediaSource;
    /**
     * True once the status text has been cleared for the current connection; the offline path
     * resets it, so the next connection clears the text again.
     */
    private boolean connectedNotified = false;

    /**
     * These factories are used only in onCreate to build player and mediaSource; they are kept as
     * fields but not read again.
     */
    private RenderersFactory renderersFactory;
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private LoadControl loadControl;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    /**
     * Passed to ExtractorMediaSource together with a null event listener, so no media-source
     * events reach this class.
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
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                // Read by RestartClickListener: with this set, the next tap resumes the paused
                // player instead of relaunching the screen.
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Called by ExitClickListener before the process ends.
     */
    void stopNotificationService() {
        stopService(new Intent(this, NotificationService.class));
    }

    /**
     * Each call builds a fresh request; called once from onCreate and again after every close.
     */
    void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A null manager, a null array or no
     * connected network all count as offline: toast, status text, the player stopped, this
     * activity finished and the player released.
     */
    private boolean checkNetworkStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                // The scan stops at the first connected entry, so one connected network out of
                // several is enough.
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

        // Offline path, reached when the loop finds no connected entry or the manager or its array
        // is null.
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(radiotehran.this, "Please Connect to the Internet to Enjoy Radio",
                Toast.LENGTH_SHORT).show();
        networkStatusView
                .setText("\nPlease connect to Internet to get tuned with Radio Tehran");
        // finish() only asks for the close, so the lines after it still run before onDestroy does.
        player.stop();
        finish();

        connectedNotified = false;
        player.release();
        return false;
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    public void dismissBufferingDialog() {
        // Safe to call before the first buffering state, since progressDialog may still be null.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and reused. The message swap is scheduled only when it is first
     * built, 80000 ms (80 s) later.
     */
    public void showBufferingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // Back cancels the dialog; a touch outside it does not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // After the delay, the dialog's text switches to the dismiss title and message,
            // without closing it.
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            // The Handler binds to the looper of the calling thread, which is the one that
            // delivers the player callbacks.
            Handler pdCanceller = new Handler();
            // Nothing removes this runnable, so the text changes after 80 s whether or not the
            // dialog is still showing; a later show() then shows the changed text.
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        // Runs on every buffering state, including re-buffering mid-stream on the already built
        // dialog.
        progressDialog.show();
    }

    /**
     * Only the buffering, ready and ended states are handled.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            // READY can occur more than once, for example after re-buffering, and the ad is shown
            // again each time one is loaded.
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
                // Only playWhenReady is cleared; the play button keeps its stop icon and its
                // RestartClickListener.
                player.setPlayWhenReady(false);
                break;
            default:
                break;
        }
    }

    /**
     * The empty callbacks below are there only to satisfy Player.EventListener; those events are
     * ignored.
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
        // The button stays on the stop icon with RestartClickListener, so the next tap relaunches
        // the screen with a new player.
        Toast.makeText(radiotehran.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onBackPressed() {
        // Only stopped here; the player is released in onDestroy once finish() takes effect.
        player.stop();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // commit() only schedules the transaction, so both containers exist by the time it runs,
        // because setContentView below runs first.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit();

        setContentView(R.layout.activity_radiotehran);

        // The same URL feeds the media source built near the end of onCreate.
        final String streamUrl = getResources().getString(R.string.radiotehran_STREAM_URL);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        // Its listener must be set before the first load so that every close triggers a reload.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Load the next interstitial when the current one goes away
        interstitialAd.setAdListener(new RefreshAdListener(this));
        loadInterstitialAd();

        // Register network status receiver
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkStatusReceiver();
        // Broadcasts arrive on the main thread after onCreate returns, by which time
        // networkStatusView and player are set.
        registerReceiver(networkReceiver, filter);

        networkStatusView = (TextView) findViewById(R.id.networkStatus);

        // Check if there's a phone call and pause it
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Removed in onDestroy; until then, any call pauses the player.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        nextButton = (Button) findViewById(R.id.nextbtn);
        // The next and previous buttons each open another station and finish this one.
        nextButton.setOnClickListener(new NextStationClickListener(this));

        previousButton = (Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new WjrStationClickListener(this));

        instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new ExitClickListener(this));

        // Set up the player
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // Routes state changes and errors to onPlayerStateChanged and onPlayerError.
        player.addListener(this);

        // "AM Radio HD" is the user agent that the data sources send with stream requests.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // Built once but not prepared here; PlayClickListener prepares it on the first tap.
        mediaSource = new ExtractorMediaSource(Uri.parse(streamUrl), dataSourceFactory,
                extractorsFactory, handler, null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);
        // The first tap goes to PlayClickListener, which then hands the button to
        // RestartClickListener.
        playButton.setOnClickListener(new PlayClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // share and requestastation return true; every other item falls to return false.
        switch (item.getItemId()) {
            case R.id.bandbutton:
                Intent bandIntent = new Intent(radiotehran.this, Band2FM.class);
                // The activity is finished before Band2FM starts, and the notification service is
                // stopped as well.
                finish();
                startActivity(bandIntent);
                stopService(new Intent(radiotehran.this, NotificationService.class));
                break;
            case R.id.moreapps:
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
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The package name makes the shared link point at this app's own listing.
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
        // Dismissed first, because a dialog still showing while its activity is destroyed leaks
        // its window.
        dismissBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        // Release exoplayer resources
        player.release();
        super.onDestroy();
        // Must match the registerReceiver call in onCreate, or unregistering throws.
        unregisterReceiver(networkReceiver);
        // LISTEN_NONE detaches the call listener so it no longer touches the released player.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Inner class so it can reach checkNetworkStatus and the activity's views.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            // The boolean result is not used; the side effects of checkNetworkStatus are what
            // matter.
            checkNetworkStatus(context);
        }
    }

    /**
     * Runs only on the first tap. Afterwards the button is handed to RestartClickListener, so later
     * taps restart the screen instead, or resume the stream that a call paused.
     */
    class PlayClickListener implements View.OnClickListener {
        final radiotehran owner;

        PlayClickListener(radiotehran owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // prepare starts loading the stream, which leads to the BUFFERING and READY callbacks
            // handled by onPlayerStateChanged.
            owner.player.prepare(owner.mediaSource);
            owner.player.setPlayWhenReady(true);
            owner.pausedByCall = false;
            owner.playButton.setImageResource(R.drawable.stop);
            // From here on this listener never runs again for this activity instance.
            owner.playButton.setOnClickListener(new RestartClickListener(this));
        }
    }

    /**
     * Resumes the stream that a call paused; otherwise relaunches owner with its own intent. The
     * zero transitions around startActivity hide the swap.
     */
    class RestartClickListener implements View.OnClickListener {
        /**
         * Held only to reach the activity through playListener.owner.
         */
        final PlayClickListener playListener;

        RestartClickListener(PlayClickListener playListener) {
            this.playListener = playListener;
        }

        @Override
        public void onClick(View v) {
            // After a call paused the stream, the tap on the play icon resumes it.
            if (playListener.owner.pausedByCall) {
                playListener.owner.pausedByCall = false;
                playListener.owner.player.setPlayWhenReady(true);
                playListener.owner.playButton.setImageResource(R.drawable.stop);
                return;
            }
            // While owner.player is null, a tap does nothing and the screen stays as it is.
            if (playListener.owner.player != null) {
                playListener.owner.playButton.setImageResource(R.drawable.stop);
                // Reusing getIntent() starts the new instance with the same intent; its onCreate
                // builds a new, unprepared player, and this instance releases its own in
                // onDestroy.
                Intent restartIntent = playListener.owner.getIntent();
                playListener.owner.finish();
                playListener.owner.overridePendingTransition(0, 0);
                playListener.owner.startActivity(restartIntent);
                playListener.owner.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Stops the notification service first, because System.exit(0) ends the process at once.
     */
    class ExitClickListener implements View.OnClickListener {
        final radiotehran owner;

        ExitClickListener(radiotehran owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.stopNotificationService();
            // finish() only schedules the close, and System.exit(0) runs at once in the same
            // click, so onDestroy does not get to run.
            owner.moveTaskToBack(true);
            owner.finish();
            System.exit(0);
        }
    }

    /**
     * Reloads the owner's interstitial each time onAdClosed() fires.
     */
    class RefreshAdListener extends AdListener {
        final radiotehran owner;

        RefreshAdListener(radiotehran owner) {
            this.owner = owner;
        }

        @Override
        public void onAdClosed() {
            // Loads the next ad right away so that a later STATE_READY can show it.
            owner.loadInterstitialAd();
        }
    }

    /**
     * Opens radiokush and finishes owner, so back does not return to this station.
     */
    class NextStationClickListener implements View.OnClickListener {
        final radiotehran owner;

        NextStationClickListener(radiotehran owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // The next screen starts before this one finishes, so the task is never left empty in
            // between.
            Intent nextrequest = new Intent(owner, radiokush.class);
            owner.startActivity(nextrequest);
            owner.finish();
        }
    }

    /**
     * Opens wjr760am and finishes owner, so back does not return to this station.
     */
    class WjrStationClickListener implements View.OnClickListener {
        final radiotehran owner;

        WjrStationClickListener(radiotehran owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // Built the same way as NextStationClickListener, but it targets wjr760am.
            Intent previousrequest = new Intent(owner, wjr760am.class);
            owner.startActivity(previousrequest);
            owner.finish();
        }
    }
}
