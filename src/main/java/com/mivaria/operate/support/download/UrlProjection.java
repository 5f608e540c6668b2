package com.mivaria.operate.support.download;

import android.os.Handler;
import android.os.Looper;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.network.Method;
import com.mivaria.operate.support.network.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * One URL downloaded into one file. The bytes go to a ".part" file first, so a download that
 * stops is resumed where it stopped and the file exists only once it is complete.
 */
public class UrlProjection {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_COMPLETE = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_PAUSED = 4;

    public final String url;
    public final File file;
    private final File part;
    private volatile int status;
    /** Told on the main thread when the download ends: success once the file is complete, the status as code. */
    public AlListener<Void> listener;

    public UrlProjection(String url, File file) {
        this.url = url;
        this.file = file;
        this.part = new File(file.getPath() + ".part");
        status = file.exists() ? STATUS_COMPLETE : part.length() > 0 ? STATUS_PAUSED : STATUS_NONE;
    }

    public int status() {
        return status;
    }

    /** Starts the download, or resumes it; does nothing while it runs or once it is complete. */
    public synchronized void download() {
        if (status == STATUS_RUNNING || status == STATUS_COMPLETE) {
            return;
        }
        status = STATUS_RUNNING;
        new Thread(this::transfer, "thee-download").start();
    }

    private void transfer() {
        try {
            HttpURLConnection conn = Method.GET.openConnection(Request.get().api(url));
            long done = part.length();
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(part, code == HttpURLConnection.HTTP_PARTIAL)) {
                in.transferTo(out);
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot move " + part);
            }
            status = STATUS_COMPLETE;
        } catch (Exception e) {
            AlLog.e(e, "download %s failed: %s", url, e.getMessage());
            status = part.length() > 0 ? STATUS_PAUSED : STATUS_FAILED;
        }
        int end = status;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onFinished(new AlResult<>(end, end == STATUS_COMPLETE, "download", null));
            }
        });
    }
}
