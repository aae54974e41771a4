/*
 * A dialog showing the view_refresh layout that the back key cannot dismiss, so the code that
 * shows it must dismiss it.
 */
package com.bralerix.recordbook.widget;

import android.app.Dialog;
import android.content.Context;

import com.bralerix.recordbook.R;

/**
 * 清理缓存时显示的加载框
 */
public class RefreshView extends Dialog {

    public RefreshView(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.view_refresh);
        setCancelable(false);
    }
}
