// Stand-in for com.arthenica.ffmpegkit.FFmpegKitConfig (FFmpegKit, not served by any registry): SAF
// parameters as temporary files the host's ffmpeg/ffprobe can open.
package com.arthenica.ffmpegkit;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A content Uri read by a session is copied into a temporary file first; one written by a session
 * is written into a temporary file that goes back to the Uri when the session ends. Either file is
 * removed once a session naming it has ended.
 */
public final class FFmpegKitConfig {
    private static final List<SafFile> SAF_FILES = new ArrayList<>();

    private FFmpegKitConfig() {
    }

    /**
     * The path of a temporary copy of uri's content, or null when it cannot be read.
     */
    public static String getSafParameterForRead(Context context, Uri uri) {
        try {
            File file = createTempFile(context, uri);
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new java.io.FileOutputStream(file)) {
                copy(in, out);
            }
            add(new SafFile(file, null, null));
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The path of a temporary file (not yet there) whose content goes to uri when the session that
     * writes it ends; it keeps uri's extension, which ffmpeg reads as the output format.
     */
    public static String getSafParameterForWrite(Context context, Uri uri) {
        try {
            File file = createTempFile(context, uri);
            file.delete();
            add(new SafFile(file, context.getApplicationContext(), uri));
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Called when a session ends: its write files go back to their Uri when copyBack is set, and
     * every temporary file named in the command is removed.
     */
    static void sessionEnded(String command, boolean copyBack) {
        List<SafFile> ended = new ArrayList<>();
        synchronized (SAF_FILES) {
            for (SafFile safFile : SAF_FILES) {
                if (command != null && command.contains(safFile.file.getAbsolutePath())) {
                    ended.add(safFile);
                }
            }
            SAF_FILES.removeAll(ended);
        }
        for (SafFile safFile : ended) {
            if (safFile.uri != null && copyBack && safFile.file.exists()) {
                try (InputStream in = new FileInputStream(safFile.file);
                     OutputStream out = safFile.context.getContentResolver().openOutputStream(safFile.uri, "wt")) {
                    copy(in, out);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
            safFile.file.delete();
        }
    }

    private static void add(SafFile safFile) {
        synchronized (SAF_FILES) {
            SAF_FILES.add(safFile);
        }
    }

    private static File createTempFile(Context context, Uri uri) throws IOException {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            name = uri.getLastPathSegment();
        }
        String extension = "";
        if (name != null && name.lastIndexOf('.') >= 0) {
            extension = name.substring(name.lastIndexOf('.'));
        }
        return File.createTempFile("saf", extension, context.getCacheDir());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static final class SafFile {
        final File file;
        final Context context;
        final Uri uri;

        SafFile(File file, Context context, Uri uri) {
            this.file = file;
            this.context = context;
            this.uri = uri;
        }
    }
}
