/*
 * Checks PageRecord's tab-delimited parsing and ApiClient.fetchPages against the test server: a
 * valid line round-trips through toString, malformed lines are refused, and a page list keeps only
 * the lines that parse.
 */
package com.yc.cp.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.yc.cp.res.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {
	@Test
	public void recordLinesRoundTripAndBadOnesAreRefused() {
		PageRecord record = new PageRecord();
		// Eleven tab-separated fields; a twelfth field or a non-numeric first field makes
		// parseDelimited return false.
		String line = "3\tName\tText\ti\tl\tp\tn\t2\t1\ttrue\tfalse";
		assertEquals(line, record.parseDelimited(line) ? record.toString() : null);
		assertFalse(record.parseDelimited(null));
		assertFalse(record.parseDelimited(line + "\tmore"));
		assertFalse(record.parseDelimited(line.replace("3\t", "x\t")));
	}

	@Test
	public void pagesSkipLinesThatDontParseAndFailAsNull() {
		ApiClient client = ApiClient.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(2, client.fetchPages(Config.SERVER_URL + "data.txt").length);
		// A reachable file with no parseable lines gives an empty array, while an unreachable one
		// gives null.
		assertEquals(0, client.fetchPages(Config.SERVER_URL + "README.md").length);
		assertNull(client.fetchPages(Config.SERVER_URL + "missing"));
	}
}
