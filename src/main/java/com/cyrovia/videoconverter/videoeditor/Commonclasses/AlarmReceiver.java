/*
 * Broadcast receiver that, on each alarm, compares today's day of month with the "today" value
 * read through Preferencemanager and does nothing when they match. Otherwise it picks one of six
 * fixed messages at random and posts a notification. The notification uses the app name as its
 * title and plays the default notification sound. It also vibrates in a set pattern, shows the app
 * icon as its large icon, and opens Splashscreen when tapped.
 */
package com.cyrovia.videoconverter.videoeditor.Commonclasses;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.Splashscreen;

import java.util.Calendar;
import java.util.Random;

/**
 * Description: Posts a notification with a random message when the alarm fires,
 * unless the stored day matches today's day of month.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Passed to notify and then incremented; a notify with an id that is already showing replaces
     * that notification.
     */
    int notificationId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {


        Logger.log(">>>>>>>....alarm received ");
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DATE);

        Logger.log(">>>>>>>alarm....today ddate - = currentdate" + day);

        // Calendar.DATE is the day of month, 1 to 31, so a stored 14 suppresses the notification
        // on any 14th, and the default 0 never matches.
        if (Preferencemanager.getToday() == day) {
            Logger.log(">>>>alarm  noti ny ave...");

        } else {
            Logger.log(">>>>alarm  noti avyu ...");

            String[] messages = {"Convert the best part of your video song!", "Convert song and share with your friends!", "Convert your video and Be an Artist!", "Make cutest clip and Share!", "Make your owned MP3 from Video!", "Be Professional Video-Audio Artist!"};
            // nextInt(6) gives 0 to 5, exactly the indices of the six messages.
            int no = new Random().nextInt(6);

            String title = context.getResources().getString(R.string.app_name);
            String text = messages[no];

            long ALARM_ID = System.currentTimeMillis();


            NotificationManager mm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent myIntent = new Intent(context, Splashscreen.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across alarms and
            // updates it with this intent's data; CLEAR_TOP brings an existing Splashscreen
            // forward by closing the activities stacked on it.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.appicon);

            Logger.log(">>>>alarm  noti received 2222222");


            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context).a();

            builder.mLargeIcon = bm;
            builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(title + "");
            builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(text + "");
            builder.mNotification.sound = soundUri;   // This sets the sound to play


            builder.mNotification.audioStreamType = Notification.STREAM_DEFAULT;
            builder.mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The time shown is the moment this alarm was handled, in milliseconds.
            builder.mNotification.when = ALARM_ID;

            builder.mContentIntent = pendingIntent;

            // Pattern: wait 500 ms, vibrate 200 ms, pause 500 ms, vibrate 200 ms.
            builder.mNotification.vibrate = new long[]{500, 200, 500, 200};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                builder.mLargeIcon = bm;


                builder.a();

            }

            mm.notify(notificationId, builder.build());
        notificationId++;

        }
    }
}
