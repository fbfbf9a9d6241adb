/*
 * Lets subclasses open another activity indirectly. doActivity wraps the target class name and
 * animations in an FFActivityCommand, makes this activity its listener and adds it to the shared
 * FFCommandThread queue. The activity is started later in onResponse, from whatever FFResponse
 * arrives. The request always carries destroyBefore false; whether the caller finishes depends
 * only on the response's flag.
 */
package com.galberio.easyandroid;

import android.app.Activity;
import android.content.Intent;

import com.galberio.easyandroid.command.FFActivityCommand;
import com.galberio.easyandroid.command.FFCommandThread;
import com.galberio.easyandroid.command.FFIResponseListener;
import com.galberio.easyandroid.command.FFRequest;
import com.galberio.easyandroid.command.FFResponse;

/**
 * 框架Activity基类：通过命令层跳转Activity
 */
public class FFActivity extends Activity implements FFIResponseListener {

	public void doActivity(String activityClassName, int inAnim, int outAnim) {
		FFActivityCommand command = new FFActivityCommand();
		command.setRequest(new FFRequest(activityClassName, false, inAnim, outAnim));
		command.setResponseListener(this);
		FFCommandThread.commands.add(command);
	}

	@Override
	public void onResponse(int what, FFResponse response) {
		// Only message code 4 is acted on; any other code is ignored.
		if (what == 4) {
			Intent intent = new Intent();
			intent.setClassName(this, response.getActivityKey());
			intent.putExtras(response.getBundle());
			startActivity(intent);
			// Called directly after startActivity so the given enter and exit animations apply to
			// this transition.
			overridePendingTransition(response.getInAnim(), response.getOutAnim());
			if (response.isDestroyBefore()) {
				finish();
			}
		}
	}
}
