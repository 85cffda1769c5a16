/*
 * Plays one internet radio stream, whose address comes from a string resource, with play, stop,
 * next, previous and exit controls, and shows ads around it. onCreate builds the ExoPlayer, the
 * media source and all listeners, but the stream is prepared only when the play button is first
 * pressed. Player state changes drive the buffering dialog and the interstitial ad, a phone state
 * listener pauses playback during calls, and a connectivity receiver closes the screen when no
 * network is connected. All these callbacks share the single player field, which onDestroy stops
 * and releases before it unregisters the receiver and the call listener.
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
import androidx.fragment.app.FragmentManager;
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
 * Station screen for one stream. This instance is passed to player.addListener in onCreate, so
 * the callbacks below belong to this activity's player.
 */
public class fmmianwali extends AppCompatActivity implements Player.EventListener {
    /**
     * Created in onCreate and used by every callback; it is released in onDestroy and also in
     * checkNetworkStatus when no network is found.
     */
    private SimpleExoPlayer player;
    private RenderersFactory renderersFactory;
    private BandwidthMeter bandwidthMeter;
    private DataSource.Factory dataSourceFactory;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private LoadControl loadControl;
    private MediaSource mediaSource;
    private ExtractorsFactory extractorsFactory;
    private Handler handler;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private Button nextButton, previousButton;
    private ImageButton exitButton;
    private NetworkStateReceiver networkReceiver;
    /**
     * Starts false, so the first check that finds a connected network clears the status text once;
     * later successful checks leave the text alone until a failed check sets this back to false.
     */
    private boolean networkConnected = false;
    private TextView networkStatusView;
    private TelephonyManager telephonyManager;
    InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;
    /**
     * Registered for call-state changes in onCreate and removed with LISTEN_NONE in onDestroy.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing or an active call pauses the stream without releasing it and shows the play
            // icon; CALL_STATE_IDLE does nothing here, so playback stays paused until the user
            // taps play.
            if ((state == TelephonyManager.CALL_STATE_OFFHOOK) || (state == TelephonyManager.CALL_STATE_RINGING)) {
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    /**
     * Registered in onCreate for connectivity-change broadcasts and unregistered in onDestroy;
     * every broadcast reruns checkNetworkStatus, and its return value is dropped here.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {

        @Override

        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);
        }

    }

    private void stopNotificationService() {
        stopService(new Intent(this, NotificationService.class));
    }
    /**
     * Returns true as soon as any network known to the ConnectivityManager is CONNECTED. If the
     * service is missing, the list is null or empty, or no entry is connected, it shows a toast
     * and status text, stops the player, finishes the activity, releases the player and returns
     * false.
     */
    private boolean checkNetworkStatus(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Retrieve all known Networks
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null)
                for (int i = 0; i < netInfo.length; i++) {

                    // For example, with the first entry disconnected and the second connected, the
                    // loop skips the first and returns true on the second.
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (!networkConnected) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            networkConnected = true;
                        }

                        return true;
                    }
                }
        }
        Log.v("CheckNetworkStatus", "connect to internet");

        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusView.setText("\nPlease connect to Internet to get tuned with FM Mianwali");
        // finish() leads to onDestroy, which calls stop and release() on this same player a second
        // time.
        player.stop();

        finish();
        networkConnected = false;
        player.release();
        return false;
    }
    /**
     * Each call builds a fresh request. It runs at startup and again from the ad listener's
     * onAdClosed callback, so every callback starts another load.
     */
    private void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing when no buffering dialog was ever created or it is already hidden, so onDestroy
     * and the error callback can call it whatever the current state.
     */
    public void dismissBufferingDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void showBufferingDialog() {
        // The dialog is built only once per activity; every later buffering state reshows the same
        // instance.
        if (progressDialog == null) {

            progressDialog = new ProgressDialog(fmmianwali.this);

            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // The back key can cancel the dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            final Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };

            // Posted only when the dialog is first built: 80000 ms, that is 80 seconds after the
            // first buffering state, the title and message switch to the dismiss texts whether or
            // not buffering has ended or the dialog is still showing.
            new Handler().postDelayed(progressRunnable, 80000);

        }
        progressDialog.show();
    }

    /**
     * These empty overrides leave the corresponding player events unused by this screen.
     */
    @Override
    public void onRepeatModeChanged( int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        // No retry happens here; the user must tap play again, and after the first tap that
        // relaunches the screen.
        Toast.makeText(fmmianwali.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Only STATE_BUFFERING, STATE_READY and STATE_ENDED are handled; any other value is ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // playWhenReady is not consulted; only the state value chooses the branch.
        switch (playbackState) {
            case Player.STATE_BUFFERING: // buffering
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();

                break;

            case Player.STATE_READY: // ready
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // This runs on every transition into STATE_READY, so buffering again later reaches
                // it again.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;

            case Player.STATE_ENDED: // ended
                Log.i("EventListenerState", "Playback ended!");
                // Leaves the ended player paused; the button icon is not changed here.
                player.setPlayWhenReady(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called; finish closes the screen and onDestroy then releases
        // the player.
        player.stop();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commit only schedules the fragment replacements, which run after setContentView below
        // has inflated the two container views.
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment= new BannerAdFragment();
        fragmentTransaction.replace(R.id.bannerad_view_container,nativeAdFragment);
        fragmentTransaction.replace(R.id.ad_container,bannerAdFragment);
        fragmentTransaction.commit();
        setContentView(R.layout.fmmianwaliact);
        // Parsed into the media source further down; nothing is loaded from it until play is
        // pressed.
        String streamUrl = getResources().getString(R.string.fm_mianwali);

        // The ads library is initialized before the interstitial is created and its first load is
        // requested.
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }
        });
        loadAd();
        // This action is the connectivity-change broadcast that the platform sends when the
        // network changes.
        IntentFilter intentFilter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");

        networkReceiver = new NetworkStateReceiver();
        registerReceiver(networkReceiver, intentFilter);
        networkStatusView = findViewById(R.id.networkStatus);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);

        nextButton=findViewById(R.id.nextbtn);
        // Starts the next station screen and finishes this one, whose onDestroy stops and releases
        // its player.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(fmmianwali.this, fmrainbow.class);
                startActivity(intent);
                finish();
            }
        });

        previousButton=findViewById(R.id.previoustbtn);
        // Works like the next button, toward the previous station screen.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(fmmianwali.this, hotfmkhi.class);
                startActivity(intent);
                finish();
            }
        });

        exitButton = findViewById(R.id.instantoff);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notification service is stopped first, because System.exit right after
                // finish ends the whole process, not only this screen.
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });


        renderersFactory = new DefaultRenderersFactory(
                getApplicationContext());

        bandwidthMeter = new DefaultBandwidthMeter();

        // Adaptive selection uses the bandwidth meter's estimates to choose among tracks when a
        // stream offers more than one.
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        loadControl= new DefaultLoadControl();
        // The player is created here but stays idle until prepare is called from the play button.
        player= ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        player.addListener(this);


// Produces DataSource instances through which media data is loaded.
        dataSourceFactory=  new DefaultDataSourceFactory(getApplicationContext(),
                "AM Radio HD");

        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // The extractors factory picks the container format from the stream data; the null event
        // listener means no load events from this source reach the activity.
        mediaSource = new ExtractorMediaSource(Uri.parse(streamUrl),
                dataSourceFactory, extractorsFactory, handler, null);

        playButton = findViewById(R.id.Playbtn);
        ImageButton stopButton = findViewById(R.id.Stopbtn);

        // The first press swaps in a new listener, so player.prepare runs at most once per activity
        // instance.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // prepare starts loading mediaSource, and setPlayWhenReady(true) makes it play
                // once STATE_READY is reached, which also triggers the interstitial check.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
                // A second press restarts the activity, which stops playback. After a call pause
                // it resumes the stream instead.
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
                        // player is only ever assigned, never cleared, so this branch runs
                        // whenever no call pause is pending: the same intent relaunches the
                        // screen, and the old instance's onDestroy stops and releases its player.
                        if (player != null) {
                            playButton.setImageResource(R.drawable.stop);
                            Intent intent = getIntent();
                            finish();
                            // Zero animation resources on both sides of startActivity make the
                            // relaunch happen without a visible transition.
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
    public void onDestroy() {
        // The dialog is dismissed before the window goes away, then the player is paused, stopped
        // and released before super.onDestroy.
        Log.v("CheckNetworkStatus", "onDestory");
        dismissBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();

        super.onDestroy();
        // Unregistering the receiver and the call listener keeps later broadcasts and call changes
        // from reaching the released player.
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);

    }




    /**
     * Returning true lets the band2 menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band2, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.bandbutton:
                // This screen is finished before MainActivity starts, so its player is released in
                // onDestroy.
                Intent intent = new Intent(this, MainActivity.class);
                finish();
                startActivity(intent);
                break;
            case R.id.share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The app's package name is appended to the store link in the shared text.
                String body = "The best Radio app you must have http://market.android.com/details?id="+getPackageName();
                share.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                share.putExtra(Intent.EXTRA_TEXT, body);
                // The chooser lets the user pick any app that accepts plain text sent with
                // ACTION_SEND.
                startActivity(Intent.createChooser(share, "Share with"));
                return true;
            case R.id.moreapps:
                Uri moreAppsUri = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=en_US&gl=US");
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, moreAppsUri);
                startActivity(moreAppsIntent);
                break;
            case R.id.privacypolicy:
                Uri privacyPolicyUri = Uri.parse("http://radioapp.example/privacy-policy/");
                Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, privacyPolicyUri);
                startActivity(privacyPolicyIntent);
                break;
            case R.id.requestastation:
                Uri contactUri = Uri.parse("http://www.radioapp.example/contact/");
                Intent contactIntent = new Intent(Intent.ACTION_VIEW, contactUri);
                startActivity(contactIntent);
                return true;
        }
        // share and requestastation return true; the other handled items break out of the switch
        // and reach this false, as does any unknown id.
        return false;
    }
}
