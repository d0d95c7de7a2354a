/*
 * Runs the main screen and the screens its menu opens through Host. Every test starts from three
 * installed apps with install times 100, 200 and 300 and a pattern password. open launches
 * MainActivity and lets 10 ms of posted work run. menu presses the menu button and fires the
 * popup's item listener directly, then returns the front activity.
 */
package com.calderel.applockpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.smartapplock.applockpassword.appprotection.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main list of apps and the screens its menu opens. */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {
    Host host;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.installApp("com.example.camera", "Camera", 100);
        host.installApp("com.example.mail", "Mail", 200);
        host.installApp("com.example.photos", "Photos", 300);
        host.givePassword(true);
    }

    /**
     * The short advance runs work that the launch posted with a delay.
     */
    private void open() {
        main = (MainActivity) host.launch();
        host.advance(10);
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        // Reads the activity's filtered list directly, not the rows on screen.
        for (Object app : main.visibleApps) {
            labels.add(((AppInfo) app).label);
        }
        return labels;
    }

    private Activity menu(int itemId) {
        host.click(main, R.id.menu_btn);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the item listener directly, without touching the popup, then pumps so the screen
        // it opens is created.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        host.pump();
        return host.top();
    }

    private static void back(Activity activity) {
        // Sends only the key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static int image(Activity activity, int id) {
        // The resource id that the ImageView's drawable was created from, 0 when it did not come
        // from a resource.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsLauncherAppsLockedFirstAndTapTogglesLock() {
        AppPreferences.addLockedApp(host.app, "com.example.camera");
        open();
        // The locked Camera comes first, then Photos (install time 300) before Mail (install time
        // 200).
        assertEquals(Arrays.asList("Camera", "Photos", "Mail"), labels());

        ListView list = main.findViewById(R.id.list_records);
        // Position 1 (Photos) is locked, then position 0 (Camera) unlocked, so the saved list
        // holds only Photos. The test expects Photos still at position 1 after the taps, now
        // locked.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        String saved = host.app.getSharedPreferences("basic_preference", 0).getString("Lock_List", "");
        assertEquals("com.example.photos", saved);
        assertTrue(((AppInfo) main.visibleApps.get(1)).locked);
    }

    @Test
    public void searchFiltersByLabelLiterallyIgnoringCase() {
        open();
        EditText filter = main.findViewById(R.id.search_filter_main_ui);
        assertEquals(View.GONE, filter.getVisibility());
        host.click(main, R.id.search_btn);
        assertEquals(View.VISIBLE, filter.getVisibility());
        // "MA" matches only Mail: matching ignores case, and "camera" contains "am" but not "ma".
        filter.setText("MA");
        assertEquals(Arrays.asList("Mail"), labels());
        // "." matches no label, so it is taken literally and not as a regular expression.
        filter.setText(".");
        assertEquals(0, labels().size());
        // Hiding the search field brings back all three apps.
        host.click(main, R.id.search_btn);
        assertEquals(View.GONE, filter.getVisibility());
        assertEquals(3, labels().size());
    }

    @Test
    public void menuItemsOpenTheirScreensAndFeedbackSendsMail() {
        open();
        assertTrue(menu(R.id.menu_select_lock_bg) instanceof SelectLockBgActivity);
        assertTrue(menu(R.id.menu_setting) instanceof SettingsActivity);
        menu(R.id.menu_change_password);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChangePasswordDialog);
        menu(R.id.menu_feedback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
        assertEquals(Intent.ACTION_SENDTO, host.outside.get(0).getAction());
        assertEquals("mailto", host.outside.get(0).getData().getScheme());
    }

    @Test
    public void backgroundScreenHidesRedPointAndOkSavesTheHighlightedTile() {
        open();
        // The red point shows on a fresh install until the background screen has been visited
        // once.
        assertEquals(View.VISIBLE, main.findViewById(R.id.red_point).getVisibility());
        Activity select = menu(R.id.menu_select_lock_bg);
        host.click(select, R.id.bg3);
        // Back leaves the stored index at 1 although tile 3 is highlighted; only OK stores the
        // highlighted tile.
        back(select);
        host.pump();
        assertTrue(select.isFinishing());
        assertEquals(1, AppPreferences.getLockScreenIndex(host.app));
        main = (MainActivity) host.top();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.red_point).getVisibility());

        select = menu(R.id.menu_select_lock_bg);
        host.click(select, R.id.bg3);
        // The highlighted tile takes the header colour, and the other tiles have colour 0.
        int header = host.app.getResources().getColor(R.color.color_activity_header);
        assertEquals(header, ((ColorDrawable) select.findViewById(R.id.bg3).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) select.findViewById(R.id.bg1).getBackground()).getColor());
        host.click(select, R.id.btn_ok);
        assertEquals(3, AppPreferences.getLockScreenIndex(host.app));
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void settingsSwitchFlipsLockAndRelockItemsMoveTheMark() {
        open();
        Activity settings = menu(R.id.menu_setting);
        // The switch starts on. A tap turns off both the preference and the running service's
        // lockEnabled, and a second tap turns them back on.
        assertEquals(R.drawable.ic_setting_on, image(settings, R.id.img_setting_show_note));
        host.click(settings, R.id.img_setting_show_note);
        assertEquals(R.drawable.ic_setting_off, image(settings, R.id.img_setting_show_note));
        assertFalse(AppPreferences.isLockOn(host.app));
        assertFalse(host.service.lockEnabled);
        host.click(settings, R.id.img_setting_show_note);
        assertTrue(host.service.lockEnabled);

        // Item 1 sets relock type 2 and item 2 sets type 1, and the check mark moves to the item
        // tapped.
        assertEquals(R.drawable.ic_select, image(settings, R.id.select2));
        host.click(settings, R.id.settings_lock_item1);
        assertEquals(2, AppPreferences.getRelockType(host.app));
        assertEquals(R.drawable.ic_select, image(settings, R.id.select1));
        assertEquals(R.drawable.ic_unselect, image(settings, R.id.select2));
        host.click(settings, R.id.settings_lock_item2);
        assertEquals(1, AppPreferences.getRelockType(host.app));
        assertEquals(R.drawable.ic_select, image(settings, R.id.select2));
        back(settings);
        host.pump();
        assertTrue(settings.isFinishing());
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void ratePromptShowsOnFourthAndEighthStartAndStopsAfterNinth() {
        // Ten launches in one test. The rate dialog shows only on the 4th and 8th, and the prompt
        // flag is still on through the 9th launch and off at the 10th.
        for (int start = 1; start <= 10; start++) {
            open();
            boolean shown = main.rateDialog != null && main.rateDialog.isShowing();
            assertEquals(start == 4 || start == 8, shown);
            assertEquals(start < 10, AppPreferences.isPromptRate(host.app));
        }
    }

    @Test
    public void applyOkBackIconAndBackReturnToMain() {
        // The stack starts empty, so the MainActivity in front after the finish is one that
        // ApplyOkActivity started itself. The 1000 ms advance lets its delayed work run first.
        Activity applied = host.start(new Intent(host.app, ApplyOkActivity.class));
        host.advance(1000);
        host.click(applied, R.id.back_icon);
        assertTrue(applied.isFinishing());
        assertTrue(host.top() instanceof MainActivity);

        applied = host.start(new Intent(host.app, ApplyOkActivity.class));
        // The back key alone, with no release, also finishes the screen.
        back(applied);
        host.pump();
        assertTrue(applied.isFinishing());
        assertTrue(host.top() instanceof MainActivity);
    }
}
