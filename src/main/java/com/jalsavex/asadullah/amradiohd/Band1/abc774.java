/*
 * Runs one station screen. onCreate sets up the layout, the two ad fragments, the interstitial, a
 * call-state listener, a connectivity receiver and a player built around a media source for the
 * stream, but nothing plays until the Play button prepares that source. Player callbacks then open
 * and close the buffering dialog and show the interstitial. Lost network, Back, the station and
 * band buttons and instant-off each end the activity, and onDestroy stops and releases the player
 * and removes the receiver and phone listener. The player, media source and dialog are fields
 * shared by the click handlers, listeners and lifecycle methods.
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
 * Plays the stream URL from resources. It shows a buffering dialog, shows an interstitial when
 * playback is ready, reacts to call state, and hands off to neighbouring station activities. It
 * receives player events through Player.EventListener.
 */
public class abc774 extends AppCompatActivity implements Player.EventListener {
    /**
     * Shows the no-connection message; the network check clears it once when it first sees a
     * connected network.
     */
    private TextView networkStatusView;
    /**
     * Created the first time the player reports buffering and then reused, so it stays null until
     * playback has buffered once.
     */
    private ProgressDialog bufferingDialog;
    /**
     * Built in onCreate and released in onDestroy, and also by the network check when it finds no
     * connection.
     */
    private SimpleExoPlayer player;
    private BandwidthMeter bandwidthMeter;
    private ExtractorsFactory extractorsFactory;
    private LoadControl loadControl;
    private RenderersFactory renderersFactory;
    private DataSource.Factory dataSourceFactory;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    /**
     * Built once in onCreate and prepared only on the first press of the Play button.
     */
    private MediaSource mediaSource; // the 'source' for our player
    private TelephonyManager telephonyManager;
    /**
     * Passed to the media source as its event handler, with no event listener alongside it.
     */
    private Handler handler;
    private PhoneStateListener phoneStateListener;
    private ImageButton playButton;
    private ImageButton instantOffButton;
    private Button nextButton;
    private Button previousButton;
    private NetworkStatusReceiver networkReceiver;
    /**
     * True once the connected state has been written to the status text, so repeated connectivity
     * broadcasts clear it only once; set back to false when the connection is lost.
     */
    private boolean connectedStatusShown = false;
    /**
     * Package-private; shown on each change to the ready state if an ad has finished loading by
     * then.
     */
    InterstitialAd interstitialAd;


    /**
     * Does nothing when the dialog was never created or is already hidden. onDestroy calls it so
     * the dialog window is closed before the activity goes.
     */
    public void dismissBufferingDialog() {
        if (bufferingDialog != null && bufferingDialog.isShowing()) {
            bufferingDialog.dismiss();
        }
    }

    /**
     * Stops the notification service; only the instant-off button calls this method.
     */
    private void stopNotificationService (){
        Intent intent = new Intent(this,NotificationService.class);
        stopService(intent);
    }

    /**
     * Builds the dialog once and shows it on every buffering state. The Back key can cancel it,
     * but a touch outside it cannot.
     */
    public void showBufferingDialog() {
        if (bufferingDialog == null) {
            bufferingDialog = new ProgressDialog(this);
            bufferingDialog.setTitle(getString(R.string.bufferingtitle));
            bufferingDialog.setMessage(getString(R.string.buffering));
            bufferingDialog.setCancelable(true);
            bufferingDialog.setCanceledOnTouchOutside(false);
            // Scheduled only when the dialog is first built. 80000 ms, that is 80 seconds, later
            // the title and message change to the dismiss-hint strings, whether or not the dialog
            // is showing then, and they stay changed for every later buffering.
            Runnable updateOutput = new Runnable() {
                public void run() {
                    bufferingDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    bufferingDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            // A local handler on the calling thread's looper, separate from the field of the same
            // name.
            Handler handler = new Handler();
            handler.postDelayed(updateOutput, 80000);
        }
        bufferingDialog.show();
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Only the buffering, ready and ended states are acted on; other states are ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // Ended clears play-when-ready. Nothing here prepares the source again, so playback
            // resumes only through the Play button's restart of the activity.
            case Player.STATE_ENDED: {
                Log.i("EventListenerState", "Playback ended!");
                player.setPlayWhenReady(false);
                break;
            }
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            // Ready follows every buffering period, not only the first, so an interstitial can
            // appear again mid-stream whenever a new one has loaded since the last was closed.
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                if (interstitialAd.isLoaded()){
                    interstitialAd.show();
                } else {
                    Log.d("TAG","The interstitial wasn't loaded yet.");
                }
                break;
        }
    }


    /**
     * Returns true at the first network found in the CONNECTED state. If none is connected, it
     * tells the user, stops and releases the player and finishes the activity, so this check is
     * also the shutdown path when connectivity is lost. The suppression covers the deprecated
     * getAllNetworkInfo call.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            @SuppressWarnings("deprecation")
            NetworkInfo[] info = connectivityManager
                    .getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Clears the status text once per connected period rather than on every
                        // broadcast.
                        if (!connectedStatusShown) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            connectedStatusShown = true;
                        }
                        return true;
                    }
                }
            }
        }
        Log.v("CheckNetworkStatus", "connect to internet");
        CharSequence text = "Please Connect to the Internet to Enjoy Radio";
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(this, text, duration);
        toast.show();
        networkStatusView.setText("\nPlease connect to Internet to get tuned with ABC Melbourne");
        player.stop();
        // finish only schedules the activity's destruction, so the flag reset and player release
        // below still run at once.
        finish();
        connectedStatusShown = false;
        player.release();
        return false;
    }

    /**
     * An inner class so it can reach the activity's views and player. It is registered in onCreate
     * for connectivity changes and unregistered in onDestroy.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus",
                    "Receieved notification about network status");
            // The boolean result is ignored; the method itself handles both the connected and the
            // lost case.
            isNetworkConnected(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fragments look up their containers in this activity's layout from onStart, so
        // setContentView below must have run by then.
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.bannerad_view_container,nativeAdFragment);
        transaction.replace(R.id.ad_container,bannerAdFragment);
        transaction.commit();
        // The layout has to be in place before any of the findViewById calls below.
        setContentView(R.layout.abc774);
        // The stream address comes from a string resource and is parsed into the media source
        // further down.
        String url = getResources().getString(R.string.abc774_STREAM_URL);
        // Each connectivity broadcast runs the network check again, and that check may end the
        // activity.
        IntentFilter intentFilter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkStatusReceiver();
        registerReceiver(networkReceiver, intentFilter);
        networkStatusView = (TextView) findViewById(R.id.networkStatus);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Requests a new interstitial from onAdClosed() so one can be ready for the next ready
        // state.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitialAd();
            }
        });
        // First request at startup. onPlayerStateChanged shows the ad only if it has finished
        // loading by the time playback is ready.
        requestInterstitialAd();
        telephonyManager = (TelephonyManager) getSystemService(abc774.this.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and an active call both pause playback by clearing play-when-ready. The
                // idle state is not handled, so playback stays paused after the call ends.
                if (state == TelephonyManager.CALL_STATE_RINGING
                        || (state == TelephonyManager.CALL_STATE_OFFHOOK)) {
                    // incoming call/ while on call pause the music
                    player.setPlayWhenReady(false);
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Paired with the LISTEN_NONE call in onDestroy, which stops these callbacks.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        previousButton = (Button) findViewById(R.id.previoustbtn);
        nextButton = (Button) findViewById(R.id.nextbtn);
        // Previous and Next each open a neighbouring station activity and finish this one, whose
        // onDestroy then releases its player; the order of stations is fixed by the classes named
        // here.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent previousIntent = new Intent(abc774.this,
                        newstalk882.class);
                startActivity(previousIntent);
                finish();
            }
        });
        instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                // System.exit ends the whole process right after the task is moved to the back and
                // the activity is finished.
                System.exit(0);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextIntent = new Intent(abc774.this,
                        bbcworldservice.class);
                startActivity(nextIntent);
                finish();
            }
        });
        // Player pipeline: default renderers, adaptive track selection driven by the bandwidth
        // meter, and the default buffering limits from DefaultLoadControl.
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // add this activity as a listener for player action changes
        player.addListener(this);
        // The string is the user agent sent with stream requests.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // create the source based on the data source (stream url), factory and extractor
        mediaSource = new ExtractorMediaSource(Uri.parse(url),
                dataSourceFactory,
                extractorsFactory,
                handler, null);
        // After its first press, the play button itself serves as the stop control.
        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stop = (ImageButton) findViewById(R.id.Stopbtn);
        // The first press prepares the source and starts playback, then swaps the icon and
        // replaces this listener, so the source is prepared once per activity instance.
        playButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              player.prepare(mediaSource);
                                              player.setPlayWhenReady(true);
                                              playButton.setImageResource(R.drawable.stop);
                                              // Stop restarts the activity from its own intent
                                              // with transition animations turned off. finish
                                              // leads to onDestroy, which releases this player,
                                              // and the new instance starts with a fresh,
                                              // unprepared one.
                                              playButton.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      if (player != null) {
                                                          Intent intent = getIntent();
                                                          finish();
                                                          overridePendingTransition(0, 0);
                                                          startActivity(intent);
                                                          overridePendingTransition(0, 0);
                                                      }
                                                  }
                                              });
                                          }
                                      }
        );
    }

     /**
      * Issues a fresh request each time; called at startup and from the ad listener's onAdClosed().
      */
     private void requestInterstitialAd (){
         AdRequest adRequest = new AdRequest.Builder().build();
         interstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Stops and releases the player before super.onDestroy, then unregisters the receiver and
     * stops the phone listener. All of these are created in onCreate, so this relies on onCreate
     * having finished.
     */
    @Override
    public void onDestroy() {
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
    public void onBackPressed (){
        // Replaces the default Back handling with stop and finish; the release then happens in
        // onDestroy.
        player.stop();
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Returns true only for the station-request and share items. The other items are handled
        // too, but they break out and return false.
        switch (item.getItemId()) {
            case R.id.requestastation:
                Uri webpage = Uri.parse("http://www.radioapp.example/contact/");
                intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
                return true;
            case R.id.privacypolicy:
                webpage = Uri.parse("http://radioapp.example/privacy-policy/");
                intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
                break;
            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String mShareBody = "The best Radio app you must have http://market.android.com/details?id="
                        + getPackageName();

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                shareIntent.putExtra(Intent.EXTRA_TEXT, mShareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));

                return true;
            case R.id.bandbutton:
                // Switching to the FM band also stops the notification service before this
                // activity finishes.
                startActivity(new Intent(this,Band2FM.class));
                stopService(new Intent(this, NotificationService.class));
                finish();
                break;
            case  R.id.moreapps:
                webpage = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
                break;
        }
        return false;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        // Errors only come after the first Play press, so the button already carries its stop
        // listener, and pressing it restarts the activity with a fresh player.
        Toast.makeText(abc774.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }
}
