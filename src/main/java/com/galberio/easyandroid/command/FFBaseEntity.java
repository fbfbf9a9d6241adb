/*
 * Empty serializable base type; the constructor only calls Object's.
 */
package com.galberio.easyandroid.command;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FFBaseEntity implements Serializable {

	public FFBaseEntity() {
		super();
	}
}
