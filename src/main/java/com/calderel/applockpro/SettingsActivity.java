/*
 * Settings screen whose state lives in AppPreferences. initViews reads the lock switch and the
 * relock type and draws them, and listeners handle the taps. The back key reopens MainActivity,
 * finishes this screen and clears lockOnStart, so the main screen skips its lock command once.
 */
package com.calderel.applockpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.smartapplock.applockpassword.appprotection.R;
import com.zig.ActivityHook;

/**
 * Settings screen with the lock on/off switch and a choice between two relock types.
 */
public class SettingsActivity extends Activity {
	private Button backButton= null;
	ImageView lockSwitchImage = null;
	private View lockItem1 = null;
	private View lockItem2 = null;
	ImageView select1Image = null;
	ImageView select2Image = null;

	
	
	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_settings_back);
		backButton.setOnClickListener(new SettingsToMainClickListener(this));

		boolean b = AppPreferences.isLockOn(this);
		lockSwitchImage = (ImageView) findViewById(R.id.img_setting_show_note);
		// The switch image reflects isLockOn only when the screen opens; LockSettingToggleListener
		// handles later changes.
		lockSwitchImage.setImageResource(b ? R.drawable.ic_setting_on
				: R.drawable.ic_setting_off);
		lockSwitchImage.setOnClickListener(new LockSettingToggleListener(this));

		select1Image = (ImageView) findViewById(R.id.select1);
		select2Image = (ImageView) findViewById(R.id.select2);
		// A stored relock type of 2 selects the first item, and any other value, including one
		// never set, selects the second.
		int type = AppPreferences.getRelockType(this);
		if (type == 2) {
			select1Image.setImageResource(R.drawable.ic_select);
			select2Image.setImageResource(R.drawable.ic_unselect);
		} else {
			select1Image.setImageResource(R.drawable.ic_unselect);
			select2Image.setImageResource(R.drawable.ic_select);
		}
		lockItem1 = findViewById(R.id.settings_lock_item1);
		// lockItem1 is wired to RelockType2ClickListener and lockItem2 to
		// RelockType1ClickListener, which matches the mapping above.
		lockItem1.setOnClickListener(new RelockType2ClickListener(this));
		lockItem2 = findViewById(R.id.settings_lock_item2);
		lockItem2.setOnClickListener(new RelockType1ClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHook.attach(this);

		setContentView(R.layout.activity_settings);

		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
			MainActivity.lockOnStart = false;
			consumed = true;
			break;
		}
		return consumed ? consumed : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
