/*
 * Covers both directions of the Excel templates. XsdToExcelFile lists a folder or a single file
 * and makes one .xls template for each Req or Rsp schema name, leaving existing templates
 * untouched. Excel2JavaBeanConverter reads filled templates from a folder and writes beans under
 * user.dir, which the test redirects. Both classes report what they did through a log buffer, and
 * the tests check its text.
 */
package com.valvalio.utilcomponent.msgs.converters.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelConvertersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static void touch(File dir, String name) throws Exception {
		Files.write(new File(dir, name).toPath(), "-".getBytes(StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void xsdFolderGivesExcelTempletsForReqAndRspOnly() throws Exception {
		File xsdDir = tmp.newFolder();
		// Only the names matter for template creation, so each file holds a single "-". Common.xsd
		// and notes.txt are expected to get no template.
		for (String name : new String[] { "OrderReq.xsd", "OrderRsp.xsd", "Common.xsd", "notes.txt" }) {
			touch(xsdDir, name);
		}
		File target = tmp.newFolder();
		// An existing OrderRsp.xls must keep its "-" content, and the log reports it as already
		// present.
		touch(target, "OrderRsp.xls");

		XsdToExcelFile xsdToExcel = new XsdToExcelFile();
		List<File> files = xsdToExcel.queryDir(xsdDir.getPath());
		// The listing returns every file in the folder, not only schemas. A single file path gives
		// a one-element list.
		assertEquals(4, files.size());
		File single = new File(xsdDir, "OrderReq.xsd");
		assertEquals(Arrays.asList(single), xsdToExcel.queryDir(single.getPath()));
		xsdToExcel.mkXlsFilesFromList(files, target.getPath());

		assertEquals(Arrays.asList("OrderReq.xls", "OrderRsp.xls"), sorted(target.list()));
		assertEquals("-", read(new File(target, "OrderRsp.xls")));
		String log = xsdToExcel.getLoginfo().toString();
		assertTrue(log, log.contains("创建OrderReq.xls成功！") && log.contains("OrderRsp.xls,已经存在"));

		// The created template is read back through ExcelUtil. Row 0 has the message titles, row 2
		// has five data titles, and row 1 is empty.
		ExcelUtil excel = new ExcelUtil(new File(target, "OrderReq.xls"));
		excel.setSheetNum(0);
		assertEquals(Arrays.asList("报文类名", "根节点名", "服务名", "操作名"), excel.readExcelLine(0));
		assertEquals(5, excel.readExcelLine(2).size());
		assertTrue(excel.readExcelLine(1).isEmpty());
	}

	static List<String> sorted(String[] names) {
		// File.list gives no fixed order, so names are sorted before being compared.
		Arrays.sort(names);
		return Arrays.asList(names);
	}

	static void line(Sheet sheet, int row, String... values) {
		Row line = sheet.createRow(row);
		for (int i = 0; i < values.length; i++) {
			line.createCell(i).setCellValue(values[i]);
		}
	}

	@Test
	public void filledTempletGivesMessageAndChildBeans() throws Exception {
		File excelDir = tmp.newFolder();
		File xls = new File(excelDir, "QryCustReq.xls");
		new ExcelUtil().creat2003Excel(xls.getPath());
		// The template from creat2003Excel is reopened and filled: message values in row 1, data
		// rows from 3.
		FileInputStream in = new FileInputStream(xls);
		HSSFWorkbook wb = new HSSFWorkbook(in);
		in.close();
		Sheet sheet = wb.getSheetAt(0);
		// Row 1 holds class, root, service and operation names. The package qrycust expected below
		// equals the operation name QryCust in lower case.
		line(sheet, 1, "QRY_CUST_REQ", "QRY_CUST_INPUT", "QrySer", "QryCust");
		line(sheet, 3, "", "UNI_BSS_BODY", "UNI_BSS_BODY", "*", "UNI_BSS_BODY");
		// The description column becomes the @leaf value, and the node name CUST_ID becomes the
		// field custId.
		line(sheet, 4, "客户编码", "CUST_ID", "QRY_CUST_REQ", "", "String(20)");
		// A "*" in the child-bean column makes a list of the child type, annotated with
		// @SerializedName carrying the description.
		line(sheet, 5, "参数", "PARA", "QRY_CUST_REQ", "*", "PARA");
		line(sheet, 6, "", "PARA_ID", "PARA", "", "String(10)");
		// A row with only the owning bean filled in. Para still ends up with a single field and no
		// list.
		line(sheet, 7, "", "", "PARA", "", "");
		FileOutputStream out = new FileOutputStream(xls);
		wb.write(out);
		out.close();
		// A non-Excel file in the folder is only logged.
		touch(excelDir, "a.txt");

		File beanDir = tmp.newFolder();
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", beanDir.getPath());
		Excel2JavaBeanConverter converter = new Excel2JavaBeanConverter();
		try {
			converter.createJavaBeans("gen.bean", excelDir.getPath(), true);
		} finally {
			System.setProperty("user.dir", userDir);
		}

		File pkg = new File(beanDir, "gen/bean/qrycust");
		// Only the message class and its child bean are written. No file is expected for the
		// UNI_BSS_BODY row.
		assertEquals(Arrays.asList("Para.java", "QryCustReq.java"), sorted(pkg.list()));
		String msg = read(new File(pkg, "QryCustReq.java"));
		assertTrue(msg, msg.startsWith("package gen.bean.qrycust;"));
		assertTrue(msg, msg.contains("@AtomService(rootname =\"QRY_CUST_INPUT\",serviceName = \"QrySer\", "
				+ "operateName = \"QryCust\")\n@leaf(\"QRY_CUST_REQ\")\npublic class QryCustReq extends CommonNode"));
		assertTrue(msg, msg.contains("\t@leaf(\"客户编码\")\n\tprivate String custId;"));
		assertTrue(msg, msg.contains("\t@SerializedName(\"参数\")\n\tprivate List<Para> paraList;"));
		assertTrue(msg, msg.contains("public List<Para> getParaList(){"));
		String para = read(new File(pkg, "Para.java"));
		assertTrue(para, para.contains("import com.valvalio.common.msgs.annotations.leaf;\n@leaf(\"PARA\")\npublic class Para { "));
		assertTrue(para, para.contains("\tprivate String paraId;") && !para.contains("List"));

		String log = converter.getLogInfo().toString();
		assertTrue(log, log.contains("a.txt不是.xls文件或者.xlsx文件"));
		assertTrue(log, log.contains("创建文件QryCustReq.java成功") && log.contains("创建文件Para.java成功"));
	}

	@Test
	public void noExcelFileStillLogsWhatWasFound() throws Exception {
		File dir = tmp.newFolder();
		touch(dir, "a.txt");
		Excel2JavaBeanConverter converter = new Excel2JavaBeanConverter();
		converter.createJavaBeans("gen.bean", dir.getPath(), false);
		// Each line of the log ends with a newline, and the whole log is compared exactly.
		assertEquals("a.txt不是.xls文件或者.xlsx文件\n", converter.getLogInfo().toString());

		converter = new Excel2JavaBeanConverter();
		converter.createJavaBeans("gen.bean", new File(dir, "none").getPath(), false);
		// A path that does not exist is logged as not a folder and then also as not an Excel file.
		assertEquals("none,不是文件夹\nnone不是.xls文件或者.xlsx文件\n", converter.getLogInfo().toString());
	}
}
