/*
 * Checked exception with no message or fields of its own.
 */
package com.galberio.easyandroid.exception;

@SuppressWarnings("serial")
public class FFNoLayoutException extends Exception {
}
