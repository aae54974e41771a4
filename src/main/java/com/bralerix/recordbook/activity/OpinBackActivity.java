/*
 * Collects one piece of feedback text, stores it in the book_data preferences under opin_back and
 * then closes; the back label closes without saving.
 */
package com.bralerix.recordbook.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralerix.recordbook.R;
import com.bralerix.recordbook.base.BaseActivity;
import com.bralerix.recordbook.util.PreferenceHelper;

/**
 * 帮助与反馈：填写意见后保存在book_data
 */
public class OpinBackActivity extends BaseActivity {
    private EditText etContent;

    @Override
    protected int initLayout() {
        return R.layout.activity_opin_back;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        ((TextView) findViewById(R.id.tv_title)).setText("帮助与反馈");
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The text is trimmed, so input of only spaces counts as empty and is refused with
                // a toast while the page stays open.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入您的意见或建议");
                    return;
                }
                // Each submission replaces the value saved earlier under the same key.
                PreferenceHelper.put(mContext, "book_data", "opin_back", content);
                showToast("感谢您的反馈");
                // Closes the keyboard opened for et_content before the page goes away.
                hideSoftInput();
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
