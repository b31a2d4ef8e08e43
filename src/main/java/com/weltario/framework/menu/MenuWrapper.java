package com.weltario.framework.menu;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * "menus" element holding the top-level "menu" elements of a menu file.
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
public class MenuWrapper {

	private List<Menu> menus;

	/**
	 * Annotated on the getter because the access type is PROPERTY. A null list marshals to no menu
	 * elements.
	 */
	@XmlElement(name = "menu")
	public List<Menu> getMenus() {
		return menus;
	}

	public void setMenus(List<Menu> menus) {
		this.menus = menus;
	}
}
