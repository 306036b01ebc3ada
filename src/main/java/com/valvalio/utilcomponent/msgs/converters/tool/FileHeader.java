/*
 * Holds the values for a generated Java file's header: file name, description, modifier,
 * modification date, change text and package name. getFilename passes the stored name through
 * FileTemplet.getClassName and appends .java, and getModcontent builds its default from that
 * result. getFiledesc instead falls back to the raw stored name.
 */
package com.valvalio.utilcomponent.msgs.converters.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileHeader {

	private String filename;
	private String filedesc;
	private String modname;
	private String moddate;
	private String modcontent;

	private String pkgname;

	public FileHeader() {

	}

	public FileHeader(String filename, String pkgname) {
		this.filename = filename;
		this.pkgname = pkgname;
	}

	public String getFilename() {
		// A null name is stored as an empty string first, so FileTemplet.getClassName never
		// receives null from here.
		if (this.filename == null) {
			this.filename = "";
		}
		return FileTemplet.getClassName(this.filename) + ".java";
	}

	public void setFilename(String filename) {
		if (null == filename) {
			filename = "";
		}
		this.filename = filename;
	}

	public String getFiledesc() {
		if (null == filedesc || "".equals(filedesc)) {
			// Falls back to the raw stored name, not the .java form; if the name was never set,
			// this still returns null.
			filedesc = this.filename;
		}
		return filedesc;
	}

	public void setFiledesc(String filedesc) {
		this.filedesc = filedesc;
	}

	public String getModname() {
		if (null == modname) {
			modname = "";
		}
		return modname;
	}

	public void setModname(String modname) {
		this.modname = modname;
	}

	public String getModdate() {
		// Each call formats the current date as yyyy-MM-dd and stores it in the field, replacing
		// any value set earlier.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		moddate = sdf.format(new Date());
		return moddate;
	}

	public void setModdate(String moddate) {
		this.moddate = moddate;
	}

	public String getModcontent() {
		if (null == modcontent || "".equals(modcontent)) {
			// This default is not stored; for a stored name "abc" it yields "创建" followed by
			// FileTemplet.getClassName("abc") and ".java".
			return "创建" + this.getFilename();
		} else {
			return modcontent;
		}
	}

	public void setModcontent(String modcontent) {
		this.modcontent = modcontent;
	}

	public String getPkgname() {
		return pkgname;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

}
