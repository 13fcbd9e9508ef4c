package com.yc.cp.cache;

/**
 * One ad record. toString writes the fields on one tab-separated line, and parseDelimited reads
 * such a line back.
 */
public class PageRecord {
	public int priority;
	public String source;
	public String token;
	public String group;
	public String label;
	public String region;
	public String note;
	public int status;
	public int retries;
	public boolean enabled;
	public boolean compressed;

	public boolean parseDelimited(String line) {
		if (line == null)
			return false;
		String[] fields = line.split("\t", -1);
		if (fields.length != 11)
			return false;
		try {
			priority = Integer.parseInt(fields[0]);
			status = Integer.parseInt(fields[7]);
			retries = Integer.parseInt(fields[8]);
		} catch (NumberFormatException e) {
			return false;
		}
		source = fields[1];
		token = fields[2];
		group = fields[3];
		label = fields[4];
		region = fields[5];
		note = fields[6];
		enabled = Boolean.parseBoolean(fields[9]);
		compressed = Boolean.parseBoolean(fields[10]);
		return true;
	}

	@Override
	public String toString() {
		return priority + "\t" + source + "\t" + token + "\t" + group + "\t" + label + "\t" + region + "\t"
				+ note + "\t" + status + "\t" + retries + "\t" + enabled + "\t" + compressed;
	}
}
