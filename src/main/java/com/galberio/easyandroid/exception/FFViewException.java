/*
 * Checked exception carrying only a message string.
 */
package com.galberio.easyandroid.exception;

@SuppressWarnings("serial")
public class FFViewException extends Exception {

	public FFViewException(String message) {
		super(message);
	}
}
