/*
 * Checks that ReadConfig's socket settings fall back to a built-in default when the properties
 * file lacks the key.
 */
package com.welbera.TransEngine.commonConfig;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReadConfigTest {

	@Test
	public void keyMissingFromTheFileKeepsItsDefault() {
		// transConfig.properties has no socketPort.
		assertEquals("8021", ReadConfig.getSocketTransConfigBean().getSocketPort());
	}
}
