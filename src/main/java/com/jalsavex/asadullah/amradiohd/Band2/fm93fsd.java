package com.jalsavex.asadullah.amradiohd.Band2;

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
import com.jalsavex.asadullah.amradiohd.MainActivity;
import com.jalsavex.asadullah.amradiohd.NativeAdFragment;
import com.jalsavex.asadullah.amradiohd.NotificationService;
import com.jalsavex.asadullah.amradiohd.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import d.a.b.a.e_2;
import d.a.b.a.f0.p;
import d.a.b.a.h0.f_2;
import d.a.b.a.i0.d_2;
import d.a.b.a.i0.g;
import d.a.b.a.i0.l;
import d.a.b.a.n;
import d.a.b.a.r;
import d.a.b.a.s;
import d.a.b.a.w;
import d.a.b.a.x;
import d.a.b.a.y;

/**
 * One station's player screen. The player reports back through f(...), registered with
 * player.f(this) in onCreate, and only playback states 2, 3 and 4 are acted on.
 */
public class fm93fsd extends AppCompatActivity implements s.a {

    private ProgressDialog progressDialog;
    private NetworkStatusReceiver networkStateReceiver;
    private Handler handler;
    private TextView networkStatusText;
    private ImageButton instantOffButton;
    private Button nextButton, previousButton;
    /**
     * Set true on the first connected check so the status text is cleared once per connected
     * stretch. It goes back to false after a disconnect.
     */
    private boolean networkAlertShown = false;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private d.a.b.a.c0.h bandwidthMeter;
    private g.a httpDataSourceFactory;
    private d.a.b.a.h0.h adaptiveTrackSelectionFactory;
    private f_2.a dataSourceFactory;
    private d_2 allocator;
    private w renderersFactory;
    private n trackSelector;
    private x player;
    private d.a.b.a.f0.h mediaSource;
    private TelephonyManager telephonyManager;

    // Stop Notification Service
    private void stopNotificationService() {
        Intent intent = new Intent(this, NotificationService.class);
        stopService(intent);
    }

    /**
     * When a call rings or is answered, this calls player.e(false) and puts the play icon back. It
     * is registered in onCreate and removed with LISTEN_NONE in onDestroy.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                player.e(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    //  Check If network connected if not... alert user
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();

            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (!networkAlertShown) {
                            Log.v("CheckNetworkStatus", "");
                            networkStatusText.setText("");
                            networkAlertShown = true;
                        }
                        return true;
                    }
                }
            }
        }
        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusText.setText("\nPlease connect to Internet to get tuned with FM 93 Faisalabad");
        player.stop();
        Intent intent = new Intent(getApplicationContext(), Band2FM.class);
        finish();
        networkAlertShown = false;
        player.a();

        return false;
    }

    InterstitialAd interstitialAd;

    /**
     * Called once from onCreate and again each time the listener's y() fires, so a fresh request
     * follows every such callback.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().d();
        interstitialAd.c(adRequest);
    }

    //  Buffing Dialogue to User While Buffering
    public void dismissBufferingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is built only once per activity. Later buffering shows the same dialog, so the
     * 80-second text swap is scheduled only on first creation. Back cancels it; touching outside
     * does not.
     */
    public void showBufferingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            // Create runnable object to update the ProgressDialog's title and message
            Runnable updateTextAndDismissDialog = new Runnable() {
                @Override
                public void run() {

                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            };

            // Post the runnable with a delay of 80 seconds
            new Handler().postDelayed(updateTextAndDismissDialog, 80000); // 80 seconds in milliseconds
        }
        progressDialog.show();
    }

    // Reacts to player state changes
    @Override
    public void f(boolean playWhenReady, int playbackState) {
        {
            switch (playbackState) {

                case 2: // buffering
                    Log.i("EventListenerState", "Playback buffering");
                    showBufferingDialog();
                    break;
                case 4: // ended
                    // The player has finished playing the media.
                    Log.i("EventListenerState", "Playback ended!");
                    player.e(false);
                    break;
                case 3: // ready
                    // The player is able to immediately play from its current position
                    Log.i("EventListenerState", "Playback State Ready!");
                    dismissBufferingDialog();
                    if (interstitialAd.b()) {
                        interstitialAd.i();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    break;


            }
        }
    }

    /**
     * The remaining listener callbacks are left empty, except m, which reports player errors;
     * otherwise only state changes in f are handled.
     */
    @Override
    public void b(p trackGroups, d.a.b.a.h0.g trackSelections) {

    }

    @Override
    public void c(int reason) {

    }

    @Override
    public void d(y timeline, Object manifest) {

    }

    @Override
    public void e(boolean isLoading) {

    }

    @Override
    public void m(e_2 error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(fm93fsd.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void n(r params) {

    }

    @Override
    public void o() {

    }

    /**
     * super is not called. The player is stopped and this screen finishes instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Band2FM.class);
        player.stop();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ad fragments go into containers of the layout set just below. A native ad goes into
        // bannerad_view_container and a banner into ad_container.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Embed the fragments.
        NativeAdFragment nativeAdFragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        fragmentTransaction.replace(R.id.bannerad_view_container, nativeAdFragment);
        fragmentTransaction.replace(R.id.ad_container, bannerAdFragment);

        // Commit the transaction.
        fragmentTransaction.commit();
        setContentView(R.layout.activity_fm93_fsd);

        String streamUrl = getResources().getString(R.string.FM93FSDS);


        //        Interstital add integration
        MobileAds.d(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().d();


        interstitialAd = new InterstitialAd(this);
        interstitialAd.f("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.d(new AdListener() {
            @Override
            public void y() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();

//             Check if internet is available or not
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStateReceiver = new NetworkStatusReceiver();
        registerReceiver(networkStateReceiver, filter);

        networkStatusText = (TextView) findViewById(R.id.networkStatus);

        //init telephone manager
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener holds this activity and reads player and playButton. Both must stay set
        // until the LISTEN_NONE call in onDestroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Next Button to go to the next station
        nextButton = (Button) findViewById(R.id.nextbtn);
        // Starting the next station and finishing this one keeps a single station screen, and its
        // player, alive.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(fm93fsd.this, fmsibc.class);
                startActivity(intent);
                finish();

            }
        });

        // Previous Button to go to the previous station
        previousButton = (Button) findViewById(R.id.previoustbtn);
        // Same pattern as next: start the neighbour first, then finish this screen.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(fm93fsd.this, dostifmcri.class);
                startActivity(intent);
                finish();
            }
        });

//        Instant Off Button
        instantOffButton = (ImageButton) findViewById(R.id.instantoff);
        // System.exit(0) ends the whole process, so nothing queued after it runs.
        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopNotificationService();
                finish();
                moveTaskToBack(true);
                System.exit(0);
            }
        });
        // These factories must exist before the player is built. The play button uses the player
        // on its first tap.
        renderersFactory = new d.a.b.a.d_2(getApplicationContext());
        allocator = new l();
        dataSourceFactory = new d.a.b.a.h0.a.a_2(allocator);
        adaptiveTrackSelectionFactory = new d.a.b.a.h0.c_2(dataSourceFactory);
        trackSelector = new d.a.b.a.c_2();

        player = d.a.b.a.g.a(renderersFactory, adaptiveTrackSelectionFactory, trackSelector);
        player.f(this);

        // Media source for the stream
        httpDataSourceFactory = new d.a.b.a.i0.n(getApplicationContext(), "AM Radio HD");
        bandwidthMeter = new d.a.b.a.c0.c_2();
        handler = new Handler();
        // Built once from R.string.FM93FSDS and handed to the player on the first play tap.
        mediaSource = new d.a.b.a.f0.f_2(Uri.parse(streamUrl),
                httpDataSourceFactory, bandwidthMeter, handler, null);


        // Find the button
        playButton = (ImageButton) findViewById(R.id.Playbtn);

        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);
        // The first tap starts the stream, then replaces this listener. A later tap resumes the
        // stream that a call paused; otherwise it restarts the activity instead.
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                player.d(mediaSource);
                player.e(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);

                // Pressing again restarts the activity, or resumes after a call paused the stream
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall) {
                            pausedByCall = false;
                            player.e(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        if (player != null) {
                            playButton.setImageResource(R.drawable.stop);
                            // Reusing getIntent() reopens this same station.
                            // overridePendingTransition(0, 0) after both finish and start keeps
                            // the swap free of animation.
                            Intent intent = getIntent();
                            finish();
                            overridePendingTransition(0, 0); // Remove transition animation
                            startActivity(intent);
                            overridePendingTransition(0, 0); // Remove transition animation
                        }
                    }
                });
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.band2, menu);
        return true;
    }

    /**
     * The player is torn down before super.onDestroy(). The receiver and the phone listener are
     * removed after it.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        dismissBufferingDialog();
        player.e(false);
        player.stop();
        player.a();
        super.onDestroy();
        unregisterReceiver(networkStateReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

    }

    //Action Bar Item Click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // result is true only for share and requestastation. Every other item, handled or not,
        // returns false.
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The package name makes the link point at this app's own store listing.
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
                result = true;
                break;

            case R.id.moreapps:

                Uri uriMoreApps = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                Intent gotoMoreApps = new Intent(Intent.ACTION_VIEW, uriMoreApps);
                startActivity (gotoMoreApps);

                break;

            case R.id.bandbutton:

                Intent gotoMainActivity = new Intent(this, MainActivity.class);
                startActivity (gotoMainActivity);
                finish();
                break;

            case R.id.privacypolicy:

                Uri uriPrivacyPolicy = Uri.parse("http://radioapps.example/privacy-policy/");
                Intent gotoPrivacyPolicy = new Intent(Intent.ACTION_VIEW, uriPrivacyPolicy);
                startActivity (gotoPrivacyPolicy);
                break;
            case R.id.requestastation:

                Uri uriRequestAStation = Uri.parse("http://www.radioapps.example/contact/");
                Intent gotoRequestAStation = new Intent(Intent.ACTION_VIEW, uriRequestAStation);
                startActivity (gotoRequestAStation);

                result = true;
                break;
        }

        return result;
    }

    /**
     * An inner class, so each connectivity broadcast can rerun isNetworkConnected. When that finds
     * no connection, the activity is finished.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            isNetworkConnected(context);
        }
    }
}
