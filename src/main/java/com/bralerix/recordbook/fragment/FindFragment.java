/*
 * Fetches a web page of trending items on a background thread, scrapes each entry's link, image
 * and title with Jsoup into mList, and shows them in a ListView; tapping a row opens its link in
 * WebViewActivity. The worker clears and refills mList, then posts message 1, or 88 when nothing
 * was fetched, to mHandler. On the UI thread the handler either hands the list to the adapter or
 * shows a toast. mList is shared by the worker, the handler, the adapter and the row click
 * listener.
 */
package com.bralerix.recordbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralerix.recordbook.R;
import com.bralerix.recordbook.activity.WebViewActivity;
import com.bralerix.recordbook.adapter.NewsAdapter;
import com.bralerix.recordbook.base.BaseFragment;
import com.bralerix.recordbook.bean.NewsInfo;
import com.bralerix.recordbook.util.PreferenceHelper;
import com.bralerix.recordbook.widget.LoadingView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FindFragment extends BaseFragment implements View.OnClickListener {
    private ListView lvNews;
    private NewsAdapter mAdapter;

    private List<NewsInfo> mList;
    private LoadingView loadingView;

    private ThreadPoolExecutor poolExecutor;

    /**
     * what 1 means a page was fetched and parsed, possibly with no entries; 88 means no document
     * was fetched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Log.e("yanwei", "mList.size = " + mList.size());
                    // An empty result is reported with a toast instead of being passed to the
                    // adapter.
                    if (mList.size() > 0) {
                        mAdapter.setData(mList);
                    } else {
                        Toast.makeText(mContext, "无搜索结果", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 88:
                    Toast.makeText(mContext, "网络加载错误", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mList = new ArrayList<>();
        // 20 core threads, up to 60, a 10 second idle timeout and a queue of 50; this method
        // submits only the one fetch.
        poolExecutor = new ThreadPoolExecutor(20, 60, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(50));
        poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 热榜地址可在book_data/news_url中改为其它地址
                doRequest(PreferenceHelper.get(mContext, "book_data", "news_url", "https://top.baidu.com/board?tab=realtime"));
            }
        });
        // The one fetch is queued, so the pool's thread ends once it is done.
        poolExecutor.shutdown();
        // The adapter wraps the same mList that the worker fills, so the list shows nothing until
        // message 1 arrives.
        mAdapter = new NewsAdapter(getContext(), mList);
        lvNews = view.findViewById(R.id.lv_news);
        lvNews.setAdapter(mAdapter);
        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // position indexes mList; the entry's path is the scraped link, opened as the page
                // URL.
                intent.putExtra("title", mList.get(position).getTitle());
                intent.putExtra("url", mList.get(position).getPath());
                startActivity(intent);
            }
        });
    }

    private void doRequest(String url) {
        // Cleared first so a repeated request does not add to old rows.
        mList.clear();
        Document doc = null;
        try {
            // Jsoup可以直接输入url，它会自动执行获取网页的http/https请求，返回给我们一个Document对象
            doc = Jsoup.connect(url).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException above leaves doc null, which is reported as message 88.
        if (doc == null) {
            mHandler.sendEmptyMessage(88);
        } else {
            // Each entry is an element carrying both of these class names; if the page's markup no
            // longer matches, nothing is found and an empty result is reported.
            Elements divContents = doc.getElementsByClass("category-wrap_iQLoo horizontal_1eKyQ");
            if (divContents.size() > 0) {
                for (Element e : divContents) {
                    // Within an entry, href and img come from the first matching anchor and image,
                    // and the title from the div with exactly that class; Jsoup gives an empty
                    // string for any part that is missing.
                    Elements element = e.select("a");
                    String href = element.attr("href");
                    String img = element.select("img").attr("src");
                    String title = element.select("div[class=c-single-text-ellipsis]").text();
                    Log.e("yanwei", "href : " + href + "     img : " + img + "      title = " + title);
                    mList.add(new NewsInfo(href, img, title));
                }
            }
            // Sent even when nothing matched, so the handler can show the no-results toast.
            mHandler.sendEmptyMessage(1);
        }
    }


    @Override
    public void onClick(View v) {
    }

}
