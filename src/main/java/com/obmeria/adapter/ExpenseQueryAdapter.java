/*
 * Lists wallet transactions, showing title, time, genre and amount for each MyWalleterBean. The
 * row style is chosen from the bean's type: "0" gets the recharge background and pay icon, and any
 * other value gets the expense background and icon. Rows are recycled through a ViewHolder in the
 * view tag. addlist appends further beans to the list shared with the caller.
 */
package com.obmeria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeria.bean.MyWalleterBean;
import com.obmeria.club.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @TODO 支出,,收入 查询
 */
public class ExpenseQueryAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced by the constructor's argument, so this adapter reads and
     * grows the caller's list.
     */
    List<MyWalleterBean> list=new ArrayList<MyWalleterBean>();
    Context context;
    public ExpenseQueryAdapter(Context context,List<MyWalleterBean>list){
        this.context=context;
        this.list=list;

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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder hoder=null;
        if (view==null){
            hoder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.expense_query_adapter, viewGroup,false);
            hoder.te_title= (TextView) view.findViewById(R.id.expensequeryadapter_title);
            hoder.te_time= (TextView) view.findViewById(R.id.expensequeryadapter_time);
            // Although named after time, this view displays the bean's genre, as set in getView.
            hoder.te_timeone= (TextView) view.findViewById(R.id.expensequeryadapter_timeone);
            hoder.te_money= (TextView) view.findViewById(R.id.expensequeryadapter_moey);
            hoder.linearLayout= (LinearLayout) view.findViewById(R.id.expensequeryadapter_layout);
            hoder.img = (ImageView) view.findViewById(R.id.expensequeryadapter_img);
            view.setTag(hoder);
        }else {
            hoder= (ViewHolder) view.getTag();
        }
        MyWalleterBean bean=list.get(position);
        hoder.te_title.setText(bean.getTitle());
        hoder.te_time.setText(bean.getTime());
        hoder.te_timeone.setText(bean.getGenre());
        hoder.te_money.setText(bean.getMoney());
        // Both branches set the background and the icon, so a recycled row never keeps the
        // previous row's style. getType() must not return null, or equals throws here.
        if(bean.getType().equals("0")){
               hoder.linearLayout.setBackgroundResource(R.drawable.recharge_background);
               hoder.img.setImageResource(R.drawable.pay_icon);
        }else{
            //支出
              hoder.linearLayout.setBackgroundResource(R.drawable.expense_background);
              hoder.img.setImageResource(R.drawable.expense_icon);
        }

        return view;
    }
    /**
     * Appends each bean to the end of list without refreshing the view, so the caller must call
     * notifyDataSetChanged.
     */
    public void addlist(List<MyWalleterBean>mlList){
        for (int i = 0; i <mlList.size() ; i++) {
            list.add(mlList.get(i));
        }
    }
    class  ViewHolder{
               TextView te_title,te_time,te_timeone,te_money;
              LinearLayout linearLayout;
              ImageView img;
    }
}
