/*
 * Lets the user take a photo with the camera app or pick an image from a content picker, turns the
 * result into a file path, and passes that path to PhotoIdentifieActivity in the "imgTempFilePath"
 * extra. The shared state is tempFile. openCamera sets it before the camera starts,
 * onSaveInstanceState and onCreate carry its path across activity recreation, and onActivityResult
 * reads it when the camera returns. For a picked image, onActivityResult turns the returned Uri
 * into a path through handleImageOnKitKat or handleImageBeforeKitKat. Both of these query the
 * content resolver through getImagePath or getDataColumn.
 */
package com.fensarel.nwapp_hd;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fensarel.nwapp_hd.live.traffic.WebViewActivity;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoActivity extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the results apart by
     * these values, so each code must stay distinct.
     */
    private static final int TOKE_PHOTO = 1;
    private static final int CHOOSE_FROM_ALBUM = 3;
    private static final int CROP_PHOTO = 2;

    /**
     * The file the camera writes to, or the resolved picked image. It is null until a photo is
     * taken or picked, and it is set back to null when the camera is cancelled.
     */
    private File tempFile;
    private Uri imageUri;

    private static final String TAG="photoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path saved in onSaveInstanceState, so a camera result that
        // arrives after the activity was recreated can still find its file.
        if (savedInstanceState != null && savedInstanceState.getString("tempFilePath") != null) {
            tempFile = new File(savedInstanceState.getString("tempFilePath"));
        }
        setContentView(R.layout.activity_photo);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LinearLayout ll_photo_camera = findViewById(R.id.ll_photo_camera);
        LinearLayout ll_photo_album = findViewById(R.id.ll_photo_album);
        ImageView iv_cancel = findViewById(R.id.iv_cancel);

        ll_photo_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera(PhotoActivity.this);
            }
        });


        ll_photo_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView information_iv = findViewById(R.id.infomation_iv);
        information_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhotoActivity.this, WebViewActivity.class);
                // The page URL goes through RetrofitUtil.server first, and WebViewActivity reads
                // the result from the "url" extra.
                String url = RetrofitUtil.server("http://203.0.113.1:8082/web/aiweather.html");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null file is saved. onCreate treats a missing key as no pending photo.
        if (tempFile != null) {
            outState.putString("tempFilePath", tempFile.getPath());
        }
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_FROM_ALBUM);
    }


    public void openCamera(AppCompatActivity context) {
        int sdkInt = Build.VERSION.SDK_INT;
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted external storage, no file or EXTRA_OUTPUT is set, but the camera is
        // still launched at the end of the method.
        if (hasSdcard()) {
            String userName = SpUtil.getUserName(this);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_");
            String timeStamp = simpleDateFormat.format(new Date());
            // The file name is the timestamp, which already ends in "_", then another "_", then
            // the user name. This gives the form yyyy_MM_dd_HH_mm_ss__name.jpg in the storage
            // root.
            tempFile = new File(Environment.getExternalStorageDirectory(), timeStamp + "_"+userName+".jpg");
            Log.d(TAG, "openCamera: "+tempFile.getPath());
            if (sdkInt < Build.VERSION_CODES.N) {
                imageUri = Uri.fromFile(tempFile);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
                // If the storage or camera permission is missing, a toast is shown and the method
                // returns without launching the camera. Permissions are not requested here.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请开启存储权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 将File对象转换为一个封装过的Uri对象
                imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
        }
        startActivityForResult(openCameraIntent, TOKE_PHOTO);
    }

    /**
     * Returns true only when the state equals MEDIA_MOUNTED, so read-only or absent storage
     * returns false.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On success, the path chosen in openCamera is forwarded. On cancel, tempFile is
            // cleared so a stale path is neither saved nor reused.
            case TOKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (tempFile != null && tempFile.getPath() != null) {
                        Intent intent = new Intent(PhotoActivity.this, PhotoIdentifieActivity.class);
                        intent.putExtra("imgTempFilePath", tempFile.getPath());
                        startActivity(intent);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtil.showToast("您已取消拍照！");
                    tempFile = null;
                }
                break;
            case CHOOSE_FROM_ALBUM:
                if (resultCode == RESULT_OK) {
                    imageUri = data.getData();
                    // On API 19 and up the picker may return document Uris, which need
                    // handleImageOnKitKat. Older versions get a plain media Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        tempFile = handleImageOnKitKat(data);
                    } else {
                        tempFile = handleImageBeforeKitKat(data);
                    }

                    // A null file means no path could be resolved, and in that case no screen is
                    // started.
                    if (tempFile != null) {
                        Intent intent = new Intent(PhotoActivity.this, PhotoIdentifieActivity.class);
                        intent.putExtra("imgTempFilePath", tempFile.getPath());
                        startActivity(intent);
                    }


                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtil.showToast("您已取消从相册选择图片！");
                }
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private File handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        // Document Uris are resolved by their provider authority. Other content Uris read the DATA
        // column directly, and file Uris already carry the path.
        if (DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);

            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids have the form type:id. For example, "image:42" gives the
                // selection "_id=42" against external images.
                String selection = MediaStore.Images.Media._ID + "=" + docId.split(":")[1];
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A numeric download document id is appended to the public downloads Uri; a "raw:"
                // id already holds the path.
                if (docId.startsWith("raw:")) {
                    // "raw:" is four characters long, so substring(4) leaves only the path.
                    imagePath = docId.substring(4);
                } else if (docId.matches("\\d+")) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getDataColumn(uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }

        Log.d(TAG, "handleImageOnKitKat: "+imagePath);
        return imagePath != null ? new File(imagePath) : null;
    }

    private File handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        Log.d(TAG, "handleImageBeforeKitKat: "+imagePath);
        return new File(imagePath);
    }

    /**
     * Queries all columns with the given selection and reads DATA from the first row. It returns
     * null when the cursor is null or empty, and it closes the cursor whenever one was returned.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Projects only the DATA column and closes the cursor in finally. This releases the cursor
     * even when getColumnIndexOrThrow throws because the column is absent.
     */
    public String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Files.FileColumns.DATA;
        final String[] projection = {column};
        try{
            cursor = getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if(cursor != null && cursor.moveToFirst()){
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return null;
    }

}
