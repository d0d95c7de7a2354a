/*
 * Main screen that lists installed apps, locked ones first, and toggles an app's lock when it is
 * tapped. onCreate starts AppLockService and, once a password exists, builds the views and queues
 * MainHandler's load message; refreshAppList rebuilds allApps from App's list and the stored
 * locked set, and onTextChanged filters allApps into visibleApps, the list the adapter shows. A
 * tap flips AppInfo.locked and saves the change through AppPreferences. The activity also runs a
 * counted rate prompt, a usage-access request dialog and a timed overlay guide.
 */
package com.calderel.applockpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calderel.commonlib.ui.CommonHelper;
import com.calderel.commonlib.ui.DialogBuilder;
import com.smartapplock.applockpassword.appprotection.R;
import com.zig.ActivityHook;
import com.zig.ZikZak;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends Activity implements TextWatcher, AdapterView.OnItemClickListener {
	private ImageView redPoint = null;
	private ImageView menuButton = null;
	private ImageView searchButton;
	private PopupMenu mainMenu;
	private ListView listRecords = null;
	EditText searchFilter;
	AppListAdapter adapter = null;
	/**
	 * Holds every listed app, locked first. visibleApps is the filtered subset that is handed to
	 * the adapter.
	 */
	List allApps = null;
	List visibleApps = null;
	private TextView noRecordsText = null;
	private CommonHelper commonHelper = null;
	
	private LinearLayout adContainer;
	private LinearLayout adView;

	private boolean isDestroyed = false;
	Context appContext;
	/**
	 * Time of the last click that isDoubleClick accepted, in milliseconds. It starts at 0, so the
	 * first call always counts as a fresh click.
	 */
	private long lastClickTime = 0;
	/**
	 * When this is false, the next msgShowLock skips the lock command once, and MainHandler then
	 * sets it back to true. It is cleared by the forget-password path and by the back paths of
	 * SelectLockBgActivity and SettingsActivity.
	 */
	public static boolean lockOnStart = true;
	public static boolean debugMode = false;
	
	/**
	 * MainHandler's messages.
	 */
	static final int msgShowLock = 100;
	static final int msgCheckLoad = 101;

	
	/**
	 * The handler is created during field initialisation, so it binds to the looper of the thread
	 * that builds the activity, which is the main thread.
	 */
	Handler handler = new MainHandler(this);
	
	
	
	/**
	 * Splits App's list into locked apps, kept in list order, and unlocked apps sorted by their
	 * natural order, then replaces the contents of allApps with the locked apps followed by the
	 * unlocked ones. This app's own package is dropped only when it is unlocked. A null locked set
	 * makes every app unlocked. If allApps is still null, the result is discarded. The method sets
	 * locked to true on matching entries but never sets it back to false.
	 */
	final void refreshAppList() {
		List lockedList = new ArrayList();
		List unlockedList = new ArrayList();
		Set locked = AppPreferences.getLockedApps(this);
		for (int i = 0; i < App.getInstance().appList.size(); i++) {
			AppInfo app = (AppInfo) App.getInstance().appList.get(i);
			if (locked!=null&&locked.contains(app.packageName)) {
				app.locked = true;
				lockedList.add(app);
			} else if (!app.packageName.equalsIgnoreCase(getPackageName())) { // 不出现包名
				unlockedList.add(app);
			}
		}
		Collections.sort(unlockedList);

		if (allApps != null) {
			allApps.clear();
			allApps.addAll(lockedList);
			allApps.addAll(unlockedList);
		}

		if (lockedList != null) {
			lockedList.clear();
		}
		if (unlockedList != null) {
			unlockedList.clear();
		}
	}
	/**
	 * Shows the usage-access prompt as a dialog at the bottom of the screen, spanning the full
	 * display width. Cancel is handled by DialogDismissClickListener and OK by
	 * UsageAccessClickListener, and every dismissal runs FinishOnDismissListener.
	 */
	@SuppressLint({ "NewApi", "ClickableViewAccessibility"	})
	private void showAuthorizeDialog(final Context context)
	{
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown first so that its own layout is already installed; after that, its
        // window is resized and its content is replaced with dialog_authorize.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int dw = 0;
        // Display.getSize exists only from API 13, so older versions use the deprecated getWidth
        // instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            dw = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }else {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            dw = size.x;
        }

        // Full screen width.
        params.width = dw;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_authorize);
        TextView okButton = (TextView) window.findViewById(R.id.guide_textView_bt_sure);
        TextView cancelButton = (TextView) window.findViewById(R.id.guide_textView_bt_cancel);

		cancelButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
		okButton.setOnClickListener(new UsageAccessClickListener(this,context, dialog));

        dialog.setOnDismissListener(new FinishOnDismissListener(this));
	}
	/**
	 * Called right after the usage-access settings open: while access is missing, the masking
	 * guide is laid over them.
	 */
	public boolean hasUsageAccessPermission(Context context) {
		boolean granted = AppIconLoader.hasUsageAccess(context);
		if (!granted) {
			showMaskingGuide(context);
		}
		return granted;
	}
	/**
	 * 添加遮罩教程
	 */
	private void showMaskingGuide(final Context context){
		// isDoubleClick returns true within 800 ms of the last accepted call, so a quick repeat
		// call does not add a second overlay.
		if(!isDoubleClick()){
			//获取妙加载布局对象
			View hintViews = ((Activity)context).getLayoutInflater().inflate(R.layout.masking_guide_permision, null);

			final WindowManager wm = (WindowManager) ((Activity)context).getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			final WindowManager.LayoutParams vl = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

			// One handler and one removal runnable are shared by the 10-second auto-removal post
			// and by both listeners.
			final Handler h = new Handler();
			final RemoveViewRunnable r = new RemoveViewRunnable(this,wm, hintViews);

			// A TYPE_SYSTEM_ALERT window needs the draw-over-other-apps permission before addView
			// can add it.
			vl.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			vl.format = PixelFormat.TRANSPARENT;
			vl.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

			//添加显示到屏幕上
			wm.addView(hintViews, vl);


			//设置监听事件，当触摸、按返回案件或者点击home键时，移除该妙加载对象
			hintViews.setOnTouchListener(new RemoveViewOnTouchListener(this,wm, hintViews, h, r));

			// The view must be focusable in touch mode to receive the key events that its key
			// listener handles.
			hintViews.setFocusableInTouchMode(true);

			hintViews.setOnKeyListener(new RemoveViewOnKeyListener(this,wm, hintViews, h, r));
			//设置10秒后自动消除
			h.postDelayed(r, 10000);
		}
	}


	/**
	 * Wires the toolbar, the search box and the list, runs the rate check and the usage-access
	 * check, and then inflates the ad layout. allApps and visibleApps start empty here, and
	 * MainHandler fills them later. The adapter holds visibleApps, so changes to that list appear
	 * on screen after setItems or invalidateViews.
	 */
	private void initViews() {
		// If the returned locked set has the empty string as its only entry, that set is cleared.
		if(AppPreferences.getLockedApps(appContext).size() == 1 && AppPreferences.getLockedApps(appContext).contains("")){
			AppPreferences.getLockedApps(appContext).clear();
		}
		redPoint = (ImageView) this.findViewById(R.id.red_point);

		// SelectLockBgActivity sets this flag when it opens, so after the background screen has
		// been visited the red dot stays hidden.
		if (AppPreferences.isLockScreenSetting(this)) {
			redPoint.setVisibility(View.INVISIBLE);
		}

		menuButton = (ImageView) findViewById(R.id.menu_btn);
		menuButton.setOnClickListener(new MainMenuClickListener(this));
		searchButton = (ImageView) findViewById(R.id.search_btn);
		searchButton
				.setOnClickListener(new SearchToggleClickListener(this));

		searchFilter = (EditText) findViewById(R.id.search_filter_main_ui);
		if (searchFilter != null)
			searchFilter.addTextChangedListener(this);
		allApps = new ArrayList();
		visibleApps = new ArrayList();
		adapter = new AppListAdapter(this, visibleApps);
		listRecords = (ListView) this.findViewById(R.id.list_records);
		listRecords.setAdapter(adapter);
		listRecords.setOnItemClickListener(this);
		listRecords.setFastScrollEnabled(false);

		noRecordsText = (TextView) this.findViewById(R.id.text_no_records);


		menuButton.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);

		checkRatePrompt();
		
		// Runs only on API 22 and above, and asks for usage access while it is missing; any
		// exception from the check is dropped and no dialog appears.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			try {
				if (!AppIconLoader.hasUsageAccess(getApplicationContext())) {
						showAuthorizeDialog(MainActivity.this);
				}
			}catch (Exception e){}

		}

		adContainer=(LinearLayout)findViewById(R.id.main_nativeAdContainer);
		// Because inflate is given a root, it attaches the ad layout to adContainer and returns
		// that root, so adView refers to adContainer itself.
		adView=(LinearLayout)getLayoutInflater().inflate(R.layout.ad_unit_facebook_mini,adContainer);

	}

	/**
	 * While prompting is on, each call stores count + 1 and acts on the value read before the
	 * increment. A read value of 3 or 7 shows the rate dialog, and any value above 8 turns
	 * prompting off for good. For example, reads of 0, 1 and 2 do nothing, 3 shows the dialog, and
	 * 9 disables the prompt.
	 */
	private void checkRatePrompt() {
		if (AppPreferences.isPromptRate(this)) {
			int cnt = AppPreferences.getPromptRateChanceCount(this);
			AppPreferences.setPromptRateChanceCount(this, cnt + 1);
			if (cnt > 8)
				AppPreferences.setPromptRate(this, false);
			else if (cnt % 4 == 3) {
				// show rate
				showRateDialog();
			}
		}
	}

	/**
	 * The service is started on every creation, before the password check. Without a password,
	 * only msgShowLock is sent, and MainHandler then opens gesture creation and finishes this
	 * activity. msgShowLock is queued with no delay, so it runs before the load message, which is
	 * delayed by 5 ms.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ZikZak.init(this);
		ActivityHook.attach(this);

		isDestroyed = false;
		appContext = this;
		Intent earlyService = new Intent();
		earlyService.setClass(this, AppLockService.class);
		startService(earlyService);
		if (AppPreferences.hasPassword(appContext)) {
			setContentView(R.layout.activity_main);
			initViews();
			// The forget_password extra opens the change-password dialog and clears lockOnStart,
			// so the msgShowLock below skips the lock command once.
			if(this.getIntent().getBooleanExtra("forget_password", false)){
				ChangePasswordDialog changePwdDialog = new ChangePasswordDialog(appContext);
				changePwdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				changePwdDialog.show();
				MainActivity.lockOnStart = false;
			}
			// The first list load runs after onCreate returns. Message 101 keeps re-posting itself
			// until AppLockService.loaderIdle is true.
			handler.sendEmptyMessageDelayed(msgCheckLoad, 5);
		}

		handler.sendEmptyMessage(msgShowLock);
	}

	/**
	 * Clears and nulls the lists, the adapter and the rate dialog. MainHandler and refreshAppList
	 * check allApps, visibleApps and adapter for null, so a load message that runs after this
	 * point skips the list updates.
	 */
	@Override
	protected void onDestroy() {
		isDestroyed = true;
		if (allApps != null) {
			allApps.clear();
			allApps = null;
		}
		if (visibleApps != null) {
			visibleApps.clear();
			visibleApps = null;
		}

		if (adapter != null) {
			adapter.clear();
			adapter = null;
		}
		if(rateDialog != null){
			rateDialog.dismiss();
			rateDialog = null;
		}
		adContainer = null;

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Rebuilds visibleApps from allApps on every text change, keeping each app whose lower-cased
	 * label contains the lower-cased text. Order follows allApps, so locked apps stay first. Empty
	 * text matches every app. For example, "ma" keeps both "Gmail" and "Maps".
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// search text is matched literally
		Pattern p = Pattern.compile(Pattern.quote(s.toString().toLowerCase()));

		if (visibleApps != null)
			visibleApps.clear();
		else {
			visibleApps = new ArrayList();
		}

		for (int i = 0; i < allApps.size(); i++) {
			AppInfo app = (AppInfo) allApps.get(i);

			Matcher m = p.matcher(app.label.toLowerCase());

			boolean b = m.find();
			if (b)
				visibleApps.add(app);
		}

		if (adapter != null) {
			adapter.setItems(visibleApps);
		}

		DebugLog.log("onTextChanged:" + s);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * The position indexes visibleApps, the adapter's list, so it stays correct while a filter is
	 * active. The change is saved at once. invalidateViews only redraws the rows, so a newly
	 * locked app moves to the top only on the next refreshAppList.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (visibleApps != null) {
			AppInfo app = (AppInfo) visibleApps.get(position);
			if (app.locked) { // currently locked
				app.locked = false;
				unlockApp(app.packageName);
			} else {
				app.locked = true;
				lockApp(app.packageName);
			}
			listRecords.invalidateViews();
		}
	}

	/**
	 * Returns true when called again within 800 ms. Such a call leaves lastClickTime unchanged, so
	 * the window stays anchored to the last accepted call. For example, calls at t, t+500 and
	 * t+900: the second is a double click, and the third is accepted because 900 ms have passed
	 * since t. A difference of zero or less counts as a fresh click.
	 */
	public boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Each call builds a new PopupMenu and replaces mainMenu.
	 */
	public void onPopupMainMenu(View anchor) {
		mainMenu = new PopupMenu(this, anchor);
		MenuInflater inflater = this.getMenuInflater();

		inflater.inflate(R.menu.main, mainMenu.getMenu());
		mainMenu.setOnMenuItemClickListener(new MainMenuListener(this));


		mainMenu.show();
	}

	/**
	 * This dialog is built only through onCreateDialog with id 1000.
	 */
	private Dialog createRateDialog() {
		return new DialogBuilder(this)
				.setMessage(R.string.common_lang_rate_5_star_msg)
				.setType(1)
				.setNegativeButton(R.string.common_lang_later, null)
				.setPositiveButton(R.string.common_lang_never,
						new NeverRateListener(this))
				.setNeutralButton(R.string.common_lang_rate,
						new RateConfirmListener(this))
				.create();
	}

	/**
	 * Only one rate dialog exists at a time: showRateDialog, DismissRateListener and onDestroy
	 * each dismiss it and set this field to null.
	 */
	AlertDialog rateDialog = null;
	private void showRateDialog() {
			if(rateDialog != null){
				rateDialog.dismiss();
				rateDialog = null;
			}
			rateDialog = new AlertDialog.Builder(this).create();
			rateDialog.setCanceledOnTouchOutside(true);
			rateDialog.show();
			Window window = rateDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// dimAmount 0.45 takes effect only because FLAG_DIM_BEHIND is also added to the
			// window.
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			params.gravity = Gravity.CENTER;
			params.dimAmount = 0.45f;
			window.setAttributes(params);
			window.setContentView(R.layout.common_rate_5star_dialog);
			// Only the custom layout is visible.
			ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
			window.setBackgroundDrawable(color);
			ImageView rateButton = (ImageView) window.findViewById(R.id.rate_5star_img);
			rateButton.setOnClickListener(new Rate5StarListener(this));
			Button okBtn = (Button) window.findViewById(R.id.rate_5star_dialog_ok_sure);
			okBtn.setOnClickListener(new RateOkListener(this));
			Button cancelButton = (Button) window.findViewById(R.id.rate_5star_dialog_no_thanks);
			cancelButton.setOnClickListener(new DismissRateListener(this));
	}

	/**
	 * Only id 1000 produces a dialog; every other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1000:
			dialog = createRateDialog();
			break;
		}

		return dialog;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * These methods only persist the change; onItemClick updates the row's locked flag itself.
	 */
	public void lockApp(final String packageName) {
		AppPreferences.addLockedApp(this, packageName);
	}

	public void unlockApp(final String packageName) {
		AppPreferences.removeLockedApp(this, packageName);
	}
}
