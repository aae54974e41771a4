/*
 * Supplies a common base for the app's screens. onCreate registers the activity with
 * ActivityCollector, sets the layout from initLayout and fixes the orientation, then calls
 * initView and initData in that order, so subclasses can rely on the content view being set when
 * initView runs. onDestroy removes the activity again, which lets finishAll close every registered
 * screen. Shared helpers cover status-bar padding, hide-and-show fragment switching, a reused
 * toast, the soft keyboard, click throttling and a foreground check.
 */
package com.bralerix.recordbook.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bralerix.recordbook.util.StatusBarCompat;

import java.util.List;

/*
 * Activity基类
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Simple name of the runtime subclass, so log tags name the concrete screen rather than the
     * base class.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected Fragment mCurrFragment;
    /**
     * Set to this activity at the start of onCreate; showToast reads it, so that helper must not
     * run before onCreate.
     */
    public Context mContext;
    /**
     * Read only in onCreate: true, the default, requests portrait and false requests landscape, so
     * a change must be made before onCreate runs to take effect.
     */
    private boolean isAllowScreenRoate = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        //添加到Activity管理器中，方便管理
        ActivityCollector.addActivity(this);
        // The layout must be set here, before initView looks up its children.
        setContentView(initLayout());
        //允许屏幕旋转（默认竖屏）
        if (!isAllowScreenRoate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // 竖屏
        }
        //初始化
        initView();
        // Runs after initView, so data loading can fill views that initView has already found.
        initData();
    }

    /**
     * 设置是否允许屏幕旋转
     */
    public void setAllowScreenRoate(boolean allowScreenRoate) {
        isAllowScreenRoate = allowScreenRoate;
    }


    /**
     * 沉浸式状态栏
     */
    protected void setStatusBarColor(@IdRes int viewId, int statusColor) {
        StatusBarCompat.compat(this, statusColor);
        TextView status = findViewById(viewId);// 这个TextView是专门用来填充状态栏的TextView，添加在根布局的xml里
        ViewGroup.LayoutParams lp = status.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The placeholder's height equals the status bar height, so content below it starts under
        // the bar instead of behind it.
        lp.height = StatusBarCompat.getStatusBarHeight(this);
        status.setLayoutParams(lp);
    }

    /**
     * 切换fragment
     *
     * @param target        目标fragment
     * @param fragmentResId 替换布局的id
     */
    protected void switchContent(Fragment target, int fragmentResId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Nothing is committed when there is no current fragment or the target is already current;
        // in both cases the target only becomes mCurrFragment. For example, going from A to B the
        // first time hides A and adds B to fragmentResId; going back from B to A hides B and shows
        // the already added A, so neither is recreated.
        if (mCurrFragment != null && mCurrFragment != target) {
            if (!target.isAdded()) {
                // commitAllowingStateLoss lets the switch run even after the activity's state is
                // saved, at the cost that the change may not survive a restore.
                transaction.hide(mCurrFragment).add(fragmentResId, target)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(mCurrFragment).show(target)
                        .commitAllowingStateLoss();
            }
        }
        mCurrFragment = target;
    }


    /**
     * 初始化布局
     */
    protected abstract int initLayout();

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 填充数据
     */
    protected abstract void initData();


    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("yanwei", "onRestart");
    }

    /**
     * Static and shared by all activities. Reusing one Toast makes rapid calls replace the shown
     * text instead of queueing a toast each. It is made with the application's context, so it
     * keeps no activity alive.
     */
    private static Toast toast;

    @SuppressLint("ShowToast")
    public void showToast(final String str) {
        try {
            // The first call creates the shared toast; later calls only swap its text.
            if (toast == null) {
                toast = Toast.makeText(mContext.getApplicationContext(), str, Toast.LENGTH_SHORT);
            } else {
                toast.setText(str);
            }
            // show is posted to the UI thread so callers on any thread can use this method.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A thread without a looper cannot make a toast, so it is made on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so with nothing focused there is no window
        // to hide the keyboard from.
        if (this.getCurrentFocus() != null && mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    /**
     * 显示键盘
     */
    public void showSoftInput() {
        InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null && mInputMethodManager != null) {
            mInputMethodManager.showSoftInput(this.getCurrentFocus(), 0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the collector keeps no destroyed screens.
        ActivityCollector.removeActivity(this);
    }

    /**
     * 退出应用
     */
    public static void finishAll() {
        ActivityCollector.finishAll();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }



    /**
     * 防止多次连续点击
     */
    public abstract class OnSingleClickListener implements View.OnClickListener {
        private static final int MIN_CLICK_DELAY_TIME = 1000;

        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // A click counts only if at least 1000 ms have passed since the last accepted one; for
            // taps at 0, 400 and 1200 ms after the first accepted tap, only the one at 1200 ms
            // runs onSingleClick. lastClickTime starts at 0, so the first click always passes.
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onSingleClick(v);
            }
        }

        public abstract void onSingleClick(View v);
    }


    public abstract class OnMultiClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Passes every click straight through with no throttling.
            onMultiClick(v);
        }

        public abstract void onMultiClick(View v);
    }

    /**
     * 当前app 是否在前台
     */
    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            // Scans the running processes for one at foreground importance whose name equals this
            // app's process name; returns false when none matches.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
