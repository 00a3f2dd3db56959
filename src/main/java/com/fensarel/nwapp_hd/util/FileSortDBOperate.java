/*
 * Stores file ordering entries (a name and a sortId) in the LitePal database through one shared
 * instance. Saves insert a row only when no row has that name. updateFileSort falls back to
 * updating every row with the name. Loading can return rows in table order or sorted by sortId.
 */
package com.fensarel.nwapp_hd.util;

import com.fensarel.nwapp_hd.dao.FileSortDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class FileSortDBOperate {

    private static FileSortDBOperate instance = null;

    private FileSortDBOperate() {
        //创建或打开数据库
        Connector.getDatabase();
    }

    /**
     * synchronized keeps two threads from each creating an instance, and with it the database open
     * in the constructor.
     */
    public static synchronized FileSortDBOperate getInstance() {
        if (instance == null) {
            instance = new FileSortDBOperate();
        }
        return instance;
    }

    /**
     * 保存 文件排序信息 到数据库
     *
     * @param fileSort 文件排序bean
     */
    public boolean saveFileName(FileSortDao fileSort) {
            // Returns true only when a row was inserted. A null bean or a name that is already
            // stored leaves the table unchanged and returns false.
            if (fileSort != null) {
                int i = FileSortDBOperate.getInstance().queryFileName(fileSort.getName());
                if (i == 0) {
                    fileSort.save();
                    return true;
                }
        }
        return false;
    }

    /**
     * 保存 文件排序信息 到数据库
     *
     * @param fileSort 文件排序bean
     */
    public boolean saveFileName(FileSortDao fileSort,int index) {
        if (fileSort != null) {
            int i = FileSortDBOperate.getInstance().queryFileName(fileSort.getName());
            if (i == 0) {
                fileSort.setSortId(index);
                fileSort.save();
                return true;
            }
        }
        return false;
    }


    /**
     * 更新 文件排序名称信息 到数据库
     * @param fileSort 文件排序名称bean
     */
    public void updateFileSort(final FileSortDao fileSort,int index) {
        // If the insert succeeds, sortId is already set to index and nothing more is needed.
        // Otherwise every row with this name gets the new sortId.
        boolean b = saveFileName(fileSort,index);
        if (b) return;

            fileSort.setSortId(index);
            // LitePal leaves fields with default values out of updates, so a sortId of 0 must be
            // marked with setToDefault to be written.
            if (index == 0) fileSort.setToDefault("sortId");
            fileSort.updateAll("name = ?", fileSort.getName());


    }

    /**
     * 获取 文件排序名称信息 数据库
     */
    public List<FileSortDao> loadFileSorts() {
        List<FileSortDao> all = LitePal.findAll(FileSortDao.class);
        // Ascending by sortId, so rows with sortIds 3, 1, 2 come back as 1, 2, 3.
        Collections.sort(all, new Comparator<FileSortDao>() {
            @Override
            public int compare(FileSortDao fileSortDao, FileSortDao t1) {
                return fileSortDao.getSortId() - t1.getSortId();
            }
        });
        return all;
    }

    /**
     * 删除所有的 文件排序名称 数据数据库
     */
    public void deleteAllFileName() {
        LitePal.deleteAll(FileSortDao.class);
    }

    /**
     * 删除指定的 文件排序名称 数据数据库
     */
    public void deleteFileName(String name) {
        LitePal.deleteAll(FileSortDao.class, "name = ?", name);
    }

    /**
     * 查询指定的 文件排序名称 数据数据库
     */
    public int queryFileName(String name) {
        // Counts rows with exactly this name; 0 means the name is not stored, which is the
        // condition the save methods check.
        int count = LitePal.where("name = ?", name).count(FileSortDao.class);
        return count;
    }

    /**
     * 统计 所有的 文件排序名称 数据数据库
     */
    public int countFileName() {
        int count = LitePal.count(FileSortDao.class);
        return count;
    }

    public List<FileSortDao> loadFileSortDao() {
        return LitePal.findAll(FileSortDao.class);
    }
}
