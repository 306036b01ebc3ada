/*
 * A reusable row with a label, a path text field and a browse button; clicking browse opens a file
 * chooser and, on approval, writes the chosen path into the field. getFileName, setFileName and
 * the chooser listener all reach the text field as child index 1, so the constructor's add order
 * (label, field, button) must be kept. The isfolder flag limits the chooser to directories when
 * true and allows files and directories when false.
 */
package com.valvalio.utilcomponent.msgs.converters.excel.tool;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FoldSelPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	// 构造方法
	FoldSelPanel(String labelText, boolean isfolder) {
		JLabel label = new JLabel(labelText); // 文件路径
		JTextField fileText = new JTextField(23); // 路径文本框
		JButton chooseButton = new JButton("浏览"); // 浏览文件
		chooseButton.setSize(15, 15);
		add(label);
		add(fileText);
		add(chooseButton);
		// 监视器+传入参数主要是为了对应特定的JPanel
		// 挂一个监听
		clickAction action = new clickAction(this, isfolder);
		// 绑定监听
		chooseButton.addActionListener(action);
	};

	// 获得文件路径
	public String getFileName() {
		// Index 1 is the text field only because it was added second; each call also prints the
		// path to standard output.
		JTextField fileField = (JTextField) this.getComponent(1);
		System.out.println("folder path======="+fileField.getText());
		return fileField.getText();
	}

	// 设置文件路径
	public void setFileName(String fileName) {
		JTextField fileField = (JTextField) this.getComponent(1);
		fileField.setText(fileName);
	}

	// 监视器
	private class clickAction implements ActionListener {
		
		private Component cmpt;
		private boolean isfold=false;
		 
		// 监视器构造方法
		clickAction(Component c, boolean isFolder) {
			this.cmpt = c;
			this.isfold= isFolder;
		};

		// 浏览按钮功能实现响应函数
		@Override
		public void actionPerformed(ActionEvent event) {
			// 设置一个文件选择器
			JFileChooser chooser = new JFileChooser();
			 if(isfold){
				 chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);//只选文件夹
			 }else{
				 chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);//文件和文件夹
			 }
			// 设置当前文件夹
			chooser.setCurrentDirectory(new File("."));
			// 打开对话框是否成功
			int result = chooser.showOpenDialog(cmpt);
			// Cancel or a dialog error leaves the text field unchanged.
			if (result == JFileChooser.APPROVE_OPTION) {
				// The cast holds because the constructor passes this panel as the component.
				JPanel jp = (JPanel) cmpt; // 获得panel参数
				JTextField fileField = (JTextField) jp.getComponent(1);
				fileField.setText(chooser.getSelectedFile().getPath());
			}
		}
	}
}
