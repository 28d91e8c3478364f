package com.fenvarix.spaontheavenue.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One menu (services category) of a menu module, one tab of the services screen.
 */
public class MenuListVo implements Serializable {
	@SerializedName("menu_id")
	private String menuId;
	@SerializedName("menu_title")
	private String menuTitle;

	public String getMenuId() {
		return menuId;
	}

	public String getMenuTitle() {
		return menuTitle;
	}
}
