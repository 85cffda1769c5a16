/*
 * Streams one station URL, read from a string resource, through an ExoPlayer instance built in
 * onCreate, and reacts to player, network and phone-call events around it. onCreate wires the ad
 * fragments, an interstitial ad, a connectivity receiver, a call-state listener, the navigation
 * buttons and the play button. The player is created there but is prepared only on the first play
 * tap. Player state callbacks drive the buffering dialog and show the interstitial once playback
 * is ready, while a lost connection stops the player and closes the screen. The call listener and
 * the second play handler share the pausedByCall flag, and onDestroy tears down the player,
 * receiver and call listener.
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
 * Single station screen; registered with the player in onCreate and gets its callbacks through the
 * Player.EventListener methods below.
 */
public class thevoicefm
        extends AppCompatActivity implements Player.EventListener {
    /**
     * Loaded in onCreate and reloaded after each close, so an ad can be ready when
     * onPlayerStateChanged reaches STATE_READY.
     */
    InterstitialAd interstitialAd;
    /**
     * Starts false; checkNetworkConnection uses it so the status text is cleared only on the
     * change to connected, not on every broadcast.
     */
    private boolean hasNetworkConnection = false;
    private Handler handler;
    private BandwidthMeter bandwidthMeter;

    /**
     * All the player building blocks are assigned once in onCreate, and mediaSource is what the
     * first play tap prepares.
     */
    private LoadControl loadControl;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private RenderersFactory renderersFactory;
    private TrackSelection.Factory trackSelectionFactory;

    private TrackSelector trackSelector;
    private SimpleExoPlayer exoPlayer;

    private MediaSource mediaSource;

    /**
     * Its click listener is replaced after the first tap, so the same button first starts the
     * stream and later either resumes it or restarts the screen.
     */
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private ImageButton instantOffButton;
    private Button nextButton;
    private Button previousButton;
    /**
     * Registered in onCreate and unregistered in onDestroy; each connectivity broadcast runs
     * checkNetworkConnection.
     */
    private NetworkChangeReceiver networkReceiver;
    private TelephonyManager telephonyManager;
    private TextView networkStatusText;
    /**
     * Created lazily on the first buffering state and reused after that.
     */
    private ProgressDialog bufferingDialog;
    /**
     * Registered for LISTEN_CALL_STATE in onCreate and switched to LISTEN_NONE in onDestroy.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            // Ringing and off-hook both pause rather than stop, so the prepared media is kept and
            // resuming only needs setPlayWhenReady(true). CALL_STATE_IDLE changes nothing, so
            // playback does not restart on its own when the call ends.
            if(state == TelephonyManager.CALL_STATE_OFFHOOK ||
                    state == TelephonyManager.CALL_STATE_RINGING)
            {
                thevoicefm.this.exoPlayer.setPlayWhenReady(false);
                thevoicefm.this.playButton.setImageResource(R.drawable.play);
                // Read by the replacement play handler to pick the resume branch instead of the
                // restart branch.
                thevoicefm.this.pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };


    /**
     * Called only from the instant-off button, just before the process exits.
     */
    private void stopNotificationService() {
        Intent intent = new Intent(this, NotificationService.class);
        this.stopService(intent);
    }

    /**
     * Returns true at the first NetworkInfo in CONNECTED state. For example, with Wi-Fi
     * disconnected and mobile connected, the loop skips Wi-Fi and returns at mobile. A null
     * manager, a null array or no connected entry falls through to the disconnected path.
     */
    private boolean checkNetworkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetworkInfo;
        if (connectivityManager != null && (allNetworkInfo = connectivityManager.getAllNetworkInfo()) != null) {
            for (int i = 0; i < allNetworkInfo.length; ++i) {
                if (allNetworkInfo[i].getState() != NetworkInfo.State.CONNECTED) continue;
                // Touches the status text only on the change from not connected, so repeated
                // broadcasts while online leave the view alone.
                if (!this.hasNetworkConnection) {
                    Log.v("CheckNetworkStatus", "");
                    this.networkStatusText.setText("");
                    this.hasNetworkConnection = true;
                }
                return true;
            }
        }
        // Disconnected path: it warns, stops and releases the player, and finishes the activity.
        // Because the receiver calls this on every connectivity change, losing the network while
        // on this screen ends the screen.
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        this.networkStatusText.setText("\nPlease connect to Internet to get tuned with Radio Voice FM");
        this.exoPlayer.stop();
        this.finish();
        this.hasNetworkConnection = false;
        this.exoPlayer.release();
        return false;
    }

    /**
     * Builds a default request; it is called in onCreate and again from onAdClosed.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so the ready, error and
     * destroy paths can call it without checks.
     */
    public void hideBufferingDialog() {
        if (this.bufferingDialog != null && this.bufferingDialog.isShowing()) {
            this.bufferingDialog.dismiss();
        }
    }

    /**
     * The dialog can be cancelled with back but not by touching outside it. The delayed runnable
     * is posted only when the dialog is first built, so the message switch happens once, 80 s
     * after the first buffering, even if later buffering shows the dialog again.
     */
    public void showBufferingDialog() {
        if (this.bufferingDialog == null) {
            this.bufferingDialog = new ProgressDialog(this);
            this.bufferingDialog.setTitle(this.getString(R.string.bufferingtitle));
            this.bufferingDialog.setMessage(this.getString(R.string.buffering));
            this.bufferingDialog.setCancelable(true);
            this.bufferingDialog.setCanceledOnTouchOutside(false);
            Runnable runnable = new Runnable(){

                public void run() {
                    thevoicefm.this.bufferingDialog.setMessage(thevoicefm.this.getString(R.string.dismissbufferingmessage));
                    thevoicefm.this.bufferingDialog.setTitle(thevoicefm.this.getString(R.string.dismissbufferingtitle));
                }
            };
            // 80000 ms is 80 seconds. The Handler posts to the looper of the calling thread, here
            // the main thread, where player callbacks arrive.
            new Handler().postDelayed(runnable, 80000L);
        }
        this.bufferingDialog.show();
    }

    /**
     * STATE_READY is logged as ready, STATE_ENDED as ended and STATE_BUFFERING as buffering; all
     * other states are ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Whenever the player returns to READY with an ad loaded, including after a rebuffer, the
        // interstitial is shown right after the dialog is hidden.
        switch (playbackState) {
            case Player.STATE_READY: {
                Log.i("EventListenerState", "Playback State Ready!");
                this.hideBufferingDialog();
                if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.show();
                    break;
                }
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                break;
            }
            case Player.STATE_ENDED: {
                Log.i("EventListenerState", "Playback ended!");
                // Clearing playWhenReady leaves the player paused; the button icon is not changed
                // here.
                this.exoPlayer.setPlayWhenReady(false);
                break;
            }
            // This is the last case, so falling out of it needs no break.
            case Player.STATE_BUFFERING: {
                Log.i("EventListenerState", "Playback buffering");
                this.showBufferingDialog();
            }
        }
    }

    /**
     * Stops playback before finishing; super is not called, so finish is the only exit step.
     */
    public void onBackPressed() {
        this.exoPlayer.stop();
        this.finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // commit() only schedules the transaction, so the containers inflated by setContentView
        // below exist when it runs.
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        fragmentTransaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        fragmentTransaction.replace(R.id.ad_container, bannerAdFragment);
        fragmentTransaction.commit();
        this.setContentView(R.layout.activity_thevoicefm);
        String streamUrl = this.getResources().getString(R.string.voice_fm);
        MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Reloading on close keeps one ad queued for the next READY state.
        this.interstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                thevoicefm.this.loadInterstitialAd();
            }
        });
        this.loadInterstitialAd();
        // Each CONNECTIVITY_CHANGE broadcast reaches NetworkChangeReceiver while the activity
        // lives.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.networkReceiver = new NetworkChangeReceiver();
        this.registerReceiver(this.networkReceiver, intentFilter);
        this.networkStatusText = (TextView)this.findViewById(R.id.networkStatus);
        this.telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        this.nextButton = (Button) findViewById(R.id.nextbtn);
        // Finishing after starting the neighbouring station lets onDestroy release this player
        // rather than leave it playing behind the next screen.
        this.nextButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                Intent next = new Intent(thevoicefm.this, pespk_fm.class);
                thevoicefm.this.startActivity(next);
                thevoicefm.this.finish();
            }
        });
        this.previousButton = (Button) findViewById(R.id.previoustbtn);
        // Same pattern as next, pointing at the previous station.
        this.previousButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                Intent previous = new Intent(thevoicefm.this, fmrainbow.class);
                thevoicefm.this.startActivity(previous);
                thevoicefm.this.finish();
            }
        });
        this.instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        this.instantOffButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Sends the task to the back and stops the notification service, then
                // System.exit(0) ends the whole process once finish is requested.
                thevoicefm.this.moveTaskToBack(true);
                thevoicefm.this.stopNotificationService();
                thevoicefm.this.finish();
                System.exit(0);			}
        });

        // Set up the factory for components
        this.renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        // AdaptiveTrackSelection picks tracks using this meter's bandwidth estimates.
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();

        // Create the player
        exoPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);

        // Register this activity as the player's event listener.
        exoPlayer.addListener(this);

        // Produces DataSource instances through which media data is loaded.
        dataSourceFactory = new DefaultDataSourceFactory(
                getApplicationContext(),
                "AM Radio HD");
        // The extractors factory lets ExtractorMediaSource detect the stream's container format
        // from the data itself.
        extractorsFactory = new DefaultExtractorsFactory();
        // Passed to ExtractorMediaSource as its event handler; the listener argument is null, so
        // no source events are delivered.
        handler = new Handler();

        // Media source for the station's stream URL.
        mediaSource = new ExtractorMediaSource(
                Uri.parse(streamUrl), dataSourceFactory, extractorsFactory, handler, null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);

        // First tap: it prepares the source, starts playback, clears the call flag, shows the stop
        // icon and then replaces this listener with the one below.
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                exoPlayer.prepare(mediaSource);
                exoPlayer.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);

                // From now on a tap either resumes after a call or restarts the screen.
                playButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall) {
                            pausedByCall = false;
                            exoPlayer.setPlayWhenReady(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        // Restart the activity without animation to reset playback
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
     * Inflates the band2 menu; returning true makes it visible.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.band2, menu);
        return true;
    }

    /**
     * The dialog is hidden first so its window is not left attached. The player is released before
     * super.onDestroy, and the receiver and call listener are removed after it.
     */
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        this.hideBufferingDialog();
        this.exoPlayer.setPlayWhenReady(false);
        this.exoPlayer.stop();
        this.exoPlayer.release();
        super.onDestroy();
        this.unregisterReceiver(this.networkReceiver);
        this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Returns true only for request-a-station and share. Privacy policy, band and more-apps still
     * start their activity but report false.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;
        switch (menuItem.getItemId()) {
            case R.id.privacypolicy: {
                Uri uri = Uri.parse("http://radioapp.example/privacy-policy/");
                this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }
            // Finishing first and then opening MainActivity replaces this screen instead of
            // stacking on it.
            case R.id.bandbutton: {
                Intent intent = new Intent(this, MainActivity.class);
                this.finish();
                this.startActivity(intent);
                break;
            }
            case R.id.requestastation: {
                Uri uri = Uri.parse("http://www.radioapp.example/contact/");
                this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                handled = true;
                break;
            }
            case R.id.share: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The share text is a fixed sentence followed by this app's package name.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + this.getPackageName();
                intent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                this.startActivity(Intent.createChooser(intent, "Share with"));
                handled = true;
                break;
            }
            // The last case, so it ends without a break and handled stays false.
            case R.id.moreapps: {
                Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }
        return handled;
    }

    /**
     * The no-op callbacks exist only to satisfy Player.EventListener; only state changes and
     * errors are acted on.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Do Nothing.
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Do Nothing.
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        // Do Nothing.
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        this.hideBufferingDialog();
        Toast.makeText(thevoicefm.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        // Do Nothing.
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // Do Nothing.
    }

    @Override
    public void onSeekProcessed() {
        // Do Nothing.
    }

    /**
     * An inner, non-static class, so it can call the activity's checkNetworkConnection, which uses
     * the activity's views and player.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            thevoicefm.this.checkNetworkConnection(context);
        }
    }
}
