/*
 * Downloads an update package on a worker thread and posts each result to the main thread. A
 * client binds with bindService and gets the DownloadBinder. It then calls start with an
 * AppUpdateDialogControl and a DownloadCallback, and later calls finish with the same connection.
 * stop raises a volatile flag that both the read loop and post check. Bytes go to a .tmp file
 * beside the UpDateUtils.getAppFile target, and that file is renamed when the download completes.
 */
package com.cysanix.baselibrary.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cysanix.baselibrary.update.utils.UpDateUtils;
import com.cysanix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包的绑定服务；回调都在主线程
 */
public class DownloadService extends Service {

    private DownloadBinder binder = new DownloadBinder();
    /**
     * Uses the main looper, so every posted callback runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static void bindService(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, DownloadService.class);
        // Binds on the application context; finish unbinds on that same context.
        context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public interface DownloadCallback {
        void onStart();

        /**
         * @param progress 百分比 0-100
         */
        void onProgress(float progress, long total);

        /**
         * 下载完成；返回 false 时再调用 onInstallAppAndAppOnForeground
         */
        boolean onFinish(File file);

        void setMax(long total);

        void onError(String msg);

        boolean onInstallAppAndAppOnForeground(File file);
    }

    public class DownloadBinder extends Binder {

        /**
         * Volatile because stop writes it on a different thread from the one where the download
         * loop reads it.
         */
        private volatile boolean stopped;

        public void start(final AppUpdateDialogControl control, final DownloadCallback callback) {
            // Reset so a stopped binder can start again; onStart runs on the caller's thread.
            stopped = false;
            callback.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(control, callback);
                }
            }).start();
        }

        /**
         * 先写到 .tmp 文件，下载完整后再改名，中途停止或出错时删除
         */
        private void download(AppUpdateDialogControl control, final DownloadCallback callback) {
            final File file = UpDateUtils.getAppFile(control);
            File tmp = new File(file.getPath() + ".tmp");
            try {
                file.getParentFile().mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(control.getUrl()).openConnection();
                // Any status other than 200 goes to the catch block, so onError gets a message
                // such as "HTTP 404".
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("HTTP " + connection.getResponseCode());
                }
                // getContentLength is -1 when the server sends no length.
                final long total = connection.getContentLength();
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.setMax(total);
                    }
                });
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(tmp);
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                while (!stopped && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // 4096 of 8192 bytes gives 50.0; when there is no length (total -1) it stays
                    // 0.
                    final float progress = total > 0 ? done * 100f / total : 0;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(progress, total);
                        }
                    });
                }
                out.close();
                in.close();
                // A stop during the loop ends here: the partial .tmp file is deleted and no
                // callback follows.
                if (stopped) {
                    tmp.delete();
                    return;
                }
                tmp.renameTo(file);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // If onFinish returns false, the file is handed to
                        // onInstallAppAndAppOnForeground.
                        if (!callback.onFinish(file)) {
                            callback.onInstallAppAndAppOnForeground(file);
                        }
                    }
                });
            } catch (final Exception e) {
                LogUtils.e("DownloadService", "下载失败：" + e);
                // Connection, status and I/O failures all land here; onError may receive a null
                // message.
                tmp.delete();
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.getMessage());
                    }
                });
            }
        }

        private void post(Runnable runnable) {
            // Drops new callbacks once stop has been called; callbacks already queued still run.
            if (!stopped) {
                handler.post(runnable);
            }
        }

        public void finish(ServiceConnection connection) {
            getApplicationContext().unbindService(connection);
        }

        public void stop(String message) {
            LogUtils.e("DownloadService", message);
            // Only sets the flag; the worker sees it at its next loop check.
            stopped = true;
        }
    }
}
