/*
 * Collects a security question, its answer and an optional hint after a pattern has been created.
 * Continue requires a non-empty question and answer and shakes the first empty field otherwise; on
 * success the three values and a has-question flag are stored in AppPreferences, MainActivity is
 * started with lockOnStart cleared, and this screen closes. Back returns to
 * CreateGesturePasswordActivity.
 */
package com.calderel.applockpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.smartapplock.applockpassword.appprotection.R;
import com.zig.ActivitySetup;

public class CreateSecurityQuestionActivity extends Activity implements View.OnClickListener {
    private EditText questionEdit = null;
    private EditText answerEdit = null;
    private EditText hintEdit = null;
    private Button backButton = null;
    private Button continueButton = null;

    private Animation shakeAnimation;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Going back restarts pattern creation in a new activity and closes this one.
            case R.id.back_btn:
                Intent intent = new Intent(CreateSecurityQuestionActivity.this,
                        CreateGesturePasswordActivity.class);
                startActivity(intent);
                finish();

                break;

            case R.id.continue_btn:
                String question = questionEdit.getText().toString();
                String answer = answerEdit.getText().toString();

                // The question is checked first, so when both fields are empty only the question
                // field shakes.
                if (question == null || question.length() == 0) {
                    questionEdit.startAnimation(shakeAnimation);
                } else if (answer == null || answer.length() == 0) {
                    answerEdit.startAnimation(shakeAnimation);
                } else {
                    // The hint is stored even when empty; only the question and answer are
                    // required.
                    AppPreferences.setSecurityQuestion(this, questionEdit.getText().toString());
                    AppPreferences.setSecurityAnswer(this, answerEdit.getText().toString());
                    AppPreferences.setPasswordHint(this, hintEdit.getText().toString());

                    AppPreferences.setHasSecurityQa(this, true);

                    Intent mainIntent = new Intent(CreateSecurityQuestionActivity.this, MainActivity.class);
                    startActivity(mainIntent);

                    // Cleared after starting MainActivity.
                    MainActivity.lockOnStart = false;

                    finish();
                }

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySetup.setUp(this);

        setContentView(R.layout.create_security_question_activity);

        questionEdit = (EditText) findViewById(R.id.question_edit);
        answerEdit = (EditText) findViewById(R.id.answer_edit);
        hintEdit = (EditText) findViewById(R.id.hint_edit);
        backButton = (Button) findViewById(R.id.back_btn);
        continueButton = (Button) findViewById(R.id.continue_btn);

        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // Loaded once and reused for every failed continue.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
