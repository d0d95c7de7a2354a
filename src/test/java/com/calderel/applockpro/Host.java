/*
 * Drives the app's activities and service under Robolectric by hand. launch, start, click and
 * broadcast each end in pump, which runs the main looper, destroys finishing activities and passes
 * every activity or service the app started to deliver, until nothing new is started. deliver
 * creates activities of this app on the stack, records intents for other apps in outside, and
 * builds the single AppLockService once. installApp and bringToFront fill Robolectric's package
 * manager and usage stats, while draw, type and screen act on and read views directly.
 */
package com.calderel.applockpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Plays Android's part for the app under Robolectric: launches it from its launcher intent,
 * creates each activity and the service when the app starts them, and stands in for the user's
 * fingers and the apps in front. Everything else is left to the app's own classes.
 */
class Host {
    /**
     * The stack of activity controllers in start order; the last one is in front.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for other apps: home, settings, store, mail. */
    final List<Intent> outside = new ArrayList<>();
    /**
     * Built when the app first asks for the service, then reused for every later start.
     */
    AppLockService service;
    /**
     * Raised before each onStartCommand, so each start gets a new id.
     */
    private int startId = 0;
    /**
     * Each bringToFront call gets a larger last-used time than the one before it.
     */
    private long usedTime = 1;

    /**
     * Resets the app's static state so that each test starts as a fresh install with the lock on.
     */
    Host() throws Exception {
        // The app's statics outlive a test in Robolectric's shared class loader.
        for (String name : new String[] {"lockedApps", "relockType"}) {
            // The fields are reached by reflection. relockType becomes 0 and lockedApps a new
            // empty set.
            Field f = AppPreferences.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("relockType") ? (Object) 0 : new HashSet());
        }
        AppLockService.topPackage = "";
        AppLockService.unlockedApps.clear();
        AppLockService.lastUnlockTime = 0;
        AppLockService.lockedIcon = null;
        AppLockService.loaderIdle = true;
        MainActivity.lockOnStart = true;
        // A device that has been up for a while: the app reads time 0 as "never".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
    }

    /**
     * Registers the package with its first install time, a grey icon and a launcher entry, so
     * MAIN/LAUNCHER queries return it.
     */
    void installApp(String packageName, String label, long installTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GRAY));
        ResolveInfo resolve = new ResolveInfo();
        resolve.nonLocalizedLabel = label;
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
    }

    /** The user opens the app from the launcher. */
    Activity launch() {
        // The package manager resolves this app's own launcher intent, which start then delivers.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Returns whatever activity is in front after the app has settled, which may not be the one
     * started.
     */
    Activity start(Intent intent) {
        deliver(intent, null);
        pump();
        return top();
    }

    /** A password as the creation screens leave it: pattern 0-1-2-5 or PIN 1234, and a question. */
    void givePassword(boolean pattern) {
        // Stores both kinds of password. The pattern flag decides which kind is active, and the
        // PIN is stored either way.
        AppPreferences.setHasPassword(app, true);
        AppPreferences.setPattern(app, pattern);
        AppPreferences.setPinCode(app, "1234");
        // Digits 0, 1, 2, 5 are the top row left to right, then the middle row's right dot. They
        // are written to gesture.key through the app's PatternStorage.
        App.getInstance().getPatternStorage().savePattern(PatternStorage.stringToPattern("0125"));
        AppPreferences.setSecurityQuestion(app, "Pet?");
        AppPreferences.setSecurityAnswer(app, "Rex");
    }

    void click(Activity activity, int id) {
        // The pump starts whatever the click asked for.
        activity.findViewById(id).performClick();
        pump();
    }

    void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        pump();
    }

    Activity top() {
        // Null when no activity is open.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs what is due on the main thread and starts what the app asked for, until it rests. */
    void pump() {
        // Capped at 100 rounds, so components that keep starting each other end the loop instead
        // of hanging it.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Iterates over a copy because finished controllers are removed during the loop.
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    c.pause().stop().destroy();
                    stack.remove(c);
                }
            }
            // At most one activity and one service are taken per round. The loop repeats until
            // both queues are empty.
            Intent activity = shadowOf(app).getNextStartedActivity();
            Intent service = shadowOf(app).getNextStartedService();
            if (activity == null && service == null) {
                return;
            }
            deliver(activity, service);
        }
    }

    /**
     * Pumping first starts any work that is already due. idleFor then runs messages delayed up to
     * millis, and the final pump starts what those messages asked for.
     */
    void advance(long millis) {
        pump();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        pump();
    }

    private void deliver(Intent activity, Intent service) {
        try {
            if (service != null) {
                if (this.service == null) {
                    this.service = Robolectric.buildService(AppLockService.class, service).create().get();
                    // Waits for the service's loader thread, so its data is ready before
                    // onStartCommand runs.
                    this.service.loaderThread.join();
                }
                this.service.onStartCommand(service, 0, ++startId);
            }
            if (activity != null) {
                ComponentName component = activity.getComponent();
                // An intent with no component, or for another package, is only recorded. The
                // return skips the activity part; a service in the same call has already been
                // handled.
                if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                    outside.add(activity);
                    return;
                }
                if (!stack.isEmpty()) {
                    // The previous front activity is paused and stopped before the new one is
                    // created.
                    stack.get(stack.size() - 1).pause().stop();
                }
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(component.getClassName()).asSubclass(Activity.class), activity).create();
                stack.add(controller);
                // A service that onCreate starts is created before the activity's first frame.
                for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                    deliver(null, started);
                }
                controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
            }
        } catch (Exception e) {
            // Checked exceptions from class loading or the thread join fail the test unchecked.
            throw new RuntimeException(e);
        }
    }

    /** The given app comes to the front, as usage stats report it. */
    void bringToFront(String packageName) {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The entry spans all time, so every query window contains it. Its rising last-used time
        // sets apart the app brought forward most recently.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(usedTime++).build());
    }

    /** A finger draws through the given dots, numbered 0 to 8 row by row. */
    static void draw(LockPatternView view, int... dots) {
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < dots.length; i++) {
            // The centre of dot n: column n % 3, row n / 3. Dot 5 on a 300 x 300 view gives x =
            // 300 * 5 / 6 = 250 and y = 300 * 3 / 6 = 150, which is LockPatternView's centre when
            // there is no padding.
            x = view.getWidth() * (dots[i] % 3 * 2 + 1) / 6f;
            y = view.getHeight() * (dots[i] / 3 * 2 + 1) / 6f;
            // A press on the first dot, then one move per later dot, all with the same time. The
            // release happens at the last dot.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps keypad keys: digits, and '<' for backspace. */
    static void type(GridView keypad, String keys) {
        for (char c : keys.toCharArray()) {
            // Maps keys to positions: '1' to '9' are 0 to 8, '0' is 10 and '<' is 11. Position 9
            // is never typed here.
            int position = c == '<' ? 11 : c == '0' ? 10 : c - '1';
            keypad.performItemClick(keypad.getAdapter().getView(position, null, keypad), position, position);
        }
    }

    /** What the screen shows, window by window, the topmost last. */
    static String screen() {
        // Lists only window roots that are shown, each under its window title.
        StringBuilder sb = new StringBuilder();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root.isShown()) {
                sb.append("== window ").append(((WindowManager.LayoutParams) root.getLayoutParams()).getTitle()).append('\n');
                describe(root, sb);
            }
        }
        return sb.toString();
    }

    private static void describe(View view, StringBuilder sb) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Checked before TextView because an EditText is a TextView. It prints its text, or its
        // hint when empty, in brackets.
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            sb.append("[").append(edit.length() > 0 ? edit.getText() : edit.getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable d = ((ImageView) view).getDrawable();
            // Prints the drawable's resource entry name. A drawable not created from a resource,
            // such as an app icon, prints nothing.
            int id = shadowOf(d).getCreatedFromResId();
            if (id > 0) {
                sb.append("(").append(view.getResources().getResourceEntryName(id)).append(") ");
            }
        } else if (view instanceof LockPatternView) {
            sb.append("(3x3 pattern grid)\n");
        } else if (view instanceof AdapterView && ((AdapterView) view).getAdapter() != null) {
            AdapterView list = (AdapterView) view;
            // Rows are built with the adapter's getView for every position, not taken from
            // laid-out children. This check comes before ViewGroup because an AdapterView is also
            // a ViewGroup.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                describe(list.getAdapter().getView(i, null, list), sb);
            }
            sb.append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), sb);
            }
        }
    }
}
