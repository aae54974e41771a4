/*
 * Feeds a ListView with NewsInfo rows. Each title is bound into a text view, and each picture
 * address is loaded into an image view with Glide. Rows are recycled: a new row is inflated only
 * when the list passes no old view, and its ViewHolder travels in the view tag so later binds skip
 * findViewById.
 */
package com.bralerix.recordbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.recordbook.R;
import com.bralerix.recordbook.bean.NewsInfo;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 热点新闻列表：每行一张图片和标题
 */
public class NewsAdapter extends BaseAdapter {
    private Context mContext;
    private List<NewsInfo> mList;
    private LayoutInflater mInflater;

    public NewsAdapter(Context mContext, List<NewsInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Replaces the whole list and asks the ListView to redraw every row; a null list would fail in
     * getCount.
     */
    public void setData(List<NewsInfo> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View itemView = view;
        if (view == null) {
            viewHolder = new ViewHolder();
            itemView = mInflater.inflate(R.layout.item_news, viewGroup, false);
            viewHolder.ivImg = itemView.findViewById(R.id.iv_img);
            viewHolder.tvTitle = itemView.findViewById(R.id.tv_title);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        NewsInfo info = mList.get(pos);
        viewHolder.tvTitle.setText(info.getTitle());
        Glide.with(mContext).load(info.getImg()).into(viewHolder.ivImg);
        return itemView;
    }

    class ViewHolder {
        TextView tvTitle;
        ImageView ivImg;
    }
}
