/*
 * Runs as a sticky background service that decides whether the app now in the foreground must be
 * covered by a lock screen. onCreate gets the activity manager, creates the two lock overlays,
 * registers screen and close-system-dialogs receivers, runs the bundled supervisor executable, and
 * posts the first msgCheck message to serviceHandler when the screen is on and locking is enabled.
 * checkAndLock reads the foreground package through getTopPackage and compares it with shared
 * static state such as topPackage, unlockedApps and lastUnlockTime. Other components steer the
 * service by sending integer commands through sendCommand or createCommandIntent, which
 * onStartCommand dispatches.
 */
package com.calderel.applockpro;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import com.calderel.commonlib.util.ShellUtils;
import com.smartapplock.applockpassword.appprotection.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class AppLockService extends Service {
    /**
     * Key of the int extra that carries the command code read by onStartCommand; a missing extra
     * reads as 0, which matches no case.
     */
    public static String commandExtra = "command";
    /**
     * Foreground package seen by the previous check; a lock is only considered on the check where
     * this value changes.
     */
    public static String topPackage = "";
    /**
     * Consulted only when the relock type is 1: a package present here is not locked again and
     * instead gets a one-time toast.
     */
    public static Map unlockedApps = new HashMap();
    /**
     * Shared by all packages; the time-based relock path compares the current time against this
     * single value, not a per-package time.
     */
    public static long lastUnlockTime = 0;
    /**
     * Any foreground package whose name starts with installerPackage is reported as exactly that
     * string, so every installer process counts as one package.
     */
    public static String installerActivity = "com.android.packageinstaller.packageinstalleractivity";
    public static String installerPackage = "com.android.packageinstaller";

    /**
     * Icon of the package most recently chosen for locking, loaded just before checkAndLock
     * returns true.
     */
    public static Drawable lockedIcon = null;

    public static volatile boolean loaderIdle = true;
    /**
     * Minimum milliseconds since lastUnlockTime before the time-based path locks a previously
     * locked package again.
     */
    private final long checkInterval = 1000;

    private ActivityManager activityManager;
    private String ownPackage = "";

    /**
     * Package name to time of its last lock; a package missing from this map is locked
     * unconditionally the first time it comes to the front.
     */
    Map lastLockTimes;
    /**
     * Packages that have already shown the "lock again" toast, so the toast appears at most once
     * per package while this map lives.
     */
    Map toastShown;

    private final int pollDelay = 600;
    static final int msgCheck = 1001;
    static final int msgWaitUsageAccess = 1002;

    private ScreenStateReceiver screenReceiver = new ScreenStateReceiver(this);
    private final BroadcastReceiver dialogReceiver = new CloseDialogReceiver(this);
    /**
     * Started once in onCreate; command 7 replaces it with a fresh thread because a Thread object
     * cannot be started twice.
     */
    public Thread loaderThread = new AppListLoaderThread(this);

    Context context;

    /**
     * Reset to 0 by command 8 right before the msgWaitUsageAccess message is sent again.
     */
    int usageAccessPolls = 0;
    boolean lockEnabled = true;// 是否启用了锁
    LockOverlay patternOverlay = null;
    LockScreenOverlay pinOverlay = null;

    Handler serviceHandler = new ServiceHandler(this);

    public static Intent createCommandIntent(Context context, int command) {
        Intent i = new Intent(context, AppLockService.class);
        i.putExtra(AppLockService.commandExtra, command);
        return i;
    }

    /**
     * Returns true when the foreground app should be covered now, updating topPackage,
     * lastLockTimes and lockedIcon on the way; the caller is expected to show the lock UI on true.
     */
    public boolean checkAndLock() {

        boolean shouldLock = false;

        // Null or this app's own package ends the check, so the lock screens shown by this service
        // never cause another lock.
        String lastTopPackage = getTopPackage(activityManager);
        if (lastTopPackage == null) {
            return false;
        }
        if (lastTopPackage.equalsIgnoreCase(ownPackage)) {
            return false;
        }

        boolean isTop = false;
        // topPackage is updated even for packages that are not locked, so isTop is true only on
        // the first check after any foreground change; for polls seeing A, A, B only the first A
        // and the B reach the lock decision.
        if (!topPackage.equalsIgnoreCase(lastTopPackage)) {
            topPackage = lastTopPackage;
            isTop = true;

            DebugLog.log("Top:" + topPackage);
        }

        Set lockedApps = AppPreferences.getLockedApps(this);
        if (lockedApps == null) {
            return false;
        }
        if (lockedApps.contains(topPackage) == false) {
            return false;
        }

        // Placed after the locked-set test, so an app that stays in front is never locked twice
        // while it remains on top.
        if (isTop == false) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        if (!lastLockTimes.containsKey(topPackage)) { // 从未锁过
            DebugLog.log("Lock:" + topPackage + "-" + System.currentTimeMillis());
            lastLockTimes.put(topPackage, System.currentTimeMillis());
            lockedIcon = AppIconLoader.loadIcon(this.getApplicationContext(), topPackage);
            shouldLock = true;
        } else {
            // With relock type 1, an app is locked again only if it is not in unlockedApps;
            // otherwise the user is told once by toast that it will lock again.
            int relockType = AppPreferences.getRelockType(this);
            if (relockType == 1) {
                if (unlockedApps.containsKey(topPackage)) {
                    if (!toastShown.containsKey(topPackage)) {
                        CustomToast.showToast(getApplicationContext(), R.drawable.icon_toast, getString(R.string.toast_text_lock_again), Toast.LENGTH_SHORT);
                        toastShown.put(topPackage, true);
                    }
                } else {
                    DebugLog.log("Type:Screen off, Has not unlocked. Re Lock:" + topPackage + "- now:" + currentTime);
                    lastLockTimes.put(topPackage, currentTime);
                    lockedIcon = AppIconLoader.loadIcon(this.getApplicationContext(), topPackage);
                    shouldLock = true;
                }
            } else { // 时间过标准，重新锁
                DebugLog.log("interval:" + (currentTime - lastUnlockTime));
                // Example: lastUnlockTime 10,000 and currentTime 10,800 gives 800, not above 1000,
                // so no lock; at 11,500 the gap is 1500 and the app is locked.
                if ((currentTime - lastUnlockTime) > checkInterval) {
                    DebugLog.log("Re Lock:" + topPackage + "- now:" + currentTime);
                    lastLockTimes.put(topPackage, currentTime);
                    lockedIcon = AppIconLoader.loadIcon(this.getApplicationContext(), topPackage);
                    shouldLock = true;
                } else {
                    DebugLog.log("Not to the time, not lock");
                }
            }
        }

        return shouldLock;
    }

    /**
     * Returns the package name of the foreground app, or an empty string when it cannot be
     * determined; the strategy depends on the Android version and on how many processes are
     * visible.
     */
    private String getTopPackage(ActivityManager activityManager) {
        String topPackage = "";

        // Before Lollipop the single top running task gives the answer; any exception, such as an
        // empty task list, leaves the result empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                List tasks = activityManager.getRunningTasks(1);

                ActivityManager.RunningTaskInfo top = (ActivityManager.RunningTaskInfo) tasks.get(0);
                topPackage = top.topActivity.getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
            // When the process list is null or holds at most one entry, usage statistics are used
            // instead, which return nothing unless the user has granted usage access.
            if (pids == null || pids.size() <= 1) {
                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long time = System.currentTimeMillis();
                // Looks back 60 seconds (1000 * 60 ms) from now using the daily interval.
                List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 60, time);
                String topPackageName = "";
                if (appList != null) {
                    // Stats are keyed by last-used time so lastKey is the most recent app; entries
                    // with identical times overwrite each other and the later one in the list
                    // wins.
                    SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                    for (UsageStats usageStats : appList) {
                        mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                    }
                    if (mySortedMap != null && !mySortedMap.isEmpty()) {
                        topPackageName = mySortedMap.get(
                                mySortedMap.lastKey()).getPackageName();
                        // The prefix test here lowercases the name first, while the process-list
                        // branch below compares case-sensitively.
                        if (topPackageName.toLowerCase().startsWith(installerPackage)) {
                            topPackageName = installerPackage;
                        }
                    }
                }
                return topPackageName;
            } else {
                // The processState field is read by reflection; if the lookup fails the field
                // stays null, getInt then throws and is swallowed, state stays null, no process
                // matches and an empty string is returned.
                Field processStateField = null;
                try {
                    processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                } catch (Exception e) {

                }
                ActivityManager.RunningAppProcessInfo currentInfo = null;
                int PROCESS_STATE_TOP = 2;
                // Takes the first foreground-importance process whose processState equals
                // PROCESS_STATE_TOP and stops searching there.
                for (ActivityManager.RunningAppProcessInfo app : activityManager.getRunningAppProcesses()) {
                    if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Integer state = null;
                        try {
                            state = processStateField.getInt(app);
                        } catch (Exception e) {
                        }
                        if (state != null && state == PROCESS_STATE_TOP) {
                            currentInfo = app;
                            break;
                        }
                    }
                }
                // The first entry of the matched process's package list is taken as the foreground
                // package.
                if (currentInfo != null && currentInfo.pkgList != null && currentInfo.pkgList.length > 0) {
                    topPackage = currentInfo.pkgList[0];
                    if (topPackage.startsWith(installerPackage)) {
                        topPackage = installerPackage;
                    }
                } else {
                    topPackage = "";
                }
            }
        }

        return topPackage;
    }

    final void goHome() {
        // Starting the home screen from a Service context requires FLAG_ACTIVITY_NEW_TASK, since
        // there is no calling activity task to join.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startMain.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(startMain);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first because getTopPackage and goHome use context.
        context = this;

        loaderThread.start();

        activityManager = (ActivityManager) getSystemService(
                ACTIVITY_SERVICE);

        ownPackage = getPackageName();

        lastLockTimes = new HashMap();
        toastShown = new HashMap();

        patternOverlay = new LockOverlay(this);
        pinOverlay = new LockScreenOverlay(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.registerReceiver(dialogReceiver, filter);

        prepareSupervisor();

        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        this.registerReceiver(screenReceiver, screenIntentFilter);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        boolean screenOn = true;
        // isInteractive is used from KITKAT_WATCH on and isScreenOn from ECLAIR_MR1; older
        // versions keep the default of screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            screenOn = pm.isInteractive();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            screenOn = pm.isScreenOn();
        }
        // The first check runs 200 ms after creation, and only if the screen is on and the lock
        // preference is enabled.
        if (screenOn && AppPreferences.isLockOn(this)) {
            serviceHandler.sendEmptyMessageDelayed(msgCheck, 200);

            lockEnabled = true;
        }

        DebugLog.log("service onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The pattern overlay is reset and dropped so no lock view outlives the service.
        if (patternOverlay != null) {
            patternOverlay.reset();
            patternOverlay = null;
        }

        // Both receivers are created in field initializers and registered in onCreate, so these
        // null tests always pass after a normal onCreate.
        if (screenReceiver != null) {
            this.unregisterReceiver(screenReceiver);
        }

        if (dialogReceiver != null) {
            this.unregisterReceiver(dialogReceiver);
        }
    }

    private void prepareSupervisor() {
        // On first run the bundled "supervisor" asset is copied into the files directory and made
        // executable with chmod 755; every service creation then executes it.
        String path = getFilesDir() + "/supervisor";
        if (!new File(path).exists()) {
            ShellUtils.copyAsset(this, "supervisor", path);
            ShellUtils.exec("chmod 755 " + path);
        }
        ShellUtils.exec(path);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent can arrive when the system restarts this sticky service without a pending
        // intent; nothing is dispatched then.
        if (intent != null) {
            int command = intent.getIntExtra(commandExtra, 0);
            DebugLog.log("onStartCommand, command is " + command);
            switch (command) {
                case 1:
                case 2:
                    // Commands 1 and 2 re-arm the check only when the lock preference is on;
                    // removing pending msgCheck first keeps just one scheduled check.
                    if (AppPreferences.isLockOn(this)) {
                        lockEnabled = true;

                        serviceHandler.removeMessages(msgCheck);
                        serviceHandler.sendEmptyMessageDelayed(msgCheck, 200);
                    }
                    break;

                case 3:
                    // Command 3 re-arms the check regardless of the lock preference.
                    lockEnabled = true;

                    serviceHandler.removeMessages(msgCheck);
                    serviceHandler.sendEmptyMessageDelayed(msgCheck, 200);

                    break;

                case 4:// 关闭
                    // Command 4 only clears the flag; already scheduled msgCheck messages are not
                    // removed here.
                    lockEnabled = false;

                    break;

                case 5:
                    if (patternOverlay != null) {
                        patternOverlay.show(true);
                    }
                    break;

                case 6:
                    if (pinOverlay != null) {
                        pinOverlay.show(true);
                    }
                    break;

                case 7:
                    try {
                        loaderThread = new AppListLoaderThread(this);
                        loaderThread.start();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    break;

                case 8:
                    serviceHandler.removeMessages(msgWaitUsageAccess);
                    usageAccessPolls = 0;
                    serviceHandler.sendEmptyMessage(msgWaitUsageAccess);

                    break;
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Builds the same intent as createCommandIntent and starts the service with it, which also
     * creates the service if it is not running.
     */
    public static void sendCommand(Context context, int command) {
        Intent intent = new Intent(context, AppLockService.class);
        intent.putExtra(commandExtra, command);
        context.startService(intent);
    }

}
