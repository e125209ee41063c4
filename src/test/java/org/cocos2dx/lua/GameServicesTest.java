/*
 * Robolectric tests of the non-ad services that SDKCenter offers the game: auth, QQ sharing and
 * chat, QR code images, Umeng and tracking statistics, OBB unpacking, sound effects, other apps,
 * device information, alarm notifications and the HTTP GET helper. Each test runs on a freshly
 * started app from AppTest. Results are read through Robolectric shadows, log tags, toasts and the
 * Lua call log, with await wherever work finishes on a background thread. Umeng calls go to
 * RecordingMobclickAgent, which keeps them as strings.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.media.SoundPool;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.yxkj.minigame.api.MiniGameAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import quavinex.quavinex.quavinex.u6c34u9f99u541f.HttpGetHelper;
import quavinex.quavinex.quavinex.u6c34u9f99u541f.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameServicesTest.RecordingMobclickAgent.class)
public class GameServicesTest extends AppTest {

    /** Records what reaches Umeng's statistics. */
    @Implements(MobclickAgent.class)
    public static class RecordingMobclickAgent {
        /**
         * Static, so it outlives a single test; sendsStatistics clears it before it records
         * anything.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void onPageStart(String name) {
            calls.add("start " + name);
        }

        @Implementation
        protected static void onPageEnd(String name) {
            calls.add("end " + name);
        }

        @Implementation
        protected static void onEventObject(Context context, String name, Map<String, Object> params) {
            // A TreeMap sorts the parameters by key, so the string is stable: item and count are
            // recorded as {count=2, item=sword}.
            calls.add(name + " " + new TreeMap<>(params));
        }
    }

    /**
     * Writes a 64 x 64 PNG of one colour into the app's files directory and returns it, as a
     * picture to share.
     */
    private File picture(String name, int color) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void authAnswersInitEndEachTime() {
        // There is no one-shot guard: two calls give two SDKCenter_onInitEnd(0) answers.
        SDKCenter.auth();
        SDKCenter.auth();
        assertEquals(Arrays.asList("SDKCenter_onInitEnd(0)", "SDKCenter_onInitEnd(0)"), lua());
    }

    @Test
    public void sharesToQQ() throws Exception {
        // The last argument sets QQ's cflag: 1 passes through as cflag=1, and 0 becomes cflag=2,
        // per the assertions below.
        SDKCenter.shareToQQ("title", "https://example.com", "summary", "/sdcard/a.png", 1);
        SDKCenter.shareToQQ("title", "https://example.com", "summary", "/sdcard/a.png", 0);
        SDKCenter.sharePictureToQQ(picture("p.png", Color.RED).getPath(), 0);
        // A missing picture produces no share, which is why four calls give three log entries.
        SDKCenter.sharePictureToQQ(new File(activity.getFilesDir(), "missing.png").getPath(), 0);
        idle(0);

        List<String> shares = logs(Tencent.TAG);
        assertEquals(3, shares.size());
        for (String part : new String[] {"title=title", "targetUrl=https://example.com", "summary=summary", "imageUrl=/sdcard/a.png", "cflag=1"}) {
            assertTrue(part, shares.get(0).contains(" " + part));
        }
        assertTrue(shares.get(1).contains(" cflag=2"));
        // Before sharing, the picture is copied to share_image/shareToQQPicture.png under the
        // external files directory, and the red pixel checks the content of that copy.
        File saved = new File(activity.getExternalFilesDir(null), "share_image/shareToQQPicture.png");
        assertTrue(shares.get(2).contains(" imageLocalUrl=" + saved.getPath()));
        assertEquals(Color.RED, BitmapFactory.decodeFile(saved.getPath()).getPixel(1, 1));
    }

    @Test
    public void opensQQChatOrToasts() {
        SDKCenter.openQQToChat("12345");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(activity).getNextStartedActivity().getDataString());

        // With checkActivities(true), startActivity throws when no activity resolves the intent,
        // as on a phone without QQ, and the expected answer is a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        SDKCenter.openQQToChat("12345");
        assertEquals("请检查是否安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createsQRCodeImage() throws Exception {
        File plain = new File(activity.getFilesDir(), "plain.png");
        File withIcon = new File(activity.getFilesDir(), "icon.png");
        // Icon flag 0 gives a plain code and 1 gives one with a centred logo; both files are
        // decoded back with ZXing's reader, so the logo must not stop the code being read.
        assertTrue(SDKCenter.createQRCodeImage("https://example.com/invite?id=7", 300, 300, 0, plain.getPath()));
        assertTrue(SDKCenter.createQRCodeImage("https://example.com/invite?id=7", 300, 300, 1, withIcon.getPath()));
        for (File file : new File[] {plain, withIcon}) {
            Bitmap image = BitmapFactory.decodeFile(file.getPath());
            assertEquals(300, image.getWidth());
            int[] pixels = new int[300 * 300];
            image.getPixels(pixels, 0, 300, 0, 0, 300, 300);
            BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
            assertEquals("https://example.com/invite?id=7", new QRCodeReader().decode(bits).getText());
        }
        // Pixel (150, 150) lies inside the 60-pixel logo, which spans 120 to 180, so it should be
        // neither black nor white.
        int centre = BitmapFactory.decodeFile(withIcon.getPath()).getPixel(150, 150);
        assertTrue(centre != Color.BLACK && centre != Color.WHITE);

        File empty = new File(activity.getFilesDir(), "empty.png");
        assertFalse(SDKCenter.createQRCodeImage("", 300, 300, 0, empty.getPath()));
        assertFalse(empty.exists());
    }

    @Test
    public void sendsStatistics() {
        // Clears calls recorded by earlier tests in the same JVM.
        RecordingMobclickAgent.calls.clear();
        SDKCenter.statUMengPageView("shop", 1);
        SDKCenter.statUMengPageView("shop", 0);
        SDKCenter.statUMengEvent("buy", "{\"item\":\"sword\",\"count\":2}");
        // Parameters that are not JSON drop the event, so four calls give three records.
        SDKCenter.statUMengEvent("buy", "not json");
        assertEquals(Arrays.asList("start shop", "end shop", "buy {count=2, item=sword}"), RecordingMobclickAgent.calls);

        SDKCenter.statTrackingIORegister(0, "OPEN1");
        SDKCenter.statTrackingIORegister(1, "OPEN1");
        // Exactly one of the two register calls is logged as registerTt.
        assertEquals(1, logs(MiniGameAPI.TAG).stream().filter(call -> call.startsWith("registerTt")).count());
    }

    @Test
    public void unpacksObbOrReportsWhy() throws Exception {
        File target = new File(activity.getFilesDir(), "res");
        // With no OBB file present, the answer is code 2.
        SDKCenter.unZipObb(target.getPath());
        assertEquals(Collections.singletonList("SDKCenter_onFinishedDecomObb(2)"), lua());

        // The path is the package's obb directory, with the name main.<version code>.<package>.obb
        // and version code 1, matching getPackageNameAndCode.
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.chuanqu.gamedbshj/main.1.com.chuanqu.gamedbshj.obb");
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            // A directory entry comes first and then a file inside it, so unpacking must handle
            // both kinds of entry.
            zip.putNextEntry(new ZipEntry("scripts/"));
            zip.putNextEntry(new ZipEntry("scripts/main.lua"));
            // Random bytes do not compress, so the entry keeps about 4000 bytes and halving the
            // archive later cuts into real data.
            byte[] script = new byte[4000];
            new Random(1).nextBytes(script);
            zip.write(script);
        }
        SDKCenter.unZipObb(target.getPath());
        await(() -> lua().size() == 2);
        assertEquals("SDKCenter_onFinishedDecomObb(0)", lua().get(1));
        assertEquals(4000, new File(target, "scripts/main.lua").length());

        try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
            // Halving the file removes the end of the archive, including the zip central
            // directory, and unpacking answers 3.
            file.setLength(file.length() / 2);
        }
        SDKCenter.unZipObb(target.getPath());
        await(() -> lua().size() == 3);
        assertEquals("SDKCenter_onFinishedDecomObb(3)", lua().get(2));

        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            // An entry named ../outside.lua points outside target; the expected answer is 3, and
            // no such file may appear in the files directory.
            zip.putNextEntry(new ZipEntry("../outside.lua"));
            zip.write(1);
        }
        SDKCenter.unZipObb(target.getPath());
        await(() -> lua().size() == 4);
        assertEquals("SDKCenter_onFinishedDecomObb(3)", lua().get(3));
        assertFalse(new File(activity.getFilesDir(), "outside.lua").exists());
    }

    @Test
    public void preloadsAndPlaysSounds() throws Exception {
        String click = new File(activity.getFilesDir(), "click.ogg").getPath();
        String hit = new File(activity.getFilesDir(), "hit.ogg").getPath();
        SDKCenter.playSoundEffect(click, 0);
        // Playing before any preload only logs a message.
        assertTrue(logs("BL-CSKZ").contains("please preload sound first!"));

        // Paths are joined with |; the missing entry must not stop the others, and a sound that is
        // preloaded but not played must not be reported as played.
        SDKCenter.preloadSoundEffect(click + "|" + hit + "|sounds/missing.ogg");
        SDKCenter.playSoundEffect(click, 0);
        SDKCenter.playSoundEffect("sounds/missing.ogg", 0);
        // mSoundPool is private, so reflection fetches it to read what Robolectric's shadow
        // recorded as played.
        Field pool = SDKCenter.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(null));
        assertTrue(sounds.wasPathPlayed(click));
        assertFalse(sounds.wasPathPlayed(hit));
    }

    @Test
    public void findsStartsAndInstallsOtherApps() throws Exception {
        ComponentName game = new ComponentName("com.other.game", "com.other.game.Main");
        // An activity with a MAIN/LAUNCHER filter makes com.other.game visible and launchable
        // through the package manager shadow.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, launcher);
        assertEquals(1, SDKCenter.appIsInstalled("com.other.game"));
        assertEquals(0, SDKCenter.appIsInstalled("com.not.installed"));
        SDKCenter.startOtherApp("com.other.game");
        assertEquals(game, shadowOf(activity).getNextStartedActivity().getComponent());
        SDKCenter.startOtherApp("com.not.installed");
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.Install");
        // An activity that accepts APK content URIs, so the view intent from installOtherApp has
        // somewhere to go.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataScheme("content");
        apk.addDataType("application/vnd.android.package-archive");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installer, apk);
        File src = new File(activity.getFilesDir(), "other.apk");
        new FileOutputStream(src).close();
        SDKCenter.installOtherApp(src.getPath(), "");
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The APK is offered as a content URI under the com.chuanqu.gamedbshj.provider authority
        // with read permission granted, not as a file path.
        assertEquals("content://com.chuanqu.gamedbshj.provider/files/other.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A missing APK starts nothing.
        SDKCenter.installOtherApp(src.getPath() + ".missing", "");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void answersDeviceAndAppInfo() {
        assertEquals(0, SDKCenter.getNotchHeight());
        // Package name and version code joined by an underscore.
        assertEquals("com.chuanqu.gamedbshj_1", SDKCenter.getPackageNameAndCode());
        SDKCenter.copyToClipboard("invite 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite 42", clipboard.getPrimaryClip().getItemAt(0).getText());

        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("cn", SDKCenter.getLocalLanguage());
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        assertEquals("tw", SDKCenter.getLocalLanguage());
        Locale.setDefault(Locale.US);
        assertEquals("en", SDKCenter.getLocalLanguage());

        // With a fixed ANDROID_ID, the device code must be non-empty and the same on a second
        // call.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5d2f6c1a9b3e4f70");
        String deviceCode = SDKCenter.getDeviceCode();
        assertFalse(deviceCode.isEmpty());
        assertEquals(deviceCode, SDKCenter.getDeviceCode());
        // 17 characters fits six two-digit hex bytes with five separators, the usual text form of
        // a MAC address.
        assertEquals(17, SDKCenter.getMacAddress2().length());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi gives 1; mobile data and no active network both give 0.
        assertEquals(1, SDKCenter.getNetType());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(0, SDKCenter.getNetType());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, SDKCenter.getNetType());

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        SDKCenter.mobilePhoneShaking(0);
        // An argument of 0 falls back to 500 ms, while 120 is used as given.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        SDKCenter.mobilePhoneShaking(120);
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
    }

    /**
     * Builds the broadcast an alarm sends: notification ID, title, content and a badge number of
     * 3.
     */
    private Intent alarm(int id, String title, String content) {
        return new Intent(activity, AlarmBroadCastReceiver.class)
                .putExtra("ID", id).putExtra("title", title).putExtra("content", content).putExtra("badgeNumber", 3);
    }

    @Test
    public void alarmPostsNotificationThatOpensTheGame() {
        activity.sendBroadcast(alarm(7, "Energy", "Your energy is full"));
        idle(0);
        assertEquals("Your energy is full", ShadowToast.getTextOfLatestToast());
        // A second alarm with the same ID 7 replaces the first notification, so the manager holds
        // only one.
        activity.sendBroadcast(alarm(7, "Chest", "A chest is ready"));
        idle(0);

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Chest", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A chest is ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(3, notification.number);
        // Tapping the notification opens AppActivity.
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("A chest is ready", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpGetHandsBodyOrFailureToCallbackOnMainThread() throws Exception {
        LocalServer.start();
        // answers maps a path to the body to serve; requests later gives the path and query that
        // the server received.
        LocalServer.answers.put("/notice", "{\"msg\":\"hi\"}");
        List<String> results = new ArrayList<>();
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(String url, String response) {
                results.add((Looper.myLooper() == Looper.getMainLooper()) + " " + url + " " + response);
            }

            @Override
            public void onFailure(String url, Exception e) {
                results.add((Looper.myLooper() == Looper.getMainLooper()) + " failed " + url);
            }
        };
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", 1);
        params.put("b", 2);
        // A value containing a space, &, =, a non-ASCII character and # checks that the parameters
        // are encoded so the server decodes them back unchanged.
        params.put("q", "1 & 2=中#");
        String base = "http://127.0.0.1:" + LocalServer.port;
        int closedPort;
        // Binding port 0 and closing the socket again yields a port with no listener, which makes
        // the connection fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }

        HttpGetHelper.get(base + "/notice", params, callback);
        await(() -> results.size() == 1);
        // A path the server has no answer for ends in onFailure.
        HttpGetHelper.get(base + "/missing", null, callback);
        await(() -> results.size() == 2);
        HttpGetHelper.get("http://127.0.0.1:" + closedPort + "/notice", null, callback);
        await(() -> results.size() == 3);
        Map<String, String> received = new TreeMap<>();
        for (String pair : new URI(LocalServer.requests.get(0)).getRawQuery().split("&")) {
            received.put(pair.split("=", 2)[0], URLDecoder.decode(pair.split("=", 2)[1], "UTF-8"));
        }
        assertEquals("{a=1, b=2, q=1 & 2=中#}", received.toString());
        // Every callback ran on the main thread, hence true, and each URL has a trailing ? even
        // when there are no parameters.
        assertEquals(Arrays.asList("true " + base + LocalServer.requests.get(0) + " {\"msg\":\"hi\"}", "true failed " + base + "/missing?",
                "true failed http://127.0.0.1:" + closedPort + "/notice?"), results);
    }
}
