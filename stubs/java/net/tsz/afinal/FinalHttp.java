package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Stand-in for afinal's FinalHttp (no registry serves afinal, and its Apache HttpClient is not in
 * Android): GET and file download over HttpURLConnection on a background thread, each result
 * posted to the callback on the main thread.
 */
public class FinalHttp {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Delivers the body as a String. */
    @SuppressWarnings("unchecked")
    public <T> void get(final String url, final AjaxCallBack<T> callBack) {
        // Each call starts its own thread, where the library runs its requests on a shared pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = open(url, callBack, 0);
                    if (connection == null) return;
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(connection.getInputStream(), body, -1, 0, null);
                    final Object text = body.toString("UTF-8");
                    post(new Runnable() {
                        public void run() { callBack.onSuccess((T) text); }
                    });
                } catch (IOException e) {
                    fail(callBack, e, 0);
                }
            }
        }).start();
    }

    /**
     * Downloads url to target. With isResume a partly written target is continued when the server
     * answers the range request with 206; otherwise it is written anew.
     */
    public void download(final String url, final String target, final boolean isResume, final AjaxCallBack<File> callBack) {
        // Nothing is returned to stop this download, unlike the library's download, which returns
        // a handler for that.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                long have = isResume && file.exists() ? file.length() : 0;
                try {
                    HttpURLConnection connection = open(url, callBack, have);
                    if (connection == null) return;
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) have = 0;
                    long length = connection.getContentLengthLong();
                    long count = length < 0 ? -1 : length + have;
                    try (OutputStream out = new FileOutputStream(file, have > 0)) {
                        copy(connection.getInputStream(), out, count, have, callBack);
                    }
                    post(new Runnable() {
                        public void run() { callBack.onSuccess(file); }
                    });
                } catch (IOException e) {
                    fail(callBack, e, 0);
                }
            }
        }).start();
    }

    /** The connection, or null after reporting an answer other than 2xx. */
    private HttpURLConnection open(String url, AjaxCallBack<?> callBack, long from) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (from > 0) connection.setRequestProperty("Range", "bytes=" + from + "-");
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            connection.disconnect();
            fail(callBack, new IOException("HTTP " + code + " " + connection.getResponseMessage()), code);
            return null;
        }
        return connection;
    }

    private void copy(InputStream in, OutputStream out, final long count, long current, final AjaxCallBack<?> callBack) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        long lastPercent = -1;
        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long percent = count > 0 ? current * 100 / count : current;
                // onLoading is posted on each whole-percent change, or on every read when the
                // length is unknown, rather than at the library's time-based rate.
                if (callBack != null && percent != lastPercent) {
                    lastPercent = percent;
                    final long done = current;
                    post(new Runnable() {
                        public void run() { callBack.onLoading(count, done); }
                    });
                }
            }
        } finally {
            in.close();
        }
    }

    private void fail(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo) {
        post(new Runnable() {
            public void run() { callBack.onFailure(t, errorNo, t.getMessage()); }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
