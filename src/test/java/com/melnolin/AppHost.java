package com.melnolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnolin.core.play.OMService;
import com.melnolin.ui.MelnoLinActivity;
import com.melnolin.ui.WelcomeActivity;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a start under Robolectric, which only records what the app asks of the
 * system: it creates the play service the app binds and hands over its binder, starts the
 * launcher activity and the activities the app starts, and runs the main looper while the app's
 * own threads work.
 */
public final class AppHost {
    private static OMService playService;

    private AppHost() {
    }

    private static com.melnolin.stubs.StubServer stubs;

    /**
     * The stand-in servers on this machine, and the app's setting that points its hosts at them:
     * the server on -Dstubs.port when one runs, otherwise one started here.
     */
    public static com.melnolin.stubs.StubServer stubs() {
        try {
            if (stubs == null && System.getProperty("stubs.port") == null) {
                stubs = com.melnolin.stubs.StubServer.start(0);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        String hostMap = stubs != null ? stubs.hostMap() : com.melnolin.stubs.StubServer
                .hostMap(Integer.parseInt(System.getProperty("stubs.port")));
        com.melnolin.tool.ConfigManager.getInstance().setValue("host_map", hostMap);
        // The device is on Wi-Fi.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                true, android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        return stubs;
    }

    /**
     * The device's own songs: copies stubs/data/local into the storage card's Music folder,
     * registers the media provider stand-in, and gives the host's media player each file's length.
     */
    public static java.io.File localSongs() {
        java.io.File music = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        java.io.File[] songs = new java.io.File("stubs/data/local").listFiles();
        try {
            for (java.io.File song : songs) {
                java.nio.file.Files.copy(song.toPath(), new java.io.File(music, song.getName()).toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(com.melnolin.stubs.MediaProvider.class, "media");
        mediaInfo();
        return music;
    }

    /** Gives the host's media player the real length of whichever audio file it is handed. */
    public static void mediaInfo() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(
                com.melnolin.stubs.MediaProvider.Id3.durationMs(new java.io.File(
                        (String) org.robolectric.util.ReflectionHelpers.getField(source, "dataSource"))), 0));
    }

    /** Creates OMService and connects every binding the app made to it. */
    public static OMService connectPlayService() {
        Application app = RuntimeEnvironment.getApplication();
        if (playService == null) {
            playService = Robolectric.buildService(OMService.class).create().get();
        }
        IBinder binder = playService.onBind(new Intent("com.melnolin.PlayService"));
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        for (ServiceConnection connection : bound) {
            connection.onServiceConnected(new ComponentName(app, OMService.class), binder);
        }
        return playService;
    }

    /** Runs the main looper for about ms of real time, letting background threads post to it. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** A user's tap: some time after the last one, then the app's reaction. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        idle(300);
    }

    /** Whether the view with this id is on screen. */
    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** The shown view that reads this word, as its text or its label (content description). */
    public static View labelled(Activity activity, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, label,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : found) {
            CharSequence read = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            if (view.isShown() && label.contentEquals(read)) {
                return view;
            }
        }
        return null;
    }

    /** Taps an item of the popup menu that the last tap opened. */
    public static void pickFromPopup(int item) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(item));
    }

    /** Opens the first album of the home page's meal area; its song list once loaded. */
    public static android.widget.ListView firstMealAlbumSongs(Activity main) {
        tap(main.findViewById(R.id.area_meal));
        android.widget.ListView albums = (android.widget.ListView) main.findViewById(R.id.list_view);
        idleUntil(5000, () -> albums.getAdapter().getCount() > 0);
        albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
        idle(600);
        android.widget.ListView songs = (android.widget.ListView) main.findViewById(R.id.listView);
        idleUntil(5000, () -> songs.getAdapter().getCount() > 3);
        return songs;
    }

    /** Runs the main looper until the condition holds, at most ms of real time. */
    public static boolean idleUntil(long ms, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(30);
        }
        return true;
    }

    /** Starts the activity the given one asked for, as the system would. */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws one frame of the window, as the device's renderer would (scrollers move in it). */
    public static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
                Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
    }

    /**
     * A finger's stroke by dx, dy (none for a tap) across the middle of the view's part in
     * sight, given to the window at its points as a touch screen does, then the frames that move
     * its pages.
     */
    public static void fling(Activity activity, View view, float dx, float dy) {
        android.graphics.Rect shown = new android.graphics.Rect();
        view.getGlobalVisibleRect(shown);
        float x = Math.max(shown.left, Math.min(shown.right - 1, shown.exactCenterX() - dx / 2));
        float y = Math.max(shown.top, Math.min(shown.bottom - 1, shown.exactCenterY() - dy / 2));
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        for (int f = 0; f < 12; f++) {
            idle(50);
            frame(activity);
        }
    }

    /**
     * Starts the app from its launcher intent: the splash, the guide when it is due (flung
     * through as a user would), then the main screen.
     */
    public static MelnoLinActivity start() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        stubs();
        localSongs();
        connectPlayService();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Activity[] next = new Activity[1];
        idleUntil(20000, () -> (next[0] = startNext(welcome)) != null || guideShown(welcome));
        if (next[0] == null) {
            View guide = welcome.findViewById(R.id.welcome);
            for (int i = 0; i < 6 && next[0] == null; i++) {
                frame(welcome);
                fling(welcome, guide, -200, 0);
                next[0] = startNext(welcome);
            }
        }
        MelnoLinActivity main = (MelnoLinActivity) next[0];
        idle(500);
        return main;
    }

    private static boolean guideShown(WelcomeActivity welcome) {
        View guide = welcome.findViewById(R.id.welcome);
        return guide != null && guide.getVisibility() == View.VISIBLE;
    }

    /** Registers a new account through the app's register page (opened from the avatar). */
    public static void register(MelnoLinActivity main, String name, String password) {
        tap(main.findViewById(R.id.navigator_recommend));
        stubs.lastCaptchaText = null;
        tap(main.findViewById(R.id.img_avatar));
        View regist = main.findViewById(R.id.pagesetting_regist);
        tap(main.findViewById(R.id.pagesetting_login).findViewById(R.id.user_switch));
        idleUntil(3000, () -> stubs.lastCaptchaText != null);
        ((android.widget.EditText) regist.findViewById(R.id.user_name)).setText(name);
        ((android.widget.EditText) regist.findViewById(R.id.user_password)).setText(password);
        ((android.widget.EditText) regist.findViewById(R.id.user_verify)).setText(stubs.lastCaptchaText);
        tap(regist.findViewById(R.id.user_submit));
        idleUntil(3000, () -> com.melnolin.tool.UserManager.getLoginState() == 0);
    }

    /** The texts of the views that are shown, in screen order. */
    public static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
