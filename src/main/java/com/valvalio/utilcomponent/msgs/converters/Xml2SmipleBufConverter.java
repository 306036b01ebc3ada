/*
 * Converts XML, given as a string or a JDOM Document, into DataBuf content keyed by tag name.
 * Leaves with non-blank trimmed text become string entries. Elements with children become nested
 * DataBufs, which are attached only when something was stored in them. Parse and conversion errors
 * are logged, and the buffer is returned as it stands instead of throwing. getRequestMsg
 * separately reads a file into a trimmed string.
 */
package com.valvalio.utilcomponent.msgs.converters;

import com.valvalio.common.msgs.datas.DataBuf;
import com.valvalio.common.msgs.datas.IDataBuf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * xmlmsg 转换到DataBuff
 * 
 * 
 */
public class Xml2SmipleBufConverter
{

	private final static Logger logger = LoggerFactory.getLogger(Xml2SmipleBufConverter.class);
   
	public Xml2SmipleBufConverter()
	{

	}

	/**
	 * xml2databuff xml字符串转换DataBuf
	 * 
	 * @param xml
	 * @return IDataBuf
	 * @throws Exception
	 */
	public static IDataBuf xml2databuff(String xml) throws Exception
	{
		logger.info("xml: " + xml);
		IDataBuf buff = new DataBuf();
		// Null or whitespace-only input returns an empty DataBuf without parsing.
		if (null == xml || xml.trim().equals(""))
			return buff;
		try
		{
			Document doc;
			SAXBuilder builder = new SAXBuilder();
			// external entities and DTDs resolve to empty content
			builder.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			doc = builder.build(new StringReader(xml));
			Element root = doc.getRootElement();
			// The root is kept as a key: <a><b>1</b></a> yields a mapped to a DataBuf holding b=1,
			// while a childless root stores its text directly in buff.
			return genBuf(root, buff, 0, 0);
		}
		catch (Exception ex)
		{
			logger.error("xml转换databuf出错", ex);
		}
		return buff;
	}

	/**
	 * xml2databuff Document转换DataBuf
	 * 
	 * @param Document
	 *            doc
	 * @return IDataBuf
	 * @throws Exception
	 */
	public static IDataBuf xml2databuff(Document doc) throws JDOMException, IOException, Exception
	{
		// A null doc fails at getRootElement; the exception is caught and logged, and an empty
		// buffer comes back.
		IDataBuf buff = new DataBuf();
		try
		{
			Element root = doc.getRootElement();
			return genBuf(root, buff, 0, 0);
		}
		catch (Exception ex)
		{
			logger.error("xml转换databuf出错", ex);
		}
		return buff;
	}

	private static IDataBuf genBuf(Element ele, IDataBuf buf, int mode, int index) throws Exception
	{
		boolean isSimple = false;

		// Childless elements are leaves even when they carry attributes, and attributes are never
		// read.
		if (ele.getChildren().size() == 0)
		{
			isSimple = true;
		}

		String key = ele.getName();

		if (isSimple)
		{
			String value = ele.getTextTrim();
			// Leaves are always stored at index 0, whatever index is passed, while nested elements
			// use buf.getCount(key) as their index.
			if (!"".equals(value))
				buf.put(key, value, 0);

		}
		else
		{
			genBufChild(ele, buf, mode, buf.getCount(key));
		}
		return buf;
	}

	private static void genBufChild(Element elem, IDataBuf buf, int mode, int index) throws Exception
	{
		IDataBuf child = new DataBuf();
		String key = elem.getName();
		@SuppressWarnings("unchecked")
		List<Element> list = elem.getChildren();
		for (int i = 0; i < list.size(); i++)
		{

			// Children are written into the fresh child buffer, which is attached to buf only
			// after all of them are done.
			genBuf(list.get(i), child, mode, i);
		}

		// Since blank leaves are skipped, a subtree made only of blank leaves leaves nothing in
		// buf at any depth.
		// 为空不put
		if (child.getDates().size() > 0)
			buf.put(key, child, index);
	}

	/**
	 * Reads the whole file into memory in 4096-byte chunks and decodes it with the platform
	 * default charset; a missing file gives an empty string.
	 */
	public static String getRequestMsg(String filePath) throws IOException
	{
		StringBuilder msg = new StringBuilder("");
		byte[] buffer = new byte[4096];
		File xmlFile = new File(filePath);
		InputStream inStream = null;
		if (xmlFile.exists())
		{
			inStream = new FileInputStream(xmlFile);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int len;
			while ((len = inStream.read(buffer)) != -1)
			{
				bytes.write(buffer, 0, len);
			}
			inStream.close();
			// Decoded and trimmed once as a whole, so chunk edges leave the text unchanged.
			msg.append(bytes.toString().trim());
		}

		return msg.toString();
	}

}
