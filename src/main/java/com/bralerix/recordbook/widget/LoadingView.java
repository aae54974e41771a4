/*
 * A ProgressBar declared under its own name for layouts, adding nothing beyond the two-argument
 * constructor.
 */
package com.bralerix.recordbook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
