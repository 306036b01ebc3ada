/*
 * Writes a DataBuf tree into a SOAP element by following an XSOM element declaration. buf2Soap
 * takes the first buffer under the root key. createElement either sets the text of a simple type
 * or walks the particle of a complex type. findTerm descends through model groups until it reaches
 * element declarations, and adds one child element for each non-null value stored under that
 * element's name. Output follows schema order, not buffer order, and buffer keys the schema does
 * not declare are never written. The prefix for each namespace comes from
 * JavaBean2SimpleSoapConverter.getPrefix with the shared nsMap.
 */
package com.valvalio.utilcomponent.msgs.converters;

import com.valvalio.common.msgs.datas.DataBuf;
import com.sun.xml.xsom.XSElementDecl;
import com.sun.xml.xsom.XSFacet;
import com.sun.xml.xsom.XSModelGroup;
import com.sun.xml.xsom.XSParticle;
import com.sun.xml.xsom.XSSimpleType;
import com.sun.xml.xsom.XSTerm;
import com.sun.xml.xsom.XSType;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对传进来的elem的根元素所对应的DataBuf按schema进行解析，并且生成相应的soapelelments，
 * 规则同JavaBean2SimpleSoapConverter
 *
 */
public class Buf2SimpleSoapConverter {
	private static final Logger logger = LoggerFactory.getLogger(Buf2SimpleSoapConverter.class);

	/**
	 * elem已按buf的根key命名，其数据是根key下index 0的子DataBuf
	 */
	public void buf2Soap(SOAPElement elem, XSElementDecl elemDecl, DataBuf buf, Map<String, String> nsMap) throws Exception {
		try {
			// A missing root key or an empty value list fails here, and so does any later failure
			// in the recursion. Each becomes the single wrapped exception below, whose message
			// callers can match.
			createElement(elem, elemDecl, buf.getDates().get(buf.getRootKey()).get(0), nsMap);
		} catch (Exception e) {
			// The cause is kept, so the original failure can still be reached through getCause.
			throw new Exception("创建节点失败", e);
		}
	}

	/**
	 * 简单类型写入值，复合类型取子DataBuf递归
	 */
	private void createElement(SOAPElement elem, XSElementDecl elemDecl, Object value, Map<String, String> nsMap) throws Exception {
		XSType xs = elemDecl.getType(); // 获取节点的类型
		if (xs.isSimpleType()) {// 是简单类型
			XSSimpleType simp = xs.asSimpleType();
			// Values reach here only from findTerm, which skips nulls, so this is the text form of
			// a non-null leaf. For example, an empty String gives "".
			String text = String.valueOf(value);
			elem.setValue(text);
			// Only the first declared facet is checked, so a length facet declared after another
			// facet never triggers the removal.
			if (simp.isRestriction()) {// 只看第一个facet，是length且值为空就删除这个节点
				Iterator<XSFacet> iterf = simp.asRestriction().iterateDeclaredFacets();
				if (iterf.hasNext() && "length".equals(iterf.next().getName()) && "".equals(text)) {
					// The element was already added by findTerm, so an empty value under a length
					// facet is removed again rather than sent as an empty tag. The value set just
					// above is discarded with it.
					elem.getParentElement().removeChild(elem);
					logger.debug("删除空节点：" + elem.getElementName().getLocalName());
				}
			}
		} else if (xs.isComplexType()) {// type类型符合节点
			// asParticle gives null when the complex type has no particle content, and the null
			// check that follows then writes nothing under the element.
			XSParticle p = xs.asComplexType().getContentType().asParticle();
			if (p != null && p.getTerm() != null) {
				// The value must be a DataBuf for a complex element, otherwise the cast throws.
				// Its keys are looked up by child element name.
				findTerm(elem, p.getTerm(), (DataBuf) value, nsMap);
			}
		}
	}

	/**
	 * 递归查找，每个节点按buf中同名的值个数生成
	 */
	private void findTerm(SOAPElement root, XSTerm term, DataBuf buf, Map<String, String> nsMap) throws Exception {
		// Model groups and group references only supply a list of particles to walk. For wildcards
		// and any other term, group stays null and nothing is written.
		XSModelGroup group = null;
		if (term.isModelGroup()) {
			group = term.asModelGroup();
		} else if (term.isModelGroupDecl()) {
			group = term.asModelGroupDecl().getModelGroup();
		} else if (term.isElementDecl()) {// 定位到节点
			XSElementDecl shelf = term.asElementDecl();
			String ns = shelf.getTargetNamespace();
			String prefix = JavaBean2SimpleSoapConverter.getPrefix(root, ns, nsMap);
			String key = shelf.getName();
			// A key that is absent from the buffer gives null here. In that case getCount returns
			// 0, so the list is never touched.
			List<Object> values = buf.getDates().get(key);
			for (int i = 0; i < buf.getCount(key); i++) {
				// Holes left by putting a value at a higher index hold null and produce no
				// element. For example, a key with values [null, x] yields one element.
				if (null == values.get(i)) {
					continue;
				}
				// Each value gets its own sibling with the same qualified name. Two child buffers
				// under ITEM therefore give two ITEM elements, each filled recursively from its
				// own buffer.
				SOAPElement soapelem = root.addChildElement(new QName(ns, key, prefix));
				createElement(soapelem, shelf, values.get(i), nsMap);
			}
		}

		if (group != null) {
			// Every child of the group is walked against the same buffer level, for choices as
			// well as sequences. So each branch of a choice that has data in the buffer gets
			// written.
			for (XSParticle part : group.getChildren()) {
				findTerm(root, part.getTerm(), buf, nsMap);
			}
		}
	}
}
