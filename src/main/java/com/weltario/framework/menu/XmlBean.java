/*
 * JAXB root for a menu config file: a config element with an optional parent element, which gives
 * the preOptId for top-level menus, and a menus element that wraps the tree.
 */
package com.weltario.framework.menu;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorOrder;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "config")
@XmlAccessorType(value = XmlAccessType.PROPERTY)
@XmlAccessorOrder
public class XmlBean {
	private String parent;
	private MenuWrapper menuWrapper;

	@XmlElement
	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	/**
	 * Maps the menus element onto MenuWrapper, whose getMenus supplies the top-level Menu list.
	 */
	@XmlElement(name = "menus")
	public MenuWrapper getMenuWrapper() {
		return menuWrapper;
	}
	
	public void setMenuWrapper(MenuWrapper menuWrapper) {
		this.menuWrapper = menuWrapper;
	}
}
