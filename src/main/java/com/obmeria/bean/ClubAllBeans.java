/*
 * Flat serializable record with separate groups of fields for an introduction entry, an activity,
 * a member, a photo and a video, plus a shared video link. Nothing ties the groups together, so
 * one object may carry any subset and leave the rest unset. Every accessor reads or writes its
 * field directly, with no checks or conversion.
 */
package com.obmeria.bean;

import java.io.Serializable;

public class ClubAllBeans implements Serializable {

	private String share_video_url;// 视频分享链接

	/**
	 * The int ids default to 0 when unset, while the String fields default to null.
	 */
	private int introduceID;// 形象宣传的id
	private String introduce_time;// 形象宣传的时间
	private String introduce_interest;// 形象宣传的利益
	/**
	 * The number is kept as text; nothing here parses it.
	 */
	private String introduce_number;// 形象宣传的数量
	private String introduce_content;// 形象宣传的内容

	/**
	 * Unlike the other ids this one is a String, so compare it with equals rather than ==.
	 */
	private String actionID;// 活动的id
	private String action_name;// 活动名称
	private String action_time;// 活动日期
	private String action_address;// 活动地点
	/**
	 * Both VIP fields are plain strings; their values are not interpreted here.
	 */
	private String noVIP;// 非VIP
	private String Vip;// 是否VIP

	private String content;// 简介内容
	private String action_pic;// 图片

	/**
	 * Member, photo and video ids are ints, so 0 also stands for an id that was never set.
	 */
	private int memberID;// 成员id
	private String member_name;// 成员姓名
	private String member_pic;// 图片

	private int photoID;// 风采照片id
	private String photo_name;// 风采照片名称
	private String photo_pic;// 风采照片图片

	private int videoID;// 成员视频id
	private String video_name;// 成员视频名称
	private String video_pic;// 成员视频图片

	/**
	 * Fixed at 1, so serialized objects keep loading after compatible changes such as adding a
	 * field; removing a field or changing its type still breaks the stored form.
	 */
	private static final long serialVersionUID = 1L;

	public String getShare_video_url() {
		return share_video_url;
	}

	public void setShare_video_url(String share_video_url) {
		this.share_video_url = share_video_url;
	}

	public int getIntroduceID() {
		return introduceID;
	}

	public void setIntroduceID(int introduceID) {
		this.introduceID = introduceID;
	}

	public String getIntroduce_interest() {
		return introduce_interest;
	}

	public void setIntroduce_interest(String introduce_interest) {
		this.introduce_interest = introduce_interest;
	}

	public String getIntroduce_time() {
		return introduce_time;
	}

	public void setIntroduce_time(String introduce_time) {
		this.introduce_time = introduce_time;
	}

	public String getIntroduce_number() {
		return introduce_number;
	}

	public void setIntroduce_number(String introduce_number) {
		this.introduce_number = introduce_number;
	}

	public String getIntroduce_content() {
		return introduce_content;
	}

	public void setIntroduce_content(String introduce_content) {
		this.introduce_content = introduce_content;
	}

	public String getActionID() {
		return actionID;
	}

	public void setActionID(String actionID) {
		this.actionID = actionID;
	}

	public String getAction_name() {
		return action_name;
	}

	public void setAction_name(String action_name) {
		this.action_name = action_name;
	}

	public String getAction_time() {
		return action_time;
	}

	public void setAction_time(String action_time) {
		this.action_time = action_time;
	}

	public String getAction_address() {
		return action_address;
	}

	public void setAction_address(String action_address) {
		this.action_address = action_address;
	}

	public String getNoVIP() {
		return noVIP;
	}

	public void setNoVIP(String noVIP) {
		this.noVIP = noVIP;
	}

	public String getVip() {
		return Vip;
	}

	public void setVip(String vip) {
		Vip = vip;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAction_pic() {
		return action_pic;
	}

	public void setAction_pic(String action_pic) {
		this.action_pic = action_pic;
	}

	public int getMemberID() {
		return memberID;
	}

	public void setMemberID(int memberID) {
		this.memberID = memberID;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMember_pic() {
		return member_pic;
	}

	public void setMember_pic(String member_pic) {
		this.member_pic = member_pic;
	}

	public int getPhotoID() {
		return photoID;
	}

	public void setPhotoID(int photoID) {
		this.photoID = photoID;
	}

	public String getPhoto_name() {
		return photo_name;
	}

	public void setPhoto_name(String photo_name) {
		this.photo_name = photo_name;
	}

	public String getPhoto_pic() {
		return photo_pic;
	}

	public void setPhoto_pic(String photo_pic) {
		this.photo_pic = photo_pic;
	}

	public int getVideoID() {
		return videoID;
	}

	public void setVideoID(int videoID) {
		this.videoID = videoID;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	public String getVideo_pic() {
		return video_pic;
	}

	public void setVideo_pic(String video_pic) {
		this.video_pic = video_pic;
	}

	/**
	 * Static, so it can be read without an instance; it returns the constant above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
