/*
 * Drives the password setup and recovery screens under Robolectric through a Host object: each
 * test launches the app, draws patterns or types PINs, clicks buttons, then checks the activity on
 * top of the host's stack, status texts, colors and saved preferences. The drawPatternTwice and
 * openPinCreation helpers bring a test to the security-question or PIN-creation screen. Tests call
 * host.pump or host.advance before asserting on state that comes from posted or delayed work, such
 * as a pattern cleared after a rejected draw.
 */
package com.calderel.applockpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.smartapplock.applockpassword.appprotection.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Creating a pattern or PIN, the security question, and recovering a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * Made anew in setUp before every test; it launches activities, holds the activity stack and
     * the service, and records intents sent outside the app.
     */
    Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    /**
     * Casts, so the id must name a TextView; the text is turned into a String for comparing with
     * string resources.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The first draw of 0-1-2-5 chooses the pattern and the second confirms it; pumping lets the
     * move to the question screen happen, and the cast fails if anything else ends up on top.
     */
    private CreateSecurityQuestionActivity drawPatternTwice() {
        CreateGesturePasswordActivity create = (CreateGesturePasswordActivity) host.launch();
        Host.draw(create.patternView, 0, 1, 2, 5);
        Host.draw(create.patternView, 0, 1, 2, 5);
        host.pump();
        return (CreateSecurityQuestionActivity) host.top();
    }

    /**
     * bottom_btn on the pattern-creation screen switches to PIN creation, which becomes the top
     * activity.
     */
    private CreateNumberPasswordActivity openPinCreation() {
        host.click(host.launch(), R.id.bottom_btn);
        return (CreateNumberPasswordActivity) host.top();
    }

    @Test
    public void freshInstallCreatesPatternAfterTooShortAndMismatch() {
        CreateGesturePasswordActivity create = (CreateGesturePasswordActivity) host.launch();
        // Three dots are rejected with the too-short text; the 400 ms advance lets the delayed
        // clear empty the view's pattern.
        Host.draw(create.patternView, 0, 1, 2);
        assertEquals(host.app.getString(R.string.too_short), text(create, R.id.status_text));
        host.advance(400);
        assertTrue(create.patternView.pattern.isEmpty());

        // The first four-dot draw is taken as the choice; the confirm differs only in its last dot
        // (4 against 5), so it shows the mismatch text and Wrong mode.
        Host.draw(create.patternView, 0, 1, 2, 5);
        Host.draw(create.patternView, 0, 1, 2, 4);
        assertEquals(host.app.getString(R.string.patterns_not_match), text(create, R.id.status_text));
        assertEquals(DisplayMode.Wrong, create.patternView.displayMode);
        // Redrawing 0-1-2-5 after the mismatch still confirms, so a mismatch keeps the first
        // choice rather than resetting it.
        Host.draw(create.patternView, 0, 1, 2, 5);
        host.pump();

        assertTrue(host.top() instanceof CreateSecurityQuestionActivity);
        assertTrue(AppPreferences.hasPassword(host.app));
        // The near miss "0124" has the same length and first three dots, so its rejection shows
        // the check compares every dot.
        assertTrue(App.getInstance().getPatternStorage().checkPattern(PatternStorage.stringToPattern("0125")));
        assertFalse(App.getInstance().getPatternStorage().checkPattern(PatternStorage.stringToPattern("0124")));
    }

    @Test
    public void securityQuestionShakesEmptyFieldsThenSaves() {
        CreateSecurityQuestionActivity question = drawPatternTwice();
        EditText questionEdit = question.findViewById(R.id.question_edit);
        EditText answerEdit = question.findViewById(R.id.answer_edit);
        View continueButton = question.findViewById(R.id.continue_btn);
        // An empty question shakes the question field, seen as a non-null animation; the answer
        // field is shaken only once the question is filled, so the fields are checked in order.
        continueButton.performClick();
        assertNotNull(questionEdit.getAnimation());
        questionEdit.setText("Pet?");
        continueButton.performClick();
        assertNotNull(answerEdit.getAnimation());
        answerEdit.setText("Rex");
        ((EditText) question.findViewById(R.id.hint_edit)).setText("dog");
        host.click(question, R.id.continue_btn);

        // Saving goes on to MainActivity and stores question, answer and hint exactly as typed.
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("Pet?", AppPreferences.getSecurityQuestion(host.app));
        assertEquals("Rex", AppPreferences.getSecurityAnswer(host.app));
        assertEquals("dog", AppPreferences.getPasswordHint(host.app));
    }

    @Test
    public void securityQuestionBackReturnsToPatternCreation() {
        host.click(drawPatternTwice(), R.id.back_btn);
        assertTrue(host.top() instanceof CreateGesturePasswordActivity);
    }

    @Test
    public void pinChosenOnFirstStartLocksTheNextStart() {
        CreateNumberPasswordActivity pin = openPinCreation();
        GridView keypad = pin.findViewById(R.id.gridview);
        // The same keypad takes both entries, with continue between them: the first chooses the
        // PIN, the second confirms it.
        Host.type(keypad, "1234");
        host.click(pin, R.id.continue_btn);
        Host.type(keypad, "1234");
        host.pump();
        assertTrue(host.top() instanceof CreateSecurityQuestionActivity);
        assertEquals("1234", AppPreferences.getPinCode(host.app));

        // Clearing the stack and launching again acts as the next start: with a PIN saved, launch
        // lands on MainActivity and the service covers it with its PIN overlay.
        host.stack.clear();
        assertTrue(host.launch() instanceof MainActivity);
        assertTrue(host.service.pinOverlay.isShowing());
    }

    @Test
    public void pinMismatchShowsRedAndBackspaceAndResetRestore() {
        CreateNumberPasswordActivity pin = openPinCreation();
        GridView keypad = pin.findViewById(R.id.gridview);
        Host.type(keypad, "12");
        // Two digits are already enough for continue to appear.
        assertEquals(View.VISIBLE, pin.continueButton.getVisibility());
        host.click(pin, R.id.continue_btn);
        // "13" differs from the chosen "12" in its second digit, giving the not-match text in red.
        Host.type(keypad, "13");
        assertEquals(host.app.getString(R.string.not_match), text(pin, R.id.status_text));
        assertEquals(Color.RED, pin.passwordEdit.getCurrentTextColor());

        // Each "<" is a backspace; removing both digits clears the status, turns the text white,
        // hides continue and shows the bottom text again.
        Host.type(keypad, "<<");
        assertEquals("", text(pin, R.id.status_text));
        assertEquals(Color.WHITE, pin.passwordEdit.getCurrentTextColor());
        assertEquals(View.VISIBLE, pin.bottomText.getVisibility());
        assertEquals(View.INVISIBLE, pin.continueButton.getVisibility());

        // The bottom text then resets to choosing a new PIN, offers a switch to a pattern, and
        // nothing has been saved.
        host.click(pin, R.id.bottom_text);
        assertEquals(host.app.getString(R.string.set_new_password), text(pin, R.id.main_text));
        assertEquals(host.app.getString(R.string.change_to_pattern), text(pin, R.id.bottom_text));
        assertFalse(AppPreferences.hasPassword(host.app));
    }

    @Test
    public void forgottenPasswordAnswerOpensChangePasswordDialog() {
        // The question "Pet?" comes from the password givePassword sets up; "Cat" is rejected with
        // a shake while "REX" is accepted, so the answer check ignores case here.
        host.givePassword(true);
        host.launch();
        // The forget link on the pattern overlay hides the overlay and, after the 300 ms advance,
        // shows the recovery screen.
        host.service.patternOverlay.unlockView.findViewById(R.id.forget_password1).performClick();
        host.advance(300);
        assertFalse(host.service.patternOverlay.isVisible());
        ForgetPasswordActivity forget = (ForgetPasswordActivity) host.top();
        assertEquals("Pet?", text(forget, R.id.question));

        EditText answer = forget.findViewById(R.id.answer_edit);
        answer.setText("Cat");
        forget.findViewById(R.id.ok_btn).performClick();
        assertNotNull(answer.getAnimation());
        answer.setText("REX");
        host.click(forget, R.id.ok_btn);
        assertTrue(host.top() instanceof MainActivity);
        // A right answer returns to MainActivity with a ChangePasswordDialog; its PIN image
        // dismisses it and opens PIN creation.
        ChangePasswordDialog dialog = (ChangePasswordDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pin_code_image).performClick();
        host.pump();
        assertFalse(dialog.isShowing());
        assertTrue(host.top() instanceof CreateNumberPasswordActivity);

        // Starting MainActivity with forget_password set to true shows the same dialog directly,
        // and its pattern image opens pattern creation.
        host.start(new Intent(host.app, MainActivity.class).putExtra("forget_password", true));
        ((ChangePasswordDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.pattern_image).performClick();
        host.pump();
        assertTrue(host.top() instanceof CreateGesturePasswordActivity);
    }

    @Test
    public void forgottenPasswordCancelAndBackGoHome() {
        host.givePassword(false);
        host.launch();
        host.service.pinOverlay.container.findViewById(R.id.forget_password).performClick();
        host.advance(300);
        ForgetPasswordActivity forget = (ForgetPasswordActivity) host.top();
        // Back and then Cancel each send one home intent, two in all, and afterwards the recovery
        // screen is no longer on top.
        forget.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.click(forget, R.id.cancel_btn);
        assertEquals(2, host.outside.size());
        for (Intent home : host.outside) {
            assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        }
        assertFalse(host.top() instanceof ForgetPasswordActivity);
    }
}
