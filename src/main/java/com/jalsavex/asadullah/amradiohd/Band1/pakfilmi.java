/*
 * Plays one internet radio stream, whose address comes from a string resource, on a single screen
 * with ExoPlayer, ads and buttons to move between stations. onCreate wires everything: two ad
 * fragments and an interstitial, a connectivity receiver, a call-state listener, the previous,
 * next and off buttons, and a player and media source that start only on the first tap of the play
 * button. Player state callbacks drive a buffering dialog and show the interstitial once the
 * stream is ready. Losing connectivity or pressing back stops the player and finishes the
 * activity. The player field is shared by the button listeners, the call listener, the receiver
 * and onDestroy, which releases it and unregisters both listeners.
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

import com.jalsavex.asadullah.amradiohd.BannerAdFragment;
import com.jalsavex.asadullah.amradiohd.Band2FM;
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
 * Silences warnings for deprecated APIs used below, such as ProgressDialog and getAllNetworkInfo,
 * across the whole activity.
 */
@SuppressWarnings( "deprecation" )
public class pakfilmi extends AppCompatActivity implements Player.EventListener {

    // google
    InterstitialAd interstitialAd;
    /**
     * Held as a field so onDestroy unregisters the same instance that onCreate registered.
     */
    private NetworkStatusReceiver networkReceiver;
    /**
     * Null until the player first buffers; showBufferingDialog then builds it once, and every
     * later buffering phase reuses it.
     */
    private ProgressDialog progressDialog;
    //UI
    private TextView networkStatusView;
    /**
     * Kept so onDestroy can hand the same listener back with LISTEN_NONE.
     */
    private TelephonyManager telephonyManager;
    private ImageButton playButton;
    private Button previousButton;
    private Button nextButton;
    private ImageButton instantOffButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;

    //player
    private SimpleExoPlayer player;
    //media to play
    private MediaSource mediaSource;
    /**
     * True once a connected state has been reported, so checkNetworkStatus updates the status view
     * only on the first connected check after start, or after a failed check has reset it.
     */
    private boolean connectedNotified = false;

    private TrackSelector trackSelector;
    private TrackSelection.Factory trackSelectionFactory;
    private BandwidthMeter bandwidthMeter;

    private RenderersFactory renderersFactory;
    private LoadControl loadControl;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    /**
     * Given to the media source as its event handler, together with a null event listener.
     */
    private Handler handler;

    /**
     * Ringing or an answered call calls player.setPlayWhenReady(false) and shows the play icon.
     * The idle state is not handled, so nothing here restarts audio after the call.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if ((state == TelephonyManager.CALL_STATE_RINGING) || (state
                    == TelephonyManager.CALL_STATE_OFFHOOK)) {
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            // The base implementation runs for every state, including idle, which the branch above
            // skips.
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * The instant-off button is its only caller; the band menu item stops the same service inline.
     */
    private void stopNotificationService() {
        stopService(new Intent(this, NotificationService.class));
    }


    /**
     * Returns true as soon as any network that ConnectivityManager reports is CONNECTED. For
     * example, with entries [wifi DISCONNECTED, mobile CONNECTED] the loop returns at index 1. A
     * null manager, a null array or no connected entry all fall through to the failure path. The
     * only caller, the receiver, ignores the result; the side effects are what matter.
     */
    private boolean checkNetworkStatus(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo info[] = conn.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Later connected broadcasts return true without touching the view or the
                        // log.
                        if (!connectedNotified) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView
                                    .setText("");
                            connectedNotified = true;
                        }
                        return true;
                    }
                }
            }
        }

        Log.v("CheckNetworkStatus", "connect to internet");

        Toast.makeText(pakfilmi.this, "Please Connect to the Internet to"
                + " Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusView
                .setText("\nPlease connect to Internet to get tuned with Radio PakFilmi");
        // Stopping here halts audio at once; the player is released only when finish leads to
        // onDestroy.
        player.stop();
        finish();
        // Reset so that, if another broadcast reaches this instance and a network is back, the
        // connected branch updates the view again.
        connectedNotified = false;
        return false;
    }

    /**
     * Builds a fresh request each time. It is called once from onCreate and again from onAdClosed,
     * so after each interstitial is dismissed a new one starts loading.
     */
    private void loadInterstitialAd() {
        AdRequest interstitialRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(interstitialRequest);
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so onPlayerError and
     * onDestroy call it without checks.
     */
    public void dismissBufferingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showBufferingDialog() {
        // Only the first buffering event builds and configures the dialog; later calls skip to
        // show.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // The back key cancels the dialog but a touch outside does not. Cancelling only hides
            // it and leaves the player buffering.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(
                            getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(
                            getString(R.string.dismissbufferingtitle));
                }
            };
            // The timer is set once, when the dialog is built, and fires 80000 ms later whether or
            // not the dialog is still showing. Later buffering phases get no new timer, so they
            // show whichever text is current.
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 80000); //80 secs
        }
        progressDialog.show();
    }

    /**
     * States other than ready, buffering and ended are ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // STATE_READY also arrives after a rebuffer mid-stream, so a loaded interstitial can
        // appear at any point of playback, not just at the start.
        switch (playbackState) {
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // The first load may not finish before the first ready state; in that case only
                // the log line runs.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                // Playback is switched off, but the player is neither stopped nor released, and
                // the icon is left as it is.
                player.setPlayWhenReady(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }


    //TO STOP PLAYBACK
    @Override
    public void onBackPressed() {
        // Audio stops at once. The release comes in onDestroy, which calls stop again on the
        // already stopped player.
        player.stop();
        finish();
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
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        // Playback is not retried here. A later tap on the play button, unless a call set
        // pausedByCall, restarts the activity and so builds a new player.
        Toast.makeText(pakfilmi.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSeekProcessed() {

    }


    //BRODCAST RECEVIER WHEN CONNECTIVTY CHANGES
    public class NetworkStatusReceiver extends BroadcastReceiver {
        /**
         * Runs on the main thread for each connectivity broadcast. As an inner class it reaches
         * the activity's checkNetworkStatus, and through it the player and status view.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pakfilmi);

        // Both ad fragments go into containers of the layout set above, added in a single commit
        // that the fragment manager applies asynchronously.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit(); //present the fragmets in my custom layout

        // Read as text here and parsed into a Uri only when the media source is built below.
        String playbackUrl = getResources().getString(R.string.Pakfilmi);


        //ADMOB
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        //Interstitial
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Reloading on close keeps an ad queued for the next STATE_READY callback.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();


        // Each CONNECTIVITY_ACTION broadcast runs checkNetworkStatus; onDestroy undoes this
        // registration.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkStatusReceiver();
        registerReceiver(networkReceiver, filter);

        networkStatusView = (TextView) findViewById(R.id.networkStatus);

//Telephony manager for phone sate calling
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // onDestroy undoes this registration with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


        previousButton = (Button) findViewById(R.id.previoustbtn);
        nextButton = (Button) findViewById(R.id.nextbtn);

        // Starts the previous station's activity and finishes this one, whose onDestroy then
        // releases its player; the next button below does the same toward radiokashmir990.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(pakfilmi.this, radiopkhyderabad.class);
                startActivity(intent);
                finish();
            }
        });

        instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the notification service and moves the task to the background, then finish
                // and System.exit(0) end the process; nothing after exit runs.
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(pakfilmi.this, radiokashmir990.class);
                startActivity(intent);
                finish();
            }
        });


        // Create the player
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        // The bandwidth meter feeds the adaptive selection factory, which feeds the track
        // selector; with the renderers factory and the default load control it builds the player.
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();

        player    = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);

        // Registers this activity, which implements Player.EventListener, so the player's state
        // values reach onPlayerStateChanged.
        player.addListener (this);


        // The second argument is the user-agent string for the stream's HTTP requests.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(),
                "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();

        handler = new Handler();
        // Built now but handed to the player only on the first play tap, so nothing is fetched
        // before then.
        mediaSource = new ExtractorMediaSource(Uri.parse(playbackUrl),
                dataSourceFactory, extractorsFactory, handler, null);


        playButton = (ImageButton) findViewById(R.id.Playbtn);
        final ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);


        // The first click passes mediaSource to the player, calls setPlayWhenReady(true) and then
        // replaces this listener. This body therefore runs at most once per activity instance.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                // Clears any pause a call recorded before the first tap, so the replacement
                // listener's first tap restarts the activity rather than resuming.
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);

                playButton
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // After a call paused the stream, the tap on the play icon
                                // resumes it.
                                if (pausedByCall) {
                                    pausedByCall = false;
                                    player.setPlayWhenReady(true);
                                    playButton.setImageResource(R.drawable.stop);
                                    return;
                                }
                                if (player != null) {
                                    playButton
                                            .setImageResource(R.drawable.stop);

                                    // Other clicks restart this activity from its own intent.
                                    // finish leads to onDestroy, which tears down the current
                                    // player, and the new instance builds its own. Both transition
                                    // calls pass 0, 0 so neither closing nor opening animates.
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

    //menu onClick
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // share and requestastation return true. moreapps, privacypolicy and bandbutton break out
        // to return false, as does any unlisted id.
        switch (item.getItemId()) {


            case R.id.moreapps:
                Uri uri_playstore = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en" +
                        "_US&gl=US");
                Intent inplay = new Intent(Intent.ACTION_VIEW, uri_playstore);
                startActivity(inplay);
                break;
            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String textToshare = "The best Radio app you must have http://market." +
                        "android." +
                        "com/details?id=" + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "AM" +
                        " Radio HD");
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToshare);

                startActivity(Intent.createChooser(shareIntent, "Share with"));
                return true;
            case R.id.privacypolicy:
                Uri uri_privacy = Uri.parse("http://radio-app.example/privacy-policy/");
                Intent in_privacy = new Intent(Intent.ACTION_VIEW, uri_privacy);
                startActivity(in_privacy);
                break;

            case R.id.requestastation:
                Uri uri_request = Uri.parse("http://www.radio-app.example/contact/");
                Intent inlink_request = new Intent(Intent.ACTION_VIEW, uri_request);
                startActivity(inlink_request);
                return true;

            case R.id.bandbutton:
                Intent intent = new Intent(pakfilmi.this, Band2FM.class);
                // This instance finishes before Band2FM starts; its onDestroy later releases the
                // player. The notification service is then stopped, as the instant-off button does
                // through stopNotificationService.
                this.finish();
                startActivity(intent);
                stopService(new Intent(this, NotificationService.class));

                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        // Dismissed first so the dialog is not left attached to a window that is going away.
        dismissBufferingDialog();
        // The player is torn down next. Then the receiver and call listener registered in
        // onCreate are removed, each exactly once.
        player.setPlayWhenReady(false);
        player.stop();
        player.release();

        super.onDestroy();
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }


}
