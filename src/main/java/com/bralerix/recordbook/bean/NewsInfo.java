/*
 * Immutable news item built once from its three strings; NewsAdapter shows title and loads img,
 * while path is kept for opening the item.
 */
package com.bralerix.recordbook.bean;

/**
 * 热点新闻：链接、图片地址、标题
 */
public class NewsInfo {
    private String path;
    private String img;
    private String title;

    public NewsInfo(String path, String img, String title) {
        this.path = path;
        this.img = img;
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
