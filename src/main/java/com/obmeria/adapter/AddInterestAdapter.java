/*
 * Lists interest tags as buttons that toggle between two backgrounds, with per-position state kept
 * in the static mybutton list under key "btnstate". The constructor clears that list and refills
 * it with one "0" entry per item, so it must run before getView and whenever the item count
 * changes. getView binds the label and replaces the click listener on each call. It then forces to
 * "1" any label found in mNames, and finally paints the background from the stored flag. Since
 * mybutton is static, all instances share it, and the most recent constructor decides its
 * contents.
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
 * @TODO 兴趣标签适配器
 */
public class AddInterestAdapter extends BaseAdapter {
    Context context;
       List<AddInterestBeans> list;
       AddInterestBeans beans;
       /**
        * Index-aligned with list: mybutton.get(i) is the state map of row i. A position past the
        * size captured at construction has no map, and getView throws for it.
        */
       public static List<Map<String, String>> mybutton=new ArrayList<Map<String, String>>();
       /**
        * Labels that start out selected. They are matched exactly, case included, against
        * getInterest_life().
        */
       String  [] mNames;
        public AddInterestAdapter(List<AddInterestBeans> list, Context context,String[] mNames) {
                this.list = list;
                this.context = context;
                this.mNames=mNames;
            // Every constructor call starts the shared list afresh with one "0" entry per item.
            mybutton.clear();
            for (int i = 0; i <list.size() ; i++) {
                Map<String, String>item=new HashMap<String, String>();
                item.put("btnstate","0");
                mybutton.add(item);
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
                if (view == null)//if(view ==null)条件是保证系统cpu调配出来的view被重复利用
            {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.add_interest_adapter, parent, false);
                    holder.button = (Button) view.findViewById(R.id.interest_adapter);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
            // Storing the position on the button lets the shared listener logic find the current
            // row even after the view is recycled for another position.
            holder.button.setTag(i);
            holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index=(Integer) v.getTag();
                        // Example: row 3 holds "0", and a tap makes it "1" with add_interest.
                        // Tapping row 3 again returns it to "0" with add_interest1.
                        if(mybutton.get(index).get("btnstate").equals("0")){

                            v.setBackgroundResource(R.drawable.add_interest);
                            mybutton.get(index).put("btnstate","1");
                        }else {
                            v.setBackgroundResource(R.drawable.add_interest1);
                            mybutton.get(index).put("btnstate","0");
                        }

                    }
                });


            // beans is a field, so after a scroll it refers to whichever row was bound last, not
            // to a fixed item.
            beans = list.get(i);
            holder.button.setText(beans.getInterest_life());
            // Checked on every bind, not only once, so a row whose label is in mNames has its
            // entry set back to "1" each time it is drawn.
            for (int j = 0; j <mNames.length ; j++) {
                if(beans.getInterest_life().equals(mNames[j])){
                    holder.button.setBackgroundResource(R.drawable.add_interest);
                    mybutton.get(i).put("btnstate", "1");
                }
            }
            // A reused view shows the stored state of the row it is bound to now.
            holder.button.setBackgroundResource(mybutton.get(i).get("btnstate").equals("1")
                    ? R.drawable.add_interest : R.drawable.add_interest1);

            return view;
            }
    public class ViewHolder {
                Button button;
            }
        }
