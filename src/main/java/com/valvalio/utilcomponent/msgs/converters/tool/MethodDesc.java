package com.valvalio.utilcomponent.msgs.converters.tool;

/**
 * Fills the method comment template. Getters replace null or empty values with placeholder text
 * and store it back in the field.
 */
public class MethodDesc {
	private String onedesc;
	private String mtoddesc;
	private String isvoid; // :如果不是空为返回值，如果为空则无返回值
	private String see;
	private String paramname;

	public MethodDesc() {

	}

	public MethodDesc(String paramname, String isvoid) {
		this.paramname = paramname;
		this.isvoid = isvoid;
	}

	/**
	 * @return 返回 onedesc。
	 */
	public String getOnedesc() {
		if (null == this.onedesc || "".equals(this.onedesc))
			this.onedesc = " " + "<一句话功能简述>";
		return onedesc;
	}

	/**
	 * @param onedesc
	 *            要设置的 onedesc。
	 */
	public void setOnedesc(String onedesc) {
		this.onedesc = onedesc;
	}

	/**
	 * @return 返回 mtoddesc。
	 */
	public String getMtoddesc() {
		if (null == this.mtoddesc || "".equals(this.mtoddesc))
			this.mtoddesc = "<功能详细描述>";
		return mtoddesc;
	}

	/**
	 * @param mtoddesc
	 *            要设置的 mtoddesc。
	 */
	public void setMtoddesc(String mtoddesc) {
		this.mtoddesc = mtoddesc;
	}

	/**
	 * @return 返回 isvoid。
	 */
	public String getIsvoid() {
		// Maps "set" to "param " and "get" to "return ", and null to "". The result is stored, so
		// later calls return the same value.
		if (null == this.isvoid)
			this.isvoid = "";

		if (isvoid.equals("set"))
			this.isvoid = "param ";
		if (isvoid.equals("get"))
			this.isvoid = "return ";
		return isvoid;
	}

	/**
	 * @param isvoid
	 *            要设置的 isvoid。
	 */
	public void setIsvoid(String isvoid) {
		this.isvoid = isvoid;
	}

	/**
	 * @return 返回 see。
	 */
	public String getSee() {
		if (null == this.see || "".equals(this.see))
			this.see = "[类、类#方法、类#成员]";
		return see;
	}

	/**
	 * @param see
	 *            要设置的 see。
	 */
	public void setSee(String see) {
		this.see = see;
	}

	/**
	 * @return 返回 paramname。
	 */
	public String getParamname() {
		// Null becomes "", so the template never receives null here.
		if (null == this.paramname)
			paramname = "";
		return paramname;
	}

	/**
	 * @param paramname
	 *            要设置的 paramname。
	 */
	public void setParamname(String paramname) {
		this.paramname = paramname;
	}

}
