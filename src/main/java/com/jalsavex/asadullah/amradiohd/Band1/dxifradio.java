/*
 * Streams one internet radio station with ExoPlayer and wraps it with station navigation, ads, a
 * buffering dialog and a menu of share and web links. onCreate wires up the ad fragments, layout,
 * interstitial, connectivity receiver, call listener, buttons, player and a media source for the
 * stream URL string resource. Playback starts only when the play button is first tapped. After
 * that, player state callbacks show or hide the buffering dialog and display a loaded interstitial
 * when the stream is ready. The connectivity receiver and the call listener can stop or pause the
 * shared player, and pausedByCall tells the play button's second listener whether to resume or
 * restart. onDestroy releases the player and removes both listeners that onCreate registered.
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
 * The player, media source, dialog and view fields below are all assigned in onCreate or later,
 * and every callback and listener in this class reads them from there.
 */
@SuppressWarnings("ALL")
public class dxifradio extends AppCompatActivity implements Player.EventListener{

    private TextView networkStatusView;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Set after the first successful check so the status text is cleared only once, and set back
     * to false when a check finds no connection, so the next success clears it again.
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
     * Created lazily by showBufferingDialog and reused for every later buffering phase of this
     * activity.
     */
    private ProgressDialog progressDialog;

    private TrackSelector trackSelector;
    private TrackSelection.Factory trackSelectionFactory;
    private BandwidthMeter bandwidthMeter;
    private LoadControl loadControl;
    private RenderersFactory renderersFactory;
    private Handler handler;
    /**
     * One player for the whole activity: prepared on the first play tap, paused by calls, and
     * released when connectivity is lost or the activity is destroyed.
     */
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    /**
     * Built once in onCreate; prepare() receives it on the first play tap and only then starts
     * loading.
     */
    private MediaSource mediaSource;

    /**
     * Its AdListener reloads it after every close, so a fresh ad can wait for the next time the
     * player becomes ready.
     */
    InterstitialAd interstitialAd;

    /**
     * Used by the instant-off button so the service does not keep running after the process exits.
     */
    private void stopNotificationService() { stopService(new Intent(this, NotificationService.class));}


    //---Check for valid internet connection---//
    private boolean checkNetworkConnection(Context context) {
        // Returns true as soon as any entry from getAllNetworkInfo is CONNECTED. If the manager or
        // its list is null, or no entry is connected, it shows a toast and the status text, stops
        // the player, finishes the activity and releases the player, then returns false. The
        // receiver ignores the result.
        NetworkInfo[] info;
        ConnectivityManager connectivity = (ConnectivityManager)  context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Only the first successful check after creation, or after a lost
                        // connection, clears the status text.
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
        // Reached when connectivity is null, info is null, or every entry is in another state: for
        // example, an array with a single DISCONNECTED entry ends up here.
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusView.setText("\nPlease connect to Internet to get tuned with DXIF");
        player.stop();
         // finish() only schedules destruction, so the lines after it still run within this call.
         finish();
        connectedMessageShown = false;
        player.release();
        return false;
    }

    /**
     * Builds a default AdRequest and starts an asynchronous load. Whether it has finished is
     * checked later through isLoaded() in onPlayerStateChanged.
     */
    private void loadInterstitialAd() {
        // Request a new interstitial ad.
        AdRequest request = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(request);
    }

    //---------------------------------------------------Hide Progressdialog-----------------------------------------------//
    public void hideBufferingDialog() {
        // Does nothing when the dialog was never created or is already hidden. It is called on
        // ready, on error and in onDestroy.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    //----------------------------------------------Show Progressdialog-------------------------------------------------//
    public void showBufferingDialog() {
        // The dialog and its delayed message change are built only on the first buffering event.
        // Later calls just show the same dialog again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(dxifradio.this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // The back key can cancel the dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false); // disable dismis by tapping outside of the dialog

            // Runs once, 80000 ms (80 seconds) after the first show. It swaps in the dismiss title
            // and message even if the dialog has been hidden or shown again since then.
            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };

            // A Handler made with no looper argument posts to the calling thread's looper, which
            // here is the one that delivers the player callbacks.
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 80000);

        }
        progressDialog.show();
    }

    //-------------------------------------------Listener body--------------------------------------------------------------------//
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Other values are ignored.
        switch (playbackState) {

            // Buffering is reported at the start of playback and on every stall, so the same
            // dialog reappears each time.
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState","Playback buffering");
                showBufferingDialog();
                break;
            // The buffering dialog is hidden first, so any interstitial shown next is not covered
            // by it.
            case Player.STATE_READY:
                Log.i("EventListenerState","Playback State Ready!");
                hideBufferingDialog();
                // Checked on every entry to the ready state, so an interstitial can also appear
                // after each rebuffer, not only the first.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
            // Clearing playWhenReady keeps the stream from starting again by itself. Only the play
            // button's listeners set it back to true.
            case Player.STATE_ENDED:
                Log.i("EventListenerState","Playback ended!");
                player.setPlayWhenReady(false);
                break;
        }
    }


    //---------------------------------------Override Backpress method---------------------------------//
    @Override
    public void onBackPressed() {
         // Stops playback before finishing. Release happens later, in onDestroy.
         player.stop();
         finish();
    }

    //------------------------------------Listener body--------------------------------------------------//
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Do nothing
    }

    /**
     * The player is not prepared again here. A tap on the play icon then reaches the second
     * listener, which restarts the activity unless a call had paused the stream.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        hideBufferingDialog();
        Toast.makeText(dxifradio.this, R.string.streamerror, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // Do nothing
    }




    /**
     * Sets everything up but plays nothing: the player and media source are created here, and
     * prepare() runs only in the play button's first listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //------------------------------------------------Add ad fragments-------------------------------------------------------------------//
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Both fragments go into one transaction. commit() is asynchronous, so they are attached
        // after setContentView has inflated their containers.
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        fragmentTransaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        fragmentTransaction.replace(R.id.ad_container, bannerAdFragment);
        fragmentTransaction.commit();
        //-------------------------------------------------------Layout and stream URL---------------------------------------------------------------------------//
        setContentView(R.layout.dxifradiocdoradio);
        // The stream address comes from a string resource, so another station needs a different
        // resource, not different code.
        String streamUrl = getResources().getString(R.string.DXIF_STREAM_URL);

        //---Register the broadcast receiver for network change and check-----//
        //---connectivity for the first time.........//
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connectivityReceiver = new ConnectivityReceiver();
        // The receiver's onReceive runs on the main thread after onCreate returns, so
        // networkStatusView and player are already assigned when the first check runs.
        registerReceiver(connectivityReceiver, intentFilter);

        networkStatusView = (TextView) findViewById(R.id.networkStatus);


        //--------------adloader for first time-----------------------//
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();  // Load the next interstitial.
            }
        });
        // This first load competes with the stream's start-up: STATE_READY shows the ad only if
        // loading has already finished.
        loadInterstitialAd();

        //-------------------------------------------------- Listener to all incoming calls and pause it---------------------------------------------//

        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // phoneStateListener is a field initializer, so it already exists here even though it is
        // declared further down the file.
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);

        previousButton = (Button) findViewById(R.id.previoustbtn);
        nextButton = (Button) findViewById(R.id.nextbtn);

        // Starting the neighbouring station and finishing this one leads to onDestroy, which
        // releases this player, so two stations do not play at once.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent previousactivity = new Intent(dxifradio.this, dzrjradio.class);
                startActivity(previousactivity);
                finish();
            }
        });

        instantOffButton =(ImageButton) findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit(0) ends the process right after finish(), before the asynchronous
                // destruction would call onDestroy.
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);

            }
        });


        // Works like the previous button, but moves to the next station's activity.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextactivity = new Intent(dxifradio.this, newstalk882.class);
                startActivity(nextactivity);
                finish();
            }
        });


        //----Track selector and player setup------------//

        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        // The adaptive selection factory reads bandwidth estimates from this meter.
        // DefaultLoadControl keeps the library's default buffer sizes.
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        // This activity implements Player.EventListener and is passed to the player through
        // addListener().
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        player.addListener(this);
        // The second argument is the user-agent string sent with the HTTP requests for the stream.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // The last argument is the event listener. It is null here, so this source reports no load
        // events, and handler would only carry them if a listener were given.
        mediaSource = new ExtractorMediaSource(Uri.parse(streamUrl), dataSourceFactory, extractorsFactory, handler, null);


        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopbtn = (ImageButton) findViewById(R.id.Stopbtn);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press starts playback and then replaces this listener, so later
                // presses take the restart path, or resume the stream after a call pause.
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
                        // Finishing and relaunching the same intent with no transition animations
                        // replaces this activity with a fresh one whose player is idle. That is
                        // how this tap stops the stream, and the new instance starts again at the
                        // first listener.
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



    //-------------------------------------Option menu-------------------------------------//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        return true;
    }

    //-------------------------------------Option menu items-------------------------------------//
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Share and request-a-station return true. The other three handled cases break out and,
        // like unknown ids, reach return false.
        switch(item.getItemId()){
            case R.id.share:
                Intent shareintent = new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                // getPackageName() puts the running app's own package into the store link.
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
                // finish() and startActivity() are both only queued here, and the notification
                // service is stopped as the band switches.
                Intent band2 = new Intent(this, Band2FM.class);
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

    //-------------------------------------------On Destroy-------------------------------------------------------//
    @Override
    public void onDestroy() {
        // The dialog is dismissed before the window goes away, and then the player is paused,
        // stopped and released in that order.
        Log.v("CheckNetworkStatus", "onDestory");
        hideBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate. Passing LISTEN_NONE to listen() stops
        // call-state callbacks.
        unregisterReceiver(connectivityReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    //-------------------------------------Connection receiver-----------------------------------------//
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            // The boolean result is ignored, and every connectivity broadcast runs a full check.
            checkNetworkConnection(context);

        }

    }

    //-----------------------------------Listener to all incoming calls and pause it------------------------------------//
    private PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Both ringing and off-hook pause by clearing playWhenReady and keep the prepared
            // stream. CALL_STATE_IDLE is not handled, so the stream stays paused after the call
            // until the play icon is tapped.
            if(state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK){
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;

            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Required by Player.EventListener and left empty.
     */
    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    /**
     * Empty, like the other Player.EventListener callbacks that this screen does not use.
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
