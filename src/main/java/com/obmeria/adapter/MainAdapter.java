/*
 * Shows situation items from a LinkedList, each row with a title, a quoted introduction and a logo
 * image. getCount reports 0 while either the list or the context is null, so the ListView asks for
 * no rows until both exist. getView recycles rows through a viewhoder kept in the view tag. On
 * each bind it also reads the user id from shared preferences. addlist adds items at the end of
 * the list, and addFirst adds them at the front; both change the caller's list.
 */
package com.obmeria.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeria.bean.SituationBean;
import com.obmeria.club.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MainAdapter extends BaseAdapter {
    Context context;
    LinkedList<SituationBean> list;
    private List<Map<String, String>>mybutton=new ArrayList<Map<String, String>>();
    /**
     * Overwritten on every getView call with the "userid" value from the "name" preferences file,
     * or "" when that key is absent.
     */
    String uid;
    int pag;
    boolean zan;
    boolean is;
    public MainAdapter(LinkedList<SituationBean> list,Context context){
        this.list=list;
        this.context=context;
    }

    @Override
    public int getCount() {
        // The guard keeps getView from being reached while the adapter has nothing to bind.
        if(list==null||context==null){
            return 0;
        }else{
            return list.size();
        }

    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        final viewhoder hoder;
        if(view==null) {
            hoder = new viewhoder();
            view= LayoutInflater.from(context).inflate(R.layout.adapter_main,viewGroup, false);
            hoder.te_title= (TextView) view.findViewById(R.id.adapter_situation_title);
            hoder.te_introduce= (TextView) view.findViewById(R.id.adapter_situation_introduce);
            hoder.img_log= (ImageView) view.findViewById(R.id.adapter_situation_logo);
            view.setTag(hoder);
        }else{
            hoder = (viewhoder) view.getTag();
          }
        final SituationBean bean=list.get(i);
        hoder.te_title.setText(bean.getTitle());
        // The introduction is wrapped in curly double quotation marks, so "hello" is shown as
        // “hello”.
        hoder.te_introduce.setText("\u201c"+bean.getIntroduce()+"\u201d");
        final String thumb = bean.getThumb();
        uid = context.getSharedPreferences("name", Context.MODE_PRIVATE).getString("userid", "");
        // The image is requested only for a non-null, non-empty thumb URL. Otherwise no load is
        // started.
        if(thumb!=null&&!thumb.isEmpty()) {
           ImageLoader.getInstance().displayImage(thumb,hoder.img_log);
        }
        return view;
    }

    public void addlist(LinkedList<SituationBean> mlList){
        for (int i = 0; i <mlList.size() ; i++) {
            list.addLast(mlList.get(i));
        }
    }
    /**
     * Each element is pushed to the front in turn, which reverses the batch. Prepending [a, b] to
     * [c] gives [b, a, c].
     */
    public void addFirst(LinkedList<SituationBean> mList){
        for (int i = 0; i <mList.size() ; i++) {
            list.addFirst(mList.get(i));
        }
    }
    class viewhoder{
           TextView te_title,te_introduce,te_ding, te_site;
           ImageView img_log,img_background,img_collect;
           CheckBox foBox;
    }
}
