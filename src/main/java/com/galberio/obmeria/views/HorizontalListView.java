/*
 * A HorizontalScrollView under another name, offering only the constructor used when inflating
 * from XML.
 */
package com.galberio.obmeria.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向列表（My_InformationAdapter 的 HolderView 以它为字段类型）
 */
public class HorizontalListView extends HorizontalScrollView {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
