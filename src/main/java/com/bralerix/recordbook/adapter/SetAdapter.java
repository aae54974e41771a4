/*
 * Binds a RecyclerView list of MessageBean items to item_set rows, each showing the formatted
 * time, the text and a selection icon. Tapping a row's icon makes that item the only selected one,
 * tells the listener set with setOnItemClickListener, and redraws every row so the icons match the
 * flags. setData swaps in a new list and refreshes the view.
 */
package com.bralerix.recordbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.recordbook.R;
import com.bralerix.recordbook.bean.MessageBean;
import com.bralerix.recordbook.util.DateUtil;

import java.util.List;

public class SetAdapter extends RecyclerView.Adapter<SetAdapter.ViewHolder> {
    private List<MessageBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;


    private OnItemClickListener mOnItemClickListener;

    public void setData(List<MessageBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout params, but the view is not attached because
        // RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.item_set, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Selection is shown twice, as the view's selected state here and as the image chosen
        // below.
        holder.ivSelect.setSelected(mList.get(position).isSelect());
        holder.tvDay.setText(DateUtil.getDateStr("yyyy年M月d日 HH:mm:ss", mList.get(position).getTime()));
        holder.tvText.setText(mList.get(position).getMsg());
        // Clears every flag, then sets the tapped one, so exactly one item is selected afterwards;
        // with A selected among A, B and C, tapping C's icon leaves only C selected and reports
        // position 2.
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MessageBean messageBean : mList
                ) {
                    messageBean.setSelect(false);
                }
                mList.get(position).setSelect(true);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                // A full refresh rebinds all rows, which updates the icons and renews the captured
                // positions.
                notifyDataSetChanged();
            }
        });

        // icon_click_s marks the selected item and icon_click_d marks all others.
        if (mList.get(position).isSelect()) {
            holder.ivSelect.setImageResource(R.mipmap.icon_click_s);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.icon_click_d);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvText, tvDay;
        LinearLayout rlItem;
        ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);

            tvText = itemView.findViewById(R.id.tv_text);
            tvDay = itemView.findViewById(R.id.tv_day);
            rlItem = itemView.findViewById(R.id.ll_item);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public SetAdapter(Context mContext, List<MessageBean> mList) {
        mInflater = LayoutInflater.from(mContext);
        this.mList = mList;
        this.mContext = mContext;
    }

    public interface OnItemClickListener {
        //点击事件接口
        void onItemClick(int pos);
    }
}
