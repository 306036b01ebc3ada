/*
 * Carries descriptive values for a generated class: descriptions, author, version, and the names
 * of the xsd, root element, service and operation. Most getters fill in a default lazily and store
 * it back in the field, so the first read fixes the value until a setter runs. The two
 * descriptions, method name and product version use placeholder text when null or empty. Version
 * uses today's date, while user, service name and operation name turn only null into an empty
 * string. Class name, xsd name and root name have no default and can return null.
 */
package com.valvalio.utilcomponent.msgs.converters.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClassDesc {

	private String onedesc;
	
	private String desc;
	private String user;
	private String version;
	private String mothodname;
	private String proversion;
	
	private String classname;
	private String xsdname;
	
	private String rootName;
	
	private String servicName;
	private String operationName;
	
	public ClassDesc(){}
	
	
	public ClassDesc(String xsdname){
		this.xsdname=xsdname;
	}
	
	public ClassDesc(String xsdname,String rootName){
		this.xsdname=xsdname;
		this.rootName= rootName;
	}

	public String getOnedesc() {
		// The placeholder is stored back, so later reads return it too; a later setOnedesc still
		// replaces it.
		if(null == onedesc|| "".equals(onedesc)){
			onedesc ="<一句话功能简述/>";
		}
		return onedesc;
	}

	public void setOnedesc(String onedesc) {
		this.onedesc = onedesc;
	}

	public String getDesc() {
		if(null == desc|| "".equals(desc)){
			desc ="<功能详细描述/>";
		}
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUser() {
		// Only null is replaced; an empty string set by the caller is returned as is.
		if(null ==user){
			user="";
		}
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getVersion() {
		if(null ==version|| "".equals(version)){
			// The date is formatted as yyyy-MM-dd once, at the first read with no version set, and
			// every later read of this object returns that same text.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			version = sdf.format(new Date());
		}
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMothodname() {
		if(null ==mothodname|| "".equals(mothodname)){
			mothodname="[相关类/方法]";
		}
		return mothodname;
	}

	public void setMothodname(String mothodname) {
		this.mothodname = mothodname;
	}

	public String getProversion() {
		if(null ==proversion|| "".equals(proversion)){
			proversion="[产品/模块版本]";
		}
		return proversion;
	}

	public void setProversion(String proversion) {
		this.proversion = proversion;
	}

	/**
	 * No default here: returns null until setClassname is called.
	 */
	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getXsdname() {
		return xsdname;
	}

	public void setXsdname(String xsdname) {
		this.xsdname = xsdname;
	}

	public String getRootName() {
		return rootName;
	}

	public void setRootName(String rootName) {
		this.rootName = rootName;
	}

	public String getServicName() {
		// Only null becomes an empty string; the stored empty string is then returned on every
		// later read.
		if(null ==servicName){
			servicName				="";
		}
		return servicName;
	}

	public void setServicName(String servicName) {
		this.servicName = servicName;
	}

	public String getOperationName() {
		if(null ==operationName){
			operationName				="";
		}
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	
	
	
}
