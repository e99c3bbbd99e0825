/*
 * Stores short strings in files as xor-scrambled bytes with a two-byte checksum trailer, and gzips
 * a file into a sibling path. writeEncodedFile turns a string into bytes and passes them to
 * encodeXor, which xors each byte with an 8-entry key cycled by position and appends the checksum.
 * readDecodedFile reverses this through decodeXor, which returns null when the checksum does not
 * match. Both public methods use the primary key, so a file written by one can be read by the
 * other. compressFile works on raw bytes and does not touch the xor format; most failures are
 * passed to CrashUtils.handleThrowable and end as null, false or the unchanged path.
 */
package com.uc.crashsdk.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

public final class XorFileCodec {
  // placeholder keys; each must hold exactly 8 values
  private static final int[] xorKeyPrimary = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
  private static final int[] xorKeySecondary = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
  private static final int[] xorKeyTertiary = new int[] {0, 0, 0, 0, 0, 0, 0, 0};

  // the last two bytes of the input hold the xor checksum of the decoded bytes, masked with key[0] and key[1]
  private static byte[] decodeXor(byte[] data, int[] key) {
    // Input shorter than 2 bytes, or a key without exactly 8 entries, returns null.
    if (data.length >= 2 && key != null && key.length == 8) {
      int length = data.length - 2;
      byte[] result;
      int index;
      byte checksum;
      try {
        result = new byte[length];
        index = 0;
        checksum = 0;
      } catch (Exception e) {
        CrashUtils.handleThrowable(e);
        return null;
      }
      for (; index < length; index++) {
        // Byte i is xored with key[i % 8], so the ninth byte reuses key[1]; the checksum is the
        // xor of the decoded bytes, the same value encodeXor computed over its input.
        checksum ^= result[index] = (byte) (data[index] ^ key[index % 8]);
      }
      // For example, decoded bytes 0x01 and 0x02 give checksum 0x03, so the trailer must be
      // key[0]^0x03 followed by key[1]^0x03; a mismatch in either byte gives null.
      if (data[length] == (byte) ((key[0] ^ checksum) & 0xff)
          && data[length + 1] == (byte) ((key[1] ^ checksum) & 0xff)) {
        return result;
      }
      return null;
    }
    return null;
  }

  /**
   * Output is two bytes longer than the input, e.g. 3 bytes in give 5 bytes out; null data or a
   * key that is not 8 entries long returns null.
   */
  private static byte[] encodeXor(byte[] data, int[] key) {
    if (data != null && key != null && key.length == 8) {
      int length = data.length;
      byte[] result;
      int index;
      byte checksum;
      try {
        result = new byte[length + 2];
        index = 0;
        checksum = 0;
      } catch (Exception e) {
        CrashUtils.handleThrowable(e);
        return null;
      }
      for (; index < length; index++) {
        byte value = data[index];
        result[index] = (byte) (key[index % 8] ^ value);
        checksum ^= value;
      }
      // Each trailer byte is the checksum masked with one key entry, matching what decodeXor
      // tests.
      result[length] = (byte) (key[0] ^ checksum);
      result[length + 1] = (byte) (key[1] ^ checksum);
      return result;
    }
    return null;
  }

  public static String readDecodedFile(String path) {
    File file = new File(path);
    if (!file.exists()) {
      return null;
    }
    FileInputStream in = null;
    try {
      in = new FileInputStream(file);
      // The buffer is sized to the whole file, which includes the two trailer bytes decodeXor
      // strips off.
      byte[] data = new byte[(int) file.length()];
      in.read(data);
      CrashUtils.closeQuietly(in);
      in = null;
      byte[] decoded = decodeXor(data, xorKeyPrimary);
      // An empty result is treated like a failed checksum and also gives null.
      if (decoded == null || decoded.length <= 0) {
        return null;
      }
      int last = decoded.length - 1;
      // drop a trailing newline
      return decoded[last] == 10 ? new String(decoded, 0, last) : new String(decoded);
    } catch (Exception e) {
      CrashUtils.handleThrowable(e);
    } finally {
      CrashUtils.closeQuietly(in);
    }
    return null;
  }

  /**
   * Returns path + suffix when a gzip copy was written, and otherwise the original path, including
   * when compress is false, the path is empty or the file is missing.
   */
  public static String compressFile(String path, String suffix, boolean compress) {
    if (!compress) {
      return path;
    }
    if (CrashUtils.isEmpty(path)) {
      return path;
    }
    File file = new File(path);
    // Files larger than 3145728 bytes are left uncompressed and their path is returned unchanged.
    if (file.exists() && file.length() <= 3145728L) {
      byte[] data = CrashUtils.readBytes(file);
      if (data != null && data.length > 0) {
        ByteArrayOutputStream byteStream = null;
        GZIPOutputStream gzipStream = null;
        try {
          byteStream = new ByteArrayOutputStream();
          gzipStream = new GZIPOutputStream(byteStream);
          gzipStream.write(data);
          byteStream.flush();
        } catch (Throwable e) {
          CrashUtils.handleThrowable(e);
        } finally {
          CrashUtils.closeQuietly(byteStream);
          // ByteArrayOutputStream.close has no effect, so closing the gzip stream afterwards still
          // writes its remaining compressed data and trailer into byteStream before toByteArray
          // reads it.
          CrashUtils.closeQuietly(gzipStream);
        }
        boolean compressed;
        try {
          data = byteStream.toByteArray();
          compressed = true;
        } catch (Throwable e) {
          CrashUtils.handleThrowable(e);
          compressed = false;
        }
        if (!compressed || data == null || data.length <= 0) {
          return path;
        }
        String target = path + suffix;
        String writePath;
        boolean renameAfterWrite;
        // When the suffix adds nothing, the data goes to a .tmp file first and replaces the
        // original only after a successful write; e.g. "a.log" with ".gz" writes "a.log.gz" and
        // keeps the original.
        if (target.equals(path)) {
          writePath = target + ".tmp";
          renameAfterWrite = true;
        } else {
          writePath = target;
          renameAfterWrite = false;
        }
        File outFile = new File(writePath);
        if (CrashUtils.writeBytes(outFile, data)) {
          if (renameAfterWrite) {
            // The original is deleted and the temp file renamed into its name; the returned target
            // then equals path.
            file.delete();
            outFile.renameTo(file);
          }
          return target;
        }
      }
    }
    return path;
  }

  /**
   * Replaces the file at outputFilePath with the encoded content; returns true only when the
   * encoded bytes were written.
   */
  public static boolean writeEncodedFile(final String outputFilePath, final String content) {
    FileOutputStream out = null;
    try {
      final File f = new File(outputFilePath);
      // 如果文件存在，则删除它
      if (f.exists()) {
        f.delete();
      }
      out = new FileOutputStream(f);
    } catch (final Throwable e) {
      CrashUtils.handleThrowable(e);
    }
    if (out == null) {
      return false;
    }
    // Uses the platform default charset, the same charset readDecodedFile uses to rebuild the
    // string.
    final byte[] inputBytes = content.getBytes();
    final byte[] encodedBytes = encodeXor(inputBytes, xorKeyPrimary);
    if (encodedBytes == null) {
      // The stream is closed here because this early return skips the later finally block.
      CrashUtils.closeQuietly(out);
      return false;
    }
    boolean success = false;
    try {
      out.write(encodedBytes);
      success = true;
    } catch (final Throwable e) {
      CrashUtils.handleThrowable(e);
    } finally {
      CrashUtils.closeQuietly(out);
    }
    return success;
  }
}
