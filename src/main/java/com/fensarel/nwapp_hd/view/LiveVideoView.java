/*
 * Hosts a main video player and a small draggable second player inside an inflated layout, along
 * with a control panel, a title, a network-speed line and pop-up pickers for quality and channel.
 * Taps on the view toggle the control panel, and a Handler hides it five seconds after the last
 * show, completion or full-screen toggle. Preparation callbacks record the duration and view size
 * and enable the full-screen button, while the header-taking setVideoUri swaps in a callback that
 * starts playback itself. Quality picks, channel picks and taps on the small player are posted on
 * EventBus for other code to act on. The context must be an Activity, because it is cast to read
 * the display size, change orientation and finish.
 */
package com.fensarel.nwapp_hd.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.event.ChangeChannelEvent;
import com.fensarel.nwapp_hd.event.LiveChannelEvent;
import com.fensarel.nwapp_hd.event.LiveQualityEnvent;
import com.fensarel.nwapp_hd.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LiveVideoView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "LiveVideoView";
    private View mView;
    private Uri mVideoUri = null;
    /**
     * mVideoView is the main player that the progress, playing-state and duration queries read.
     * mSmallVideoView stays hidden until setSmallVideoUri or setmSmallVideoViewVisible is called,
     * and stop hides it again.
     */
    private CustomVideoView mVideoView,mSmallVideoView;
    private FrameLayout flSmall,flBig;
    private RelativeLayout mControlPanel;
    private int mVideoDuration;
    private ImageView mFullScreenBtn;
    private ImageView ivBack;

    private TextView spQuality,spChannel;
    private LoadingView loadingView;
    private Context context;
    /**
     * The what-code for the delayed message that hides the control panel. Every show or reset goes
     * through sendHideControlPanelMessage.
     */
    private final int EXIT_CONTROL_PANEL = 1;
    /**
     * mWidth and mHeigth are the view's size, captured in initVideo once a video has prepared.
     * They stay 0 until then, and setSize uses them to restore the non-full-screen size.
     */
    private int mWidth;
    private int mHeigth;
    /**
     * Filled once in init with the display size in the orientation current at construction.
     * setSize uses it with x and y swapped for full screen.
     */
    private Point screenSize = new Point();
    private boolean mIsFullScreen = false;
    private Animation outAnima,inAnima;
    private TextView tvTitle;
    private TextView tvNetSpeed;

    /**
     * Handles UI messages on the thread that created the view. The panel is only animated out if
     * it is not already GONE, so a late timer never replays the exit animation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case EXIT_CONTROL_PANEL:
                    if(mControlPanel.getVisibility()!=View.GONE){
                        mControlPanel.startAnimation(outAnima);
                        mControlPanel.setVisibility(GONE);
                    }
                    break;
                // Message 100 carries the speed text in obj and shows it after a fixed label. A
                // null obj would throw here.
                case 100://网速
                    tvNetSpeed.setText("当前网速： "+msg.obj.toString());
                    break;
            }
        }
    };

    public LiveVideoView(Context context) {
        super(context);
        init(context,null,0);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public LiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    /**
     * The three constructors funnel into init, whose attrs and defStyleAttr arguments are not
     * read. It shows the loading dialog at once, binds the child views, loads the panel animations
     * and wires the prepare, completion and click listeners.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        loadingView = new LoadingView(context);
        loadingView.showLoading();

        mView = LayoutInflater.from(context).inflate(R.layout.live_video_view,this);
        mFullScreenBtn = (ImageView) mView.findViewById(R.id.full_screen_button);
        flSmall = (FrameLayout) mView.findViewById(R.id.fl_small);
        flBig = (FrameLayout) mView.findViewById(R.id.fl_big);
        mControlPanel = (RelativeLayout) mView.findViewById(R.id.control_panel);
        mVideoView = (CustomVideoView) mView.findViewById(R.id.live_video_view);
        mSmallVideoView = (CustomVideoView) mView.findViewById(R.id.live_video_view_small);
        ivBack = (ImageView) mView.findViewById(R.id.iv_back);

        tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        spQuality = (TextView) mView.findViewById(R.id.sp_quality);
        spChannel = (TextView) mView.findViewById(R.id.sp_channel);
        tvNetSpeed = (TextView) mView.findViewById(R.id.tv_net_speed);

        ((Activity)context).getWindowManager().getDefaultDisplay().getSize(screenSize);

        // outAnima slides the panel out and inAnima slides it in. Each is reused for every toggle.
        outAnima = AnimationUtils.loadAnimation(context,R.anim.exit_from_bottom);
        inAnima = AnimationUtils.loadAnimation(context,R.anim.enter_from_bottom);
        mControlPanel.setVisibility(GONE);

        // When the main player prepares, the size and duration are recorded and the loading dialog
        // started in init is dismissed. Both prepare paths call initVideo, so whichever finishes
        // first turns on the full-screen button.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                initVideo();
                loadingView.dismiss();
            }
        });
        mSmallVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                initVideo();
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // On completion, the player rewinds to the start and the panel-hide timer is
                // restarted.
                mVideoView.seekTo(0);
                sendHideControlPanelMessage();
            }
        });

        mSmallVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mSmallVideoView.seekTo(0);
                sendHideControlPanelMessage();
            }
        });

        mVideoView.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // The root view and the main player share this listener, so a tap anywhere outside a child
        // that consumes it toggles the panel.
        mView.setOnClickListener(this);
    }

    /**
     * initVideo registers the full-screen click listener, so that button does nothing until a
     * video has prepared. getWidth and getHeight are read here because layout has finished by
     * then.
     */
    private void initVideo() {
        mVideoDuration = mVideoView.getDuration();
        mFullScreenBtn.setOnClickListener(this);
        mWidth = getWidth();
        mHeigth = getHeight();
    }

    @Override
    public void onClick(View v) {
        // If the panel is hidden, it is shown and the five-second hide timer starts. If it is
        // visible, it is hidden at once and no timer is queued.
        if(v == mView || v == mVideoView){
            boolean isHidden = mControlPanel.getVisibility()!=View.VISIBLE;
            if(isHidden){
                mControlPanel.startAnimation(inAnima);
                mControlPanel.setVisibility(VISIBLE);
                sendHideControlPanelMessage();
            }else{
                mControlPanel.startAnimation(outAnima);
                mControlPanel.setVisibility(GONE);
            }
        }else if(v.getId() ==  R.id.full_screen_button) {
            // The current configuration orientation decides the toggle: portrait enters full
            // screen and any other orientation leaves it. The hide timer is restarted either way.
            Configuration configuration = context.getResources().getConfiguration();
            if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
                setFullScreen();
            }else{
                setNoFullScreen();
            }
            sendHideControlPanelMessage();
        }else if(v.getId() == R.id.iv_back){
            ((Activity)(context)).finish();
        }
    }

    /**
     * In full screen, the width takes screenSize.y and the height takes screenSize.x. For example,
     * a 1080×1920 portrait size becomes 1920×1080 for landscape. Otherwise the size recorded in
     * initVideo is restored.
     */
    private void setSize(){
        ViewGroup.LayoutParams params = getLayoutParams();
        if(mIsFullScreen){
            params.width = screenSize.y;
            params.height = screenSize.x;
        }else{
            params.width = mWidth;
            params.height = mHeigth;
        }
        setLayoutParams(params);
    }

    /**
     * Removing pending messages first means only the latest call counts. For example, showing the
     * panel at 0 s and toggling full screen at 3 s hides it at 8 s, not 5 s.
     */
    private void sendHideControlPanelMessage() {
        handler.removeMessages(EXIT_CONTROL_PANEL);
        handler.sendEmptyMessageDelayed(EXIT_CONTROL_PANEL,5000);
    }

    public void setVideoUri(Uri uri) {
        this.mVideoUri = uri;
        mVideoView.setVideoURI(uri);
    }

    /**
     * This variant passes request headers to the main player and shows the loading dialog again.
     * It replaces the prepare listener from init, so later preparations no longer call initVideo.
     */
    public void setVideoUri(Uri uri, Map<String, String> headerMap, boolean isMute) {
        this.mVideoUri = uri;
        mVideoView.setVideoURI(uri,headerMap);
        loadingView.showLoading();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                loadingView.dismiss();
                mediaPlayer.start();
                // isMute picks volume 0 or full volume on both channels. It is captured by the
                // callback, so it applies every time this player prepares.
                if(isMute){
                    mediaPlayer.setVolume(0f,0f);
                }else{
                    mediaPlayer.setVolume(1,1);
                }
            }
        });
    }

    /**
     * Makes the small player visible and loads its source. A short tap on its frame posts
     * ChangeChannelEvent, and a drag moves the frame within the screen.
     */
    public void setSmallVideoUri(Uri uri, Map<String, String> headerMap) {
        mSmallVideoView.setVisibility(VISIBLE);
        mSmallVideoView.setVideoURI(uri,headerMap);


        // 设置view的点击事件
        flSmall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: mSmallVideoView我被点击了");
                EventBus.getDefault().post(new ChangeChannelEvent());
            }
        });

        // lastX and lastY hold the previous raw touch point for incremental moves. x1, y1, x2 and
        // y2 hold the press and release points used to tell a tap from a drag.
        flSmall.setOnTouchListener(new OnTouchListener() {
            private int lastX,lastY;
            private float x1,y1,x2,y2;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int SCREEN_WIDTH = dm.widthPixels;

                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        // 获取起点
                        x1 = event.getRawX();
                        y1 = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int)event.getRawX() - lastX;
                        int dy = (int)event.getRawY() - lastY;

                        // The frame is shifted by the finger's movement since the last event, then
                        // clamped on each edge. For example, a move that gives left = -20 sets
                        // left to 0 and right to the frame width, so the size is kept.
                        int left = v.getLeft()+dx;
                        int top = v.getTop()+dy;
                        int right = v.getRight()+dx;
                        int bottom = v.getBottom()+dy;
                        // 设置不能出界
                        if(left<0){
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if(right>SCREEN_WIDTH){
                            right = SCREEN_WIDTH;
                            left = right - v.getWidth();
                        }
                        if(top<0){
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        // The bottom limit comes from getScreenHeight, which depends on the
                        // requested orientation rather than on the display metrics used for the
                        // width.
                        if(bottom>getScreenHeight(context)){
                            bottom = getScreenHeight(context);
                            top = bottom-v.getHeight();
                        }
                        // v.layout moves the frame directly without changing its layout params.
                        // The next layout pass of the parent can put it back.
                        v.layout(left,top,right,bottom);
                        // The reference point is updated after each move, so dx and dy are always
                        // per event, not totals since the press.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getRawX();
                        y2 = event.getRawY();
                        Log.i("i",x1 + ",,," + y1 + ",,,"+ x2 + ",,," +y2);
                        // 获取距离
                        double distance = Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
                        Log.i("i","x1 - x2>>>>>>" + distance);

                        // A release under 15 px from the press counts as a tap. For example, a
                        // movement of 3 px by 4 px gives 5. Returning false then lets the frame's
                        // own touch handling run its click listener, and returning true after a
                        // longer drag consumes the release so no click fires.
                        if (distance < 15) { // 当距离接近为0，则为点击事件
                            Log.d(TAG, "onTouch: 点击事件");
                            return false;
                        }
                        Log.d(TAG, "onTouch: 滑动事件");
                        return true;
                }
                // Down and move events also return false, so the frame still receives the whole
                // gesture, which it needs before it can report a click.
                return false;
            }
        });

    }

    public Uri getVideoUri() {
        return mVideoUri;
    }

    /**
     * Each player is only suspended if it is not null.
     */
    public void suspend() {
        if(mVideoView!=null)
            mVideoView.suspend();
        if(mSmallVideoView!=null)
            mSmallVideoView.suspend();
    }

    /**
     * getVideoProgress and isPlaying report only the main player.
     */
    public int getVideoProgress() {
        return mVideoView.getCurrentPosition();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Portrait orientation and the status bar are requested back, and mIsFullScreen is cleared
     * before the Activity rotates.
     */
    public void setNoFullScreen(){
        Activity activity = (Activity) context;
        mIsFullScreen = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Full screen forces landscape on the Activity and hides the status bar. mIsFullScreen records
     * the request, and setSize reads it.
     */
    public void setFullScreen(){
        Activity activity = (Activity) context;
        mIsFullScreen = true;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setVideoTitle(String s) {
        tvTitle.setText(s);
    }

    /**
     * Builds the quality picker. An empty or null list hides it with GONE. Recognised resolution
     * codes become labels, and unknown codes are skipped.
     */
    public void setSpValue(List<String> spDatas){
        if(spDatas==null || spDatas.size()==0){
            spQuality.setVisibility(GONE);
            return;
        }
        spQuality.setVisibility(VISIBLE);
        List<String> data = new ArrayList<>(spDatas.size());
        List<String> keys = new ArrayList<>(spDatas.size());
        for (String spData : spDatas) {
            if("1920_1080".equals(spData)){
                data.add("全高清");
            }else if("1280_720".equals(spData) || "1280_960".equals(spData)){
                data.add("高清");
            }else if("704_576".equals(spData)){
                data.add("标清");
            }else if("352_288".equals(spData)){
                data.add("流畅");
            }
            // keys grows only when a label was just added, so keys and labels stay parallel. For
            // example, input 1920_1080, 640_480, 352_288 gives two labels with keys 1920_1080 and
            // 352_288, and position 1 maps back to 352_288.
            if(keys.size()<data.size()) keys.add(spData);

        }
        if(data.size()>0) {
            // The last recognised entry's label is shown as the current choice. If nothing
            // matched, the text is left as it was, but the picker is still shown and clickable
            // with an empty list.
            spQuality.setText(data.get(data.size()-1));
        }
        ArrayAdapter<String> myArrayAdapter = new ArrayAdapter<>(context, R.layout.live_video_simple_list_item,data);
        spQuality.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 自定义Popupwindow的弹出
                View contentView = View.inflate(context,R.layout.live_video_channel_pop,null);
                // A new focusable pop-up filling the screen over a translucent dark backdrop is
                // built on each tap. It shares the adapter and lists built once above.
                PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#77000000")));

                TextView title = contentView.findViewById(R.id.tv_pop_title);
                title.setText("分辨率选择");
                TextView tv_dismiss = (TextView) contentView.findViewById(R.id.tv_dismiss);
                ListView listView = (ListView) contentView.findViewById(R.id.lv_channel);
                tv_dismiss.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });

                listView.setAdapter(myArrayAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The label is shown and the pop-up is closed before the raw code at the
                        // same position is posted as a LiveQualityEnvent.
                        spQuality.setText(data.get(position));
                        window.dismiss();
                        // The position indexes the label list, and keys holds the matching
                        // entries of spDatas in the same order.
                        String quality = keys.get(position);
                        Log.d(TAG, "onItemSelected: "+quality);
                        EventBus.getDefault().post(new LiveQualityEnvent(quality));
                    }
                });

                window.showAtLocation(mView, Gravity.CENTER,0,0);
            }
        });

    }
    /**
     * Works like setSpValue but for channel names. An empty or null list uses INVISIBLE, so the
     * picker keeps its space in the layout.
     */
    public void setSpChannel(List<String> spDatas){
        if(spDatas==null || spDatas.size()==0){
            spChannel.setVisibility(INVISIBLE);
            return;
        }
        spChannel.setVisibility(VISIBLE);
        List<String> data = new ArrayList<>(spDatas.size());
        List<String> keys = new ArrayList<>(spDatas.size());
        for (String spData : spDatas) {
            if("视频0".equals(spData)){
                data.add("会场画面");
            }else if("视频1".equals(spData)){
                data.add("电脑PPT画面");
            }else if("视频0和视频1".equals(spData)){
                data.add("会场和PPT叠加画面");
            }
            // The same parallel-list rule as for quality: keys gets an entry only when a label was
            // added, so a picked position maps back to the original channel name posted in
            // LiveChannelEvent.
            if(keys.size()<data.size()) keys.add(spData);

        }
        if(data.size()>0) {
            spChannel.setText(data.get(data.size()-1));
        }
        ArrayAdapter<String> myArrayAdapter = new ArrayAdapter<>(context, R.layout.live_video_simple_list_item,data);
        spChannel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 自定义Popupwindow的弹出
                View contentView = View.inflate(context,R.layout.live_video_channel_pop,null);
                PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#77000000")));

                TextView tv_dismiss = (TextView) contentView.findViewById(R.id.tv_dismiss);
                ListView listView = (ListView) contentView.findViewById(R.id.lv_channel);
                tv_dismiss.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });

                listView.setAdapter(myArrayAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        spChannel.setText(data.get(position));
                        window.dismiss();
                        String channel = keys.get(position);
                        Log.d(TAG, "spChannel: "+channel);
                        EventBus.getDefault().post(new LiveChannelEvent(channel));
                    }
                });
                window.showAtLocation(mView, Gravity.CENTER,0,0);
            }
        });

    }

    public void startSmallVideoView() {
        mSmallVideoView.start();
    }

    public void setmSmallVideoViewVisible() {
        mSmallVideoView.setVisibility(VISIBLE);
    }

    /**
     * Stops and suspends both players and hides the small one. setSmallVideoUri or
     * setmSmallVideoViewVisible is needed to show it again.
     */
    public void stop() {
        mVideoView.stopPlayback();
        mVideoView.suspend();
        mSmallVideoView.stopPlayback();
        mSmallVideoView.suspend();
        mSmallVideoView.setVisibility(INVISIBLE);
    }

    /**
     * This is the lower bound for dragging the small player. When landscape has been requested,
     * the DisplayUtil width helper is used, because the screen's long side is then vertical in the
     * caller's terms. Otherwise the real screen height is used. The context must be an Activity.
     */
    public int getScreenHeight(Context context){
        Activity activity = (Activity) context;
        int requestedOrientation = activity.getRequestedOrientation();
        int screenHeight;
        if(requestedOrientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){  //横屏
            screenHeight = DisplayUtil.getScreenWidth(activity);
        }else{
            screenHeight = DisplayUtil.getRealScreenHeight(activity);
        }

        return screenHeight;

    }
}
