/*
 * Shows the about page. Its rows open the feedback screen or one of two local HTML policy pages in
 * WebViewActivity. The clear row shows a RefreshView dialog and, two seconds later through
 * mHandler, closes it and toasts completion. The delayed message is the only link between that
 * click and the toast, which is why onDestroyView drops it.
 */
package com.bralerix.recordbook.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralerix.recordbook.R;
import com.bralerix.recordbook.activity.OpinBackActivity;
import com.bralerix.recordbook.activity.WebViewActivity;
import com.bralerix.recordbook.base.BaseFragment;
import com.bralerix.recordbook.widget.RefreshView;

/**
 * 关于页面
 *
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {


    private RelativeLayout rlClear, rlOpin;
    private RefreshView refreshView;
    private TextView tvFw, tvYs;
    // 软件协议网址
    private static final String agreeUrl = "file:///android_asset/yh.html";
    // 隐私协议网址
    private static final String ruleUrl = "file:///android_asset/ys.html";

    /**
     * Bound to the looper of the thread that builds the fragment; every message, whatever its what
     * value, ends a clear by closing the dialog and showing the done toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            refreshView.dismiss();
            Toast.makeText(getContext(), "清理完成", Toast.LENGTH_SHORT).show();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // 设置沉浸式状态栏
        setStatusBarColor(view, R.id.tv_status_bar, Color.TRANSPARENT);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Built once per view and reused for each clear.
        refreshView = new RefreshView(getContext(),R.style.CustomDialog);
        rlClear = view.findViewById(R.id.rl_clear);
        rlOpin = view.findViewById(R.id.rl_help);
        tvFw = view.findViewById(R.id.tv_fw);
        tvYs = view.findViewById(R.id.tv_ys);
        rlOpin.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        tvFw.setOnClickListener(this);
        tvYs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clear:
                refreshView.show();
                // The what value is 0 and is ignored by handleMessage, so the dialog stays up for
                // about 2000 ms before closing.
                mHandler.sendEmptyMessageDelayed(0,2000);
                break;
            case R.id.rl_help:
                startActivity(new Intent(mActivity, OpinBackActivity.class));
                break;
            case R.id.tv_fw:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // type, url and title are extras for WebViewActivity; the url points into the
                // app's assets, so the page loads without the network.
                intent.putExtra("type", 1);
                intent.putExtra("url", agreeUrl);
                intent.putExtra("title", "服务政策");
                startActivity(intent);
                break;
            case R.id.tv_ys:
                Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("url", ruleUrl);
                intent1.putExtra("title", "隐私协议");
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A clear still pending when the page goes must not close the dialog or toast afterwards.
        mHandler.removeCallbacksAndMessages(null);
    }

}
