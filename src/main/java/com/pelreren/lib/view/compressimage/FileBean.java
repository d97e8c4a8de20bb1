/*
 * Pairs an image's source path with the file the compressor produced for it, which may be the
 * source itself.
 */
package com.pelreren.lib.view.compressimage;

import java.io.File;

/**
 * 一张图片的压缩结果：path 为原图路径，file 为压缩后的文件（不需压缩时就是原图）
 */
public class FileBean {
	private final String path;
	private final File file;

	public FileBean(String path, File file) {
		this.path = path;
		this.file = file;
	}

	public String getPath() {
		return path;
	}

	public File getFile() {
		return file;
	}
}
