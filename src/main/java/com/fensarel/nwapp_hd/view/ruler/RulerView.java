/*
 * Draws a horizontally scrolling ruler with one tick and one centered label per entry, with labels
 * outside indices 8 to size-9 in gray, and keeps the entry under the view's center selected. Drags
 * move a Scroller directly and fast releases fling it. When motion ends, scrollFinish asks
 * RulerHelper for the tick nearest the center, snaps to it and reports it to ScrollSelected when
 * it is in range. RulerHelper holds the labels, tick positions and selected index, and the view is
 * its ScrollChange, so the first draw that records every tick position triggers the initial
 * scroll; labels and any start selection must be set before that draw.
 */
package com.fensarel.nwapp_hd.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.List;

/**
 * 功能：尺子
 */
public class RulerView extends View implements ScrollChange {

    /**
     * Text stored as the selection when a snap lands left of the minimum index; it is set through
     * setDefalut.
     */
    String defaultText;
    //线条宽
    private int mLineWidth;
    //间隔
    private int mLineSpace;
    //短线条高
    private int mSmallLineHeight;
    //长线条高
    private int mLongLineHeight;
    /**
     * Label index for drawRuler, reset to 0 on each pass and advanced in step with the tick index.
     */
    private int mTextIndex = 0;
    private Paint mTextPaint;
    private Paint mLinePaint;
    private Paint mGrayTextPaint;
    private Rect mRect;

    //辅助滚动的计算
    private Scroller mScroller;

    // 控制中间线到左侧的距离
    private int mMarginLeft = -1;
    /**
     * Right layout margin, read together with mMarginLeft on the first draw.
     */
    private int mPaddingRight = -1;
    // 当前刻度的范围，开始到结束最大距离，
    private int mCountRange = -1;

    /**
     * Content width is one space plus one line width per entry; 30 entries with a 90 px space and
     * a 3 px line give 2790.
     */
    private int mCountWidth;
    private float mPreDistance = -1;
    private RulerHelper mRulerHelper;
    private ScrollSelected scrollSelected;

    /**
     * Pixel sizes precomputed from dp so that drawing does no conversion.
     */
    private int dpFor05;
    private int dpFor14;
    private int dpFor6;

    private int dpFor3;
    private int dpFor5;


    /**
     * Set when the finger lifts; computeScroll snaps at the end of a fling only while this and
     * isFling are both true.
     */
    private boolean mPressUp = false;
    private VelocityTracker velocityTracker;
    /**
     * 是否滑动刻度操作
     */
    private boolean isFling = false;

    /**
     * 滑动的最小速度
     */
    private int mMinVelocity;

    /**
     * X of the previous touch event; each move scrolls by the change since then.
     */
    float startX;

    public RulerView(Context context) {
        super(context);
        init(context);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    /**
     * Runs again from setScope(list, index) after destroy, so each call builds a fresh
     * RulerHelper, Scroller and VelocityTracker. initDistanceForDp must come first because the
     * line paint's stroke width uses mLineWidth.
     */
    private void init(Context ctx) {
        initDistanceForDp();
        mRulerHelper = new RulerHelper(this);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(dp2px(10));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);


        mGrayTextPaint = new Paint();
        mGrayTextPaint.setAntiAlias(true);
        mGrayTextPaint.setTextSize(dp2px(10));
        mGrayTextPaint.setColor(Color.parseColor("#1A000000"));
        mGrayTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(Color.parseColor("#1A000000"));
        mRect = new Rect();
        mScroller = new Scroller(ctx);
        velocityTracker = VelocityTracker.obtain();
        final ViewConfiguration configuration = ViewConfiguration.get(ctx);
        mMinVelocity = configuration.getScaledMinimumFlingVelocity();
    }
    private void initDistanceForDp() {
        mLineWidth = dp2px(1);
        mLineSpace = dp2px(30);
        mSmallLineHeight = dp2px(4);
        mLongLineHeight = dp2px(9);
        dpFor05 = dp2px(0.5f);
        dpFor14 = dp2px(14);
        dpFor6 = dp2px(6);
        dpFor3 = dp2px(3);
        dpFor5 = dp2px(5);
    }

    /**
     * Resetting mCountRange to -1 makes the next onDraw recompute the scroll range and center for
     * the new width.
     */
    public void setScope(List<String> scopes) {

        mRulerHelper.setScope(scopes);
        int counts = mRulerHelper.getCounts();
        mCountWidth = mLineSpace * counts + counts * mLineWidth;
        mCountRange = -1;
        invalidate();
    }
    /**
     * Rebuilds the view's state from scratch: destroy leaves the margins and range at -1 for
     * onDraw to recompute, and init supplies a new helper whose index is then set directly.
     */
    public void setScope(List<String> scopes,int index) {
        destroy();
        init(getContext());
        mRulerHelper.setScope(scopes);
        int counts = mRulerHelper.getCounts();
        mCountWidth = mLineSpace * counts + counts * mLineWidth;

        mRulerHelper.setIndex(index);

        invalidate();
    }


    // 设置当前刻度
    public void setCurrentItem(String text) {
        // Only changes the stored text; addPoint reads it to pick the start tick, so it moves the
        // ruler only if set before the first full draw.
        mRulerHelper.setCurrentItem(text);
    }
    public void setCurrentItem(int index) {
        mRulerHelper.setCurrentItem(index);
    }
    // 设置最小值刻度 提供判断是否超过规定数
    public void setMinIndex(int index) {
        mRulerHelper.setMinIndex(index);
        // Also raises the one-shot flag, so the first full draw centers this index instead of the
        // current text.
        mRulerHelper.setIsMin(true);
    }
    public void setMinIndex(int index,int mindex) {
        mRulerHelper.setMinIndex(index);
        mRulerHelper.setMdefIndex(mindex);
        mRulerHelper.setIsMin(true);
    }
    // 获取当前的刻度
    public String getCurrentText() {
        return mRulerHelper.getCurrentText();
    }
    // 获取当前刻度的下标
    public int getCurrentIndex() {
        return mRulerHelper.getCurrentIndex();
    }

    public void setScrollSelected(ScrollSelected scrollSelected) {
        this.scrollSelected = scrollSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h;
        //----来测量View高度的。测量的过程中传入的MeasureSpec主要包括两个参数，SpecSize和SpecMod部分，
        // SpecSize是View的大小，SpecMod是确定View的大小的规则，即MeasureSpec模式部分
        final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        if (modeHeight == MeasureSpec.AT_MOST) {//---表示wrap_content
            // wrap_content gets a fixed 54 dp height; any other mode takes the size it is given.
            h = dp2px(54);
        } else {
            h = sizeHeight;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no entries, nothing is drawn and no points are recorded.
        if (mRulerHelper.getCounts() <= 0) {
            return;
        }
        //这个作用就是为当前视图定制相应的位置（排版）属性，本类中特别地实现了控制刻度尺左右边界的功能。
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

        // The cast throws ClassCastException if the parent supplies layout params that are not
        // MarginLayoutParams; null params leave both margins at -1, which then enter the range and
        // the tick positions.
        if (mMarginLeft == -1 || mCountRange == -1) {
                if (layoutParams != null) {
                    //控制中间线到左侧的距离----只需要知道左右就OK了
                    mMarginLeft = layoutParams.leftMargin;
                    mPaddingRight = layoutParams.rightMargin;
                }
            // Scrollable extent is content width minus view width plus both margins: 2790 in a
            // 1080 px view with no margins gives 1710. Fling bounds widen it by the center offset
            // on each side.
            mCountRange = mCountWidth - getWidth() + mMarginLeft + mPaddingRight ;

            Log.e("test","getWidth()"+getWidth());
            // Half the width is the center in view coordinates; adding the scroll x gives the
            // content x under it, which is what getScrollDistance expects.
            mRulerHelper.setCenterPoint(getWidth()/2);
        }

        drawRuler(canvas);
    }

    /**
     * 绘制多个刻度
     *
     * @param canvas
     */
    private void drawRuler(Canvas canvas) {
        mTextIndex = 0;
        for (int i = 0; i < mRulerHelper.getCounts(); i++) {
            final boolean isLongLine = mRulerHelper.isLongLine(i);
//控制中间线到左侧的距离
            mRect.left = i * mLineWidth + i * mLineSpace + mMarginLeft ;
           //刻度线
            mRect.top = getStartY(isLongLine);
            mRect.right = mRect.left + mLineWidth;

            mRect.bottom = getEndY();

            // Points are recorded in draw order until every tick has one, so the first pass fills
            // the helper and may start the initial scroll from inside drawing.
            if (!mRulerHelper.isFull()) {
                mRulerHelper.addPoint(mRect.left);
            }
            //绘制文字
            final String textByIndex = mRulerHelper.getTextByIndex(mTextIndex);
            mTextIndex++;
            // Indices 8 to size-9 are the selectable range and use the dark paint; the first eight
            // and the last eight are drawn gray.
            if(i>=8&&i<=mRulerHelper.getCounts()-9){
                // Labels are centered on the tick, with their baseline at five times dpFor5 from
                // the top.
                canvas.drawText(textByIndex, mRect.centerX() , 5*dpFor5, mTextPaint);

            }else {

                canvas.drawText(textByIndex, mRect.centerX() , 5*dpFor5, mGrayTextPaint);
            }

            canvas.drawRect(mRect, mLinePaint);
            mRect.setEmpty();
        }
    }

    /**
     * Every tick spans the same band whatever isLongLine is: from 3 dp down to 9 dp.
     */
    private int getStartY(boolean isLongLine) {
        return dpFor3;

    }

    private int getEndY() {
        return  (dpFor6+dpFor3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event, DOWN included, feeds the tracker; it is cleared after each release so the
        // next gesture starts fresh.
        velocityTracker.addMovement(event);

        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE: {
                mPressUp = false;
                // A finger moving right gives a positive delta and a negative scroll, which pulls
                // the content right; doScroll chains from the Scroller's final x, so moves
                // accumulate.
                float distance = event.getX() - startX;
                if (mPreDistance != distance) {
                    doScroll(-(int) distance, 0, 0);
                    //invalidate()调用后view会重新绘制。
                    invalidate();
                }
                //getX()   返回事件发生时触摸x坐标。
                startX = event.getX();
            }
            break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mPressUp = true;
                //单位：像素/秒
                velocityTracker.computeCurrentVelocity(1000);
                //为负值表示从右滑向左，为正值从左滑向右。
                float xVelocity = velocityTracker.getXVelocity();
                if (Math.abs(xVelocity) >= mMinVelocity) {//如果滑动的大于设置的最小速度，进行计算
                    isFling = true;
                    int startX1 = mScroller.getCurrX();
                    int centerPointX = mRulerHelper.getCenterPointX();
                    // The fling runs at 35% of the release velocity, negated so that a leftward
                    // swipe scrolls forward, and is bounded from -center to range plus center:
                    // with center 540 and range 1710, that is -540 to 2250.
                    mScroller.fling(startX1, 0, -(int) ((xVelocity * 0.35)), 0,
                            -centerPointX, mCountRange + centerPointX, 0, 0);

                    invalidate();
                }else {
                    // A slow release snaps at once instead of waiting for a fling to end.
                    isFling = false;
                    scrollFinish();
                }

                velocityTracker.clear();
            }
            break;

            case MotionEvent.ACTION_DOWN: {
                // Stops any fling or snap and pins the Scroller at its current x, so the following
                // moves chain from where the content actually is.
                mScroller.forceFinished(true);
                mScroller.startScroll(mScroller.getCurrX(), mScroller.getCurrY(), 0, 0, 0);
                mPressUp = false;
                isFling = false;
                startX = event.getX();
            }
            break;

        }
        // Consuming every event keeps MOVE and UP events coming to this view.
        return true;
    }

    /**
     * The snap target comes from the Scroller's final x, so a snap requested during an animation
     * aims at where it will stop. With final x 420 and center 540, content x is 960; with ticks at
     * 930 and 1023 the helper returns 30, and scrolling by -30 ends at 390, putting 930 under the
     * center.
     */
    public void scrollFinish(){
        int startX = mScroller.getFinalX();
        int centerPointX = mRulerHelper.getCenterPointX();
        int selectX = startX + centerPointX;
        // 获取需要滑动的距离
        int scrollDistance = mRulerHelper.getScrollDistance(defaultText, selectX);

        Log.e("test", startX + " " + centerPointX + " " + selectX + " " + scrollDistance);

        // A zero offset means the tick is already aligned or no gap matched, and then neither the
        // scroll nor the listener runs.
        if (scrollDistance != 0) {

            mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), -scrollDistance, 0, 300);
            invalidate();

            // The listener hears only about indices 8 to size-9; outside that range, the stored
            // text is reset to the default or to the last selectable label instead.
            if (scrollSelected != null && getCurrentIndex()>=8&&getCurrentIndex()<=mRulerHelper.getTexts().size()-9) {
                scrollSelected.selected(getCurrentText(), mRulerHelper.getIndex());
            }else {
                if(getCurrentIndex()<8){
                    setCurrentItem(defaultText);
                }else if(getCurrentIndex()>mRulerHelper.getTexts().size()-9){
                    setCurrentItem(mRulerHelper.getTextByIndex(mRulerHelper.getTexts().size()-9));
                }


            }
        }
    }

    /**
     * Starts from the final rather than the current position, so back-to-back calls add up to
     * their combined target.
     */
    private void doScroll(int x, int y, int duration) {
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), x, y, duration);
    }

    /**
     * Called by a parent to request that a child update its values for mScrollX
     * and mScrollY if necessary. This will typically be done if the child is
     * animating a scroll using a {@link android.widget.Scroller Scroller}
     * object.
     */
    @Override
    public void computeScroll() {

        // Each frame copies the Scroller's x into the view's scroll position and redraws until the
        // Scroller finishes.
        boolean scrolling = mScroller.computeScrollOffset();
        //此轮scroller的滑动是否完成
        if (scrolling) {
            //如果已经滑到终点而且已经松开手 就回调当前滑动的信息

            if (mScroller.getCurrX() == mScroller.getFinalX() && mPressUp &&isFling) {
                mPressUp = false;
                isFling=false;
                // 中间刻度滑动到正确的位置
                scrollFinish();
            }


            //调用这个方法才能看到滑动的效果。
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }

        super.computeScroll();

    }


    /**
     * Sets layout-derived values back to -1 for recomputation and recycles the tracker; touch
     * handling needs init to run again afterwards, as setScope(list, index) does.
     */
    public void destroy() {
        mMarginLeft = -1;
        mPaddingRight = -1;
        mCountRange = -1;
        velocityTracker.recycle();
        velocityTracker = null;
        mRulerHelper.destroy();
    }


    /**
     * Rounds to the nearest pixel: 0.5 dp at density 3 gives 1.5 + 0.5, which truncates to 2.
     */
    private int dp2px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Called by RulerHelper with center minus tick x; the value is negated because a positive
     * scroll moves content left. postInvalidate is used because this call arrives from inside
     * drawing.
     */
    @Override
    public void startScroll(int distance) {

        Log.e("test", "startScroll" + distance);
        doScroll(-distance, 0, 300);

        postInvalidate();
    }



    /**
     * Steps back i ticks, clamped so the index stops at minIndex: index 10 with minIndex 8 and i =
     * 5 becomes a step of 2.
     */
    public void prev(int i){
        if (mRulerHelper.getIndex()<=mRulerHelper.minIndex){
            return;
        }

        if(mRulerHelper.getIndex()<mRulerHelper.minIndex+i){
            i=mRulerHelper.getIndex() - mRulerHelper.minIndex;
        }
        // The probe sits one space less 20 px left of the center. getScrollDistance runs for its
        // side effect: with a 93 px pitch the probe is 70 px left of the centered tick and 23 px
        // past the previous one, so the helper's index drops by one.
        int offset = 20;
        int startX =mScroller.getFinalX() - mLineSpace + offset;
        int centerPointX = mRulerHelper.getCenterPointX();
        int selectX = startX + centerPointX;
        // 获取需要滑动的距离
        int scrollDistance = mRulerHelper.getScrollDistance(defaultText, selectX);

        int distance =-(mLineSpace+mLineWidth)*(i);
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), distance, 0, 300);
        invalidate();
        // The helper now holds the old index minus one, so subtracting i and adding one leaves the
        // old index minus i: from 12 with i = 3, the helper holds 11 and 9 is stored.
        int index = mRulerHelper.getIndex() - i;
        mRulerHelper.setIndex(index+1);

        // Same range check as scrollFinish: only indices 8 to size-9 reach the listener.
        boolean b=getCurrentIndex()>=8;
        boolean b1=!(getCurrentIndex()>mRulerHelper.getTexts().size()-9);

        if (scrollSelected != null && b&&b1) {
            scrollSelected.selected(getCurrentText(), mRulerHelper.getIndex());
        }else {
            if(getCurrentIndex()<8){
                setCurrentItem(defaultText);
            }else if(getCurrentIndex()>mRulerHelper.getTexts().size()-9){
                setCurrentItem(mRulerHelper.getTextByIndex(mRulerHelper.getTexts().size()-9));
            }

        }
    }

    /**
     * Steps forward i ticks, clamped to size-9: with 30 entries, index 19 and i = 5 become a step
     * of 2. An index already past size-10 does nothing.
     */
    public void next(int i){
        Log.e("test","mRulerHelper:"+mRulerHelper.getIndex()+"  "+mRulerHelper.getTexts().size());

        if (mRulerHelper.getIndex()>mRulerHelper.getTexts().size()-10){
            return;
        }
        if (mRulerHelper.getIndex()+i>mRulerHelper.getTexts().size()-9){
            i=mRulerHelper.getTexts().size()-9-mRulerHelper.getIndex();
        }

        // Mirrors prev: the probe sits 70 px right of the centered tick at a 93 px pitch, past the
        // midpoint, so getScrollDistance raises the helper's index by one.
        int offset = 20;
        int startX =mScroller.getFinalX() + mLineSpace - offset;
        int centerPointX = mRulerHelper.getCenterPointX();
        int selectX = startX + centerPointX;
        // 获取需要滑动的距离
        int scrollDistance = mRulerHelper.getScrollDistance(defaultText, selectX);

        Log.e("test","mLineWidth"+mLineWidth);
        int distance =(mLineSpace+mLineWidth)*(i);
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), distance, 0, 300);
        invalidate();
        // Old index plus one, plus i, minus one: from 19 with i = 2, the helper holds 20 and 21 is
        // stored.
        mRulerHelper.setIndex(mRulerHelper.getIndex()+i-1);

        if (scrollSelected != null && getCurrentIndex()>=8&&getCurrentIndex()<=mRulerHelper.getTexts().size()-9) {
            scrollSelected.selected(getCurrentText(), mRulerHelper.getIndex());
        }else {
            if(getCurrentIndex()<8){
                setCurrentItem(defaultText);
            }else if(getCurrentIndex()>mRulerHelper.getTexts().size()-9){
                setCurrentItem(mRulerHelper.getTextByIndex(mRulerHelper.getTexts().size()-9));
            }

        }

    }
    public void setDefalut( String text){
        defaultText=text;

    }
    public  void scrollEnd() {
        if (mRulerHelper.getIndex() > mRulerHelper.getTexts().size() - 10) {
            return;
        }
        // Scrolls from the current index to size - 9, the last selectable index; from index 8,
        // 30 entries give 13 pitches and index 21. The listener is not called here.
        int distance = (mLineSpace + mLineWidth) * (mRulerHelper.getTexts().size() - 9 - mRulerHelper.getIndex());
        int offset = 20;
        int startX = mScroller.getFinalX() + mLineSpace - offset;
        int centerPointX = mRulerHelper.getCenterPointX();
        int selectX = startX + centerPointX;
        // 获取需要滑动的距离
        int scrollDistance = mRulerHelper.getScrollDistance(defaultText, selectX);

        Log.e("test", "mLineWidth" + mLineWidth);
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), distance, 0, 300);

        invalidate();
        // The index is set directly, replacing what getScrollDistance left in the helper.
        mRulerHelper.setIndex(mRulerHelper.getTexts().size() - 9);

        // With the index at size-9, only the text reset can run, and only with fewer than 17
        // entries, where size-9 falls below 8.
        if (scrollSelected == null || getCurrentIndex()<8||getCurrentIndex()>mRulerHelper.getTexts().size()-9) {

            if(getCurrentIndex()<8){
                setCurrentItem(defaultText);
            }else if(getCurrentIndex()>mRulerHelper.getTexts().size()-9){
                setCurrentItem(mRulerHelper.getTextByIndex(mRulerHelper.getTexts().size()-9));
            }
        }
    }


    /**
     * Scrolls from x 0 to tick index-5's point, less half a space and one line width, so index
     * must be at least 5 and points must be recorded. With a 93 px pitch and a 90 px space, index
     * 20 gives 1395 - 45 - 3 = 1347.
     */
    public void scrollIndex(int index){
        if (mRulerHelper.getmPoints()!=null&&mRulerHelper.getmPoints().size()>0){

            List<Integer> list =mRulerHelper.getmPoints();

            Log.e("test","scrollIndex:"+index+"::"+ (list.get(index-5)-mLineSpace/2-mLineWidth));
            mScroller.startScroll(0, mScroller.getFinalY(), mRulerHelper.getmPoints().get(index-5)-mLineSpace/2-mLineWidth, 0, 300);
            mRulerHelper.setIndex(index);
        }
    }


    /**
     * Scrolls from x 0 to tick index-10's point, so index must be at least 10.
     */
    public void scrollIndexNew(int index){
        if (mRulerHelper.getmPoints()!=null&&mRulerHelper.getmPoints().size()>0){

            mScroller.startScroll(0, mScroller.getFinalY(), mRulerHelper.getmPoints().get(index-10), 0, 300);
            mRulerHelper.setIndex(index);
        }
    }

    /**
     * Sets the index to size-10 without scrolling; it needs at least ten entries, since the label
     * at that index is read.
     */
    public void scrollEndM(){
       int index = mRulerHelper.getTexts().size() - 10;
        Log.e("test","indexText"+mRulerHelper.getTexts().get(index));
        mRulerHelper.setIndex(index);

    }
    public int getSize(){
        return mRulerHelper.getTexts().size();
    }
}
