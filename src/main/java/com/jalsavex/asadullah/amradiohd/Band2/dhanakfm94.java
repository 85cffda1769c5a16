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
 * One station screen. It plays the stream whose address comes from R.string.dhanakfm. Its previous
 * and next buttons step to mastfm103 and dostifmcri, and each finishes this screen.
 */
public class dhanakfm94 extends AppCompatActivity implements s.a{

    private ProgressDialog progressDialog;
    private x player;
    private d.a.b.a.h0.h adaptiveTrackSelectionFactory;
    InterstitialAd interstitialAd;
    private ImageButton playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private ImageButton instantOffButton;
    private ImageButton stopButton;
    private Button previousButton;
    private n trackSelector;
    private f_2.a dataSourceFactory;
    private d.a.b.a.f0.h mediaSource;
    private g.a httpDataSourceFactory;
    private Handler handler;
    private d.a.b.a.c0.h bandwidthMeter;
    private  d_2 allocator;
    private w renderersFactory;
    private Button nextButton;
    private boolean networkStatusCleared = false;
    private TextView networkStatusText;

    private NetworkStateReceiver networkStateReceiver;
    private TelephonyManager telephonyManager;

    private PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only the ringing and off-hook states are handled. Going back to idle makes no call,
            // so nothing here undoes the e(false) call. The icon is reset to play so the button
            // matches.
            if(state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) //Incoming call: Pause music
            {
                player.e(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
           super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Each connectivity broadcast reruns the check. It is registered in onCreate and unregistered
     * in onDestroy, so it only fires while this screen exists.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CheckNetworkStatus","Receieved notification about network status");
            checkNetworkStatus(context);

        }


    }

    private void stopNotificationService() {
        Intent i = new Intent(this, NotificationService.class);
        stopService(i);

    }

    /**
     * Returns true as soon as any network of any type reports CONNECTED. When none does, it shows
     * the prompt, stops the player and finishes this screen. That includes a null manager, a null
     * array and an empty one.
     */
    private boolean checkNetworkStatus(Context context) {
        // Get the Connectivity Manager
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Get Network Info from the Connectivity Manager
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            // Check for the network connectivity. If device is connected to network
            // return TRUE, else return FALSE
            if(info !=null)
            {
                for (int i=0; i<info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        // The flag makes the status text clear once per connected spell instead of
                        // on every broadcast. The failure path below resets it.
                        if(!networkStatusCleared)
                        {
                            Log.v("CheckNetworkStatus","");
                            networkStatusText.setText("");
                            networkStatusCleared = true;
                        }
                        return true;

                    }
                }
            }
        }

        Log.v("CheckNetworkStatus","connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();
        // The leading newline puts the message one line below the top of the text view.
        networkStatusText.setText("\nPlease connect to Internet to get tuned with Dhanak FM");
        player.stop();
        Intent intent = new Intent(getApplicationContext(),Band2FM.class);
        finish();
        networkStatusCleared = false;
        player.a();

        return false;
    }

    /**
     * A new request is built on every call. It runs once from onCreate and again each time the ad
     * listener's y() callback fires.
     */
    private void requestAd() {
        AdRequest adRequest = (new AdRequest.Builder()).d();
        interstitialAd.c(adRequest);
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public void dismissBufferingDialog() {
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Displays the buffering dialog, creating it on first use.
     */
    public void showBufferingDialog() {
        // The dialog and its timer are created only on the first buffering event. Later calls just
        // show the same dialog again.
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            // Back can cancel the dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));

                }
            };
            Handler pdCanceller = new Handler();
            // 80000 ms is 80 seconds after the first buffering event. The title and message are
            // swapped once at that point, whether or not the dialog is still showing. The timer is
            // never rescheduled.
            pdCanceller.postDelayed(runnable, 80000 );
        }
        progressDialog.show();
    }

    /**
     * Playback states other than 2, 3 and 4 are ignored.
     */
    @Override
    public void f(boolean playWhenReady, int playbackState) {
        // 2 = buffering, 3 = ready, 4 = ended
        switch (playbackState) {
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
                // The interstitial is shown only when b() returns true. Otherwise the log line
                // records it, and the next ready state tries again.
                if (interstitialAd.b()) {
                    interstitialAd.i();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                break;
        }
    }

    /**
     * This and the callbacks below are required by s.a and do nothing here, except m.
     */
    @Override
    public void b(p trackGroups, d.a.b.a.h0.g trackSelections) {

    }

    @Override
    public void e(boolean isLoading) {



    }

    @Override
    public void c(int repeatMode) {

    }

    @Override
    public void o() {

    }

    @Override
    public void m(e_2 error) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(dhanakfm94.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void n(r positionInfo) {

    }

    @Override
    public void d(y timeline, Object manifest) {

    }

    /**
     * Back stops the player and closes the screen without starting another activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(),Band2FM.class);
        player.stop();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        NativeAdFragment fragment = new NativeAdFragment();
        BannerAdFragment bannerAdFragment = new BannerAdFragment();
        fm.replace(R.id.bannerad_view_container, fragment);
        fm.replace(R.id.ad_container, bannerAdFragment);
        fm.commit();
        setContentView(R.layout.dhanakfm94);
        String url = getResources().getString(R.string.dhanakfm);

        MobileAds.d(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().d();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.f("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        interstitialAd.d(new AdListener() {

            @Override
            public void y() {
                requestAd();
            }
        });
        requestAd();


        // Receiver and phone callbacks are delivered on the main thread after onCreate returns. So
        // networkStatusText, playButton and player, all assigned later in this method, are set
        // before either runs.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStateReceiver = new NetworkStateReceiver();
        registerReceiver(networkStateReceiver, filter);
        networkStatusText = (TextView)findViewById(R.id.networkStatus);
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


        nextButton = (Button) findViewById(R.id.nextbtn);

        nextButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              Intent nextPageIntent = new Intent(dhanakfm94.this, dostifmcri.class);
                                              startActivity(nextPageIntent);
                                              // Finishing after the start means stepping through
                                              // stations does not pile up screens on the back
                                              // stack.
                                              dhanakfm94.this.finish();
                                          }
                                      }

        );
        previousButton = (Button) findViewById(R.id.previoustbtn);

        previousButton.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  Intent previousPage = new Intent(dhanakfm94.this, mastfm103.class);
                                                  startActivity(previousPage);
                                                  dhanakfm94.this.finish();
                                              }
                                          }

        );
        instantOffButton = (ImageButton) findViewById(R.id.instantoff);

        instantOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The notification service is stopped before System.exit(0). That call ends the
                // whole process, and no code after it runs.
                stopNotificationService();
                moveTaskToBack(true);
                finish();
                System.exit(0);
            }
        });

        renderersFactory = new d.a.b.a.d_2(getApplicationContext());

        // Create the player

        allocator = new l();
        // The cast to l holds only because allocator is assigned a new l just above. Changing that
        // type makes this line fail at runtime.
        dataSourceFactory = new d.a.b.a.h0.a.a_2((l) allocator);
        adaptiveTrackSelectionFactory = new d.a.b.a.h0.c_2(dataSourceFactory);
        trackSelector = new d.a.b.a.c_2();
        // Likewise, this cast needs trackSelector to be the d.a.b.a.c_2 created just above.
        player = d.a.b.a.g.a(renderersFactory, adaptiveTrackSelectionFactory, (d.a.b.a.c_2) trackSelector);
        player.f(this);
        httpDataSourceFactory = new d.a.b.a.i0.n(getApplicationContext(), "AM Radio HD");
        bandwidthMeter = new d.a.b.a.c0.c_2();
        handler = new Handler();
        // This is the MediaSource representing the media to be played.
        mediaSource = new d.a.b.a.f0.f_2(Uri.parse(url),
                httpDataSourceFactory, bandwidthMeter, handler, null);

        playButton = (ImageButton) findViewById(R.id.Playbtn);
        stopButton = (ImageButton) findViewById(R.id.Stopbtn);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap hands the one mediaSource built in onCreate to the player. It then
                // replaces this listener, so this branch runs once per screen instance.
                player.d(mediaSource);
                player.e(true);
                pausedByCall = false;

                playButton.setImageResource(R.drawable.stop);
                // Any further tap restarts the activity without animation, or resumes after a call
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall)
                        {
                            pausedByCall = false;
                            player.e(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        if(player != null)
                        {
                            playButton.setImageResource(R.drawable.stop);
                            // A later tap finishes and relaunches this screen with its own intent,
                            // and the new instance starts with the first-tap listener again. The
                            // zero transitions around both calls suppress the exit and enter
                            // animations.
                            Intent intent = getIntent();
                            finish();
                            overridePendingTransition(0 , 0);
                            startActivity(intent);
                            overridePendingTransition(0 , 0);
                        }
                    }
                });

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.band2, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        Log.v("CheckNetworkStatus","onDestory");
        dismissBufferingDialog();
        // The receiver and phone listener are removed in this same main-thread call, so no later
        // callback reaches the player released here.
        player.e(false);
        player.stop();
        player.a();
        super.onDestroy();

        unregisterReceiver(networkStateReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items that break reach the final return false and are reported as not consumed. Share
        // and requestastation return true.
        switch (item.getItemId()) {
            case R.id.bandbutton:

                Intent band0intent = new Intent(this, MainActivity.class);
                // This screen finishes before MainActivity is started.
                finish();
                startActivity(band0intent);
                break;

            case R.id.moreapps:
                Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en_US&gl=US");
                Intent moreapps = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(moreapps);

                break;
            case R.id.share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // getPackageName() points the link at this app's own listing.
                String shareBody = "The best Radio app you must have "+"http://market.android.com/details?id=" + getPackageName();
                share.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "Share with"));
                return true;
            case R.id.requestastation:
                Uri uri2 = Uri.parse("http://www.radioapp.example/contact/");
                Intent website = new Intent(Intent.ACTION_VIEW, uri2);
                startActivity(website);
                return true;
            case R.id.privacypolicy:
                Uri uri3 = Uri.parse("http://radioapp.example/privacy-policy/");
                Intent website2 = new Intent(Intent.ACTION_VIEW, uri3);
                startActivity(website2);
                break;
        }


        return false;
    }

}
