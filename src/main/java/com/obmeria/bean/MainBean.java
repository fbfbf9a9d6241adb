/*
 * Holds one home-screen activity: its ids, texts, city, time, like count, image links and the
 * current user's like flag. Every field is read-only except is_zan, the only field with a setter,
 * so the like state can change on an existing bean. Like the other beans, it holds only data and
 * has no logic.
 */
package com.obmeria.bean;

/**
 * 首页/华人界的一个活动
 */
public class MainBean {
	private int aid;
	private int clubid;
	private String title;
	private String introduce;
	private String city;
	private String activitytime;
	private String value;
	private int zan_num;
	private String thumb;
	private String club_logo;
	// 0未赞 1已赞
	private int is_zan;

	public int getAid() {
		return aid;
	}

	public int getClubid() {
		return clubid;
	}

	public String getTitle() {
		return title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getCity() {
		return city;
	}

	public String getActivitytime() {
		return activitytime;
	}

	public String getValue() {
		return value;
	}

	public int getZan_num() {
		return zan_num;
	}

	public String getThumb() {
		return thumb;
	}

	public String getClub_logo() {
		return club_logo;
	}

	public int getIs_zan() {
		return is_zan;
	}

	public void setIs_zan(int is_zan) {
		this.is_zan = is_zan;
	}
}
