/*
 * Lists club videos as rows holding a title and a cover image. The cover is fetched by URL through
 * the Universal Image Loader singleton. Row views are reused through a ViewHolder kept in the view
 * tag, and the title and cover are rebound each time getView runs. addlist appends more beans to
 * allList, the list object the caller passed in, so both sides see the added items.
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

public class ClubVideoAdapter extends BaseAdapter {
    List<ClubAllBeans> allList;
    Context context;

    public ClubVideoAdapter(List<ClubAllBeans> allList, Context context) {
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
        ViewHolder hoder = null;
        if (view == null) {
            hoder = new ViewHolder();
            // Inflated with attachToRoot false, because the ListView attaches the returned row
            // itself.
            view = LayoutInflater.from(context).inflate(R.layout.club_video_adapter, viewGroup, false);
            hoder.name = (TextView) view.findViewById(R.id.video_name);
            hoder.pic = (ImageView) view.findViewById(R.id.video_pic);
            hoder.bofang = (ImageView) view.findViewById(R.id.video_bofang);
            view.setTag(hoder);
        } else {
            hoder = (ViewHolder) view.getTag();
        }
        ClubAllBeans beans = allList.get(i);
        hoder.name.setText(beans.getVideo_name());
        // getVideo_pic() supplies the cover image URL. It is loaded again on every bind, so reused
        // rows show the current item's cover.
        String url = beans.getVideo_pic();
        ImageLoader.getInstance().displayImage(url, hoder.pic);
        return view;
    }
    /**
     * Appends in the given order. Calling notifyDataSetChanged afterwards is up to the caller.
     */
    public void addlist(List<ClubAllBeans>mlList){
        for (int i = 0; i <mlList.size() ; i++) {
            allList.add(mlList.get(i));
        }
    }
    public class ViewHolder {
        TextView name;
        ImageView bofang;
        ImageView pic;
    }
}
