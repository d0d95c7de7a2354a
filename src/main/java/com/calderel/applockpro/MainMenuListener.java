/*
 * Handles the main popup menu. The background and settings items open their activities, change
 * password shows the dialog on the activity's context, and feedback shows a dialog whose send
 * button runs FeedbackMailListener. Every item, listed or not, returns true, which marks the click
 * as consumed.
 */
package com.calderel.applockpro;

import android.content.Intent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.PopupMenu;

import com.calderel.commonlib.ui.DialogBuilder;
import com.smartapplock.applockpassword.appprotection.R;

class MainMenuListener implements PopupMenu.OnMenuItemClickListener{
	final MainActivity activity;
	
	MainMenuListener( final MainActivity a ){
		activity = a;
	}
	
	@Override
	public boolean onMenuItemClick( MenuItem item ){
	switch (item.getItemId()) {
		case R.id.menu_select_lock_bg:
			Intent i = new Intent(activity, SelectLockBgActivity.class);
			activity.startActivity(i);
			return true;
		case R.id.menu_change_password:
			ChangePasswordDialog changePwdDialog = new ChangePasswordDialog(activity.appContext);
			changePwdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			changePwdDialog.show();
			return true;
	case R.id.menu_setting:
		Intent setting = new Intent(activity, SettingsActivity.class);
		activity.startActivity(setting);
		return true;
			
	case R.id.menu_feedback:
		// FeedbackMailListener receives this menu listener rather than the activity, and reaches
		// the activity through its field.
		new DialogBuilder(activity) 
				.setMessage(R.string.common_lang_feedback_msg)
				.setType(2)
				.setNegativeButton(R.string.common_lang_cancel,
						null)
				.setPositiveButton(R.string.common_lang_send_mail,
						new FeedbackMailListener(this))
				.create().show();
		return true;	
	}

		return true;
}
}
