/*
 * Keeps the labels and tick x positions for RulerView and turns a content x coordinate into the
 * nearest selectable tick, its index and text, and the pixel offset to snap by. setScope supplies
 * the labels first. The view then calls addPoint once per tick while drawing, and the call that
 * brings the point count up to the label count picks a start index and asks the ScrollChange
 * callback to center it. getScrollDistance reads the recorded points and, as a side effect,
 * updates the shared index and currentText.
 */
package com.fensarel.nwapp_hd.view.ruler;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：设置集合的数据，获取当前选中对象
 */
public class RulerHelper {
    //当前选中的文字
    private String currentText;
    //获取总线条数
    private int lineNumbers;
    //上一次计算的线条分组（每10条一组）
    private int currentLine = -1;

    //存放文字
    private List<String> texts = new ArrayList<>();
    //存放每个线条的X值
    private List<Integer> mPoints = new ArrayList<>();

    //中间点的位置
    private int mCenterPointX;
    private ScrollChange scrollChange;
    /**
     * Selected tick index; it starts at 8, the first index RulerView draws in the dark paint and
     * treats as selectable.
     */
    private int index = 8;


    /**
     * Lowest selectable index: getScrollDistance snaps any x left of its point to here, and
     * addPoint starts here when minSelectIndex is set.
     */
    int minIndex = 8;
    /**
     * One-shot flag: when all points are first recorded, it makes addPoint center mdefIndex or
     * minIndex instead of currentText, then clears itself.
     */
    boolean minSelectIndex = false;


    /**
     * Preferred start index for that case; -1 means none, so minIndex is used instead.
     */
    int mdefIndex=-1;

    public RulerHelper(ScrollChange scrollChange) {
        this.scrollChange = scrollChange;
    }


    public List<String> getTexts() {
        return texts;
    }

    public int getCounts(){
        return lineNumbers;
    }

    public int getIndex() {

        return index;
    }
    public void setIndex(int index) {
        Log.e("test","index:"+index);
        this.index = index;
    }

    public String  getCurrentText(){

        return currentText;
    }


    public int getCurrentIndex(){

        return index;
    }

    //-半个屏幕宽度
    public void setCenterPoint(int centerPointX) {
        this.mCenterPointX = centerPointX;
    }

    /**
     * 判断当前的线条是不是10的倍数，
     * 当第一次滑动的时候，计划0线条，是10的倍数
     *
     */
    public boolean isLongLine(int i) {
        // Each tick index falls in a group of ten, and the result is true only when this group
        // differs from the one seen on the previous call. A loop over 0, 1, 2... therefore gets
        // true at 0, 10 and 20, and at 0 again on the next pass unless that pass ended in group 0.
        int line = i / 10;
        if (currentLine != line) {
            currentLine = line;
            return true;
        }
        return false;
    }

    /**
     * 设置线条的数量，并收集文字，
     * @param texts 设置横坐标显示的内容
     */
    public void setScope(List<String> texts) {
        Log.e("test",texts.toString());
        // The list is kept by reference, so later changes to the caller's list show up here, while
        // lineNumbers keeps the size read now.
        this.lineNumbers = texts.size();
        this.texts = texts;
    }

    public String getTextByIndex(int index) {
        // An out-of-range index gives an empty string rather than throwing, so the view can ask
        // for a label for every tick.
        if (index >= 0 && index < texts.size()) {
            return texts.get(index);
        }
        return "";
    }
    public int getCenterPointX(){
        return mCenterPointX;
    }
    public void setCurrentItem(String text) {
        setCurrentText(text);
    }
    public void setCurrentItem(int i) {
        setCurrentText(i);
    }
    public void setCurrentText(int i) {
        // An out-of-range index leaves the previous text unchanged.
        if (i >= 0 && i < texts.size()) {
            currentText = texts.get(i);
        }
    }
    public void setCurrentText(String text) {
        this.currentText = text;
    }
    public void setMinIndex(int index) {
        this.minIndex = index;
    }
    public void setMdefIndex(int index) {
        this.mdefIndex = index;
    }
    public void setIsMin(boolean isMin) {
        this.minSelectIndex = isMin;
    }


    /**
     * Picks the tick to snap to for content x, stores its index and text, and returns x minus that
     * tick's position; the caller scrolls by the negated result. With ticks at 930 and 1023, x =
     * 960 is 30 past 930, under half the gap (46), so index 10 is chosen and 30 returned.
     * mPoints.get(minIndex) runs on every pass, so at least minIndex+1 points must exist.
     */
    public int getScrollDistance(String text, int x) {
        Log.e("test", "x:" + x);
        for (int i = 0; i < mPoints.size(); i++) {
            int point = mPoints.get(i);
            int pointMin =mPoints.get(minIndex);
            // 小于最小下标时居中对齐

            if (i == 0 && x < pointMin) {
                setCurrentText(text);
                index = minIndex;
                return x - pointMin;
            }
            // 大于最大下标时居中对齐

            if (i > texts.size() - 10 && x > point) {
                Log.e("test", "i > texts.size() - 10 && x > pointX");

                // This i is size - 9, the last selectable mark, which the returned distance snaps to.
                setCurrentText(i);
                index = i;
                return x - point;
            }

            // x is matched to the gap (point, nextPoint]; past the midpoint it goes to the next
            // tick with a negative offset, and exactly at the midpoint it stays on i. An x exactly
            // on a tick falls into the previous gap and returns 0 for that tick.
            if (i + 1 < mPoints.size()) {
                int nextPoint = mPoints.get(i + 1);
                if (x > point && x <= nextPoint) {
                    int distance = (nextPoint - point) / 2;
                    int dis = x - point;
                    Log.e("test", "distance:" + distance + "   dis:" + dis);
                    boolean isNext = dis > distance;
                    if (isNext) {
                        setCurrentText(i + 1);
                        index = i + 1;
                        return x - nextPoint;
                    } else {
                        setCurrentText(i);
                        index = i;
                        return dis;
                    }
                }
            }
        }
        // Reached when nothing is recorded or no gap holds x; 0 makes callers skip the snap.
        return 0;
    }

    /**
     * Called with each tick's left x during drawing. Only the call that makes the counts equal
     * starts the initial scroll, by center minus tick x: with center 540 and the tick at 800,
     * startScroll receives -260.
     */
    public void addPoint(int point) {
        mPoints.add(point);

        if (mPoints.size() == texts.size()) {
            if (scrollChange == null)
                return;

            int currentIndex = 0;

            if (minSelectIndex) {
                  currentIndex=mdefIndex==-1?minIndex:mdefIndex;
                  minSelectIndex = false;
            } else {

                // Without the flag, the start tick is the last label equal to currentText; a text
                // matching no label gives -1 and no scroll.
                currentIndex = texts.lastIndexOf(currentText);
            }

            if (currentIndex < 0)
                return;

            int selectPoint = mPoints.get(currentIndex);
            if (selectPoint < 0)
                return;
            scrollChange.startScroll(mCenterPointX - selectPoint);
        }

    }

    /**
     * True once every label has a recorded point; RulerView stops calling addPoint from then on.
     */
    public boolean isFull() {
        return texts.size() == mPoints.size();
    }

    /**
     * Returns the live list itself, so callers see later additions.
     */
    public List<Integer> getmPoints() {
        return mPoints;
    }

    /**
     * Empties and drops both lists and the callback, so any later call that touches texts or
     * mPoints fails until a new helper is built, as RulerView.init does.
     */
    public void destroy() {
        mPoints.clear();
        texts.clear();
        mPoints = null;
        texts = null;
        scrollChange = null;
    }
}
