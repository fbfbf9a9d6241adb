/*
 * Shows wallet fund records, one row per MyWalleterBean, with its time, genre and money text.
 * getView inflates adapter_mywalletrecord only when no row can be reused, and otherwise takes the
 * viewhoder from the view tag. It then rebinds all three fields from the bean at that position.
 * The adapter reads the caller's list directly and has no method of its own to add items.
 */
package com.obmeria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmeria.bean.MyWalleterBean;
import com.obmeria.club.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @TODO 资金记录适配器
 */
public class MyWalleterAdapter extends BaseAdapter {
   /**
    * The initial empty list is replaced in the constructor, so rows always come from the caller's
    * list object.
    */
   private List<MyWalleterBean> list=new ArrayList<MyWalleterBean>();
    private Context context;
    public MyWalleterAdapter(Context context,List<MyWalleterBean>list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        viewhoder hoder;
        // A null view means there is no recycled row, so the layout is inflated and its three text
        // views are looked up once and cached in the holder.
        if (view==null){
            hoder=new viewhoder();
            view= LayoutInflater.from(context).inflate(R.layout.adapter_mywalletrecord, parent,false);
            hoder.te_time= (TextView) view.findViewById(R.id.adapter_mywalle_time);
            hoder.te_money= (TextView) view.findViewById(R.id.adapter_mywalle_money);
            hoder.te_genre= (TextView) view.findViewById(R.id.adapter_mywalle_genre);
            view.setTag(hoder);
        }else{
            hoder= (viewhoder) view.getTag();
        }
       MyWalleterBean bean=list.get(position);
              // All three fields are set on every bind, so reused rows never show an earlier
              // record's values.
              hoder.te_time.setText(bean.getTime());
              hoder.te_genre.setText(bean.getGenre());
              hoder.te_money.setText(bean.getMoney());
        return view;
    }
   class viewhoder{
        TextView  te_time,te_money,te_genre;

   }
}
