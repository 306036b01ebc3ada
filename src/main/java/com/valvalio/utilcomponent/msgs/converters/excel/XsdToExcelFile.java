/*
 * Creates Excel workbooks for XSD message definitions. queryDir lists a directory's entries,
 * leaving out recycle-bin and system folder names. mkXlsFilesFromList then creates an .xls file in
 * a target directory for each .xsd file whose base name ends in Req or Rsp. Both methods add
 * status messages to msgList, which mkXlsFilesFromList hands to loginfo; main runs them in that
 * order.
 */
package com.valvalio.utilcomponent.msgs.converters.excel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class XsdToExcelFile {

    public List msgList = new ArrayList();
    public LogInfo loginfo = new LogInfo();

    public LogInfo getLoginfo() {

        return loginfo;
    }

    public void setLoginfo(LogInfo loginfo) {

        this.loginfo = loginfo;
    }

    public ArrayList<File> queryDir(String dir) {
        ArrayList<File> files = new ArrayList<File>();
        try {
            System.out.println("search begin......");
            File file = new File(dir);
            String filepath = file.getPath();
            // A path that is not a directory yields only that file, if it is one.
            if (file.isDirectory()) {
                File[] names = file.listFiles();
                for (File str : names) {
                    System.out.println(str.getName());
                    // Every entry is added first and removed again when its exact name is one of
                    // the excluded folder names.
                    files.add(str);
                    if (str.getName().equals("$RECYCLE.BIN") || str.getName().equals("RECYCLER")
                            || str.getName().equals("System Volume Information")
                            || str.getName().equals("360Rec") || str.getName().equals("....")) {
                        files.remove(str);
                    }
                }
                System.out.println("search end.......");

            } else {
                System.out.println(filepath + "\u4e0d\u662f\u6587\u4ef6\u5939\uff01");
                if (file.isFile()) {
                    files.add(file);
                }
            }
        } catch (Exception e) {
            System.out.println("Exception::\u51fa\u9519\u4e86\uff01\uff01\uff01");
            e.printStackTrace();
            msgList.add(dir + ":\u51fa\u9519\u4e86\uff01" + e);

        }
        return files;
    }

    public void mkXlsFilesFromList(List<File> files, String targetDir) throws IOException {
        ExcelUtil eu = new ExcelUtil();
        for (File file : files) {
            if (file.getName().endsWith(".xsd")) {
                // The base name is everything before the last dot: QueryCardReq.xsd gives
                // QueryCardReq, which qualifies and becomes QueryCardReq.xls; Foo.xsd is skipped.
                String tmp = file.getName().substring(0, file.getName().lastIndexOf("."));
                if (tmp.endsWith("Req") || tmp.endsWith("Rsp")) {
                    String excelName = file.getName().substring(0, file.getName().lastIndexOf("."))
                            + ".xls";
                    File excel = new File(targetDir + File.separator + excelName);
                    // A workbook already in the target directory is not overwritten; only a
                    // message is recorded.
                    if (!excel.exists()) {
                        eu.creat2003Excel(excel.getAbsolutePath());
                        String msg = "\u521b\u5efa" + excelName + "\u6210\u529f\uff01";
                        msgList.add(msg);
                        System.out.println(msg);
                    } else {
                        String msg = excel.getName() + ",\u5df2\u7ecf\u5b58\u5728";
                        msgList.add(msg);
                        System.out.println(msg);
                    }
                }
            }
        }
        // The same msgList object is handed over, so messages added later also show in loginfo.
        loginfo.setMsgList(msgList);
    }

    public static void main(String[] args) throws IOException {
        XsdToExcelFile fu = new XsdToExcelFile();
        String dir = "E:/spec/UsrForNorthSer/META-INF/";// 外围服务所属的xsd文件路径
        String targetdir = "E:/Data/excel/n6/";// 目标路径
        List files = fu.queryDir(dir);
        fu.mkXlsFilesFromList(files, targetdir);
    }

}
