/*
 * Tree node for the menu XML: each menu carries its attributes, its buttons and nested child
 * menus, which JAXB fills from repeated button and menu elements. MenuService flattens the tree,
 * setting preOptId to the parent's optId. Equality and hashing use optId alone, so two nodes with
 * the same optId count as duplicates in list lookups.
 */
package com.weltario.framework.menu;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.PROPERTY)
public class Menu {

	/**
	 * MenuService sets this to the parent menu's optId, or to the file's parent value for
	 * top-level menus, replacing anything read from XML.
	 */
	private String preOptId;
	private String optId; // 操作ID
	private String optName; // 操作名称
	private String optUrl; // 系统操作路径
	private String isInToolbar; // 是否显示在上面工具条
	private String icon; // 图标
	private List<Button> buttons;
	private List<Menu> menus;

	@XmlAttribute
	public String getOptId() {
		return optId;
	}

	public void setOptId(String optId) {
		this.optId = optId;
	}

	@XmlAttribute
	public String getOptName() {
		return optName;
	}

	public void setOptName(String optName) {
		this.optName = optName;
	}

	@XmlAttribute
	public String getOptUrl() {
		return optUrl;
	}

	public void setOptUrl(String optUrl) {
		this.optUrl = optUrl;
	}
	
	@XmlAttribute
	public String getIsInToolbar() {
		return isInToolbar;
	}

	public void setIsInToolbar(String isInToolbar) {
		this.isInToolbar = isInToolbar;
	}

	/**
	 * Each repeated button element becomes one list entry; MenuService reads this list and then
	 * clears it.
	 */
	@XmlElement(name = "button")
	public List<Button> getButtons() {
		return buttons;
	}

	public void setButtons(List<Button> buttons) {
		this.buttons = buttons;
	}

	/**
	 * Nested menu elements give the recursive structure that MenuService.getAllMenus walks
	 * depth-first.
	 */
	@XmlElement(name = "menu")
	public List<Menu> getMenus() {
		return menus;
	}

	public void setMenus(List<Menu> menus) {
		this.menus = menus;
	}

	public String getPreOptId() {
		return preOptId;
	}

	public void setPreOptId(String preOptId) {
		this.preOptId = preOptId;
	}

	@XmlAttribute
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Menu(String optId, String optName, String optUrl, String isInToolbar, List<Button> buttons, List<Menu> menus) {
		this.optId = optId;
		this.optName = optName;
		this.optUrl = optUrl;
		this.isInToolbar = isInToolbar;
		this.buttons = buttons;
		this.menus = menus;
	}

	public Menu(String optId, String optName, String optUrl, String isInToolbar, List<Button> buttons) {
		this.optId = optId;
		this.optName = optName;
		this.optUrl = optUrl;
		this.isInToolbar = isInToolbar;
		this.buttons = buttons;
	}

	public Menu(String optId, String optName, String optUrl, String isInToolbar) {
		this.optId = optId;
		this.optName = optName;
		this.optUrl = optUrl;
		this.isInToolbar = isInToolbar;
	}

	public Menu(){}

	/**
	 * Compares optId only; destMenus.contains in MenuService relies on this to skip a menu that
	 * has already been collected.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || getClass() != o.getClass())
			return false;
		Menu menu = (Menu) o;
		return optId.equals(menu.optId);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: a null optId hashes to 0.
		return optId != null ? optId.hashCode() : 0;
	}

}
