/*
 * Plays one internet radio station through ExoPlayer and adds previous/next station buttons, ads,
 * a buffering dialog and a menu of share and web links. onCreate adds the ad fragments, sets the
 * layout, prepares the interstitial, registers a connectivity receiver and a call listener, wires
 * up the buttons and builds the player and media source. Nothing is prepared until the play
 * button's first tap. From then on, player state callbacks drive the dialog and show any loaded
 * interstitial on ready. Lost connectivity stops and releases the shared player, a call pauses it,
 * and pausedByCall decides whether the next play tap resumes or restarts the activity. onDestroy
 * undoes the player, receiver and call registrations.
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
 * Every field below is assigned in onCreate or later, and the callbacks and listeners of this
 * class rely on that.
 */
@SuppressWarnings("ALL")
public class dxks1080am extends AppCompatActivity implements Player.EventListener{

    private TextView networkStatusView;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Makes sure the status text is cleared only on the first successful check. A failed check
     * resets it, so the next success clears the text again.
     */
    private boolean connectedMessageShown = false;

    private Button previousButton;
    private Button nextButton;
    private ImageButton instantOffButton;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private TelephonyManager telephonyManager;
    /**
     * Made on the first buffering event and reused for every later one.
     */
    private ProgressDialog progressDialog;
    /**
     * Its AdListener loads a new ad after each close, so one can be ready for the next
     * STATE_READY.
     */
    InterstitialAd interstitialAd;

    private TrackSelector trackSelector;
    private TrackSelection.Factory trackSelectionFactory;
    private BandwidthMeter bandwidthMeter;
    private LoadControl loadControl;
    private RenderersFactory renderersFactory;
    private Handler handler;
    /**
     * Shared by the play button, the call listener, the connectivity check and onDestroy, each of
     * which can pause, stop or release it.
     */
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    /**
     * Passed to prepare() on the first play tap. Building it here starts no network traffic.
     */
    private MediaSource mediaSource;

    /**
     * Lets the instant-off button stop the service before the process is ended.
     */
    private void stopNotificationService() { stopService(new Intent(this, NotificationService.class));}


    //---Check for valid internet connection---//
    private boolean checkNetworkConnection(Context context) {
        // Returns true at the first CONNECTED entry from getAllNetworkInfo. Otherwise (null
        // manager, null list, or nothing connected) it shows a toast and the status text, stops
        // the player, finishes the activity, releases the player and returns false.
        NetworkInfo[] info;
        ConnectivityManager connectivity = (ConnectivityManager)  context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        // After the first clear, later successful checks skip the status update
                        // until a failed check resets the flag.
                        if (!connectedMessageShown) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            connectedMessageShown = true;
                        }
                        return true;
                    }
                }
            }
        }
        // For example, a list whose entries are all DISCONNECTED or CONNECTING leads here, because
        // only CONNECTED counts.
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusView.setText("\nPlease connect to Internet to get tuned with DXKS SurigoCity");
        player.stop();
        // finish() just queues the activity's destruction, so the flag reset and release() below
        // still run now.
        finish();
        connectedMessageShown = false;
        player.release();
        return false;
    }

    //--------------Load the next interstitial------------//
    private void loadInterstitialAd() {
        // Request a new interstitial ad.
        AdRequest request = new AdRequest.Builder()
                .build();
        // The load is asynchronous, and onPlayerStateChanged checks isLoaded() before showing the
        // ad.
        interstitialAd.loadAd(request);
    }

    //-----------------------------Hide Progressdialog-------------------------------//
    public void hideBufferingDialog() {
        // Called on ready, on error and in onDestroy. It has no effect when the dialog does not
        // exist or is not showing.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    //------------------------------Show Progressdialog-------------------------------//
    public void showBufferingDialog() {
        // Only the first buffering event builds the dialog and posts the delayed text change, and
        // later events reuse both the dialog and its current text.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(dxks1080am.this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false); // disable dismis by tapping outside of the dialog

            // Runs once, 80000 ms (80 seconds) after the first show, and replaces the title and
            // message with the dismiss strings whether or not the dialog is visible then.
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
        progressDialog.show();
    }

    /**
     * BUFFERING shows the dialog each time the player stalls, READY hides it and shows an
     * interstitial if one is loaded, and ENDED clears playWhenReady.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Other states are ignored.
        switch (playbackState) {

            case Player.STATE_BUFFERING:
                Log.i("EventListenerState","Playback buffering");
                showBufferingDialog();
                break;
            // This runs on every entry to READY, including after a rebuffer, so a loaded
            // interstitial can appear mid-listening.
            case Player.STATE_READY:
                Log.i("EventListenerState","Playback State Ready!");
                hideBufferingDialog();
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
            case Player.STATE_ENDED:
                Log.i("EventListenerState","Playback ended!");
                // Keeps the stream from resuming by itself, since only the play button's listeners
                // set playWhenReady to true again.
                player.setPlayWhenReady(false);
                break;
        }
    }


    //-------------------------Override Backpress method----------------------------//
    @Override
    public void onBackPressed() {
        // Only stops here, and the player is released when onDestroy runs.
        player.stop();
        finish();
    }

    //-------------------------Listener body--------------------------------//
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Do nothing
    }

    /**
     * Nothing prepares the player again, so the next play tap restarts the activity through the
     * second listener unless a call had paused the stream.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        hideBufferingDialog();
        Toast.makeText(dxks1080am.this, R.string.streamerror, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // Do nothing
    }




    /**
     * The setup runs in this order: ad fragments, layout, interstitial, connectivity receiver,
     * call listener, buttons, player. Playback waits for the play button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //-----------------Add ad fragments---------------//
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        fragmentTransaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        fragmentTransaction.replace(R.id.ad_container, bannerAdFragment);
        // The transaction is committed asynchronously, so the fragments land in containers that
        // setContentView inflates just below.
        fragmentTransaction.commit();
        //-------------Layout and stream URL--------------------------//
        setContentView(R.layout.activity_dxks1080am);
        // A string resource holds the stream address, so pointing this screen at another stream
        // changes only that resource.
        String streamUrl = getResources().getString(R.string.dxks_STREAM_URL);

        //------------adloader for first time-----------------------//
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();  // Load the next interstitial.
            }
        });
        // This is the first request. Whether it appears on the first STATE_READY depends on the
        // load having finished by then.
        loadInterstitialAd();

        //---Register the broadcast receiver for network change and check-----//
        //---connectivity for the first time.........//
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connectivityReceiver = new ConnectivityReceiver();
        // onReceive is delivered on the main thread after onCreate returns, so networkStatusView,
        // found on the next line, and player are set before the first check.
        registerReceiver(connectivityReceiver, intentFilter);
        networkStatusView = (TextView) findViewById(R.id.networkStatus);

        //---------------Listener to all incoming calls and pause it------------------//
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // phoneStateListener is created by a field initializer when the activity is constructed,
        // so it exists before this call.
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);

        nextButton = (Button) findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the next station lets onDestroy release this player, so
                // the two streams never overlap.
                Intent nextactivity = new Intent(dxks1080am.this, coasttocoastam.class);
                startActivity(nextactivity);
                finish();
            }
        });

        previousButton = (Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the next button, but it opens the previous station's activity.
                Intent previousactivity = new Intent(dxks1080am.this, wtmj620am.class);
                startActivity(previousactivity);
                finish();
            }
        });


        instantOffButton =(ImageButton) findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                // The process exits immediately after finish(), before the queued destruction
                // could run onDestroy.
                System.exit(0);

            }
        });


        //----Track selector and player setup------------//

        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        // Bandwidth estimates from the meter feed the adaptive selection factory, and
        // DefaultLoadControl uses the library's default buffering.
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        // This activity is passed via addListener() as the Player.EventListener implementation, so
        // the state callbacks below belong to it.
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        player.addListener(this);
        // The second argument is the user-agent used on the stream's HTTP requests.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // The event listener argument is null, so this source reports no load events through
        // handler.
        mediaSource = new ExtractorMediaSource(Uri.parse(streamUrl), dataSourceFactory, extractorsFactory, handler, null);


        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopbtn = (ImageButton) findViewById(R.id.Stopbtn);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading starts only now. Because playWhenReady is true, sound starts when
                // STATE_READY arrives, which also hides the dialog.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);

                // A second press restarts the activity, which stops playback, unless a call paused
                // the stream: then the press resumes it.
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
                        // The restart reuses the launching intent with no transition animations.
                        // The new instance begins idle with the first listener, which is how this
                        // tap stops the stream.
                        if(player != null) {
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



    //---------Option menu-------//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        return true;
    }

    //---------Option menu items-------//
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only share and request-a-station return true. The moreapps, privacypolicy and bandbutton
        // cases break out to return false, as unknown ids do.
        switch(item.getItemId()){
            case R.id.share:
                Intent shareintent = new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                // The link carries the running app's own package name.
                String message = "The best Radio app you must have " + "http://market.android.com/details?id=" + getPackageName();
                shareintent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                shareintent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(shareintent, "Share with"));

                return true;

            case R.id.moreapps:
                Uri moreapps = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en_US&gl=US");
                Intent moreapp = new Intent(Intent.ACTION_VIEW, moreapps);
                startActivity(moreapp);
                break;

            case R.id.privacypolicy:
                Uri webpage = Uri.parse("http://radioapp.example/privacy-policy/");
                Intent webintent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(webintent);
                break;


            case R.id.bandbutton:
                Intent band2 = new Intent(this, Band2FM.class);
                // Both the finish and the start of Band2FM are queued, and the notification
                // service is stopped as part of the band switch.
                finish();
                startActivity(band2);
                stopService(new Intent(this, NotificationService.class));
                break;


            case R.id.requestastation:
                Uri requestradio = Uri.parse("http://www.radioapp.example/contact/");
                Intent requestintent = new Intent(Intent.ACTION_VIEW, requestradio);
                startActivity(requestintent);
                return true;


        }
        return false;
    }

    //---------On Destroy-------//
    @Override
    public void onDestroy() {
        // The dialog is closed before destruction, and then the player is paused, stopped and
        // released.
        Log.v("CheckNetworkStatus", "onDestory");
        hideBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();

        // Matches registerReceiver in onCreate. listen(..., LISTEN_NONE) ends call-state updates.
        unregisterReceiver(connectivityReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    //---------Connection receiver-------//
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            // Each connectivity broadcast triggers one full check, and its result is not used.
            checkNetworkConnection(context);

        }

    }

    //---------Listener to all incoming calls and pause it-------//
    private PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Ringing or off-hook clears playWhenReady and keeps the prepared stream. No branch
            // handles CALL_STATE_IDLE, so the stream stays paused until the play icon is tapped.
            if(state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK){
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;

            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Player.EventListener callbacks not used by this screen.
     */
    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    /**
     * Left empty, like the remaining unused callbacks.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {
    }

}
