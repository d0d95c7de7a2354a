/*
 * Each mode pairs the text resource of the footer button with whether that button is enabled. Gone
 * carries -1 in place of a resource id.
 */
package com.calderel.applockpro;

import com.smartapplock.applockpassword.appprotection.R;

enum FooterButtonMode {
   Cancel(android.R.string.cancel, true),
   CancelDisabled(android.R.string.cancel, false),
   Retry(R.string.reset_password, true),
   RetryDisabled(R.string.lockpattern_retry_button_text, false),
   Gone(-1, false),
   GotoNumberPassword(R.string.change_to_pin_code, true);

   final boolean enabled;
   final int textRes;

   private FooterButtonMode(int textRes, boolean enabled) {
      this.textRes = textRes;
      this.enabled = enabled;
   }
}
