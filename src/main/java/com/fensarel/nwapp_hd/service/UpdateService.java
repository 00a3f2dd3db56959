package com.fensarel.nwapp_hd.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.fensarel.nwapp_hd.net.DownloadListener;
import com.fensarel.nwapp_hd.util.DownloadUtil;

import java.io.File;

/**
 * 应用更新：下载新版本安装包并交给系统安装器。
 * UpdateService.Builder.create(url).build(activity, listener) downloads the APK at url through
 * DownloadUtil (progress in percent), accepts it only when it is a package archive of this app, and
 * opens it with the installer through the app's FileProvider.
 */
public class UpdateService {

    public interface UpdateProgressListener {
        void start();

        void update(int progress);

        void success(String path);

        void error();
    }

    public static class Builder {

        private final String url;

        private Builder(String url) {
            this.url = url;
        }

        public static Builder create(String url) {
            return new Builder(url);
        }

        public Builder build(final Activity activity, final UpdateProgressListener listener) {
            new DownloadUtil(activity).downloadApk(activity, url, "app.apk", new DownloadListener() {
                @Override
                public void onStart() {
                    listener.start();
                }

                @Override
                public void onProgress(int progress) {
                    listener.update(progress);
                }

                @Override
                public void onFinish(String path) {
                    // A download that fails the check is deleted and never offered to the installer.
                    if (!isOwnPackageArchive(activity, path)) {
                        new File(path).delete();
                        listener.error();
                        return;
                    }
                    listener.success(path);
                    activity.startActivity(installIntent(activity, path));
                }

                @Override
                public void onFailure() {
                    listener.error();
                }
            });
            return this;
        }
    }

    /**
     * The file parses as a package archive and carries this app's package name; a broken or partial
     * download does not parse.
     */
    private static boolean isOwnPackageArchive(Context context, String path) {
        PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return archive != null && context.getPackageName().equals(archive.packageName);
    }

    private static Intent installIntent(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(FileProvider.getUriForFile(context, getFileProviderAuthority(context), file),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * The authority of the app's own FileProvider entry (one ending in "fileprovider"), or null.
     */
    private static String getFileProviderAuthority(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                if (FileProvider.class.getName().equals(provider.name) && provider.authority.endsWith("fileprovider")) {
                    return provider.authority;
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return null;
    }
}
