/*
 * Copies a SOAP element tree into a DataBuf. An element with no SOAPElement among its children is
 * stored as a string under its local name. Any other element becomes a nested DataBuf that is
 * added to its parent and then filled recursively from its element children. Each put takes its
 * index from buf.getCount(key) at that moment, so the index arguments passed down are replaced
 * rather than used.
 */
package com.valvalio.utilcomponent.msgs.converters;

import com.valvalio.common.msgs.datas.DataBuf;

import java.util.Iterator;

import javax.xml.soap.SOAPElement;

import org.w3c.dom.DOMException;

/**
 * XML与Buf转换类
 * 
 */
public class Xml2BufConverter
{

	/**
	 * oprType values; both lead to the same storing steps in genBuf.
	 */
	private static final int OPRTYPEREQUEST = 0;

	private static final int OPRTYPERESPONSE = 1;

	/**
	 * 将XML对象填充到数据缓冲区
	 * 
	 * @param SOAPElement
	 *            elem
	 * @param String
	 *            parentName
	 * @param DataBuf
	 *            buf
	 * @param int oprType 0:request 1:response
	 * @exception Exception
	 */
	public void xml2Buf(SOAPElement elem, String parentName, DataBuf buf, int oprType) throws Exception
	{
		genBuf(elem, parentName, buf, 0, oprType);
	}

	private void genBuf(SOAPElement elem, String parentName, DataBuf buf, int index, int oprType) throws DOMException,
			Exception
	{
		// An element counts as simple when none of its child nodes is a SOAPElement, so text-only
		// and empty elements both qualify.
		Iterator<?> iterchild = elem.getChildElements();
		boolean isSimple = true;
		// 判断是否是简单类型[非对象类型]
		while (iterchild.hasNext())
		{
			Object o = iterchild.next();
			if (o instanceof SOAPElement)
			{
				isSimple = false;
				break;// 不改
			}
		}
		if (isSimple)
		{
			// The value is the first child's node value (the text of a text-only element), or the
			// element's own node value when it has no children; a null value ends up as an empty
			// string.
			String value = elem.hasChildNodes() ? elem.getFirstChild().getNodeValue() : elem.getNodeValue();
			if (oprType == OPRTYPERESPONSE)
			{
				String key = elem.getLocalName();
				index = buf.getCount(key);
				buf.put(key, value, index);
				if (value != null)
				{
					buf.put(key, value, index);
				}
				else
				{
					buf.put(key, "", index);
				}
			}
			if (oprType == OPRTYPEREQUEST)
			{
				String key = elem.getLocalName();
				index = buf.getCount(key);
				buf.put(key, value, index);
				if (value != null)
				{
					buf.put(key, value, index);
				}
				else
				{
					buf.put(key, "", index);
				}
			}
		}
		else
		{
			genBufChild(elem, parentName, buf, index, oprType);
		}
	}

	private void genBufChild(SOAPElement elem, String parentName, DataBuf buf, int index, int oprType)
			throws DOMException, Exception
	{
		// The child buffer is added to buf before it is filled; the count handed to genBuf is
		// overwritten there by getCount.
		DataBuf child = new DataBuf();
		String key = elem.getLocalName();
		if (oprType == OPRTYPEREQUEST)
		{
			key = elem.getLocalName();
		}
		index = buf.getCount(key);
		buf.put(key, child, index);
		Iterator<?> iter = elem.getChildElements();
		int count = 0;
		while (iter.hasNext())
		{
			Object o = iter.next();
			if (o instanceof SOAPElement)
			{
				SOAPElement childElem = (SOAPElement) o;
				genBuf(childElem, elem.getLocalName(), child, count++, oprType);
			}
		}
	}

}
