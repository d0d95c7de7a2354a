/*
 * Walks the user through drawing and confirming a new unlock pattern as a series of PatternStage
 * values. updateStage is the single place that applies a stage to the screen: header text, footer
 * button, whether input is accepted, the display mode, and a per-stage action such as showing the
 * help animation, scheduling a clear after an error, or saving. Touch events reach
 * patternListener, a GesturePatternListener bound to this activity, and the footer button acts
 * according to the current stage's footer mode. The stage ordinal and the chosen pattern are saved
 * and restored across recreation.
 */
package com.calderel.applockpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.smartapplock.applockpassword.appprotection.R;

import java.util.ArrayList;
import java.util.List;

public class CreateGesturePasswordActivity extends Activity implements View.OnClickListener {
    /**
     * Pattern kept from the first drawing, encoded with PatternStorage when the instance state is
     * saved and saved for good once the stage reaches ChoiceConfirmed.
     */
    protected List chosenPattern = null;
    LockPatternView patternView;
    private TextView statusText;

    PatternStage stage = PatternStage.Introduction;

    /**
     * Filled in onCreate with the cells (0,0), (0,1), (1,1), (2,1), (2,2) and animated during the
     * HelpScreen stage.
     */
    private final List helpPattern = new ArrayList();

    TextView bottomButton;
    Button nextButton;
    protected TextView headerText;

    Runnable clearPatternRunnable = new ClearNewPatternRunnable(this);

    /**
     * Removing any pending clear before posting keeps only one clear scheduled, 300 ms after the
     * latest error.
     */
    private void scheduleClear() {
        patternView.removeCallbacks(clearPatternRunnable);
        patternView.postDelayed(clearPatternRunnable, 300);
    }

    protected OnPatternListener patternListener = new GesturePatternListener(this);

    final void updateStage(PatternStage stage) {
        this.stage = stage;

        // Only the ChoiceTooShort header is a format string, filled with the integer 4; every
        // other stage uses its header resource as is.
        if (stage == PatternStage.ChoiceTooShort) {
            headerText.setText(
                    getResources().getString(stage.headerTextRes, 4));
        } else {
            headerText.setText(stage.headerTextRes);
        }

        if (stage.footerButtonMode == FooterButtonMode.Gone) {
            bottomButton.setVisibility(View.GONE);
        } else {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(stage.footerButtonMode.textRes);
            bottomButton.setEnabled(stage.footerButtonMode.enabled);
        }

        if (stage.patternEnabled) {
            patternView.enableInput();
        } else {
            patternView.disableInput();
        }

        // Reset to Correct before the switch so only ChoiceTooShort and ConfirmWrong end up
        // showing the Wrong mode.
        patternView.setDisplayMode(DisplayMode.Correct);

        switch (this.stage) {
            case Introduction:
                patternView.clearPattern();
                break;
            case HelpScreen:
                patternView.setPattern(DisplayMode.Animate, helpPattern);
                break;
            case ChoiceTooShort:
                statusText.setText(getString(
                        R.string.too_short));
                patternView.setDisplayMode(DisplayMode.Wrong);
                scheduleClear();
                break;
            case NeedToConfirm:
                patternView.clearPattern();
                break;
            case ConfirmWrong:
                statusText.setText(getString(R.string.patterns_not_match));
                patternView.setDisplayMode(DisplayMode.Wrong);
                scheduleClear();
                break;
            case ChoiceConfirmed:
                statusText.setText(" ");
                // Reaching ChoiceConfirmed saves at once and closes the screen.
                saveAndFinish();
                break;
        }

    }

    /**
     * Stores chosenPattern through the app-wide PatternStorage, sets the has-password and pattern
     * flags, then finishes; CreateSecurityQuestionActivity follows only when no security question
     * is stored yet, so the question is asked once.
     */
    private void saveAndFinish() {
        App.getInstance().getPatternStorage().savePattern(chosenPattern);
        AppPreferences.setHasPassword(CreateGesturePasswordActivity.this, true);
        AppPreferences.setPattern(CreateGesturePasswordActivity.this, true);

        // finish only schedules the close, so the startActivity call below still runs and opens
        // the next screen.
        finish();

        String securityQuestion = AppPreferences.getSecurityQuestion(this);
        if (securityQuestion == null || securityQuestion.length() == 0) {
            Intent intent = new Intent(CreateGesturePasswordActivity.this,
                    CreateSecurityQuestionActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn:
                // The footer button's action depends on the current stage's mode: switch to a
                // number password, clear and restart from Introduction, or cancel; any other mode
                // is treated as an illegal state.
                if (stage.footerButtonMode == FooterButtonMode.GotoNumberPassword) {
                    Intent intent = new Intent(CreateGesturePasswordActivity.this,
                            CreateNumberPasswordActivity.class);
                    startActivity(intent);

                    finish();
                } else if (stage.footerButtonMode == FooterButtonMode.Retry) {
                    chosenPattern = null;
                    patternView.clearPattern();
                    updateStage(PatternStage.Introduction);
                    statusText.setText(" ");
                } else if (stage.footerButtonMode == FooterButtonMode.Cancel) {
                    finish();
                } else {
                    throw new IllegalStateException(
                            "left footer button pressed, but stage of " + stage + " doesn't make sense");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_create);

        helpPattern.add(CellFactory.of(0, 0));
        helpPattern.add(CellFactory.of(0, 1));
        helpPattern.add(CellFactory.of(1, 1));
        helpPattern.add(CellFactory.of(2, 1));
        helpPattern.add(CellFactory.of(2, 2));

        statusText = (TextView) findViewById(R.id.status_text);
        patternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        headerText = (TextView) findViewById(R.id.gesturepwd_create_text);
        patternView.setOnPatternListener(patternListener);
        patternView.setTactileFeedbackEnabled(false);

        bottomButton = (TextView) findViewById(R.id.bottom_btn);
        bottomButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.next_btn);

        // A fresh start begins at Introduction; a restore decodes the saved pattern and reapplies
        // the saved stage by ordinal, which relies on PatternStage keeping the same order.
        if (savedInstanceState == null) {
            updateStage(PatternStage.Introduction);
        } else {
            final String chosenPatternString = savedInstanceState.getString("chosenPattern");
            if (chosenPatternString != null) {
                chosenPattern = PatternStorage.stringToPattern(chosenPatternString);
            }
            updateStage(PatternStage.values()[savedInstanceState.getInt("uiStage")]);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("uiStage", stage.ordinal());
        if (chosenPattern != null) {
            outState.putString("chosenPattern", PatternStorage.patternToString(chosenPattern));
        }
    }
}
