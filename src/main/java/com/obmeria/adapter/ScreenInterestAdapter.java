/*
 * Adapter for a list of interests, with one text row per AddInterestBeans showing its
 * getInterest_life value. It holds the given list itself, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.obmeria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmeria.bean.AddInterestBeans;
import com.obmeria.club.R;

import java.util.List;

/**
 * 筛选兴趣:每项一个兴趣名
 */
public class ScreenInterestAdapter extends BaseAdapter {
    List<AddInterestBeans> list;
    Context context;

    public ScreenInterestAdapter(List<AddInterestBeans> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only new rows are inflated. Recycled rows get their text replaced, with the text view
        // looked up again on each bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.screen_inserest_adapter, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.screen_adapter)).setText(list.get(i).getInterest_life());
        return view;
    }
}
