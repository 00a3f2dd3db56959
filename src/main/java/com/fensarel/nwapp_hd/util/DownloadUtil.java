/*
 * Downloads files over Retrofit into external storage and reports the outcome through a
 * DownloadListener. Each public method checks its arguments with a toast and picks a target File.
 * Both downloadFile overloads skip the request when that file already exists, while downloadApk
 * deletes any earlier copy. Retrofit's onResponse hands the response to the single WRITER thread,
 * where writeFile2Disk streams it to a temporary file, renames it into place and posts onStart and
 * then onFinish or onFailure to the main thread. Network failures go straight to onFailure. Each
 * call overwrites the instance fields mFilePath and mCall.
 */
package com.fensarel.nwapp_hd.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fensarel.nwapp_hd.net.AmallLoadBean;
import com.fensarel.nwapp_hd.net.DownloadListener;
import com.fensarel.nwapp_hd.net.ProgressHandler;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.DownloadService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主要功能:下载工具类
 */
public class DownloadUtil {

    private static final String TAG = "DownloadUtil";
    /**
     * writeFile2Disk posts every listener callback through this handler. Its queue is first-in
     * first-out and all posts come from the one WRITER thread, so onStart reaches the listener
     * before the matching onFinish or onFailure.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /** One worker, so that files are written one after another, as they were on the main thread. */
    private static final Executor WRITER = Executors.newSingleThreadExecutor();
    /**
     * Computed once when the class loads. The methods create only this last directory level with
     * mkdir, so its parent must already exist.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/nwapp_hd";

    private final DownloadService downloadService;
    /**
     * Set by both downloadFile overloads and passed to onFinish when the file is already present.
     * Each call overwrites it, and downloadApk leaves it unchanged.
     */
    private String mFilePath;
    /**
     * Only the most recently enqueued request is kept here; each new download replaces the
     * reference.
     */
    private Call<ResponseBody> mCall;
    private Context context;

    public DownloadUtil(Context context) {
        this.context = context;
        // Both downloadFile overloads use this plain service; downloadApk builds its own service
        // that reports progress.
        downloadService = RetrofitUtil.getService(DownloadService.class);
    }



    /**
     * @param url          url
     * @param fileName     保存的名称
     * @param downListener 下载视频监听
     */
    public void downloadFile(String url, final String fileName, final DownloadListener downListener) {
        // A null or empty argument shows a toast and returns without calling any listener method.
        if (TextUtils.isEmpty(url)){
            ToastUtil.showToast("url不能为空！");
            return;
        }
        if (TextUtils.isEmpty(fileName)){
            ToastUtil.showToast("文件名不能为空！");
            return;
        }
            File appDir = new File(DOWNLOAD_DIR);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            mFilePath = DOWNLOAD_DIR + "/" + fileName;
            final File file = new File(appDir, fileName);
            if (TextUtils.isEmpty(mFilePath)) {
                Log.e(TAG, "downloadVideo: " + "存储路径为空了");
                return;
            }
            // An existing file is reported as finished at once, on the caller's thread.
            // writeFile2Disk gives a file its final name only after a full copy, so a half-written
            // download from this class is not mistaken for a finished one.
            if (!file.exists()) {
                if (downloadService == null) {
                    Log.e(TAG, "downloadVideo: " + "下载接口为空了");
                    return;
                }
                mCall = downloadService.getPdf(url);
                mCall.enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Retrofit also calls onResponse for HTTP error statuses; their body() is
                        // null, so writeFile2Disk shows the empty-file toast and reports a failure
                        // instead of writing. onResponse runs on the main thread, so the file is
                        // written on a worker thread.
                        if (response != null){
                            WRITER.execute(() -> writeFile2Disk(response, file, downListener));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Connection-level errors arrive here instead of onResponse, so
                        // writeFile2Disk is skipped and the listener gets onFailure without a
                        // preceding onStart.
                        downListener.onFailure();
                    }
                });
            } else {
                downListener.onFinish(mFilePath);
            }
        }


    /**
     * Unlike downloadFile, this method never reuses an earlier download. The activity passed in
     * also replaces the stored context.
     */
    public void downloadApk(final Activity context, String url, final String fileName,final DownloadListener downListener) {
        this.context =context;
        final DownloadService downloadService = RetrofitUtil.getDownloadService(new ProgressHandler(context) {
            @Override
            public void handleMessage(Message msg) {
                AmallLoadBean bean = (AmallLoadBean) msg.obj;
                long progress = bean.getProgress();
                long total = bean.getTotal();
                // Float division keeps the fraction before the cast: 512 of 2048 bytes gives 512 *
                // 100 / 2048 = 25. If total is 0, the result is NaN or Infinity, which the int
                // cast turns into 0 or Integer.MAX_VALUE.
                int percent = (int) (progress * 100.0F / total);
                Log.e("test", "进度:" + percent + "   progress:" + progress + "   total:" + total);
                //将百分比数据传给DownloadListener
                if (downListener != null) {
                    downListener.onProgress(percent);
                }
            }
        }, DownloadService.class);

        // Unlike the first downloadFile, this uses an else-if chain, so the first empty argument
        // decides which toast is shown and nothing else runs.
        if (TextUtils.isEmpty(url)){
            ToastUtil.showToast("url不能为空！");
        }else if (TextUtils.isEmpty(fileName)){
            ToastUtil.showToast("文件名不能为空！");
        }else {

            File appDir = new File(DOWNLOAD_DIR);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            // The target is fixed as wh.apk in the app-specific external "welcome" directory;
            // fileName is only checked for emptiness.
            final File file = new File(context.getExternalFilesDir("welcome").getAbsolutePath(), "wh.apk");
            if (file.exists()) {
                // Deleting the old copy makes every call download again. It also frees the name
                // that writeFile2Disk renames its temporary file to.
                file.delete();
            }
            if (downloadService == null) {
                Log.e(TAG, "downloadVideo: " + "下载接口为空了");
                return;
            }
            mCall = downloadService.getApk(url);
            mCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response != null){
                        WRITER.execute(() -> writeFile2Disk(response, file, downListener));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    downListener.onFailure();
                }
            });

        }

    }

    /**
     * @param url          url
     * @param folderName   文件夹名称
     * @param fileName     保存的名称
     * @param downListener 下载视频监听
     */
    public void downloadFile(String url, final String folderName, final String fileName, final DownloadListener downListener) {
        if (TextUtils.isEmpty(url)){
            ToastUtil.showToast("url不能为空！");
        }else if (TextUtils.isEmpty(folderName)){
            ToastUtil.showToast("文件夹名不能为空！");
        }else if (TextUtils.isEmpty(fileName)){
            ToastUtil.showToast("文件名不能为空！");
        }else {

            File appDir = new File(DOWNLOAD_DIR);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            File appFolder = new File(DOWNLOAD_DIR+"/"+folderName);
            if (!appFolder.exists()) {
                // This must come after appDir is created, because mkdir makes only one level.
                appFolder.mkdir();
            }

            mFilePath = DOWNLOAD_DIR+"/"+folderName+"/"+ fileName;
            // list() returns null if the folder could not be read; the loop is then skipped and
            // the exists check below decides. Names are compared exactly, case included.
            String[] list = appFolder.list();
            if (list!=null && list.length>0){
                for (String filename : list) {
                    Log.d(TAG, "filename: "+filename);
                    if (fileName.equals(filename)){
                        Log.d(TAG, "downloadFile: "+fileName+"已存在");
                        downListener.onFinish(mFilePath);
                        return;
                    }
                }
            }
            final File file = new File(appFolder, fileName);
            if (TextUtils.isEmpty(mFilePath)) {
                Log.e(TAG, "downloadVideo: " + "存储路径为空了");
                return;
            }
            if (!file.exists()) {
                if (downloadService == null) {
                    Log.e(TAG, "downloadVideo: " + "下载接口为空了");
                    return;
                }
                mCall = downloadService.getPdf(url);
                mCall.enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response != null){
                            WRITER.execute(() -> writeFile2Disk(response, file, downListener));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        downListener.onFailure();
                    }
                });
            } else {
                downListener.onFinish(mFilePath);
            }
        }
    }





    /**
     * 将响应内容写入文件
     * Runs on a worker thread; the listener is called on the main thread.
     */
    private void writeFile2Disk(Response<ResponseBody> response, File writtenFile, DownloadListener downListener) {
        // This is posted before anything is read, so the listener sees onStart even when the body
        // turns out to be null.
        MAIN_HANDLER.post(downListener::onStart);
        if (response.body() != null) {
            InputStream inputStream = response.body().byteStream();
            response.body().contentLength();
            OutputStream output = null;
            // Writing under a ".tmp" name keeps a partly copied file from having the final name,
            // which the download methods would treat as complete.
            File tempFile = new File(writtenFile.getPath() + ".tmp");

            try {
                output = new FileOutputStream(tempFile);
                // 10000 * 1024 = 10,240,000 bytes, about 10 MB, are allocated on each call.
                byte[] buffer = new byte[10000 * 1024];
                int readLen = 0;
                while ((readLen = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, readLen);
                }
                output.close();
                // A failed rename is thrown as IOException so that it goes through the same
                // cleanup and onFailure path as a write error.
                if (!tempFile.renameTo(writtenFile)) {
                    throw new IOException("rename failed: " + writtenFile.getAbsolutePath());
                }
                // Reached only after the whole body is copied and renamed into place; the input
                // is closed afterwards in finally.
                MAIN_HANDLER.post(() -> downListener.onFinish(writtenFile.getAbsolutePath()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The temporary file is removed so that a later retry starts from an empty file.
                tempFile.delete();
                MAIN_HANDLER.post(downListener::onFailure);
            } catch (IOException e) {
                e.printStackTrace();
                tempFile.delete();
                MAIN_HANDLER.post(downListener::onFailure);
            } finally {
                if (output != null) {
                    try {
                        // On success the stream was already closed in the try block; closing a
                        // FileOutputStream a second time has no effect.
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {
            // A null body arrives here, and the listener gets onStart followed by onFailure.
            ToastUtil.showToast("资源文件为空文件,无法下载此文件");
            MAIN_HANDLER.post(downListener::onFailure);
        }


    }






}
