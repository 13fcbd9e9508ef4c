/*
 * The line's field order is id, name, description, icon url, package url, package name, download
 * urls, status, shown, cancelled, downloaded, and both methods must keep it.
 */
package com.yc.cp.cache;

/**
 * One ad record. toString writes the fields on one tab-separated line, and parseDelimited reads
 * such a line back.
 */
public class PageRecord {
	public int id;
	public String name;
	public String description;
	public String iconUrl;
	public String packageUrl;
	public String packageName;
	public String downloadUrls;
	public int status;
	public int shown;
	public boolean cancelled;
	public boolean downloaded;

	public boolean parseDelimited(String line) {
		if (line == null)
			return false;
		// Limit -1 keeps trailing empty fields, so a line ending in tabs still counts all 11; any
		// other count rejects the line.
		String[] fields = line.split("\t", -1);
		if (fields.length != 11)
			return false;
		try {
			// A non-number in field 0, 7 or 8 rejects the line; id may already be set by then, but
			// no text field is.
			id = Integer.parseInt(fields[0]);
			status = Integer.parseInt(fields[7]);
			shown = Integer.parseInt(fields[8]);
		} catch (NumberFormatException e) {
			return false;
		}
		name = fields[1];
		description = fields[2];
		iconUrl = fields[3];
		packageUrl = fields[4];
		packageName = fields[5];
		downloadUrls = fields[6];
		cancelled = Boolean.parseBoolean(fields[9]);
		downloaded = Boolean.parseBoolean(fields[10]);
		return true;
	}

	@Override
	public String toString() {
		// A null text field is written as "null" and reads back as that four-letter string.
		return id + "\t" + name + "\t" + description + "\t" + iconUrl + "\t" + packageUrl + "\t" + packageName + "\t"
				+ downloadUrls + "\t" + status + "\t" + shown + "\t" + cancelled + "\t" + downloaded;
	}
}
