/*
 * Data holder for one operation (button) under a menu, bound by JAXB from XML and later copied by
 * MenuService into an OptMethod.
 */
package com.weltario.framework.menu;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * PROPERTY access makes JAXB bind through the getter/setter pairs rather than the fields.
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Button {

	private String optId;         //操作ID
    private String optName;		  //操作名称
    private String optMethod;     //操作类型
    private String optDesc;
    private String optUrl;				// 操作对应的路由
    private String optReq;
    private String isPublic; 


    @XmlAttribute
	public String getOptName() {
		return optName;
	}

	public void setOptName(String optName) {
		this.optName = optName;
	}
	
	@XmlAttribute
    public String getOptMethod() {
		return optMethod;
	}

	public void setOptMethod(String optMethod) {
		this.optMethod = optMethod;
	}
	
	@XmlAttribute
	public String getOptDesc() {
		return optDesc;
	}

	public void setOptDesc(String optDesc) {
		this.optDesc = optDesc;
	}
	
	@XmlAttribute
	public String getOptUrl() {
		return optUrl;
	}

	public void setOptUrl(String optUrl) {
		this.optUrl = optUrl;
	}
	
	@XmlAttribute
	public String getOptReq() {
		return optReq;
	}

	public void setOptReq(String optReq) {
		this.optReq = optReq;
	}

	public String getOptId() {
		return optId;
	}
	
	public void setOptId(String optId) {
		this.optId = optId;
	}
	
	/**
	 * MenuService maps isPublic "Y" to optOrder 1 and any other value, including null, to 0.
	 */
	@XmlAttribute
	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	/**
	 * JAXB needs this no-arg constructor to create instances while unmarshalling.
	 */
	public Button(){}
	
	public Button(String optId, String optName, String optMethod, String optDesc, String optUrl, String optReq, String isPublic) {
		super();
		this.optId = optId;
		this.optName = optName;
		this.optMethod = optMethod;
		this.optDesc = optDesc;
		this.optUrl = optUrl;
		this.optReq = optReq;
		this.isPublic = isPublic;
	}
}
