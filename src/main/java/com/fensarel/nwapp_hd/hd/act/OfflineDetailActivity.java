/*
 * Shows offline files one at a time and lets the user step through them with previous and next
 * buttons. initParms stores the starting file's absolute path. initView builds the ordered browse
 * list and finds where that path sits in it, and loadFile puts the viewer fragment that matches
 * each file's extension into the container. The list puts files whose base names match stored file
 * sorts first, in sort order, and then every other card file. currentIndex is the shared position
 * that initView sets and the button listeners move before calling loadFile.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.dao.FileSortDao;
import com.fensarel.nwapp_hd.doc.fragments.OfflineMapFragment;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.doc.fragments.PngFragment;
import com.fensarel.nwapp_hd.doc.fragments.TxtFragment;
import com.fensarel.nwapp_hd.doc.fragments.VideoFragment;
import com.fensarel.nwapp_hd.util.FileSortDBOperate;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineDetailActivity extends BaseToolBarActivity {


    private static final String TAG = "OfflineDetailActivity";
    private TextView tvIndex;
    private Button btnPrev;
    private Button btnNext;
    /**
     * Absolute path of the file to open first; each list entry's getAbsolutePath is compared
     * against it to find the start index.
     */
    private String myCollection;
    private List<File> sdFileList;
    /**
     * Position in targetFileList of the file on screen; stays 0 if the starting path matches no
     * entry.
     */
    private int currentIndex;
    private List<File> tempFileList;
    /**
     * Browse order: sort-matched files first, then the rest.
     */
    private List<File> targetFileList;

    public OfflineDetailActivity() {
        super(R.layout.activity_offline_detail, R.string.image_invalid);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        myCollection = intent.getStringExtra("myCollection");
        Log.d(TAG, "initParms: " + myCollection);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        sdFileList = MyCollectionUtil.getSdFileList();//存储卡中的文件列表
        targetFileList = new ArrayList<>();

        List<FileSortDao> fileSorts = FileSortDBOperate.getInstance().loadFileSorts();

        if (fileSorts != null && fileSorts.size() > 0) {

            // A file matches by its name without the last extension, compared exactly with the
            // sort name, so "a.b.png" compares as "a.b". A sort name stored twice adds its files
            // twice.
            for (int i = 0; i < fileSorts.size(); i++) {
                String fileSortName = fileSorts.get(i).getName();

                for (int j = 0; j < sdFileList.size(); j++) {
                    File file = sdFileList.get(j);
                    String fileName = file.getName();
                    if (fileName.contains(".")) {
                        int index = fileName.lastIndexOf(".");
                        fileName = fileName.substring(0, index);
                    }

                    if (fileSortName.equals(fileName)) {
                        targetFileList.add(sdFileList.get(j));
                    }
                }

            }
        }

        // tempFileList is the same list object as sdFileList, not a copy, so removeAll below also
        // shrinks sdFileList to the unmatched files.
        tempFileList = sdFileList;
        Log.d(TAG, "tempFileList: " + tempFileList.size());
        // removeAll drops every matched file by File.equals, leaving only files no sort matched;
        // these are appended after the matched ones in card order. With no sorts at all,
        // targetFileList ends up as the whole card list.
        tempFileList.removeAll(targetFileList);
        Log.d(TAG, "tempFileList: " + tempFileList.size());
        Log.d(TAG, "targetFileList: " + targetFileList.size());
        targetFileList.addAll(tempFileList);
        Log.d(TAG, "targetFileList: " + targetFileList.size());

        // There is no break, so if the path appears more than once the last position wins.
        // myCollection must be non-null here whenever the list has entries.
        for (int j = 0; j < targetFileList.size(); j++) {
            if (myCollection.equals(targetFileList.get(j).getAbsolutePath())) {
                currentIndex = j;
            }
        }
        btnNext = findViewById(R.id.btn_next);
        btnPrev = findViewById(R.id.btn_prev);
        tvIndex = findViewById(R.id.tv_index);
        // The views must be looked up before loadFile, which writes tvIndex.
        loadFile(myCollection);

    }

    /**
     * s is an absolute path; an empty or null path leaves the screen unchanged.
     */
    private void loadFile(String s) {
        if (TextUtils.isEmpty(s)) return;

        // Concatenation runs left to right, so currentIndex + 1 is added first: index 2 of 7 files
        // shows "3/7".
        tvIndex.setText(currentIndex + 1 + "/" + targetFileList.size());

        String fileName = s.substring(s.lastIndexOf("/") + 1);
        Log.d(TAG, "s: " + fileName);
        String sortName = "";
        // Unlike initView, the title cuts at the first dot: "abc.v1.png" gives "abc", and a name
        // with no dot gives an empty title.
        if (fileName.contains(".")) {
            int index = fileName.indexOf(".");
            sortName = fileName.substring(0, index);
        }
        setTitle(sortName);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Branch order matters: a PNG whose sort name starts with this prefix gets the map
        // fragment and never reaches the plain PNG branch. Extensions are compared lowercased, and
        // any other extension commits nothing, so the previous fragment stays shown.
        if (sortName.startsWith("雷达") && fileName.toLowerCase().endsWith(".png")) {
            Log.d(TAG, "雷达拼图");
            OfflineMapFragment mapFragment = new OfflineMapFragment();
            Bundle data = new Bundle();
            data.putString("path", s);
            mapFragment.setArguments(data);
            transaction.replace(R.id.fl_container, mapFragment).commit();
        } else if (fileName.toLowerCase().endsWith(".doc") || fileName.toLowerCase().endsWith(".pdf")) {
            PdfFragment pdfFragment = new PdfFragment();
            Bundle data = new Bundle();
            data.putString("path", s);
            pdfFragment.setArguments(data);
            transaction.replace(R.id.fl_container, pdfFragment).commit();
        } else if (fileName.toLowerCase().endsWith(".png")) {
            PngFragment pngFragment = new PngFragment();
            Bundle data = new Bundle();
            data.putString("path", s);
            pngFragment.setArguments(data);
            transaction.replace(R.id.fl_container, pngFragment).commit();
        } else if (fileName.toLowerCase().endsWith(".txt")) {
            TxtFragment txtFragment = new TxtFragment();
            Bundle data = new Bundle();
            data.putString("path", s);
            txtFragment.setArguments(data);
            transaction.replace(R.id.fl_container, txtFragment).commit();
        } else if (fileName.toLowerCase().endsWith(".mpg")) {
            VideoFragment videoFragment = new VideoFragment();
            Bundle data = new Bundle();
            data.putString("path", s);
            videoFragment.setArguments(data);
            transaction.replace(R.id.fl_container, videoFragment).commit();

        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at either end instead of wrapping, and a toast is shown in place of a
                // change.
                if (currentIndex == 0) {
                    showToast("已经是第一个文件了");
                    return;
                }

                currentIndex--;
                loadFile(targetFileList.get(currentIndex).getAbsolutePath());
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentIndex == targetFileList.size() - 1) {
                    showToast("已经是最后一个文件了");
                    return;
                }
                currentIndex++;
                loadFile(targetFileList.get(currentIndex).getAbsolutePath());
            }
        });

    }
}
