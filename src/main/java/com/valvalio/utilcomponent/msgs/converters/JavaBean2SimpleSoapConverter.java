/*
 * Fills a SOAP element tree from a Java object, guided by an XSOM element declaration.
 * createElement writes the value of the matching field as text for a simple type. For a complex
 * type, it first checks that the object's class annotation equals the element name, then calls
 * findTerm. findTerm walks model groups recursively and, for each declared child element, adds a
 * SOAP child and recurses into createElement with either the same object (for @leaf fields) or
 * each element of a list field. Elements are removed when their value is null, when a
 * length-restricted value is empty, or when a leaf child ends up with no child nodes.
 */
package com.valvalio.utilcomponent.msgs.converters;

import com.valvalio.common.msgs.annotations.leaf;
import com.valvalio.common.utils.ClassReflectUtil;
import com.valvalio.common.utils.ReflectUtil;
import com.sun.xml.xsom.XSComplexType;
import com.sun.xml.xsom.XSElementDecl;
import com.sun.xml.xsom.XSFacet;
import com.sun.xml.xsom.XSModelGroup;
import com.sun.xml.xsom.XSParticle;
import com.sun.xml.xsom.XSRestrictionSimpleType;
import com.sun.xml.xsom.XSSimpleType;
import com.sun.xml.xsom.XSTerm;
import com.sun.xml.xsom.XSType;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对传进来的elem的根元素的所对应的根java对象进行解析，并且生成相应的soapelelments
 * 无法判断是不是合法xml节点
 *
 */
public class JavaBean2SimpleSoapConverter {
	private static final Logger logger = LoggerFactory.getLogger(JavaBean2SimpleSoapConverter.class);
	
	public static void bean2Soap(SOAPElement elem,XSElementDecl elemDecl,Object obj,Map<String, String> nsMap) throws Exception{
		try {
			createElement(elem,elemDecl,obj,nsMap);
		} catch (Exception e) {
			throw new Exception("创建节点失败",e);
		}
	}
	/**
	 * 递归根据当前element与java对象生成相应的soapelements
	 * @throws Exception
	 */
	private static void createElement(SOAPElement elem,XSElementDecl elemDecl,Object obj,Map<String, String> nsMap) throws Exception{
		XSType xs = elemDecl.getType(); // 获取节点的类型
        // The element's local name is the key used to find the bean field that supplies its value.
        String key = elem.getLocalName();
        if (xs.isSimpleType()) {// 是简单类型
        	XSSimpleType simp = xs.asSimpleType();
			// getFild matches only @leaf values, either on the field itself or on a list field's
			// element class; an unannotated plain field name never matches.
			Field field = getFild(obj, key);
			if(null == field){ logger.error(key + "节点不存在obj对象里"); return;}
			String value = null;
			try {
				Object objfieldvalue = ClassReflectUtil.getFieldValue(obj,field.getName());
				if(null == objfieldvalue){//当object字段为空的时候将当前元素删除
					elem.getParentElement().removeChild(elem);
					logger.debug("删除空节点：" + elem.getElementName().getLocalName());
					return;
				}
				value = String.valueOf(objfieldvalue);
			} catch (Exception e) {
				logger.error(field.getName(), e);
				// When the read fails, the element gets empty text, and the length-facet check
				// below may then remove it.
				value = "";
			}
			elem.setValue(value);
            // Only the first declared facet is examined: when it is "length" and the value is
            // empty, the element is removed. When any facet exists, the method returns at that
            // point.
            if(simp.isRestriction()){//判断value是否为空 若是length1 就代表不能为空的属性 若是空就删除这个节点
				XSRestrictionSimpleType rst = simp.asRestriction();
				Iterator<XSFacet> iterf = rst.iterateDeclaredFacets();
				if (iterf.hasNext()){
					XSFacet facet = iterf.next();
					if("length".equals(facet.getName())){
						if(value == null || "".equals(value)){//当object字段为空的时候将当前元素删除
							elem.getParentElement().removeChild(elem);
							logger.debug("删除空节点：" + elem.getElementName().getLocalName());
						}
					}
					return;
				}
			}
        } else if (xs.isComplexType()) {// type类型符合节点
            XSComplexType compx = xs.asComplexType();
            XSParticle p = compx.getContentType().asParticle();
            if(p!=null){
            	XSTerm term = p.getTerm();
                if(term!=null){
                	String childkey;
                	try {
                		// The bean's class annotation must equal the element's local name, or
                		// nothing is generated beneath it. If the lookup throws, the key itself is
                		// used, so processing continues.
                		childkey = ClassReflectUtil.getClassAnnotation(obj);
                	} catch (Exception e) {
            			logger.error("",e);
            			childkey = key;
            		}
                	if (key.equals(childkey) ) {//是当前的根节点，继续处理
                	}else{//异常
                		return;
                	}
            		Field[] fields =obj.getClass().getDeclaredFields();
            		findTerm(elem, term, obj, nsMap, fields);
                }
            }
        }
	}
	/**
	 * 递归查找
	 * @param term
	 */
	private static void findTerm(SOAPElement root,XSTerm term,Object objchild,Map<String, String> nsMap,Field[] fields)throws Exception{
		XSModelGroup group = null;
		// Model groups and group declarations expand into their particles below, wildcards are
		// skipped, and only element declarations produce output.
		if(term.isModelGroup()){
			group = term.asModelGroup();
		}else if(term.isModelGroupDecl()){
			group = term.asModelGroupDecl().getModelGroup();
		}else if(!term.isWildcard()){
			if(term.isElementDecl()){//定位到节点
				//创建节点 先规定接口一个节点只有一层复合属性而不存在多层复合属性
				//按单层节点的模式创造节点，然后（递归）调用全局createElements生成造的节点的子节点
				XSElementDecl shelf = term.asElementDecl();
				if(shelf!=null){
					//add child element 
					//find namespace prefix
					String ns = shelf.getTargetNamespace();
					// The prefix is resolved before the field lookup, so nsMap may gain a
					// generated entry even when no field matches.
					String prefix = getPrefix(root, ns, nsMap);
					String key = shelf.getName();
					Field field = getFild(objchild, key);
					// A missing field ends only this term; the caller's loop still processes the
					// sibling particles.
					if(null == field){ logger.error(key + "节点不存在obj对象里"); return;}
					if(field.isAnnotationPresent(leaf.class)){
						// Since getFild matched on the @leaf value, getSoapElName returns the same
						// key whenever that value is non-empty.
						if (getSoapElName(field).equals(key)) {
							QName qname = new QName(shelf.getTargetNamespace(), shelf.getName(), prefix);
							SOAPElement soapelem = root.addChildElement(qname);
							// The same bean is passed down, so a leaf child reads its own field
							// from the parent object.
							createElement(soapelem, shelf, objchild,nsMap);
							// setValue gives a simple element a text node, so this removes only
							// elements left empty; the parent check skips elements that
							// createElement already detached.
							if(soapelem.getParentElement() != null && !soapelem.hasChildNodes()){//当object字段为空的时候将当前元素删除
								soapelem.getParentElement().removeChild(soapelem);
								logger.debug("删除空节点：" + soapelem.getLocalName());
							}
						}
					}else{
						// A non-leaf field must hold a List. Each item becomes the object for one
						// sibling element, and a null or empty list adds none; two items, for
						// example, give two sibling elements.
						List list = (List) ClassReflectUtil.getFieldValue(objchild,field.getName());
						//单个root子节点内的多个节点 
						if(null !=list && list.size() >0){
							for (int j = 0; j < list.size(); j++) {
								 QName qname = new QName(shelf.getTargetNamespace(), shelf.getName(), prefix);
								 SOAPElement soapelem = root.addChildElement(qname);
								 createElement(soapelem, shelf, list.get(j),nsMap);
							}
						}
					}
				}
			}
		}
		
		if(group != null){
			XSParticle[] parts = group.getChildren();
			for(XSParticle part:parts){
				XSTerm childterm = part.getTerm();
				findTerm(root, childterm, objchild, nsMap, fields);
			}
		}
	}
	
	/**
	 * Prefix choice: reuse the parent's prefix for the same namespace, then a known mapping,
	 * otherwise "n" + hashCode. For example, hashCode -5 gives "n-5". Buf2SimpleSoapConverter
	 * chooses its prefixes here too.
	 */
	static String getPrefix(SOAPElement root,String ns,Map<String, String> nsMap){
		String prefix = null;
		if (root.getElementQName().getNamespaceURI().equals(ns)) {
			prefix = root.getElementQName().getPrefix();
		}else if(nsMap.containsKey(ns)){
			prefix = nsMap.get(ns);
		}else{
			String key = "n"+String.valueOf(ns.hashCode());
			// The generated prefix is stored in the caller's map, so later lookups of the same
			// namespace reuse it.
			nsMap.put(ns, key);
			prefix = key;
		}
		return prefix;
	}
	
	@SuppressWarnings({ "unused", "unchecked" })
	private static Field getFild(Object obj,String soapElementName){
		// Only fields declared on the class itself are searched, and the first match in
		// declaration order wins.
		Field[] fields = obj.getClass().getDeclaredFields();
		if(null != fields && fields.length>0){
			for (int i = 0; i < fields.length; i++) {
				if(fields[i].isAnnotationPresent(leaf.class)){
					leaf annoField = fields[i].getAnnotation(leaf.class);
					if(annoField.value().equals(soapElementName)){
						return fields[i];
					}
				}else{
					Class clz = ReflectUtil.getParameterArgsType(fields[i]);
					if(clz != null && clz.isAnnotationPresent(leaf.class)){
						leaf annoField = (leaf) clz.getAnnotation(leaf.class);
						if(annoField.value().equals(soapElementName)){
							return fields[i];
						}
					}
				}
			}
		}
		return null;
	}
	/**
	 * 没有leaf注解使用field.getName()
	 * @param field
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static String getSoapElName(Field field){
		// An empty @leaf value falls back to the Java field name.
		if(field.isAnnotationPresent(leaf.class)){
			leaf annoField = field.getAnnotation(leaf.class);
			if(null != annoField.value() && !"".equals(annoField.value())){
				return annoField.value();
			}else{
				return field.getName();
			}
		}else{
			if( null == field.getName()){
				return "";
			}else{
				return field.getName();
			}
		}
	}
}
