// Stand-in for the support library's NotificationCompat: its builder b makes a platform
// Notification from the title, text, content intent, large icon and the fields set on M.
package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class y {
    public static class b {
        final Context context;
        public CharSequence b;
        public CharSequence c;
        public PendingIntent d;
        public Bitmap g;
        public Notification M = new Notification();

        public b(Context context, byte unused) {
            this.context = context;
        }

        public b a() {
            return this;
        }

        public static CharSequence a(CharSequence text) {
            return text;
        }

        public Notification b() {
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(b)
                    .setContentText(c)
                    .setContentIntent(d)
                    .setLargeIcon(g)
                    .build();
            notification.sound = M.sound;
            notification.audioStreamType = M.audioStreamType;
            notification.flags |= M.flags;
            notification.when = M.when;
            notification.vibrate = M.vibrate;
            return notification;
        }
    }
}
