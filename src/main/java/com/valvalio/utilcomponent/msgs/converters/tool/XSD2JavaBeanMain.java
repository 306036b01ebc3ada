/*
 * Shows a fixed-size Swing window that takes three inputs: an XSD file or directory, a target
 * package name and a UNI_HEAD option. Pressing the convert button passes them to
 * XSD2JavaBeanConverter.batchXsdParse. The success message or the exception text then replaces the
 * contents of the log area.
 */
package com.valvalio.utilcomponent.msgs.converters.tool;

import com.valvalio.utilcomponent.msgs.converters.XSD2JavaBeanConverter;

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

public class XSD2JavaBeanMain extends JFrame {

	private static final long serialVersionUID = 1L;

	JButton excutebtn;

	// 文件选择
	FoldSelPanel folderpanel;

	// 日志输出
	JTextArea outstr;

	// Bean所在的路径(包名)
	JTextField beandir;

	// 全部转换
	private JRadioButton btnisallparse;

	public XSD2JavaBeanMain() {
		// Creating an instance builds the whole window and displays it.
		initial();
	}

	/**
	 * 容器初始化
	 */
	public void initial() {
		this.setSize(540, 280);
		this.setTitle("XSD文件转换成javabean类");
		// Centering uses the current size, so setSize must come before this call.
		this.setLocationRelativeTo(null);
		// 窗口关闭时退出程序
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// 流布局管理器
		FlowLayout f = new FlowLayout();
		this.setLayout(f);

		// 全部转换
		JPanel optionPanel = new JPanel();
		btnisallparse = new JRadioButton(" 是否需要转换UNI_HEAD为bean");
		btnisallparse.setSelected(false); // 默认不选中
		optionPanel.add(btnisallparse);

		// JavaBean路径(包名)
		JPanel pdir = new JPanel();
		pdir.setLayout(new FlowLayout());
		pdir.setSize(550, 40);
		JLabel lablepackname = new JLabel("请输入javabean文件生成的路径(包名):");
		beandir = new JTextField(26);
		// Default package offered to the user; it can be edited before converting.
		beandir.setText("com.valvalio.aop.atom.ws.bean");
		pdir.add(lablepackname);
		pdir.add(beandir);

		// 文件选择panel
		JPanel selectPanel = new JPanel();
		selectPanel.setSize(560, 50);
		selectPanel.setLayout(new BorderLayout());
		// false lets the chooser accept a single file or a whole directory.
		folderpanel = new FoldSelPanel("选择xsd文件或目录", false);
		selectPanel.add(folderpanel, BorderLayout.WEST);

		// 转换
		excutebtn = new JButton("转换");
		selectPanel.add(excutebtn, BorderLayout.EAST);

		// 添加事件监听
		excutebtn.addActionListener(new JexcutebtnAction(folderpanel, beandir));

		// 输出日志文件
		JPanel logPanel = new JPanel();
		logPanel.setLayout(new BorderLayout());
		JLabel lblout = new JLabel("转换日志文件");
		outstr = new JTextArea(8, 4);
		outstr.setBackground(Color.lightGray);
		outstr.setLineWrap(true);

		JScrollPane textshowPane = new JScrollPane(outstr);
		textshowPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		textshowPane.setPreferredSize(new Dimension(485, 100));

		logPanel.add(lblout, BorderLayout.NORTH);
		logPanel.add(textshowPane, BorderLayout.SOUTH);

		this.add(optionPanel);
		this.add(pdir);
		this.add(selectPanel);
		this.add(logPanel);

		// 设置窗口大小不可变
		this.setResizable(false);

		// Displays the window only after every panel has been added.
		show();

	}

	/**
	 * 窗口程序入口
	 */
	public static void main(String[] args) {
		new XSD2JavaBeanMain();
	}

	/**
	 * 转换按钮事件监听
	 */
	class JexcutebtnAction implements ActionListener {

		/**
		 * 选择的文件（或路径）
		 */
		private FoldSelPanel folder;


		/**
		 * 转换成bean的包
		 */
		private String beanDirPath;
		private JTextField beandirText;

		public JexcutebtnAction(FoldSelPanel foldstr, JTextField beandirText) {
			this.folder = foldstr;
			this.beandirText = beandirText;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			String filepath = folder.getFileName().trim();
			// Both inputs are read at click time; the package text is trimmed before use.
			this.beanDirPath = this.beandirText.getText();
			try {
				// The radio button state is passed as the third argument; the two calls differ
				// only in that flag.
				if (XSD2JavaBeanMain.this.btnisallparse.isSelected()) {
					XSD2JavaBeanConverter.batchXsdParse(filepath, this.beanDirPath.trim(), true);
				} else
					XSD2JavaBeanConverter.batchXsdParse(filepath, this.beanDirPath.trim(), false);

				// The success message replaces any earlier log text.
				XSD2JavaBeanMain.this.outstr.setText("选择的文件路径是== " + filepath + "转换成功");
			} catch (Exception e1) {

				// On failure the stack trace goes to standard error, and the exception's toString
				// is appended to the path in the log area.
				e1.printStackTrace();
				XSD2JavaBeanMain.this.outstr.setText("选择的文件路径是== " + filepath + "\n" + e1);
			}
		}

	}
}
