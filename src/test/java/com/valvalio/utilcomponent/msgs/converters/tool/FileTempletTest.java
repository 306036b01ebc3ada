package com.valvalio.utilcomponent.msgs.converters.tool;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileTempletTest {

	@Test
	public void getMethodDescFillsTheTemplate() {
		// this package is also a folder of the test classes, where the template is not
		String desc = FileTemplet.getMethodDesc(new MethodDesc("name", "set")).toString();
		assertTrue(desc, desc.contains("@param name"));
		assertTrue(desc, desc.contains("<一句话功能简述>") && desc.contains("<功能详细描述>"));
		assertTrue(desc, desc.contains("@see [类、类#方法、类#成员]"));
	}
}
