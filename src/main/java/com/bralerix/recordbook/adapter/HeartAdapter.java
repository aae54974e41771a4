/*
 * Turns a caller-held list of MessageBean into item_heart rows for an AdapterView, inflating a row
 * only when none is recycled and otherwise reusing the ViewHolder kept in its tag. Every bind
 * writes the formatted time, the duration and the message, and points row and delete taps at the
 * optional listener from setOnItemClickLister. The list is read in place, so edits to it need
 * notifyDataSetChanged before they show.
 */
package com.bralerix.recordbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.recordbook.R;
import com.bralerix.recordbook.bean.MessageBean;
import com.bralerix.recordbook.util.DateUtil;

import java.util.List;

public class HeartAdapter extends BaseAdapter {
    private Context mContext;
    private List<MessageBean> mList;
    private LayoutInflater mInflater;
    private HeartAdapter.onItemClickLister onItemClickLister;

    public HeartAdapter(Context mContext, List<MessageBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(this.mContext);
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
        // The position doubles as the id, so ids change whenever items move.
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        HeartAdapter.ViewHolder viewHolder;
        View itemView = view;
        // Inflating and calling findViewById happen only for a new row; a recycled row brings its
        // holder in the tag.
        if (view == null) {
            viewHolder = new HeartAdapter.ViewHolder();
            itemView = mInflater.inflate(R.layout.item_heart, viewGroup, false);
            viewHolder.tvText = itemView.findViewById(R.id.tv_text);
            viewHolder.tvTime = itemView.findViewById(R.id.tv_time);
            viewHolder.tvDay = itemView.findViewById(R.id.tv_day);
            viewHolder.rlItem = itemView.findViewById(R.id.ll_item);
            viewHolder.ivSound = itemView.findViewById(R.id.iv_sound);
            viewHolder.ivDelete = itemView.findViewById(R.id.iv_delete);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (HeartAdapter.ViewHolder) itemView.getTag();
        }
        MessageBean bean = mList.get(pos);
        // Rebinding always installs fresh listeners, so taps on a reused row refer to the bean and
        // position of this bind.
        viewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickLister != null)
                    onItemClickLister.onItemClick(viewHolder.ivSound, bean.path, pos);
            }
        });
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean, not the position, goes to onDelete.
                if (onItemClickLister != null)
                    onItemClickLister.onDelete(bean);
            }
        });
        viewHolder.tvDay.setText(DateUtil.getDateStr("yyyy年M月d日 HH:mm:ss", mList.get(pos).getTime()));
        // Appends two apostrophes to getSecond, so 7 is shown as 7''.
        viewHolder.tvTime.setText(mList.get(pos).getSecond() + "\'\'");
        viewHolder.tvText.setText(mList.get(pos).getMsg());
        return itemView;
    }

    public void setOnItemClickLister(HeartAdapter.onItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    public interface onItemClickLister {
        void onItemClick(ImageView imageView, String path, int pos);

        void onDelete(MessageBean pos);
    }

    /**
     * Keeps the row's child views so they are looked up once per inflated row.
     */
    class ViewHolder {
        TextView tvText, tvTime, tvDay;
        LinearLayout rlItem;
        ImageView ivSound, ivDelete;
    }
}
