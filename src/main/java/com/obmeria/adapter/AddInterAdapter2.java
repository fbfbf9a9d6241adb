/*
 * Shows interest tags as a list of toggle buttons and keeps each tag's on/off state in a static
 * list of maps, one map per position. The constructor resets that list so every entry is "0".
 * getView inflates or reuses a row, sets the label, and attaches a click listener that flips the
 * state and the background. It then marks as "1" any tag whose label appears in mNames, and paints
 * the background from the stored state. Because the state list is static, constructing another
 * AddInterAdapter2 wipes the state held for the previous one.
 */
package com.obmeria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.obmeria.bean.AddInterestBeans;
import com.obmeria.club.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @TODO 兴趣标签适配器(已加入)
 */
public class AddInterAdapter2 extends BaseAdapter {
    Context context;
    List<AddInterestBeans> list;
    AddInterestBeans beans;
    /**
     * Entry i holds key "btnstat" as "1" (selected) or "0". Its size is fixed at list.size() when
     * the adapter is built, so a position added to list afterwards has no entry, and getView would
     * throw IndexOutOfBoundsException for it.
     */
    public static List<Map<String, String>> button=new ArrayList<Map<String, String>>();
    /**
     * Labels to show as selected. Each one is compared by equals with every item's interest_life.
     */
    String[] mNames;

    public AddInterAdapter2(List<AddInterestBeans> list, Context context,String[] mNames) {
        this.list = list;
        this.context = context;
        this.mNames=mNames;
        // Each constructor call starts the shared list afresh with one "0" entry per item of list.
        button.clear();
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("btnstat", "0");
            button.add(item);
        }
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.add_interest_adapter, parent,
                    false);
            holder.button = (Button) view.findViewById(R.id.interest_adapter);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The listener is replaced on every bind and reads its row from this tag, so a recycled
        // button toggles the entry of the row it shows now, not the row it was first built for.
        holder.button.setTag(i);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = (Integer) view.getTag();
                // A tap on "0" sets background add_interest and stores "1". A second tap restores
                // add_interest1 and "0".
                if (button.get(index).get("btnstat").equals("0")) {
                    view.setBackgroundResource(R.drawable.add_interest);
                    button.get(index).put("btnstat", "1");
                } else {
                    view.setBackgroundResource(R.drawable.add_interest1);
                    button.get(index).put("btnstat", "0");
                }
            }
        });
        // The field is overwritten on each bind, so it only ever holds the item bound most
        // recently.
        beans = list.get(i);
        holder.button.setText(beans.getInterest_life());
        // Runs on every bind. With mNames {"Golf"}, the "Golf" row is set to "1" each time it is
        // shown.
        for (int j = 0; j < mNames.length; j++) {
            if(beans.getInterest_life().equals(mNames[j])){
                holder.button.setBackgroundResource(R.drawable.add_interest);
                button.get(i).put("btnstat", "1");
            }
        }
        // A reused view shows the stored state of the row it is bound to now.
        holder.button.setBackgroundResource(button.get(i).get("btnstat").equals("1")
                ? R.drawable.add_interest : R.drawable.add_interest1);
        return view;
    }

     public class ViewHolder {
         Button button;
    }

}
