/*
 * Generates Java bean source files from XSD schemas. batchXsdParse walks a directory and sends
 * each file, by name, to xsd2bean or httpxsd2Bean. Each of those reads the schema twice: once with
 * JDOM for the root element names and targetNamespace, and once with XSOM for typed element
 * declarations. createElement and findTerm recurse through complex types and build per-class text
 * pieces (header, imports, class description, fields, accessors, field-name list) in the static
 * mapbean, keyed by element name. createFile then joins each entry's pieces into one .java file
 * and clears mapbean, so a conversion must reach createFile before the next one starts, and
 * concurrent calls would share the one map.
 */
package com.valvalio.utilcomponent.msgs.converters;

import com.valvalio.utilcomponent.msgs.converters.tool.ClassDesc;
import com.valvalio.utilcomponent.msgs.converters.tool.FileHeader;
import com.valvalio.utilcomponent.msgs.converters.tool.FileTemplet;
import com.sun.xml.xsom.XSComplexType;
import com.sun.xml.xsom.XSElementDecl;
import com.sun.xml.xsom.XSModelGroup;
import com.sun.xml.xsom.XSParticle;
import com.sun.xml.xsom.XSRestrictionSimpleType;
import com.sun.xml.xsom.XSSchemaSet;
import com.sun.xml.xsom.XSSimpleType;
import com.sun.xml.xsom.XSTerm;
import com.sun.xml.xsom.XSType;
import com.sun.xml.xsom.parser.XSOMParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 创建java对象服务
 * 
 * 
 */
public class XSD2JavaBeanConverter
{

	/**
	 * EXP_PATTERN
	 */
	private static final Pattern EXP_PATTERN = Pattern.compile("^(\\S+)Schema.xsd$");

	/**
	 * REQ_PATTERN
	 */
	private static final Pattern REQ_PATTERN = Pattern.compile("^T[0-9]*Req.xsd$");

	/**
	 * RSP_PATTERN
	 */
	private static final Pattern RSP_PATTERN = Pattern.compile("^T[0-9]*Rsp.xsd$");

	/**
	 * 内部默认存储器
	 */
	private static Map<String, Map> mapbean = new HashMap<String, Map>();

	/**
	 * Import added to a bean whenever it gains a field for a nested complex child.
	 */
	private final static String liststrpkg = "java.util.List";

	/**
	 * Keys of each per-class piece map in mapbean; createFile appends HEAD, IMPRORTS, CLASSDESC,
	 * FIELDS, METHODS and then the FIELDSTR block, in that order.
	 */
	private static final String HEAD = "head";

	private static final String IMPRORTS = "imports";

	private static final String METHODS = "methods";

	private static final String FIELDS = "fields";

	private static final String CLASSDESC = "classdesc";

	/**
	 * Body root element name; it is one of the root names getQYWBodyRootName accepts, and as a
	 * parent name it turns on atom-service naming in createElement.
	 */
	private static final String UNIBODY = "UNI_BSS_BODY";

	/**
	 * Package segment under beanClazPath that receives the PARA class instead of the service
	 * package.
	 */
	private static final String commbean = "commbean";

	/**
	 * Element whose class always goes to the commbean package; writeFile leaves an existing PARA
	 * file as it is.
	 */
	private static final String PARA = "PARA";

	/**
	 * Holds the dotted package name whose directory receives the class file.
	 */
	private static final String FILEPATH = "Filepath";

	/**
	 * 为注解类文件做准备，所有字在此定义
	 */
	private static final String FIELDSTR = "fieldStrs";

	/**
	 * mkdirs 生成目录
	 * 
	 * @param javabeandir
	 * @return File
	 */
	private static File mkdirs(String javabeandir)
	{
		// Turns the dotted package into a directory below the process working directory, e.g.
		// com.a.b becomes user.dir/com/a/b.
		String path = System.getProperty("user.dir") + File.separator + javabeandir.replace(".", File.separator);
		File filepkg = new File(path);
		if (!filepkg.exists())
		{
			// The result of mkdirs is not checked; a failure shows up later, when the file itself
			// cannot be created.
			filepkg.mkdirs();
		}
		return filepkg;
	}

	/**
	 * 写文件
	 * 
	 * @param javabeandir
	 *            包名
	 * @param fileName
	 *            ClassName
	 * @param data
	 *            文件内容
	 * @return boolean
	 */
	private static boolean writeFile(String javabeandir, String fileName, String data)
	{
		if (data != null && fileName != null)
		{
			try
			{
				File filepkg = mkdirs(javabeandir);
				String filejavaname = null;

				// PARA is written to a commbean directory beside the package directory (under its
				// parent), not inside it.
				if (fileName.equals(PARA))
				{
					File fileparaDir = new File(filepkg.getParent() + File.separator + commbean);
					if (!(fileparaDir.exists()))
					{
						fileparaDir.mkdirs();
					}
					File file = new File(fileparaDir + File.separator + FileTemplet.getClassName(fileName) + ".java");
					// When the PARA file already exists, filejavaname stays null, so the file is
					// not touched and the method still returns true.
					if (!(file.exists()))
					{
						file.createNewFile();
						filejavaname = file.getAbsolutePath();
					}

				}
				else
				{
					// Other classes are created if needed and overwritten on every run.
					filejavaname = filepkg.getAbsolutePath() + File.separator + FileTemplet.getClassName(fileName)
							+ ".java";
					File filejava = new File(filejavaname);
					if (!(filejava.exists()))
					{
						filejava.createNewFile();
					}
				}

				if (null == filejavaname || "".equals(filejavaname))
				{
					return true;
				}
				// Written as UTF-8; any exception while creating or writing becomes a false result
				// instead of propagating.
				OutputStreamWriter fo = new OutputStreamWriter(new FileOutputStream(filejavaname), "UTF-8");
				fo.write(data);
				fo.flush();
				fo.close();
			}
			catch (Exception e)
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * createFile写文件
	 * 
	 * 
	 */
	private static void createFile()
	{
		// Each mapbean entry becomes one file; the key is the element name, which writeFile turns
		// into a class name through FileTemplet.getClassName.
		Iterator it = mapbean.keySet().iterator();
		while (it.hasNext())
		{
			String key = (String) it.next();
			Map mapfile = mapbean.get(key);
			StringBuffer sbfile = new StringBuffer();
			sbfile.append(mapfile.get(HEAD));

			sbfile.append(mapfile.get(IMPRORTS));

			sbfile.append(mapfile.get(CLASSDESC));

			sbfile.append(mapfile.get(FIELDS));

			sbfile.append(mapfile.get(METHODS));

			// The collected field names are rendered by FileTemplet.getFildsStrs as a last block,
			// before the closing brace.
			sbfile.append(FileTemplet.getFildsStrs((StringBuffer) mapfile.get(FIELDSTR)));

			sbfile.append("\n" + "}");

			if (writeFile(mapfile.get(FILEPATH).toString(), key, sbfile.toString()))
			{
				System.out.println("创建文件成功" + key);
			}
			else
			{
				System.out.println("创建文件失败" + key);
			}
		}
		// Clearing lets the next schema start empty, so an element repeated within one run shares
		// a single entry, but one repeated across runs does not.
		mapbean.clear();
	}

	/**
	 * getXSSchemaSet 获取XSSchema
	 * 
	 * @param fxsd
	 *            xsd文件
	 * @param maproot
	 *            根元素的names
	 * @param isParseHead
	 *            是否只取相关的，只取default=true，取所有false
	 * @exception Exception
	 */
	private static List<XSElementDecl> getXSSchemaSet(File fxsd, Map<String, String> maproot, boolean isParseHead)
			throws Exception
	{
		// XSOM resolves the types and particles that the plain JDOM tree from getRoot does not.
		XSOMParser parser = new XSOMParser();
		parser.parse(fxsd);
		XSSchemaSet xsdSet = parser.getResult();

		List<XSElementDecl> list = new ArrayList<XSElementDecl>();
		Iterator<XSElementDecl> it = xsdSet.iterateElementDecls();
		while (it.hasNext())
		{
			XSElementDecl xselDel = it.next();
			// With isParseHead, only global elements named in maproot are kept; otherwise only
			// names ending in _REQ or _RSP, or equal to UNI_BSS_BODY, are kept.
			if (isParseHead)
			{
				if (maproot.containsKey(xselDel.getName()))
				{
					list.add(xselDel);
				}
			}
			else
			{
				if (getQYWBodyRootName(xselDel.getName()))
				{
					list.add(xselDel);
				}
			}
		}
		return list;
	}

	/**
	 * createElement
	 * 
	 * @param String
	 *            elname
	 * @param String
	 *            ppname
	 * @param XSElementDecl
	 *            elemDecl
	 * @param Map
	 *            <String,
	 *            StringBuffer> mapfile
	 * @param String
	 *            beanClazPath 类模版路径 
	 */
	private static void createElement(String elname, String ppname, XSElementDecl elemDecl,
			Map<String, StringBuffer> mapfile, String beanClazPath)
	{
		// A simple type adds a field and accessors to the parent's pieces in mapfile; a complex
		// type gets its own class entry in mapbean and a field in the parent.
		XSType xs = elemDecl.getType();

		if (xs.isSimpleType())
		{
			XSSimpleType simp = xs.asSimpleType();
			// Only restriction simple types produce a field; list and union simple types add
			// nothing.
			if (simp.isRestriction())
			{
				XSRestrictionSimpleType rst = simp.asRestriction();
				String xsdtypetmp = rst.getBaseType().getName();

				// The base type name is capitalised first, e.g. string becomes String, but
				// changeXsdType2JavaType returns String for every input.
				String xsdtype =changeXsdType2JavaType(Character.toUpperCase(xsdtypetmp.charAt(0)) + xsdtypetmp.substring(1)) ;
				
				if(xsdtype.equals("BigDecimal")){
					mapfile.put(IMPRORTS, FileTemplet.getImprotPkg(mapfile.get(IMPRORTS),"java.math.BigDecimal"));
				}
				
				mapfile.put(FIELDS, FileTemplet.getFileds(mapfile.get(FIELDS), elname, xsdtype));

				mapfile.put(METHODS, FileTemplet.getMethodStr(mapfile.get(METHODS), elname, xsdtype));

				mapfile.put(FIELDSTR, FileTemplet.getFildsStrs(mapfile.get(FIELDSTR), elname));

			}
		}
		else if (xs.isComplexType())
		{
			XSComplexType compx = xs.asComplexType();
			// Complex content is read as a particle; content that is not a particle gives null,
			// and then only a message is printed.
			XSParticle p = compx.getContentType().asParticle();
			if (null != p)
			{
				XSTerm term = p.getTerm();
				if (term != null)
				{
					String rootleafname = "";
					// Atom-service naming applies only when the parent is UNI_BSS_BODY, which
					// includes roots that xsd2bean passes with that parent, e.g. ORDER_REQ gives
					// ORDER_INPUT.
					if (ppname.equals(UNIBODY))
					{

						rootleafname = getAtomServiceName(elname);
					}
					// The package comes from the namespace segment that ends in Ser, lower-cased:
					// namespace a/OrderSer/b with base com.x gives com.x.orderser; with no such
					// segment it is com.x.javabean.
					String sername = getServiceName(elemDecl.getTargetNamespace());

					String javabeandir = null;
					if (null != sername && !"".equals(sername))
					{
						javabeandir = beanClazPath + "." + sername.toLowerCase();
					}
					else
					{
						javabeandir = beanClazPath + ".javabean";
					}

					Map<String, StringBuffer> childmapfile = new HashMap<String, StringBuffer>();
					// A repeated element name reuses the first entry, so its header, package,
					// class description and children come from the first occurrence.
					boolean reused = mapbean.containsKey(elname);
					if (reused)
					{
						childmapfile = mapbean.get(elname);
					}
					else
					{
						// New entries start from the default imports, and classes with an
						// atom-service name also import the AtomService annotation.
						StringBuffer importsstr = FileTemplet.getDefaultImprotPkg();
						if (!"".equals(rootleafname))
						{
							FileTemplet.getImprotPkg(importsstr,"com.valvalio.common.msgs.annotations.AtomService");
						}
						
						// PARA's header and file path point to the commbean package whatever the
						// service is.
						if (elname.equals(PARA))
						{
							childmapfile.put(
									HEAD,
									FileTemplet.getFileHeader(new FileHeader(elname, beanClazPath + "." + commbean)));
							childmapfile.put(FILEPATH, new StringBuffer().append(beanClazPath + "." + commbean));
						}
						else
						{

							childmapfile.put(HEAD, FileTemplet.getFileHeader(new FileHeader(elname, javabeandir)));
							childmapfile.put(FILEPATH, new StringBuffer().append(javabeandir));
						}

						// The class description carries the element name, the atom-service name,
						// and the service and operation names taken from the namespace.
						ClassDesc classdesc = new ClassDesc(elname, rootleafname);
						classdesc.setServicName(sername);
						classdesc.setOperationName(getOperationName(elemDecl.getTargetNamespace()));

						childmapfile.put(IMPRORTS, importsstr);
						childmapfile.put(CLASSDESC, FileTemplet.getClassDesc(classdesc));

						childmapfile.put(FIELDS, new StringBuffer());

						childmapfile.put(METHODS, new StringBuffer());

						childmapfile.put(FIELDSTR, new StringBuffer());

						mapbean.put(elname, childmapfile);

					}

					// mapfile is null for top-level elements; a nested element adds a field and
					// accessors to its parent through getFiledList and getMethodListStr, plus
					// imports of java.util.List and the child's class.
					if (null != mapfile)
					{
						mapfile.put(FIELDS, FileTemplet.getFiledList(mapfile.get(FIELDS), javabeandir, elname));
						mapfile.put(METHODS, FileTemplet.getMethodListStr(mapfile.get(METHODS), elname));
						StringBuffer sbimports = mapfile.get(IMPRORTS);

						FileTemplet.getImprotPkg(sbimports,liststrpkg);
						if (elname.equals(PARA))
						{
							mapfile.put(
									IMPRORTS,
									FileTemplet.getImprotPkg(sbimports,
											beanClazPath + "." + commbean + "." + FileTemplet.getClassName(elname)));
						}
						else
						{
							mapfile.put(
									IMPRORTS,
									FileTemplet.getImprotPkg(sbimports,
											javabeandir + "." + FileTemplet.getClassName(elname)));
						}

					}
					// Children fill the child's own bean, not the parent's. They are walked only
					// once, so a reused or self-nesting element adds nothing again.
					if (!reused)
						findTerm(elname, term, childmapfile, beanClazPath);
				}
				else
				{
					System.out.println("XSParticle is null");
				}
			}
			else
			{
				System.out.println("XSElementDecl type is null");
			}
		}

	}

	/**
	 * findTerm
	 * 
	 * @param String
	 *            ppname
	 * @param XSTerm
	 *            term
	 * @param Map
	 *            <String,
	 *            StringBuffer> mapfile
	 * @param String
	 *            beanClazPath 类模版路径 
	 */
	private static void findTerm(String ppname, XSTerm term, Map<String, StringBuffer> mapfile, String beanClazPath)
	{
		// Flattens model groups and named group references down to element declarations, passing
		// the same ppname and mapfile so that every nested element lands in the same parent class;
		// wildcards are skipped.
		XSModelGroup group = null;
		if (term.isModelGroup())
		{
			group = term.asModelGroup();
		}
		else if (term.isModelGroupDecl())
		{
			group = term.asModelGroupDecl().getModelGroup();
		}
		else if (!term.isWildcard() && term.isElementDecl())
		{
			XSElementDecl shelf = term.asElementDecl();
			if (shelf != null)
			{
				String elname = shelf.getName();
				createElement(elname, ppname, shelf, mapfile, beanClazPath);
			}
			// Descent stops at an element declaration; further recursion happens only inside
			// createElement, for complex types.
			return;
		}
		if (group != null)
		{
			XSParticle[] parts = group.getChildren();
			for (XSParticle part : parts)
			{
				XSTerm childterm = part.getTerm();
				findTerm(ppname, childterm, mapfile, beanClazPath);
			}
		}
	}

	/**
	 * getRoot 获取Rsp/Req 根元素的names
	 * 
	 * @param Element
	 *            elroot
	 * @return Map
	 * @exception JDOMException
	 * @exception IOException
	 */
	private static Map<String, String> getRoot(Element elroot) throws JDOMException, IOException
	{
		// Maps each direct child element declaration's name to the namespace URI of its element
		// tag (not the targetNamespace); getXSSchemaSet uses only the keys.
		Map<String, String> map = new HashMap<String, String>();

		List<Element> listel = elroot.getChildren();
		Element el;
		for (int i = 0; i < listel.size(); i++)
		{
			el = listel.get(i);
			if (el.getName().equals("element"))
			{
				map.put(el.getAttributeValue("name"), el.getNamespaceURI());
			}
		}
		return map;
	}

	/**
	 * parseFile 解析xsd
	 * 
	 * @return Element
	 * @exception JDOMException
	 * @exception IOException
	 */
	private static Element parseFile(File xsdFile) throws JDOMException, IOException
	{
		SAXBuilder builder = new SAXBuilder();
		Document doc = builder.build(xsdFile);
		return doc.getRootElement();
	}

	/**
	 * 判断是否是营业Body的根节点
	 * 
	 * @param name
	 *            xsd文件root
	 * @return
	 */
	private static boolean getQYWBodyRootName(String name)
	{
		// e.g. ORDER_REQ and ORDER_RSP match but ORDER_REQUEST does not; \S+ needs at least one
		// character before the suffix, so _REQ alone fails.
		Pattern EXP_PATTERN_REQ = Pattern.compile("^(\\S+)_REQ$");
		Pattern EXP_PATTERN_RSP = Pattern.compile("^(\\S+)_RSP$");
		Matcher matcherreq = EXP_PATTERN_REQ.matcher(name);
		if (matcherreq.matches())
		{
			return true;
		}
		Matcher matcherrsp = EXP_PATTERN_RSP.matcher(name);
		if (matcherrsp.matches())
		{
			return true;
		}
		if (name.equals(UNIBODY))
		{
			return true;
		}
		return false;
	}

	/**
	 * 有churl 命名空间
	 * 
	 * @param rootel
	 * @return
	 */
	private static String getServiceName(Element rootel)
	{
		Pattern EXP_PATTERN = Pattern.compile("^(\\S+)Ser$");
		// Splits targetNamespace on / and returns the first segment ending in Ser with text before
		// it, e.g. a/OrderSer/b gives OrderSer; a missing attribute throws, and xsd2bean catches
		// that and falls back to javabean.
		Attribute uristr = rootel.getAttribute("targetNamespace");
		String namespace = uristr.getValue();
		String[] names = namespace.split("/");
		for (int i = 0; i < names.length; i++)
		{
			Matcher matcher = EXP_PATTERN.matcher(names[i]);
			if (matcher.matches())
			{
				return names[i];
			}
		}
		return null;
	}

	/**
	 * 无churl 命名空间
	 * 
	 * @param namespace
	 * @return
	 */
	private static String getServiceName(String namespace)
	{
		// Same segment search as the Element form, applied to a namespace string; returns null
		// when no segment ends in Ser.
		Pattern EXP_PATTERN = Pattern.compile("^(\\S+)Ser$");
		String[] names = namespace.split("/");
		for (int i = 0; i < names.length; i++)
		{
			Matcher matcher = EXP_PATTERN.matcher(names[i]);
			if (matcher.matches())
			{
				return names[i];
			}
		}
		return null;
	}

	/**
	 * getOperationName
	 * 
	 * @param namespace
	 * @return
	 */
	private static String getOperationName(String namespace)
	{
		// Returns the text before a Req or Rsp suffix of the first segment that has one, e.g.
		// a/OrderQryReq gives OrderQry; Req is tested before Rsp on each segment, and null means
		// no match.
		Pattern EXP_PATTERN_REQ = Pattern.compile("^(\\S+)Req$");
		Pattern EXP_PATTERN_RSP = Pattern.compile("^(\\S+)Rsp$");

		String[] names = namespace.split("/");
		for (int i = 0; i < names.length; i++)
		{
			Matcher matcherreq = EXP_PATTERN_REQ.matcher(names[i]);
			if (matcherreq.matches())
			{
				return matcherreq.group(1);
			}
			Matcher matcherrsp = EXP_PATTERN_RSP.matcher(names[i]);
			if (matcherrsp.matches())
			{
				return matcherrsp.group(1);
			}

		}
		return null;
	}

	
	
	/**
	 * changeXsdType2JavaType
	 * 
	 * @param xsdtype
	 * @return String
	 */

	private static String changeXsdType2JavaType(String xsdtype)
	{
		// Every XSD base type maps to String.
		return "String";
	}
	
	/**
	 * 得到atom原子服务类名称
	 * 
	 * @param name
	 * @return
	 */
	private static String getAtomServiceName(String name)
	{
		StringBuffer sbname = new StringBuffer();
		try
		{
			// Replaces each whole _-separated token REQ with INPUT and RSP with OUTPUT and rejoins
			// with _, e.g. QRY_ORDER_REQ gives QRY_ORDER_INPUT; split drops trailing empty tokens,
			// so trailing underscores disappear.
			String[] namestrs = name.split("_");
			for (int i = 0; i < namestrs.length; i++)
			{
				if (namestrs[i].equals("REQ"))
				{
					sbname.append("INPUT");
				}
				else if (namestrs[i].equals("RSP"))
				{
					sbname.append("OUTPUT");
				}
				else
				{
					sbname.append(namestrs[i]);
				}
				if ((namestrs.length - 1) != i)
				{
					sbname.append("_");
				}
			}
		}
		catch (Exception e)
		{
		}
		return sbname.toString();
	}

	/**
	 * batchXsdParse 批量解释xsd
	 * 
	 * @param filepath
	 *            xsd文件夹路径
	 * @param beanClazpath
	 *            java对象文件路径
	 * @exception Exception
	 */
	public static void batchXsdParse(String filepath, String beanClazpath, boolean isallParse) throws Exception
	{
		File file = new File(filepath);
		// Recurses into subdirectories; files named like XxxSchema.xsd go to xsd2bean with
		// isallParse, files like T001Req.xsd or T001Rsp.xsd go to httpxsd2Bean, and any other file
		// is only logged.
		if (file.isDirectory())
		{
			File[] fileArr = file.listFiles();
			for (int i = 0; i < fileArr.length; i++)
			{

				batchXsdParse(fileArr[i].getAbsolutePath(), beanClazpath, isallParse);

			}
		}
		else
		{
			System.out.println("file:" + file.getName());

			Matcher matcherwsdl = EXP_PATTERN.matcher(file.getName());
			Matcher reqmatcher = REQ_PATTERN.matcher(file.getName());
			Matcher rspmatcher = RSP_PATTERN.matcher(file.getName());
			if (matcherwsdl.matches())
			{
				xsd2bean(file.getAbsolutePath(), beanClazpath, isallParse);
			}
			else if (reqmatcher.matches() || rspmatcher.matches())
			{
				httpxsd2Bean(file.getAbsolutePath(), beanClazpath);
			}
			else
			{
				System.out.println("file:" + file.getName() + ", unmatcher");
			}

		}

	}

	/**
	 * xsd2bean 单个xsd文件解释
	 * 
	 * @param xsdfpath
	 *            xsd文件路径
	 * @param beanClazpath
	 *            java对象文件路径
	 * @exception Exception
	 */
	public static void xsd2bean(String xsdfpath, String beanClazpath) throws Exception
	{
		// Defaults to the body-root filter, not the top-level element list.
		xsd2bean(xsdfpath, beanClazpath, false);
	}

	/**
	 * xsd2bean
	 * 
	 * @param xsdfpath
	 *            xsd文件路径
	 * @param beanClazpath
	 *            java对象文件路径
	 * @param isallParse
	 *            是否解析全部
	 * @exception Exception
	 */
	public static void xsd2bean(String xsdfpath, String beanClazpath, boolean isallParse) throws Exception
	{
		File fxsd = null;
		try
		{
			// A missing file is reported by printing a stack trace and throwing a new exception
			// with the same message.
			fxsd = new File(xsdfpath);
			if (!fxsd.exists())
			{
				throw new Exception(xsdfpath + "不存在");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new Exception(xsdfpath + "不存在");
		}

		Element elroot = parseFile(fxsd);

		String servicename = "";
		try
		{
			servicename = getServiceName(elroot);
			if (null == servicename || "".equals(servicename))
			{
				servicename = "javabean";
			}
		}
		catch (Exception e)
		{
			servicename = "javabean";
		}

		// isallParse true keeps the top-level elements that getRoot found; false keeps the body
		// roots (_REQ, _RSP, UNI_BSS_BODY) among every global declaration in the parsed schema
		// set.
		List<XSElementDecl> lists = getXSSchemaSet(fxsd, getRoot(elroot), isallParse);

		if (null != lists && lists.size() > 0)
		{
			for (int i = 0; i < lists.size(); i++)
			{
				XSElementDecl elemDecl = lists.get(i);

				// In body-root mode, UNI_BSS_BODY is passed as the parent so that each root class
				// gets an atom-service name; a null mapfile marks every root as having no parent.
				if (isallParse)
				{
					createElement(elemDecl.getName(), "", elemDecl, null, beanClazpath);
				}
				else
				{
					createElement(elemDecl.getName(), UNIBODY, elemDecl, null, beanClazpath);
				}
			}
		}
		// Writes every class gathered from this schema and empties mapbean.
		createFile();

	}

	/**
	 * 解析http协议的xsd文件
	 * 
	 * @param xsdfpath
	 * @param beanClazpath
	 * @throws Exception
	 */
	public static void httpxsd2Bean(String xsdfpath, String beanClazpath) throws Exception
	{
		File fxsd = null;
		try
		{
			fxsd = new File(xsdfpath);
			if (!fxsd.exists())
			{
				throw new Exception(xsdfpath + "不存在");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new Exception(xsdfpath + "不存在");
		}

		Element elroot = parseFile(fxsd);

		// Always keeps the top-level element names, and passes an empty parent, so no atom-service
		// names are produced.
		List<XSElementDecl> lists = getXSSchemaSet(fxsd, getRoot(elroot), true);

		if (null != lists && lists.size() > 0)
		{
			for (int i = 0; i < lists.size(); i++)
			{
				XSElementDecl elemDecl = lists.get(i);

				createElement(elemDecl.getName(), "", elemDecl, null, beanClazpath);
			}
		}
		createFile();

	}

}
