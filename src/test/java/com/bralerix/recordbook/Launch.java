package com.bralerix.recordbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bralerix.recordbook.service.PlayService;
import com.bralerix.recordbook.util.PreferenceHelper;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

import board.NewsBoardServer;

/**
 * Starts the app under Robolectric the way the launcher does, with the host's part played here:
 * binding PlayService hands over a real PlayService's binder. The hot-news setting points at the
 * local board replacement, so no run leaves this machine.
 */
public class Launch {
    private static HttpServer board;
    private static ActivityController<? extends Activity> started;

    public static String board() {
        try {
            if (board == null) {
                board = NewsBoardServer.start(0);
            }
            return "http://127.0.0.1:" + board.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.put(app, "book_data", "news_url", board() + "/board");
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayService.class), service.onBind(null));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(app, info.activityInfo.name);
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            started = Robolectric.buildActivity(type, launcher).setup();
            idle();
            return started.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Leaves the started activity as the back key does: it pauses, stops and is destroyed.
     */
    public static void leave() {
        started.pause().stop().destroy();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The shown fragment of that class, from the activity's fragment manager or a page's own.
     */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        T found = find(((FragmentActivity) activity).getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Row pos of the list as laid out on screen.
     */
    public static View row(ListView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }
}
