package cn.ralrinor.android.util;

/** One file part of a multipart/form-data upload (see FileUtils.postMultipart). */
public class FormPart {
	final String fileName;
	final byte[] data;
	final String fieldName;
	final String contentType;

	public FormPart(String fileName, byte[] data, String fieldName, String contentType) {
		this.fileName = fileName;
		this.data = data;
		this.fieldName = fieldName;
		this.contentType = contentType;
	}
}
