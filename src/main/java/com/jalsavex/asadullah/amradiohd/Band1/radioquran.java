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
 * Implements Player.EventListener and passes itself to player.addListener in onCreate. The empty
 * overrides below exist only to satisfy that interface and do nothing; onPlayerError() handles
 * player errors.
 */
public class radioquran extends AppCompatActivity implements Player.EventListener {

    private DataSource.Factory dataSourceFactory;
    private ImageButton instantOffButton, playButton;
    private Button nextButton, previousButton;
    private ProgressDialog progressDialog;
    private boolean networkAlertShown = false;
    private TextView networkStatusView;
    private SimpleExoPlayer player;
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private RenderersFactory renderersFactory;
    private TrackSelector trackSelector;
    private LoadControl loadControl;
    private MediaSource mediaSource;
    private ExtractorsFactory extractorsFactory;
    private TelephonyManager telephonyManager;
    private Handler handler;
    private NetworkStatusReceiver networkReceiver;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    InterstitialAd interstitialAd;

    //Listener class to get, when call is receiving
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Ringing and off-hook take the same branch, so placing a call is handled like receiving
        // one. The icon changes and pausedByCall is set; the click listener set by the first play
        // tap stays in place and resumes the stream.
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            //Listen for ringing state
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //Stop playing when call is received
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    //Activity is going to be in background, stop the notification service
    private void stopNotificationService() {
        //Close notification service
        stopService(new Intent(radioquran.this, NotificationService.class));
    }

    //Verifies, whether device is connected to internet or not
    private boolean checkNetworkStatus(Context context) {
        // Any network entry in CONNECTED state counts, whatever its type. A null manager, a null
        // array and an empty array all end in the offline branch.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();

            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        // networkAlertShown latches after the first connected check, so the status
                        // text is cleared once per connected period. The offline branch resets it
                        // so the next reconnection clears the message again.
                        if (!networkAlertShown) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            networkAlertShown = true;
                        }

                        return true;
                    }
                }
            }
        }

        // Reaching this point ends the screen: player.stop() and then finish(). The toast and
        // status text are set just before the activity goes away.
        Log.v("CheckNetworkStatus", "connect to internet");

        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusView.setText("\nPlease connect to Internet to get tuned with Radio Quran");
        player.stop();
        finish();
        networkAlertShown = false;
        return false;
    }


    //Loading Admob's interstitial Ad
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so every ready event
     * can call it.
     */
    public void dismissBufferingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showBufferingDialog() {
        // The dialog is created once per activity and reused, so the 80-second message swap is
        // scheduled only on the first buffering event. If buffering starts at 10 s and again at
        // 100 s, the text changes at 90 s, and the second show already has the later message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // The back key may cancel the dialog, but a touch outside it does not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            //Change the buffering message after 80 seconds
            Handler pdCanceller = new Handler();
            // 80000 ms is 80 s. The runnable is not removed on dismiss or destroy, so it still
            // fires if the dialog is hidden by then.
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        progressDialog.show();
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
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the buffering, ready and ended states are acted on. Any other value is ignored.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case Player.STATE_ENDED:
                Log.i("EventListenerState", "Playback ended!");
                player.setPlayWhenReady(false);
                break;
            case Player.STATE_READY:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // This runs on every entry into the ready state, so recovering from a later
                // buffering stall can also reach the interstitial branch. The else branch only
                // logs.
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

    /**
     * This is an inner, non-static class so that onReceive can call checkNetworkStatus on this
     * activity and touch its views.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {

        /**
         * The receiver is registered without a handler, so onReceive runs on the main thread and
         * cannot start before onCreate returns. networkStatusView and player are assigned by then,
         * even though registration comes first.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);

        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(radioquran.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    /**
     * super.onBackPressed is not called. finish() alone closes the screen, and onDestroy does the
     * player cleanup.
     */
    @Override
    public void onBackPressed() {
        player.stop();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit();
        setContentView(R.layout.activity_radioquran);

        //Getting the streaming URL from the String resource file
        String radioURL = getResources().getString(R.string.radioquranu);

        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        //InterstitialAd
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        //setting up listener of Ad, loading a new Ad from its callback
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });

        loadInterstitialAd();

        //Create a Broadcast receiver object
        IntentFilter networkIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // One receiver per activity instance. onDestroy unregisters this same object, and
        // unregistering it twice would throw IllegalArgumentException.
        this.registerReceiver(networkReceiver = new NetworkStatusReceiver(), networkIntentFilter);

        //Before binding, instantiate TextView object from findViewById() method
        networkStatusView = (TextView) findViewById(R.id.networkStatus);

        //Instantiate an object of TelephonyManager using getSystemService() method
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        //Register the telephonyManager with the object, we had created above
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


        nextButton = (Button)findViewById(R.id.nextbtn);
        // Calling finish() after startActivity keeps station screens from piling up on the back
        // stack, so each switch passes through this activity's onDestroy.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(radioquran.this, pakradio.class);
                startActivity(intent);
                finish();
            }
        });

        previousButton = (Button)findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(radioquran.this, dzas702am.class);
                startActivity(intent);
                finish();
            }
        });

        instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        instantOffButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The service is stopped first because no line after System.exit(0) runs.
                stopNotificationService();
                //Minimize the App, do not destory it
                moveTaskToBack(true);
                finish();
                //Turn off the app
                System.exit(0);

            }
        });


        //Creating an object of TrackSelector
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();

        //Exoplayer initialalization
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        player.addListener(this);

        //Media Source
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();

        handler = new Handler();


        //Creating an object of mediaSource, to play online radio
        mediaSource = new ExtractorMediaSource(Uri.parse(radioURL), dataSourceFactory,
                extractorsFactory, handler, null);


        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopbutton = (ImageButton) findViewById(R.id.Stopbtn);
        // The first tap swaps in a new listener, so the start branch runs once per activity
        // instance. A second tap recreates the activity from its own intent, or resumes the
        // stream that a call paused.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Start playing the radio
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
                playButton.setOnClickListener(new View.OnClickListener() {
                    // player is assigned earlier in onCreate, before any click can arrive, so the
                    // null check below always passes.
                    @Override
                    public void onClick(View v) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall) {
                            pausedByCall = false;
                            player.setPlayWhenReady(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        // Stop playing the audio
                        if (player != null) {
                            playButton.setImageResource(R.drawable.stop);
                            Intent intent = getIntent();
                            finish();
                            // Both calls pass 0, 0 to suppress the exit and enter animations, so
                            // the restart looks like an in-place reset. The new instance starts
                            // unplayed, with the layout's default icon.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        return true;
    }


    @Override
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        dismissBufferingDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        // This must match the registerReceiver call in onCreate. Back, next, previous, network
        // loss, restart and band switch all finish the activity and lead here.
        this.unregisterReceiver(this.networkReceiver);
        // LISTEN_NONE detaches the call listener so that it no longer reaches this activity's
        // player after destroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.bandbutton:
                Intent bandIntent = new Intent(this,Band2FM.class);
                // finish() only marks the activity for closing, so startActivity on the next line
                // still launches Band2FM from it.
                finish();
                startActivity(bandIntent);
                stopService(new Intent(this, NotificationService.class));
                break;

            // Only requestastation and share return true. The other cases break and return false,
            // even after starting an activity.
            case R.id.moreapps:
                Uri moreAppsUri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                startActivity(new Intent(Intent.ACTION_VIEW, moreAppsUri));
                break;
            case R.id.requestastation: {
                Uri requestUri = Uri.parse("http://www.radioapp.example/contact/");
                startActivity(new Intent(Intent.ACTION_VIEW, requestUri));
                return true;
            }
            case R.id.privacypolicy:
                Uri privacyUri = Uri.parse("http://radioapp.example/privacy-policy/");
                startActivity(new Intent(Intent.ACTION_VIEW, privacyUri));
                break;

            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The app's package name is appended, so the shared text ends in "...details?id="
                // followed by getPackageName().
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=";
                shareBody = shareBody + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
                return true;


            default:
                break;
        }

        return false;
    }
}
