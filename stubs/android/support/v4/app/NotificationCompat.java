// Stand-in for the support library's NotificationCompat: its Builder makes a platform
// Notification from the title, text, content intent, large icon and the fields set on
// mNotification.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {
    public static class Builder {
        final Context context;
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public PendingIntent mContentIntent;
        public Bitmap mLargeIcon;
        public Notification mNotification = new Notification();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder a() {
            return this;
        }

        /**
         * Returns the text unchanged in this stub, unlike the support library, which cuts text
         * longer than 5120 characters.
         */
        public static CharSequence limitCharSequenceLength(CharSequence text) {
            return text;
        }

        public Notification build() {
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setContentIntent(mContentIntent)
                    .setLargeIcon(mLargeIcon)
                    .build();
            notification.sound = mNotification.sound;
            notification.audioStreamType = mNotification.audioStreamType;
            notification.flags |= mNotification.flags;
            notification.when = mNotification.when;
            notification.vibrate = mNotification.vibrate;
            return notification;
        }
    }
}
