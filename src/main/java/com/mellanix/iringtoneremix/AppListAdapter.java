/*
 * Feeds a list of App entries to a RecyclerView, inflating one app_item row per entry and filling
 * it with the entry's title and an icon that Glide loads from the entry's URL. The adapter itself
 * is the click listener of every row. Binding stores the row's position as the view's tag, and a
 * click reads that tag back and passes it to the listener set through setOnItemClickListener.
 */
package com.mellanix.iringtoneremix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.MyViewHolder>implements View.OnClickListener{

    private Context mContext;
    /**
     * The caller's list itself, not a copy, so getItemCount and binding read it live.
     */
    private ArrayList<App> app_list;
    /**
     * While null, row clicks are silently dropped.
     */
    private AppListAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public AppListAdapter(Context context, ArrayList<App> arrayList){
        mContext = context;
        app_list = arrayList;
    }

    @Override
    public AppListAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View _v = LayoutInflater.from(mContext).inflate(R.layout.app_item, viewGroup, false);
        AppListAdapter.MyViewHolder holder = new AppListAdapter.MyViewHolder(_v);
        _v.setOnClickListener(this);
        return  holder;
    }

    @Override
    public void onBindViewHolder(AppListAdapter.MyViewHolder myViewHolder, int i) {
        GlideApp.with(mContext)
                .load(app_list.get(i).getApp_icon_url())
                .placeholder(R.drawable.replace_holder)
                .centerCrop()
                .into(myViewHolder.app_icon);
        myViewHolder.app_name.setText(app_list.get(i).getApp_title());
        // onClick unboxes this Integer, and a row's tag always holds the position from its latest
        // binding.
        myViewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return app_list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView app_icon;
        TextView app_name;
        public MyViewHolder(View itemView) {
            super(itemView);
            // The inflated layout must provide both ids, ringtone_title and play_button.
            app_name = itemView.findViewById(R.id.ringtone_title);
            app_icon = itemView.findViewById(R.id.play_button);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * 创建一个回调接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 将点击事件监听传递过来,并赋值给全局对象mOnItemClickListener
     */
    public void setOnItemClickListener(AppListAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
