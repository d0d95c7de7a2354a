/*
 * Builds and manages a full-screen window laid over other apps that asks for the unlock pattern.
 * The constructor inflates the layout once and prepares the window parameters. show() sets the app
 * icon, clears any old pattern, applies the chosen background and adds the view to the
 * WindowManager; isShowing guards it, so a call while the overlay is shown does nothing. Hiding is
 * asynchronous: scheduleHide() posts a message that OverlayHideHandler handles about 230 ms later,
 * removing the view and resetting isShowing. PatternCallback, ClearPatternRunnable and
 * ForgetPasswordClickListener drive this cycle through the package-private fields.
 */
package com.calderel.applockpro;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smartapplock.applockpassword.appprotection.R;

public class LockOverlay {
    private LinearLayout adContainer;
    private LinearLayout adView;
    private ImageView rightArrow;
    private RelativeLayout adLayout;

    /**
     * 手势密码该显示的窗口
     */
    private WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    LinearLayout unlockView;
    LockPatternView lockPatternView;

    // 忘记密码
    private TextView forgetPasswordView;
    /**
     * Replaced with the display's width in pixels at the end of initViews.
     */
    private int screenWidth = 500;
    private boolean hidden = false;

    int hideDelay = 200;
    int shortDelay = 50;
    int longDelay = 350;
    boolean enabled = true;

    // View to be used for locked app (its icon or the launcher icon)
    private ImageView lockAppIcon;

    // Android Layout Inflater (for creating lockscreen view)
    private LayoutInflater inflater;

    // Context
    Context context;
    static boolean initialized = false;

    public LockOverlay(Context context) {
        this.context = context;

        initViews();
    }

    /**
     * Maps a saved index from 1 to 8 onto the matching lock_screen drawable. Any other value
     * leaves the current background in place, so index 9 changes nothing.
     */
    private void applyBackground() {
        int bgIndex = AppPreferences.getLockScreenIndex(context);

        switch (bgIndex) {
            case 1:
                unlockView.setBackgroundResource(R.drawable.lock_screen1);
                break;
            case 2:
                unlockView.setBackgroundResource(R.drawable.lock_screen2);
                break;
            case 3:
                unlockView.setBackgroundResource(R.drawable.lock_screen3);
                break;
            case 4:
                unlockView.setBackgroundResource(R.drawable.lock_screen4);
                break;
            case 5:
                unlockView.setBackgroundResource(R.drawable.lock_screen5);
                break;
            case 6:
                unlockView.setBackgroundResource(R.drawable.lock_screen6);
                break;
            case 7:
                unlockView.setBackgroundResource(R.drawable.lock_screen7);
                break;
            case 8:
                unlockView.setBackgroundResource(R.drawable.lock_screen8);
                break;

        }
    }

    private void initViews() {
        this.inflater = LayoutInflater.from(this.context);

        // The view is inflated with a null parent because WindowManager.addView later attaches it
        // as a window of its own.
        this.unlockView = (LinearLayout) inflater.inflate(R.layout.gesturepassword_unlock, null);

        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        this.layoutParams = new WindowManager.LayoutParams();
        // Anchored at the top left and sized MATCH_PARENT in both directions, so the window covers
        // the whole screen; y shifts it up by 10 pixels.
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.y = -10;
        this.layoutParams.format = PixelFormat.TRANSPARENT;
        // TYPE_PHONE places the view in a system window above other apps' activities, and Android
        // grants that only to apps with the overlay permission.
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // Only FLAG_FULLSCREEN is set, so the window stays focusable and touchable and can receive
        // key events.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        lockPatternView = (LockPatternView) this.unlockView.findViewById(R.id.gesturepwd_unlock_lockview);
        // Field initializers run before the constructor body, so patternListener, hideHandler and
        // clearPatternTask already exist when initViews runs, even though they are declared
        // further down.
        lockPatternView.setOnPatternListener(this.patternListener);
        lockPatternView.setTactileFeedbackEnabled(false);

        // lockAppIcon is set in each show() before the view is shown
        this.lockAppIcon = (ImageView) this.unlockView.findViewById(R.id.lock_app_icon);

        this.forgetPasswordView = (TextView) unlockView.findViewById(R.id.forget_password1);
        this.forgetPasswordView.setOnClickListener(new ForgetPasswordClickListener(this));

        // listen for key events
        unlockView.setFocusableInTouchMode(true);
        unlockView.setOnKeyListener(new OverlayKeyListener(this));

        this.adContainer = (LinearLayout) unlockView.findViewById(R.id.lock_nativeAdContainer);
        // With a non-null root, inflate attaches the ad layout inside adContainer and returns
        // adContainer itself, not the inflated child.
        this.adView = (LinearLayout) inflater.inflate(R.layout.ad_unit_facebook_full, adContainer);
        this.adContainer.setVisibility(View.VISIBLE);
        this.adLayout = (RelativeLayout) unlockView.findViewById(R.id.ad_relative);

        this.rightArrow = (ImageView) unlockView.findViewById(R.id.right_arrow);
        this.rightArrow.setVisibility(View.INVISIBLE);
        initialized = false;
        forceHide = false;

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        screenWidth = outMetrics.widthPixels;
    }

    boolean forceHide = false;
    int unusedCode = 53;
    static final int hideMessageId = 200;
    private void onHidden() {
    }

    private void onShowing() {
    }

    /**
     * Hides only while the overlay is showing. Removing any pending hide message first means
     * repeated calls leave just one, due 230 ms after the latest call. isShowing stays true until
     * the handler runs, so a show() in that window does nothing.
     */
    public void scheduleHide() {
        if (isShowing) {
            this.hideHandler.removeMessages(hideMessageId);
            this.hideHandler.sendEmptyMessageDelayed(hideMessageId, 230L);
            onHidden();
        }
    }

    private int retryCount = 10;
    private int attemptCount = 0, errorCount = 0;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * overlay, so hide messages run on that thread, and that thread needs a Looper.
     */
    Handler hideHandler = new OverlayHideHandler(this);

    Runnable clearPatternTask = new ClearPatternRunnable(this);

    protected OnPatternListener patternListener = new PatternCallback(this);


    boolean isShowing = false;

    /**
     * Show the lock screen (if not already showing)
     *
     * @param defaultLockIcon : Show the default lock icon
     */
    public void show(boolean defaultLockIcon) {
        if (!isShowing) {
            try {
                // Uses the launcher icon when defaultLockIcon is true or AppLockService.lockedIcon
                // is null, and the locked app's icon otherwise.
                if (defaultLockIcon)
                    lockAppIcon.setImageResource(R.drawable.ic_launcher);
                else if (AppLockService.lockedIcon != null)
                    lockAppIcon.setImageDrawable(AppLockService.lockedIcon);
                else
                    lockAppIcon.setImageResource(R.drawable.ic_launcher);

                // Clearing before the view is added keeps a pattern left from the previous showing
                // off the screen.
                if (lockPatternView != null)
                    lockPatternView.clearPattern();

                applyBackground();

                onShowing();
                // If addView throws, the exception is printed and isShowing stays false, so a
                // later show() tries again.
                windowManager.addView(unlockView, layoutParams);

                isShowing = true;
                enabled = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reports whether the view is actually on screen. Unlike isShowing, this can already be false
     * while a hide is pending.
     */
    public boolean isVisible() {
        return this.unlockView != null && this.unlockView.isShown();
    }


    /**
     * Drops the window references and marks the overlay as hidden without removing the view. After
     * this, show() no longer displays anything, because its steps reach the cleared references and
     * the resulting exception is caught.
     */
    public void reset() {
        inflater = null;
        windowManager = null;
        layoutParams = null;
        unlockView = null;
        isShowing = false;
        onHidden();
    }



}
