/*
 * Runs the message converters end to end on one small Order bean: bean to DataBuf, bean to Map and
 * back, DataBuf to SOAP checked against bean to SOAP and read back, and plain XML to DataBuf with
 * and without blank leaves. One schema set is parsed once before all tests and put into
 * SchemaUtil's map under OrderSer, which the SOAP tests pass as the service name. The fixture
 * order number "O<1>" checks that every path escapes and unescapes the angle brackets.
 */
package com.valvalio.utilcomponent.msgs.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valvalio.common.msgs.annotations.leaf;
import com.valvalio.common.msgs.datas.DataBuf;
import com.valvalio.common.msgs.datas.IDataBuf;
import com.valvalio.common.utils.SchemaUtil;
import com.sun.xml.xsom.XSSchemaSet;
import com.sun.xml.xsom.parser.XSOMParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.junit.BeforeClass;
import org.junit.Test;

public class MsgConvertersTest {

	static final String BODY_NS = "http://ws.chinaunicom.cn/OrderSer/unibssBody";
	static final String HEAD_NS = "http://ws.chinaunicom.cn/unibssHead";

	@leaf("ORDER_REQ")
	public static class Order {
		@leaf("TRADE_ID")
		private String tradeId;
		@leaf("ORDER_ID")
		private String orderId;
		@leaf("REMARK")
		private String remark;
		private List<Item> itemList;
	}

	@leaf("ITEM")
	public static class Item {
		@leaf("ITEM_ID")
		private String itemId;
	}

	static XSSchemaSet schema;

	@BeforeClass
	public static void parseSchema() throws Exception {
		XSOMParser parser = new XSOMParser();
		// Both documents go into the same parser, so the reference to h:TRADE_ID in the body
		// schema resolves within one schema set, even though the import gives no location.
		parser.parse(new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='"
				+ HEAD_NS + "' elementFormDefault='qualified'><xs:element name='TRADE_ID' type='xs:string'/></xs:schema>"));
		// REMARK is optional and restricted by a length facet, which is its first declared facet.
		// This is what lets an empty REMARK be removed in the SOAP test.
		parser.parse(new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:h='" + HEAD_NS
				+ "' targetNamespace='" + BODY_NS + "' elementFormDefault='qualified'>"
				+ "<xs:import namespace='" + HEAD_NS + "'/>"
				+ "<xs:element name='ORDER_REQ'><xs:complexType><xs:sequence>"
				+ "<xs:element ref='h:TRADE_ID'/><xs:element name='ORDER_ID' type='xs:string'/>"
				+ "<xs:element name='REMARK' minOccurs='0'><xs:simpleType><xs:restriction base='xs:string'>"
				+ "<xs:length value='2'/></xs:restriction></xs:simpleType></xs:element>"
				+ "<xs:element name='ITEM' maxOccurs='unbounded'><xs:complexType><xs:sequence>"
				+ "<xs:element name='ITEM_ID' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
				+ "</xs:sequence></xs:complexType></xs:element></xs:schema>"));
		schema = parser.getResult();
		SchemaUtil.getSchemaMap().put("OrderSer", schema);
	}

	/**
	 * Passing null as the remark leaves REMARK out of the DataBuf. Passing "" puts an empty value
	 * there, which the SOAP path then removes.
	 */
	static Order order(String remark, String... itemIds) {
		Order order = new Order();
		order.tradeId = "T1";
		order.orderId = "O<1>";
		order.remark = remark;
		order.itemList = new ArrayList<Item>();
		for (String id : itemIds) {
			Item item = new Item();
			item.itemId = id;
			order.itemList.add(item);
		}
		return order;
	}

	/**
	 * Serializes the whole envelope, so two messages compare equal only if their prefixes and
	 * namespace declarations also match.
	 */
	static String text(SOAPMessage soap) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		soap.writeTo(out);
		return out.toString("UTF-8");
	}

	/**
	 * Expected buffer text for remark null with items I1 and I2. There is no REMARK tag, and the
	 * order number is escaped once by toXmlString.
	 */
	static final String ORDER_XML = "<ORDER_REQ><TRADE_ID>T1</TRADE_ID><ORDER_ID>O&lt;1&gt;</ORDER_ID>"
			+ "<ITEM><ITEM_ID>I1</ITEM_ID></ITEM><ITEM><ITEM_ID>I2</ITEM_ID></ITEM></ORDER_REQ>";

	@Test
	public void beanToBufKeepsLeavesAndIndexesListItems() throws Exception {
		DataBuf buf = JavaBean2BufConverter.javaBean2Buf(order(null, "I1", "I2"));
		assertEquals("ORDER_REQ", buf.getRootKey());
		assertEquals(ORDER_XML, buf.toXmlString());
		// an empty list still gives one empty child buf
		assertEquals("<ORDER_REQ><TRADE_ID>T1</TRADE_ID><ORDER_ID>O&lt;1&gt;</ORDER_ID><ITEM></ITEM></ORDER_REQ>",
				JavaBean2BufConverter.javaBean2Buf(order(null)).toXmlString());
	}

	@SuppressWarnings("rawtypes")
	@Test
	public void beanToMapAndBack() throws Exception {
		// The result is one entry keyed by the root name whose value is the field map. A null
		// remark shows up there as "".
		Map map = JavaBean2MapConverter.bean2Map(order(null, "I1", "I2"));
		Map fields = (Map) map.get("ORDER_REQ");
		assertEquals("O<1>", fields.get("ORDER_ID"));
		assertEquals("", fields.get("REMARK"));
		assertEquals(2, ((List) fields.get("ITEM")).size());

		Order back = (Order) Map2JavaBeanConverter.map2JavaBean(map, Order.class);
		assertEquals("O<1>", back.orderId);
		assertEquals("I2", back.itemList.get(1).itemId);

		// a single child map, without the root key, also fills the list
		Map flat = new HashMap();
		flat.put("ORDER_ID", "O2");
		flat.put("ITEM", ((List) fields.get("ITEM")).get(0));
		back = (Order) Map2JavaBeanConverter.map2JavaBean(flat, Order.class);
		assertEquals("O2", back.orderId);
		assertEquals(1, back.itemList.size());
		assertEquals("I1", back.itemList.get(0).itemId);
		// an empty list adds no key
		assertFalse(((Map) JavaBean2MapConverter.bean2Map(order(null)).get("ORDER_REQ")).containsKey("ITEM"));
	}

	@Test
	public void bufToSoapMatchesBeanToSoapAndReadsBack() throws Exception {
		Order order = order("", "I1", "I2");
		SOAPMessage fromBuf = Buf2SoapConverter.buf2Soap(JavaBean2BufConverter.javaBean2Buf(order), "OrderSer");

		// Builds the same message directly from the bean, with the root prefix busi and the head
		// namespace mapped to m0. The equality check below holds only if the buffer path picks the
		// same prefixes.
		SOAPMessage fromBean = MessageFactory.newInstance().createMessage();
		SOAPElement root = fromBean.getSOAPBody().addChildElement(new QName(BODY_NS, "ORDER_REQ", "busi"));
		Map<String, String> nsMap = new HashMap<String, String>();
		nsMap.put(HEAD_NS, "m0");
		JavaBean2SimpleSoapConverter.bean2Soap(root, schema.getElementDecl(BODY_NS, "ORDER_REQ"), order, nsMap);

		String soap = text(fromBuf);
		assertEquals(text(fromBean), soap);
		// TRADE_ID lives in the head namespace, so it gets the m0 prefix declared on the element
		// itself rather than on the body root.
		assertTrue(soap, soap.contains("<m0:TRADE_ID xmlns:m0=\"" + HEAD_NS + "\">T1</m0:TRADE_ID>"));
		assertTrue(soap, soap.contains("<busi:ITEM><busi:ITEM_ID>I1</busi:ITEM_ID></busi:ITEM><busi:ITEM>"));
		// an empty value under a length facet is removed
		assertFalse(soap, soap.contains("REMARK"));

		DataBuf back = new DataBuf();
		// Reading the produced SOAP body back gives the text of the original buffer without
		// REMARK, because that element was removed from the message.
		new Xml2BufConverter().xml2Buf((SOAPElement) fromBuf.getSOAPBody().getChildElements().next(), null, back, 0);
		assertEquals(ORDER_XML, back.toXmlString());
	}

	@Test
	public void bufToSoapFailsForUnknownServiceAndUndeclaredRoot() throws Exception {
		try {
			Buf2SoapConverter.buf2Soap(JavaBean2BufConverter.javaBean2Buf(order(null, "I1")), "NoSer");
			fail();
		} catch (Exception e) {
			// The failure for an unknown service names the service.
			assertTrue(e.getMessage().contains("NoSer"));
		}
		DataBuf buf = new DataBuf();
		buf.put("OTHER_REQ", new DataBuf(), 0);
		try {
			Buf2SoapConverter.buf2Soap(buf, "OrderSer");
			fail();
		} catch (Exception e) {
			// Same message as the wrapper in Buf2SimpleSoapConverter.buf2Soap. The undeclared root
			// OTHER_REQ gets past the service lookup and fails while nodes are being created.
			assertEquals("创建节点失败", e.getMessage());
		}
	}

	/**
	 * B holds only a space, and EMPTY holds only the empty leaf D. These are the two cases on
	 * which the two XML readers differ.
	 */
	static final String XML = "<ROOT><A>1</A><B> </B><ITEM><C>x</C></ITEM><ITEM><C>y</C></ITEM><EMPTY><D/></EMPTY></ROOT>";

	@Test
	public void simpleXmlToBufDropsBlankLeaves() throws Exception {
		File file = File.createTempFile("msg", ".xml");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		// Leading spaces and a trailing newline are written around the message. The equality check
		// after the read shows they are stripped.
		out.write(("  " + XML + "\n").getBytes("UTF-8"));
		out.close();
		String msg = Xml2SmipleBufConverter.getRequestMsg(file.getPath());
		assertEquals(XML, msg);
		// A file that does not exist gives "" rather than an exception.
		assertEquals("", Xml2SmipleBufConverter.getRequestMsg(file.getPath() + ".none"));
		// a space at the end of the first 4096 bytes read stays
		StringBuilder big = new StringBuilder("<R><V>");
		// "<R><V>" is 6 characters, so 4089 'a's bring the length to 4095. The space appended next
		// is then character 4096, the last of the first 4096 bytes, since all of it is ASCII.
		while (big.length() < 4095) {
			big.append('a');
		}
		big.append(" b</V></R>");
		out = new FileOutputStream(file);
		out.write(big.toString().getBytes("UTF-8"));
		out.close();
		assertEquals(big.toString(), Xml2SmipleBufConverter.getRequestMsg(file.getPath()));
		assertEquals(big.toString(), Xml2SmipleBufWithBlankConverter.getRequestMsg(file.getPath()));

		IDataBuf buf = Xml2SmipleBufConverter.xml2databuff(msg);
		// B has only blank text and EMPTY has only an empty leaf, so both are dropped, while the
		// repeated ITEM keeps both entries.
		assertEquals("<ROOT><A>1</A><ITEM><C>x</C></ITEM><ITEM><C>y</C></ITEM></ROOT>", ((DataBuf) buf).toXmlString());
		// An unclosed root gives an empty buffer, not an exception.
		assertEquals(0, Xml2SmipleBufConverter.xml2databuff("<ROOT>").getDates().size());
	}

	@Test
	public void simpleXmlToBufWithBlankKeepsBlankLeaves() throws Exception {
		IDataBuf buf = Xml2SmipleBufWithBlankConverter.xml2databuff(XML);
		// The blank in B is kept as an empty value, with its space trimmed, and EMPTY keeps its
		// empty child D.
		assertEquals("<ROOT><A>1</A><B></B><ITEM><C>x</C></ITEM><ITEM><C>y</C></ITEM><EMPTY><D></D></EMPTY></ROOT>",
				((DataBuf) buf).toXmlString());
		// the tree written by toXmlString reads back the same
		DataBuf order = JavaBean2BufConverter.javaBean2Buf(order(null, "I1", "I2"));
		assertEquals(order.toXmlString(),
				((DataBuf) Xml2SmipleBufWithBlankConverter.xml2databuff(order.toXmlString())).toXmlString());
		assertEquals(0, Xml2SmipleBufWithBlankConverter.xml2databuff("<ROOT>").getDates().size());
	}
}
