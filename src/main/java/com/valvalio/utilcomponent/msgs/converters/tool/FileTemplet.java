/*
 * Builds the text of a Java bean class from XSD element names, one fragment at a time. The
 * fragments are the package line, imports, class annotations with the class header, @leaf fields,
 * getter/setter pairs, List fields with their accessors, and a toString method. Most builders
 * append to the StringBuffer passed in and return that same buffer, leaving it unchanged when the
 * fragment or name is already there, so repeated calls for one element add nothing. getClassName
 * gives UpperCamel names and getFieldName gives lowerCamel names from underscore-separated XSD
 * names. The two-argument getFildsStrs gathers a comma list of field names, which the one-argument
 * overload turns into a toString body.
 */
package com.valvalio.utilcomponent.msgs.converters.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Scanner;

public class FileTemplet {
	/**
	 * Ends with a dot, so a simple annotation name can follow it directly.
	 */
	public static final String annotationpkg = "com.valvalio.common.msgs.annotations.";
	/**
	 * Annotation name written after '@' by getClassDesc when the class has a root name.
	 */
	public static final String atomServiceClass = "AtomService";
	/**
	 * Raw type name written before <Class> in the generated list fields and list accessors.
	 */
	public static final String LIST = "List";

	/**
	 * Reads line by line and rejoins with '\n', so every line, the last one included, ends with
	 * '\n'. FileReader decodes with the platform default charset.
	 */
	public static String readFile(File file) throws IOException {
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String tempString = null;
		while ((tempString = reader.readLine()) != null) {
			sb.append(tempString).append('\n');
		}
		reader.close();
		return sb.toString();
	}

	/**
	 * 添加文件头
	 */
	public static StringBuffer getFileHeader(FileHeader header) {
		StringBuffer headerstr = new StringBuffer();
		headerstr.append("package ");
		headerstr.append(header.getPkgname());
		headerstr.append(";\n");
		return headerstr;
	}

	public static StringBuffer getDefaultImprotPkg() {
		StringBuffer sbpkg = new StringBuffer();
		sbpkg.append('\n');
		sbpkg.append("import com.valvalio.common.msgs.annotations.leaf;");
		return sbpkg;
	}

	/**
	 * 添加类的导入包
	 */
	public static StringBuffer getImprotPkg(StringBuffer oldpkg, String pkgname) {
		// Any occurrence of pkgname in the buffer counts as already imported, including an
		// occurrence inside a longer name.
		if (oldpkg.indexOf(pkgname) > -1)
			return oldpkg;
		StringBuffer sbpkg = new StringBuffer();
		sbpkg.append('\n');
		sbpkg.append("import ");
		sbpkg.append(pkgname);
		sbpkg.append(';');

		// Appends to the caller's buffer and returns it, so the argument itself is changed.
		return oldpkg.append(sbpkg);
	}

	/**
	 * 创建类，生服务和操作名
	 */
	public static StringBuffer getClassDesc(ClassDesc classdesc) {
		// For example "ORDER_ITEM" gives OrderItem; the raw xsdname is kept as the @leaf value.
		String classname = getClassName(classdesc.getXsdname());
		StringBuffer classdescstr = new StringBuffer("\n");

		// add serivcename
		if (null != classdesc.getRootName() && !"".equals(classdesc.getRootName())) {
			classdescstr.append("@");
			classdescstr.append(atomServiceClass);

			classdescstr.append("(");
			classdescstr.append("rootname=");
			classdescstr.append('\"');
			classdescstr.append(classdesc.getRootName());
			classdescstr.append("\",");

			classdescstr.append("serviceName=");
			classdescstr.append('\"');
			classdescstr.append(classdesc.getServicName());
			classdescstr.append("\",");

			classdescstr.append("operateName=");
			classdescstr.append('\"');
			classdescstr.append(classdesc.getOperationName());
			classdescstr.append('\"');
			classdescstr.append(')');

			classdescstr.append('\n');

		}

		classdescstr.append("@");
		classdescstr.append("leaf");
		classdescstr.append("(\"");
		classdescstr.append(classdesc.getXsdname());
		classdescstr.append("\")");
		classdescstr.append('\n');

		classdescstr.append("public ");
		classdescstr.append("class");
		classdescstr.append(" ");
		classdescstr.append(classname);
		// The class body is left open here; the closing brace is not written by this method.
		classdescstr.append('{');
		classdescstr.append("\n\n");
		return classdescstr;
	}

	/**
	 * 读取方法注释模板并填入描述信息
	 */
	public static StringBuffer getMethodDesc(MethodDesc methoddesc) {
		// The template "FilemethodDesc.txt" is read as a resource beside this class, so it is found
		// in a folder or a jar alike.
		String filepath = "FilemethodDesc.txt";
		StringBuffer classdescstr = new StringBuffer("\n");
		try {
			Scanner scanner = new Scanner(FileTemplet.class.getResourceAsStream(filepath));
			// The \A delimiter matches only the start of input, so next() returns the whole
			// template as one token.
			String strdesc = scanner.useDelimiter("\\A").next();
			scanner.close();
			// MessageFormat fills {0} to {4} with onedesc, mtoddesc, isvoid, paramname and see in
			// that order. Single quotes in the template act as MessageFormat quoting.
			classdescstr.append(MessageFormat.format(strdesc,
					new Object[] { methoddesc.getOnedesc(), methoddesc.getMtoddesc(), methoddesc.getIsvoid(),
							methoddesc.getParamname(), methoddesc.getSee() }));
		} catch (Exception e) {
		}

		// On any failure, such as a missing resource making the Scanner constructor throw, the
		// exception is swallowed and only the leading newline is returned.
		return classdescstr;
	}

	/**
	 * 创建类方法 添加注释方法没有加
	 */
	public static StringBuffer getMethodStr(StringBuffer oldmethods, String xsdname, String xsdtype) {
		// e.g. "USER_NAME" gives field userName and methods getUserName/setUserName. As in
		// getFiledList, methods already in the text are not appended again.
		String fildname = getFieldName(xsdname);
		String methodname = String.valueOf(Character.toUpperCase(fildname.charAt(0)));
		methodname = methodname + fildname.substring(1);
		StringBuffer sb = new StringBuffer();

		sb.append("public");
		sb.append(' ');
		sb.append(xsdtype);
		sb.append(' ');
		sb.append("get");
		sb.append(methodname);
		sb.append("(){");
		sb.append('\n');
		sb.append("    ");

		sb.append("return ");
		sb.append(fildname);
		sb.append(';');
		sb.append('\n');
		sb.append("  ");
		sb.append("}");
		sb.append("\n\n");

		sb.append("public");
		sb.append(' ');

		sb.append("void ");
		sb.append("set");
		sb.append(methodname);
		sb.append('(');
		sb.append(xsdtype);
		sb.append(' ');
		sb.append(fildname);
		sb.append("){");
		sb.append('\n');
		sb.append("    ");

		sb.append("this.");
		sb.append(fildname);
		sb.append('=');
		sb.append(fildname);
		sb.append(";\n");

		sb.append("  ");
		sb.append("}");
		sb.append("\n\n");
		// The duplicate check compares the whole getter-plus-setter text, so the same name with a
		// different type is appended again.
		if (oldmethods.indexOf(sb.toString()) > -1)
			return oldmethods;
		return oldmethods.append(sb);
	}

	/**
	 * 创建类列表方法
	 */
	public static StringBuffer getMethodListStr(StringBuffer oldmethods, String xsdname) {
		String fildclass = getClassName(xsdname);
		// For example "ORDER_ITEM" gives the field orderItemList, the element type OrderItem and
		// the accessors getOrderItemList and setOrderItemList.
		String fildname = getFieldName(xsdname) + "List";
		String methodname = String.valueOf(Character.toUpperCase(fildname.charAt(0)));
		methodname = methodname + fildname.substring(1);
		// Only the field name is searched, anywhere in the buffer, so any text containing it
		// suppresses both accessors.
		if (oldmethods.indexOf(fildname) > -1)
			return oldmethods;
		StringBuffer sb = new StringBuffer();

		sb.append("  ");
		sb.append("public");
		sb.append(' ');
		sb.append(LIST);
		sb.append('<');
		sb.append(fildclass);
		sb.append('>');
		sb.append(' ');
		sb.append("get");
		sb.append(methodname);
		sb.append("(){");
		sb.append('\n');
		sb.append("    ");

		sb.append("return ");
		sb.append(fildname);
		sb.append(';');
		sb.append('\n');
		sb.append("  ");
		sb.append("}");
		sb.append("\n\n");
		sb.append(' ');
		sb.append("public");
		sb.append(' ');

		sb.append("void ");
		sb.append("set");
		sb.append(methodname);
		sb.append('(');
		sb.append(LIST);
		sb.append('<');
		sb.append(fildclass);
		sb.append('>');
		sb.append(' ');
		sb.append(fildname);
		sb.append("){");
		sb.append('\n');
		sb.append("    ");

		sb.append("this.");
		sb.append(fildname);
		sb.append('=');
		sb.append(fildname);
		sb.append(";\n");
		sb.append("  ");
		sb.append("}");
		sb.append("\n\n");

		return oldmethods.append(sb);
	}

	/**
	 * 添加类字段 类字段类型，类名
	 */
	public static StringBuffer getFileds(StringBuffer oldfilds, String xsdName, String xsdtype) {

		StringBuffer sbfield = new StringBuffer();
		// The field keeps the original XSD name in @leaf, and the type is written exactly as
		// given.
		sbfield.append("  @leaf(\"");
		sbfield.append(xsdName);
		sbfield.append("\")");
		sbfield.append('\n');
		sbfield.append("  ");
		sbfield.append("private ");

		sbfield.append(xsdtype);
		sbfield.append(' ');
		sbfield.append(getFieldName(xsdName));
		sbfield.append(';');
		// 添加注解描述信息方法没有写
		sbfield.append("\n\n");
		// Only an identical block counts as a duplicate; the same name with another type is added
		// again.
		if (oldfilds.indexOf(sbfield.toString()) > -1)
			return oldfilds;
		return oldfilds.append(sbfield);
	}

	public static StringBuffer getFildsStrs(StringBuffer oldfilds, String xsdname) {
		StringBuffer sb = new StringBuffer();
		sb.append(getFieldName(xsdname));
		sb.append(",");
		// Prefixing both sides with a comma makes a match start at a name boundary. For buffer
		// "userName," and name "name", ",name," is not found in ",userName,", so "name," is
		// appended; without the prefix, "name," would match inside "userName,".
		if (("," + oldfilds).indexOf("," + sb) > -1)
			return oldfilds;
		return oldfilds.append(sb);
	}

	/**
	 * 添加toString方法
	 */
	public static StringBuffer getFildsStrs(StringBuffer fildnames) {
		StringBuffer oldfilds = new StringBuffer();
		// A null buffer returns an empty buffer with no toString at all.
		if (null != fildnames)
			try {
				// split drops trailing empty strings, so the trailing comma from the other
				// overload adds no entry. An empty buffer yields one empty element, which still
				// produces the header and the return line.
				String[] fildname = fildnames.toString().split(",");
				if (fildname.length > 0) {
					oldfilds.append("  public String toString(){ ");
					oldfilds.append('\n');
					oldfilds.append("    StringBuffer sbstr=new StringBuffer();\n");
				}

				for (int i = 0; i < fildname.length; i++) {
					// For "userName,age," this writes sbstr.append(" userName = " + userName); and
					// then the same line for age.
					if (fildname[i].trim().length() > 0) {
						oldfilds.append("    sbstr.append(\" ");
						oldfilds.append(fildname[i]);
						oldfilds.append(" = \" + ");
						oldfilds.append(fildname[i]);
						oldfilds.append(")");
						oldfilds.append(';');
						oldfilds.append('\n');
					}

					// The method is closed inside the loop, after the last element.
					if (i == (fildname.length - 1)) {
						oldfilds.append("    return sbstr.toString();\n");
						oldfilds.append("  }");

					}
				}
			} catch (Exception e) {

			}

		return oldfilds;
	}

	/**
	 * 添加多个
	 */
	public static StringBuffer getFiledList(StringBuffer oldfilds, String javabeandir, String xsdName) {
		// Element type of the list, for example OrderItem for "ORDER_ITEM".
		String fildname = getClassName(xsdName);

		StringBuffer sbfield = new StringBuffer();
		sbfield.append("  ");
		sbfield.append("private ");
		sbfield.append(LIST);
		sbfield.append('<');
		sbfield.append(fildname);
		sbfield.append("> ");
		sbfield.append(getFieldName(xsdName));
		sbfield.append("List");
		sbfield.append(';');

		sbfield.append("\n\n");
		// An identical declaration already in the buffer is not added twice.
		if (oldfilds.indexOf(sbfield.toString()) > -1)
			return oldfilds;
		return oldfilds.append(sbfield);
	}

	/**
	 * 通过xsdname 生成类名
	 */
	public static String getClassName(String name) {
		return changeStirng(name);
	}

	/**
	 * 返回属性名，首字母小写，"_"后的字母转为大写
	 */
	public static String getFieldName(String xsdname) {
		// e.g. "USER_NAME" gives "UserName" and then "userName"; empty segments, as in "A__B", are
		// skipped. An empty xsdname throws at the final charAt(0).
		StringBuffer sbname = new StringBuffer();

		try {
			// If split or the loop throws, the catch uses the raw xsdname unchanged before its
			// first character is lowercased.
			String namestrs[] = xsdname.split("_");
			for (int i = 0; i < namestrs.length; i++) {
				// Each segment is lowercased first, so "USER" becomes "User" and not "USER".
				String temp = namestrs[i].toLowerCase();
				if (temp.length() == 0)
					continue;
				sbname.append(String.valueOf(Character.toUpperCase(temp.charAt(0))) + temp.substring(1));
			}
		} catch (Exception e) {
			sbname.append(xsdname);
		}

		return String.valueOf(Character.toLowerCase(sbname.toString().charAt(0)))
				+ sbname.toString().substring(1);

	}

	/**
	 * 把String首字母大写，下划的以后的也在是大写
	 */
	public static String changeStirng(String s) {
		// e.g. "ORDER_ITEM" gives "OrderItem". Empty segments between underscores are skipped.
		s = s.toLowerCase();

		// The whole name is lowercased before splitting, so only segment starts end up upper case.
		String[] ss = s.split("_");

		String result = "";

		for (int i = 0; i < ss.length; i++) {

			String str = ss[i];
			if (str.length() == 0)
				continue;

			// replaceFirst treats the first character as a regular expression; a letter matches
			// itself at position 0, so only that letter is capitalized.
			str = str.replaceFirst(str.substring(0, 1), str.substring(0, 1).toUpperCase());

			result += str;

		}

		// Each class name is also printed to standard output.
		System.out.println(result);

		return result;
	}

}
