/*
 * Holds the preference key names used with BasePreferHelper, string-valued keys first and boolean
 * flags after; the class adds only these constants and no behaviour of its own.
 */
package com.galberio.obmeria.helpers;

import com.galberio.easyandroid.helpers.BasePreferHelper;

public class PreferHelper extends BasePreferHelper {
	
	public static final String STR_SESSION_ID = "session_id";
	public static final String STR_USER_ID = "user_id";
	public static final String STR_PASSWORD = "password";
	public static final String STR_USER_NAME = "user_name";
	public static final String STR_USER_INFO = "user_info";
	public static final String STR_HOME_INFO = "home_info";
	
	public static final String BOOL_IS_LOGINED = "is_logined";
	public static final String BOOL_IS_FIRST = "is_first";
}
