package com.tellano.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Static helpers that throw on failure, except where noted.
 */
public class FileHelper {
	public static void copyFile(File sourceFile, File targetFile) throws Exception {
		if (!sourceFile.exists()) {
			throw new FileNotFoundException("Source file no exists!");
		}
		// The existing target is removed before the directory check, so a directory source still
		// deletes the target.
		if (targetFile.exists()) {
			deleteFile(targetFile);
		}
		if (sourceFile.isDirectory()) {
			throw new Exception("Source file is directory!");
		}

		// A target with no parent path makes getParent() null, and this constructor then throws.
		File parentFile = new File(targetFile.getParent());
		if (!parentFile.exists()) {
			if (!parentFile.mkdirs()) {
				throw new IOException("Create parentFile error");
			}
		}
		FileInputStream fis = new FileInputStream(sourceFile);
		FileOutputStream fos = new FileOutputStream(targetFile);
		FileChannel inChannel = fis.getChannel();
		FileChannel outChannel = fos.getChannel();
		// Copies the whole source length in a single channel transfer.
		inChannel.transferTo(0, inChannel.size(), outChannel);

		closeStream(fis);
		closeStream(fos);
	}

	public static void deleteFile(File file) throws IOException {
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			throw new IOException("File is directory!");
		}
		if (!file.delete()) {
			throw new IOException("file delete fial");
		}
	}
	/**
	 * Children are removed before the directory itself, because delete() fails on a non-empty
	 * directory. After a directory is deleted, isFile() below is false, so it is not handled
	 * twice.
	 */
	public static void deleteDirectory(File file) throws IOException {
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				deleteDirectory(f);
			}
			if (!file.delete()) {
				throw new IOException("Dir delete fail!");
			}
		}
		if (file.isFile()) {
			deleteFile(file);
		}
	}
	public static void createFile(File file) throws IOException {
		if (file.exists()) {
			return;
		}
		// If the parent cannot be created, the error is only printed; createNewFile() then throws.
		if (!file.getParentFile().exists()) {
			try {
				createDirectory(file.getParentFile());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!file.createNewFile()) {
			throw new IOException(file.getAbsolutePath() + " create new file fail!");
		}
	}
	public static void createDirectory(File file) throws Exception {
		if (file.exists() && file.isDirectory()) {
			return;
		}
		if (file.exists() && file.isFile()) {
			throw new FileNotFoundException("file not dir");
		}
		// A mkdirs() failure is printed, not thrown, so the directory may still be missing on
		// return.
		if (!file.mkdirs()) {
			try {
				throw new IOException("create directory fail!");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Null is ignored and close errors are swallowed.
	 */
	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}
}
