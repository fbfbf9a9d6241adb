/*
 * Carries the detail fields of one activity. Every field has a setter and none has a getter.
 * Numbers such as price, bm_num and number are kept as text and never parsed here.
 */
package com.obmeria.bean;

/**
 * 活动详情
 */
public class MainDetailsBean {
	/**
	 * All eleven fields stay null until their setter is called.
	 */
	private String title, theme, address, activity, value, price, logo, club_name, app_address, bm_num, number;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setClub_name(String club_name) {
		this.club_name = club_name;
	}

	public void setApp_address(String app_address) {
		this.app_address = app_address;
	}

	public void setBm_num(String bm_num) {
		this.bm_num = bm_num;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
