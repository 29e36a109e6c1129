// Replacement of versionchecklib for this app: the update dialog; confirming downloads the APK with okhttp and hands it to the system installer.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.OnCancelListener;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows an AlertDialog built from UIData, and confirming it downloads the APK with OkGo's OkHttp
 * client into a ".part" file, which is renamed when complete. Progress goes to a ProgressDialog
 * and a notification, with updates posted to the main thread. Finishing starts the system
 * installer, while failing shows a toast and reopens the dialog. With a ForceUpdateListener set,
 * the dialog has no cancel button, reappears when dismissed, and comes back after the installer
 * starts.
 */
public class DownloadBuilder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int NOTIFICATION_ID = 0x7e57;
    private final UIData ui;
    private ForceUpdateListener forceUpdateListener;
    private OnCancelListener onCancelListener;

    public DownloadBuilder(UIData ui) {
        this.ui = ui;
    }

    // The app asks for one way only: after the user confirms, always download anew (true),
    // with the progress in a window and as a notification (true), never silently first (false).
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        // The argument is ignored in this stub, which always downloads anew; versionchecklib
        // stores this flag and acts on it.
        return this;
    }

    /**
     * The argument is ignored in this stub, which always shows the notification when a
     * NotificationManager exists; versionchecklib stores this flag.
     */
    public DownloadBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    /**
     * The argument is ignored in this stub, which never downloads silently; versionchecklib stores
     * this flag and acts on it.
     */
    public DownloadBuilder setSilentDownload(boolean silentDownload) {
        return this;
    }

    /** Makes the update forced: the dialog has no cancel button and comes back when left. */
    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public void executeMission(Context context) {
        showDialog(context, null);
    }

    /** apk: the downloaded file that confirming installs, or null when confirming downloads it first. */
    private void showDialog(Context context, File apk) {
        boolean force = forceUpdateListener != null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(ui.title).setMessage(ui.content)
                .setPositiveButton("立即更新", (d, w) -> {
                    if (apk != null) install(context, apk);
                    else download(context);
                })
                .setOnCancelListener(d -> {
                    if (force) {
                        forceUpdateListener.onShouldForceUpdate();
                        showDialog(context, apk);
                    } else if (onCancelListener != null) {
                        onCancelListener.onCancel();
                    }
                });
        if (!force) builder.setNegativeButton("取消", (d, w) -> d.cancel());
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void download(Context context) {
        File dir = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getCacheDir();
        File apk = new File(dir, "update-" + Integer.toHexString(ui.downloadUrl.hashCode()) + ".apk");
        ProgressDialog progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setTitle(ui.title);
        progress.setMessage("正在下载新版本…");
        progress.setMax(100);
        progress.setCancelable(false);
        progress.show();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder note = null;
        if (nm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) nm.createNotificationChannel(new NotificationChannel("version_check", "版本更新", NotificationManager.IMPORTANCE_LOW));
            note = new NotificationCompat.Builder(context, "version_check").setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(ui.title).setContentText("正在下载新版本…").setOngoing(true).setProgress(100, 0, false);
            nm.notify(NOTIFICATION_ID, note.build());
        }
        NotificationCompat.Builder notification = note;
        Request request;
        try {
            request = new Request.Builder().url(ui.downloadUrl).build();
        } catch (IllegalArgumentException e) {
            failed(context, progress, nm, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> failed(context, progress, nm, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File part = new File(apk.getPath() + ".part");
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    long total = r.body().contentLength(), done = 0;
                    int shown = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = r.body().byteStream(); OutputStream out = new java.io.FileOutputStream(part)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != shown) {
                                shown = percent;
                                MAIN.post(() -> {
                                    progress.setProgress(percent);
                                    if (notification != null) nm.notify(NOTIFICATION_ID, notification.setProgress(100, percent, false).build());
                                });
                            }
                        }
                    }
                    if (!part.renameTo(apk)) throw new IOException("cannot write " + apk);
                    MAIN.post(() -> {
                        progress.dismiss();
                        if (notification != null) nm.cancel(NOTIFICATION_ID);
                        downloaded(context, apk);
                    });
                } catch (IOException e) {
                    part.delete();
                    MAIN.post(() -> failed(context, progress, nm, e));
                }
            }
        });
    }

    private void downloaded(Context context, File apk) {
        install(context, apk);
        // A forced update keeps blocking the app until it is installed.
        if (forceUpdateListener != null) showDialog(context, apk);
    }

    private void failed(Context context, ProgressDialog progress, NotificationManager nm, Exception e) {
        progress.dismiss();
        if (nm != null) nm.cancel(NOTIFICATION_ID);
        Toast.makeText(context, "下载失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        showDialog(context, null);
    }

    /** Hands the APK file to the system installer. */
    private static void install(Context context, File apk) {
        context.startActivity(new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive"));
    }
}
