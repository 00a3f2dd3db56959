/*
 * Shows the downloaded files as a list that the user can reorder with a long-press drag, delete
 * one at a time, or open in the offline detail screen. On creation it reads the files on storage
 * and the saved order from the sort database. Files whose extension-less name matches a saved
 * entry go first, in saved order, and the rest follow in storage order. The order is written back
 * as ranks starting at one when an item is opened and when the fragment is destroyed. A clear
 * event from EventBus swaps in a fresh unsorted list and wipes the saved order.
 */
package com.fensarel.nwapp_hd.forecast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.dao.FileSortDao;
import com.fensarel.nwapp_hd.event.DownloadClearEvent;
import com.fensarel.nwapp_hd.hd.act.OfflineDetailActivity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.FileSortDBOperate;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectionFragment extends Fragment {

    private static final String TAG = "MyCollectionFragment";
    private RecyclerView rvView;

    /**
     * Files as read from storage; after onCreateView it holds only the files with no saved
     * position, because tempFileList is the same list object.
     */
    private List<File> sdFileList;
    private List<File> tempFileList;
    /**
     * The list the adapter shows and the drag callback swaps; the adapter keeps a reference to
     * this same object, so a swap here changes what the adapter shows.
     */
    private List<File> targetFileList;

    /**
     * Replaced on each clear event; the touch callback and onDestroy read whichever adapter is
     * current.
     */
    private MyCollectionAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_collection, container, false);
        // Registered here and unregistered in onDestroy, so a clear event posted while this
        // fragment exists reloads the list; a view rebuilt from the back stack finds it still
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rvView = view.findViewById(R.id.message_rv);

        sdFileList = MyCollectionUtil.getSdFileList();
        /* 根据指定顺序重新排序 */
        targetFileList = new ArrayList<>();
        // The outer loop follows the order loadFileSorts returns, and that order decides the front
        // of the list; a null or empty result leaves targetFileList empty.
        List<FileSortDao> fileNames = FileSortDBOperate.getInstance().loadFileSorts();
        if (fileNames != null && fileNames.size() > 0) {
            for (int i = 0; i < fileNames.size(); i++) {
                String name = fileNames.get(i).getName();
                // Each saved name is compared against every file's name with its last extension
                // removed, e.g. "a.b.pdf" becomes "a.b"; every file sharing that base name is
                // added, in storage order.
                for (int j = 0; j < sdFileList.size(); j++) {
                    String name1 = sdFileList.get(j).getName();
                    if (name1.contains(".")) {
                        name1 = name1.substring(0, name1.lastIndexOf("."));
                    }
                    if (name.equals(name1)) {
                        targetFileList.add(sdFileList.get(j));
                    }
                }
            }
        }
        // Same list, not a copy, so the removeAll below also shrinks sdFileList.
        tempFileList = sdFileList;
        /* 求差集 */
        Log.d(TAG, "tempFileList: " + tempFileList.size());
        // Set difference by File equality: storage [a, b, c] with saved [c, a] leaves [b] here,
        // and targetFileList ends as [c, a, b].
        tempFileList.removeAll(targetFileList);
        Log.d(TAG, "tempFileList: " + tempFileList.size());
        Log.d(TAG, "targetFileList: " + targetFileList.size());
        targetFileList.addAll(tempFileList);
        Log.d(TAG, "targetFileList: " + targetFileList.size());

        adapter = new MyCollectionAdapter(targetFileList);
        /* 添加分割线 */
        rvView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rvView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvView.setAdapter(adapter);
        // The helper is a field initialised when the fragment object is built, so it already
        // exists when the view is created.
        helper.attachToRecyclerView(rvView);

        return view;
    }

    /**
     * Binds each file to a row and wires the per-row delete and open actions.
     */
    class MyCollectionAdapter extends RecyclerView.Adapter<MyCollectionHolder> {

        private List<File> list;

        public MyCollectionAdapter(List<File> list) {
            this.list = list;
        }

        /**
         * Deletes the file from storage, drops it from the list, and removes its sort row under
         * the extension-less name; the position is the one captured when the row was bound.
         */
        public void removeData(int position) {
            File file = list.get(position);
            file.delete();
            list.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemChanged(position);
            adapter.notifyDataSetChanged();
            String name = file.getName();
            if (name.contains(".")) {
                name = name.substring(0, name.lastIndexOf("."));
            }
            FileSortDBOperate.getInstance().deleteFileName(name);
        }

        @NonNull
        @Override
        public MyCollectionHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection2, parent, false);
            return new MyCollectionHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyCollectionHolder holder, final int position) {
            final File file = list.get(position);
            long time = file.lastModified();
            // Shows the file's last-modified time from storage.
            holder.tvTime.setText("资料时间:" + DateUtils.format(time, "yyyy-MM-dd HH:mm:ss"));
            holder.tvName.setText(file.getName());
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("确定要删除此文件吗?");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removal happens only through the positive button; the negative
                            // button with a null listener just dismisses the dialog.
                            MyCollectionAdapter.this.removeData(position);
                        }
                    });
                    builder.create().show();
                }
            });
            holder.llItemMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* 保存到本地数据库 */
                    List<File> list = adapter.list;
                    for (int i = 0; i < list.size(); i++) {
                        String name = list.get(i).getName();
                        if (name.contains(".")) {
                            name = name.substring(0, name.lastIndexOf("."));
                        }
                        FileSortDBOperate.getInstance().updateFileSort(new FileSortDao(name), i + 1);
                    }
                    Intent intent = new Intent(getActivity(), OfflineDetailActivity.class);
                    // The detail screen receives the absolute path under the key "myCollection".
                    intent.putExtra("myCollection", file.getAbsolutePath());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of failing.
            return list == null ? 0 : list.size();
        }
    }

    class MyCollectionHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView btnDelete;
        private LinearLayout llItemMain;
        private TextView tvTime;

        public MyCollectionHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            btnDelete = itemView.findViewById(R.id.btn_delete);
            llItemMain = itemView.findViewById(R.id.ll_item_main);
            tvTime = itemView.findViewById(R.id.tv_download_time);
        }
    }

    /**
     * Runs on the main thread because it touches the RecyclerView; it reloads in storage order and
     * deletes all saved ranks, so the next load starts with no saved order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadClearEvent event) {
        sdFileList = MyCollectionUtil.getSdFileList();
        // Repointed so that drag swaps edit the same list the new adapter shows.
        targetFileList = sdFileList;
        adapter = new MyCollectionAdapter(targetFileList);
        rvView.setAdapter(adapter);
        FileSortDBOperate.getInstance().deleteAllFileName();
    }

    @Override
    public void onDestroy() {
        /* 保存到本地数据库 */
        List<File> list = adapter.list;
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            if (name.contains(".")) {
                name = name.substring(0, name.lastIndexOf("."));
            }
            FileSortDBOperate.getInstance().updateFileSort(new FileSortDao(name), i + 1);
        }
        super.onDestroy();
        // Paired with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drag-to-reorder callback: swaps entries in targetFileList as the row passes others and
     * refreshes all rows on release.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Despite its name, this value is passed as the first argument of makeMovementFlags,
            // which sets the drag directions; the swipe directions are zero. With the
            // LinearLayoutManager set here, rows can only be dragged vertically.
            int swipeFlags = 0;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(swipeFlags, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder src, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = src.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            Log.d(TAG, "fromPosition: " + fromPosition);
            Log.d(TAG, "toPosition: " + toPosition);

            // Clamps a target one past the end back to the last index, e.g. 5 becomes 4 for a
            // five-item list, so the swap stays in bounds.
            if (toPosition == targetFileList.size())
                toPosition = targetFileList.size() - 1;

            Collections.swap(targetFileList, fromPosition, toPosition);
            // onMove fires at each step the row passes a neighbour, so each swap moves the item
            // one place.
            adapter.notifyItemMoved(fromPosition, toPosition);

            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Gives a 70 ms vibration when a row is picked up; the idle state at release is
            // skipped.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
                ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(70);
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            Log.d(TAG, "手指松开的时: " + viewHolder.getAdapterPosition());
            // Rebinding after the drop refreshes the position each row's listeners captured, so
            // delete and open act on the row's new place.
            adapter.notifyDataSetChanged();
        }
    });

}
