package com.calderel.applockpro;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.smartapplock.applockpassword.appprotection.R;

class CreateNumberPasswordItemClickListener implements AdapterView.OnItemClickListener {
  final CreateNumberPasswordActivity owner;

  CreateNumberPasswordItemClickListener(CreateNumberPasswordActivity owner) {
     this.owner = owner;
  }

  /**
   * Same key layout as the lock screen: position plus one, 10 is ignored, 11 is 0 and 12 is
   * backspace.
   */
  public void onItemClick(AdapterView parent, View view, int position, long id) {
     int key = position + 1;
     if(key != 10) {
        if(key == 11) {
           this.owner.passwordInput.append(0);
        } else if(key == 12) {
           int last = this.owner.passwordInput.length() - 1;
           if(last >= 0) {
              this.owner.passwordInput.delete(last, last + 1);
           }

           // Emptying the field notifies the activity through onInputCleared.
           if(this.owner.passwordInput.length() == 0) {
              this.owner.onInputCleared();
           }
        } else {
           this.owner.passwordInput.append(key);
        }

        this.owner.passwordText.setText(this.owner.passwordInput);
        // Once a first entry exists, this is the confirm step. A match saves the PIN, turns
        // pattern mode off and finishes. A mismatch at full length shows the not-match message in
        // red.
        if(this.owner.firstPassword != null && this.owner.firstPassword.length() > 0) {
           if(this.owner.passwordInput.toString().equalsIgnoreCase(this.owner.firstPassword)) {
              AppPreferences.setPattern(this.owner, false);
              // Saves the field's text, which equals passwordInput because of the setText above.
              AppPreferences.setPinCode(this.owner, this.owner.passwordText.getText().toString());
              this.owner.finish();
              String question = AppPreferences.getSecurityQuestion(this.owner);
              // Asks for a security question only if none is stored yet.
              if(question == null || question.length() == 0) {
                 Intent intent = new Intent(this.owner, CreateSecurityQuestionActivity.class);
                 this.owner.startActivity(intent);
              }
           } else if(this.owner.passwordInput.toString().length() >= this.owner.firstPassword.length()) {
              this.owner.passwordText.setTextColor(Color.RED);
              this.owner.messageText.setVisibility(0);
              this.owner.messageText.setText(this.owner.getString(R.string.not_match));
              this.owner.messageText.setTextColor(Color.RED);
           }
        } else if(this.owner.passwordText.getText().length() == 1) {
           this.owner.actionButton.setVisibility(0);
           this.owner.hintView.setVisibility(4);
        }
     }

  }
}
