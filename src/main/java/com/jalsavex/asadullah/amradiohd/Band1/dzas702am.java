/*
 * Streams a single internet radio station through an ExoPlayer that onCreate builds and the first
 * play tap prepares. The Player.EventListener callbacks show or hide a buffering dialog and show a
 * loaded interstitial at the ready state. A connectivity receiver and a call-state listener are
 * registered in onCreate and removed in onDestroy; both act on the shared player, either closing
 * the screen when no network is connected or pausing during a call. After its first tap the play
 * button swaps in a second listener that resumes after a call or restarts the activity.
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

public class dzas702am extends AppCompatActivity implements Player.EventListener {
	/**
	 * Created lazily on the first buffering state and shown again for each later one.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Handed to ExtractorMediaSource along with a null event listener.
	 */
	private Handler handler;

	/**
	 * Loaded in onCreate and reloaded whenever a shown ad is closed.
	 */
	InterstitialAd interstitialAd;


	private TelephonyManager telephonyManager;
	/**
	 * The one player per activity instance; onDestroy releases it.
	 */
	private SimpleExoPlayer player;
	private DataSource.Factory dataSourceFactory;
	private TrackSelection.Factory  trackSelectionFactory;
	private BandwidthMeter bandwidthMeter;
	private ExtractorsFactory extractorsFactory;
	private TrackSelector trackSelector;
	private LoadControl loadControl;
	private RenderersFactory renderersFactory;
	/**
	 * Made once from the stream address; only the first play tap prepares it.
	 */
	private MediaSource mediaSource;
	private Button previousButton;
	private Button nextButton;
	private ImageButton instantOffButton;

	private NetworkReceiver networkReceiver;
	private TextView statusText;
	/**
	 * Ensures the status text is cleared once per regained connection; it is reset when a check
	 * finds no network.
	 */
	private boolean connectedNotified = false;
	private ImageButton playButton;
	/** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
	private boolean pausedByCall = false;



	/**
	 * Returning to idle leaves the player untouched.
	 */
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Pausing keeps the prepared source, so the next play tap resumes instead of
			// rebuilding anything.
			if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
				player.setPlayWhenReady(false);
				playButton.setImageResource(R.drawable.play);
				pausedByCall = true;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};
	/**
	 * Stops the notification service by class; the instant-off button is its only caller.
	 */
	private void stopNotificationService() {
		Intent intent = new Intent(this, NotificationService.class);
		stopService(intent);
	}




	/**
	 * Returns true at the first NetworkInfo in CONNECTED state. Otherwise, including a null
	 * manager or a null array, it toasts, sets the status message, stops the player, finishes, and
	 * returns false; the release is left to onDestroy. For example, if every listed network is
	 * disconnected, the loop ends and the false path runs.
	 */
	private boolean checkNetworkStatus(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						// Clears the status text only on the first connected result after a
						// disconnect.
						if (connectedNotified == false) {
							Log.v("CheckNetworkStatus", "");
							statusText.setText("");
							connectedNotified = true;
						}
						return true;
					}
		}
		Log.v("CheckNetworkStatus", "connect to internet");
		Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio",
				Toast.LENGTH_SHORT).show();
		statusText
				.setText("\nPlease connect to Internet to get tuned with Radio Pakistan Lahore");

		player.stop();
		finish();
		connectedNotified = false;
		return false;
	}
	/**
	 * A default request; it is issued at creation and after every closed ad.
	 */
	private void requestInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd (adRequest);

	}


	/**
	 * Returns quietly when the dialog was never built or is already hidden.
	 */
	public void hideBufferingDialog() {
		// Dismiss the progress dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	public void showBufferingDialog() {
		// Show progress dialog to let the user know that the stream is preparing.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getString(R.string.bufferingtitle));
			progressDialog.setMessage(getString(R.string.buffering));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			// Run a delayed task in 80 seconds.
			Runnable dismiss = new Runnable() {
				@Override
				public void run() {
					progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
					progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
				}
			};
			// Fires 80000 ms after the first build and changes the title and message without
			// dismissing the dialog, even if the dialog is already closed.
			new Handler().postDelayed(dismiss, 80000);
		}
		progressDialog.show();
	}
	/**
	 * Buffering shows the dialog and ready hides it, so each buffering stretch closes it again.
	 * Every arrival at ready repeats the interstitial check; other codes do nothing.
	 */
	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		switch (playbackState) {
			case Player.STATE_ENDED:
				Log.i("EventListenerState", "Playback ended!");
				// At the end of the stream playWhenReady is cleared, so the player stays paused.
				player.setPlayWhenReady(false);
				break;
			case Player.STATE_READY:
				Log.i("EventListenerState","Playback State Ready!");
				hideBufferingDialog();

				// A pending or failed load both make isLoaded false; playback continues and only a
				// debug line is logged.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					Log.d("TAG", "The interstitial wasn't loaded yet.");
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

	/**
	 * Required by Player.EventListener; this screen ignores these events, except onPlayerError,
	 * which reports player errors.
	 */
	@Override
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
	}

	@Override
	public void onPlayerError(ExoPlaybackException error) {
		// The stream failed: close the buffering dialog and say so.
		hideBufferingDialog();
		Toast.makeText(dzas702am.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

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
	public void onSeekProcessed() {

	}

	@Override
	public void onBackPressed(){
		// Only stops playback; releasing is done by onDestroy once finish takes effect.
		player.stop();
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		// instances of the ad fragments
		NativeAdFragment nativeAdFragment = new NativeAdFragment ();
		BannerAdFragment bannerAdFragment = new BannerAdFragment ();


		// The native ad fragment goes to bannerad_view_container and the banner fragment to
		// ad_container, both in a single commit.
		transaction.replace(R.id.bannerad_view_container, nativeAdFragment);
		transaction.replace(R.id.ad_container, bannerAdFragment);
		transaction.commit();
		
		setContentView(R.layout.activity_dzas702am);
		// The stream address comes from the dzas702am string resource.
		final String STREAM_URL = getResources().getString(R.string.dzas702am);

		//ADMOB SDK
		MobileAds.initialize(getApplicationContext(),"YOUR_ADMOB_APP_ID");


		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		// Reloading on close keeps an ad ready for the next ready state.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestInterstitialAd();
			}
		});
		this.requestInterstitialAd();


		// Every CONNECTIVITY_CHANGE broadcast runs checkNetworkStatus; onDestroy unregisters the
		// receiver.
		IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		networkReceiver = new NetworkReceiver();
		this.registerReceiver(networkReceiver, intentFilter);

		statusText = (TextView) findViewById(R.id.networkStatus);


		// get the telephone manager service
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		//listen of incoming call
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		//BUTTONS Port to next activity
		previousButton =  (Button) findViewById (R.id.previoustbtn);
		nextButton =  (Button) findViewById (R.id.nextbtn);

		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Previous and next open the neighbouring station's activity and finish this one,
				// so its player is released in onDestroy.
				Intent intent = new Intent(dzas702am.this, bbchausa.class);
				startActivity(intent);
				finish();

			}
		});




		instantOffButton  = (ImageButton) findViewById(R.id.instantoff);
		instantOffButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Stops the notification service, backgrounds the task, finishes, then ends the
				// process with System.exit(0).
				stopNotificationService();
				moveTaskToBack(true);
				finish();
				System.exit(0);
			}
		});




		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(dzas702am.this, radioquran.class);
				startActivity(intent);
				finish();

			}
		});







		// Adaptive track selection driven by the bandwidth meter, with the default load control
		// and renderers.
		renderersFactory = new DefaultRenderersFactory(getApplicationContext());
		bandwidthMeter = new DefaultBandwidthMeter();
		trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
		trackSelector = new DefaultTrackSelector(trackSelectionFactory);
		loadControl = new DefaultLoadControl();
		player = ExoPlayerFactory.newSimpleInstance(renderersFactory,trackSelector,loadControl);
		player.addListener(this);


		// The data source sends "AM Radio HD" as its user agent.
		dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(),"AM Radio HD");

		extractorsFactory = new DefaultExtractorsFactory();

		handler = new Handler();
		// A progressive source using the default extractors; with a null listener, no source
		// events reach this screen.
		mediaSource = new ExtractorMediaSource(Uri.parse(STREAM_URL),
				dataSourceFactory, extractorsFactory, handler, null);


		playButton = (ImageButton) findViewById(R.id.Playbtn);
		ImageButton stopButton =  (ImageButton) findViewById (R.id.Stopbtn);




		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The first tap prepares and starts the stream and clears pausedByCall, so an
				// earlier call cannot turn the next tap into a resume.
				player.prepare(mediaSource);
				player.setPlayWhenReady(true);
				pausedByCall = false;
				playButton.setImageResource(R.drawable.stop);

				// A second tap restarts this activity, which stops playback, unless a call paused
				// the stream: then the tap resumes it.
				playButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// After a call paused the stream, the tap on the play icon resumes it.
						if (pausedByCall) {
							// The source is still prepared after a call pause, so clearing the
							// flag and setting playWhenReady resumes playback.
							pausedByCall = false;
							player.setPlayWhenReady(true);
							playButton.setImageResource(R.drawable.stop);
							return;
						}
						if (player != null) {
							
							playButton.setImageResource(R.drawable.stop);
							// Relaunching with the same intent and zero transitions gives a new
							// instance with a new player and the first-tap listener. Trace: tap
							// one plays, tap two restarts the screen silently, and tap three plays
							// again.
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
		hideBufferingDialog();

		// The player is paused, stopped and released before super.onDestroy; the receiver and the
		// call listener are removed after it.
		player.setPlayWhenReady(false);
		player.stop();
		player.release();





		super.onDestroy();
		unregisterReceiver(networkReceiver);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}




	/**
	 * It is an inner class so that onReceive can call checkNetworkStatus and use the activity's
	 * fields.
	 */
	public class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v("CheckNetworkStatus",
					"Receieved notification about network status");
			checkNetworkStatus(context);
		}
	}

	/**
	 * Share and request-a-station return true. Band, privacy-policy, more-apps and unknown items
	 * break out of the switch and return false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {



			case R.id.bandbutton:
				// Here finish is called before Band2FM is started; the notification service is
				// stopped after the start.
				Intent intent =  new Intent(this,Band2FM.class);
				finish();
				startActivity (intent);
				stopService(new Intent(this, NotificationService.class));
				break;


			case R.id.share:
				Intent   share =  new Intent (Intent.ACTION_SEND);
				share.setType ("text/plain");
				// The share text adds this app's package name as the store id.
				String  shareBody     = "The best Radio app you must have http://market.android.com/details?id="+
						getPackageName();
				String  shareSub    = "AM Radio HD";
				share.putExtra (Intent.EXTRA_SUBJECT , shareSub);
				share.putExtra(Intent.EXTRA_TEXT , shareBody);
				startActivity (Intent.createChooser(share , "Share with"));
				return true;

			case R.id.requestastation:
				String url =   "http://www.radioapp.example/contact/";
				Intent  browser =  new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browser);
				return true;

			case R.id.privacypolicy:
				String privacyurl =   "http://radioapp.example/privacy-policy/";
				Intent  browse =  new Intent(Intent.ACTION_VIEW, Uri.parse(privacyurl));
				startActivity(browse);
				break;

			case R.id.moreapps:
				String  storeurl =   "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en_US&gl=US";
				Intent    storebrowser =   new Intent (Intent.ACTION_VIEW, Uri.parse(storeurl));
				startActivity(storebrowser);
				break;

			default:
				break;
		}
		return false;

	}
}
