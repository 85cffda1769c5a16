/*
 * Plays one internet audio stream through an ExoPlayer instance built in onCreate, with ads, a
 * connectivity watcher and a call watcher around it. onCreate adds two ad fragments, starts
 * loading an interstitial, registers a connectivity receiver and a call-state listener, wires the
 * next, previous and off buttons, then builds the player and a media source that the play button
 * prepares on its first tap. Player state callbacks drive a buffering dialog and show the
 * interstitial each time playback reaches ready. The receiver, the call listener and the play
 * button all act on the shared player field, and onDestroy releases that player and removes both
 * registrations.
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
import com.jalsavex.asadullah.amradiohd.NativeAdFragment;
import com.jalsavex.asadullah.amradiohd.NotificationService;
import com.jalsavex.asadullah.amradiohd.R;
import com.jalsavex.asadullah.amradiohd.BannerAdFragment;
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
 * Screen for one AM station. It passes itself to player.addListener(this) in onCreate, so the
 * Player.EventListener callbacks below serve this activity's player only. onDestroy must undo every
 * registration made in onCreate.
 */
public class kfrc680 extends AppCompatActivity implements Player.EventListener {

    /**
     * Created lazily by showBufferingDialog on the first buffering state and reused after that; it
     * stays null until then, which dismissBufferingDialog checks for.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate on the main thread and handed to the media source.
     */
    private Handler handler;
    private TelephonyManager telephonyManager;
    private Button nextButton;
    private ImageButton playButton;
    private TextView networkStatusView;
    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private NetworkReceiver networkReceiver;
    /**
     * Package-private; created in onCreate, reloaded after each close, and shown from
     * onPlayerStateChanged once it has loaded.
     */
    InterstitialAd interstitialAd ;
    private ExtractorsFactory extractorsFactory;
    private MediaSource mediaSource;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private BandwidthMeter bandwidthMeter;
    private DataSource.Factory dataSourceFactory;
    private LoadControl loadControl;
    private RenderersFactory renderersFactory;
    private SimpleExoPlayer player;
    /**
     * Parsed once in onCreate into the media source, so a change here reaches only activity
     * instances created afterwards.
     */
    private String streamUrl = "http://cc.net2streams.com:8506/";
    private Button previousButton;
    private ImageButton instantOffButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;

    /**
     * Latch so the status text is cleared only once per connected spell; the disconnect branch
     * resets it so the next connection clears the text again.
     */
    private boolean networkNotified = false;
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Idle is ignored, so playback does not restart after the call and the icon stays on
            // play.
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // Pausing keeps the prepared source, so resuming needs only setPlayWhenReady(true)
                // rather than another prepare.
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Stops the service by class; only the instant-off button calls this.
     */
    private void stopNotificationService() {

        Intent serviceIntent = new Intent(this, NotificationService.class);
        stopService(serviceIntent);
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A null manager or a null network array
     * counts as disconnected. On a disconnect the activity finishes, and stop() and release() are
     * called here before onDestroy repeats them, so those calls must tolerate running twice.
     */
    private boolean checkNetworkStatus(Context context) {

        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            // Scans every network the manager reports; a single CONNECTED entry is enough, so the
            // loop breaks at the first one.
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();

            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        // With networkNotified already true, later connected broadcasts leave the
                        // status text alone.
                        if (!networkNotified) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            networkNotified = true;
                        }

                        break;
                    }
                }
            }
        }
        // Also reached when the manager or the array is null, so those cases close the screen just
        // as a real disconnect does.
        if (!isConnected) {
            Log.v("CheckNetworkStatus", "connect to internet");
            Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
            networkStatusView.setText("\nPlease connect to Internet to get tuned with KFRC");
            player.stop();
            // finish() only schedules destruction, so the lines after it still run now and
            // onDestroy follows later.
            finish();
            networkNotified = false;
            player.release();

        }

        return isConnected;
    }



    /**
     * Builds a new request each time. It runs once from onCreate and again whenever the listener's
     * onAdClosed() callback fires.
     */
    private void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }







    /**
     * Safe to call before the first buffering state (dialog still null) and when the dialog is
     * already hidden.
     */
    public void dismissBufferingDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * The dialog can be dismissed with back but not by touching outside it; show() runs on every
     * buffering state, even if it is already showing.
     */
    public void showBufferingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Swaps the title and message to the dismiss texts 80000 ms (80 seconds) later; it is
            // scheduled only when the dialog is first created, so it counts from the first
            // buffering state, not from each one.
            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            // A Handler made here binds to the main thread, so the runnable changes the dialog on
            // the UI thread.
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        progressDialog.show();
    }



    /**
     * Inner, non-static class so it can call checkNetworkStatus and reach the player; it is
     * registered only at runtime in onCreate.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            // The returned flag is ignored; the method itself handles a disconnect. The receiver's
            // context is used only to look up the connectivity service.
            checkNetworkStatus(context);

        }
    }








    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Every rebuffer passes through buffering and then ready again, so the interstitial branch
        // in the ready case runs after each rebuffer, not only the first time playback is ready.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            // Stops requesting playback; the play icon is left as it is.
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                player.setPlayWhenReady(false);
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // isLoaded() stays false until a load finishes; after show() the onAdClosed
                // callback starts the next load.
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
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        // The player is not prepared again here, so a later tap on the button takes the restart
        // path unless a call had paused the stream.
        Toast.makeText(kfrc680.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    /**
     * This and the callbacks below it have no work to do here and are left empty.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onSeekProcessed() {

    }


    @Override
    public void onLoadingChanged(boolean isLoading) {

    }


    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * super is not called; stop() plus finish() close the screen, and onDestroy then releases the
     * player.
     */
    @Override
    public void onBackPressed() {
        player.stop();
        finish();
    }






    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // add the fragments.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment adFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container,adFragment);
        transaction.replace(R.id.ad_container,bannerAdFragment);
        transaction.commit();


        setContentView(R.layout.activity_kfrc680);
        // Initialized before the interstitial below requests its first ad.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The listener is attached before the first load, so a reload from onAdClosed() already
        // covers the first ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();

        //Network Tracker
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, intentFilter);
        networkStatusView = (TextView) findViewById(R.id.networkStatus);

        //To check call notifications
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);



        //Next Btn_Setter
        nextButton = (Button) findViewById(R.id.nextbtn);
        // Opens the next station and finishes this one; its onDestroy releases this player, so the
        // two streams do not overlap.
        nextButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(kfrc680.this,manxradio.class);
                startActivity(intent);
                finish();

            }
        });

        //Previous Btn-Setter
        previousButton = (Button) findViewById(R.id.previoustbtn);
        // Opens the previous station, with the same finish-and-release path as the next button.
        previousButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(kfrc680.this,coasttocoastam.class);
                startActivity(intent);
                finish();

            }
        });

        instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                stopNotificationService();
                moveTaskToBack(true);
                kfrc680.this.finish();
                // Ends the process running this activity right after the finish request.
                System.exit(0);
            }
        });


        //Player Intilization
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // Routes state changes and errors to the callbacks in this class.
        player.addListener(this);


        // The second argument is the user agent the data source factory sends with its HTTP
        // requests.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // Nothing is fetched yet; loading starts only when the play button calls prepare.
        mediaSource = new ExtractorMediaSource(Uri.parse(streamUrl),
                dataSourceFactory, extractorsFactory,
                handler, null);



        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);

        // The first click starts playback and replaces this listener. The second click resumes
        // the stream if a call paused it; otherwise it restarts the activity from its own intent
        // with no transition animation. That stops the stream, because onDestroy releases this
        // player and the new instance builds a fresh one.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preparing moves the player into buffering, which shows the dialog; reaching
                // ready hides it.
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

                            // Relaunching the same intent restarts this same station; calling
                            // overridePendingTransition(0, 0) after finish() and after
                            // startActivity() suppresses both animations.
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

    // Method to create option menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.band1, menu);
        return true;
    }

    // menu item selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            // Opens the other band, stops the notification service and finishes; the break leads
            // to the false return below.
            case R.id.bandbutton:
                startActivity(new Intent(this, Band2FM.class));
                //To stop notification when switching band.
                Intent intent = new Intent(this, NotificationService.class);
                stopService(intent);
                kfrc680.this.finish();
                break;

            case R.id.share:
                Intent sharePlay = new Intent(Intent.ACTION_SEND);
                sharePlay.setType("text/plain");
                // Builds a store link from the app's own package name.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                sharePlay.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                sharePlay.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharePlay, "Share with"));
                // Returns true straight away, unlike the cases that break.
                return true;

            case R.id.privacypolicy:
                String url = "http://radioapps.example/privacy-policy/";
                Intent iPrivacy = new Intent(Intent.ACTION_VIEW);
                iPrivacy.setData(Uri.parse(url));
                startActivity(iPrivacy);
                break;

            case R.id.moreapps:
                String Playurl = "https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US";
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
                moreAppsIntent.setData(Uri.parse(Playurl));
                startActivity(moreAppsIntent);
                break;

            case R.id.requestastation:
                String urlweb = "http://www.radioapps.example/contact/";
                Intent website = new Intent(Intent.ACTION_VIEW);
                website.setData(Uri.parse(urlweb));
                startActivity(website);
                return true;


        }

        // Reached for unknown items and for every case that ends with break.
        return false;
    }

    // Kill the activity , player , network check and phone listener

    @Override
    public void onDestroy() {
        // Runs after a disconnect too, when stop() and release() were already called.
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered,
        // so it must stay paired one-to-one with registerReceiver in onCreate.
        Log.v("CheckNetworkStatus", "onDestory");
        // Dismissing first keeps the dialog from outliving its window.
        dismissBufferingDialog();
        // Pause, stop and release in that order; release frees the player, so nothing may use it
        // after this.
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        // LISTEN_NONE detaches the call listener so later calls no longer reach the released
        // player.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }
}
