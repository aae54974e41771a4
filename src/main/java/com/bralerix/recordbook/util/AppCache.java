/*
 * Holds the one PlayService that the lists share; getPlayService returns null until setPlayService
 * has been called.
 */
package com.bralerix.recordbook.util;

import com.bralerix.recordbook.service.PlayService;

/**
 * 全局缓存：各个列表共用一个播放服务
 */
public class AppCache {
    private static PlayService mPlayService;

    public static PlayService getPlayService() {
        return mPlayService;
    }

    public static void setPlayService(PlayService playService) {
        mPlayService = playService;
    }
}
