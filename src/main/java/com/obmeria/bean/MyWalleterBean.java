/*
 * Describes one entry in the user's money record, with title, amount, time and labels all kept as
 * strings. type separates top-ups from spending, and genre is stored and returned unchanged.
 */
package com.obmeria.bean;

/**
 * 资金记录
 */
public class MyWalleterBean {
	private String title;
	/**
	 * Kept as text, so any formatting or sign passes through exactly as it was set.
	 */
	private String money;
	private String time;
	private String genre;
	// 0充值 其他支出
	private String type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
