/*
 * Robolectric tests that drive the splash, exit, main menu, privacy and reminder screens through
 * their views, dialogs and started intents. Network state is faked with the connectivity shadow.
 * The promoted-app lists are static fields on Splashscreen, so a test either fills them with
 * promoted or lets the splash load them from a local HTTP server. Dialogs are answered with press,
 * which also runs pending main-looper work so the click's effects show up for the next assertion.
 */
package com.cyrovia.videoconverter.videoeditor;

import static com.cyrovia.videoconverter.videoeditor.TestDevice.next;
import static com.cyrovia.videoconverter.videoeditor.TestDevice.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.Commonclasses.AdScreen;
import com.cyrovia.videoconverter.videoeditor.Commonclasses.AlarmReceiver;
import com.cyrovia.videoconverter.videoeditor.storage.StoragePaths;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Splash with its promoted apps, exit screen, main menu, privacy page and daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    Application app;

    @Before
    public void setUp() {
        // External storage is marked mounted for every test, so screens that check the SD card
        // state take their normal path unless a test changes it.
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Sets the active network that ConnectivityManager reports; passing null makes the app see no
     * connection at all.
     */
    private void online(NetworkInfo network) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    private void offline() {
        online(null);
    }

    /**
     * Clicks a button on the newest alert dialog and then idles the main looper, so that dialog
     * dismissal and any queued work finish before the next check.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Promoted apps as the splash leaves them: image names, app names and store links. */
    private static void promoted(String... packages) {
        // All three lists are cleared together because they are read in parallel by index.
        // Leftovers from an earlier test or splash load would shift the entries.
        for (List<String> list : Arrays.asList(Splashscreen.adNames, Splashscreen.adAppNames, Splashscreen.adUrls)) list.clear();
        for (String pkg : packages) {
            Splashscreen.adNames.add(pkg + ".png");
            Splashscreen.adAppNames.add("App " + pkg);
            Splashscreen.adUrls.add("https://play.google.com/store/apps/details?id=" + pkg);
        }
    }

    /**
     * Builds one product as JSON. For example, product(3, "com.promo.other", 0) gives uid "3",
     * name "com.promo.other.png", appname "App 3" and icon "0"; the icon value decides whether the
     * test expects the product in the grid or in interAds.
     */
    private static String product(int uid, String pkg, int icon) {
        return String.format("{\"uid\":\"%d\",\"name\":\"%s.png\",\"url\":\"https://play.google.com/store/apps/details?id=%s\","
                + "\"appname\":\"App %d\",\"icon\":\"%d\"}", uid, pkg, pkg, uid, icon);
    }

    @Test
    public void splashShowsPromotedAppsFromTheServer() throws Exception {
        // Thirteen products: one for the app's own package, one for a package the test installs,
        // and one with icon 0.
        StringBuilder products = new StringBuilder("{\"products\":[" + product(1, app.getPackageName(), 1) + ","
                + product(2, "com.promo.mine", 1) + "," + product(3, "com.promo.other", 0));
        // Products are appended from uid 19 down to 10, so the server sends them in descending
        // order.
        for (int uid = 19; uid >= 10; uid--) products.append(",").append(product(uid, "com.promo.app" + uid, 1));
        byte[] body = products.append("]}").toString().getBytes();
        // Port 0 lets the system choose a free port on the loopback address; the chosen port is
        // read back to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/products", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        Splashscreen.productsUrl = host + "/products";
        Splashscreen.imageBaseUrl = host + "/image/";
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.promo.mine";
        // Marks com.promo.mine as installed on the device, so the splash can tell it apart from
        // the products that are not installed.
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Cleared before launch so the assertions read only names from this run's download.
        Splashscreen.adAppNames.clear();
        try {
            Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
            ViewGroup grid = splash.findViewById(R.id.recyler_grid_ads);
            // The download runs asynchronously, so the test waits until the grid has its ten
            // children before checking anything.
            waitUntil(() -> grid.getChildCount() == 10);
            // The grid is expected to hold uids 10 to 19 in ascending order, which reverses the
            // server's order; the products for the own package and the installed package are not
            // among them.
            assertEquals("App 10", Splashscreen.adAppNames.get(0));
            assertEquals("App 19", Splashscreen.adAppNames.get(9));
            // Only the icon-0 product is expected in interAds.
            assertEquals(Arrays.asList("App 3"), Arrays.asList(Splashscreen.interAds.get(0).get("appname")));
            assertEquals(View.VISIBLE, splash.findViewById(R.id.lineartopAd).getVisibility());
            assertEquals("App 17", ((TextView) splash.findViewById(R.id.topadname)).getText().toString());
            // With ascending order 10, 11, 12, the child at index 2 is App 12, so its store link
            // is the one started.
            grid.getChildAt(2).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.promo.app12",
                    shadowOf(splash).getNextStartedActivity().getDataString());

            // Back with a network available leads to the exit screen rather than a dialog.
            splash.onBackPressed();
            assertEquals(AdScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void splashBackOfflineAsksBeforeExit() {
        offline();
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        splash.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses the dialog; the splash keeps running.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(splash.isFinishing());

        splash.onBackPressed();
        // The neutral button opens the app's own store page using the market scheme.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(splash).getNextStartedActivity().getDataString());

        splash.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitScreenClosesOnYesNoOrSecondBack() {
        // Offline, the splash starts without a server download; the splash is still needed because
        // Yes is expected to finish it too.
        offline();
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();

        AdScreen yes = Robolectric.buildActivity(AdScreen.class).setup().get();
        yes.findViewById(R.id.yes).performClick();
        // Idling lets the queued work that closes the splash run before its state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(yes.isFinishing());
        assertTrue(splash.isFinishing());

        AdScreen no = Robolectric.buildActivity(AdScreen.class).setup().get();
        no.findViewById(R.id.no).performClick();
        assertTrue(no.isFinishing());

        AdScreen back = Robolectric.buildActivity(AdScreen.class).setup().get();
        back.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms lets the back-press window expire, so the next press counts as a first
        // press again and only the press right after it closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back.onBackPressed();
        assertFalse(back.isFinishing());
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void exitScreenOnlineShowsThePromotedApps() {
        // Fills the static lists directly, so the exit screen shows them without any download; the
        // default network is left in place.
        promoted("com.promo.a", "com.promo.b");
        AdScreen screen = Robolectric.buildActivity(AdScreen.class).setup().get();
        ViewGroup grid = screen.findViewById(R.id.recyler_grid_ads);
        assertEquals(2, grid.getChildCount());
        assertEquals("App com.promo.b", ((TextView) grid.getChildAt(1).findViewById(R.id.appname_gridview_ads)).getText().toString());
    }

    @Test
    public void mainMenuOpensEachScreenBehindTheStoragePermission() {
        File audio = new File(StoragePaths.audioDir);
        // Deletes the audio folder first, so the isDirectory check below shows that opening the
        // main menu recreates it.
        audio.delete();
        promoted("com.promo.a");
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Keeps the current network, runs the splash offline so it makes no request, and then
        // restores the network for the menu.
        offline();
        Robolectric.buildActivity(Splashscreen.class).setup();
        online(network);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(audio.isDirectory());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The buttons and screens line up by index. Mode 0 to 3 all open ListAllMovie, and modes 4
        // to 6 each open a separate screen.
        int[] buttons = {R.id.btnF1Grab, R.id.btnF2Remove, R.id.btnF3Add, R.id.btnF4Extract, R.id.btnF5, R.id.btnF6, R.id.btnF7};
        Class<?>[] screens = {ListAllMovie.class, ListAllMovie.class, ListAllMovie.class, ListAllMovie.class,
                VideoNoSoundActivity.class, ListPhotoActivity.class, MySoundActivity.class};
        for (int mode = 0; mode < buttons.length; mode++) {
            menu.findViewById(buttons[mode]).performClick();
            // Each click is expected to store its index in the static selectedMode before the
            // screen starts.
            assertEquals(mode, MainActivity.selectedMode);
            assertEquals(screens[mode].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        menu.findViewById(R.id.btnInfo).performClick();
        next(menu, PrivacyActi.class);

        // With the permission denied, a click asks for it with request code 112 instead of opening
        // a screen.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu.findViewById(R.id.btnF6).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(menu).getNextStartedActivity().getAction());
        assertEquals(112, shadowOf(menu).getLastRequestedPermission().requestCode);
        // A granted result for code 112 is expected to open the screen for the last chosen mode,
        // 5, which is ListPhotoActivity.
        menu.onRequestPermissionsResult(112, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(ListPhotoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.onRequestPermissionsResult(112, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied, you must enable to continue", ShadowToast.getTextOfLatestToast());

        // When a rationale should be shown, the click first opens an explanation dialog, and its
        // positive button makes the request with code 112.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        menu.findViewById(R.id.btnF7).performClick();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_rationale_storage), shadowOf(rationale).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(112, shadowOf(menu).getLastRequestedPermission().requestCode);

        // A fresh menu built with storage removed reports the SD card problem in a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Please check SDCard!", ShadowToast.getTextOfLatestToast());

        // With checkActivities on, starting an intent that no activity resolves throws, which the
        // promoted-app click turns into a toast.
        shadowOf(app).checkActivities(true);
        ((ViewGroup) menu.findViewById(R.id.recyler_grid_ads)).getChildAt(0).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPageShowsTheBundledPolicy() throws Exception {
        PrivacyActi page = Robolectric.buildActivity(PrivacyActi.class).setup().get();
        WebView web = page.findViewById(R.id.webContent);
        // The policy is loaded from the bundled asset, and the asset file itself is checked for
        // its heading text.
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(new String(app.getAssets().open("privacypolicy.html").readAllBytes()).contains("Privacy Policy"));
        page.findViewById(R.id.btnBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void dailyReminderNotifiesUnlessTodayIsStored() {
        offline();
        // Two splash launches must leave one repeating alarm with a one-day interval, so a repeat
        // launch does not add a second one.
        Robolectric.buildActivity(Splashscreen.class).setup();
        Robolectric.buildActivity(Splashscreen.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm's stored intent is expected to resolve to AlarmReceiver through the package
        // manager, and the test calls onReceive with that same intent by hand.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(fired, 0).get(0).activityInfo.name);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new AlarmReceiver().onReceive(app, fired);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).length() > 0);
        // Tapping the notification is expected to open the splash screen.
        assertEquals(Splashscreen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        notifications.cancelAll();
        // Stores today's day of month under "today" in the "songcutter" preferences. With that
        // value stored, the receiver posts nothing.
        app.getSharedPreferences("songcutter", Context.MODE_PRIVATE).edit()
                .putInt("today", Calendar.getInstance().get(Calendar.DATE)).commit();
        new AlarmReceiver().onReceive(app, fired);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
