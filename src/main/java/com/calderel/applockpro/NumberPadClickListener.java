/*
 * Handles taps on the lock overlay's number pad. It builds the typed PIN, shows it, and unlocks
 * the current app when the PIN equals the saved one.
 */
package com.calderel.applockpro;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class NumberPadClickListener implements AdapterView.OnItemClickListener {
  final LockScreenOverlay owner;

  NumberPadClickListener(LockScreenOverlay owner) {
     this.owner = owner;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id) {
     // This uses the same position-to-key mapping as the overlay's grid: key 10 is blank, key 11
     // types 0 and key 12 deletes.
     int key = position + 1;
     if(key != 10) {
        if(key == 11) {
           this.owner.input.append(0);
        } else if(key == 12) {
           int last = this.owner.input.length() - 1;
           if(last >= 0) {
              this.owner.input.delete(last, last + 1);
           }

           // Emptying the input restores the white text after a wrong entry.
           if(this.owner.input.length() == 0) {
        	   			this.owner.passwordText.setTextColor(Color.WHITE) ;
           }
        } else {
           this.owner.input.append(key);
        }

        this.owner.passwordText.setText(this.owner.input);
        String pinCode = AppPreferences.getPinCode(this.owner.context);
        // On a match, the overlay is hidden after its delay, the unlock time is recorded and the
        // package currently on top is marked unlocked.
        if(this.owner.input.toString().equalsIgnoreCase(pinCode)) {
           this.owner.scheduleHide();
           AppLockService.lastUnlockTime = System.currentTimeMillis();
           AppLockService.unlockedApps.put(AppLockService.topPackage, true);
        } else if(this.owner.input.toString().length() >= pinCode.length()) {
        	   		this.owner.passwordText.setTextColor(Color.RED);
        }
     }

  }
}
