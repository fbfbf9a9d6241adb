/*
 * Holds one item of an activity list as strings: id, title, introduction, thumbnail link and cid.
 * Every field has a getter and a setter except cid, which can only be read here.
 */
package com.obmeria.bean;

/**
 * 活动列表的一项
 */
public class SituationBean {
	private String id;
	private String title;
	private String introduce;
	private String thumb;
	private String cid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getCid() {
		return cid;
	}
}
