/*
 * Base class for activities, adding one shared AlertDialog field to FFActivity.
 */
package com.obmeria;

import android.app.AlertDialog;

import com.galberio.easyandroid.FFActivity;

//此Activity作为基类使用。
public class BaseActivity extends FFActivity {
	protected AlertDialog alertDialog;
}
