/*
 * Path checks and deletes that return false for a null path, plus two recursive deletes.
 * deleteFile removes the files in a tree but keeps every directory, and deleteFileAndDirectory
 * then removes the emptied directories, children before parents.
 */
package com.pelreren.lib.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {
	public static boolean isExistDirectory(String path) {
		return path != null && new File(path).isDirectory();
	}

	public static boolean isExistFile(String path) {
		return path != null && new File(path).isFile();
	}

	/** 删除一个文件 */
	public static boolean delete(String path) {
		return path != null && new File(path).delete();
	}

	public static void deleteFile(String path) {
		// A null path throws NullPointerException from the File constructor, unlike the checks
		// above.
		deleteFile(new File(path));
	}

	/** 删除文件；目录只删除其中的文件和子目录里的文件，目录本身保留 */
	public static void deleteFile(File file) {
		if (file.isDirectory()) {
			// listFiles returns null for a folder that cannot be read, and such a folder is
			// skipped.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		} else {
			file.delete();
		}
	}

	/** 删除目录及其全部内容 */
	public static void deleteFileAndDirectory(String path) {
		File directory = new File(path);
		deleteFile(directory);
		// Directories are removed only after their files, and children before parents, because
		// File.delete fails on a directory that is not empty.
		deleteDirectories(directory);
	}

	private static void deleteDirectories(File directory) {
		File[] children = directory.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDirectories(child);
			}
		}
		directory.delete();
	}
}
