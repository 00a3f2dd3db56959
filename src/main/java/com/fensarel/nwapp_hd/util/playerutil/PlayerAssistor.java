/*
 * Drives a frame-by-frame player on an Android Handler. A single Runnable calls the subclass's
 * playFrame for the current index, advances the index and reposts itself after the configured
 * delay. The public controls move the index, cancel or reschedule the pending post and notify an
 * optional listener. Option holds the frame count, per-frame delay, loop flag, auto-start flag and
 * the pause before a loop restarts. The playing flag, the index and the one posted runner are the
 * shared state; rescheduling goes through frameCycle, which first removes any pending runner.
 */
package com.fensarel.nwapp_hd.util.playerutil;

import android.os.Handler;

public abstract class PlayerAssistor {

    private int index = 0;

    private boolean playing = false;

    private Option settings;

    private PlayerListener listener;

    private Handler handler = new Handler();

    /**
     * Each pass draws frame index and then increments it, so between passes index names the next
     * frame to draw. With the defaults, frames 0 to 9 are drawn 200 ms apart, and the pass that
     * finds index 10 takes the else branch. Once playing is false, a pass does nothing and does
     * not repost, which ends the chain.
     */
    private Runnable runner = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                if (index < settings.length) {
                    playFrame(index);
                } else {
                    if (settings.loop) {
                        if (settings.length > 0) {
                            // The loop restarts at frame 0 after sleep ms (1000 by default),
                            // without blocking the Handler's thread.
                            index = 0;
                            handler.postDelayed(runner, settings.sleep);
                            return;
                        }
                    } else {
                        // Without looping, the last frame is drawn once more, then stop() resets
                        // index to 0 and reports onStop.
                        if (settings.length > 0) {
                            playFrame(settings.length - 1);
                            stop();
                            return;
                        }
                    }

                }
                //开始播放下一帧
                index++;
                handler.postDelayed(runner, settings.delay);//循环此过程
            }
        }
    };

    /**
     * constructor
     *
     * @param settings player settings
     * @throws Exception throw exception
     */
    public PlayerAssistor(Option settings, PlayerListener listener) throws Exception {
        if (settings != null && settings.length<0) {
            throw new Exception("No frames found!");
        }
        // A null settings object falls back to a default Option: 10 frames, 200 ms delay, looping,
        // no auto start and a 1000 ms sleep.
        if (settings == null) {
            this.settings = new Option();
        } else {
            this.settings = settings;
        }
        this.listener = listener;
        // The assignment sets playing from autoStart before testing it. play() only posts the
        // runner, so the first playFrame call happens one delay later on the handler, not inside
        // the constructor.
        if (playing = this.settings.autoStart) {
            play();
        }
    };

    public Option getSettings() {
        return settings;
    }

    /**
     * The runner reads settings on every pass, so a new Option takes effect from the next frame;
     * index is kept, not reset.
     */
    public void setSettings(Option settings) {
        this.settings = settings;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public PlayerListener getListener() {
        return listener;
    }

    /**
     * Removing first keeps one runner queued even when play or a navigation call repeats, and the
     * next frame is drawn one delay later, not at once.
     */
    private void frameCycle() {
        //run runner after delay
        handler.removeCallbacks(runner);
        handler.postDelayed(runner, settings.delay);
    }

    public void play() {
        playing = true;
        frameCycle();
        if (listener!=null) {
            listener.onPlay();
        }
    }

    public void pause() {
        handler.removeCallbacks(runner);
        // After drawing frame i the runner leaves index at i + 1, so stepping back one makes a
        // later play() redraw frame i instead of skipping to i + 1.
        if (playing && index > 0) {
            index--;
        }
        playing = false;
        if (listener!=null) {
            listener.onPause();
        }
    }

    public void stop() {
        handler.removeCallbacks(runner);
        playing = false;
        index = 0;
        if (listener!=null) {
            listener.onStop();
        }
    }

    /**
     * Index is clamped at 0. While playing, the new frame is drawn by the next runner pass;
     * otherwise it is drawn immediately.
     */
    public void prev() {
        handler.removeCallbacks(runner);
        index = (index-1) < 0 ? 0 : (index-1);
        if (playing) {
            frameCycle();
        } else {
            playFrame(index);
        }
        if (listener!=null) {
            listener.onPrev();
        }
    }

    public void next() {
        handler.removeCallbacks(runner);
        // Clamped to the last frame: with 10 frames, next() from index 9 stays at 9.
        index = (index+1) > (settings.length - 1) ? (settings.length - 1) : (index+1);
        if (playing) {
            frameCycle();
        } else {
            playFrame(index);
        }
        if (listener!=null) {
            listener.onNext();
        }
    }

    public void first() {
        handler.removeCallbacks(runner);
        index = 0;
        if (playing) {
            frameCycle();
        } else {
            playFrame(index);
        }
        if (listener!=null) {
            listener.onFirst();
        }
    }

    public void last() {
        handler.removeCallbacks(runner);
        index = settings.length - 1;
        if (playing) {
            frameCycle();
        } else {
            playFrame(index);
        }
        if (listener!=null) {
            listener.onLast();
        }
    }

    /**
     * The given index is stored and drawn as is, with no range check, so callers pass a value from
     * 0 to length - 1.
     */
    public void slide(int index) {
        this.index = index;
        if (playing) {
            frameCycle();
        } else {
            playFrame(index);
        }
        if (listener!=null) {
            listener.onSlide(index);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Subclasses display one frame here. It runs from the handler's posts during playback and
     * directly on the calling thread when navigating while stopped or paused.
     */
    public abstract void playFrame(int frameIndex);

    public interface PlayerListener {
        void onLoadSuceess();
        void onPlay();
        void onFrame(int index);
        void onPause();
        void onStop();
        void onPrev();
        void onNext();
        void onFirst();
        void onLast();
        void onSlide(int index);
    }

    /**
     * Per-player settings read by the runner on each pass: length frames, delay ms between frames,
     * loop, and sleep ms before a loop restarts. autoStart is read only in the constructor.
     */
    public static class Option {
        private int length = 10;
        private long delay = 200;
        private boolean loop = true;
        private boolean autoStart = false;
        public long sleep = 1000;

        public Option() {}

        public Option(int length) {
            this.length = length;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public long getDelay() {
            return delay;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public boolean isLoop() {
            return loop;
        }

        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        public boolean isAutoStart() {
            return autoStart;
        }

        public void setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
        }

        public long getSleep() {
            return sleep;
        }

        public void setSleep(long sleep) {
            this.sleep = sleep;
        }
    }
}
