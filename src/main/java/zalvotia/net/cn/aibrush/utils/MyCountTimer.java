/*
 * Counts down whole seconds. Built with a count, it runs for count seconds, reports the
 * decremented count to its listener on each one-second tick, and then forwards onFinish. COUNT and
 * DISCONNECT_COUNT are preset lengths in seconds.
 */
package zalvotia.net.cn.aibrush.utils;

import android.os.CountDownTimer;

public class MyCountTimer extends CountDownTimer{
    private static final int TIMER_INTERVAL = 1000;
    public interface OnCountChangeListener{
        void onCountChanged(int count);
        void onFinish();
    }
    public static final int COUNT = 16;
    public static final int DISCONNECT_COUNT = 120;
    private int count;
    private OnCountChangeListener listener;
    public MyCountTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public MyCountTimer(int count, OnCountChangeListener listener) {
        // For example, COUNT of 16 gives a 16000 ms timer that ticks every 1000 ms.
        this(count * TIMER_INTERVAL, TIMER_INTERVAL);
        this.count = count;
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // CountDownTimer calls onTick right after start, so the first value reported is already
        // count minus one, e.g. 15 for COUNT.
        count--;
        if(listener != null){
            listener.onCountChanged(count);
        }
    }

    @Override
    public void onFinish() {
        if(listener != null){
            listener.onFinish();
        }
    }
}
