/*
 * Forwards Android click, long-click, item-click, item-long-click, item-selection and
 * nothing-selected events to methods of a handler object, each chosen by name. The String-taking
 * setters each store one method name and return this, so they can be chained before the listener
 * is registered on a view. Each callback passes its event arguments to a static helper. The helper
 * looks up the named method among those declared directly on the handler's class, using that
 * event's parameter types, and invokes it reflectively. Any failure is caught and logged, so the
 * event then gets null or false.
 */
package com.galberio.easyandroid.annotation;

import android.view.View;
import android.widget.AdapterView;

import com.galberio.easyandroid.exception.FFViewException;
import com.galberio.easyandroid.log.FFLogger;
import com.galberio.easyandroid.util.FFStringUtil;

import java.lang.reflect.Method;

public class FFEventListener implements View.OnClickListener,
		View.OnLongClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemSelectedListener {
	
	/**
	 * Target object whose declared methods receive the events; when it is null every callback does
	 * nothing and the long-click callbacks return false.
	 */
	private Object handler;
	/**
	 * Name of the handler method for one event kind; a null or unmatched name makes
	 * getDeclaredMethod throw, and the helpers catch and log that.
	 */
	private String clickMethod;
	private String longClickMethod;
	private String itemClickMethod;
	private String itemLongClickMethod;
	private String itemSelectMethod;
	private String itemNoSelectMethod;
	public FFEventListener(Object handler) {
		this.handler = handler;
	}
	
	private static Object invokeClickMethod(Object handler, String methodName, Object... args) {
		Object result = null;
		
		if (handler != null) {
			Method method;
			try {
				// getDeclaredMethod finds only methods declared on the handler's own class, not
				// inherited ones, and the parameter list must be exactly (View).
				method = handler.getClass().getDeclaredMethod(methodName,
						View.class);
				if (method == null) {
					throw new FFViewException("no such method");
				} 
				// args is the varargs array built by onClick, holding the single clicked View.
				result = method.invoke(handler, args);
			} catch (Exception e) {
				FFLogger.e(FFEventListener.class.getName(), FFStringUtil.getErrorInfo(e));
			}
		}
		
		return result;
	}

	private static void invokeItemClickMethod(Object handler, String methodName, Object... args) {
		
		if (handler != null) {
			Method method;
			try {
				method = handler.getClass().getDeclaredMethod(methodName,
						AdapterView.class, View.class, int.class, long.class);
				if (method == null) {
					throw new FFViewException("no such method");
				} 
				method.invoke(handler, args);
			} catch (Exception e) {
				FFLogger.e(FFEventListener.class.getName(), FFStringUtil.getErrorInfo(e));
			}
		}
	}
	
	private static boolean invokeItemLongClickMethod(Object handler, String methodName, Object... args) {
		boolean result = false;
		
		if (handler != null) {
			Method method;
			try {
				method = handler.getClass().getDeclaredMethod(methodName,
						AdapterView.class, View.class, int.class, long.class);
				if (method == null) {
					throw new FFViewException("no such method");
				} 
				Object val = method.invoke(handler, args);
				// A void target method gives null here, which leaves the result false.
				if (val != null) {
					// Boolean.valueOf parses the text of the returned value: Boolean.TRUE or the
					// String "True" gives true, while anything else, such as 1, gives false.
					result = Boolean.valueOf(val.toString());
				}
			} catch (Exception e) {
				FFLogger.e(FFEventListener.class.getName(), FFStringUtil.getErrorInfo(e));
			}
		}
		
		return result;
	}
	
	private static void invokeItemNoSelectMethod(Object handler, String methodName, Object... args) {
		
		if (handler != null) {
			Method method;
			try {
				method = handler.getClass().getDeclaredMethod(methodName,
						AdapterView.class);
				if (method == null) {
					throw new FFViewException("no such method");
				} 
				method.invoke(handler, args);
			} catch (Exception e) {
				FFLogger.e(FFEventListener.class.getName(), FFStringUtil.getErrorInfo(e));
			}
		}
	}
	
	private static void invokeItemSelectkMethod(Object handler, String methodName, Object... args) {
		
		if (handler != null) {
			Method method;
			try {
				method = handler.getClass().getDeclaredMethod(methodName,
						AdapterView.class, View.class, int.class, long.class);
				if (method == null) {
					throw new FFViewException("no such method");
				} 
				method.invoke(handler, args);
			} catch (Exception e) {
				FFLogger.e(FFEventListener.class.getName(), FFStringUtil.getErrorInfo(e));
			}
		}
	}

	private static boolean invokeLongClickMethod(Object handler, String methodName, Object... args) {
		boolean result = false;
		
		if (handler != null) {
			Method method;
			try {
				method = handler.getClass().getDeclaredMethod(methodName,
						View.class);
				if (method == null) {
					throw new FFViewException("no such method");
				} 
				Object val = method.invoke(handler, args);
				if (val != null) {
					// Same text parsing as the item long-click helper, so only a value printing as
					// "true" in any case counts as handled.
					result = Boolean.valueOf(val.toString());
				}
			} catch (Exception e) {
				FFLogger.e(FFEventListener.class.getName(), FFStringUtil.getErrorInfo(e));
			}
		}
		
		return result;
	}
	
	public FFEventListener itemClick(String callbackMethod) {
		itemClickMethod = callbackMethod;
		return this;
	}

	public FFEventListener itemLongClick(String callbackMethod) {
		itemLongClickMethod = callbackMethod;
		return this;
	}
	
	public FFEventListener itemSelect(String callbackMethod) {
		itemSelectMethod = callbackMethod;
		return this;
	}
	
	public FFEventListener noSelect(String callbackMethod) {
		itemNoSelectMethod = callbackMethod;
		return this;
	}

	public void onClick(View v) {
		invokeClickMethod(handler, clickMethod, v);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		invokeItemClickMethod(handler, itemClickMethod, parent, view, position, id);
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The boolean returned tells the AdapterView whether the long click was consumed.
		return invokeItemLongClickMethod(handler, itemLongClickMethod, parent, view, position, id);
	}
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		invokeItemSelectkMethod(handler, itemSelectMethod, parent, view, position, id);
	}
	
	/**
	 * Overloads the listener callback by parameter type: a String argument stores the method name
	 * instead of handling an event.
	 */
	public FFEventListener onLongClick(String callbackMethod) {
		longClickMethod = callbackMethod;
		return this;
	}
	
	public boolean onLongClick(View v) {
		return invokeLongClickMethod(handler, longClickMethod, v);
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
		invokeItemNoSelectMethod(handler, itemNoSelectMethod, parent);
	}
	
	public FFEventListener onclick(String callbackMethod) {
		clickMethod = callbackMethod;
		return this;
	}

}
