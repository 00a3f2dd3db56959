/*
 * Lists the non-empty subfolders of the download directory in a drop-down popup and, for the
 * chosen folder, shows its files as time labels in a second popup while opening one file in a PDF
 * or PNG viewer inside the fragment's container. onCreateView calls requestData, which collects
 * folder names into list and opens the first folder through showData; picking a folder sets name
 * and calls showData again. showData lists that folder, derives and sorts the labels, replaces the
 * child fragment and rebinds the file popup to the new lists. The two static helpers return entry
 * paths of a directory, or null when it can't be listed.
 */
package com.fensarel.nwapp_hd.forecast;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.doc.fragments.PngFragment;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.DownloadUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 历史离线下载
 */
public class DownloadHistoryDataFragment extends Fragment {
    private static final String TAG = "DownloadHistoryDataFrag";
    private TextView tvSpName;
    private TextView tvFile;
    private FragmentManager fm;
    /**
     * Set to "pdf" or "png" for the viewer last opened, or null when the first file of a folder
     * has neither extension.
     */
    private String type;
    /**
     * Folder name under the download directory that showData lists; set from the first usable
     * folder at start and from each folder pick.
     */
    private String name;
    /**
     * Time labels of the current folder's files, newest first; label i belongs to the file at
     * index i of the sorted file list in showData.
     */
    private ArrayList<String> productList;

    /**
     * Names of the non-empty subfolders, used directly as the backing data of the folder popup's
     * adapter.
     */
    private List<String> list = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    PopupWindow productPopup;
    PopupWindow filePopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_download_history_data, container, false);
        tvSpName = view.findViewById(R.id.sp_product);
        tvFile = view.findViewById(R.id.sp_file);

        // Runs after both TextViews are found because showData writes to them, and before the
        // adapter below is built, so list is already filled when the adapter wraps it.
        requestData();

        View contentView = View.inflate(getActivity(), R.layout.pop_download_history_lv, null);
        contentView.setBackgroundResource(R.drawable.popup_tree_bg);
        contentView.setPadding(0, 10, 0, 10);
        // Built once and reused for every folder pick, half the screen wide.
        productPopup = new PopupWindow(contentView, DisplayUtil.getScreenWidth(getActivity()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView lv_history = contentView.findViewById(R.id.lv_download_history);
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (productPopup.isShowing()){
                    productPopup.dismiss();
                }
                name = list.get(position);
                showData();
            }
        });
        // The adapter wraps list itself, so the folders added by requestData are shown without any
        // further notify call.
        lv_history.setAdapter(adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_list_item, list));
        tvSpName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the folder label toggles the popup open or closed.
                if (productPopup.isShowing()){
                    productPopup.dismiss();
                }else {
                    productPopup.showAsDropDown(tvSpName,0,0);
                }
            }
        });

        return view;
    }

    private void requestData() {
        //下载文件夹下的子文件夹，非空的加入列表
        List<String> folders = getFilesAllName(DownloadUtil.DOWNLOAD_DIR, true);
        // folders is null when the download directory can't be listed; the loop is then skipped,
        // list stays empty and nothing is opened.
        for (int i = 0; folders != null && i < folders.size(); i++) {
            String s = folders.get(i);
            // The helper returns paths such as "<dir>/sub"; only the last segment "sub" is kept as
            // the folder name.
            if (s.contains("/")) {
                s = s.substring(s.lastIndexOf("/") + 1);
            }
            Log.d(TAG, "requestData: " + s);
            List<String> folderFiles = getFilesAllName(DownloadUtil.DOWNLOAD_DIR + "/" + s);
            // A folder counts as usable when its listing has any entry, nested folders included.
            if (folderFiles != null && folderFiles.size() > 0) {
                list.add(s);
            }
        }
        // With no usable folder showData never runs, so tvFile gets no click listener and the
        // container stays empty.
        if (list != null && list.size() > 0) {
            name = list.get(0);
            showData();
        }
    }

    private void showData() {
        List<String> entries = getFilesAllName(DownloadUtil.DOWNLOAD_DIR);
        List<String> files = new ArrayList<>();
        if (entries != null && entries.size() > 0) {
            for (String s : entries) {
                // This only checks that some entry of the download directory ends with name; when
                // one does, the folder DOWNLOAD_DIR/name is listed. With no match files stays
                // empty and the toast below is shown.
                if (s.endsWith(name)) {
                    files = getFilesAllName(DownloadUtil.DOWNLOAD_DIR + "/" + name);
                }
            }
        }

        if (files != null && files.size() > 0) {
            // finalProducts is the same list object as files, so the sort below reorders files in
            // place.
            final List<String> finalProducts = files;
            //将文件名转换为时间字符串集合
            productList = new ArrayList<>(files.size());
            for (String s : finalProducts) {
                // The label runs from the first "20" of the file name to the last dot, with dashes removed and cut
                // to 10 characters; "a_2019-05-01-08.png" gives "2019-05-01-08" and then
                // "2019050108".
                int start = s.indexOf("20", s.lastIndexOf("/"));
                // With no "20" after the last slash the label starts at the file name, e.g.
                // "a_x.png" gives "a_x"; end falls back to the full length when no dot follows
                // start.
                if (start < 0) start = s.lastIndexOf("/") + 1;
                int end = s.lastIndexOf(".");
                if (end < start) end = s.length();
                String label = s.substring(start, end);
                if (label.contains("-")) {
                    Log.d(TAG, "showData: " + label);
                    label = label.replace("-", "");
                    Log.d(TAG, "showData: " + label);
                }
                // Labels longer than 10 characters keep only their first 10, e.g. "20190501083000"
                // becomes "2019050108".
                if (label.length()>10){
                    label = label.substring(0,10);
                }
                productList.add(label);
            }
            // Labels are sorted newest-first as strings, which works because each is a fixed-width
            // digit run starting with the year; the files of the folder are sorted by their labels
            // in the same order, so a label's position is its file's.
            final List<String> unsortedFiles = new ArrayList<>(finalProducts);
            // These copies keep the original file-to-label pairing, since both live lists are
            // reordered next.
            final List<String> unsortedLabels = new ArrayList<>(productList);
            Collections.sort(productList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o2.compareTo(o1);
                }
            });
            Collections.sort(finalProducts, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Each file's label is found through its original index; paths in one folder
                    // are distinct, so indexOf finds exactly one entry. Collections.sort is
                    // stable, so files with equal labels keep their original relative order in
                    // both lists and positions stay aligned.
                    return unsortedLabels.get(unsortedFiles.indexOf(o2)).compareTo(unsortedLabels.get(unsortedFiles.indexOf(o1)));
                }
            });
            // The first listed file is opened here; each later pick from the file popup chooses
            // its viewer by its own extension.
            String url = finalProducts.get(0);
            // Kept in a field because the file popup's listener below starts its own transactions
            // with it.
            fm = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // Both .doc and .pdf go to PdfFragment; any other extension clears the container and
            // type.
            if (url.toLowerCase().endsWith(".doc") || url.toLowerCase().endsWith(".pdf")) {
                type = "pdf";
                PdfFragment pdfFragment = new PdfFragment();
                Bundle bundle = new Bundle();
                bundle.putString("path", url);
                pdfFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fl_container, pdfFragment).commit();
            } else if (url.toLowerCase().endsWith(".png")) {
                type = "png";
                PngFragment pngFragment = new PngFragment();
                Bundle bundle = new Bundle();
                bundle.putString("path", url);
                pngFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fl_container, pngFragment).commit();
            } else {
                type = null;
                // Only an existing viewer is removed; with the container empty the transaction is
                // begun but not committed.
                Fragment current = fm.findFragmentById(R.id.fl_container);
                if (current != null) {
                    fragmentTransaction.remove(current).commit();
                }
            }

            tvSpName.setText(name);
            // Shows the label of the newest file, the one just opened.
            tvFile.setText(productList.get(0));
            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(),R.layout.spinner_list_item,productList);
            // Each showData call replaces this listener, so the popup always uses the current
            // folder's lists; a fresh popup is inflated on every tap while adapter1 is reused.
            tvFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View contentView = View.inflate(getActivity(), R.layout.pop_download_history_lv, null);
                    contentView.setBackgroundResource(R.drawable.popup_tree_bg);
                    contentView.setPadding(0, 10, 0, 10);
                    filePopup = new PopupWindow(contentView, DisplayUtil.getScreenWidth(getActivity()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    ListView lv_file = contentView.findViewById(R.id.lv_download_history);
                    lv_file.setAdapter(adapter1);
                    lv_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (filePopup.isShowing()){
                                filePopup.dismiss();
                            }
                            name = productList.get(position);
                            String picked = finalProducts.get(position).toLowerCase();
                            // For any other extension type becomes null and neither branch below
                            // commits, so the viewer already shown stays in place.
                            type = picked.endsWith(".doc") || picked.endsWith(".pdf") ? "pdf" : picked.endsWith(".png") ? "png" : null;
                            FragmentTransaction fragmentTransaction2 = fm.beginTransaction();
                            if ("pdf".equals(type)) {
                                PdfFragment pdfFragment = new PdfFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("path", finalProducts.get(position));
                                pdfFragment.setArguments(bundle);
                                fragmentTransaction2.replace(R.id.fl_container, pdfFragment).commit();
                            } else if ("png".equals(type)) {
                                PngFragment pngFragment = new PngFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("path", finalProducts.get(position));
                                pngFragment.setArguments(bundle);
                                fragmentTransaction2.replace(R.id.fl_container, pngFragment).commit();
                            }
                        }
                    });
                    filePopup.showAsDropDown(tvFile,0,0);
                }
            });

        } else {
            ToastUtil.showToast("没有离线文件!");
        }
    }

    /**
     * 获取目录下所有文件路径
     */
    public static List<String> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        // File.listFiles returns null when the path is not a directory or can't be read, so
        // callers must tell null apart from an empty list.
        if (files == null) {
            Log.e("error", "空目录");
            return null;
        }
        List<String> s = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            Log.d(TAG, "getAbsolutePath: " + files[i].getAbsolutePath());
            Log.d(TAG, "getPath: " + files[i].getPath());
            Log.d(TAG, "getName: " + files[i].getName());
            // getPath joins the given path with the entry name, giving "path/entry"; the order is
            // whatever listFiles returns, which is unspecified.
            s.add(files[i].getPath());
        }
        return s;
    }

    /**
     * 获取目录下所有文件路径，isFolder为true时只取子文件夹
     */
    public static List<String> getFilesAllName(String path, boolean isFolder) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            Log.d("error", "空目录");
            return null;
        }
        List<String> s = new ArrayList<>();
        // With isFolder true only directories are kept; with false this behaves like the
        // one-argument overload.
        if (isFolder) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) s.add(files[i].getPath());
                Log.d(TAG, "getAbsolutePath: " + files[i].getAbsolutePath());
                Log.d(TAG, "getPath: " + files[i].getPath());
                Log.d(TAG, "getName: " + files[i].getName());
            }
        } else {
            for (int i = 0; i < files.length; i++) {
                s.add(files[i].getPath());
                Log.d(TAG, "getAbsolutePath: " + files[i].getAbsolutePath());
                Log.d(TAG, "getPath: " + files[i].getPath());
                Log.d(TAG, "getName: " + files[i].getName());
            }
        }
        return s;
    }

}
