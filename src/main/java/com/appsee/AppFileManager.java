/*
 * Keeps the SDK's files under one base directory, which is the no-backup files directory on
 * Lollipop and later and the ordinary files directory before that. Every write goes through
 * writeBytes, which creates the base directory through ensureDir before opening the stream. Around
 * that sit deflate compression, a recursive copy that also deletes its source entries, recursive
 * deletion, and listing or measuring of the directory tree. Two static byte arrays are shared
 * across calls: readBuffer is reused by every compression, and buffer is handed out by getBuffer
 * with a size taken from remote configuration.
 */
package com.appsee;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

class AppFileManager {

    /**
     * Directory name that collectFiles skips entirely when listing; built once at class load by
     * formatting a pattern with the SDK directory name.
     */
    public static final String logDirName;

    static {
        logDirName = String.format(ThirdPartyStore.xorDecode(""), AppContext.sdkDirName);
    }

    /**
     * Shared array returned by getBuffer; it is reallocated only when the configured cache size
     * differs from its length.
     */
    private static byte[] buffer;
    /**
     * 8192-byte scratch array allocated on the first compression and reused by every later call.
     */
    private static byte[] readBuffer;

    /**
     * Returns a deflate-compressed copy beside the input, the input itself when its name already
     * ends with "zip", or null when the input does not exist. If compression fails, the partial
     * output is deleted and the original file is returned unchanged. The input file is never
     * deleted here.
     */
    public static File compressFile(File file) throws IOException {
        File result = file;
        if (!file.getName().endsWith("zip")) {
            if (!file.exists()) {
                Logger.logAndReport(ThirdPartyStore.xorDecode(""));
                result = null;
            } else {
                // The stopwatch is stopped and its stats logged only on success, so a failed run
                // leaves it running.
                Stopwatch zipDiagnostic = StatCache.getInstance().getOrCreate(TapDetector.xorDecode(""));
                zipDiagnostic.start();

                boolean errored = false;
                String zipFileName = String.format(ThirdPartyStore.xorDecode(""), file.getAbsolutePath(), "zip");
                AppLog.logFormatted(1, TapDetector.xorDecode(""), zipFileName);

                File zip = new File(zipFileName);
                FileInputStream fis = null;
                DeflaterOutputStream dos = null;
                FileOutputStream os = null;
                Deflater dst = null;
                try {
                    os = new FileOutputStream(zip);
                    fis = new FileInputStream(file);
                    // The Deflater is created explicitly so the finally block can call end() on
                    // it, because a DeflaterOutputStream built with a caller-supplied Deflater
                    // does not end it on close.
                    dst = new Deflater();
                    dos = new DeflaterOutputStream(os, dst);
                    int read;
                    if (readBuffer == null) readBuffer = new byte[8192];
                    while ((read = fis.read(readBuffer)) > 0) {
                        dos.write(readBuffer, 0, read);
                    }
                    // finish() flushes the remaining compressed data and the trailer; a failure
                    // here counts as an error like any other.
                    dos.finish();
                } catch (Exception e) {
                    errored = true;
                    Logger.logFormatted(e, ThirdPartyStore.xorDecode(""), file.getName());
                } finally {
                    // Closing the deflater stream also closes the file stream it wraps.
                    if (dos != null) dos.close();
                    if (fis != null) fis.close();
                    if (dst != null) dst.end();

                    if (errored)
                        try {
                            deleteRecursive(zip);
                        } catch (Exception e2) {
                        }
                }

                if (!errored) {
                    AppLog.logFormatted(1, TapDetector.xorDecode(""), zipFileName);
                    zipDiagnostic.stop();
                    zipDiagnostic.logStats();
                    result = zip;
                }
            }
        } else {
            Logger.logAndReport(TapDetector.xorDecode(""));
        }
        return result;
    }

    /**
     * Acts as a move for directories: each child is copied and then deleted from the source, so
     * the source directory is left empty but still exists. An empty source directory is only
     * logged and is never created at dest. dest is made with mkdir, not mkdirs, so its parent must
     * already exist. A plain file is copied over dest, truncating it. Example: src/a/b.txt is
     * copied to dest/a/b.txt, and then src/a is removed.
     */
    public static void copyRecursive(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            String[] files = src.list();
            if (files.length > 0) {
                //Create directory if it does not exist
                if (!dest.exists())
                    dest.mkdir();
                for (int i = 0; i < files.length; i++) {
                    //Move the inner files of the directory
                    File fromSub = new File(src, files[i]);
                    File toSub = new File(dest, files[i]);
                    AppLog.logFormatted(1, TapDetector.xorDecode(""), fromSub.toString(), toSub.toString());
                    copyRecursive(fromSub, toSub);
                    // Runs only after that child's copy returned; if a copy throws, that child and
                    // the children after it stay in the source.
                    deleteRecursive(fromSub);
                }
            } else {
                AppLog.logFormatted(1, ThirdPartyStore.xorDecode(""), src.toString());
            }
        } else {
            //If source is a file, copy it
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(src);
                fos = new FileOutputStream(dest);
                int read;
                byte[] buffer = new byte[1024];
                while ((read = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, read);
                }
            } finally {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            }
        }
    }

    /**
     * Returns the byte count from a single read, at most buffer.length, or -1 at end of file. skip
     * may move by fewer bytes than offset, and one read may fill less than the whole buffer.
     * Errors on close are ignored.
     */
    public static int readFromOffset(File f, long offset, byte[] buffer) throws IOException {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            fis.skip(offset);
            return fis.read(buffer);
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (Exception e) {
                }
        }
    }

    /**
     * Deletes depth-first because File.delete fails on a directory that is not empty. A null or
     * missing file does nothing, and failed deletes are ignored.
     */
    public static void deleteRecursive(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                for (String child : file.list())
                    deleteRecursive(new File(file, child));
            }

            file.delete();
        }
    }

    /**
     * Null or empty contents create no file and leave an existing file untouched. Only the base
     * directory is created on demand, not f's own parent. append chooses between appending and
     * truncating.
     */
    private static void writeBytes(File f, byte[] contents, boolean append) throws IOException {
        if (contents != null && contents.length != 0) {
            if (!getBaseDir().exists()) ensureDir();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f, append);
                fos.write(contents);
            } finally {
                if (fos != null) fos.close();
            }
        }
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect on the output.
     */
    public static byte[] drawableToPng(Drawable drawable) {
        Bitmap bitmap = ViewUtils.toBitmap(drawable);
        ByteArrayOutputStream bytes = null;
        try {
            bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            return bytes.toByteArray();
        } finally {
            if (bytes != null)
                try {
                    bytes.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * On Lollipop and later, moves an existing data directory out of the backed-up files directory
     * into the no-backup one. copyRecursive moves its children and deleteRecursive then removes
     * the empty old directory. Older versions already store in the files directory, so they need
     * no migration.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void migrateToNoBackup() throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            File oldDir = new File(String.format(ThirdPartyStore.xorDecode(""), AppseeApplication.getApplication().getFilesDir(), File.separator, ""));
            if (oldDir.exists()) {
                AppLog.logFormatted(1, TapDetector.xorDecode(""));
                File newDir = new File(String.format(ThirdPartyStore.xorDecode(""), AppseeApplication.getApplication().getNoBackupFilesDir(), File.separator, ""));
                AppFileManager.copyRecursive(oldDir, newDir);
                AppFileManager.deleteRecursive(oldDir);
            }
        }
    }

    /**
     * Creates the subdirectory, and the base directory if needed, but only returns the File
     * without creating it.
     */
    public static File getFileInDir(String dirname, String filename) {
        String dirPath = String.format(TapDetector.xorDecode(""), getBaseDir(), File.separator, dirname);
        File dir = new File(dirPath);
        if (!dir.exists()) dir.mkdirs();
        return new File(dirPath, filename);
    }

    /**
     * Sizes the array from available() and decodes with the platform default charset. Returns null
     * on any IOException, including a missing file.
     */
    public static String readText(File file) {
        FileInputStream fis = null;
        String result = null;
        try {
            fis = new FileInputStream(file);
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            result = new String(bytes);
        } catch (IOException e) {
            // just return null
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                }
        }
        return result;
    }

    /**
     * Overwrites the file; null or empty bytes leave any existing file as it was.
     */
    public static void saveBytes(String fileName, byte[] bytes) throws IOException {
        File file = getFile(fileName);
        writeBytes(file, bytes, false);
    }

    /**
     * Adds absolute paths of files at any depth, skipping every directory named logDirName with
     * all its contents and every file named RESERVED_FILE_NAME.
     */
    private static void collectFiles(File parentDir, List<File> output) {
        for (File fileOrDir : parentDir.listFiles())
            if (fileOrDir.isDirectory() && !fileOrDir.getName().equals(logDirName))
                collectFiles(fileOrDir, output);
            else if (!fileOrDir.isDirectory() && !fileOrDir.getName().equals(FileNames.RESERVED_FILE_NAME))
                output.add(fileOrDir.getAbsoluteFile());
    }

    /**
     * Sums the lengths of files recursively; directory entries themselves add nothing, and a
     * missing directory gives 0.
     */
    private static long directorySize(File dir) {
        long size = 0;
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += directorySize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        }
        return size;
    }

    /**
     * Succeeds when mkdirs created the directory or it already exists as a directory. It throws
     * when the path is still missing or exists as a plain file.
     */
    public static void ensureDir() throws IOException {
        File base = getBaseDir();
        boolean created = base.mkdirs();

        if (created)
            AppLog.logFormatted(1, TapDetector.xorDecode(""), "");

        if (!created && base.exists() && base.isDirectory())
            return;
        else if (!created)
            throw new IOException(ThirdPartyStore.xorDecode(""));
    }

    /**
     * Returns a fresh File on every call without creating it; the cut-off is API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static File getBaseDir() {
        File mainDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mainDir = AppseeApplication.getApplication().getNoBackupFilesDir();
        else
            mainDir = AppseeApplication.getApplication().getFilesDir();

        return new File(String.format(ThirdPartyStore.xorDecode(""), mainDir, File.separator, ""));
    }

    /**
     * A null drawable is ignored silently.
     */
    public static void saveDrawable(String fileName, Drawable d) throws IOException {
        if (d != null) {
            AppLog.logFormatted(1, ThirdPartyStore.xorDecode(""), fileName);
            byte[] png = drawableToPng(d);
            saveBytes(fileName, png);
        }
    }

    /**
     * Writes the contents to a temp file and then renames it onto the final name, so the final
     * file never holds a partial write. The name suffix depends on compress. Without compression,
     * an existing target is reported and left as it is rather than overwritten.
     */
    public static void saveFileAtomic(String contents, String fileName, boolean compress) throws IOException {
        String fullName = String.format(ThirdPartyStore.xorDecode(""), fileName, compress ? "" : "");

        File result = getFile(fullName);
        File temp = getFile(String.format(TapDetector.xorDecode(""), fullName));
        if (!compress && result.exists()) {
            Logger.logAndReport(ThirdPartyStore.xorDecode(""));
        } else {
            // Compressed saves log at level 0 and the others at level 1.
            AppLog.logFormatted(compress ? 0 : 1, TapDetector.xorDecode(""), temp.getAbsolutePath());
            writeBytes(temp, StringUtils.toBytes(contents), false);
            temp.renameTo(result);
        }
    }

    /**
     * Returns an empty list when the base directory does not exist yet.
     */
    public static List<File> listFiles() {
        List<File> result = new ArrayList<>();
        File dir = getBaseDir();
        if (dir.exists()) collectFiles(dir, result);
        return result;
    }

    /**
     * Synchronized so concurrent callers share one allocation. A change in the configured size
     * replaces the array, and the old contents are dropped. All callers get the same array.
     */
    public static synchronized byte[] getBuffer() {
        int bufferSize = RemoteConfig.getInstance().getCacheSize();
        if (buffer == null || buffer.length != bufferSize)
            buffer = new byte[bufferSize];
        return buffer;
    }

    public static File getExistingFile(String fileName) {
        File file = getFile(fileName);
        return !file.exists() ? null : file;
    }

    /**
     * Each line is prefixed with the session's elapsed time. Once the file reaches 1048576 bytes,
     * later lines are dropped for as long as the file stays that big. The check runs before the
     * write, so the last accepted line can push the file past that size. Errors go only to logcat
     * and are not rethrown.
     */
    public static void appendLog(String line) {
        try {
            File log = getFile(String.format(TapDetector.xorDecode(""), "log"));
            if (log.exists() && log.length() >= 1024 * 1024) //log too big, don't append ever
                return;

            String messageWithTimestamp = String.format(ThirdPartyStore.xorDecode(""), SessionTracker.getInstance().getElapsedTime(), line);
            writeBytes(log, StringUtils.toBytes(messageWithTimestamp), true);
        } catch (Exception e) {
            Log.e("", TapDetector.xorDecode(""), e);

        }
    }

    /**
     * Resolves the name against the base directory without creating anything.
     */
    public static File getFile(String fileName) {
        return new File(getBaseDir(), fileName);
    }

    /**
     * Compares the long total of all file sizes against an int threshold.
     */
    public static boolean isDirectorySizeAtLeast(int minimum) {
        long size = directorySize(getBaseDir());
        return size >= minimum;
    }
}
