/*
 * Lets the user pick one of eight lock-screen backgrounds. onCreate marks the lock-screen setting
 * as visited, wires each tile and the OK button to onClick, and highlights the stored index.
 * Tapping a tile changes only selectedBackground and the highlight; OK saves the choice with
 * setLockScreenIndex and returns to MainActivity, while the back key returns without saving. Each
 * return clears MainActivity.lockOnStart, so the restarted main screen skips its lock command
 * once.
 */
package com.calderel.applockpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.smartapplock.applockpassword.appprotection.R;
import com.zig.ActivityHook;

public class SelectLockBgActivity extends Activity implements View.OnClickListener {

	/**
	 * Tiles for backgrounds 1 to 8, one for each of the layout ids bg1 to bg8.
	 */
	private ImageView bg1Image = null;
	private ImageView bg2Image = null;
	private ImageView bg3Image = null;
	private ImageView bg4Image = null;
	private ImageView bg5Image = null;
	private ImageView bg6Image = null;
    private ImageView bg7Image = null;
    private ImageView bg8Image = null;
	private Button okButton = null;
	private Button backButton= null;
	/**
	 * The pending choice, saved only when OK is pressed. onCreate replaces the default of 1 with
	 * the stored index.
	 */
	private int  selectedBackground = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHook.attach(this);


		setContentView(R.layout.select_lock_bg_activity);

		// Setting this flag on open is what makes MainActivity hide its red dot.
		AppPreferences.setLockScreenSetting(this, true);

		bg1Image = (ImageView) findViewById(R.id.bg1);
		bg2Image = (ImageView) findViewById(R.id.bg2);
		bg3Image = (ImageView) findViewById(R.id.bg3);
		bg4Image = (ImageView) findViewById(R.id.bg4);
		bg5Image = (ImageView) findViewById(R.id.bg5);
		bg6Image = (ImageView) findViewById(R.id.bg6);
        bg7Image = (ImageView) findViewById(R.id.bg7);
        bg8Image = (ImageView) findViewById(R.id.bg8);
		okButton  = (Button) findViewById(R.id.btn_ok);


		// The tiles and OK share onClick, which tells them apart by view id.
		bg1Image.setOnClickListener(this);
		bg2Image.setOnClickListener(this);
		bg3Image.setOnClickListener(this);
		bg4Image.setOnClickListener(this);
		bg5Image.setOnClickListener(this);
		bg6Image.setOnClickListener(this);
        bg7Image.setOnClickListener(this);
        bg8Image.setOnClickListener(this);
		okButton.setOnClickListener(this);


		backButton = (Button) findViewById(R.id.btn_settings_back);
		// The back button uses its own listener rather than onClick.
		backButton.setOnClickListener(new SelectLockBgClickListener(this));

		// Because the stored index is restored, pressing OK without tapping a tile saves the same
		// value again.
		selectBackground(AppPreferences.getLockScreenIndex(this));
	}

	/**
	 * Highlights the chosen tile in the header colour and clears the other seven. An id outside
	 * 1 to 8 is still stored, but no tile changes.
	 */
	public void selectBackground(int id){
		selectedBackground = id;
		// Each case highlights one tile and sets the other seven transparent, since the previous
		// highlight could be on any of them. Adding a tile means a new case here and an extra
		// transparent line in every existing case.
		switch (id) {
		  case 1:
			  bg1Image.setBackgroundColor(getResources().getColor(R.color.color_activity_header));

			  bg2Image.setBackgroundColor(Color.TRANSPARENT);
			  bg3Image.setBackgroundColor(Color.TRANSPARENT);
			  bg4Image.setBackgroundColor(Color.TRANSPARENT);
			  bg5Image.setBackgroundColor(Color.TRANSPARENT);
			  bg6Image.setBackgroundColor(Color.TRANSPARENT);
              bg7Image.setBackgroundColor(Color.TRANSPARENT);
              bg8Image.setBackgroundColor(Color.TRANSPARENT);
			  break;
		  case 2:
			  bg2Image.setBackgroundColor(getResources().getColor(R.color.color_activity_header));

			  bg1Image.setBackgroundColor(Color.TRANSPARENT);
			  bg3Image.setBackgroundColor(Color.TRANSPARENT);
			  bg4Image.setBackgroundColor(Color.TRANSPARENT);
			  bg5Image.setBackgroundColor(Color.TRANSPARENT);
			  bg6Image.setBackgroundColor(Color.TRANSPARENT);
              bg7Image.setBackgroundColor(Color.TRANSPARENT);
              bg8Image.setBackgroundColor(Color.TRANSPARENT);
			  break;
		  case 3:
			  bg3Image.setBackgroundColor(getResources().getColor(R.color.color_activity_header));

			  bg2Image.setBackgroundColor(Color.TRANSPARENT);
			  bg1Image.setBackgroundColor(Color.TRANSPARENT);
			  bg4Image.setBackgroundColor(Color.TRANSPARENT);
			  bg5Image.setBackgroundColor(Color.TRANSPARENT);
			  bg6Image.setBackgroundColor(Color.TRANSPARENT);
              bg7Image.setBackgroundColor(Color.TRANSPARENT);
              bg8Image.setBackgroundColor(Color.TRANSPARENT);
			  break;
		  case 4:
			  bg4Image.setBackgroundColor(getResources().getColor(R.color.color_activity_header));

			  bg2Image.setBackgroundColor(Color.TRANSPARENT);
			  bg3Image.setBackgroundColor(Color.TRANSPARENT);
			  bg1Image.setBackgroundColor(Color.TRANSPARENT);
			  bg5Image.setBackgroundColor(Color.TRANSPARENT);
			  bg6Image.setBackgroundColor(Color.TRANSPARENT);
              bg7Image.setBackgroundColor(Color.TRANSPARENT);
              bg8Image.setBackgroundColor(Color.TRANSPARENT);
			  break;
		  case 5:
			  bg5Image.setBackgroundColor(getResources().getColor(R.color.color_activity_header));

			  bg2Image.setBackgroundColor(Color.TRANSPARENT);
			  bg3Image.setBackgroundColor(Color.TRANSPARENT);
			  bg4Image.setBackgroundColor(Color.TRANSPARENT);
			  bg1Image.setBackgroundColor(Color.TRANSPARENT);
			  bg6Image.setBackgroundColor(Color.TRANSPARENT);
              bg7Image.setBackgroundColor(Color.TRANSPARENT);
              bg8Image.setBackgroundColor(Color.TRANSPARENT);
			  break;
		  case 6:
			  bg6Image.setBackgroundColor(getResources().getColor(R.color.color_activity_header));

			  bg2Image.setBackgroundColor(Color.TRANSPARENT);
			  bg3Image.setBackgroundColor(Color.TRANSPARENT);
			  bg4Image.setBackgroundColor(Color.TRANSPARENT);
			  bg5Image.setBackgroundColor(Color.TRANSPARENT);
			  bg1Image.setBackgroundColor(Color.TRANSPARENT);
              bg7Image.setBackgroundColor(Color.TRANSPARENT);
              bg8Image.setBackgroundColor(Color.TRANSPARENT);
			  break;
          case 7:
              bg7Image.setBackgroundColor(getResources().getColor(R.color.color_activity_header));
              bg2Image.setBackgroundColor(Color.TRANSPARENT);
              bg3Image.setBackgroundColor(Color.TRANSPARENT);
              bg4Image.setBackgroundColor(Color.TRANSPARENT);
              bg5Image.setBackgroundColor(Color.TRANSPARENT);
              bg6Image.setBackgroundColor(Color.TRANSPARENT);
              bg1Image.setBackgroundColor(Color.TRANSPARENT);
              bg8Image.setBackgroundColor(Color.TRANSPARENT);
              break;
          case 8:
              bg8Image.setBackgroundColor(getResources().getColor(R.color.color_activity_header));
              bg2Image.setBackgroundColor(Color.TRANSPARENT);
              bg3Image.setBackgroundColor(Color.TRANSPARENT);
              bg4Image.setBackgroundColor(Color.TRANSPARENT);
              bg5Image.setBackgroundColor(Color.TRANSPARENT);
              bg6Image.setBackgroundColor(Color.TRANSPARENT);
              bg7Image.setBackgroundColor(Color.TRANSPARENT);
              bg1Image.setBackgroundColor(Color.TRANSPARENT);
               break;
      }
	}

	/**
	 * Only the back key is consumed; it takes the same steps as returnToMain but saves nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			MainActivity.lockOnStart = false;
			consumed = true;
			break;
		}
		// Returns true for the back key and otherwise falls through to the default handling.
		return consumed ? consumed : super.onKeyDown(keyCode, event);
	}
	/**
	 * Like the back key, this finishes the screen. The flag is set before MainActivity's queued
	 * messages can run, since all of them run on the main thread.
	 */
	final void returnToMain() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
        MainActivity.lockOnStart = false;
	}
	/**
	 * Tiles only preview a choice; OK is the only branch that persists the index.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_ok:
			// The index is saved before returnToMain, so it is stored before the main screen
			// restarts.
			AppPreferences.setLockScreenIndex(this, selectedBackground);

			returnToMain();
			break;
		case R.id.bg1:
			selectBackground(1);
			break;
		case R.id.bg2:
			selectBackground(2);		
			break;
		case R.id.bg3:
			selectBackground(3);
			break;
		case R.id.bg4:
			selectBackground(4);
			break;
		case R.id.bg5:
			selectBackground(5);
			break;
		case R.id.bg6:
			selectBackground(6);
			break;
        case R.id.bg7:
            selectBackground(7);
            break;
        case R.id.bg8:
            selectBackground(8);
            break;
		}
	}
}
