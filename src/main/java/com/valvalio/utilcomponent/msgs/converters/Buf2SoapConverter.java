/*
 * Builds a SOAP message from a DataBuf. It adds a body root element named after the buffer's root
 * key, looks up the XSOM schema set registered under the service name, and hands the root, its
 * element declaration and the buffer to Buf2SimpleSoapConverter to fill in the content. The head
 * and attached namespaces are mapped to fixed prefixes in one static map, which is passed to every
 * call.
 */
package com.valvalio.utilcomponent.msgs.converters;

import com.valvalio.common.msgs.datas.DataBuf;
import com.valvalio.common.utils.SchemaUtil;
import com.sun.xml.xsom.XSElementDecl;
import com.sun.xml.xsom.XSSchemaSet;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 生成soap(wsdl)
 *
 */
public class Buf2SoapConverter {
	/**
	 * Set once in the static block and shared by all calls; buf2Soap relies on it being created
	 * there.
	 */
	private static MessageFactory messageFactory = null;
	private final static Logger logger = LoggerFactory.getLogger(Buf2SoapConverter.class);
	private static final String HEAD_PREFIX = "m0";
	private static final String ATTACHED_PREFIX = "m1";
	private static final String BASE_NAMESPACE_URI = "http://ws.chinaunicom.cn/";
	
	private static final String HEAD_NAMESPACE_URI = BASE_NAMESPACE_URI+"unibssHead";
	private static final String ATTACHED_NAMESPACE_URI = BASE_NAMESPACE_URI+"unibssAttached";
	private static final String BODY_NAMESPACE_URI_END = "/unibssBody";//根节点的命名空间是  主体定义
	
	/**
	 * Maps namespace URI to prefix, keyed by namespace; one instance serves every conversion.
	 */
	private static final Map<String, String> commonNsMap = new HashMap<String, String>();
	
	static {
		try {
			messageFactory = MessageFactory.newInstance();
			initNamespaceSet();
		} catch (SOAPException e) {
			logger.error("创建soapmessageFactory失败", e);
		}
	}
	private static void initNamespaceSet(){
		commonNsMap.put(HEAD_NAMESPACE_URI, HEAD_PREFIX);
		commonNsMap.put(ATTACHED_NAMESPACE_URI, ATTACHED_PREFIX);
	}
	
	/**
	 * 根据serviceName对应的schema将buf生成soap报文
	 */
	public static SOAPMessage buf2Soap(DataBuf buf,String serviceName) throws Exception {
		SOAPMessage soap = messageFactory.createMessage(); //instantiate soapmessage
		String rootName = buf.getRootKey();
		
		
		// The body namespace is BASE_NAMESPACE_URI + serviceName + "/unibssBody", so serviceName
		// "X" gives the base followed by "X/unibssBody".
		String rootNs = new StringBuffer(BASE_NAMESPACE_URI)
		.append(serviceName).append(BODY_NAMESPACE_URI_END).toString();
		//生成跟节点exam:  <ns2:getCustByPhoneNumberIn xmlns:ns2="cppns2"/> 
		QName rootQName = new QName(rootNs,rootName,"busi");//root不重要
		SOAPElement root = soap.getSOAPBody().addChildElement(rootQName);

		// The root element is already attached to the body before this check, but a missing schema
		// still aborts with an exception, so no message is returned.
		XSSchemaSet xsdSet = (XSSchemaSet) SchemaUtil.getSchemaMap().get(serviceName);
		if(xsdSet==null) {
			logger.error("Server's XSSchemaSet is null:"+serviceName);
			throw new Exception("Server's XSSchemaSet is null:"+serviceName);
		}
		// The declaration is looked up by the root's namespace and the buffer's root key, so the
		// schema must declare the root element in that service-specific body namespace.
		XSElementDecl rootelemDecl = xsdSet.getElementDecl(root.getNamespaceURI(), rootName);
		Buf2SimpleSoapConverter con=new Buf2SimpleSoapConverter();
		con.buf2Soap(root, rootelemDecl, buf, commonNsMap);
		return soap;
	}
}
