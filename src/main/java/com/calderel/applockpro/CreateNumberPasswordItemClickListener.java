/*
 * Handles keypad taps while a number password is created. It builds the typed digits in the
 * owner's buffer and mirrors them into the field. On the first pass it reveals the continue
 * button, and on the confirm pass it checks the entry against the stored first entry.
 */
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

  public void onItemClick(AdapterView parent, View view, int position, long id) {
     // Grid positions 0 to 11 become keys 1 to 12. Keys 1 to 9 are digits, key 10 is a blank cell
     // and is ignored, key 11 types 0, and key 12 is backspace. Example: position 10 gives key 11
     // and appends "0".
     int key = position + 1;
     if(key != 10) {
        if(key == 11) {
           this.owner.passwordBuffer.append(0);
        } else if(key == 12) {
           // Backspace on an empty buffer changes nothing. When the buffer becomes empty, the
           // owner is told through onInputCleared.
           int last = this.owner.passwordBuffer.length() - 1;
           if(last >= 0) {
              this.owner.passwordBuffer.delete(last, last + 1);
           }

           if(this.owner.passwordBuffer.length() == 0) {
              this.owner.onInputCleared();
           }
        } else {
           // For keys 1 to 9 the key number is the digit itself.
           this.owner.passwordBuffer.append(key);
        }

        this.owner.passwordEdit.setText(this.owner.passwordBuffer);
        // Once a first entry exists, this is the confirm step. A match saves the PIN, marks a
        // password as set, turns pattern mode off and finishes. A mismatch at full length shows
        // the not-match message in red.
        if(this.owner.password != null && this.owner.password.length() > 0) {
           if(this.owner.passwordBuffer.toString().equalsIgnoreCase(this.owner.password)) {
              AppPreferences.setPattern(this.owner, false);
              AppPreferences.setHasPassword(this.owner, true);
              // Saves the field's text, which equals passwordBuffer because of the setText above.
              AppPreferences.setPinCode(this.owner, this.owner.passwordEdit.getText().toString());
              // The activity finishes first. The security-question setup then opens only if no
              // question is saved yet.
              this.owner.finish();
              String question = AppPreferences.getSecurityQuestion(this.owner);
              if(question == null || question.length() == 0) {
                 Intent intent = new Intent(this.owner, CreateSecurityQuestionActivity.class);
                 this.owner.startActivity(intent);
              }
           } else if(this.owner.passwordBuffer.toString().length() >= this.owner.password.length()) {
              this.owner.passwordEdit.setTextColor(Color.RED);
              this.owner.statusText.setVisibility(View.VISIBLE);
              this.owner.statusText.setText(this.owner.getString(R.string.not_match));
              this.owner.statusText.setTextColor(Color.RED);
           }
        } else if(this.owner.passwordEdit.getText().length() == 1) {
           this.owner.continueButton.setVisibility(View.VISIBLE);
           this.owner.bottomText.setVisibility(View.INVISIBLE);
        }
     }

  }
}
