/*
 * Plays one station's internet stream through an ExoPlayer instance, shows a buffering dialog
 * while it loads, shows interstitial ads, and pauses the stream when a call rings or goes
 * off-hook. onCreate attaches the ad fragments, sends the first interstitial request, and
 * registers a connectivity receiver and a call-state listener. It then builds the player and media
 * source, but nothing is prepared until the play button is first tapped. The click handlers, the
 * call listener and the network check all share the player, the play button and the pausedByCall
 * flag. onDestroy releases the player and removes both listeners that onCreate registered.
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
 * Activity for one station's stream. It gets the player callbacks below because onCreate passes it
 * to player.addListener.
 */
public class wtmj620am extends AppCompatActivity implements Player.EventListener{
 /**
  * Created in onCreate before its first request. The STATE_READY branch shows it only when
  * isLoaded reports true, so a request still in flight is skipped rather than waited for.
  */
 InterstitialAd interstitialAd;
 private Button nextButton,previousButton;
  private ImageButton powerOffButton;
  /**
   * Built once in onCreate. The call listener, the network check, the state callbacks,
   * onBackPressed and onDestroy all use it without a null check.
   */
  private SimpleExoPlayer player;
  private ExtractorsFactory extractorsFactory;
  private BandwidthMeter bandwidthMeter;
  private TrackSelection.Factory trackSelectionFactory;
  private RenderersFactory renderersFactory;
  private TrackSelector trackSelector;
  private LoadControl loadControl;
  private ImageButton playButton;
  /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
  private boolean pausedByCall = false;
  private DataSource.Factory dataSourceFactory;
  private MediaSource mediaSource;
  private android.os.Handler handler;
  private TextView networkStatusText;
  /**
   * Starts false so that the first connected result clears the status text once. Later connected
   * results leave the text alone until the disconnected branch sets the flag back to false.
   */
  private boolean connectedToNetwork = false;
  private NetworkChangeReceiver networkChangeReceiver;

  private TelephonyManager telephonyManager;
  /**
   * Registered in onCreate and removed in onDestroy. Ringing and off-hook both pause the stream
   * and show the play icon. The idle state changes nothing, so after a call the stream stays
   * paused until the icon is tapped.
   */
  private PhoneStateListener phoneStateListener = new PhoneStateListener() {
    @Override
    public void onCallStateChanged(final int state, final String incomingNumber) {
      if (state == TelephonyManager.CALL_STATE_OFFHOOK || state==TelephonyManager.CALL_STATE_RINGING) {
        // Pausing keeps the prepared source, so the resume branch of the play button needs only
        // setPlayWhenReady(true), with no new prepare.
        player.setPlayWhenReady(false);
          playButton.setImageResource(R.drawable.play);
        pausedByCall = true;
      }
      super.onCallStateChanged(state, incomingNumber);
    }
  };

  /**
   * An inner class rather than a static one, so that onReceive can call the activity's
   * checkNetworkStatus. onCreate registers it for CONNECTIVITY_ACTION.
   */
  public class NetworkChangeReceiver extends BroadcastReceiver
  {

    @Override
    public void onReceive(final Context context, final Intent intent)
    {


      Log.v("CheckNetworkStatus", "Receieved notification about network status");
      checkNetworkStatus(context);
    }

    }

  /**
   * Called only by the power-off button, which stops the service before ending the process.
   */
  private void stopNotificationService() {
    Intent intent = new Intent(this, NotificationService.class);
    stopService(intent);
  }



  /**
   * Returns true at the first entry from getAllNetworkInfo that is CONNECTED; with mobile
   * DISCONNECTED at index 0 and wifi CONNECTED at index 1, it returns at index 1. A null manager,
   * a null or empty array, or no connected entry all fall through to the disconnected branch. That
   * branch runs on every such broadcast, not only when the state changes.
   */
  private boolean checkNetworkStatus(Context context) {

    final ConnectivityManager connMgr = (ConnectivityManager)
            context.getSystemService(Context.CONNECTIVITY_SERVICE);



    if (connMgr != null)
    {
      android.net.NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();

      if (netInfo != null)
      {
        for (int i = 0; i < netInfo.length; i++)
        {
          if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
          {
            if (connectedToNetwork == false)
            {
              Log.v("CheckNetworkStatus", "");
              networkStatusText.setText("");
              connectedToNetwork = true;
            }
            return true;
          }
        }
      }
    }

    // Shows a toast and a message, then stops playback and finishes. finish only asks for the
    // activity to close, so the flag reset and the release below still run before false is
    // returned.
    Log.v("CheckNetworkStatus", "connect to internet");
    Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
    networkStatusText.setText("\nPlease connect to Internet to get tuned with WTMJ");
    player.stop();
    finish();
    connectedToNetwork = false;
    player.release();
    return false;
  }




  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

  }

  @Override
  public void onSeekProcessed() {

  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

  }

  @Override
  public void onPlayerError(ExoPlaybackException error) {
    // The stream failed: close the buffering dialog and say so.
    dismissBufferingDialog();
    Toast.makeText(wtmj620am.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
  }



  @Override
  public void onRepeatModeChanged(int repeatMode) {

  }

  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest) {

  }

  @Override
  public void onLoadingChanged(boolean isLoading) {

  }
  /**
   * Called at startup and again from the listener's onAdClosed() callback, so a new request follows
   * each time that callback fires.
   */
  private void loadInterstitialAd(){
    AdRequest adRequest = new AdRequest.Builder().build();
    interstitialAd.loadAd(adRequest);

  }
  /**
   * Created lazily by showBufferingDialog and reused for the life of the activity, so any text
   * change made to it carries over to every later showing.
   */
  private ProgressDialog bufferingDialog;

  /**
   * Does nothing if the dialog was never built or is already hidden, so the ready state can call it
   * every time.
   */
  public void dismissBufferingDialog(){
    if (bufferingDialog != null && bufferingDialog.isShowing()){
      bufferingDialog.dismiss();
    }
  }
  /**
   * Only the first call builds the dialog and posts the delayed text change; later calls show the
   * same instance again. Example: buffering at 0 s builds the dialog and posts the runnable for
   * 80000 ms. At 80 s the title and message switch to the dismiss strings, whether or not the
   * dialog is showing, and they stay that way for later buffering.
   */
  public void showBufferingDialog(){
    if (bufferingDialog == null){
      bufferingDialog =  new ProgressDialog(this);
      bufferingDialog.setTitle(getString(R.string.bufferingtitle));
      bufferingDialog.setMessage(getString(R.string.buffering));
      bufferingDialog.setCancelable(true);
      bufferingDialog.setCanceledOnTouchOutside(false);
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          bufferingDialog.setMessage(getString(R.string.dismissbufferingmessage));
          bufferingDialog.setTitle(getString(R.string.dismissbufferingtitle));}};
      new android.os.Handler().postDelayed(runnable, 80000);}

    bufferingDialog.show();
  }
  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // Every state other than ended, ready and buffering is ignored.
    switch (playbackState) {

      // Clears playWhenReady so the ended player does not start again on its own. The icon is left
      // as it is.
      case Player.STATE_ENDED:
        Log.i("EventListenerState", "Playback ended!");
        player.setPlayWhenReady(false);
        break;
      // READY follows every buffering period, so each time the dialog closes and a loaded
      // interstitial is shown. Closing that ad sends a new request, so another ad can appear at a
      // later READY.
      case Player.STATE_READY:
        Log.i("EventListenerState", "Playback State Ready!");

        dismissBufferingDialog();
        if (interstitialAd.isLoaded()){
          interstitialAd.show();

        }
        else{
          Log.d("TAG","The interstitial wasn't loaded yet.");
        }

        break;


      case Player.STATE_BUFFERING:
        Log.i("EventListenerState", "Playback buffering");
        showBufferingDialog();
        break;

      default:
        break;

    }
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called. The explicit finish closes the activity, and onDestroy
    // then releases the player.
    player.stop();
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The transaction is committed before setContentView, but it runs later on the main thread. By
    // then the layout holding both containers has been inflated.
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    NativeAdFragment nativeAdFragment = new NativeAdFragment();
    BannerAdFragment bannerAdFragment = new BannerAdFragment();
    transaction.replace(R.id.bannerad_view_container,nativeAdFragment);
    transaction.replace(R.id.ad_container,bannerAdFragment);
    transaction.commit();
    setContentView(R.layout.activity_wtmj620am);

    String  strURL = getResources().getString(R.string.WTMJ_STREAM_URL);

    MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    interstitialAd.setAdListener(new AdListener(){
      @Override
      public void onAdClosed(){
        loadInterstitialAd();
      }
    });
    loadInterstitialAd();
    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    networkChangeReceiver =  new NetworkChangeReceiver();
    // Receiver callbacks run on the main thread, so none can reach checkNetworkStatus before this
    // method has assigned the status view and the player below.
    registerReceiver(networkChangeReceiver, intentFilter);
    networkStatusText = (TextView) findViewById(R.id.networkStatus);

    telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    nextButton = (Button) findViewById(R.id.nextbtn);
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Starts dxks1080am and finishes this activity, so onDestroy releases this player. The
        // same pattern is used for dyhp612 below.
        Intent intent = new Intent(wtmj620am.this, dxks1080am.class);

        startActivity(intent);

        finish();


      }
    });

    previousButton = (Button) findViewById(R.id.previoustbtn);
    previousButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(wtmj620am.this, dyhp612.class);


        startActivity(intent);



        finish();



      }
    });
    powerOffButton = (ImageButton) findViewById(R.id.instantoff);
    powerOffButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // System.exit(0) ends the whole process right after finish is requested, so nothing
        // scheduled later, including onDestroy, gets to run.
        stopNotificationService();

        moveTaskToBack(true);
        finish();
        System.exit(0);
      }
    });

    // The player is built from default renderers, a track selector whose adaptive factory reads
    // the bandwidth meter, and the default load control.
    renderersFactory = new DefaultRenderersFactory(getApplicationContext());
    bandwidthMeter = new DefaultBandwidthMeter();
    trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
    trackSelector = new DefaultTrackSelector(trackSelectionFactory);
    loadControl = new DefaultLoadControl();
    player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
    player.addListener(this);
    // The second argument is the user-agent string sent with the stream's HTTP requests.
    dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), "AM Radio HD");
    extractorsFactory = new DefaultExtractorsFactory();
    handler = new android.os.Handler();
    // The source only describes the stream; nothing is fetched until prepare runs on the first
    // play tap. Because the listener is null, no load events are reported through the handler.
    mediaSource = new ExtractorMediaSource(Uri.parse(strURL), dataSourceFactory, extractorsFactory, handler, null);
    playButton = (ImageButton) findViewById(R.id.Playbtn);
    ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);
    playButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {

        // The first tap prepares the source and starts playback, then swaps in the listener below,
        // so prepare runs once per activity instance.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        pausedByCall = false;
        playButton.setImageResource(R.drawable.stop);
        // A second tap restarts the activity, which stops playback, or resumes it after a call
        playButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // After a call paused the stream, the tap on the play icon resumes it.
            if (pausedByCall) {
              pausedByCall = false;
              player.setPlayWhenReady(true);
              playButton.setImageResource(R.drawable.stop);
              return;
            }
            // finish leads to onDestroy, which releases the player, and the same intent starts a
            // fresh instance that waits for its own play tap. The zero transitions hide the swap.
            // Trace: tap to play, then tap again with no call, and the screen is recreated and
            // stays silent until the next tap.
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
    // Pauses, stops and releases the player before super.onDestroy. It then unregisters the
    // receiver and the call listener that onCreate registered.
    player.setPlayWhenReady(false);
    player.stop();
    player.release();

    super.onDestroy();

    unregisterReceiver(networkChangeReceiver);

    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      // Cases that break reach the final return false, while requestastation and share return
      // true. Every matched item still carries out its action first.
      case R.id.moreapps:
        Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
        startActivity(new Intent(Intent.ACTION_VIEW,uri));
        break;
      case R.id.requestastation:
        uri = Uri.parse("http://www.radioapps.example/contact/");
        startActivity(new Intent(Intent.ACTION_VIEW,uri));
        return true;
      case R.id.privacypolicy:
        uri = Uri.parse("http://radioapps.example/privacy-policy/");
        startActivity(new Intent(Intent.ACTION_VIEW,uri));
        break;
      // Opens Band2FM, stops NotificationService and finishes this activity, so onDestroy releases
      // its player.
      case R.id.bandbutton:
        startActivity(new Intent(wtmj620am.this, Band2FM.class));
        stopService(new Intent(wtmj620am.this, NotificationService.class));
        finish();
        break;
      case R.id.share:
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String link = "The best Radio app you must have http://market.android.com/details?id="+getPackageName();
        String title="AM Radio HD";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(sharingIntent, "Share with"));
        return true;
    }
    return false;
  }

}
