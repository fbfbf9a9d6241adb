/*
 * Shows a row of images from an array of URL strings, one view per array element, each loaded
 * through the Universal Image Loader singleton. The LayoutInflater is taken from the context once
 * in the constructor and reused for every row. Recycled rows keep their HolderView in the view
 * tag. setImg swaps in a new array, which getCount and getItem use from then on.
 */
package com.obmeria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeria.club.R;
import com.galberio.obmeria.views.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示图片
 */
public class My_InformationAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    String [] img;
    Context context;
    public My_InformationAdapter( String [] img,Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.img=img;
        this.context=context;
    }
    public String[] getImg() {
        return img;
    }
    /**
     * Replaces the array without calling notifyDataSetChanged, so the caller must do that for the
     * list to redraw.
     */
    public void setImg(String[] img) {
        this.img = img;
    }
    @Override
    public int getCount() {
        // Throws if img is null, so a non-null array is expected before the adapter is attached.
        return img.length;
    }
    @Override
    public Object getItem(int position) {
        return img[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            //自定义布局
            convertView = mInflater.inflate(R.layout.horizontal_listview_adapter2, parent,false);
            //布局里面控件
            holder.imageView = (ImageView) convertView.findViewById(R.id.horizontal_listview_img2);
            holder.textView = (TextView) convertView.findViewById(R.id.horizontal_listview_tv2);
            convertView.setTag(holder);
        }
        else
        {
          holder =(HolderView)convertView.getTag();
        }

        // Each array element is the URL for its position. For example, img[2] is loaded into the
        // third view.
        String url = img[position];
        ImageLoader.getInstance().displayImage(url, holder.imageView);
        return convertView;
    }
    class HolderView
    {
        //自定义布局里面的控件结构
        ImageView imageView;
        HorizontalListView gridView;
        TextView  textView;
    }
}
