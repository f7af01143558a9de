/*
 * Static helpers for files: copying one file over another, deleting a single file or a whole
 * directory tree, and creating a file or directory together with its missing parents. copyFile
 * uses deleteFile to clear the target and closeStream so both streams get closed even when the
 * copy throws. deleteDirectory recurses and hands plain files to deleteFile, and createFile calls
 * createDirectory for a missing parent.
 */
package com.tellano.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileHelper {
	public static void copyFile(File sourceFile, File targetFile) throws Exception {
		if (!sourceFile.exists()) {
			throw new FileNotFoundException("Source file no exists!");
		}
		if (sourceFile.isDirectory()) {
			throw new Exception("Source file is directory!");
		}
		if (targetFile.exists()) {
			deleteFile(targetFile);
		}

		// The absolute form gives a relative name such as out.txt a parent directory to check.
		File parentFile = targetFile.getAbsoluteFile().getParentFile();
		if (!parentFile.exists()) {
			if (!parentFile.mkdirs()) {
				throw new IOException("Create parentFile error");
			}
		}
		// The input stream is opened before the try, so a failure here leaves nothing open; any
		// later failure still closes both streams.
		FileInputStream fis = new FileInputStream(sourceFile);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(targetFile);
			FileChannel inChannel = fis.getChannel();
			FileChannel outChannel = fos.getChannel();
			// One transfer may move fewer bytes than asked, so it goes on until nothing is left.
			long position = 0, moved;
			while ((moved = inChannel.transferTo(position, inChannel.size() - position, outChannel)) > 0) {
				position += moved;
			}
		} finally {
			closeStream(fis);
			closeStream(fos);
		}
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
	public static void deleteDirectory(File file) throws IOException {
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// Children go first because a directory can only be deleted once it is empty.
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
		if (!file.getAbsoluteFile().getParentFile().exists()) {
			// A parent that cannot be made is only printed here; createNewFile below then fails
			// and throws instead.
			try {
				createDirectory(file.getAbsoluteFile().getParentFile());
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
		if (!file.mkdirs()) {
			// The exception is printed and then rethrown, so the caller still sees the failure.
			try {
				throw new IOException("create directory fail!");
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				// Close errors are ignored so that copyFile's finally block still closes the
				// second stream after the first one fails.
				stream.close();
			} catch (IOException e) {
			}
		}
	}
}
