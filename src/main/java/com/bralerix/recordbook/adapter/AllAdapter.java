/*
 * Supplies an AdapterView with one row per MessageBean from a list the caller keeps, inflating
 * item_all rows and reusing recycled ones through a ViewHolder kept in the row tag. Each bind
 * fills the time, duration and text, picks an icon by type, and routes row and delete taps to the
 * listener set with setOnItemClickLister, if there is one. Changes to the caller's list appear
 * only after notifyDataSetChanged.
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

public class AllAdapter extends BaseAdapter {
    private Context mContext;
    private List<MessageBean> mList;
    private LayoutInflater mInflater;
    private AllAdapter.onItemClickLister onItemClickLister;

    public AllAdapter(Context mContext, List<MessageBean> mList) {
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
        // The id is the position, so it does not follow an item when the list shifts.
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        AllAdapter.ViewHolder viewHolder;
        View itemView = view;
        // With no recycled row, a new one is inflated and its child views are looked up once and
        // cached in the tag; otherwise the cached holder is reused.
        if (view == null) {
            viewHolder = new AllAdapter.ViewHolder();
            itemView = mInflater.inflate(R.layout.item_all, viewGroup, false);
            viewHolder.tvText = itemView.findViewById(R.id.tv_text);
            viewHolder.tvTime = itemView.findViewById(R.id.tv_time);
            viewHolder.tvDay = itemView.findViewById(R.id.tv_day);
            viewHolder.rlItem = itemView.findViewById(R.id.ll_item);
            viewHolder.ivSound = itemView.findViewById(R.id.iv_sound);
            viewHolder.ivDelete = itemView.findViewById(R.id.iv_delete);
            viewHolder.ivDing= itemView.findViewById(R.id.iv_ding);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (AllAdapter.ViewHolder) itemView.getTag();
        }
        MessageBean bean = mList.get(pos);
        // Listeners are replaced on every bind so a recycled row reports the bean and position it
        // shows now.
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
                // Deletion here reports the position, not the bean.
                if (onItemClickLister != null)
                    onItemClickLister.onDelete(pos);
            }
        });
        // Types 0 and 1 share one icon, 2 and 3 have their own, and any other value falls to the
        // heart icon.
        if (bean.type==0){
            viewHolder.ivDing.setImageResource(R.mipmap.icon_ding);
        }else if (bean.type==1){
            viewHolder.ivDing.setImageResource(R.mipmap.icon_ding);
        }else if (bean.type==2){
            viewHolder.ivDing.setImageResource(R.mipmap.icon_day);
        }else if (bean.type==3){
            viewHolder.ivDing.setImageResource(R.mipmap.icon_work);
        }else {
            viewHolder.ivDing.setImageResource(R.mipmap.icon_heart);
        }
        viewHolder.tvDay.setText(DateUtil.getDateStr("yyyy年M月d日 HH:mm:ss", mList.get(pos).getTime()));
        // The getSecond value gets two apostrophes appended, so 12 shows as 12''.
        viewHolder.tvTime.setText(mList.get(pos).getSecond() + "\'\'");
        viewHolder.tvText.setText(mList.get(pos).getMsg());
        return itemView;
    }

    public void setOnItemClickLister(AllAdapter.onItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    public interface onItemClickLister {
        void onItemClick(ImageView imageView, String path, int pos);

        void onDelete(int pos);
    }

    /**
     * Caches child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        TextView tvText, tvTime, tvDay;
        LinearLayout rlItem;
        ImageView ivSound, ivDelete,ivDing;
    }
}
