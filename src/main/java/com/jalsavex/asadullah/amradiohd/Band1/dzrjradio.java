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
import com.jalsavex.asadullah.amradiohd.MainActivity;
import com.jalsavex.asadullah.amradiohd.NotificationService;
import com.jalsavex.asadullah.amradiohd.R;
import com.jalsavex.asadullah.amradiohd.BannerAdFragment;
import com.jalsavex.asadullah.amradiohd.NativeAdFragment;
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
 * Screen for one stream. It is passed to the player as its s.a listener, so the overrides from f
 * to o below get its callbacks, and only f and m (player errors) act on them.
 */
public class dzrjradio extends AppCompatActivity implements s.a {


    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private TextView networkStatusView;
    private NetworkStatusReceiver networkStatusReceiver;
    InterstitialAd interstitialAd;

    private Button nextButton, previousButton;
    private ImageButton offButton;

    private x player;
    private n renderersFactory;
    private f_2.a trackSelectionFactory;

    private g.a dataSourceFactory;
    private d.a.b.a.f0.h mediaSource;
    private d.a.b.a.h0.h trackSelector;
    private d_2 loadControl;
    private d.a.b.a.c0.h bufferPool;
    private w bandwidthMeter;
    private Handler handler;

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;


    private ProgressDialog progressDialog;

    private boolean  connectionLogged=false;



    /**
     * Safe to call before any buffering event: it does nothing while the dialog does not exist or
     * is already hidden.
     */
    public void dismissBufferingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and reused. Later buffering events only show it again.
     */
    public void showBufferingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // Back cancels the dialog, but a tap outside it does not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable runnable = new Runnable() {
                public void run() {

                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));

                }
            };
            // Posted only when the dialog is first built, so the text changes once, 80000 ms = 80
            // s after the first buffering event. This happens whether or not the dialog is still
            // showing, and any later buffering shows the changed text.
            Handler handler = new Handler();
            handler.postDelayed(runnable, 80000);
        }

        progressDialog.show();
    }


    /**
     * The state arrives in the second argument. The first argument is never read.
     */
    @Override
    public void f(boolean playbackState, int playbackstate) {

        // 2 = buffering, 3 = ready, 4 = ended
        switch (playbackstate) {
            case 2:
                Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case 4:
                Log.i("EventListenerState", "Playback ended!");
                player.e(false);
                break;
            case 3:
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
                // An interstitial is shown every time the state reaches ready with an ad loaded.
                // If none is loaded yet, this ready state passes without one.
                if (interstitialAd.b()) {
                    interstitialAd.i();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // Stops the stream before finishing. onDestroy then releases the player.
        player.stop();
        finish();

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);



        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        NativeAdFragment adFragment = new NativeAdFragment();
        BannerAdFragment adFragmentBanner = new BannerAdFragment();
        fragmentManager.replace(R.id.bannerad_view_container, adFragment);
        fragmentManager.replace(R.id.ad_container, adFragmentBanner);


        fragmentManager.commit();




        setContentView(R.layout.dzrjradio);

        String url = getResources().getString(R.string.DZRJ_STREAM_URL);
        MobileAds.d(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        // start the ad part
        AdRequest adRequest = new AdRequest.Builder()
                .d();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.f("ca-app-pub-0000000000000000/0000000000");
        // Each time this listener callback runs, a new ad request is made, so an ad can be ready
        // for a later ready state.
        interstitialAd.d(new AdListener() {
            @Override
            public void y() {
                // Load the next interstitial.
                loadInterstitialAd();
            }

        });
        loadInterstitialAd();



        //Internet Connectivity Part, registering for getting updates about network status
        IntentFilter networkStatusIntentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so keep the two together. Broadcasts
        // arrive on the main thread only after onCreate returns, so networkStatusView is assigned
        // before checkNetworkStatus reads it.
        networkStatusReceiver = new NetworkStatusReceiver();
        registerReceiver(networkStatusReceiver,
                networkStatusIntentFilter);
        networkStatusView = (TextView) findViewById(R.id.networkStatus);




        // pause playback while a call rings or is active

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // Only ringing and off-hook are handled. An idle state changes nothing, so playback does
        // not resume after a call.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) {
                    player.e(false);
                    playButton.setImageResource(R.drawable.play);
                    pausedByCall = true;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };


        // Removed again with LISTEN_NONE in onDestroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


        nextButton = (Button) findViewById(R.id.nextbtn);
        // Finishing ends this screen, so its onDestroy releases this player and the receiver once
        // the neighbour station opens.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(dzrjradio.this, dxifradio.class);
                dzrjradio.this.startActivity(intent);
                finish();
            }
        });

        previousButton = (Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(dzrjradio.this, dwiz.class);
                dzrjradio.this.startActivity(intent);
                finish();
            }
        });


        offButton = (ImageButton) findViewById(R.id.instantoff);
        offButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The service is stopped first because System.exit below ends the process without
                // running onDestroy.
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);

            }
        });



        // The casts below hold only because loadControl is created as l and renderersFactory as
        // c_2. Changing either constructor makes them fail at run time.
        bandwidthMeter = new d.a.b.a.d_2(getApplicationContext());
        loadControl = new l();
        trackSelectionFactory = new d.a.b.a.h0.a.a_2((l) loadControl);
        trackSelector = new d.a.b.a.h0.c_2(trackSelectionFactory);
        renderersFactory = new d.a.b.a.c_2();


        player = d.a.b.a.g.a(bandwidthMeter, trackSelector, (d.a.b.a.c_2) renderersFactory);
        player.f(this);


        dataSourceFactory = new d.a.b.a.i0.n(getApplicationContext(), "AM Radio HD");
        bufferPool = new d.a.b.a.c0.c_2();
        handler = new Handler();
        // Built once. Every play press hands this same source to the player.
        mediaSource = new d.a.b.a.f0.f_2(Uri.parse(url), dataSourceFactory, bufferPool, handler, null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first press starts the stream and replaces this handler with the stop
                // handler (which resumes instead after a call pause). The swap happens once per
                // activity instance.
                player.d(mediaSource);
                player.e(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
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
                        // stop by restarting the activity without transition animation
                        if(player != null)

                        { playButton.setImageResource(R.drawable.stop);
                            // Stopping relaunches this screen with its own intent. The old
                            // instance's onDestroy releases its player, and the new instance
                            // starts with a fresh one that is not yet playing.
                            Intent intent = getIntent();
                            finish();
                            // Called after finish and again after startActivity so that neither
                            // the exit nor the enter animation plays.
                            overridePendingTransition(0, 0);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }

                    }
                });
            }

        });

    }


    private void loadInterstitialAd() {
        AdRequest adRequest1 = new AdRequest.Builder()
                .d();

        interstitialAd.c(adRequest1);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band1, menu);
        return true;
    }

    @Override
    public void o() { }

    @Override
    public void b(p trackGroups, d.a.b.a.h0.g trackSelections) { }

    @Override
    public void c(int timeline) { }

    @Override
    public void n(r playbackParameters) { }

    @Override
    public void d(y timeline, Object manifest) { }

    @Override
    public void e(boolean isLoading) { }

    @Override
    public void m(e_2 error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(dzrjradio.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        dismissBufferingDialog();
        player.e(false);
        player.stop();
        player.a();
        super.onDestroy();
        unregisterReceiver(networkStatusReceiver);

        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);


    }

    /**
     * Share and request return true. The other handled items still act but fall through to false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody = "The best Radio app you must have http://market.android.com/details?id="
                        + getPackageName();
                share.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "Share with"));
                return true;

            case R.id.moreapps:
                final String appPackageName1 = "0000000000000000000";
                Uri uri2 = Uri.parse("https://play.google.com/store/apps/dev?id="+appPackageName1+"&hl=en_US&gl=US");
                startActivity(new Intent(Intent.ACTION_VIEW, uri2));
                break;

            case R.id.privacypolicy:
                Uri uri = Uri.parse("http://radioapp.example/privacy-policy/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;

            case R.id.requestastation:
                Uri uri1 = Uri.parse("http://www.radioapp.example/contact/");
                startActivity(new Intent(Intent.ACTION_VIEW, uri1));
                return true;

            // Leaving the band also stops the notification service, which the station buttons do
            // not.
            case R.id.bandbutton:
                Intent intent1 = new Intent(this,Band2FM.class);
                finish();
                startActivity(intent1);
                Intent stopservice1 = new Intent (this, NotificationService.class);
                stopService(stopservice1);
                break;

        }
        return false;
    }


    /**
     * Inner and non-static, so it reaches the views and player of this activity.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus",
                    "Receieved notification about network status");
            checkNetworkStatus(context);
        }

    }

    //here we check the internet connectivity issue, do not let the radio play unless reconnected.
    private boolean checkNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager, a null array, or an empty array all fall through to the offline branch.
        if (cm != null) {
            final NetworkInfo[] netInfoArray = cm.getAllNetworkInfo();

            if (netInfoArray != null) {
                for (int k = 0; k < netInfoArray.length; k++) {
                    // Returns on the first connected network. For example, with [disconnected,
                    // connected] the loop stops at k = 1.
                    if (netInfoArray[k].getState() == NetworkInfo.State.CONNECTED) {
                        // The flag limits the status text reset to the first connected broadcast
                        // after start or after an offline pass.
                        if (connectionLogged==false){

                            Log.v("CheckNetworkStatus",
                                    "");

                            networkStatusView.setText(""
                                    );
                            connectionLogged=true;
                        }


                        return true;

                    }
                }

            }
        }
        // Offline: stop and release the player and close the screen. The flag is cleared so the
        // next connection resets the text again.
        Log.v("CheckNetworkStatus",
                "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        networkStatusView.setText("\nPlease connect to Internet to get tuned with DZRJ Radio");
        player.stop();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

        finish();
        connectionLogged=false;
        player.a();
        return false;
    }

    private void stopNotificationService() {
        final Intent stopIntent = new Intent(this, NotificationService.class);

        stopService(stopIntent);
    }

}
