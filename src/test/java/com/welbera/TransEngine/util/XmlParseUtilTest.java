/*
 * Checks that getElementAttribute reads the first element matching the path and returns an empty
 * string, not null, when nothing matches.
 */
package com.welbera.TransEngine.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XmlParseUtilTest {

	@Test
	public void elementAttributeOfFirstMatch() throws Exception {
		String xml = "<ROOT><BATCH><IMAGE FILE_NO='F1'/><IMAGE FILE_NO='F2'/></BATCH></ROOT>";
		assertEquals("F1", XmlParseUtil.getElementAttribute(xml, "/ROOT/BATCH/IMAGE", "FILE_NO"));
		assertEquals("", XmlParseUtil.getElementAttribute(xml, "/ROOT/IMAGES", "FILE_NO"));
	}
}
