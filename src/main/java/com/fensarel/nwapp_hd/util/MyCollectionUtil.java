/*
 * Saves bitmaps as PNG files, either Activity screenshots or AMap map screenshots. It also
 * downloads URLs into the single directory filePath and lists or deletes files there. Each save or
 * download first creates that directory if it is missing, then writes at once. If the target name
 * already exists, an AlertDialog lets the user cancel, keep both under a numbered name, or
 * overwrite. In that case the write runs later, in the button's callback, after the calling method
 * has returned. Outcomes reach the user as toasts, not return values.
 */
package com.fensarel.nwapp_hd.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.net.DownloadListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 将地图截屏存入sd卡
 */
 
public class MyCollectionUtil{

    private static final String TAG="MyCollectionUtil";
    /**
     * Fixed when the class loads. Every method except the getFilesAllName overloads and
     * deleteAllMyFile works in this directory.
     */
    public static final String filePath= DownloadUtil.DOWNLOAD_DIR;

    /*
    * @desc   根据activity截图并保存
    * param ShotActivity 当前Activity picName图片名字
    * return
    */
    public static void takeScreenShot(final Activity ShotActivity, final String picName) {
        // The Activity is also the context for the overwrite dialog when picName.png already
        // exists.
        Bitmap b = takeScreenShot(ShotActivity);
        if(b==null){
            ToastUtil.showToast("下载失败!");
        }else{
            saveBitmap2Sd(ShotActivity,b,picName);//保存到sd卡
        }
    }
    /*
    * @desc   同步截取activity
    * param
    * return 返回当前屏幕截图，去掉状态栏部分
    */
    public static Bitmap takeScreenShot(Activity activity) {
        // The decor view is drawn into its drawing cache, status bar included. The cached bitmap
        // b1 is cropped before destroyDrawingCache is called.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // frame.top is the top of the visible window frame and serves as the status bar height.
        // For example, a 1080x1920 display with top 72 gives a 1080x1848 bitmap cut from y=72
        // downward.
        int statusBarHeight = frame.top;
        Log.i("TAG", "" + statusBarHeight);

        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();
        return b;
    }
    //截图
    public static void saveMapScreenShot(final Context context, AMap aMap, final String picName) {
        if(aMap!=null){
            aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) { }
                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {
                    Log.d(TAG, "onMapScreenShot: "+filePath);
                    // status is not checked here; only a null bitmap is treated as a failure.
                    if(bitmap==null){
                        ToastUtil.showToast("下载失败!");
                    }else{
                        saveBitmap2Sd(context,bitmap,picName);//保存到sd卡
                    }
                }
            });
        }
    }

    /*
    * @desc   存入sd卡
     * 静默下载，无对话框
    * param bm:保存图片 picName:存储文件的名字
    * return
    */
    public static void saveBitmap2SdSilent(Context context, Bitmap bm, String picName){
        //先判断目录是否存在
        File file = new File(filePath);

        // Unlike saveBitmap2Sd, this version overwrites an existing picName.png without asking and
        // shows no toast. File.mkdir creates only the last path level; if that fails, opening the
        // stream below throws FileNotFoundException, which is caught and printed.
        if (!file.exists()){
            //若不存在，创建目录，可以在应用启动的时候创建
            file.mkdir();//用于创建目录
        }

        File f = new File(file, picName+".png");


        try {
            FileOutputStream fOut = new FileOutputStream(f);
            // The inner finally closes the stream even when compress or flush throws, and the
            // outer catch then handles that IOException.
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            Log.i(TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /*
    * @desc   获取filePath中的文件列表
    * param
    * return
    */
    public static File[] getSdFiles(){
        //先判断目录是否存在
        File file = new File(filePath);

        // The listing includes subdirectories. It is null when the path is not a directory or
        // cannot be read.
        if (!file.exists()){
            //若不存在，创建目录，可以在应用启动的时候创建
            file.mkdir();//用于创建目录
        }
        //返回一个抽象路径名数组，这些路径名表示此抽象路径名表示的目录中的文件。
        File[] fileArry=file.listFiles();
        return fileArry;
    }
    /*
    * @desc   获取filePath中的文件列表，排除文件夹
    * param
    * return
    */
    public static List<File> getSdFileList(){
        List<File> fileList = new ArrayList<>();
        File file = new File(filePath);

        if (!file.exists()){
            //若不存在，创建目录，可以在应用启动的时候创建
            file.mkdir();//用于创建目录
        }
        //返回一个抽象路径名数组，这些路径名表示此抽象路径名表示的目录中的文件。
        File[] fileArray=file.listFiles();
        // A failed listing gives an empty list, never null, unlike getSdFiles.
        if(fileArray!=null&&fileArray.length>0){
            for (File aFile : fileArray) {
                if (!aFile.isDirectory()) {
                    fileList.add(aFile);
                }
            }
        }
        return fileList;
    }
    /*
    * @desc   存入sd卡
     * //增加对已存在时，是否覆盖功能
    * param Bitmap bm:保存图片 picName:存储文件的名字
    * return
    */
    public static void saveBitmap2Sd(final Context context, final Bitmap bm, final String picName){
        //先判断目录是否存在
        File file = new File(filePath);

        if (!file.exists()){
            //若不存在，创建目录，可以在应用启动的时候创建
            file.mkdir();//用于创建目录
        }

        // When the file exists there are three outcomes. Cancel writes nothing, the negative
        // button writes picName(1).png, or (2) and so on if that name is taken, and the positive
        // button replaces the file. For example,
        // "map" becomes "map.png" or "map(1).png".
        final File f = new File(file, picName+".png");
        //存入sd卡前，先判断是否存在
        if(f.exists()){
            //如存在，提示用户需要覆盖原文件吗？
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("文件已存在");
            builder.setMessage("需要覆盖吗?");

            // A null listener just closes the dialog, so "cancel" writes nothing.
            builder.setNeutralButton("取消",null);
            builder.setNegativeButton("不覆盖继续下载", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    //不覆盖继续下载
                    int n = 1;
                    // The loop stops at the first free number, so gaps are filled. With map.png
                    // and map(2).png present, it picks map(1).png.
                    String fileName = picName+"("+n+")";
                    File file = new File(filePath,fileName+".png");
                    while (file.exists()) {
                        n++;
                        fileName = picName+"("+n+")";
                        file = new File(filePath,fileName+".png");
                    }
                    try {
                        // This runs in the dialog callback after saveBitmap2Sd has already
                        // returned, so bm must still be usable when the user presses the button.
                        FileOutputStream fOut = new FileOutputStream(file);
                        bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        Log.i(TAG, "已经保存");
                        ToastUtil.showToast("下载成功!");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("下载失败!");
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("下载失败!");
                    }

                }
            });
            builder.setPositiveButton("覆盖原文件", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //覆盖原文件
                    try {
                        // FileOutputStream truncates the existing file, so the old picture is
                        // replaced without deleting it first.
                        FileOutputStream fOut = new FileOutputStream(f);
                        bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        Log.i(TAG, "已经保存");
                        ToastUtil.showToast("下载成功!");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("下载失败!");
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("下载失败!");
                    }
                }
            });
            builder.create().show();
        }else {
            // No name clash, so the file is written immediately and the result is reported by
            // toast.
            try {
                FileOutputStream fOut = new FileOutputStream(f);
                bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                Log.i(TAG, "已经保存");
                ToastUtil.showToast("下载成功!");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast("下载失败!");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showToast("下载失败!");
            }
        }
    }
    /**
     * 获得指定文件夹下所有文件名
     */
    public static List<String> getFilesAllName(String path, boolean dirsOnly) {
        // This overload creates the directory first, yet still returns null when the listing
        // fails. The other overload returns an empty list instead.
        File file = new File(path);
        if (!file.exists()){
            //若不存在，创建目录，可以在应用启动的时候创建
            file.mkdir();//用于创建目录
        }
        File[] files = file.listFiles();
        if (files == null){
            Log.d("error", "空目录");
            return null;
        }
        List<String> fileNames = new ArrayList<String>();
        // In directory-only mode every entry is still logged, but only directories are collected.
        // getPath joins path with the entry name, so a relative path gives relative results.
        if (dirsOnly){
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()){
                    fileNames.add(files[i].getPath());
                }
                Log.d(TAG, "getAbsolutePath: "+files[i].getAbsolutePath());
                Log.d(TAG, "getPath: "+files[i].getPath());
                Log.d(TAG, "getName: "+files[i].getName());
            }
        } else {
            for (int i = 0; i < files.length; i++) {
                fileNames.add(files[i].getPath());
                Log.d(TAG, "getAbsolutePath: "+files[i].getAbsolutePath());
                Log.d(TAG, "getPath: "+files[i].getPath());
                Log.d(TAG, "getName: "+files[i].getName());
            }
        }
        return fileNames;
    }

    public static List<String> getFilesAllName(String path) {

        // This overload does not create the directory; a missing or unreadable path gives an empty
        // list.
        File file = new File(path);
        File[] files = file.listFiles();
        List<String> fileNames = new ArrayList<String>();
        if (files == null){
            Log.e("error", "空目录");
            return fileNames;
        }
        for (int i = 0; i < files.length; i++) {
            Log.d(TAG, "getAbsolutePath: "+files[i].getAbsolutePath());
            Log.d(TAG, "getPath: "+files[i].getPath());
            Log.d(TAG, "getName: "+files[i].getName());
            fileNames.add(files[i].getPath());
        }
        return fileNames;
    }

    /*
    * @desc   下载文件
     * //增加对已存在时，是否覆盖功能
    * param
    * return
    */
    public static void download(final Context context, final String url, final String filename){
        //先判断目录是否存在
        File file = new File(filePath);

        if (!file.exists()){
            //若不存在，创建目录，可以在应用启动的时候创建
            file.mkdir();//用于创建目录
        }

        // filename is used as given, extension included, whereas the bitmap saves append .png
        // themselves.
        final File target = new File(filePath,filename);

        // One instance is shared by all three branches, including the dialog callbacks that run
        // after download returns.
        final DownloadUtil downloadUtil = new DownloadUtil(context);
        //存入sd卡前，先判断是否存在
        if(target.exists()){
            //如存在，提示用户需要覆盖原文件吗？
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("文件已存在");
            builder.setMessage("需要覆盖吗?");

            builder.setNeutralButton("取消",null);
            builder.setNegativeButton("不覆盖继续下载", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    //不覆盖继续下载
                    String fileExt=filename.contains(".")?filename.substring(filename.lastIndexOf(".", filename.length())):"";//后缀名，如.txt
                    // The suffix is inserted before the last dot, so "a.b.pdf" becomes
                    // "a.b(1).pdf"; a name without a dot gets it at the end, so "a" becomes "a(1)".
                    // If that name is taken, (2) and so on.
                    String fileNameNoExt=filename.substring(0, filename.length()-fileExt.length());//无后缀名
                    int n = 1;
                    String newFileName = fileNameNoExt+"("+n+")" +fileExt;
                    while (new File(filePath,newFileName).exists()) {
                        n++;
                        newFileName = fileNameNoExt+"("+n+")" +fileExt;
                    }

                    // Only onFinish reacts; start, progress and failure are ignored, so a failed
                    // download shows no toast.
                    downloadUtil.downloadFile(url, newFileName, new DownloadListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(int progess) {

                        }

                        @Override
                        public void onFinish(String path) {
                            ToastUtil.showToast("下载成功!");
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            });
            builder.setPositiveButton("覆盖原文件", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //覆盖原文件
                    target.delete();
                    // This runs after target has been deleted, so the original file name is free
                    // for the new download.
                    downloadUtil.downloadFile(url, filename, new DownloadListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(int progess) {

                        }

                        @Override
                        public void onFinish(String path) {
                            ToastUtil.showToast("下载成功!");
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            });
            builder.create().show();
        }else {
            // No existing file, so the download starts at once under the requested name.
            downloadUtil.downloadFile(url, filename, new DownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progess) {

                }

                @Override
                public void onFinish(String path) {
                    ToastUtil.showToast("下载成功!");
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }
    /**
     * 删除我的收藏
     * @param path
     */
    public void deleteAllMyFile(String path) {
        // When path is a directory, its contents are deleted but path itself is kept; a plain file
        // at path is deleted outright. Each subdirectory has its direct children deleted and is
        // then removed. File.delete fails on a non-empty directory, so a subdirectory that still
        // holds non-empty directories stays in place.
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File thisFile = files[i];
                if (thisFile.isDirectory()) {
                    File[] deleteFiles = thisFile.listFiles();
                    for (File deleteFile : deleteFiles) {
                        deleteFile.delete();
                    }
                    thisFile.delete();
                }else {
                    thisFile.delete();
                }
            }
        } else if (file.exists()) {
            file.delete();
        }
    }
    public boolean isFileExist(String name){
        // TODO: 待完成
        return false;
    }
}
