/*
 * Serializable holder for an interest id and two interest strings, set through the constructor or
 * the setters.
 */
package com.obmeria.bean;

import java.io.Serializable;

public class AddInterestBeans implements Serializable {
	private static final long serialVersionUID = 1L;
	private int InterestID;
	private String Interest_life;
	private String Interest_shangwu;

	/**
	 * Sets only the two strings; InterestID stays 0 until setInterestID is called.
	 */
	public AddInterestBeans(String interest_life, String interest_shangwu) {
		super();
		Interest_life = interest_life;
		Interest_shangwu = interest_shangwu;
	}

	public AddInterestBeans() {
	}

	public int getInterestID() {
		return InterestID;
	}

	public void setInterestID(int interestID) {
		InterestID = interestID;
	}

	public String getInterest_life() {
		return Interest_life;
	}

	public void setInterest_life(String interest_life) {
		Interest_life = interest_life;
	}

	public String getInterest_shangwu() {
		return Interest_shangwu;
	}

	public void setInterest_shangwu(String interest_shangwu) {
		Interest_shangwu = interest_shangwu;
	}

}
