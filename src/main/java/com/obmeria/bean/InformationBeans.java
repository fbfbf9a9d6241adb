/*
 * Serializable record of a user's profile: nickname, work, contact details, interests, three
 * activity scores and the latest club-activity entry. Every accessor reads or writes its field
 * directly, with no checks or conversion.
 */
package com.obmeria.bean;

import java.io.Serializable;

public class InformationBeans implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0 when never set.
	 */
	private int InformationId;
	private String imageIcon;
	// 昵称
	private String name;
	/**
	 * Work and position are stored as given; empty and null are both kept.
	 */
	private String work;
	private String position;
	// 人脉
	private float reputation;
	// 活跃
	private float liveness;
	// 爱分享
	private int loveness;
	// 我的兴趣
	private String interest;
	// 填写微信号
	private String WXnumber;
	// 填写地址
	private String address;
	// 填写手机号
	private String phone;
	// 填写邮箱
	private String email;
	/**
	 * The foot fields describe one club-activity entry; the club id is kept as a String, unlike
	 * InformationId.
	 */
	private String clubImage;// 用户点击的社团的Logo
	private String footTime;// 社团组织足迹时间
	private String footAction;// 当前组织社团活动
	private String footClub;
	private String footClubid;

	/**
	 * Returns null until setFootClubid is called.
	 */
	public String getFootClubid() {
		return footClubid;
	}

	public void setFootClubid(String footClubid) {
		this.footClubid = footClubid;
	}

	public int getInformationId() {
		return InformationId;
	}

	public void setInformationId(int informationId) {
		InformationId = informationId;
	}

	public String getImageIcon() {
		return imageIcon;
	}

	public void setImageIcon(String imageIcon) {
		this.imageIcon = imageIcon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Reputation and liveness are floats while loveness is an int, so callers must not mix the two
	 * when showing or comparing them.
	 */
	public float getReputation() {
		return reputation;
	}

	public void setReputation(float reputation) {
		this.reputation = reputation;
	}

	public float getLiveness() {
		return liveness;
	}

	public void setLiveness(float liveness) {
		this.liveness = liveness;
	}

	/**
	 * Whole number, unlike the two float scores above.
	 */
	public int getLoveness() {
		return loveness;
	}

	public void setLoveness(int loveness) {
		this.loveness = loveness;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getWXnumber() {
		return WXnumber;
	}

	public void setWXnumber(String wXnumber) {
		WXnumber = wXnumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getClubImage() {
		return clubImage;
	}

	public void setClubImage(String clubImage) {
		this.clubImage = clubImage;
	}

	public String getFootTime() {
		return footTime;
	}

	public void setFootTime(String footTime) {
		this.footTime = footTime;
	}

	public String getFootAction() {
		return footAction;
	}

	public void setFootAction(String footAction) {
		this.footAction = footAction;
	}

	public String getFootClub() {
		return footClub;
	}

	public void setFootClub(String footClub) {
		this.footClub = footClub;
	}

}
