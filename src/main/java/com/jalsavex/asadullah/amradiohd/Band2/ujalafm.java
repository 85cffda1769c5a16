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
 * Player screen for one station. It hands itself to the player and gets state changes in f. Its
 * network receiver and call-state listener stay registered until onDestroy.
 */
public class ujalafm extends AppCompatActivity implements s.a {

    /**
     * Runs the connectivity check again on every connectivity-change broadcast. It is registered
     * in onCreate and unregistered in onDestroy.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(paramAnonymousContext);
        }
    }

    private f_2.a bandwidthMeter;
    private boolean networkNotified = false;
    private NetworkStatusReceiver networkReceiver;
    private TextView networkStatusView;
    private g.a dataSourceFactory;
    private d.a.b.a.h0.h trackSelector;
    private d_2 allocator;
    private ProgressDialog progressDialog;
    InterstitialAd interstitialAd;
    private n loadControl;
    private d.a.b.a.f0.h mediaSource;

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int paramAnonymousInt, String paramAnonymousString) {
            // ringing or off-hook: pause playback
            if ((paramAnonymousInt == 1) || (paramAnonymousInt == 2)) {
                player.e(false);
                playButton.setImageResource(R.drawable.play);
                pausedByCall = true;
            }
            super.onCallStateChanged(paramAnonymousInt, paramAnonymousString);
        }
    };
    private d.a.b.a.c0.h extractorsFactory;
    private Handler handler;
    private w renderersFactory;
    private x player;
    private ImageButton offButton,playButton;
    /** Set when a call pauses the stream, so that the next tap on the play icon resumes it. */
    private boolean pausedByCall = false;
    private Button nextButton,previousButton;
    private void stopNotificationService() {
        stopService(new Intent(this, NotificationService.class));
    }

    /**
     * Returns true once any network reports CONNECTED. The status text is cleared only on the
     * first success after a failure, tracked by networkNotified. With no ConnectivityManager, no
     * network list or no connected network, it warns, stops the player and finishes the screen.
     */
    private boolean checkNetworkStatus(Context paramContext) {
        NetworkInfo[] arrayOfNetworkInfo;
        ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService("connectivity");
        boolean bool = true;
        if (localConnectivityManager != null) {
            arrayOfNetworkInfo = localConnectivityManager.getAllNetworkInfo();
            if (arrayOfNetworkInfo != null) {

                for (int j = 0; j < arrayOfNetworkInfo.length; j++) {
                    if (arrayOfNetworkInfo[j].getState() == NetworkInfo.State.CONNECTED) {
                        if (!networkNotified) {
                            Log.v("CheckNetworkStatus", "");

                            networkStatusView.setText("");
                            networkNotified = true;

                        }
                        return true;
                    }
                }
            }
        }

        Log.v("CheckNetworkStatus", "connect to internet");
        Toast.makeText(this, "Please Connect to the Internet to Enjoy Radio", Toast.LENGTH_SHORT).show();

        networkStatusView.setText("\nPlease connect to Internet to get tuned with Radio Ujala FM");
        player.stop();
       final Intent myIntent = new Intent(getApplicationContext(), Band2FM.class);

                // finish only schedules destruction, so the flag reset and the return below still
                // run.
                finish();

        networkNotified = false;

        bool = false;
        player.a();
        return bool;

    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().d();
        interstitialAd.c(adRequest);
    }

    public void dismissBufferingDialog() {
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and reused on later buffering events. The 80000 ms (80 s) timer is
     * posted only at creation, so after that the dismiss title and message stay even when the
     * dialog is shown again. Back cancels it; touching outside does not.
     */
    public void showBufferingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.bufferingtitle));
            progressDialog.setMessage(getString(R.string.buffering));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(getString(R.string.dismissbufferingmessage));
                    progressDialog.setTitle(getString(R.string.dismissbufferingtitle));
                }
            }, 80000L);
        }
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();


        NativeAdFragment fragment1 = new NativeAdFragment();
        BannerAdFragment fragment2 = new BannerAdFragment();

        fm.replace(R.id.bannerad_view_container, fragment1);
        fm.replace(R.id.ad_container, fragment2);
        fm.commit();


        setContentView(R.layout.activity_ujalafm);
        String streamURL = getResources().getString(R.string.ujalafm_STREAM_URL);

        MobileAds.d(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        new AdRequest.Builder().d();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.f("ca-app-pub-0000000000000000/0000000000");
        // Each y() callback requests another interstitial, so one can be loading for the next
        // ready state.
        interstitialAd.d(new AdListener() {
            @Override
            public void y() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();


        IntentFilter localIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkStatusReceiver();
        registerReceiver(networkReceiver, localIntentFilter);
        networkStatusView = ((TextView) findViewById(R.id.networkStatus));

        // Mask 32 selects call-state changes only, which the listener above handles. onDestroy
        // passes 0 to stop listening.
        telephonyManager = ((TelephonyManager) getSystemService("phone"));
        telephonyManager.listen(phoneStateListener, 32);

        // Both station buttons finish this screen after starting the next one, so station screens
        // do not pile up in the back stack.
        nextButton = (Button) findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(ujalafm.this, hotfmkhi.class);
                ujalafm.this.startActivity(myIntent);
                ujalafm.this.finish();

            }
        });
        previousButton =(Button) findViewById(R.id.previoustbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(ujalafm.this, radioglobofm.class);
                ujalafm.this.startActivity(myIntent);
                ujalafm.this.finish();
            }
        });

        // Sends the task back, stops NotificationService and finishes before System.exit ends the
        // whole process.
        offButton  = (ImageButton) findViewById(R.id.instantoff);
        offButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                moveTaskToBack(true);
                stopNotificationService();

                finish();
                System.exit(0);
            }
        });


        // The casts of allocator to l and of loadControl to d.a.b.a.c_2 hold only because of the
        // concrete types created here. Assigning a different type to either field fails with
        // ClassCastException.
        renderersFactory = new d.a.b.a.d_2(getApplicationContext());
        allocator  = new l();
        bandwidthMeter = new d.a.b.a.h0.a.a_2((l) allocator);
        trackSelector = new d.a.b.a.h0.c_2(bandwidthMeter);
        loadControl = new d.a.b.a.c_2();
        player = d.a.b.a.g.a(renderersFactory, trackSelector, (d.a.b.a.c_2) loadControl);
        this.player.f(this);
        dataSourceFactory = new d.a.b.a.i0.n(getApplicationContext(), "AM Radio HD" );
        extractorsFactory = new d.a.b.a.c0.c_2();
        handler = new Handler();
        // Built once from the stream URL resource. Every play tap hands over this same instance.
        mediaSource = new d.a.b.a.f0.f_2(Uri.parse(streamURL), dataSourceFactory, extractorsFactory, handler, null);
        playButton = (ImageButton)findViewById(R.id.Playbtn);
        ImageButton stopButton = (ImageButton) findViewById(R.id.Stopbtn);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                player.d(mediaSource);
                player.e(true);
                pausedByCall = false;
                playButton.setImageResource(R.drawable.stop);
                // a second tap restarts the activity to stop playback; after a call pause it
                // resumes the stream instead
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramAnonymous2View) {
                        // After a call paused the stream, the tap on the play icon resumes it.
                        if (pausedByCall) {
                            pausedByCall = false;
                            player.e(true);
                            playButton.setImageResource(R.drawable.stop);
                            return;
                        }
                        if (player != null) {
                            playButton.setImageResource(R.drawable.stop);
                            Intent localIntent = getIntent();
                            finish();
                            // Zero animations around finish and restart make the restart look like
                            // an instant reset.
                            overridePendingTransition(0, 0);
                            startActivity(localIntent);
                            overridePendingTransition(0, 0);
                        }
                    }
                });
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.band2, paramMenu);
        return true;
    }

    @Override
    public void onDestroy() {
        Log.v("CheckNetworkStatus", "onDestory");
        dismissBufferingDialog();
        player.e(false);

        this.player.stop();
        this.player.a();
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, 0);

    }

    /**
     * Only requestastation and share report the item as handled. The other cases break out and
     * return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        Intent myIntent;
        switch (paramMenuItem.getItemId()) {
            case R.id.bandbutton:
                myIntent = new Intent(this, MainActivity.class);
                finish();
                startActivity(myIntent);


                break;
            case R.id.moreapps:
                Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_US&gl=US");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;

            case R.id.privacypolicy:
                uri = Uri.parse("http://radioapps.example/privacy-policy/");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.requestastation:
                uri = Uri.parse("http://www.radioapps.example/contact/");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;

            case R.id.share:

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                intent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));

                return true;

        }
        return false;
    }

    @Override
    public void b(p paramTrackGroupArray, d.a.b.a.h0.g paramTrackSelectionArray) {

    }

    @Override
    public void c(int paramInt) {

    }

    @Override
    public void d(y paramTimeline, Object paramObject) {

    }

    @Override
    public void e(boolean paramBoolean) {

    }

    /**
     * Runs on every state change, not only the first. Each entry into state 3 closes the buffering
     * dialog and calls i() again when b() is true, so this repeats after every rebuffer.
     */
    @Override
    public void f(boolean paramBoolean, int paramInt) {
        switch (paramInt) {

            case 2: // buffering
               Log.i("EventListenerState", "Playback buffering");
                showBufferingDialog();
                break;
            case 4: // ended
                Log.i("EventListenerState", "Playback ended!");
                player.e(false);
                break;
            case 3: // ready
                Log.i("EventListenerState", "Playback State Ready!");
                dismissBufferingDialog();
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
    public void m(e_2 paramExoPlaybackException) {
        // The stream failed: close the buffering dialog and say so.
        dismissBufferingDialog();
        Toast.makeText(ujalafm.this, R.string.streamerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void n(r paramPlaybackParameters) {

    }

    @Override
    public void o() {

    }
    /**
     * Stops the player and finishes without calling super.
     */
    @Override
    public void onBackPressed() {
        final Intent myIntent = new Intent(getApplicationContext(), Band2FM.class);
        player.stop();


               finish();
    }
}
