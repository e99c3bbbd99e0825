/*
 * Extracts and creates archives through two native entry points. dzip goes to DZIPUnzipZipApi
 * along with a byte total, and every other format goes to UnzipZipApi as a command string filled
 * from the byte-array templates below. Each run first picks an output path that does not exist
 * yet, then passes the library a callback that reads and writes this object's password and
 * encoding fields. It ends by reporting success and the path to callBackForExtractResult. Because
 * extract resets and reuses those fields, one Unzipper should serve one run at a time.
 */
package app.unzip;

import android.content.Context;

import com.unzip.unzipmasterjar.DZIPUnzipZipApi;
import com.unzip.unzipmasterjar.UnzipZipApi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Unzipper {

	/**
	 * Starts with no password, utf-8 and nothing detected; extract resets these again for non-dzip
	 * archives.
	 */
	public Unzipper() {
		this.password = null;
		this.encoding = "utf-8";
		this.detectedEncoding = null;
	}

	/**
	 * If the folder named after the archive already exists, a (n) suffix is added, so a second
	 * extraction of test.zip goes to outputDir/test(1).
	 */
	public void extract(Context context, final String zipFileFullName, final String outputDir,
	                    final ExtractListener listener) {
		// extract test.zip -> outputDir/test
		// extract test.7z -> outputDir/test...
		// extract test.dzip -> outputDir/test
		String extension = getExtension(zipFileFullName);
		if (extension.equalsIgnoreCase("dzip")) {
			String srcFilename = new File(zipFileFullName).getName();
			String srcFilenameExcludeExtension = stripExtension(srcFilename);
			String destDirExOutputDir = makeUniqueSuffixPath(outputDir + File.separator + srcFilenameExcludeExtension);
			PasswordCachingCallback cb = new PasswordCachingCallback(this, listener);
			File archiveFile = new File(zipFileFullName);
			boolean result = false;
			long totalSize = 0L;
			// totalSize is the archive's byte length, or the summed size of its files when the
			// path is a directory. A failure here is only printed and leaves 0.
			try {
				if (archiveFile.isFile()) {
					totalSize = archiveFile.length();
				} else {
					totalSize = sizeOf(archiveFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			int res = DZIPUnzipZipApi.executeExtract(zipFileFullName, destDirExOutputDir, totalSize, cb, context);
			result = res == 0;
			listener.callBackForExtractResult(result, destDirExOutputDir, this);
		} else {

			String srcFilename = new File(zipFileFullName).getName();
			String srcFilenameExcludeExtension = stripExtension(srcFilename);
			String destDirExOutputDir = makeUniqueSuffixPath(outputDir + File.separator + srcFilenameExcludeExtension);

			// Cleared before each run so a password or charset from an earlier archive does not
			// carry into this one; the callback reads these fields live during the call.
			this.password = null;
			this.encoding = new String(defaultEncoding);
			this.detectedEncoding = null;
			// The template is filled with the quoted archive path and the quoted destination, in
			// that order.
			String extract7zCmd = String.format(new String(extractCommandFormat), quoted(zipFileFullName), quoted(destDirExOutputDir));
			EncodingAwareCallback cb = new EncodingAwareCallback(this, listener);
			//先尝试utf-8，然后可能尝试GB18030
			int res = UnzipZipApi.executeConfig(extract7zCmd, cb, new String(configKey), context);
			// If the first pass fails and no password was obtained during it, the failure is
			// reported at once. Otherwise the same command and callback run again with encoding
			// switched to fallbackEncoding, and a failure of that pass is final.
			if (res != 0) {
				if (res == 0) {
					listener.callBackForExtractResult(false, destDirExOutputDir, this);
					return;
				} else if (this.password == null || this.password.length() <= 0) {
					listener.callBackForExtractResult(false, destDirExOutputDir, this);
					return;
				}
				// 尝试 GB18030
				this.encoding = new String(fallbackEncoding);
				res = UnzipZipApi.executeConfig(extract7zCmd, cb, new String(configKey), context);
				if (res != 0) {
					listener.callBackForExtractResult(false, destDirExOutputDir, this);
					return;
				}
			}
			listener.callBackForExtractResult(true, destDirExOutputDir, this);
		}
	}

	/**
	 * The single-source name is made unique, but the time-based name used for several sources is
	 * not checked against existing files.
	 */
	public void compress(Context context, String format, ArrayList<String> sources, String outputDir, String password,
						 Integer level, boolean isSplit, Integer volumeSize, ExtractListener listener) {
		// compress src-> outputDir/src.format
		// compress [src..] -> outputDir/[date].format
		// compress src (split) -> outputDir/src.format.001
		boolean result = false;
		String destFilename;
		// dzip passes the sources, password and level straight to executeAdd, with the summed byte
		// size of all sources for progress; isSplit and volumeSize are not used on this path.
		if (format.equalsIgnoreCase("dzip")) {
			String[] array = new String[sources.size()];
			sources.toArray(array);
			if (1 == sources.size()) {
				String srcFilename = new File(sources.get(0)).getName();
				destFilename = outputDir + File.separator + stripExtension(srcFilename) + "." + format;
				destFilename = makeUniqueFilePath(destFilename);
			} else {
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd-HHmmss");
				Date date = new Date(System.currentTimeMillis());
				String time = df.format(date);
				destFilename = outputDir + File.separator + time + "." + format;
			}
			ProgressOnlyCallback cb = new ProgressOnlyCallback(this, listener);
			long totalDirSize = 0L;
			for (String src : sources) {
				File f = new File(src);
				if (f.isFile()) {
					totalDirSize += f.length();
				} else {
					totalDirSize += sizeOf(f);
				}
			}
			if (DZIPUnzipZipApi.executeAdd(array, destFilename, password, level, 0, totalDirSize, cb, context) == 0) {
				result = true;
			}
			listener.callBackForExtractResult(result, destFilename, this);
		} else {
			if (1 == sources.size()) {
				String srcFilename = new File(sources.get(0)).getName();
				String srcFilenameExcludeExtension = stripExtension(srcFilename);
				destFilename = outputDir + File.separator + srcFilenameExcludeExtension + "." + format;
				// A split archive's first volume carries the .001 suffix, so both the plain name
				// and the .001 name must be free. For example, if out/a.7z.001 exists, out/a(1).7z
				// is tried next, along with out/a(1).7z.001.
				if (isSplit) {
					File destFile = new File(destFilename);
					String destFileParentPath = destFile.getParent();
					String fileName = destFile.getName();
					String desFileExtension = getExtension(fileName);
					String destFileExcludeExtension = stripExtension(fileName);
					Integer nameSuffix = 0;
					boolean unique = false;
					String splitDestFileName = destFilename + ".001";
					while (!unique) {
						File f1 = new File(destFilename);

						File f2 = new File(splitDestFileName);
						if (!f1.exists() && !f2.exists()) {
							unique = true;
						} else {
							nameSuffix++;
							destFilename = destFileParentPath + File.separator + String.format("%s(%d).%s",
									destFileExcludeExtension,
									nameSuffix, desFileExtension);
							splitDestFileName = destFilename + ".001";
						}
					}
				} else {
					destFilename = makeUniqueFilePath(destFilename);
				}
			} else {
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd-HHmmss");
				Date date = new Date(System.currentTimeMillis());
				String time = df.format(date);
				destFilename = outputDir + File.separator + time + "." + format;
			}

			// Each source follows a space and is wrapped in single quotes after quoted escapes any
			// quotes inside it.
			StringBuilder sb = new StringBuilder("");
			for (String source : sources) {
				sb.append(" ");

				String src = String.format("'%s'", quoted(source));
				sb.append(src);
			}
			String compressCommand = "";
			// One of four templates is chosen, by split or not and by password or not, and a
			// password is included only when non-empty. Arguments go in the order level, volume
			// size (split only), quoted password, quoted destination, and the source list is
			// appended last.
			if (isSplit) {
				// format, level, volumeSize, destFilename
				compressCommand = String.format(new String(addFormatNoPassword), level, volumeSize, quoted(destFilename));
				if (password != null && password.length() > 0) {
					// format, level, volumeSize, password, destFilename
					compressCommand = String.format(new String(addFormatWithPassword), level, volumeSize, quoted(password),
							quoted(destFilename));
				}
				// For split output the reported path is the first volume (the bare name plus a dot
				// and volumeSuffix), although the command was built with the bare name.
				destFilename += "." + new String(volumeSuffix);
			} else {
				// format, level, destFilename
				compressCommand = String.format(new String(addFormatSimple), level, quoted(destFilename));
				if (password != null && password.length() > 0) {
					// format, level, password, destFilename
					compressCommand = String.format(new String(addFormatSimpleWithPassword), level, quoted(password),
							quoted(destFilename));
				}
			}

			compressCommand += sb;

			// Utf8Callback fixes the encoding and returns an empty password, since any password is
			// already in the command.
			int res = UnzipZipApi.executeConfig(compressCommand, new Utf8Callback(this, listener),
					new String(configKey), context);
			if (res == 0) {
				result = true;
			}
			listener.callBackForExtractResult(result, destFilename, this);
		}
	}

	/**
	 * Sums file lengths recursively. listFiles returns null for a path that is not a directory,
	 * and the resulting exception is caught and printed, so the total so far (0 in that case) is
	 * returned.
	 */
	public static long sizeOf(File file) {
		long filesize = 0;
		try {
			File fileList[] = file.listFiles();
			for (File f : fileList) {
				if (f.isFile()) {
					filesize += f.length();
				} else {
					filesize += sizeOf(f);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filesize;
	}

	/** The value for a place in single quotes in a command: each quote in it as '\'' (end, a plain quote, reopen). */
	static String quoted(String value) {
		return value.replace("'", "'\\''");
	}

	/**
	 * Returns the text after the last dot, so a.tar.gz gives gz. A name with no dot or ending in a
	 * dot comes back whole, and null or empty input is returned unchanged.
	 */
	public String getExtension(String fileFullName) {
		if (fileFullName == null || fileFullName.length() <= 0) {
			return fileFullName;
		}
		int index = fileFullName.lastIndexOf('.');
		return (index > -1) && (index < (fileFullName.length() - 1)) ? fileFullName.substring(index + 1)
				: fileFullName;
	}

	/**
	 * Cuts at the last dot, so a.tar.gz gives a.tar and .hidden gives an empty name; a name with
	 * no dot is returned as is.
	 */
	public final String stripExtension(String path) {
		if (path == null || path.length() <= 0) {
			return path;
		}
		int index = path.lastIndexOf('.');
		return (index > -1) && (index < path.length()) ? path.substring(0, index) : path;
	}

	/**
	 * Tries the path, then name(1).ext, name(2).ext and so on in the same folder until one does
	 * not exist. For example, if out/a.7z is taken, out/a(1).7z is returned.
	 */
	public final String makeUniqueFilePath(String destPath) {
		File destFile = new File(destPath);
		String destFileParentPath = destFile.getParent();
		String fileName = destFile.getName();

		String desFileExtension = getExtension(fileName);
		String destFileExcludeExtension = stripExtension(fileName);

		String uniqueDestPath = destPath;
		Integer nameSuffix = 0;
		boolean unique = false;
		while (!unique) {
			File f1 = new File(uniqueDestPath);
			if (!f1.exists()) {
				unique = true;
			} else {
				nameSuffix++;

				uniqueDestPath = destFileParentPath + File.separator + String.format("%s(%d).%s",
						destFileExcludeExtension, nameSuffix, desFileExtension);

			}
		}
		return uniqueDestPath;
	}

	/**
	 * Appends (n) to the whole path instead of before an extension, which suits output folders.
	 * For example, if out/test and out/test(1) are both taken, out/test(2) is returned.
	 */
	public final String makeUniqueSuffixPath(String destPath) {
		String uniqueDestPath = destPath;
		Integer nameSuffix = 0;
		boolean unique = false;
		while (!unique) {
			File f1 = new File(uniqueDestPath);
			if (!f1.exists()) {
				unique = true;
			} else {
				nameSuffix++;
				uniqueDestPath = destPath + String.format("(%d)", nameSuffix);
			}
		}
		return uniqueDestPath;
	}

	/**
	 * Per-run state shared with the callbacks: password is filled in on the first prompt, encoding
	 * is what the library is told to use, and detectedEncoding caches a charset found by
	 * detectEncoding.
	 */
	public String password;
	public String encoding;
	public String detectedEncoding;

	/**
	 * These constants are byte arrays, turned into Strings with the platform default charset each
	 * time they are used.
	 */
	public static final byte[] extractCommandFormat = {'c', 'o', 'n', 'f', 'i', 'g', ' ', 'x', ' ', '\'', '%', 's',
			'\'', ' ', '\'', '-', 'o', '%', 's', '\'', ' ', '-', 'a', 'o', 'a'};
	public static final byte[] defaultEncoding = {'u', 't', 'f', '-', '8'};

	public static final byte[] fallbackEncoding = {'G', 'B', '1', '8', '0', '3', '0'};

	public static final byte[] volumeSuffix = {'0', '0', '1'};
	// key passed to the native config API
	public static final byte[] configKey = {'Y', 'O', 'U', 'R', '_', 'C', 'O', 'N', 'F', 'I', 'G', '_', 'K', 'E',
			'Y'};

	public static final byte[] addFormatNoPassword = {'\'', 'c', 'o', 'n', 'f', 'i', 'g', '\'', ' ', '\'', 'a', '\'',
			' ', '\'', '-', 'm', 'x', '%', 'd', '\'', ' ', '\'', '-', 'v', '%', 'd', 'm', '\'', ' ', '\'', '-', 'y',
			'\'', ' ', '\'', '-', 'a', 'o', 'a', '\'', ' ', '\'', '%', 's', '\''};
	public static final byte[] addFormatWithPassword = {'\'', 'c', 'o', 'n', 'f', 'i', 'g', '\'', ' ', '\'', 'a',
			'\'', ' ', '\'', '-', 'm', 'x', '%', 'd', '\'', ' ', '\'', '-', 'v', '%', 'd', 'm', '\'', ' ', '\'', '-',
			'y', '\'', ' ', '\'', '-', 'a', 'o', 'a', '\'', ' ', '\'', '-', 'p', '%', 's', '\'', ' ', '\'', '%', 's',
			'\''};

	public static final byte[] addFormatSimple = {'\'', 'c', 'o', 'n', 'f', 'i', 'g', '\'', ' ', '\'', 'a', '\'', ' ',
			'\'', '-', 'm', 'x', '%', 'd', '\'', ' ', '\'', '-', 'y', '\'', ' ', '\'', '-', 'a', 'o', 'a', '\'', ' ',
			'\'', '%', 's', '\''};
	public static final byte[] addFormatSimpleWithPassword = {'\'', 'c', 'o', 'n', 'f', 'i', 'g', '\'', ' ', '\'',
			'a', '\'', ' ', '\'', '-', 'm', 'x', '%', 'd', '\'', ' ', '\'', '-', 'y', '\'', ' ', '\'', '-', 'a', 'o',
			'a', '\'', ' ', '\'', '-', 'p', '%', 's', '\'', ' ', '\'', '%', 's', '\''};
}
