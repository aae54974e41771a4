/*
 * Gives fragments the host activity, captured in onCreate, and a status-bar helper that mirrors
 * the activity version but searches the fragment's own root view.
 */
package com.bralerix.recordbook.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bralerix.recordbook.util.StatusBarCompat;

/**
 * Fragment基类
 *
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields hold the host activity; they stay null until onCreate, so helpers that use
        // them must run after it.
        mContext = getActivity();
        mActivity = getActivity();
    }

    /**
     * 沉浸式状态栏
     */
    protected void setStatusBarColor(View rootView, @IdRes int viewId, int statusColor) {
        StatusBarCompat.compat(mActivity, statusColor);
        // Searched in rootView because, when called from onCreateView, the layout is not yet
        // attached to the activity.
        TextView status = rootView.findViewById(viewId);// 这个TextView是专门用来填充状态栏的TextView，添加在根布局的xml里
        ViewGroup.LayoutParams lp = status.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = StatusBarCompat.getStatusBarHeight(mContext);
        status.setLayoutParams(lp);
    }
}
