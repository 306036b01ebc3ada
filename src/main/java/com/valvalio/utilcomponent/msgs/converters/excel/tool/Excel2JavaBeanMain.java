/*
 * Shows a fixed-size Swing window that turns Excel files into JavaBean source classes. The user
 * edits a prefilled package name, picks an Excel file or directory, and toggles whether the input
 * has a UNI_BSS_BODY layer. Pressing the button builds an Excel2JavaBeanConverter and calls
 * createJavaBeans with the package, the path and that flag. It then prints the converter's LogInfo
 * plus a success note in the log area. Exceptions are caught and shown in the same area instead.
 */
package com.valvalio.utilcomponent.msgs.converters.excel.tool;

import com.valvalio.utilcomponent.msgs.converters.excel.Excel2JavaBeanConverter;
import com.valvalio.utilcomponent.msgs.converters.excel.LogInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class Excel2JavaBeanMain extends JFrame {
	JButton excutebtn;
	com.valvalio.utilcomponent.msgs.converters.tool.FoldSelPanel folderpanel;
	JTextArea outstr;
	JTextField beandir;
	LogInfo logInfo;
	/**
	 * A standalone radio button outside any ButtonGroup, so each click toggles it; its state is
	 * read only when the convert button is pressed.
	 */
	private JRadioButton btnisallparse; // 是否存在UNI_BSS_BODY

	public Excel2JavaBeanMain() {
		initial();
	}

	public void initial() {
		setSize(540, 280);
		setTitle("Excel文件转换成JavaBean类");
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		FlowLayout layout = new FlowLayout();
		setLayout(layout);

		// 选项框
		JPanel temp = new JPanel();

		// 是否存在UNI_BSS_BODY选项
		btnisallparse = new JRadioButton(" 是否存在UNI_BSS_BODY");
		btnisallparse.setSelected(false);
		temp.add(btnisallparse);

		// 生产的JavaBean文件包信息

		JPanel pdir = new JPanel();
		pdir.setLayout(new FlowLayout());
		pdir.setSize(550, 40);
		JLabel lablepackname = new JLabel("生成JavaBean文件的路径(包名):");
		beandir = new JTextField(26);
		// This default package can be edited before each run, because the listener reads the
		// field's current text on every click.
		beandir.setText("com.valvalio.aop.n6.ws.bean");
		pdir.add(lablepackname);
		pdir.add(beandir);


		// 文件夹选择列表
		JPanel folderJpanel = new JPanel();
		folderJpanel.setSize(560, 50);
		folderJpanel.setLayout(new BorderLayout());
		// 创建面板的时候需要传递面板的标签和是否只选目录
		folderpanel = new com.valvalio.utilcomponent.msgs.converters.tool.FoldSelPanel(
				"Excel文件或目录",false);
		// 使用BorderLayout布局
		folderJpanel.add(folderpanel, BorderLayout.WEST);

		// 自定义方法执行按钮
		excutebtn = new JButton("转换");
		folderJpanel.add(excutebtn, BorderLayout.EAST);

		// The listener gets the text field itself, not its value, so edits made after setup take
		// effect.
		excutebtn.addActionListener(new JexcutebtnAction(folderpanel,beandir));


		// 日志输出
		JPanel outJPane = new JPanel();
		outJPane.setLayout(new BorderLayout());
		JLabel lblout = new JLabel("转换日志");
		outstr = new JTextArea(8, 4);
		outstr.setBackground(Color.lightGray);
		outstr.setLineWrap(true); // 激活自动换行功能

		JScrollPane outshowPane = new JScrollPane(outstr);
		outshowPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		outshowPane.setPreferredSize(new Dimension(485, 100));
		outJPane.add(lblout, BorderLayout.NORTH);
		outJPane.add(outshowPane, BorderLayout.SOUTH);

		add(temp);
		add(pdir);
		add(folderJpanel);
		add(outJPane);
		// 将窗口设置为不可更改大小
		this.setResizable(false);
		// 将窗口显示出来
		this.show();
	}

	/**
	 * Non-static inner class: it reads btnisallparse and writes logInfo and outstr of the
	 * enclosing frame.
	 */
	class JexcutebtnAction implements ActionListener {
		private com.valvalio.utilcomponent.msgs.converters.tool.FoldSelPanel folder;
		/**
		 * Refilled from the text field on every click, so it never carries a value over from an
		 * earlier run.
		 */
		private String beanDirPath;
		private JTextField beandirText;
		
		public JexcutebtnAction(com.valvalio.utilcomponent.msgs.converters.tool.FoldSelPanel foldstr
					,JTextField beandirText) {
			this.folder = foldstr;
			this.beandirText = beandirText;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Only the path is trimmed; the package text reaches the converter exactly as typed.
			String filepath = folder.getFileName().trim();
			String strreturn = "";
			this.beanDirPath = beandirText.getText();
			try {

				Excel2JavaBeanConverter excel2JavaBean = new Excel2JavaBeanConverter();
				// The branch only picks the boolean flag; both calls are otherwise identical.
				if (btnisallparse.isSelected()) {
					excel2JavaBean.createJavaBeans(beanDirPath, filepath, true);
				}else{
					excel2JavaBean.createJavaBeans(beanDirPath, filepath, false);
				}
				
				// The log is read from the same converter instance after createJavaBeans returns.
				logInfo = excel2JavaBean.getLogInfo();
				
				strreturn = logInfo.toString();
				// The success note is added only when createJavaBeans returns without throwing.
				outstr.setText("选择的文件路径是: [ " + filepath + "].\n" + strreturn+"\n转换成功");
			} catch (Exception e1) {
				// On failure the exception text replaces the whole area, so no partial log from
				// this run is shown.
				e1.printStackTrace();
				outstr.setText("选择的文件路径是: [" + filepath + "]\n" + e1);
			}
		}
	}

	public static void main(String[] args) {
		new Excel2JavaBeanMain();
	}


}
