/*
 * Computes the MD5 digest of a file as a lowercase hex string by streaming it through
 * MessageDigest in 8 KB reads, so the file never has to fit in memory at once. The result always
 * has 32 characters, two per digest byte.
 */
package com.fentevex.zipmaster.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5util {
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
            super();
        }

        /**
         * 获取一个文件的 md5值(可处理大文件)
         *
         * @return md5 value
         */
        public final String getFileMd5(String path) throws IOException, NoSuchAlgorithmException {
            InputStream stream = new FileInputStream(new File(path));
            byte[] buffer = new byte[8192];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int read;
            do {
                read = stream.read(buffer);
                if (read > 0) {
                    digest.update(buffer, 0, read);
                }
            } while (read != -1);
            stream.close();
            byte[] bytes = digest.digest();
            String result = "";
            for (byte b : bytes) {
                // Adding 0x100 forces three hex digits, and substring drops the leading 1 while
                // keeping a zero pad. For example, byte 0x0a gives 10a and then 0a, and byte -1
                // gives 255 + 256 = 1ff and then ff.
                String hex = Integer.toString((b & 0xff) + 0x100, 16).substring(1);
                result = result + hex;
            }
            return result;
        }
    }
}
