/*
 * Field-only record that pairs a language code and id with a url, a local path, a size and a
 * checksum.
 */
package com.caldetor.base.languagelu.model;

public final class LanguageRecord
{
	public String checksum;
	public int size;
	public String localPath;
	public String url;
	public int id;
	public String code;
}
