/*
 * Checks the rules that the screens and service rest on: how the pattern view records dots and
 * ignores input while disabled, that pattern creation keeps its step when the activity is
 * recreated, that empty storage matches no pattern, and how locked apps and the relock type
 * persist. Each test starts from a new Host built in setUp.
 */
package com.calderel.applockpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @Test
    public void patternViewTakesEachDotOnceAndNothingWhileDisabled() {
        CreateGesturePasswordActivity create = (CreateGesturePasswordActivity) host.launch();
        LockPatternView view = create.patternView;
        // The repeated 0 is dropped, so 0,1,0,2,5,4 gives "01254": each dot is kept once, in the
        // order it was first touched.
        Host.draw(view, 0, 1, 0, 2, 5, 4);
        assertEquals("01254", PatternStorage.patternToString(create.chosenPattern));

        long t = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at a third of the width and height, with no move or up, adds no dot.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 3f, view.getHeight() / 3f, 0));
        assertTrue(view.pattern.isEmpty());

        // After disableInput a full four-dot draw records nothing.
        view.disableInput();
        Host.draw(view, 3, 4, 5, 8);
        assertTrue(view.pattern.isEmpty());
    }

    @Test
    public void patternCreationKeepsItsStepAcrossRecreation() {
        CreateGesturePasswordActivity create = (CreateGesturePasswordActivity) host.launch();
        Host.draw(create.patternView, 6, 4, 2, 5);
        // Recreating the stack's first activity after one draw keeps the NeedToConfirm stage, so
        // the next draw confirms and saves 6-4-2-5.
        host.stack.get(0).recreate();
        create = (CreateGesturePasswordActivity) host.top();
        assertEquals(PatternStage.NeedToConfirm, create.stage);
        Host.draw(create.patternView, 6, 4, 2, 5);
        host.pump();
        assertTrue(App.getInstance().getPatternStorage().checkPattern(PatternStorage.stringToPattern("6425")));
    }

    @Test
    public void nothingSavedMatchesNoPattern() {
        assertFalse(App.getInstance().getPatternStorage().checkPattern(PatternStorage.stringToPattern("0125")));
    }

    @Test
    public void lockedAppsAndRelockTypeSurviveARestart() throws Exception {
        // Mail is added and then removed, so only Camera stays; the relock type is set to 2 and
        // then 5, yet reads back as 2, so 5 is not stored.
        AppPreferences.addLockedApp(host.app, "com.example.mail");
        AppPreferences.addLockedApp(host.app, "com.example.camera");
        AppPreferences.removeLockedApp(host.app, "com.example.mail");
        AppPreferences.setRelockType(host.app, 2);
        AppPreferences.setRelockType(host.app, 5);
        // A second Host acts as a restart; the values are then read back through the first host's
        // app context.
        new Host();
        assertEquals(1, AppPreferences.getLockedApps(host.app).size());
        assertTrue(AppPreferences.getLockedApps(host.app).contains("com.example.camera"));
        assertEquals(2, AppPreferences.getRelockType(host.app));
    }
}
