/*
 * Shows a confirmation screen whose ad layout starts invisible and whose native-ad container gets
 * the big ad unit layout inflated into it. After creation a showDelayMsg message is posted to
 * ApplyOkHandler, and slideIn animates the ad layout up from below using FadeAnimationListener.
 * Both the back icon and the Back key return to MainActivity, finish this screen and clear
 * MainActivity.lockOnStart. The finished flag is false while the activity lives and set true in
 * onDestroy.
 */
package com.calderel.applockpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smartapplock.applockpassword.appprotection.R;
import com.zig.ActivitySetup;

public class ApplyOkActivity extends Activity implements View.OnClickListener {
    public Context appContext;
    LinearLayout adContainer;
    RelativeLayout adLayout = null;
    LinearLayout adUnitView;
    private ImageView backIcon = null;
    private TextView applyText = null;

    static final int showDelayMsg = 1001;

    /**
     * False from onCreate until onDestroy, letting code holding this activity tell whether it has
     * been destroyed.
     */
    boolean finished = false;

    private Handler handler = new ApplyOkHandler(this);

    private void onAnimationEnd() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_icon) {
            Intent intent = new Intent(ApplyOkActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            // Cleared after launching MainActivity, the same as in the Back key path.
            MainActivity.lockOnStart = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySetup.setUp(this);
        setContentView(R.layout.activity_apply_ok);

        finished = false;
        appContext = this;

        // Sets a static flag on MainActivity each time this screen is created.
        MainActivity.debugMode = true;

        applyText = (TextView) findViewById(R.id.apply_ok_text);

        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.INVISIBLE);

        backIcon = (ImageView) findViewById(R.id.back_icon);
        backIcon.setOnClickListener(this);

        adContainer = (LinearLayout) findViewById(R.id.main_nativeAdContainer);
        // With a non-null root, inflate attaches the layout to adContainer and returns that root,
        // so adUnitView refers to the container itself.
        adUnitView = (LinearLayout) getLayoutInflater().inflate(R.layout.ad_unit_facebook_big, adContainer);

        // showDelayMsg is delivered to ApplyOkHandler 10 ms after onCreate.
        handler.sendEmptyMessageDelayed(showDelayMsg, 10);
    }

    @Override
    protected void onDestroy() {

        adContainer = null;
        super.onDestroy();

        finished = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to MainActivity instead of simply closing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ApplyOkActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            MainActivity.lockOnStart = false;
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Slides adLayout from one full layout height below its place to its place over 700 ms; if the
     * layout has not been measured yet, the height is 0 and there is no visible movement.
     */
    final void slideIn() {
        int height = adLayout.getHeight();
        TranslateAnimation down = new TranslateAnimation(0, 0, height, 0f);
        down.setDuration(700);

        down.setAnimationListener(new FadeAnimationListener(this));

        adLayout.startAnimation(down);
    }

}
