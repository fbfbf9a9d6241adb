/*
 * Row holder for one log entry: level, time, app, tag and message, plus app version and device
 * details, all as strings. When passed to FFDB.insert, each field becomes a TEXT column of a table
 * named FFLogDataEntity. FFDB reads the fields by reflection, so the missing getters do not matter
 * for storage.
 */
package com.galberio.easyandroid.data;

/**
 * 数据库中保存的日志记录
 */
public class FFLogDataEntity {

	private String level;
	private String time;
	private String application;
	private String tag;
	private String message;
	private String appVer;
	private String brand;
	private String model;
	private String systemVer;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setSystemVer(String systemVer) {
		this.systemVer = systemVer;
	}
}
