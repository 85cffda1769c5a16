/*
 * Plays one network audio stream on a single screen through an ExoPlayer instance that onCreate
 * builds but only prepares on the first play tap. The activity registers itself as the player's
 * event listener, so buffering shows a reused progress dialog, and the ready state closes it and
 * shows an interstitial ad if one has loaded. A connectivity broadcast receiver and a phone call
 * listener run alongside the player: finding no connected network stops the player and closes the
 * screen, while a call pauses playback and sets a flag that the play button's second click handler
 * reads. Nested listener classes keep a reference back to the activity to reach its player,
 * buttons and navigation. onDestroy releases the player and unregisters both outside listeners.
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
 * One station screen. It streams the address in R.string.fmradiododgeville_STREAM_URL and listens
 * to its own player for state changes. Its click and ad listeners are the nested classes at the end
 * of this file. Next, previous and the menu all finish it, so only one station screen stays alive
 * at a time.
 */
public class fmradiododgeville extends AppCompatActivity implements Player.EventListener {
    /**
     * Created in onCreate and never reassigned afterwards, so the call listener, the network
     * check, the click listeners and onDestroy all read it directly without a null check.
     */
    private SimpleExoPlayer player;
    /**
     * The bandwidth meter feeds the adaptive track selection factory, which feeds the track
     * selector; with the load control and renderers factory these are the inputs ExoPlayerFactory
     * needs to build the player.
     */
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private LoadControl loadControl;
    private RenderersFactory renderersFactory;
    /**
     * Passed to the media source as its event handler; the listener argument next to it is null,
     * so no media source events are observed.
     */
    private Handler handler;
    /**
     * Built once in onCreate from the stream address and handed to PlayClickListener, which
     * prepares the player with it.
     */
    private MediaSource mediaSource;
    private ExtractorsFactory extractorsFactory;
    /**
     * Opens the connections for the media source, sending the user agent string given in onCreate.
     */
    private DataSource.Factory dataSourceFactory;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private NetworkChangeReceiver networkReceiver;
    private TextView networkStatusView;
    private boolean connectionNoticeCleared = false;
    /**
     * Null until the first buffering event; from then on the same dialog is shown and dismissed
     * for the life of the screen.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can pass LISTEN_NONE for the same listener it started in onCreate.
     */
    private TelephonyManager telephonyManager;
    private Button nextButton;
    private Button previousButton;
    /**
     * Its click handler changes over time: PlayClickListener until the first tap, then
     * ResumePlaybackClickListener for every later tap.
     */
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private ImageButton instantOffButton;

    /**
     * Built and configured in onCreate, loaded through loadAd, and shown from the ready branch of
     * onPlayerStateChanged when isLoaded reports true.
     */
    InterstitialAd interstitialAd;

    //1. Calls the state of Phone listener->
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // The listener is kept in a field so the same instance can be unregistered with
        // LISTEN_NONE in onDestroy. Left registered, it would keep this activity reachable.
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Both a ringing phone and an answered or outgoing call pause the stream. Nothing here
            // resumes it when the call state goes back to idle.
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //Pause
                player.setPlayWhenReady(false);
                // The play button's current click handler stays; pausedByCall makes it resume.
                playButton.setImageResource(R.drawable.play);
                // PlayClickListener clears this flag on the first play tap, so a call that rang
                // before playback started does not change what later taps do.
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    // stop the Notification when instant off button is clicked
    private void stopNotificationService() {
        // Only the instant off button's ExitClickListener calls this, around ending the process.
        Intent serviceIntent = new Intent(this, NotificationService.class);
        stopService(serviceIntent);
    }

    /**
     * Stops the stream before closing. No other screen is started, so the user lands on whatever
     * activity is below in the task. Removing the receiver and call listener is left to onDestroy.
     */
    @Override
    public void onBackPressed() {
        // Stopping here ends the audio at once; onDestroy, which finish leads to, stops and
        // releases the player afterwards.
        player.stop();
        finish();
    }


    /********check Network Status code*******************/
    public class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Runs on the main thread, so it cannot run before onCreate has assigned
         * networkStatusView, even though registration comes first.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The intent's extras are not read; every broadcast leads to a full re-query of the
            // networks, and the boolean result of the check is discarded.
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);
        }
    }

    /**
     * The device counts as online if any network reports CONNECTED. A null ConnectivityManager or
     * a null array is treated as offline, the same as an empty array.
     */
    private boolean checkNetworkStatus(Context context) {
        // getAllNetworkInfo lists every network the system knows, so one connected interface, for
        // example Wi-Fi while mobile data is down, is enough to count as online.
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                // The loop returns at the first connected entry; with index 0 disconnected and
                // index 1 connected, it checks both and returns true on the second.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        // The flag clears the status text once per online period, not on every
                        // broadcast. It is reset when the offline path below runs.
                        if (!connectionNoticeCleared) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusView.setText("");
                            connectionNoticeCleared = true;
                        }
                        return true;
                    }
                }
            }
        }
        // Offline path: warn, stop the stream and close this screen. It runs on every broadcast
        // that finds no connected network, so repeated broadcasts repeat the toast.
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(fmradiododgeville.this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        // The text starts with a newline, so it appears one line below the top of the status view.
        networkStatusView.setText("\nPlease connect to Internet to get tuned with FM Radio Dodgeville");
        player.stop();
        // finish only schedules the close, so the lines after it still run before onDestroy does.
        finish();
        connectionNoticeCleared = false;
        // The player is released here, and onDestroy later runs its own stop and release calls on
        // this same field.
        player.release();
        return false;
    }

    //Request Interstitial Ad
    private void loadAd() {

        // Called once from onCreate for the first ad, and again each time AdReloadListener's
        // callback fires.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; the ready branch checks isLoaded to see whether the request has
        // finished before showing the ad.
        interstitialAd.loadAd(adRequest);

    }

    //Buffering the Dialog Methods
    public void dismissBufferingDialog() {
        // Does nothing if the dialog was never created or is already hidden, so the ready state
        // can call it every time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and reused; later buffering events only show it again.
     */
    public void showBufferingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // The back key can cancel the dialog, but touching outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // The runnable reads the field, not a local, so when it fires it changes the dialog
            // the field holds at that time.
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };
            // The text change is posted only when the dialog is first created. It fires 80000 ms
            // (80 s) after the first buffering event, not after each one. After that, every later
            // buffering event shows the changed title and message.
            Handler pdCanceller = new Handler();
            // The handler is created on the main thread, so the runnable runs there and may touch
            // the dialog.
            pdCanceller.postDelayed(progressRunnable, 80000);
        }
        // Called on every buffering event, whether the dialog was just created or is being shown
        // again after a dismiss.
        progressDialog.show();
    }

    ////////////////////////////// Event Listener to Listen the state of Player while In Background, and Display state to the user
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }
    /**
     * These empty overrides satisfy the listener interface; only onPlayerStateChanged and
     * onPlayerError carry behavior on this screen.
     */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }
    /**
     * Only STATE_BUFFERING, STATE_READY and STATE_ENDED are acted on; any other value leaves the
     * dialog and player as they are.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Example: tapping play moves the player from idle to buffering, which shows the dialog,
        // and then to ready, which dismisses it and shows an ad if one has loaded. playWhenReady
        // is not read, so the branches run whether or not playback is set to go ahead.
        switch (playbackState) {
            case Player.STATE_BUFFERING: // buffering

                Log.i("EventListenerState", "Playback buffering");
                // Buffering can happen again mid-stream; each time, the same dialog is shown
                // again.
                showBufferingDialog();

                break;
            case Player.STATE_READY: // ready

                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // This branch runs every time the stream turns ready, including after a rebuffer,
                // not only on the first start.
                if (interstitialAd.isLoaded()) {
                    // After the user closes the ad, AdReloadListener requests the next one, so a
                    // later ready state can show another.
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
            case Player.STATE_ENDED: // ended

                Log.i("EventListenerState", "Playback ended!");
                // Nothing here restarts the stream after it ends.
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
    public void onPlayerError(ExoPlaybackException error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        // The player is left as it is. If play has already been tapped, the next tap runs
        // ResumePlaybackClickListener, which relaunches this screen with a new player unless a
        // call had paused the stream.
        Toast.makeText(fmradiododgeville.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onSeekProcessed() {
    }


    /************* END Interfaces*********************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Sets up ads, the connectivity receiver, the call listener, the navigation buttons and
        // the player. The player is created here, but nothing plays until the play button is
        // tapped.
        super.onCreate(savedInstanceState);
        // The fragments are queued before setContentView, and commit runs the transaction later on
        // the main thread, so the container views exist by the time the fragments are attached.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        transaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        transaction.replace(R.id.ad_container, bannerAdFragment);
        transaction.commit();
        setContentView(R.layout.activity_fmradiododgeville);

        //Get link for Play
        Resources res = getResources();
        // The stream address comes from resources, so station screens differ in this string, their
        // layout and their next and previous targets.
        final String STREAM_URL = res.getString(R.string.fmradiododgeville_STREAM_URL);

        // Initializes the ads library before any ad object is built below.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");


        // Prepare the Interstitial Ad Activity
        interstitialAd = new InterstitialAd(this);

        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Each time this callback fires, a new ad request is made; the call just below makes the
        // first one.
        interstitialAd.setAdListener(new AdReloadListener(this));
        loadAd();


        //Check for network status using broadcastReceiver
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        // Registered here and removed in onDestroy; every exit through finish reaches that
        // removal.
        registerReceiver(networkReceiver, filter);
        // Looked up after registration; a broadcast delivered on registration is handled on the
        // main thread only after onCreate returns, so the view is assigned by then.
        networkStatusView = (TextView) findViewById(R.id.networkStatus);

        /******Audio Interruptions**************/
        // 2. Intializing the phone Call ringin state and calls the state of Phone listener->
        telephonyManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        //3. Start Listening
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        //Next button
        nextButton = (Button) findViewById(R.id.nextbtn);

        // Next goes to fmkishiwadajpn79 and previous to fmsibc. Both listeners finish this screen,
        // so its onDestroy stops its player and only one stream plays.
        nextButton.setOnClickListener(new NextStationClickListener(this));

        //Previous Button
        previousButton = (Button) findViewById(R.id.previoustbtn);

        // The previous button gets its own listener class, which opens fmsibc.
        previousButton.setOnClickListener(new SwitchStationClickListener(this));

        /*************Instant off button**************/
        instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        // The instant off button ends the whole process, not only this screen.
        instantOffButton.setOnClickListener(new ExitClickListener(this));


        /***********Player Code******************************/
        //Initialize the player
        renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        // The objects are stored in fields before the player is built from them.
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // The activity is added as listener before any media is prepared, so even the first
        // buffering event reaches onPlayerStateChanged.
        player.addListener(this);

        //Initializing dataSourceFactory
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
        extractorsFactory = new DefaultExtractorsFactory();
        // Created on the main thread, so media source events would be posted there.
        handler = new Handler();
        // The media source is built once here and handed to the player on the first play tap.
        mediaSource = new ExtractorMediaSource(Uri.parse(STREAM_URL), dataSourceFactory, extractorsFactory, handler, null);


        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);

        // The first tap starts the stream and installs a second handler that relaunches this
        // screen, or resumes the stream that a call paused.
        playButton.setOnClickListener(new PlayClickListener(this, mediaSource));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band2, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }


    /**
     * Undoes what onCreate set up: the stream, the connectivity receiver and the call listener.
     */
    @Override
    public void onDestroy() {
        android.util.Log.v("CheckNetworkStatus", "onDestory");
        // The dialog is dismissed first so it does not stay on screen after the activity's window
        // is gone.
        dismissBufferingDialog();
        // Pause, stop, then release: after release the player cannot be used again, so release
        // comes last of the player calls.
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        super.onDestroy();
        // Both removals come after super.onDestroy and use the exact instances registered in
        // onCreate.
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

    }


//Reusable Menu Item

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {

            // finish only marks this screen to close, so MainActivity can still be started right
            // after it.
            case R.id.bandbutton:

                intent = new Intent(this, MainActivity.class);
                finish();
                startActivity(intent);
                return false;


            case R.id.share:
                // ACTION_SEND with text/plain reaches any app that accepts plain text, and
                // createChooser shows a picker each time instead of a remembered default.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain"); //Plan text to be sent
                // getPackageName returns the installed application id, so the shared link follows
                // whatever package this runs as.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                intent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
                return true;


            case R.id.moreapps:
                // ACTION_VIEW on a web address opens whichever installed app handles it, such as a
                // browser or a store app.
                Uri webpage = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                Intent moreApps = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(moreApps);
                return false;

            case R.id.privacypolicy:
                Uri webpage1 = Uri.parse("http://radioapp.example/privacy-policy/");
                Intent privacyPolicy = new Intent(Intent.ACTION_VIEW, webpage1);
                startActivity(privacyPolicy);
                return false;

            case R.id.requestastation:
                Uri webpage2 = Uri.parse("http://www.radioapp.example/contact/");
                Intent requestaStation = new Intent(Intent.ACTION_VIEW, webpage2);
                startActivity(requestaStation);
                return true;

        }
        // Reached for any item id not listed above; returning false leaves it to the framework's
        // default handling.
        return false;
    }


    /**
     * The same mediaSource is handed over on each press. After the first press this listener
     * replaces itself, so player.prepare runs once per screen.
     */
    class PlayClickListener implements View.OnClickListener {
        /**
         * Holds the activity and the media source passed in by onCreate;
         * ResumePlaybackClickListener reaches both through this object.
         */
        final fmradiododgeville radio;
        final MediaSource mediaSource;

        PlayClickListener(fmradiododgeville radio, MediaSource mediaSource) {
            this.radio = radio;
            this.mediaSource = mediaSource;
        }

        @Override
        public void onClick(View v) {
            // prepare starts loading from the media source, and setPlayWhenReady(true) makes
            // playback begin as soon as enough is buffered.
            this.radio.player.prepare(this.mediaSource);
            this.radio.player.setPlayWhenReady(true);
            this.radio.pausedByCall = false;
            // The icon shows stop while playing; the call listener switches it back to play when
            // it pauses the stream.
            this.radio.playButton.setImageResource(R.drawable.stop);
            // This listener passes itself, so the new one can reach the activity through its radio
            // field.
            this.radio.playButton.setOnClickListener(new ResumePlaybackClickListener(this));
        }
    }

    class ResumePlaybackClickListener implements View.OnClickListener {
        /**
         * Kept only to reach the activity and its player and button through the play listener.
         */
        final PlayClickListener playListener;

        ResumePlaybackClickListener(PlayClickListener playListener) {
            this.playListener = playListener;
        }

        @Override
        public void onClick(View v) {
            // After a call paused the stream, the tap on the play icon resumes it.
            if (this.playListener.radio.pausedByCall) {
                this.playListener.radio.pausedByCall = false;
                this.playListener.radio.player.setPlayWhenReady(true);
                this.playListener.radio.playButton.setImageResource(R.drawable.stop);
                return;
            }
            // Otherwise, restarting the activity stops playback.
            if (this.playListener.radio.player != null) {
                // The icon stays on stop because the relaunched screen builds its own button with
                // its default image.
                this.playListener.radio.playButton.setImageResource(R.drawable.stop);
                // Reusing the current intent relaunches the same station screen with the extras it
                // was started with.
                Intent intent = this.playListener.radio.getIntent();
                this.playListener.radio.finish();
                // overridePendingTransition(0, 0) after finish and again after startActivity
                // suppresses both the closing and opening animations, so the relaunch looks like a
                // reset in place. The old instance's onDestroy releases its player, which ends the
                // audio.
                this.playListener.radio.overridePendingTransition(0, 0);
                this.playListener.radio.startActivity(intent);
                this.playListener.radio.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * The task is moved back before anything else. System.exit(0) ends the process last, so nothing
     * after it runs.
     */
    class ExitClickListener implements View.OnClickListener {
        final fmradiododgeville radio;

        ExitClickListener(fmradiododgeville radio) {
            this.radio = radio;
        }

        @Override
        public void onClick(View v) {
            // Moving the task to the back hides the screen before the process ends.
            this.radio.moveTaskToBack(true);
            this.radio.stopNotificationService();
            this.radio.finish();
            // finish only schedules the close, so onDestroy may not run before the process exits;
            // the receiver and the call listener end with the process instead.
            System.exit(0);
        }
    }

    /**
     * Each call to onAdClosed asks the activity to load another ad.
     */
    class AdReloadListener extends AdListener {
        final fmradiododgeville radio;

        AdReloadListener(fmradiododgeville radio) {
            this.radio = radio;
        }

        @Override
        public void onAdClosed() {
            // Loading a new ad after each close keeps one pending for the next ready state.
            this.radio.loadAd();
        }
    }

    /**
     * Opens fmkishiwadajpn79 and finishes the current screen, so going back does not return to it.
     */
    class NextStationClickListener implements View.OnClickListener {
        final fmradiododgeville radio;

        NextStationClickListener(fmradiododgeville radio) {
            this.radio = radio;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(this.radio, fmkishiwadajpn79.class);
            // startActivity comes before finish; the new screen's onCreate builds its own player,
            // and this screen's onDestroy releases this one.
            this.radio.startActivity(intent);
            this.radio.finish();
        }
    }

    /**
     * Opens fmsibc and finishes the current screen, so going back does not return to it.
     */
    class SwitchStationClickListener implements View.OnClickListener {
        final fmradiododgeville radio;

        SwitchStationClickListener(fmradiododgeville radio) {
            this.radio = radio;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(this.radio, fmsibc.class);
            // Same order as the next button: the new screen is started first, then this one is
            // finished so its player is released.
            this.radio.startActivity(intent);
            this.radio.finish();
        }
    }
}
