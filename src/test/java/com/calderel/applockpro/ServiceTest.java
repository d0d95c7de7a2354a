/*
 * Exercises AppLockService through a Host that installs Camera and Mail, sends broadcasts such as
 * boot, screen on and off and close-system-dialogs, starts command intents and brings packages to
 * the front. Tests check which overlay the service shows for a locked app and what unlocks it,
 * when an app relocks under each relock type, the usage-access and rate dialogs on MainActivity,
 * and that the app list loads off the calling thread. bootAndOpenMail and front give the shared
 * setup, and front waits 300 ms after each switch before the test asserts.
 */
package com.calderel.applockpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.smartapplock.applockpassword.appprotection.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The locking service, created and commanded as Android does for the app. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    static final String MAIL = "com.example.mail";
    static final String CAMERA = "com.example.camera";
    Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.installApp(CAMERA, "Camera", 100);
        host.installApp(MAIL, "Mail", 200);
    }

    /** Boots with a password and Mail locked, then brings Mail to the front. */
    private void bootAndOpenMail(boolean pattern) {
        // The password and the locked Mail are set before the boot broadcast, so the service
        // starts with them in place.
        host.givePassword(pattern);
        AppPreferences.addLockedApp(host.app, MAIL);
        host.broadcast(Intent.ACTION_BOOT_COMPLETED);
        front(MAIL);
    }

    private void front(String packageName) {
        host.bringToFront(packageName);
        host.advance(300);
    }

    /**
     * Sets the usage-stats op for this app's own uid and package through the AppOpsManager shadow;
     * MODE_IGNORED makes MainActivity show the authorize dialog, MODE_ALLOWED lets it go on.
     */
    private void usageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) host.app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), host.app.getPackageName(), mode);
    }

    /**
     * Gives the resource id a Drawable was created from, for comparing backgrounds and icons with
     * R.drawable ids.
     */
    private int resId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void lockedAppGetsPatternOverlayAndSavedPatternUnlocks() {
        // Index 3 selects lock_screen3 as the overlay background.
        AppPreferences.setLockScreenIndex(host.app, 3);
        bootAndOpenMail(true);
        LockOverlay overlay = host.service.patternOverlay;
        assertTrue(overlay.isVisible());
        assertNotNull(AppLockService.lockedIcon);
        assertEquals(R.drawable.lock_screen3, resId(overlay.unlockView.getBackground()));

        // A wrong pattern sets Wrong mode; 200 ms later the dots are cleared but the overlay stays
        // up.
        Host.draw(overlay.lockPatternView, 0, 1, 2, 4);
        assertEquals(DisplayMode.Wrong, overlay.lockPatternView.displayMode);
        host.advance(200);
        assertTrue(overlay.lockPatternView.pattern.isEmpty());
        assertTrue(overlay.isVisible());

        // The pattern givePassword(true) saves, 0-1-2-5, hides the overlay after 300 ms and puts
        // Mail into unlockedApps.
        Host.draw(overlay.lockPatternView, 0, 1, 2, 5);
        host.advance(300);
        assertFalse(overlay.isVisible());
        assertTrue(AppLockService.unlockedApps.containsKey(MAIL));
    }

    @Test
    public void lockedAppGetsPinOverlayAndRightPinUnlocks() {
        // With a PIN only the PIN overlay shows, on lock_screen1 since no index is set.
        bootAndOpenMail(false);
        LockScreenOverlay overlay = host.service.pinOverlay;
        assertTrue(overlay.isShowing());
        assertFalse(host.service.patternOverlay.isVisible());
        assertEquals(R.drawable.lock_screen1, resId(overlay.container.getBackground()));

        // "1299" turns the text red; four backspaces clear it, and "1234" then unlocks.
        Host.type(overlay.container.findViewById(R.id.gridview), "1299");
        assertEquals(Color.RED, overlay.passwordText.getCurrentTextColor());
        Host.type(overlay.container.findViewById(R.id.gridview), "<<<<1234");
        host.advance(300);
        assertFalse(overlay.isShowing());
        assertTrue(AppLockService.unlockedApps.containsKey(MAIL));
    }

    @Test
    public void relockType1KeepsAppOpenUntilScreenOffWithOneToast() {
        // No relock type is set, so this runs under the default that the test name calls type 1.
        bootAndOpenMail(false);
        Host.type(host.service.pinOverlay.container.findViewById(R.id.gridview), "1234");
        // Two trips to Camera and back keep Mail unlocked, and only one toast appears across both
        // returns.
        for (int i = 0; i < 2; i++) {
            front(CAMERA);
            front(MAIL);
            assertFalse(host.service.pinOverlay.isShowing());
        }
        assertEquals(1, ShadowToast.shownToastCount());

        // While the screen is off Mail comes up without the overlay; turning the screen on with
        // Mail in front brings the PIN overlay back.
        host.broadcast(Intent.ACTION_SCREEN_OFF);
        front(CAMERA);
        front(MAIL);
        assertFalse(host.service.pinOverlay.isShowing());
        host.broadcast(Intent.ACTION_SCREEN_ON);
        host.advance(300);
        assertTrue(host.service.pinOverlay.isShowing());
    }

    @Test
    public void relockType2LocksAgainOnReturn() {
        AppPreferences.setRelockType(host.app, 2);
        bootAndOpenMail(false);
        Host.type(host.service.pinOverlay.container.findViewById(R.id.gridview), "1234");
        // Under type 2, leaving Mail for Camera 1.5 s after unlocking and coming back locks it
        // again.
        host.advance(1500);
        front(CAMERA);
        front(MAIL);
        assertTrue(host.service.pinOverlay.isShowing());
    }

    @Test
    public void lockSwitchStopsAndRestartsChecking() {
        host.givePassword(false);
        AppPreferences.addLockedApp(host.app, MAIL);
        host.broadcast(Intent.ACTION_BOOT_COMPLETED);
        // Command 4 stops checking, so Mail comes to the front unguarded; command 3 restarts
        // checking and the overlay appears over Mail, already in front.
        host.app.startService(AppLockService.createCommandIntent(host.app, 4));
        host.advance(300);
        front(MAIL);
        assertFalse(host.service.pinOverlay.isShowing());
        host.app.startService(AppLockService.createCommandIntent(host.app, 3));
        host.advance(300);
        assertTrue(host.service.pinOverlay.isShowing());
    }

    @Test
    public void backOnOverlayGoesHomeAndHomeKeyHides() {
        bootAndOpenMail(true);
        View view = host.service.patternOverlay.unlockView;
        // A full back press, down then up, on the overlay sends a home intent, hides the overlay
        // and leaves Mail locked.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.advance(300);
        assertFalse(host.service.patternOverlay.isVisible());
        assertTrue(host.outside.get(0).hasCategory(Intent.CATEGORY_HOME));
        assertFalse(AppLockService.unlockedApps.containsKey(MAIL));

        front(CAMERA);
        front(MAIL);
        assertTrue(host.service.patternOverlay.isVisible());
        // The close-system-dialogs broadcast, which Android sends when home is pressed, hides the
        // overlay.
        host.broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        host.advance(300);
        assertFalse(host.service.patternOverlay.isVisible());
    }

    @Test
    public void mainListWithPasswordShowsOwnOverlay() {
        // Launching the app itself with a pattern shows the pattern overlay with the app's own
        // launcher icon; after switching the preference to a PIN, the next launch shows the PIN
        // overlay.
        host.givePassword(true);
        host.launch();
        assertTrue(host.service.patternOverlay.isVisible());
        assertEquals(R.drawable.ic_launcher, resId(((ImageView) host.service.patternOverlay.unlockView
                .findViewById(R.id.lock_app_icon)).getDrawable()));

        AppPreferences.setPattern(host.app, false);
        host.launch();
        assertTrue(host.service.pinOverlay.isShowing());
    }

    @Test
    public void authorizeDialogWhileUsageAccessMissing() {
        usageAccess(AppOpsManager.MODE_IGNORED);
        host.givePassword(true);
        MainActivity main = (MainActivity) host.launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel in the authorize dialog finishes MainActivity.
        dialog.findViewById(R.id.guide_textView_bt_cancel).performClick();
        host.pump();
        assertTrue(main.isFinishing());

        host.launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.guide_textView_bt_sure).performClick();
        host.pump();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, host.outside.get(0).getAction());
        assertTrue(Host.screen().contains(host.app.getString(R.string.masking_guide)));
        assertNull(host.top());

        // After 10 s the guide is gone and, with access still missing, nothing is reopened.
        host.advance(10000);
        assertFalse(Host.screen().contains(host.app.getString(R.string.masking_guide)));
        assertNull(host.top());
        // A second OK before granting: its own wait replaces the first.
        host.launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.guide_textView_bt_sure).performClick();
        // Only the second OK's wait is still running when access is granted; 200 ms later
        // MainActivity is back, and only one of it.
        host.advance(10000);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        host.advance(200);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(1, host.stack.size());

        // An OK after a spent wait still waits.
        host.top().finish();
        usageAccess(AppOpsManager.MODE_IGNORED);
        host.launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.guide_textView_bt_sure).performClick();
        // The 70 s advance lets the first wait run out before the second OK; the grant that
        // follows still brings back exactly one MainActivity.
        host.advance(70000);
        host.launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.guide_textView_bt_sure).performClick();
        host.pump();
        usageAccess(AppOpsManager.MODE_ALLOWED);
        host.advance(200);
        assertEquals(1, host.stack.size());
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void reloadCommandLoadsAppListOffTheMainThread() throws Exception {
        host.broadcast(Intent.ACTION_BOOT_COMPLETED);
        List<Thread> loaders = new ArrayList<>();
        // appList is replaced by a list that records the thread of each add, so the test can see
        // where loading ran.
        App.getInstance().appList = new ArrayList() {
            @Override
            public boolean add(Object item) {
                loaders.add(Thread.currentThread());
                return super.add(item);
            }
        };
        host.installApp("com.example.photos", "Photos", 300);
        // Command 7 reloads the app list; joining loaderThread before counting makes sure every
        // add has finished.
        host.app.startService(AppLockService.createCommandIntent(host.app, 7));
        host.pump();
        host.service.loaderThread.join();
        // Camera, Mail, the new Photos and the app itself.
        assertEquals(4, App.getInstance().appList.size());
        assertFalse(loaders.contains(Thread.currentThread()));
    }

    @Test
    public void rateDialogImageAndOkOpenStoreAndStopPrompt() {
        host.givePassword(true);
        // The star image and the OK button each open this package's store page, clear the
        // rateDialog field and turn prompting off; every round first turns prompting back on with
        // a chance count of 3, so MainActivity shows the dialog.
        for (int button : new int[] {R.id.rate_5star_img, R.id.rate_5star_dialog_ok_sure}) {
            AppPreferences.setPromptRate(host.app, true);
            AppPreferences.setPromptRateChanceCount(host.app, 3);
            MainActivity main = (MainActivity) host.launch();
            main.rateDialog.findViewById(button).performClick();
            host.pump();
            assertNull(main.rateDialog);
            assertFalse(AppPreferences.isPromptRate(host.app));
            // remove(0) takes this round's intent, so the next round checks only its own.
            assertEquals("market://details?id=" + host.app.getPackageName(),
                    host.outside.remove(0).getDataString());
        }
        AppPreferences.setPromptRate(host.app, true);
        // A chance count of 7 also shows the dialog; No thanks dismisses it but leaves prompting
        // on.
        AppPreferences.setPromptRateChanceCount(host.app, 7);
        MainActivity main = (MainActivity) host.launch();
        AlertDialog dialog = main.rateDialog;
        dialog.findViewById(R.id.rate_5star_dialog_no_thanks).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppPreferences.isPromptRate(host.app));
    }

    @Test
    public void bootStartsServiceThatChecksOnlyWhenLockIsOn() {
        // With the lock off, boot still creates the service but queues no msgCheck; with it on,
        // the same broadcast queues one.
        AppPreferences.setLockOn(host.app, false);
        host.broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNotNull(host.service);
        assertFalse(host.service.serviceHandler.hasMessages(AppLockService.msgCheck));
        AppPreferences.setLockOn(host.app, true);
        host.broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(host.service.serviceHandler.hasMessages(AppLockService.msgCheck));
    }
}
