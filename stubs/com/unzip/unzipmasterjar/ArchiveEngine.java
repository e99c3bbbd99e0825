/*
 * Part of the stand-in for com.unzip.unzipmasterjar, the native archive engine that no package
 * registry serves: the working core behind UnzipZipApi and DZIPUnzipZipApi. It hands the work on
 * to zip4j (zip) and commons-compress with xz (7z).
 *
 * Command form (the 7-Zip command line, as app/unzip/Unzipper assembles it): words split on
 * blanks as in a POSIX shell, where single quotes keep blanks and '\'' stands for a quote. The
 * first word names the program, the second is the command: x (extract with full paths) or a
 * (add). Words starting with '-' are switches: -o<dir> output folder, -p<password>, -mx<0-9>
 * level, -v<n>[b|k|m|g] volume size, -y and -aoa (overwrite without asking); other switches are
 * passed over. Of the remaining words the first is the archive and the rest are the files and
 * folders to add.
 *
 * Formats: zip is written with AES-256 when a password is given and read with AES or ZipCrypto;
 * the password is turned into bytes with the callback's encoding (UTF-8 when it gives none), and
 * entry names stored without the UTF-8 flag are decoded with the charset the callback detects.
 * 7z is written with LZMA2 (presets above 6 are capped at 6, whose memory a phone's heap holds)
 * and AES-256 with a password. The type to write comes from the archive's extension, the type to
 * read from the file's first bytes (and a .zip name). Split volumes are 7-Zip-style pieces
 * name.001, name.002 ..., joined into a temporary file before reading; zip4j's own .z01 sets are
 * read when the .zip is opened.
 *
 * Result codes: 0 success, 1 failure, 2 password missing or wrong, 3 command not understood. A
 * failed extraction removes the output folder it created; a failed add removes what it wrote.
 */
package com.unzip.unzipmasterjar;

import android.content.Context;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.Zip4jConfig;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.apache.commons.compress.PasswordRequiredException;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZMethodConfiguration;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.tukaani.xz.LZMA2Options;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ArchiveEngine {
    static final int OK = 0;
    static final int FAILED = 1;
    static final int BAD_PASSWORD = 2;
    static final int BAD_COMMAND = 3;

    static final int FORMAT_ZIP = 1;
    static final int FORMAT_7Z = 2;

    private static final Pattern VOLUME = Pattern.compile("^(.*)\\.(\\d{3})$");

    private ArchiveEngine() {
    }

    /** Carries out one command line (see the header); returns a result code. */
    static int execute(String command, ExtractCallback cb, Context context) {
        List<String> words = split(command);
        if (words.size() < 3) {
            return BAD_COMMAND;
        }
        String verb = words.get(1);
        String outDir = null;
        String password = null;
        int level = 5;
        long volumeBytes = 0;
        boolean overwrite = false;
        List<String> names = new ArrayList<>();
        try {
            for (String word : words.subList(2, words.size())) {
                if (word.startsWith("-o")) {
                    outDir = word.substring(2);
                } else if (word.startsWith("-p")) {
                    password = word.substring(2);
                } else if (word.startsWith("-mx")) {
                    level = Integer.parseInt(word.substring(3));
                } else if (word.startsWith("-v")) {
                    volumeBytes = parseSize(word.substring(2));
                } else if (word.equals("-y") || word.equals("-aoa")) {
                    overwrite = true;
                } else if (!word.startsWith("-")) {
                    names.add(word);
                }
            }
        } catch (NumberFormatException e) {
            return BAD_COMMAND;
        }
        if (names.isEmpty()) {
            return BAD_COMMAND;
        }
        File archive = new File(names.get(0));
        if (verb.equals("x")) {
            File dest = outDir != null ? new File(outDir) : archive.getAbsoluteFile().getParentFile();
            return extract(archive, dest, overwrite, cb, context);
        }
        if (verb.equals("a") && names.size() > 1) {
            String name = archive.getName().toLowerCase(Locale.ROOT);
            int format = name.endsWith(".7z") ? FORMAT_7Z : name.endsWith(".zip") ? FORMAT_ZIP : 0;
            if (format == 0) {
                return BAD_COMMAND;
            }
            List<File> sources = new ArrayList<>();
            for (String source : names.subList(1, names.size())) {
                sources.add(new File(source));
            }
            return add(archive, sources, password, level, volumeBytes, format, cb, 0);
        }
        return BAD_COMMAND;
    }

    /**
     * Splits a command line into words as a POSIX shell does: blanks part words, single quotes keep
     * what they hold (blanks too), and a backslash outside them keeps the next character, so
     * 'it'\''s' is the word it's.
     */
    static List<String> split(String command) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        int n = command.length();
        for (int i = 0; i < n; i++) {
            char c = command.charAt(i);
            if (c == ' ') {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
                continue;
            }
            if (word == null) {
                word = new StringBuilder();
            }
            if (c == '\'') {
                int end = command.indexOf('\'', i + 1);
                end = end < 0 ? n : end;
                word.append(command, i + 1, end);
                i = end;
            } else if (c == '\\' && i + 1 < n) {
                word.append(command.charAt(++i));
            } else {
                word.append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }

    private static long parseSize(String size) {
        long unit = 1;
        char last = Character.toLowerCase(size.charAt(size.length() - 1));
        if (last == 'b' || last == 'k' || last == 'm' || last == 'g') {
            unit = last == 'k' ? 1024L : last == 'm' ? 1024L * 1024 : last == 'g' ? 1024L * 1024 * 1024 : 1;
            size = size.substring(0, size.length() - 1);
        }
        return Long.parseLong(size) * unit;
    }

    // ---------------------------------------------------------------- extract

    static int extract(File archive, File outDir, boolean overwrite, ExtractCallback cb, Context context) {
        File joined = null;
        try {
            File source = archive;
            List<File> pieces = volumes(archive);
            if (pieces.size() > 1) {
                File tmpDir = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
                joined = File.createTempFile("volumes", ".tmp", tmpDir);
                try (OutputStream out = new FileOutputStream(joined)) {
                    for (File piece : pieces) {
                        try (InputStream in = new FileInputStream(piece)) {
                            pump(in, out, null);
                        }
                    }
                }
                source = joined;
            }
            byte[] signature = new byte[8];
            int read;
            try (InputStream in = new FileInputStream(source)) {
                read = in.read(signature);
            }
            // The .zip of zip4j's own split set starts in mid-data, so the name counts too.
            if ((read >= 2 && signature[0] == 'P' && signature[1] == 'K')
                    || stripVolume(archive.getName()).toLowerCase(Locale.ROOT).endsWith(".zip")) {
                return extractZip(source, outDir, overwrite, cb, 0);
            }
            boolean existed = outDir.exists();
            int result = SevenZFile.matches(signature, read) ? extract7z(source, outDir, overwrite, cb) : FAILED;
            return finishExtract(result, outDir, existed);
        } catch (IOException e) {
            return FAILED;
        } finally {
            if (joined != null) {
                joined.delete();
            }
        }
    }

    /** The pieces name.001, name.002 ... that archive belongs to; archive alone when it is none. */
    private static List<File> volumes(File archive) {
        List<File> pieces = new ArrayList<>();
        Matcher m = VOLUME.matcher(archive.getPath());
        if (!m.matches()) {
            pieces.add(archive);
            return pieces;
        }
        for (int i = 1; ; i++) {
            File piece = new File(String.format(Locale.ROOT, "%s.%03d", m.group(1), i));
            if (!piece.isFile()) {
                break;
            }
            pieces.add(piece);
        }
        if (pieces.isEmpty()) {
            pieces.add(archive);
        }
        return pieces;
    }

    static int extractZip(File archive, File outDir, boolean overwrite, ExtractCallback cb, long shownTotal) {
        boolean existed = outDir.exists();
        int result;
        try (ZipFile zip = new ZipFile(archive)) {
            // Latin-1 keeps each name byte as one char, so the raw bytes can be decoded below.
            zip.setCharset(StandardCharsets.ISO_8859_1);
            List<FileHeader> headers = zip.getFileHeaders();
            long total = 0;
            boolean encrypted = false;
            boolean utf8Password = true;
            char[] passwordChars = null;
            for (FileHeader header : headers) {
                total += header.getUncompressedSize();
                encrypted |= header.isEncrypted();
            }
            if (encrypted) {
                String password = cb.callBackForGetPassword();
                if (password == null || password.isEmpty()) {
                    return finishExtract(BAD_PASSWORD, outDir, existed);
                }
                Charset charset = charsetOf(cb.callBackForGetEncoding());
                utf8Password = charset.equals(StandardCharsets.UTF_8) || zip.isSplitArchive();
                passwordChars = utf8Password ? password.toCharArray() : passwordChars(password, charset);
                zip.setPassword(passwordChars);
            }
            Progress progress = new Progress(cb, total, shownTotal);
            for (FileHeader header : headers) {
                File target = target(outDir, entryName(header, cb));
                if (header.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                if (target.exists() && !overwrite) {
                    progress.add(header.getUncompressedSize());
                    continue;
                }
                try (InputStream in = open(zip, archive, header, passwordChars, utf8Password)) {
                    write(in, target, progress);
                }
                target.setLastModified(header.getLastModifiedTimeEpoch());
            }
            progress.end();
            result = OK;
        } catch (ZipException e) {
            result = e.getType() == ZipException.Type.WRONG_PASSWORD ? BAD_PASSWORD : FAILED;
        } catch (IOException | RuntimeException e) {
            result = FAILED;
        }
        return finishExtract(result, outDir, existed);
    }

    /**
     * The entry's data. zip4j's getInputStream always turns the password into UTF-8, so outside
     * zip4j's own split sets the entry is read through a ZipInputStream told how to do it.
     */
    private static InputStream open(ZipFile zip, File archive, FileHeader header, char[] password,
                                    boolean utf8Password) throws IOException {
        if (zip.isSplitArchive()) {
            return zip.getInputStream(header);
        }
        FileInputStream raw = new FileInputStream(archive);
        try {
            raw.getChannel().position(header.getOffsetLocalHeader());
            ZipInputStream in = new ZipInputStream(raw, password,
                    new Zip4jConfig(StandardCharsets.ISO_8859_1, 4096, utf8Password));
            in.getNextEntry(header, false);
            return in;
        } catch (IOException | RuntimeException e) {
            raw.close();
            throw e;
        }
    }

    /** The entry name: UTF-8 when flagged or plain ASCII, else in the charset the callback gives. */
    private static String entryName(FileHeader header, ExtractCallback cb) {
        byte[] raw = header.getFileName().getBytes(StandardCharsets.ISO_8859_1);
        boolean ascii = true;
        for (byte b : raw) {
            ascii &= b >= 0;
        }
        if (header.isFileNameUTF8Encoded() || ascii) {
            return new String(raw, StandardCharsets.UTF_8);
        }
        String charset = cb.hadDetectEncoding();
        if (charset == null || charset.isEmpty()) {
            charset = cb.detectEncoding(raw, raw.length);
        }
        if (charset == null || charset.isEmpty()) {
            charset = cb.callBackForGetEncoding();
        }
        return new String(raw, charsetOf(charset));
    }

    /** The password's bytes in the given charset, one char per byte (zip4j then writes each char as a byte). */
    private static char[] passwordChars(String password, Charset charset) {
        byte[] bytes = password.getBytes(charset);
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = (char) (bytes[i] & 0xff);
        }
        return chars;
    }

    private static int extract7z(File archive, File outDir, boolean overwrite, ExtractCallback cb) {
        try {
            return read7z(archive, outDir, overwrite, null, cb);
        } catch (PasswordRequiredException e) {
            String password = cb.callBackForGetPassword();
            if (password == null || password.isEmpty()) {
                return BAD_PASSWORD;
            }
            try {
                return read7z(archive, outDir, true, password, cb);
            } catch (IOException | RuntimeException e2) {
                return BAD_PASSWORD;
            }
        } catch (IOException | RuntimeException e) {
            return FAILED;
        }
    }

    private static int read7z(File archive, File outDir, boolean overwrite, String password, ExtractCallback cb)
            throws IOException {
        SevenZFile.Builder builder = SevenZFile.builder().setFile(archive);
        if (password != null) {
            builder.setPassword(password);
        }
        try (SevenZFile file = builder.get()) {
            long total = 0;
            for (SevenZArchiveEntry entry : file.getEntries()) {
                total += entry.getSize();
            }
            Progress progress = new Progress(cb, total, 0);
            InputStream current = new InputStream() {
                @Override
                public int read() throws IOException {
                    return file.read();
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    return file.read(b, off, len);
                }
            };
            SevenZArchiveEntry entry;
            while ((entry = file.getNextEntry()) != null) {
                File target = target(outDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                if (target.exists() && !overwrite) {
                    progress.add(entry.getSize());
                    continue;
                }
                write(current, target, progress);
                if (entry.getHasLastModifiedDate()) {
                    target.setLastModified(entry.getLastModifiedDate().getTime());
                }
            }
            progress.end();
            return OK;
        }
    }

    private static int finishExtract(int result, File outDir, boolean existed) {
        if (result != OK && !existed) {
            deleteTree(outDir);
        }
        return result;
    }

    /** outDir joined with the entry name, leaving out empty, "." and ".." parts. */
    private static File target(File outDir, String name) {
        StringBuilder path = new StringBuilder();
        for (String part : name.replace('\\', '/').split("/")) {
            if (part.isEmpty() || part.equals(".") || part.equals("..")) {
                continue;
            }
            if (path.length() > 0) {
                path.append('/');
            }
            path.append(part);
        }
        return new File(outDir, path.toString());
    }

    // ---------------------------------------------------------------- add

    /**
     * Packs sources into archive (format FORMAT_ZIP or FORMAT_7Z); volumeBytes > 0 splits the
     * result into archive.001, archive.002 ... Progress is reported against shownTotal when it is
     * given, else against the sources' size.
     */
    static int add(File archive, List<File> sources, String password, int level, long volumeBytes, int format,
                   ExtractCallback cb, long shownTotal) {
        if (password != null && password.isEmpty()) {
            password = null;
        }
        level = Math.max(0, Math.min(9, level));
        List<File> files = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (File source : sources) {
            if (!source.exists()) {
                return FAILED;
            }
            collect(source, source.getName(), files, names);
        }
        long total = 0;
        for (File file : files) {
            total += file.isFile() ? file.length() : 0;
        }
        Progress progress = new Progress(cb, total, shownTotal);
        boolean existed = archive.exists();
        List<File> pieces = new ArrayList<>();
        try {
            if (format == FORMAT_7Z) {
                write7z(archive, files, names, password, level, progress);
            } else {
                writeZip(archive, files, names, password, level, charsetOf(cb.callBackForGetEncoding()), progress);
            }
            if (volumeBytes > 0) {
                splitVolumes(archive, volumeBytes, pieces);
            }
            progress.end();
            return OK;
        } catch (IOException | RuntimeException e) {
            if (!existed) {
                archive.delete();
            }
            for (File piece : pieces) {
                piece.delete();
            }
            return FAILED;
        }
    }

    private static void collect(File file, String name, List<File> files, List<String> names) {
        files.add(file);
        names.add(name);
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                collect(child, name + "/" + child.getName(), files, names);
            }
        }
    }

    private static void writeZip(File archive, List<File> files, List<String> names, String password, int level,
                                 Charset charset, Progress progress) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive),
                password != null ? password.toCharArray() : null, charset)) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                ZipParameters params = new ZipParameters();
                params.setLastModifiedFileTime(file.lastModified());
                if (file.isDirectory()) {
                    params.setFileNameInZip(names.get(i) + "/");
                    params.setCompressionMethod(CompressionMethod.STORE);
                    out.putNextEntry(params);
                    out.closeEntry();
                    continue;
                }
                params.setFileNameInZip(names.get(i));
                params.setCompressionMethod(level == 0 ? CompressionMethod.STORE : CompressionMethod.DEFLATE);
                params.setCompressionLevel(CompressionLevel.values()[level]);
                params.setEntrySize(file.length());
                if (password != null) {
                    params.setEncryptFiles(true);
                    params.setEncryptionMethod(EncryptionMethod.AES);
                    params.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
                }
                out.putNextEntry(params);
                try (InputStream in = new FileInputStream(file)) {
                    pump(in, out, progress);
                }
                out.closeEntry();
            }
        }
    }

    private static void write7z(File archive, List<File> files, List<String> names, String password, int level,
                                Progress progress) throws IOException {
        try (SevenZOutputFile out = password != null
                ? new SevenZOutputFile(archive, password.toCharArray()) : new SevenZOutputFile(archive)) {
            if (level == 0) {
                out.setContentCompression(SevenZMethod.COPY);
            } else {
                out.setContentMethods(Collections.singletonList(
                        new SevenZMethodConfiguration(SevenZMethod.LZMA2, new LZMA2Options(Math.min(level, 6)))));
            }
            byte[] buffer = new byte[64 * 1024];
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                out.putArchiveEntry(out.createArchiveEntry(file, names.get(i)));
                if (file.isFile()) {
                    try (InputStream in = new FileInputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            progress.add(n);
                        }
                    }
                }
                out.closeArchiveEntry();
            }
            out.finish();
        }
    }

    /** Cuts whole into whole.001, whole.002 ... of volumeBytes each and removes whole. */
    private static void splitVolumes(File whole, long volumeBytes, List<File> pieces) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(whole)) {
            long left = whole.length();
            do {
                File piece = new File(String.format(Locale.ROOT, "%s.%03d", whole.getPath(), pieces.size() + 1));
                pieces.add(piece);
                try (OutputStream out = new FileOutputStream(piece)) {
                    long room = Math.min(volumeBytes, left);
                    while (room > 0) {
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, room));
                        if (n < 0) {
                            throw new IOException("archive ended early");
                        }
                        out.write(buffer, 0, n);
                        room -= n;
                        left -= n;
                    }
                }
            } while (left > 0);
        }
        if (!whole.delete()) {
            throw new IOException("cannot remove " + whole);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Charset charsetOf(String name) {
        try {
            if (name != null && !name.isEmpty() && Charset.isSupported(name)) {
                return Charset.forName(name);
            }
        } catch (IllegalArgumentException e) {
            // an illegal name falls back to UTF-8
        }
        return StandardCharsets.UTF_8;
    }

    private static void write(InputStream in, File target, Progress progress) throws IOException {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            pump(in, out, progress);
        }
    }

    private static void pump(InputStream in, OutputStream out, Progress progress) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            if (progress != null) {
                progress.add(n);
            }
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private static String stripVolume(String name) {
        Matcher m = VOLUME.matcher(name);
        return m.matches() ? m.group(1) : name;
    }

    /** Reports done/total to the callback each time the share done grows by a percent. */
    private static final class Progress {
        private final ExtractCallback cb;
        private final long total;
        private final long shownTotal;
        private long done;
        private long lastPercent = -1;

        Progress(ExtractCallback cb, long total, long shownTotal) {
            this.cb = cb;
            this.total = total;
            this.shownTotal = shownTotal > 0 ? shownTotal : total;
        }

        void add(long n) {
            done += n;
            long percent = total > 0 ? done * 100 / total : 100;
            if (percent != lastPercent) {
                lastPercent = percent;
                report();
            }
        }

        void end() {
            done = total;
            report();
        }

        private void report() {
            long shown = total > 0 ? (long) ((double) Math.min(done, total) / total * shownTotal) : shownTotal;
            cb.callBackForExtractProgress(shown, shownTotal);
        }
    }
}
