/*
 * Plays one radio stream, whose address comes from a string resource, through an ExoPlayer
 * instance, together with station navigation, ads, a network watcher and a call watcher. onCreate
 * builds the ad fragments, interstitial, connectivity receiver, phone-state listener and buttons,
 * and last the player and its media source. The first tap on play prepares and starts the stream.
 * Player state callbacks drive the buffering dialog and show a loaded interstitial when the stream
 * is ready. The receiver, the call listener and the play button's second handler share the player
 * field and the pausedByCall flag. onDestroy releases the player and removes both watchers.
 */
package com.jalsavex.asadullah.amradiohd.Band2;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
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
import com.jalsavex.asadullah.amradiohd.MainActivity;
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
 * Registered with player.addListener in onCreate, so the Player.EventListener methods below
 * receive this player's events.
 */
public class hotfmkhi extends AppCompatActivity implements Player.EventListener {
    /**
     * Assigned once in onCreate. The call listener, checkNetworkStatus, onBackPressed and
     * onDestroy use it without a null check, so they assume onCreate has run.
     */
    private SimpleExoPlayer player;
    private BandwidthMeter bandwidthMeter;
    /**
     * This field and the next five feed ExoPlayerFactory and ExtractorMediaSource in onCreate and
     * are not read again after that.
     */
    private RenderersFactory renderersFactory;
    private TrackSelector trackSelector;
    private LoadControl loadControl;
    private ExtractorsFactory extractorsFactory;
    private TrackSelection.Factory trackSelectionFactory;
    /**
     * Built once in onCreate and passed to player.prepare by the first play tap.
     */
    private MediaSource mediaSource;
    /**
     * Handed to ExtractorMediaSource along with a null listener.
     */
    private Handler handler;


    /**
     * Null until showBufferingDialog first runs; after that one dialog is reused for every
     * buffering report.
     */
    private ProgressDialog progressDialog;

    private Button nextButton;
    private Button previousButton;
    private ImageButton instantOffButton;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private TextView networkStatusView;

    /**
     * True after a check has found a connection. The status text is cleared only on a change from
     * disconnected to connected.
     */
    private boolean wasConnected = false;
    private DataSource.Factory dataSourceFactory;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private NetworkStateReceiver networkStateReceiver;


    private TelephonyManager telephonyManager;
    /**
     * Listens for call-state changes from onCreate until onDestroy passes LISTEN_NONE.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            // These CALL_STATE values are static constants, so reading them through the instance
            // gives the same comparison.
            if(state == telephonyManager.CALL_STATE_RINGING || state==telephonyManager.CALL_STATE_OFFHOOK)
            {
                // Only ringing and off-hook act here; going back to idle does not resume play. The
                // click listener is left as it is, so after the first play a tap on the play icon
                // runs the restart handler below, which pausedByCall makes resume instead.
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // commit() is asynchronous and runs after onCreate returns, when setContentView below has
        // already created both containers.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        fragmentTransaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        fragmentTransaction.replace(R.id.ad_container, bannerAdFragment);
        fragmentTransaction.commit();

        setContentView(R.layout.hotfmkhiact);
        Resources res= getResources();
        // Read once; every play tap in this activity streams from this address.
        String streamUrl=res.getString(R.string.hotfm_khist);

        // Initializes the Mobile Ads SDK before the interstitial below is created.
        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");

        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Each onAdClosed() callback asks for another ad, so a new load follows the first one that
        // requestAd() starts below.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                requestAd();


            }
        });
        requestAd();
        //Broadcast receiver to check network status
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStateReceiver = new NetworkStateReceiver();
        registerReceiver(networkStateReceiver,intentFilter);
        // Broadcasts arrive on the main thread after onCreate returns, so this view is set before
        // the receiver can write to it.
        networkStatusView=findViewById(R.id.networkStatus);

        //listening for phone call state
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);

        nextButton=findViewById(R.id.nextbtn);
        // Starts the next station and finishes this activity. This activity's onDestroy then
        // releases its player.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextIntent=new Intent(hotfmkhi.this,fmmianwali.class);
                startActivity(nextIntent);
                finish();
            }
        });

        previousButton=findViewById(R.id.previoustbtn);
        // Same pattern as next, going back to the previous station.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent previousIntent=new Intent(hotfmkhi.this,ujalafm.class);
                startActivity(previousIntent);
                finish();
            }
        });
        instantOffButton=findViewById(R.id.instantoff);
        // Moves the task to the back, stops the notification service, finishes, and ends the
        // process with System.exit(0).
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTaskToBack(true);
                stopNotificationService();
                finish();
                System.exit(0);
            }
        });

        //creating default track selector
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        bandwidthMeter=new DefaultBandwidthMeter();
        // Tracks are chosen adaptively from the measured bandwidth; DefaultLoadControl uses
        // default buffer sizes.
        trackSelectionFactory=new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector=new DefaultTrackSelector(trackSelectionFactory);
        loadControl=new DefaultLoadControl();

        //creating the media player
        player= ExoPlayerFactory.newSimpleInstance(renderersFactory,trackSelector,loadControl);
        // Added before any prepare call, so the first play's buffering and ready states reach
        // onPlayerStateChanged.
        player.addListener(this);

        //load the stream
        dataSourceFactory =new DefaultDataSourceFactory(getApplicationContext(),"AM Radio HD");
        extractorsFactory=new DefaultExtractorsFactory();
        handler=new Handler();
        // Built once and handed to player.prepare on every first tap. An empty or bad URL in the
        // resource only shows up when playback starts.
        mediaSource= new ExtractorMediaSource(Uri.parse(streamUrl), dataSourceFactory,extractorsFactory, handler,null);

        playButton=(ImageButton)findViewById(R.id.Playbtn);
        ImageButton stopButton=(ImageButton)findViewById(R.id.Stopbtn);

        // The first tap prepares the player, starts it, clears pausedByCall and switches to the
        // stop icon.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
                // After the first tap the button replaces its own listener, so a second tap
                // restarts this activity instead of calling the player, unless a call paused the
                // stream: that tap resumes it. The two
                // overridePendingTransition(0, 0) calls hide the exit and enter animations, so the
                // restart looks like a stop.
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
                        // restarts the activity to stop playback
                        if(player!=null){
                            playButton.setImageResource(R.drawable.stop);
                            // getIntent() returns the intent that started this activity. The
                            // restarted copy opens the same station with a fresh player, while
                            // this copy's onDestroy releases the old one.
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
     * Used only by the instant-off button.
     */
    private void stopNotificationService(){

        Intent intent_service = new Intent(this, NotificationService.class);
        stopService(intent_service);
    }
    /**
     * Non-static inner class, so onReceive can call checkNetworkStatus and reach the activity's
     * fields.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);
        }


    }

    /**
     * Returns true at the first network in CONNECTED state. If the service or array is null, or no
     * entry is connected, it runs the shutdown path. Example: disconnected Wi-Fi, then connected
     * mobile, returns true on the mobile entry and clears the text only when wasConnected was
     * false. onReceive ignores the result.
     */
    private boolean checkNetworkStatus(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] netInfoArray = cm.getAllNetworkInfo();
            if (netInfoArray != null) {
                for (int i = 0; i < netInfoArray.length; i++) {
                    if (netInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (!wasConnected) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            wasConnected = true;
                        }
                        return true;
                    }
                }
            }
        }
        // No connection: show a toast and the status text, stop and release the player, and
        // finish.
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this,"Please Connect to the Internet to Enjoy Radio",Toast.LENGTH_SHORT).show();
        networkStatusView.setText("\nPlease connect to Internet to get tuned with Hot FM Karachi");
        player.stop();
        finish();
        wasConnected = false;
        player.release();
        return false;
    }
    InterstitialAd interstitialAd;
    /**
     * Loads a new ad into the single interstitial instance. It runs once from onCreate and again
     * after every close, so a later ready state can show a fresh ad.
     */
    private void requestAd(){
        AdRequest adRequest= new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * A no-op when the dialog was never created or is not showing.
     */
    public void dismissProgressDialog(){
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * The first call creates the dialog and, after 80000 ms (80 seconds), swaps in the dismiss
     * title and message. Later calls just show it again, so the swap is scheduled only once per
     * activity.
     */
    public void showBufferingDialog(){
        if(this.progressDialog==null){
            progressDialog=new ProgressDialog(this);
            progressDialog.setTitle(this.getString(R.string.bufferingtitle));
            progressDialog.setMessage(this.getString(R.string.buffering));
            // The back key can cancel the dialog; a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            Runnable dismissProgress=new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            Handler handler=new Handler();
            // Uses a new local Handler; the post is never removed, so the texts change 80 seconds
            // after the first buffering even if the dialog is hidden.
            handler.postDelayed(dismissProgress,80000);
        }
        progressDialog.show();
    }
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the buffering, ready and ended states act; any other value is ignored. playWhenReady
        // is not read.
        switch (playbackState){

            case Player.STATE_BUFFERING:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();

                break;
            case Player.STATE_READY:

                Log.i("EventListenerState", "Playback State Ready!");
                dismissProgressDialog();
                // This runs on every report of the ready state, so an ad loaded by then can show
                // after any rebuffer, not only at the first start.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                else{
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
            case Player.STATE_ENDED:
                // The play request is cleared when the stream ends; the icon and click listener
                // are left unchanged.
                Log.i("EventListenerState", "Playback ended!");
                player.setPlayWhenReady(false);
                break;

        }
    }


    /**
     * Left empty; of the Player.EventListener methods only onPlayerStateChanged and onPlayerError
     * (player errors) do any work.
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
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissProgressDialog();
        Toast.makeText(hotfmkhi.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops playback and finishes; the release and the removal of the watchers happen in
     * onDestroy.
     */
    @Override
    public void onBackPressed() {
        player.stop();
        finish();
    }
    /**
     * Inflates the band2 menu, whose item ids onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band2, menu);
        return true;
    }
    /**
     * Closes the dialog, stops and releases the player, then unregisters the receiver and stops
     * call-state listening.
     */
    @Override
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        dismissProgressDialog();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        unregisterReceiver(networkStateReceiver);
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
    }
    /**
     * Band, more-apps and privacy return false; request and share return true. Each matched case
     * starts its activity regardless of the result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Finishes this activity and opens MainActivity. Unlike the instant-off button, this
            // path leaves the notification service running.
            case R.id.bandbutton:
                Intent intent = new Intent(this, MainActivity.class);
                finish();
                startActivity(intent);
                return false;
            case R.id.moreapps:
                // Opens the page in whatever app handles ACTION_VIEW for it.
                String moreAppsUrl = "https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US";

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsUrl)));
                return false;
            case R.id.requestastation:
                String requestStationUrl = "http://www.radioapp.example/contact/";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestStationUrl)));
                return true;
            case R.id.privacypolicy:
                String privacyPolicyUrl = "http://radioapp.example/privacy-policy/";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl)));
                return false;
            case R.id.share:
                // Shares a plain-text message holding this app's package name through a chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

                return true;



            // Unknown ids return false, so the framework keeps looking for a handler.
            default:
                return false;

        }

    }
}
