/*
 * Streams one internet radio station with ExoPlayer, and tries to show an interstitial ad whenever
 * playback becomes ready. onCreate adds two ad fragments, starts the interstitial load, registers
 * a connectivity receiver and a call-state listener, and builds the player and a media source from
 * a URL kept in string resources. The first tap on the play button prepares and starts the stream,
 * then installs a second listener that either resumes after a call or recreates the activity.
 * Player callbacks show and hide a buffering dialog. The network check, the next and previous
 * buttons and the band menu item can finish the activity, whose onDestroy releases the player and
 * removes both listeners.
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
 * The activity is its own Player.EventListener: after onCreate calls addListener(this), state
 * changes and errors arrive in the override methods below.
 */
public class newstalk882 extends AppCompatActivity implements Player.EventListener {
    /**
     * Created in onCreate and released in onDestroy. The call listener, the network check, the
     * back handler and the play button all use it, so it must not be used after release.
     */
    private SimpleExoPlayer player;
    private ExtractorsFactory extractorsFactory;
    private RenderersFactory renderersFactory;
    private TrackSelector trackSelector;
    private DataSource.Factory dataSourceFactory;
    private TrackSelection.Factory trackSelectionFactory;
    /**
     * Built once in onCreate from the stream URL. The first play tap prepares this same source.
     */
    private MediaSource mediaSource;
    private ImageButton playButton;
    private Handler handler;
    private BandwidthMeter bandwidthMeter;
    private LoadControl loadControl;
    private ProgressDialog progressDialog;
    private TextView networkStatusText;
    /**
     * Remembers the last result of isNetworkConnected, so the status text is cleared only on a
     * change to connected. It starts false, so the first successful check clears it too.
     */
    private boolean connected = false;
    /**
     * Stored so that onDestroy unregisters the same instance that onCreate registered.
     */
    private NetworkStatusReceiver networkStatusReceiver;
    private Button nextButton;
    private TelephonyManager telephonyManager;
    private Button previousButton;
    private ImageButton instantOffButton;
    /**
     * Created in onCreate before the first load, and checked in onPlayerStateChanged before
     * showing.
     */
    InterstitialAd interstitialAd;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    /**
     * Only the ringing and off-hook states act here. When the call ends (idle), nothing restarts
     * the stream. After the first tap, the next tap on the play button resumes it (pausedByCall);
     * the tap after that takes the restart path, because the first tap replaced its listener.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener()
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Any other state, including idle, only reaches the superclass call.
            if(state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK)
            {
                //Incoming or active call: pause music
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;


            }super.onCallStateChanged(state, incomingNumber);
        }
    };


    /**
     * Called by the instant-off button just before the process exits.
     */
    private void stopNotificationService() {
        stopService(new Intent(this, NotificationService.class));
    }
    /**
     * Returns true as soon as any entry from getAllNetworkInfo is CONNECTED. For example, with
     * Wi-Fi disconnected but mobile data connected, the loop reaches the mobile entry and returns
     * true. A null manager, a null array or an empty array all end in the failure path.
     */
    private boolean isNetworkConnected(Context context)

    {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE );
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        // Runs only on the change to connected, so repeated broadcasts while
                        // online skip the log and text update.
                        if(!connected)
                        {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusText.setText("");

                            connected = true;
                        }
                        return true;
                    }
                }
            }
        }
        // Failure path: a toast, a message in the status view, stopped playback, and a finish that
        // leads to onDestroy releasing the player.
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this,"Please Connect to the Internet to Enjoy Radio",Toast.LENGTH_SHORT).show();
        String text = "\nPlease connect to Internet to get tuned with 6PR News Talk";
        networkStatusText.setText(text);
        // Stopping before finish silences the stream immediately rather than when onDestroy runs.
        player.stop();
        finish();
        connected = false;
        return false;
    }

    /**
     * Builds a fresh request on each call. It runs once from onCreate and again each time the
     * listener's onAdClosed() callback runs.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
    }


    /**
     * A non-static inner class, so onReceive can call isNetworkConnected on the activity. The
     * result is ignored because the failure path already finishes the activity.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            isNetworkConnected(context);
        }

    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so onPlayerError and
     * onDestroy can call it whether or not buffering occurred.
     */
    public void dismissBufferingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is created on the first buffering state and reused afterwards. Later buffering
     * states show it again with whatever title and message it holds by then.
     */
    public void showBufferingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);

            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));

            // The back key can cancel the dialog but a touch outside cannot. Cancelling only hides
            // it and does not stop playback.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            Runnable run = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };

            // Posted only when the dialog is first built. So 80 s (80,000 ms) after the first
            // buffering, the texts switch once to the dismiss strings, whether or not the dialog
            // is still showing.
            Handler pcHandler = new Handler();
            pcHandler.postDelayed(run, 80000); // Set the time period here to display the message
        }
        // Reached on every STATE_BUFFERING, so the dialog reappears whenever playback rebuffers.
        progressDialog.show();
    }



    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Only buffering, ready and ended act; any other state is ignored.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;

            case Player.STATE_READY:

                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // Runs on every entry to the ready state, so after a rebuffer the interstitial can
                // be shown again whenever interstitialAd.isLoaded() is true.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;

            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                player.setPlayWhenReady(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }


    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }


    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * Errors can only follow the first-tap prepare, which already replaced the play listener. A
     * later tap therefore restarts the activity, or resumes if a call paused the stream.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(newstalk882.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }





    /**
     * Stops playback before finishing, so the audio ends right away instead of waiting for
     * onDestroy.
     */
    @Override
    public void onBackPressed() {

        player.stop();
        finish();
    }

    /**
     * Receiver and call-listener callbacks are delivered on the main thread after onCreate
     * returns. They therefore see player, playButton and networkStatusText assigned, even though
     * those fields are set after registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        NativeAdFragment native_fragment = new com.jalsavex.asadullah.amradiohd.NativeAdFragment();
        BannerAdFragment banner_fragment = new com.jalsavex.asadullah.amradiohd.BannerAdFragment();


        // Both replacements sit in one transaction and take effect together on commit.
        transaction.replace(R.id.bannerad_view_container, native_fragment);
        transaction.replace(R.id.ad_container, banner_fragment);

// Commit the transaction
        transaction.commit();

        setContentView(R.layout.newstalk882);
        // The stream address is a string resource, so a different stream needs a resource change
        // rather than a code change.
        String streamURL = getResources().getString(R.string.newtalk_STREAM_URL);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

// Create and register the InterstitialAd object.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Reloading on close keeps a fresh ad ready for the next time playback reaches
        // STATE_READY.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

        });

        loadInterstitialAd();



        //        Define that broadcast receiver to notify if network connection is lost or restored
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStatusReceiver = new NetworkStatusReceiver();
        // Each connectivity broadcast reruns isNetworkConnected until onDestroy unregisters the
        // receiver.
        registerReceiver(networkStatusReceiver, intentFilter);

//        get textview control for network status
        networkStatusText = (TextView) findViewById(R.id.networkStatus);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_CALL_STATE routes call changes to phoneStateListener until onDestroy switches to
        // LISTEN_NONE.
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);

//        next button function

        nextButton = findViewById(R.id.nextbtn);

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Finishing after starting the next station lets this activity's onDestroy release
                // its player.
                Intent radio = new Intent(newstalk882.this,abc774.class);

                startActivity(radio);
                finish();

            }


        });
        previousButton = findViewById(R.id.previoustbtn);

        previousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent radio = new Intent(newstalk882.this,dxifradio.class);

                startActivity(radio);
                finish();

            }


        });


        instantOffButton = findViewById(R.id.instantoff);

        instantOffButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Stops the service, moves the task to the back and finishes, and then
                // System.exit(0) ends the whole process.
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);

            }
        });

        // Player parts: default renderers, adaptive track selection driven by a bandwidth meter,
        // and default buffering via DefaultLoadControl.
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());

        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();

        // Make a Player
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // Without this registration, the buffering dialog, the interstitial and the error toast
        // would never be triggered.
        player.addListener(this);

        // The second argument is the user-agent string sent with the stream requests.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();

        handler = new Handler();
        // The handler goes with a null event listener, so no media-source load events reach this
        // class; only the Player callbacks do.
        mediaSource = new ExtractorMediaSource(Uri.parse(streamURL), dataSourceFactory, extractorsFactory, handler, null);

        playButton = findViewById(R.id.Playbtn);
        ImageButton stopButton = findViewById(R.id.Stopbtn);

        // First-tap listener. It runs once, because its body replaces itself with a different
        // listener.
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // prepare starts loading, which raises STATE_BUFFERING and shows the dialog.
                // setPlayWhenReady(true) starts audio once STATE_READY is reached.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);


                // A second tap restarts the activity without animation, or resumes the stream
                // that a call paused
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
                        // player is assigned in onCreate before this listener exists, so this
                        // branch runs on any tap made while no call has paused the stream.
                        if (player != null) {
                            playButton.setImageResource(R.drawable.stop);
                            // Relaunching with the same intent recreates the screen. The old
                            // instance's onDestroy releases its player, and the new one starts
                            // with the first-tap listener again. Passing 0, 0 to
                            // overridePendingTransition turns off the exit and enter animations.
                            Intent intent = getIntent();
                            finish();
                            overridePendingTransition( 0, 0);
                            startActivity(intent);
                            overridePendingTransition( 0, 0);

                        }


                    }

                });

            }
        });





    }
    /**
     * Inflates the shared band1 menu. Returning true makes the framework display it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        return true;
    }

    /**
     * The player is stopped and released before super.onDestroy. The receiver and call listener
     * are removed afterwards, so neither can reach the released player again.
     */
    @Override
    public void onDestroy() {

        Log.v("CheckNetworkStatus", "onDestory");
        dismissBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        unregisterReceiver(networkStatusReceiver);
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The band, more-apps and privacy items and unknown ids return false. Share and
        // request-a-station return true after starting their activity.
        switch (item.getItemId()) {
            case R.id.bandbutton:

                // Finishes this screen, starts Band2FM and then stops NotificationService, so
                // changing band also ends that service.
                Intent band2 = new Intent(newstalk882.this,Band2FM.class);
                finish();
                startActivity(band2);
                stopService(new Intent(newstalk882.this, NotificationService.class));
                return false;
            case R.id.share:
                /*  Code for share button */
                Intent share = new Intent(Intent.ACTION_SEND);

                share.setType("text/plain");
                // The package name is appended to a store link so the shared text points at this
                // app's listing.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();

                share.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                // A chooser lets the user choose which app receives the text.
                startActivity(Intent.createChooser(share, "Share with"));

                return true;
            case R.id.requestastation:
                /*  Code for our website button */

                Uri uriUrl = Uri.parse("http://www.radioapp.example/contact/");
                // ACTION_VIEW with a web URI hands the link to a browser or another app that
                // handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);

                startActivity(intent);
                return true;
            case R.id.moreapps:

                Uri moreAppsUri = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=en_US&gl=US");
                Intent intent2 = new Intent(Intent.ACTION_VIEW, moreAppsUri);
                startActivity(intent2);
                return false;

            case R.id.privacypolicy:
                /*  Code for our website button */

                Uri privacy = Uri.parse("http://radioapp.example/privacy-policy/");
                Intent intent3 = new Intent(Intent.ACTION_VIEW, privacy);
                startActivity(intent3);
                return false;
            // Unrecognised item ids are reported as not handled.
            default:
                return false;
        }




    }


}
