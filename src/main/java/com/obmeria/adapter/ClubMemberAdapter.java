/*
 * List adapter for club members, binding each ClubAllBeans' name and picture into a recycled row.
 * It keeps the list it was given, not a copy, so both addlist and outside changes to that list
 * change what is shown.
 */
package com.obmeria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeria.bean.ClubAllBeans;
import com.obmeria.club.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 俱乐部成员:每项显示成员名字和头像
 */
public class ClubMemberAdapter extends BaseAdapter {
    List<ClubAllBeans> allList;
    Context context;

    public ClubMemberAdapter(List<ClubAllBeans> allList, Context context) {
        this.allList = allList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return allList.size();
    }

    @Override
    public Object getItem(int i) {
        return allList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row has its views looked up once and stored as its tag; a recycled row reuses
        // them.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.club_member_adapter, viewGroup, false);
            holder.name = (TextView) view.findViewById(R.id.member_name);
            holder.pic = (ImageView) view.findViewById(R.id.member_pic);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ClubAllBeans beans = allList.get(i);
        holder.name.setText(beans.getMember_name());
        // ImageLoader fills the reused ImageView with this member's picture, replacing whatever
        // the row showed before.
        ImageLoader.getInstance().displayImage(beans.getMember_pic(), holder.pic);
        return view;
    }

    /**
     * Appends in order to the held list without redrawing, so callers must call
     * notifyDataSetChanged afterwards.
     */
    public void addlist(List<ClubAllBeans> mlList) {
        for (int i = 0; i < mlList.size(); i++) {
            allList.add(mlList.get(i));
        }
    }

    /**
     * Caches the two child views of one row.
     */
    class ViewHolder {
        TextView name;
        ImageView pic;
    }
}
