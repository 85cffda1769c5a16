/*
 * Streams one station, whose URL comes from a string resource, through an ExoPlayer instance built
 * in onCreate. Player state callbacks drive a buffering dialog and show an interstitial ad when
 * playback is ready. A connectivity receiver calls checkNetworkStatus on every network broadcast:
 * a connected network clears the status text, and no network stops the player and finishes the
 * activity. A call listener pauses the stream and sets pausedByCall, which the play button's
 * replacement listener reads to resume rather than relaunch. Ads are set up before the receiver
 * and call listener are registered, and onDestroy reverses those registrations after releasing the
 * player.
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
 * Activity that plays one station stream and implements Player.EventListener. Only the playback
 * state callback onPlayerStateChanged and the error callback onPlayerError act on events.
 */
public class radioisbpk extends AppCompatActivity implements Player.EventListener {

    /**
     * Registered in onCreate and unregistered in onDestroy with this same instance.
     */
    private NetworkStatusReceiver networkReceiver;
    private Button nextButton, previousButton;
    private ImageButton playButton, instantOffButton;
    private TextView networkStatusText;
    /**
     * Created in onCreate before the player, so it is available when onPlayerStateChanged reaches
     * STATE_READY.
     */
    InterstitialAd interstitialAd;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;

    /**
     * Lets checkNetworkStatus clear the status text once per connected period instead of on every
     * broadcast.
     */
    private boolean hasConnected = false;
    /**
     * Built lazily by the first buffering event and reused afterwards.
     */
    private ProgressDialog progressDialog;
    private ExtractorsFactory extractorsFactory;
    private BandwidthMeter  bandwidthMeter;
    /**
     * Created in onCreate and released in onDestroy; checkNetworkStatus stops it but leaves the
     * release to onDestroy.
     */
    private SimpleExoPlayer player;
    //PhoneStateListener to handle phone calls while Radio is playing
    private TelephonyManager telephonyManager;
    /**
     * Built once in onCreate and loaded by the first play tap.
     */
    private MediaSource mediaSource;
    /**
     * Passed to the media source alongside a null event listener.
     */
    private Handler handler;
    private DataSource.Factory dataSourceFactory;
    private LoadControl loadControl;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private RenderersFactory renderersFactory;



    /**
     * Called from the instant-off button before the process is ended.
     */
    private void stopNotificationService() {
        Intent intent = new Intent(this, NotificationService.class);
        stopService(intent);
    }




    /**
     * Returns true at the first network entry whose state is CONNECTED. A null
     * ConnectivityManager, a null array or no connected entry all lead to the disconnected branch.
     * That branch shows a toast and status message, stops the player, finishes the activity and
     * returns false. The context is used only to obtain the system service.
     */
    private boolean checkNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();

            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Example: after start or a disconnect, hasConnected is false, so the
                        // first connected broadcast clears the text and sets it; further
                        // broadcasts skip straight to return.
                        if (!hasConnected) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusText.setText("");
                            hasConnected = true;
                        }

                        return true;
                    }
                }
            }
        }

        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT)
                .show();
        networkStatusText
                .setText("\nPlease connect to Internet to get tuned with Radio Islamabad Pakistan");
        // Playback is stopped before finishing; the release happens later in onDestroy.
        player.stop();




        finish();

        // Reset so the next connected check would clear the message again.
        hasConnected = false;
        return false;
    }

    /**
     * Called from onCreate and from onAdClosed, so a new interstitial starts loading after each
     * one closes.
     */
    private void loadInterstitialAd() {
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);
    }

    /**
     * Inner class so each connectivity broadcast can reach the activity's checkNetworkStatus and
     * its views.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);
        }

    }

    /**
     * Safe when the dialog was never created or is already hidden; called on ready, on error and
     * in onDestroy.
     */
    public void dismissBufferingDialog(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * The first call creates the dialog and posts a single runnable that changes its title and
     * message after 80,000 ms (80 seconds). Later calls reuse the dialog and post no further
     * timer, and the change happens whether or not the dialog is still showing.
     */
    public void showBufferingDialog(){
        if ( progressDialog == null ){
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle ) );
            progressDialog.setMessage(getString(R.string.buffering) );
            // Back dismisses the dialog; a touch outside it does not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            // A Handler made here binds to the main thread's looper, so the delayed runnable may
            // update the dialog.
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        progressDialog.show();
    }



    /**
     * These listener callbacks take no action.
     */
    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * No retry is attempted; the user has to tap play again.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(radioisbpk.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only buffering, ended and ready are acted on; idle passes through unchanged.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                // Pause playback
                player.setPlayWhenReady(false);
                break;
            // Each entry into READY, including after a rebuffer, closes the dialog and shows an
            // interstitial if one has finished loading.
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
        }
    }



    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Ringing and off-hook pause the stream. The idle state after a call is ignored, so playback
     * resumes only from the play button, through pausedByCall.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if(state == TelephonyManager.CALL_STATE_RINGING
                    || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // Call ringing or active: pause playback
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                // This flag sends the next tap to resume instead of relaunch.
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };


    @Override
    public void onBackPressed() {

        // Stops audio before finishing; onDestroy then releases the player.
        player.stop();
        finish();
        return;

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // commit is scheduled rather than run at once, so setContentView has created the
        // containers by the time the fragments are attached.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit();
        setContentView(R.layout.activity_radioisbpk);
        // The stream address is read from string resources, not built in code.
        String streamUrl = getResources().getString(R.string.ISB_STREAM_URL);
        // Initialize ads
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Reloading after each close keeps an interstitial ready for later STATE_READY events.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();


        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkStatusReceiver();
        // The receiver stays registered until onDestroy and runs checkNetworkStatus on each
        // connectivity change.
        registerReceiver(networkReceiver, filter);



        // Network status Text View
        networkStatusText = (TextView) findViewById(R.id.networkStatus);

        //Start listening to calls
        telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        // Call-state listening begins here and is switched off with LISTEN_NONE in onDestroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


        // Buttons to switch to other stations
        nextButton = (Button) findViewById(R.id.nextbtn);
        // The neighbour station is started and this activity is finished, so its onDestroy
        // releases this player.
        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent myIntent = new Intent(radioisbpk.this, vividhbharti.class);
                startActivity(myIntent);
                finish();
            }
        });
        previousButton = (Button) findViewById(R.id.previoustbtn);

        // Same pattern as the next button, going the other way in the station order.
        previousButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent myIntent = new Intent(radioisbpk.this, bbcurdu.class);
                startActivity(myIntent);
                finish();
            }
        });
        instantOffButton = (ImageButton) findViewById(R.id.instantoff);

        // Stops the notification service, sends the task to the back, finishes, and then ends the
        // whole process with System.exit(0).
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });




        // Create a renderers factory.
        renderersFactory = new DefaultRenderersFactory(this.getApplicationContext());
        // Create a bandwidth meter to be used to estimate bandwidth.
        bandwidthMeter = new DefaultBandwidthMeter();
        // Create a track selection factory.
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        // Create a track selector.
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // Create a load control used by the player.
        loadControl = new DefaultLoadControl();
        // Create a player.
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // Registers this activity for the state and error callbacks above.
        player.addListener(this);
        // The second argument is the user-agent string sent with the stream requests.
        dataSourceFactory = new DefaultDataSourceFactory(this.getApplicationContext(),"AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        // A progressive-stream source over the resource URL, built here and prepared only when
        // play is first tapped.
        mediaSource = new ExtractorMediaSource(Uri.parse(streamUrl), dataSourceFactory, extractorsFactory, handler, null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);
        // The first tap prepares and starts the stream, clears the call flag and shows the stop
        // icon, then installs the listener that handles every later tap.
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                player.prepare(mediaSource);
                player.setPlayWhenReady(true); // start playing
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);

                // Further clicks restart the activity, which stops playback; the first one after
                // a call pause resumes instead
                playButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall) {
                            pausedByCall = false;
                            player.setPlayWhenReady(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        // Otherwise the tap finishes this instance and starts the same intent with
                        // no animations. The old instance's onDestroy stops and releases its
                        // player, and the new one starts fresh with the play icon.
                        if (player != null) {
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
     * Inflates the band1 menu resource; returning true makes it visible.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        return true;
    }

    /**
     * Share and request-a-station return true; every other item, including those that open a
     * screen, returns false.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {
            // finish runs before startActivity here; the FM band screen still opens, and the
            // notification service is stopped afterwards.
            case R.id.bandbutton:
                Intent intent1 = new Intent(this, Band2FM.class);
                finish();
                startActivity(intent1);
                Intent serviceIntent = new Intent(this, NotificationService.class);
                stopService(serviceIntent);
                break;

            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The package name is appended at run time so the shared text points to this app.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "AM Radio HD");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
                return true;


            case R.id.moreapps:
                Uri moreAppsUri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                Intent intent2 = new Intent(Intent.ACTION_VIEW,moreAppsUri);
                startActivity(intent2);
                break;


            case R.id.requestastation:
                Uri requestUri = Uri.parse("http://www.radioapps.example/contact/");
                Intent intent = new Intent(Intent.ACTION_VIEW,requestUri);
                startActivity(intent);
                return true;

            case R.id.privacypolicy:
                Uri privacyUri = Uri.parse("http://radioapps.example/privacy-policy/");
                Intent intent3 = new Intent(Intent.ACTION_VIEW,privacyUri);
                startActivity(intent3);
                break;



            default:
                break;
        }

        return false;
    }



    /**
     * The buffering dialog is closed and playback is stopped first, then the network receiver and
     * the call listener are removed so neither can reach the stopped player.
     */
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        // Dismissing first keeps the dialog from outliving its window.
        dismissBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        // Unregistering happens after super.onDestroy but still pairs with the registration made
        // in onCreate.
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }


}
