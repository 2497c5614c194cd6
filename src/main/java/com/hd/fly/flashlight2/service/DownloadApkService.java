/*
 * Runs on IntentService's single worker thread, handling one intent at a time. If the PKG extra
 * names an installed app with a launch intent, it opens that app and stops. Otherwise it downloads
 * URL synchronously into files/apk/NAME.apk and opens it through a FileProvider content URI with
 * the package installer. A failed status or an I/O error ends the intent quietly, with no install.
 */
package com.hd.fly.flashlight2.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.hd.fly.flashlight2.utils.NotificationUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Given an ad or menu item's URL, NAME, ICON and PKG: opens the app PKG where it is installed,
 * else downloads URL to a file named after NAME and hands it to the package installer.
 */
public class DownloadApkService extends IntentService {

    public DownloadApkService() {
        super("DownloadApkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String pkg = intent.getStringExtra("PKG");
        // An empty or absent PKG skips the check and goes straight to the download.
        if (!TextUtils.isEmpty(pkg) && NotificationUtils.openApp(this, pkg)) {
            return;
        }
        // The same NAME always maps to the same file, so a later download overwrites the earlier
        // one.
        File apk = new File(new File(getFilesDir(), "apk"), intent.getStringExtra("NAME") + ".apk");
        Request request = new Request.Builder().url(intent.getStringExtra("URL")).build();
        // A blocking execute() works here because onHandleIntent runs off the main thread;
        // try-with-resources closes the response on every path.
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return;
            }
            apk.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(apk)) {
                // Reads the whole body into memory before writing it, so the file is only created
                // once the body has been fully read.
                out.write(response.body().bytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The authority must match the provider the app declares; the installer gets a content URI
        // rather than a file path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a service, and the read grant lets the
        // installer open the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }
}
