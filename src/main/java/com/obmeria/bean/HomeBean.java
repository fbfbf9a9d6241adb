/*
 * Wraps the list of MainBean activities shown on the home screen, read back through getData.
 */
package com.obmeria.bean;

import java.util.List;

/**
 * 首页/华人界的数据
 */
public class HomeBean {
	private List<MainBean> data;

	public List<MainBean> getData() {
		return data;
	}
}
