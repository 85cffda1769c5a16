/*
 * Plays one live radio stream through an ExoPlayer instance that onCreate builds from a stream
 * address held in string resources. This activity listens to the player's state changes, showing a
 * buffering dialog while loading, hiding it once ready and then showing an interstitial ad when
 * one has loaded. A connectivity receiver and a phone-state listener, both registered in onCreate
 * and removed in onDestroy, act on the same player: with no connected network the screen closes,
 * and a ringing or off-hook call pauses the stream and sets pausedByCall. Next and previous
 * buttons move to neighbouring station screens, and the options menu offers the band switch, links
 * and sharing.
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
 * Station screen that implements Player.EventListener; of its callbacks only
 * onPlayerStateChanged(boolean, int) and onPlayerError(ExoPlaybackException) have a body, and the
 * others are left empty.
 */
public class wjr760am extends AppCompatActivity  implements Player.EventListener{





    /**
     * Null until the first buffering state; showBufferingDialog builds it once and later buffering
     * states reuse it.
     */
    private ProgressDialog progressDialog;
    /**
     * The icon toggles between the play and stop drawables, and the listener is swapped after the
     * first tap, so a tap's effect depends on the taps before it.
     */
    private ImageButton playButton;
    /**
     * Handed to the ExtractorMediaSource created in onCreate.
     */
    private Handler handler ;
    /**
     * Kept so onDestroy can unregister phoneListener from the same manager with LISTEN_NONE.
     */
    private TelephonyManager telephonyManager;
    private Button nextButton;
    private Button previousButton;
    private ImageButton instantOffButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;

    private TextView networkStatusView;

    /**
     * The same instance passed to registerReceiver must be given to unregisterReceiver in
     * onDestroy.
     */
    private NetworkReceiver networkReceiver;

    // Indicate if the connection notice has been shown to the user.
    private boolean connectionNoticeShown = false;

    /**
     * Requested at startup and again after each close, and shown only from the STATE_READY case of
     * onPlayerStateChanged.
     */
    InterstitialAd interstitialAd;

    private LoadControl loadControl;

    /**
     * Built in onCreate and shared by the button listeners, the phone listener, the network check
     * and the player callbacks. It is released in onDestroy, and also by checkNetworkStatus when
     * no network is connected.
     */
    private SimpleExoPlayer player;

    private BandwidthMeter bandwidthMeter;
    /**
     * Depends on the stream address, data source factory, extractors factory and handler, so
     * onCreate builds it only after those exist.
     */
    private MediaSource mediaSource;
    private TrackSelector trackSelector;
    private ExtractorsFactory extractorsFactory;
    private DataSource.Factory dataSourceFactory;
    private RenderersFactory renderersFactory;
    private TrackSelection.Factory trackSelectionFactory;


    /**
     * Inner rather than static so it can reach the activity's checkNetworkStatus; it handles the
     * connectivity broadcasts registered in onCreate.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);
        }
    }

    /**
     * Ringing and off-hook pause the stream; the idle state after a call does nothing, so playback
     * resumes only when the user taps play and the second-tap listener finds pausedByCall set.
     */
    private PhoneStateListener phoneListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING
                    || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //Incoming call: Pause music
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;

            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };





     /**
      * Called only by the instant-off button before the process ends.
      */
     private void stopNotificationService(){
        stopService(new Intent(this, NotificationService.class));
    }


    /**
     * Returns true at the first network whose state is CONNECTED. For example, if the list holds a
     * disconnected mobile entry and then a connected Wi-Fi entry, the loop returns true on the
     * Wi-Fi entry. When none is connected, it shows a toast and notice text, finishes the screen
     * and releases the player. The receiver discards the result.
     */
    private boolean checkNetworkStatus(Context context) {


        ConnectivityManager connectivityManager = (ConnectivityManager)context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Every known network is listed whatever its state, which is why each entry's state is
            // tested.
            final NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null) {
                for (NetworkInfo ni : netInfo) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED) {
                        // The notice is cleared only on the first connected report after startup,
                        // or after a lost connection has reset the flag.
                        if (!connectionNoticeShown) {
                            // Do not clear the notice again on every connection change.
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            connectionNoticeShown = true;
                        }
                        return true;
                    }
                }
            }
        }

        // No connected network found.
        Log.v("CheckNetworkStatus", "connect to internet");
        // The toast and notice are shown just before finish closes the screen.
        Toast.makeText(wjr760am.this,"Please Connect to the Internet to Enjoy Radio",Toast.LENGTH_SHORT).show();
        networkStatusView.setText("\n" +
                "Please connect to Internet to get tuned with WJR 760 AM");
        finish();

        // Resetting the flag lets a later connected report clear the notice again.
        connectionNoticeShown = false;
        player.release();

        return false;
    }



    /**
     * Stops playback and finishes; the player is released afterwards in onDestroy.
     */
    @Override
    public void onBackPressed(){

        player.stop();

        finish();

    }



    /**
     * Adds the ad fragments, sets the layout and starts the ads, then registers the network
     * receiver and call listener and wires the buttons. The player and media source are built
     * after that, and the play listener is set last since it uses both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // commit schedules the transaction instead of running it immediately, so the layout set by
        // setContentView below already holds the target containers when it runs.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Add the ad fragments.
        NativeAdFragment fragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();

        fragmentTransaction.replace(R.id.bannerad_view_container, fragment);
        fragmentTransaction.replace(R.id.ad_container, bannerAdFragment);

        fragmentTransaction.commit();


        setContentView(R.layout.activity_wjr760am);




        // Reading the stream address from resources keeps the station URL out of the code.
        final String STREAM_URL =  getResources().getString(R.string.wjmaram_stream);


        // This form of initialize takes the application context and an app ID string.
        MobileAds.initialize(this.getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


        // onAdClosed() asks for a fresh ad, so a new one is loading before playback can reach the
        // ready state again.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                requestInterstitialAd();
            }

        });

        // The first ad is requested at startup so one may be ready when playback first reaches
        // the ready state.
        requestInterstitialAd();

        // Register BroadcastReceiver to track connection changes.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        this.registerReceiver(networkReceiver, filter);



        networkStatusView = (TextView) findViewById(R.id.networkStatus);


        telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);

        //Register our listener with TelephonyManager
        telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);


        // Opens radiotehran and finishes this screen, so its onDestroy releases this player and
        // Back skips it.
        nextButton = (Button) this.findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent (wjr760am.this, radiotehran.class);
                startActivity(intent);
                finish();
            }
        });

// for  previous Button option
        previousButton = (Button) this.findViewById(R.id.previoustbtn);
        // Same pattern as next, opening manxradio.
        previousButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent (wjr760am.this, manxradio.class);
                startActivity(intent);

                finish();
            }
        });


        instantOffButton = (ImageButton) this.findViewById(R.id.instantoff);
        // Stops the notification service, sends the task to the background and finishes, then ends
        // the process with System.exit(0).
        instantOffButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);


            }
        });




        // The player uses default renderers, an adaptive track selector driven by a bandwidth
        // meter, and the default load control.
        renderersFactory =  new DefaultRenderersFactory(this.getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(  bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        //To know about player state events
        player.addListener(wjr760am.this);
        // The second argument is the user-agent sent with each stream request.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // Created once: every first tap on play hands this same object to player.prepare.
        mediaSource = new ExtractorMediaSource(Uri.parse(STREAM_URL),dataSourceFactory,extractorsFactory,handler,null);
         playButton = (ImageButton) this.findViewById(R.id.Playbtn);
        final ImageButton stopButton = (ImageButton) this.findViewById(R.id.Stopbtn);

        // The first tap starts the stream and swaps in a second listener, so all later taps
        // restart the activity, except the tap that resumes a stream paused by a call. The new
        // instance makes its own player and puts this first-tap listener back, so the cycle
        // repeats.
        playButton.setOnClickListener(new View.OnClickListener() {

            // Prepares and starts the stream and clears pausedByCall, so a call that came before
            // the first tap cannot make the second tap resume instead of restart.
            public void onClick(View v) {
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
                // A second tap restarts the activity without animation, or resumes after a call.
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
                            // getIntent returns the launching intent, so the restart reopens this
                            // same station; overridePendingTransition(0, 0) after finish and after
                            // startActivity removes the exit and enter animations.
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


//////// Intersetial Ads

    private void requestInterstitialAd() {
        // Each call sends a new request; it runs once from onCreate and again from every
        // onAdClosed.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing if the dialog was never built or is already hidden, so it can be called from
     * onPlayerError and onDestroy without checks.
     */
    public void dismissBufferingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The delayed runnable is posted only on the first build, so the title and message switch
     * 80000 ms (80 seconds) after the first buffering, not after later ones, and the new text
     * stays for later showings.
     */
    public void showBufferingDialog(){
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // Back may cancel the dialog; touching outside it does not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            Runnable runnable = new Runnable() {
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            Handler bufferingHandler = new Handler();
            bufferingHandler.postDelayed(runnable, 80000);
        }

        progressDialog.show();
    }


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

    /**
     * Handles only the buffering, ended and ready states. Every other state, and playWhenReady, are
     * ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // STATE_IDLE has no case and falls through the switch.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState","Playback buffering");
                showBufferingDialog();
                break;

            case Player.STATE_ENDED:
                Log.i("EventListenerState","Playback ended!");
                // Clears playWhenReady after the stream ends; nothing in this class prepares it
                // again at this point.
                player.setPlayWhenReady(false);
                break;

            case Player.STATE_READY:
                Log.i("EventListenerState","Playback State Ready!");
                dismissBufferingDialog();
                // Evaluated on every ready-state callback, so each time playback comes back to the
                // ready state after buffering, this branch runs again.
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                else
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                break;

        }

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        // Only closes the dialog and shows a toast; the player is not stopped or prepared again
        // here.
        Toast.makeText(wjr760am.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        // Returning true shows the inflated band1 menu.
        return true;
    }

    /**
     * Hides the dialog, then stops and releases the player before the framework teardown. The
     * receiver and the call listener are removed after super.onDestroy, so neither can reach the
     * released player afterwards.
     */
    @Override
    public void onDestroy(){
        // Stop media player
        Log.v("CheckNetworkStatus", "onDestory");
        dismissBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();


        // Unregister BroadcastReceiver
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_NONE);
    }

//handle menu to select band
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // bandbutton, moreapps and privacypolicy break and reach return false, while share and
        // requestastation return true. Any other id returns false so other handlers may take it.
        switch (item.getItemId()) {


            case R.id.bandbutton:

                // Opens the FM band screen, stops the notification service and closes this station
                // screen.
                startActivity(new Intent(this, Band2FM.class));
                stopService(new Intent(this, NotificationService.class));
                finish();
                break;

            case R.id.moreapps:
                Uri moreAppsUri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, moreAppsUri);
                startActivity(moreAppsIntent);
                break;

            case R.id.privacypolicy:

                Uri privacyUri = Uri.parse("http://radioapp.example/privacy-policy/");
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW, privacyUri);
                startActivity(privacyIntent);
                break;

            case R.id.share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Appends this app's package name, so the shared text points to the installed
                // package.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + this.getPackageName();
                String sub = "AM Radio HD";
                share.putExtra(Intent.EXTRA_SUBJECT, sub);
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser asks the user to pick a sharing app each time rather than using a
                // default.
                startActivity(Intent.createChooser(share, "Share with"));

                return true;


            case R.id.requestastation:
                Uri requestUri = Uri.parse("http://www.radioapp.example/contact/");
                Intent requestIntent = new Intent(Intent.ACTION_VIEW, requestUri);
                startActivity(requestIntent);
                return true;

        }
        return false;
    }

}
