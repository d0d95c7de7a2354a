/*
 * Rebuilds the app's shared list of launchable apps on a background thread by asking the
 * PackageManager for every activity that answers a launcher MAIN intent. Each match becomes an
 * AppInfo holding its label, package name and icon, plus the package's first install time when
 * that lookup succeeds. The static AppLockService.loaderIdle flag acts as a gate: a thread claims
 * it under the AppLockService class lock, and a thread that finds it already false returns without
 * doing anything.
 */
package com.calderel.applockpro;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

class AppListLoaderThread extends Thread {
    final AppLockService service;

    AppListLoaderThread(AppLockService service) {
        this.service = service;
    }

    @Override
    public void run() {
        boolean idle;
        // Reading and clearing the flag inside one synchronized block makes check-and-claim
        // atomic, so when two threads start together only one of them sees true.
        synchronized (AppLockService.class) {
            idle = AppLockService.loaderIdle;
            AppLockService.loaderIdle = false;
        }
        if (idle) {
            DebugLog.log("LoadAppThread start");
            try {
                // The list is emptied before the scan and filled in place, so while the scan runs
                // it holds only the apps found so far.
                App.getInstance().appList.clear();
                PackageManager pm = this.service.getPackageManager();
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // An app with several launcher activities yields one entry per activity, so the
                // same package name can appear more than once.
                List<ResolveInfo> packs = pm.queryIntentActivities(intent, 0);
                for (ResolveInfo resolveInfo : packs) {
                    AppInfo item = new AppInfo();
                    item.label = resolveInfo.loadLabel(pm).toString();
                    item.packageName = resolveInfo.activityInfo.packageName;
                    item.appIcon = resolveInfo.loadIcon(pm);

                    // A failed lookup leaves pkgInfo null, and the item keeps its default
                    // timestamp instead of aborting the whole scan.
                    PackageInfo pkgInfo = null;
                    try {
                        pkgInfo = pm.getPackageInfo(item.packageName, 0);
                    }
                    catch (Exception e1){

                    }

                    if(null!=pkgInfo){
                        item.timestamp = pkgInfo.firstInstallTime;
                    }
                    App.getInstance().appList.add(item);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // This runs after the catch, so a scan that threw still reopens the gate for the next
            // thread.
            AppLockService.loaderIdle = true;
            DebugLog.log("LoadAppThread end");
        }
    }
}
