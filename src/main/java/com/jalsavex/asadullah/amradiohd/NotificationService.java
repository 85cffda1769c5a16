/*
 * Runs a started service whose only job is a foreground notification. The play action builds a
 * RemoteViews notification on channel ch_id_i, sets AppConstants.foregroundActive and calls
 * startForeground with id 901. The pause action drops foreground state and stops the service. Play
 * may arrive repeatedly, and each call rebuilds the views and builder into the fields and reposts
 * under the same id. Nothing binds to it.
 */
package com.jalsavex.asadullah.amradiohd;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class NotificationService extends Service {
    RemoteViews remoteViews;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    Notification notification;
    @SuppressLint("ObsoleteSdkInt")
    public void showNotification() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_lay);
        AppConstants.foregroundActive = true;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later, this low channel importance governs; setPriority below only takes
            // effect on older versions.
            NotificationChannel channel = new NotificationChannel("ch_id_i", "name", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);

            channel.enableVibration(false);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "ch_id_i");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        notificationBuilder.setTicker(getResources().getString(R.string.app_name));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setContent(remoteViews);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notification = notificationBuilder.build();
        remoteViews.setImageViewResource(R.id.iv_station_img, R.mipmap.ic_launcher);
        remoteViews.setImageViewResource(R.id.brand, R.drawable.logo);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = remoteViews;
        }
        // The fixed id 901 makes repeated play actions replace one notification instead of adding
        // more.
        startForeground(901, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("sdncvhin", "called old");

    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true);
        stopSelf();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts this sticky service. Its action is then
        // null, so neither branch runs and the service simply stays started.
        String action = intent == null ? null : intent.getAction();
        Log.d("APP", "service action:" + action);
        if (AppConstants.playAction.equals(action)) {
            showNotification();
        } else if (AppConstants.pauseAction.equals(action)) {
            stopForeground(true);
            stopSelf();
        }

        return START_STICKY;
    }
}
