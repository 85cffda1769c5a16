/*
 * Menu screen for sports stations: it starts NotificationService when created, opens one of two
 * station screens from its buttons, and watches connectivity broadcasts to show or clear an
 * offline message. The inner receiver calls checkNetworkStatus, which uses networkNotified so the
 * status text is cleared only once per stretch of connectivity. Leaving ends the process: back
 * calls System.exit directly, and onDestroy does so when the screen is finishing, after cancelling
 * notifications and removing the receiver.
 */
package com.jalsavex.asadullah.amradiohd.Sports;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalsavex.asadullah.amradiohd.AppConstants;
import com.jalsavex.asadullah.amradiohd.MainActivity;
import com.jalsavex.asadullah.amradiohd.NotificationService;
import com.jalsavex.asadullah.amradiohd.R;

public class Sports extends AppCompatActivity {

    /**
     * Inner class so the broadcast can call this screen's checkNetworkStatus and reach its view;
     * the result is ignored.
     */
    public class SportsNetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            Log.v("CheckNetworkStatus", "Receieved notification about network status");
            checkNetworkStatus(context);
        }
    }
    /**
     * True after a connected network has cleared the status text; reset to false by any check that
     * finds no connection.
     */
    private boolean networkNotified = false;
    private SportsNetworkReceiver networkReceiver;
    private TextView networkStatusView;
    public Button talkSportsButton;
    public Button espnButton;




    /**
     * Returns true at the first CONNECTED network. When none is connected, or the manager or array
     * is null, it shows the offline text and a long toast and returns false, but leaves this
     * screen open.
     */
    private boolean checkNetworkStatus(Context context) {
        NetworkInfo[] info;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            info = connectivityManager.getAllNetworkInfo();
            if (info != null) {

                for (int j = 0; j < info.length; j++) {
                    if (info[j].getState() == NetworkInfo.State.CONNECTED) {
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
        Log.v("CheckNetworkStatus", "Please connect to Internet to enjoy you favourite Radio Station");
         networkStatusView.setText("Please connect to Internet to enjoy AM Radio HD");
        Toast toast = Toast.makeText(this,"Please Connect to the Internet to Enjoy Radio",Toast.LENGTH_LONG);
        toast.show();
        networkNotified = false;

        return false;
    }

    /**
     * The notification with id 901 is cancelled, then cancelAll() clears every notification this
     * app has posted, that one included.
     */
    private void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(901);
        //Canceling all pending notifications
        notificationManager.cancelAll();
    }

    /**
     * The intent carries AppConstants.playAction as its action; it is sent on every onCreate of
     * this screen.
     */
    private void startNotificationService() {
        Intent intent = new Intent(this, NotificationService.class);
        intent.setAction(AppConstants.playAction);
        startService(intent);
    }

    /**
     * finish(), the default back handling and stopService all run, then System.exit(0) ends the
     * whole process instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
        stopService(new Intent(this, NotificationService.class));
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports);
        startNotificationService();
        talkSportsButton =(Button) findViewById(R.id.talksports2);
        talkSportsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Station screens open on top without finishing this one, so pressing back in them
                // returns here.
                Intent myIntent = new Intent(Sports.this, sportstalk2.class);
                Sports.this.startActivity(myIntent);
            }
        });

        espnButton =(Button) findViewById(R.id.espnradio);
        espnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(Sports.this, espn_sportsradio.class);
                Sports.this.startActivity(myIntent);
            }
        });
        // Registered before the view lookup; delivery happens on the main thread after onCreate
        // returns, so networkStatusView is set by then.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new SportsNetworkReceiver();
        registerReceiver(networkReceiver, intentFilter);
        networkStatusView = (TextView) findViewById(R.id.networkStatus);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sports, menu);
        return true;
    }
    /**
     * Only share returns true; the other handled items break and fall through to return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Uri uri;
        Intent intent;
        String shareBody;
        switch (item.getItemId()) {
            case R.id.bandbutton:
                // Opens the main screen and stops the service but leaves this screen open.
                intent = new Intent(Sports.this, MainActivity.class);
                startActivity(intent);
                stopService(new Intent(this, NotificationService.class));
                break;


            case R.id.switchoff:
                // finishAffinity also finishes the activities below this one in the task. Because
                // this screen is then finishing, onDestroy sees isFinishing() and calls
                // System.exit.
                finishAffinity();
                finish();

                super.finish();

                stopService(new Intent(this, NotificationService.class));
                break;

            case R.id.requestastation:
                uri = Uri.parse("http://www.radioapps.example/contact/");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;

            case R.id.privacypolicy:
                uri = Uri.parse("http://radioapps.example/privacy-policy/");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.share:

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                shareBody = "The best Radio app you must have http://market.android.com/details?id=" + getPackageName();
                intent.putExtra(Intent.EXTRA_SUBJECT, "AM Radio HD");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
                return true;

        }
        return false;
    }
    /**
     * Notifications are cancelled and the receiver removed before System.exit ends the process,
     * which happens only when the screen finishes, not when a rotation recreates it.
     */
    @Override
    public void onDestroy() {

        Log.v("CheckNetworkStatus", "onDestory");
        super.onDestroy();
        cancelNotifications();
        unregisterReceiver(networkReceiver);
        if (isFinishing()) {
            System.exit(0);
        }



    }
    /**
     * Adds nothing to the default resume; network checks run only when a broadcast arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

}
