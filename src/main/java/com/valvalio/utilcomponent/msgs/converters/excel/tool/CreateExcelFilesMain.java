/*
 * Builds a fixed-size Swing window where the user names an xsd file or directory and an excel
 * target, then presses a button to generate excel template files. The click handler reads both
 * paths from the two selection panels at click time. It passes the input path to
 * XsdToExcelFile.queryDir and hands the returned list, with the target, to mkXlsFilesFromList. It
 * then writes that converter's LogInfo, or the thrown exception, into the log text area. The work
 * runs inside actionPerformed on the event thread, so the window does not repaint until the
 * conversion returns.
 */
package com.valvalio.utilcomponent.msgs.converters.excel.tool;

import com.valvalio.utilcomponent.msgs.converters.excel.LogInfo;
import com.valvalio.utilcomponent.msgs.converters.excel.XsdToExcelFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class CreateExcelFilesMain extends JFrame {
	JButton excutebtn;
	com.valvalio.utilcomponent.msgs.converters.tool.FoldSelPanel folderpanel;
	com.valvalio.utilcomponent.msgs.converters.tool.FoldSelPanel targetpanel;
	JTextArea outstr;
	JTextField beandir;
	/**
	 * Holds the log of the latest click; a successful run replaces it, and a run that throws
	 * leaves it unchanged.
	 */
	LogInfo logInfo;

	public CreateExcelFilesMain() {
		initial();
	}

	public void initial() {
		setSize(540, 280);
		setTitle("根据xsd文件创建excel模板文件");
		setLocationRelativeTo(null);
		// Closing this window ends the whole JVM, not just the frame.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		FlowLayout layout = new FlowLayout();
		setLayout(layout);

		JPanel temp = new JPanel();
		// 文件夹选择列表
		JPanel folderJpanel = new JPanel();
		folderJpanel.setSize(560, 50);
		folderJpanel.setLayout(new BorderLayout());
		// 创建面板的时候需要传递面板的标签和是否只选目录
		folderpanel = new com.valvalio.utilcomponent.msgs.converters.tool.FoldSelPanel("xsd文件或目录", false);
		// 使用BorderLayout布局
		folderJpanel.add(folderpanel, BorderLayout.EAST);

		// 目标文件路径
		JPanel targetPane = new JPanel();
		targetPane.setSize(560, 50);

		targetPane.setLayout(new BorderLayout());

		targetpanel = new com.valvalio.utilcomponent.msgs.converters.tool.FoldSelPanel("excel文件或目录", false);
		targetPane.add(targetpanel, BorderLayout.WEST);
		
		// 自定义方法执行按钮
		excutebtn = new JButton("创建");
		targetPane.add(excutebtn, BorderLayout.EAST);

		// The listener keeps the two panels rather than their text, so paths typed or browsed
		// after setup are the ones used.
		excutebtn.addActionListener(new JexcutebtnAction(folderpanel,targetpanel));

		// 日志输出
		JPanel outJPane = new JPanel();
		outJPane.setLayout(new BorderLayout());
		JLabel lblout = new JLabel("日志");
		outstr = new JTextArea(8, 4);
		outstr.setBackground(Color.lightGray);
		outstr.setLineWrap(true); // 激活自动换行功能

		JScrollPane outshowPane = new JScrollPane(outstr);
		outshowPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		outshowPane.setPreferredSize(new Dimension(485, 130));
		outJPane.add(lblout, BorderLayout.NORTH);
		outJPane.add(outshowPane, BorderLayout.SOUTH);

		// Under the frame's FlowLayout the children go in this order: an empty spacer panel, the
		// source row, the target row with the button, then the log.
		add(temp);
		add(folderJpanel);
		add(targetPane);
		add(outJPane);
		// 将窗口设置为不可更改大小
		this.setResizable(false);
		// 将窗口显示出来
		this.show();
	}

	/**
	 * Non-static inner class, so it writes the enclosing frame's logInfo and outstr directly.
	 */
	class JexcutebtnAction implements ActionListener {
		private com.valvalio.utilcomponent.msgs.converters.tool.FoldSelPanel folder;
		private com.valvalio.utilcomponent.msgs.converters.tool.FoldSelPanel targetfold;

		public JexcutebtnAction(
				com.valvalio.utilcomponent.msgs.converters.tool.FoldSelPanel foldstr,
				com.valvalio.utilcomponent.msgs.converters.tool.FoldSelPanel targetfold) {
			this.folder = foldstr;
			this.targetfold = targetfold;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Both paths are trimmed, so spaces around the typed text never reach the converter;
			// an empty field is passed on as an empty string.
			String filepath = folder.getFileName().trim();
			String targetdir = this.targetfold.getFileName().trim();
			try {
				XsdToExcelFile xsdToExcel = new XsdToExcelFile();
				// The raw list goes back into the same converter instance, and the log is read
				// from that instance, so listing, writing and getLoginfo must share one object.
				List files = xsdToExcel.queryDir(filepath);
				xsdToExcel.mkXlsFilesFromList(files, targetdir);
				logInfo = xsdToExcel.getLoginfo();
				// The log area is overwritten, not appended to, so only the latest run is shown.
				outstr.setText("选择的文件路径是: [ " + filepath + "].\n" + logInfo.toString());
			} catch (Exception e1) {
				// Any exception lands here; its stack trace goes to standard error and its
				// toString replaces the log text.
				e1.printStackTrace();
				outstr.setText("选择的文件路径是: [" + filepath + "]\n" + e1);
			}
		}
	}

	public static void main(String[] args) {
		new CreateExcelFilesMain();
	}


}
