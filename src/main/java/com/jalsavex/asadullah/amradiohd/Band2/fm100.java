/*
 * Plays one station's stream from a string resource through an ExoPlayer instance built in
 * onCreate, and wires the station screen around it. The play button prepares the player on its
 * first tap. After that it either resumes a stream that a call paused or relaunches the activity.
 * Player state callbacks on this class show or close a buffering dialog, and they show a loaded
 * interstitial ad once playback is ready. A phone-state listener pauses on ringing or off-hook
 * calls and sets the flag the play button reads, while a connectivity receiver finishes the
 * activity when no network is connected.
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

import com.jalsavex.asadullah.amradiohd.MainActivity;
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
 * Leaving through next, previous, the band menu item or back finishes this instance, so each exit
 * reaches onDestroy, where the player is stopped and released.
 */
public class fm100 extends AppCompatActivity implements Player.EventListener {

    /**
     * Created in onCreate and reloaded by its listener after each close; onPlayerStateChanged
     * shows it whenever playback reaches READY while an ad is loaded.
     */
    InterstitialAd interstitialAd;
    private LoadControl loadControl;
    private RenderersFactory renderersFactory;
    private BandwidthMeter bandwidthMeter;
    private TrackSelector trackSelector;
    private TrackSelection.Factory trackSelectionFactory;
    /**
     * One instance per activity, created in onCreate and released in onDestroy; the call listener,
     * the network check and both play listeners all act on this same object.
     */
    private SimpleExoPlayer player;
    /**
     * Built once from the station URL, and prepared into the player only by the first play tap.
     */
    private MediaSource mediaSource;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    /**
     * Handler for the thread that ran onCreate, passed to ExtractorMediaSource together with a
     * null listener argument.
     */
    private Handler handler;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private Button nextButton;
    private ImageButton instantOffButton;
    private TextView networkStatusText;
    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private NetworkReceiver networkReceiver;

    //Dismiss Buffering Dialog
    private ProgressDialog progressDialog;

    //Checking Incoming Phone calls
    private TelephonyManager telephonyManager;
    /**
     * Assigned in the constructor, registered in onCreate and removed in onDestroy by passing this
     * same object with LISTEN_NONE.
     */
    private PhoneStateListener phoneStateListener;
    private Button previousButton;

    //Network connect Status Boolean Variable
    private boolean networkWarningShown = false;

    /**
     * The listener is built at instantiation, before onCreate runs, but it reads player and
     * playButton only when a callback arrives, so onCreate must have set both by then.
     */
    public fm100() {
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Only ringing and off-hook pause playback. A return to idle changes nothing, so
                // the stream stays paused until the user taps the play icon, and that tap sees
                // pausedByCall and resumes.
                if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    player.setPlayWhenReady(false);
                    fm100.this.playButton.setImageResource(R.drawable.play);
                    pausedByCall = true;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
    }

    /**
     * Called only by the instant-off button, just before the process exits.
     */
    private void stopNotificationService() {
        stopService(new Intent(this, NotificationService.class));
    }

    //Check Network Connectivity
    private boolean isNetworkAvailable(Context context) {
        // Returns true at the first network that reports CONNECTED. A null manager, a null array,
        // an empty array or one with no connected entry all fall through to the offline branch.
        // Example: entries [DISCONNECTED, CONNECTED] return true at index 1.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Only the first connected check after start, or after an offline pass,
                        // rewrites the status text; later checks return true without touching the
                        // view.
                        if (!networkWarningShown) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusText.setText("");
                            networkWarningShown = true;
                        }
                        return true;
                    }
                }
            }
        }
        // Offline branch: the toast and warning text are set, the activity is finished, the flag
        // is reset and the player is stopped and released. The receiver ignores the false result
        // because the finish already acts on it.
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(fm100.this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusText.setText("\nPlease connect to Internet to get tuned with FM Lahore");
        player.stop();

        fm100.this.finish();
        networkWarningShown = false;
        player.release();
        return false;
    }

    /**
     * Builds a fresh request each time; called once from onCreate and again from the ad listener
     * after every close.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    //Dismiss Progress Dialog
    public void dismissBufferingDialog() {
        // Does nothing when the dialog was never created or is already hidden, so the ready, error
        // and destroy paths can all call it unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //Show Buffering Progress Dialog
    public void showBufferingDialog() {
        // The dialog and its delayed text change are made only on the first buffering event, and
        // later events reuse them. The runnable fires 80000 ms (80 seconds) after creation and
        // swaps the title and message. Because it is never posted again, any later buffering shows
        // whatever texts the dialog holds by then.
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
                }
            };
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        // Runs on every buffering event, including rebuffers after playback was already ready.
        progressDialog.show();
    }

    //Playback Available
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // STATE_IDLE and any other value go to default and do nothing.
        switch (playbackState) {
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                // Clears play-when-ready only; the play icon is left as it was.
                player.setPlayWhenReady(false);
                break;
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                //dismiss buffering dialog
                dismissBufferingDialog();

                // This runs on every change to STATE_READY, so a loaded interstitial can appear
                // after any rebuffer, not only at first start.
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
     //Quick Exit ion Back Pressed Click
     @Override
     public void onBackPressed() {
         // Finishing returns to the previous activity.
         player.stop();
         fm100.this.finish();
     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commit only schedules the transaction, so it runs after setContentView below has set the
        // layout that holds both containers.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        com.jalsavex.asadullah.amradiohd.NativeAdFragment nativeAdFragment = new com.jalsavex.asadullah.amradiohd.NativeAdFragment();
        com.jalsavex.asadullah.amradiohd.BannerAdFragment bannerAdFragment = new com.jalsavex.asadullah.amradiohd.BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit();
        // The layout must contain every id looked up below: both ad containers, networkStatus,
        // nextbtn, previoustbtn, instantoff, Playbtn and Stopbtn.
        setContentView(R.layout.activity_fm100);
        //Loading of Station STREAM URL from R.string.xml
        final String STREAM_URL = getResources().getString(R.string.fm100_STREAM_URL);

        //Starting of Advertising App
        MobileAds.initialize(getApplicationContext(),
                "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Loading starts here so that an ad may be ready by the time playback first reaches READY.
        interstitialAd = new InterstitialAd(this);
        //For INterstitial Ad
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Reloading on close lets a later READY state show a new ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                fm100.this.loadAd();
            }
        });
        loadAd();

        //Broadcast Receiver Network Status
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkReceiver();
        // Registered before networkStatusText is found on the next line. onReceive is delivered
        // later on the main thread, after onCreate has assigned that field.
        registerReceiver(networkReceiver, intentFilter);
        networkStatusText = findViewById(R.id.networkStatus);

        //Incoming call handling
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Registered before the player exists, so a call-state callback must not arrive until
        // onCreate has finished building it.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        //   Create next button
        nextButton = (Button) findViewById(R.id.nextbtn);
        // Finishing after the start means onDestroy stops and releases this player instead of
        // leaving it playing behind the next screen.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(fm100.this, kexpfm.class);
                startActivity(intent);
                fm100.this.finish();

            }
        });

        previousButton = (Button) findViewById(R.id.previoustbtn);
        // Same pattern as next: start the other screen, then finish this one so its player is
        // released.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent previousIntent = new Intent(fm100.this, meethimirchi.class);
                startActivity(previousIntent);
                fm100.this.finish();

            }
        });
        //      Create Instant Off Button
        instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        // The notification service is stopped before System.exit(0), because exit ends the process
        // at once and nothing after it in this handler runs.
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopNotificationService();
                moveTaskToBack(true);
                fm100.this.finish();
                System.exit(0);
            }
        });

        // The bandwidth meter feeds adaptive track selection. The renderers, the selector and the
        // default load control then go into one SimpleExoPlayer.
        renderersFactory =
                new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector,
                loadControl);
        // Player state callbacks arrive through the Player.EventListener methods in this class.
        player.addListener(this);
        //1: Creating a DefaultDataSourceFactory  with a context and a user agent
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        //2: Creating an ExtractorsFactory
        extractorsFactory = new DefaultExtractorsFactory();
        // Created here on the main thread so that media source events are posted back to it.
        handler = new Handler();
        //4: Creating a ExoPlayer ExtractorMediaSource using DefaultDataSoureFactory and Extractor Factory

        mediaSource = new ExtractorMediaSource(Uri.parse(STREAM_URL), dataSourceFactory, extractorsFactory, handler, null);
        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);
        // The first click starts the stream, then swaps in a second listener. Every later click
        // relaunches this activity with its own intent and no transition animation. That runs
        // onDestroy and rebuilds everything, including a fresh player. The exception is the click
        // after a call pause, which resumes the stream.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prepare is called only on this first tap; the second listener never prepares
                // again, and it either resumes or rebuilds the activity.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                // Clears a flag that a call may have set before the first play, so that the next
                // tap relaunches instead of resuming.
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
                // Replacing the listener makes this block run once per activity instance; a
                // relaunched instance starts again with this first listener.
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
                            // getIntent gives the new instance the same target and extras as this
                            // one, so the relaunch reopens this station.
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
    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Inflates the band2 menu; returning true makes it shown.
        getMenuInflater().inflate(R.menu.band2, menu);
        return true;
    }
    @Override
    public void onDestroy() {
        // The dialog dismiss and the player calls come first, then super. Last, the receiver and
        // call listener registered in onCreate are removed.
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
    public boolean onOptionsItemSelected (MenuItem item) {
        // share and requestastation return true. privacypolicy, moreapps and bandbutton break and
        // reach the final return false, as do unknown item ids.
        switch (item.getItemId()) {
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The share text ends with this app's package name, so it names whichever build is
                // running.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
                return true;
            case R.id.privacypolicy:
                Uri privacyPolicyUri = Uri.parse("http://radioapp.example/privacy-policy/");
                Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, privacyPolicyUri);
                startActivity(privacyPolicyIntent);
                break;
            case R.id.moreapps:
                String moreAppsAddress = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=en_US&gl=US";
                Uri moreAppsUri = Uri.parse(moreAppsAddress);
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, moreAppsUri);
                startActivity(moreAppsIntent);
                break;
            case R.id.bandbutton:
                // Opening the main screen and finishing this one releases this player in
                // onDestroy.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                fm100.this.finish();
                break;
            case R.id.requestastation:
                Uri contactUri = Uri.parse("http://www.radioapp.example/contact/");
                Intent contactIntent = new Intent(Intent.ACTION_VIEW, contactUri);
                startActivity(contactIntent);
                return true;
        }
        return false;
    }

    /**
     * Required by Player.EventListener; these events are ignored, except onPlayerError (player
     * errors).
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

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
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        // Errors can follow only the prepare in the first tap, so the play button already holds
        // its second listener. The next tap relaunches the activity with a fresh player, unless a
        // call has set pausedByCall.
        Toast.makeText(fm100.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Inner, non-static class, so onReceive can call the activity's isNetworkAvailable and reach
     * its fields. An instance exists only while registered from onCreate to onDestroy.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            isNetworkAvailable(context);
        }
    }
}
