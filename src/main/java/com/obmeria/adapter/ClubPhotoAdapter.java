/*
 * Lists club photos, each row showing a photo name and an image loaded by URL through the
 * Universal Image Loader singleton. Rows are recycled through a ViewHolder stored in the view tag
 * and are rebound on every getView call. addlist appends further beans to allList, the same list
 * the constructor received, so it is shared with the caller.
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

public class ClubPhotoAdapter extends BaseAdapter {
    List<ClubAllBeans> allList;
    Context context;

    public ClubPhotoAdapter(List<ClubAllBeans> allList, Context context) {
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
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.club_photo_adapter, viewGroup, false);
            holder.name = (TextView) view.findViewById(R.id.photo_name);
            holder.pic = (ImageView) view.findViewById(R.id.photo_pic);
            view.setTag(holder);
        } else {
            // A recycled row already has its holder, which saves the findViewById lookups on each
            // scroll.
            holder = (ViewHolder) view.getTag();
        }
        ClubAllBeans beans = allList.get(i);
        holder.name.setText(beans.getPhoto_name());
        String url = beans.getPhoto_pic();
        // The URL comes from getPhoto_pic(), and the image is requested again on each bind, so the
        // view follows the row it currently shows.
        ImageLoader.getInstance().displayImage(url, holder.pic);
        return view;
    }
    /**
     * Adds the items in order to the end of allList. The list view is not refreshed here, so
     * notifyDataSetChanged must follow.
     */
    public void addlist(List<ClubAllBeans>mlList){
        for (int i = 0; i <mlList.size() ; i++) {
            allList.add(mlList.get(i));
        }
    }
    public class ViewHolder {
        TextView name;
        ImageView pic;
    }
}
