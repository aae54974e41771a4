/*
 * Hosts a five-page tab pager of record lists and, once the current time passes a fixed cutoff
 * date, loads one interstitial ad each time the view is created. onCreateView builds the ad
 * through getIAD, applies video options, starts the load and then wires the pager in initFragment.
 * The fragment is both the ad listener and the media listener: onADReceive posts message 1 with a
 * one-second delay, and the handler shows the ad only if it is still valid and onRenderFail has
 * not set isRenderFail. A tab listener swaps each tab's text between a selected and an unselected
 * style.
 */
package com.bralerix.recordbook.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bralerix.recordbook.R;
import com.bralerix.recordbook.ad.ADManager;
import com.bralerix.recordbook.base.BaseFragment;
import com.bralerix.recordbook.fragment.type.AllFragment;
import com.bralerix.recordbook.fragment.type.DaylyFragment;
import com.bralerix.recordbook.fragment.type.HeartFragment;
import com.bralerix.recordbook.fragment.type.WaitDoFragment;
import com.bralerix.recordbook.fragment.type.WorkFragment;
import com.bralerix.recordbook.util.DateUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Both ad listener interfaces are implemented here so that getIAD can pass this one instance for
 * ad events and for media events.
 */
public class RecordFragment extends BaseFragment implements UnifiedInterstitialMediaListener, UnifiedInterstitialADListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The pages the pager adapter serves. initFragment refills this list, and its order must match
     * mTabList.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private AllFragment allFragment;
    private WaitDoFragment waitDoFragment;
    private DaylyFragment daylyFragment;
    private WorkFragment workFragment;
    private HeartFragment heartFragment;
    private List<String> mTabList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        setStatusBarColor(view, R.id.tv_status_bar, Color.TRANSPARENT);
        // The helper's result is multiplied by 1000 so it can be compared with milliseconds.
        // Before the cutoff no ad object is made, so iad stays null and the handler's null check
        // keeps show from being called.
        if (System.currentTimeMillis() > DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2021-12-14") * 1000L) {
            mManager = ADManager.getInstance();
            iad = getIAD();
            // Must come after getIAD, because it writes its options into the iad field that getIAD
            // has just set.
            setVideoOption();
            // 拉取插屏广告
            iad.loadAD();
        }
        // The pager is set up whether or not an ad was requested.
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        allFragment = new AllFragment();
        waitDoFragment = new WaitDoFragment();
        daylyFragment = new DaylyFragment();
        workFragment = new WorkFragment();
        heartFragment = new HeartFragment();
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tl_title);
        // Page order here must match the title order below. getItem and getPageTitle share one
        // index, so position 0 is the "全部" page. The lists outlive the view, so a recreated view
        // starts them again.
        fragments.clear();
        mTabList.clear();
        fragments.add(allFragment);
        fragments.add(waitDoFragment);
        fragments.add(daylyFragment);
        fragments.add(workFragment);
        fragments.add(heartFragment);
        mTabList.add("全部");
        mTabList.add("待办");
        mTabList.add("日常");
        mTabList.add("工作");
        mTabList.add("心事");
        // The one-argument constructor keeps the pager calling setUserVisibleHint on each page.
        // The type pages rely on that call to reload their lists when they come into view.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the page instance built in initFragment for that index instead of
                // creating a new one.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return mTabList.get(position);
            }
        });

        // Must come after setAdapter, since the tabs are built from the adapter's count and from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Tab 0 is styled by hand because setup selects it before the listener below is added, so
        // the listener never sees that first selection. With five pages, tab 0 always exists.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        // A custom view is installed once per tab and reused on later calls. TabLayout puts the
        // title in the custom view's android.R.id.text1 view, which is the view styled here.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.tab_text_layout);
        }
        TextView tabView = tab.getCustomView().findViewById(android.R.id.text1);
        tabView.setTextAppearance(getContext(), R.style.TabLayoutTextSelected);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text_layout);
                }
                TextView tabTextView = tab.getCustomView().findViewById(android.R.id.text1);
                tabTextView.setTextAppearance(getContext(),R.style.TabLayoutTextSelected);
            }

            // Runs for the tab being left, so only the current tab keeps the selected style.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text_layout);
                }
                TextView tabTextView = tab.getCustomView().findViewById(android.R.id.text1);
                tabTextView.setTextAppearance(getContext(), R.style.TabLayoutTextUnSelected);
            }

            // Reselecting the current tab leaves its style as it is.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Null until onCreateView passes the cutoff; each getIAD call replaces it.
     */
    private UnifiedInterstitialAD iad;
    private ADManager mManager;


    /**
     * Returns a new interstitial, after closing and destroying any earlier one. Clears
     * isRenderFail so that a render failure from an earlier ad cannot keep the next one hidden.
     */
    private UnifiedInterstitialAD getIAD() {
        // 回收上一次拉取到的广告对象
        if (iad != null) {
            // 调用UnifiedInterstitialAD中的close方法
            iad.close();
            // 调用UnifiedInterstitialAD中的destroy方法
            iad.destroy();
            iad = null;
        }
        isRenderFail = false;
        if (iad == null) {
            // getActivity is non-null here because getIAD is called from onCreateView, while the
            // fragment is attached.
            iad = new UnifiedInterstitialAD(getActivity(), "YOUR_GDT_POS_ID", this);
            // The request that follows carries "interstitial" as its page name, built by
            // getLoadAdParams.
            iad.setMediaListener(this);
            // LoadAdParams拉取广告能力参数
            iad.setLoadAdParams(getLoadAdParams("interstitial"));
        }
        return iad;
    }

    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();

        VideoOption option = builder.setAutoPlayMuted(true) // @param true 静音
                .setAutoPlayPolicy(1)
                .setDetailPageMuted(false) //@param 详情页面视频播放状态：false 有声
                .build();

        // setVideoOption 设置在 load 之前
        iad.setVideoOption(option);
        // 请求特定视频最大持续时间 单位为秒
        iad.setMaxVideoDuration(20);
    }


    /**
     * 获取广告请求时需要传入的扩展参数
     */
    private LoadAdParams getLoadAdParams(String pageName) {
        // 扩展参数使用自定义键值对传入
        Map<String, String> extraInfo = new HashMap<>();
        // One custom pair is sent: the page name under the key custom_key.
        extraInfo.put("custom_key", pageName);
        LoadAdParams loadAdParams = new LoadAdParams();
        loadAdParams.setDevExtra(extraInfo); // 传入自定义键值对
        return loadAdParams;
    }

    /**
     * Each media callback only logs under the ADManager tag. None of them changes state or shows
     * the ad.
     */
    @Override
    public void onVideoInit() {
        Log.e("ADManager", "onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        Log.e("ADManager", "onVideoLoading");
    }

    @Override
    public void onVideoReady(long l) {
        Log.e("ADManager", "onVideoReady");
    }

    @Override
    public void onVideoStart() {
        Log.e("ADManager", "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        Log.e("ADManager", "onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        Log.e("ADManager", "onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        Log.e("ADManager", "onVideoError");
    }

    @Override
    public void onVideoPageOpen() {
        Log.e("ADManager", "onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        Log.e("ADManager", "onVideoPageClose");
    }

    @Override
    public void onADReceive() {
        Log.e("ADManager", "onADReceive");
        // Sends message 1 with a 1000 ms delay. The handler checks validity and isRenderFail only
        // when the message fires, so a render failure reported within that second stops the show.
        mHandler.sendEmptyMessageDelayed(1, 1000);


    }

    @Override
    public void onVideoCached() {
        Log.e("ADManager", "onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        // Only the error code and message are logged and nothing retries, so no ad is shown after
        // a failed load.
        Log.e("ADManager", "adError = " + String.format(Locale.getDefault(),
                "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADOpened() {
        Log.e("ADManager", "onADOpened");
    }

    @Override
    public void onADExposure() {
        Log.e("ADManager", "onADExposure");
    }

    @Override
    public void onADClicked() {
        Log.e("ADManager", "onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.e("ADManager", "onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        // Closing only logs. The ad object stays in iad until the next getIAD call closes and
        // destroys it.
        Log.e("ADManager", "onADClosed");

    }

    @Override
    public void onRenderSuccess() {
        Log.e("ADManager", "onRenderSuccess");
    }

    /**
     * Set by onRenderFail and cleared by getIAD. The handler reads it just before calling show.
     */
    private boolean isRenderFail;

    @Override
    public void onRenderFail() {
        isRenderFail = true;
        Log.e("ADManager", "onRenderFail");
    }

    /**
     * A Handler built with no arguments is tied to the looper of the thread that constructs this
     * fragment, so the delayed show runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is acted on; any other message code is ignored.
            switch (msg.what) {
                case 1:
                    // 收到广告后延迟展示，广告无效或渲染失败时不展示
                    if (iad != null && iad.isValid() && !isRenderFail) {
                        iad.show();
                    }
                    break;
            }
        }
    };
}
