/*
 * Shows a splash layout and, after a fixed delay, opens the login screen or the main screen
 * depending on isLogin(), finishing itself when it does. The delayed jump is posted to a Handler
 * in onCreate and cancelled in onDestroy. Button handlers open registration in one of two modes or
 * the login screen, and Back exits the app only when pressed twice within two seconds.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.ActivityManager;

public class SplashNewActivity extends BasicActivity {
    @Bind(R.id.bt_registe)
    Button        btRegiste;
    @Bind(R.id.bt_reset)
    Button        btReset;
    @Bind(R.id.bt_goto_login)
    Button        btGotoLogin;
    @Bind(R.id.ll_select)
    LinearLayout  llSelect;
    private long   delayMills = 2000;
    private Handler handler   = new Handler();

    /**
     * Posted runnable that starts the given activity and closes the splash, so Back from the next
     * screen does not return here.
     */
    class SplashNewHandler implements Runnable {
        private Class clazz;

        SplashNewHandler(Class clazz) {
            this.clazz = clazz;
        }

        @Override
        public void run() {
            startActivity(new Intent(getApplication(), clazz));
            SplashNewActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        ButterKnife.bind(this);
        llSelect.setVisibility(View.GONE);
        if (!isLogin()) {
            handler.postDelayed(new SplashNewHandler(LoginNewActivity.class), delayMills);
        } else {
            handler.postDelayed(new SplashNewHandler(MainNewActivity.class), delayMills);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable on this handler, so a redirect queued in
        // onCreate cannot start a screen after the splash is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.bt_registe)
    void gotoRegiste() {
        Intent intent = new Intent(this, RegisterActivity.class);
        Bundle bundle = new Bundle();
        // The type extra of 1 here versus 2 in gotoReset is the only difference between the two
        // handlers.
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.bt_reset)
    void gotoReset() {
        Intent intent = new Intent(this, RegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.bt_goto_login)
    void gotoLogin() {
        Intent intent = new Intent(this, LoginNewActivity.class);
        startActivity(intent);
    }

    /**
     * Starts at zero, so the first Back press always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Example: a press at time t stores t; a second press at t+1500 ms exits, while one at
        // t+2500 ms shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManager.getAppManager().exitApp(this);
        }
    }
}
