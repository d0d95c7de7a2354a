/*
 * Lets a user who has forgotten the password get back in by answering the stored security
 * question. The question and hint are read from AppPreferences when the screen opens; OK compares
 * the typed answer with the stored one ignoring case. A match opens MainActivity with CLEAR_TOP
 * and a "forget_password" extra and closes this screen; a mismatch shakes the answer field. Cancel
 * and Back both send the user to the home screen instead of into the app.
 */
package com.calderel.applockpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.smartapplock.applockpassword.appprotection.R;
import com.zig.ActivitySetup;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener {
    private TextView questionText = null;
    private EditText answerEdit = null;
    private TextView hintText = null;
    private Button cancelButton = null;
    private Button okButton = null;

    private Animation shakeAnimation;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel goes to the home screen and closes this screen.
            case R.id.cancel_btn:
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                finish();
                break;

            case R.id.ok_btn:
                String answer = answerEdit.getText().toString();

                // Case is ignored, so a stored "Blue" accepts "blue"; surrounding spaces are not
                // trimmed, so "blue " does not match.
                if (AppPreferences.getSecurityAnswer(this).equalsIgnoreCase(answer)) {
                    Intent mainIntent = new Intent(ForgetPasswordActivity.this, MainActivity.class);
                    // CLEAR_TOP removes any activities above an existing MainActivity in the task
                    // so it comes to the front.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Tells MainActivity it was reached through the security question rather than
                    // the password.
                    mainIntent.putExtra("forget_password", true);

                    startActivity(mainIntent);

                    finish();

                } else {
                    answerEdit.startAnimation(shakeAnimation);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySetup.setUp(this);

        setContentView(R.layout.forget_password_activity);

        questionText = (TextView) findViewById(R.id.question);
        answerEdit = (EditText) findViewById(R.id.answer_edit);
        hintText = (TextView) findViewById(R.id.hint);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        okButton = (Button) findViewById(R.id.ok_btn);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        questionText.setText(AppPreferences.getSecurityQuestion(this));
        hintText.setText(AppPreferences.getPasswordHint(this));

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the home screen without finishing, so this screen stays in its task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
