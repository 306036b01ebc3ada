/*
 * Reads rows of an .xls or .xlsx sheet as lists of displayed cell text, and writes the empty .xls
 * template that users fill in. The template puts the message titles in row 0 and the data column
 * titles in row 2. Row 1, for the message values, and rows from 3 on, for data, are left for the
 * user. A reading instance needs a file and a call to setSheetNum before getPhysicalNumberOfRows
 * or readExcelLine, because both use the sheet that call loads.
 */
package com.valvalio.utilcomponent.msgs.converters.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * 帮助类 读取.xls/.xlsx文件，创建excel模板文件
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ExcelUtil {

    // 模板第0行：第1行各值的标题
    private static final String[] MSG_TITLES = {"报文类名", "根节点名", "服务名", "操作名"};
    // 模板第2行：数据列的标题
    private static final String[] DATA_TITLES = {"描述(leaf名)", "节点名", "所属bean", "子bean(*)", "类型(子bean填节点名)"};

    // Only needed for reading. The no-argument constructor is for creating templates.
    private File file;
    private Sheet sheet;
    // Formats each cell as it is displayed, so numbers and dates come back as their displayed text
    // and not as raw values.
    private DataFormatter formatter = new DataFormatter();

    public ExcelUtil() {
    }

    public ExcelUtil(File file) {
        this.file = file;
    }

    /**
     * 打开excel文件并选择要读的sheet
     */
    public void setSheetNum(int sheetNum) throws IOException {
        // The stream is closed in finally whether or not the workbook parses.
        InputStream in = new FileInputStream(file);
        try {
            sheet = WorkbookFactory.create(in).getSheetAt(sheetNum);
        } finally {
            in.close();
        }
    }

    public int getPhysicalNumberOfRows() {
        return sheet.getPhysicalNumberOfRows();
    }

    /**
     * 读取一行，每个单元格取显示的文本，空单元格为""
     */
    public ArrayList readExcelLine(int rowNum) {
        ArrayList line = new ArrayList();
        Row row = sheet.getRow(rowNum);
        if (row != null) {
            // getLastCellNum is one past the last cell index, so a row whose last cell is at index
            // 4 gives five entries. A row with no cells gives -1, and the loop does not run.
            for (int i = 0; i < row.getLastCellNum(); i++) {
                // Gaps before the last cell come back from getCell as null, and the formatter
                // turns a null cell into "", so positions keep their column index.
                line.add(formatter.formatCellValue(row.getCell(i)));
            }
        }
        // A row that was never created gives an empty list. Row 1 of a fresh template is one
        // example.
        return line;
    }

    /**
     * 创建excel2003模板文件
     */
    public void creat2003Excel(String path) throws IOException {
        // HSSF writes the binary .xls format that Excel 2003 reads.
        HSSFWorkbook wb = new HSSFWorkbook();
        Sheet templet = wb.createSheet();
        writeLine(templet.createRow(0), MSG_TITLES);
        // Row 1 is left uncreated between the two title rows. The user fills it with the class,
        // root, service and operation names.
        writeLine(templet.createRow(2), DATA_TITLES);
        OutputStream out = new FileOutputStream(path);
        try {
            wb.write(out);
        } finally {
            out.close();
            wb.close();
        }
    }

    private void writeLine(Row row, String[] titles) {
        for (int i = 0; i < titles.length; i++) {
            row.createCell(i).setCellValue(titles[i]);
        }
    }
}
