/*
 * Generates Java bean source files from an Excel sheet. getBeanData reads the header rows into
 * atomList and the data rows into lists, and prepare groups the data rows by their column 2 value
 * into beanMap. For each group, createJavaBean fills the per-column lists, calls parse, start,
 * generateProperties, generateMethods, end and makeFile in that order, then resets per-bean state
 * with releaseTmpData. Every step shares the instance fields, so the order matters: start reads
 * flags that parse sets, and leftover lists or text would leak into the next class. Status
 * messages gather in msgList and are handed to logInfo.
 */
package com.valvalio.utilcomponent.msgs.converters.excel;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * 帮助类 Excel转JavaBean
 */

public class Excel2JavaBeanConverter {

    public String className;
    public String packageName; // 包名
    /**
     * Property objects for the bean being generated; parse fills it, and generateProperties and
     * generateMethods read it.
     */
    public ArrayList arraylist = new ArrayList();
    public ArrayList childArraylist = new ArrayList();
    public PrintWriter pw;
    /**
     * Source text of the class being generated; releaseTmpData empties it after each file is
     * written.
     */
    public StringBuffer sb = new StringBuffer();

    public boolean isLeafAnnotation = false;
    public boolean isGoogleAnnotation = false;
    public boolean hasParentNode = false;
    public boolean isListBean = false;// 是否需要导入List
    public boolean isMsg = false;// 是否为报文类
    /**
     * These five lists are filled together by createJavaBean, so index i of each comes from the
     * same sheet row, and parse relies on that alignment.
     */
    private List nodeNameList = new ArrayList();// 当前bean的节点名
    private List parentNodeNameList = new ArrayList();
    private List isRequiredList = new ArrayList();
    private List typeList = new ArrayList();
    private List annotationList = new ArrayList();
    /**
     * Header rows 0 and 1 of the sheet. Row 1 holds the message class name in column 0 and the
     * root, service and operate names in columns 1 to 3.
     */
    public List atomList = new ArrayList();
    /**
     * Data rows whose column 3 is "*"; parse searches them for the current bean's leaf name.
     */
    public List leafbeanList = new ArrayList();
    public List allbeanList = new ArrayList();// excel对应的所有的bean
    /**
     * Maps each bean name from column 2 to the data rows carrying it, in sheet order.
     */
    public Map beanMap = new HashMap();
    /**
     * Physical row count of the sheet, set by getBeanData and used as the loop bound for data
     * rows.
     */
    public int rows;

    public String leafClassName;

    public String msgClassName;

    public String rootName;
    public String serviceName;
    public String operateName;

    /**
     * Status messages from file listing and file creation; nothing here clears it, so it
     * accumulates across workbooks.
     */
    public List msgList = new ArrayList();
    public LogInfo logInfo = new LogInfo();

    public LogInfo getLogInfo() {
        return logInfo;
    }

    public void setLogInfo(LogInfo logInfo) {
        this.logInfo = logInfo;
    }

    class Property {

        public String name;
        public String type;
        public String annotation;
        public boolean isLeaf;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return this.type;
        }

        public String getAnnotation() {
            return annotation;
        }

        public void setAnnotation(String annotation) {
            this.annotation = annotation;
        }

        public boolean isLeaf() {
            return isLeaf;
        }

        public void setLeaf(boolean isLeaf) {
            this.isLeaf = isLeaf;
        }

    }

    /**
     * 参数，属性和类名的名称处理
     *
     * @param name
     * @return
     */
    public String changeName(String name) {
        // Names with an underscore are camel-cased, so CUST_NAME becomes custName. Names with no
        // lowercase letter are lowercased, so ID becomes id. Any other name, such as custName, is
        // returned unchanged.
        if (name.contains("_")) {
            name = changeStirng(name);
        } else if (isAllUpperCase(name)) {
            name = name.toLowerCase();
        }
        return name;
    }

    /**
     * 判断字符串是否全是大写
     *
     * @param s
     * @return
     */
    public boolean isAllUpperCase(String s) {
        // Only lowercase letters count against the result, so digits and symbols pass and an empty
        // string returns true; A1 gives true, Ab gives false.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLowerCase(c)) {
                return false;
            }
        }
        return true;
    }

    public String changeStirng(String s) {
        // Lowercasing first means only the first letter of each later segment ends up upper case.
        // A leading underscore leaves an empty first segment, so _id becomes Id.
        s = s.toLowerCase();
        String[] ss = s.split("_");
        String result = ss[0];
        for (int i = 1; i < ss.length; i++) {
            String str = ss[i];
            if (str.length() == 0) {
                continue;// "cust__name" 中的空段
            }
            // The first character sits at index 0, so replacing its first occurrence capitalizes
            // the segment: name becomes Name.
            str = str.replaceFirst(str.substring(0, 1), str.substring(0, 1).toUpperCase());
            result += str;
        }
        return result;

    }

    /**
     * 判断类型，只有String，int，BigDecimal，Number
     *
     * @param exceltype
     * @return
     */
    private String changeExcelType2JavaType(String exceltype) {
        // A size suffix is cut off before matching, so Decimal(10,2) maps to BigDecimal,
        // Integer(8) to int, and anything unrecognized to String.
        if (exceltype.contains("(")) {
            exceltype = exceltype.substring(0, exceltype.indexOf("("));
        }
        if (exceltype.equals("Integer")) {
            return "int";
        } else if (exceltype.equals("Decimal")) {
            return "BigDecimal";
        } else if (exceltype.equals("Number")) {
            return "Number";
        } else {
            return "String";
        }

    }

    public void parse(String javaBeanclassName) {

        // Row 1, column 0 is the message class name. A bean with that same name, or an empty name,
        // is generated as the message class itself.
        String body = (String)((List)atomList.get(1)).get(0);
        if (javaBeanclassName.equals(body) || javaBeanclassName.isEmpty()) {
            // The message class name is camel-cased and its first letter upper-cased, so
            // QUERY_CARD becomes QueryCard.
            String pClassname = changeName(msgClassName);
            pClassname = pClassname
                    .replaceFirst(pClassname.substring(0, 1), pClassname.substring(0, 1).toUpperCase());
            className = pClassname;
            System.out.println("[" + className + ".java]");
            isMsg = true;
            // The message class takes its @AtomService values from header row 1, columns 1 to 3.
            ArrayList tlist = (ArrayList)atomList.get(1);
            rootName = (String)tlist.get(1);
            serviceName = (String)tlist.get(2);
            operateName = (String)tlist.get(3);
        } else {
            //获取java类名
            className = javaBeanclassName.substring(0, 1).toUpperCase() + javaBeanclassName.substring(1);
            // changeName may lowercase the whole name, so the first letter is upper-cased again
            // afterwards: ORDER_INFO becomes orderInfo and then OrderInfo.
            className = changeName(className);
            className = className
                    .replaceFirst(className.substring(0, 1), className.substring(0, 1).toUpperCase());
            System.out.println("\t[" + className + ".java]");
            //判断是否是leaf bean
            for (int i = 0; i < leafbeanList.size(); i++) {
                ArrayList leaflist = (ArrayList)leafbeanList.get(i);
                String leaf = (String)leaflist.get(1);
                if (leaf.equals(javaBeanclassName)) {
                    leafClassName = (String)leaflist.get(4);
                }
            }
        }
        // Builds one Property per row of the current bean from the parallel lists, so
        // createJavaBean must fill those lists first.
        for (int i = 0; i < nodeNameList.size(); i++) {
            Property pro = null;
            String name = null;
            String type = null;
            String annotation = null;
            String isRequired = null;
            pro = new Property();
            name = ((String)nodeNameList.get(i)).trim();
            type = ((String)typeList.get(i)).trim();
            name = changeName(name);
            isRequired = (String)isRequiredList.get(i);
            //设置javabean的属性名和类型
            if (!isRequired.equals("*") && type.length() > 0) {
                type = "String";
                pro.setLeaf(true);
            } else if (isRequired.equals("*")) {
                type = "List<" + name.substring(0, 1).toUpperCase() + name.substring(1) + ">";
                name = name + "List";
                isListBean = true;
                isGoogleAnnotation = true;
                pro.setLeaf(false);
            }
            pro.setName(name);
            pro.setType(type);

            // 获取Leaf注解描述
            annotation = (String)annotationList.get(i);
            annotation = annotation.trim();
            // Any non-empty description turns on the @leaf field annotations.
            if (StringUtils.isNotEmpty(annotation)) {
                pro.setAnnotation(annotation);
                isLeafAnnotation = true;
            }

            arraylist.add(pro);
        }

    }

    /**
     * 开始配置java类文件
     */
    public void start() {
        // packageName must be set before start, as createJavaBean does; an empty packageName
        // writes no package line.
        if (packageName.length() != 0) {
            sb.append("package " + packageName + ";\n\n");
        }
        if (isListBean) {
            //只有bean中的元素是数组时才需要导入包
            sb.append("import java.util.List;\n");
        }
        // The class itself always carries @leaf, so its import is always written.
        sb.append("import com.valvalio.common.msgs.annotations.leaf;\n");
        if (isGoogleAnnotation) {
            sb.append("import com.google.gson.annotations.SerializedName;\n");
        }
        String extendstr;
        // Only the message class gets @AtomService and extends CommonNode; other beans are
        // annotated with the leafClassName found by parse.
        if (isMsg) {
            sb.append("import com.valvalio.common.msgs.annotations.AtomService;\n\n");
            sb.append("@AtomService(rootname =\"" + rootName + "\",serviceName = \"" + serviceName
                    + "\", operateName = \"" + operateName + "\")\n");
            sb.append("@leaf(\"" + msgClassName + "\")\n");
            extendstr = " extends CommonNode";
        } else {
            sb.append("@leaf(\"" + leafClassName + "\")\n");
            extendstr = "";
        }
        // The class body is left open; generateProperties, generateMethods and end must follow to
        // complete it.
        sb.append("public class " + className + extendstr + " { \n\n");
    }

    /**
     * 类中自动生成属性
     */
    public void generateProperties() {
        ListIterator lit = arraylist.listIterator();
        Property pro = null;
        while (lit.hasNext()) {
            pro = (Property)lit.next();
            String annotationName = pro.getAnnotation();
            boolean isLeaf = pro.isLeaf();

            // 生成注解
            if (StringUtils.isNotEmpty(annotationName)) {
                if (isLeafAnnotation && isLeaf) {
                    sb.append("\t@leaf(\"" + annotationName + "\")\n");
                } else if (isGoogleAnnotation) {
                    sb.append("\t@SerializedName(\"" + annotationName + "\")\n");
                }
            }

            // 生成属性
            sb.append("\tprivate " + pro.getType() + " " + pro.getName() + ";\n\n");
        }
        sb.append("\n");
    }

    /**
     * 类中自动生成get set方法
     */
    public void generateMethods() {
        ListIterator lit = arraylist.listIterator();
        Property pro = null;
        String name = null;
        String type = null;
        while (lit.hasNext()) {
            pro = (Property)lit.next();
            name = pro.getName();
            type = pro.getType();
            // For example, field custId of type String yields setCustId( String custId ) and
            // getCustId() returning the field.
            sb.append("\tpublic void set" + name.substring(0, 1).toUpperCase()
                    + name.substring(1, name.length())
                    + "( "
                    + type
                    + " "
                    + name
                    + " ) {\n");
            sb.append("\t\tthis." + name + " = " + name + ";\n");
            sb.append("\t}\n");
            sb.append("\tpublic " + type + " get" + name.substring(0, 1).toUpperCase()
                    + name.substring(1, name.length()) + "(){\n");
            sb.append("\t\treturn " + name + ";\n");
            sb.append("\t}\n");
        }

    }

    /**
     * 类中结束
     */
    public void end() {
        sb.append("}\n");
    }

    /**
     * 生成文件
     */
    public void makeFile(String javabeandir) {
        try {
            // The file is named after className in the directory from mkdirs; FileWriter replaces
            // any existing file with that name.
            File file = mkdirs(javabeandir);
            String path = file.getAbsolutePath();
            pw = new PrintWriter(new FileWriter(path + File.separator + className + ".java"));
            pw.print(sb.toString());
            pw.close();
            String msg = "\u521b\u5efa\u6587\u4ef6" + className + ".java\u6210\u529f";
            msgList.add(msg);
        } catch (Exception e) {
            String msg = "\u521b\u5efa\u6587\u4ef6\u51fa\u9519";
            msgList.add(msg);
        }
    }

    /**
     * 建立键文件实体的各级路径
     */
    private File mkdirs(String javabeandir) {
        // The package name is turned into a path under the working directory: com.a.b under /work
        // becomes /work/com/a/b.
        String path = System.getProperty("user.dir") + File.separator
                + javabeandir.replace(".", File.separator);// 包名就是路径
        File filepkg = new File(path);
        if (!filepkg.exists()) {
            filepkg.mkdirs();
        }
        return filepkg;
    }

    /**
     * 获取EXCEL表中的数据
     */
    public List getBeanData(String beanDir, boolean is) {
        List alllist = new ArrayList();
        File file = new File(beanDir);
        ExcelUtil readExcel = new ExcelUtil(file);
        try {
            //设置要读的EXCEL表
            readExcel.setSheetNum(0);
            //获取总行数
            rows = readExcel.getPhysicalNumberOfRows();
            List lineCellList = new ArrayList();
            // Rows 0 and 1 are header rows and always go to atomList, whatever they contain.
            for (int j = 0; j < 2; j++) {
                lineCellList = readExcel.readExcelLine(j);
                atomList.add(lineCellList);
            }
            // Data starts at row 4 when is is true and at row 3 otherwise; the rows between the
            // headers and the data are skipped.
            int b = 4;
            if (!is) {
                b = 3;
            }
            for (int i = b; i < rows; i++) {
                lineCellList = readExcel.readExcelLine(i);
                String nodename = (String)lineCellList.get(1);
                // Rows with a blank node name in column 1 are skipped entirely, so they join no
                // bean and no leaf list.
                if (!nodename.trim().equalsIgnoreCase("")) {
                    allbeanList.add(lineCellList.get(2));
                    alllist.add(lineCellList);
                    String leaf = (String)lineCellList.get(3);
                    if (leaf.equals("*")) {
                        leafbeanList.add(lineCellList);
                    }
                }
            }
        } catch (Exception e) {
            // A read failure is only printed, and the rows gathered so far are returned.
            e.printStackTrace();
        }
        return alllist;
    }

    /**
     * 去除List中的重复元素，并保持原list的顺序不变
     */
    public void removeDuplicateWithOrder(List list) {
        // HashSet.add returns false for an equal element already seen, so only first occurrences
        // are kept, in their original order: [a, b, a, c] becomes [a, b, c].
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element)) {
                newList.add(element);
            }
        }
        // The list is emptied and refilled in place, so callers holding it see the result.
        list.clear();
        list.addAll(newList);
    }

    /**
     * 去除list中的String重复的元素，并保持原list的顺序不变
     */
    public void removeDuplicateList(List list) {
        // Works like removeDuplicateWithOrder; when the elements are sheet rows, two rows count as
        // duplicates when List.equals finds all their cells equal.
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element)) {
                newList.add(element);
            }
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * 去除所有带有String重复的list元素
     */
    public void removeDeplicateAllList() {
        removeDuplicateList(nodeNameList);
        removeDuplicateList(annotationList);
        removeDuplicateList(parentNodeNameList);
        removeDuplicateList(isRequiredList);
        removeDuplicateList(typeList);
    }

    public void createJavaBean(String javabeandir, String excel, boolean is) {
        prepare(excel, is);
        // Column 3 of header row 1 becomes the last package segment, lowercased: base com.x.bean
        // with QueryCard gives com.x.bean.querycard.
        String endstr = (String)((List)atomList.get(1)).get(3);// 业务
        packageName = javabeandir + "." + endstr.toLowerCase();

        // beanMap is a HashMap, so beans are generated in no fixed order; each class is built
        // independently.
        Iterator ite = beanMap.entrySet().iterator();
        while (ite.hasNext()) {
            List auxleaflist = new ArrayList();
            Map.Entry entry = (Map.Entry)ite.next();
            String key = (String)entry.getKey();
            List value = (List)entry.getValue();
            // Identical rows within a bean are dropped before the columns are split out.
            removeDuplicateList(value);//去掉List中的重复元素
            //获取该bean中对应的数据
            for (int i = 0; i < value.size(); i++) {
                // Column layout of each row: 0 description, 1 node name, 2 bean name, 3 "*"
                // marker, 4 type.
                List tl = (List)value.get(i);
                annotationList.add((String)tl.get(0));
                nodeNameList.add((String)tl.get(1));
                parentNodeNameList.add((String)tl.get(2));
                isRequiredList.add((String)tl.get(3));
                typeList.add((String)tl.get(4));
            }

            //生成java类
            parse(key);
            start();
            generateProperties();
            generateMethods();
            end();
            makeFile(packageName);

            // This must run before the next bean; otherwise the lists, flags and source text would
            // carry over into the next class.
            releaseTmpData();// 清空全部的辅助性数据
        }

        // Clears workbook-wide data so the next workbook starts empty; msgList is kept and handed
        // to logInfo.
        clearData();// 清空全部的数据
        logInfo.setMsgList(msgList);
    }

    /**
     * 清空全部的数据，避免相互影响
     */
    public void clearData() {
        atomList.clear();
        arraylist.clear();
        leafbeanList.clear();
        allbeanList.clear();
        beanMap.clear();
    }

    /**
     * 清空全部的辅助性数据
     */
    public void releaseTmpData() {
        // Resets everything parse and start depend on, but leaves leafClassName, className and
        // packageName in place; the next parse sets className again.
        nodeNameList.clear();
        parentNodeNameList.clear();
        isRequiredList.clear();
        typeList.clear();
        annotationList.clear();

        arraylist.clear();
        isLeafAnnotation = false;
        isGoogleAnnotation = false;
        hasParentNode = false;
        isListBean = false;
        isMsg = false;
        sb.delete(0, sb.length());// 清空String Buffer
    }

    /**
     * @param excel 文件
     */
    public void prepare(String excel, boolean is) {
        // This local className shadows the field and only holds the bean name being grouped.
        String className = "";
        // getBeanData also fills atomList, allbeanList and leafbeanList, which the lines below
        // rely on.
        List beans = getBeanData(excel, is);
        msgClassName = (String)((List)atomList.get(1)).get(0);
        // Deduplicating allbeanList first gives one pass per bean name, in first-seen order.
        removeDuplicateWithOrder(allbeanList);
        for (int i = 0; i < allbeanList.size(); i++) {
            className = (String)allbeanList.get(i);
            List tmpList = new ArrayList();
            List beanList = new ArrayList();
            String tmp = "";
            for (int k = 0; k < beans.size(); k++) {
                tmpList = (List)beans.get(k);
                tmp = (String)tmpList.get(2);
                // Every row whose column 2 equals the bean name is collected; the same list is put
                // again on each match, so the map ends up holding all of them.
                if (tmp.equals(className)) {
                    beanList.add(tmpList);
                    beanMap.put(className, beanList);
                }
            }
        }

    }

    /**
     * 参数传递一个文件夹，获取文件夹下所有的以.xls .xlsx结尾的文件名
     *
     * @param dir
     */
    public List getAllExcels(String dir) {
        ArrayList<File> files = new ArrayList<File>();
        //根据给定的目录dir获得一个文件集合
        File file = new File(dir);
        // A directory is filtered by extension, and other entries are reported. A path that is not
        // a directory is reported as such but still used if it has an Excel extension.
        if (file.isDirectory()) {
            File[] excels = file.listFiles();
            for (File exc : excels) {
                if (exc.getName().endsWith(".xls") || exc.getName().endsWith(".xlsx")) {
                    files.add(exc);
                } else {
                    String msg = exc.getName() + "\u4e0d\u662f.xls\u6587\u4ef6\u6216\u8005.xlsx\u6587\u4ef6";
                    msgList.add(msg);
                }
            }
        } else {
            String msg = file.getName() + ",\u4e0d\u662f\u6587\u4ef6\u5939";
            msgList.add(msg);
            if (file.getName().endsWith(".xls") || file.getName().endsWith(".xlsx")) {
                files.add(file);
            } else {
                String msg2 = file.getName() + "\u4e0d\u662f.xls\u6587\u4ef6\u6216\u8005.xlsx\u6587\u4ef6";
                msgList.add(msg2);
            }

        }
        return files;
    }

    public static void main(String[] args) {
        Excel2JavaBeanConverter e2Jb = new Excel2JavaBeanConverter();
        String javabeandir = "com.valvalio.aop.busi.crm.mall.bean";
        String dir = "E:\\Data\\sop\\excel\\card\\";
        // With is false, data rows are read from row 3.
        e2Jb.createJavaBeans(javabeandir, dir, false);
    }

    public void createJavaBeans(String javabeandir, String dir, boolean is) {
        List<File> excels = getAllExcels(dir);
        System.out.println(excels);
        // Each workbook runs the full createJavaBean pass, which clears its data at the end, so
        // workbooks do not mix; only msgList carries across.
        for (File excel : excels) {
            String excelpath = excel.getAbsolutePath();
            createJavaBean(javabeandir, excelpath, is);
        }
        logInfo.setMsgList(msgList);
    }

}
