/*
 * Holds one memo as stored by Gson; the four-argument constructor leaves second at 0 and select
 * false.
 */
package com.bralerix.recordbook.bean;

/**
 * 一条语音备忘录，以Gson列表保存在book_data/save_data
 * type：0 全部，1 待办，2 日常，3 工作，4 心事，7 欢迎语
 */
public class MessageBean {
    // 录音文件路径
    public String path;
    // 备忘文字
    public String msg;
    // 录音时长（秒）
    public int second;
    // 录制时间（毫秒）
    public long time;
    public int type;
    // 提醒页面中是否被选中
    private boolean select;

    public MessageBean() {
    }

    public MessageBean(String path, String msg, int type, long time) {
        this.path = path;
        this.msg = msg;
        this.type = type;
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public int getSecond() {
        return second;
    }

    public long getTime() {
        return time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
