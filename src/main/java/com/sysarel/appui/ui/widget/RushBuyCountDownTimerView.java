/*
 * Shows a countdown to an end time as two-digit hour, minute and second fields. setTime stores the
 * end as epoch milliseconds. start runs a Timer that posts a message to a Handler each second; the
 * handler recomputes the remaining time and updates the fields. Reaching zero shows 00 in every
 * field and stops the timer.
 */
package com.sysarel.appui.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.zhenyu.R;

import java.util.Timer;
import java.util.TimerTask;

public class RushBuyCountDownTimerView  extends LinearLayout {
    private Context context;
    private Timer timer;

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children here, so the three
        // fields are looked up inside it.
        View view = inflater.inflate(R.layout.time, this);
        tv_hour_decade = view.findViewById(R.id.tv_hour_decade);
        tv_min_decade = view.findViewById(R.id.tv_min_decade);
        tv_sec_decade = view.findViewById(R.id.tv_sec_decade);
    }

    /**
     * @param back 秒背景
     */
    public void setEndViewBackground(int back) {
        tv_sec_decade.setBackgroundResource(back);
    }

    private TextView tv_hour_decade;
    private TextView tv_min_decade;
    private TextView tv_sec_decade;

    public void start() {
        // The null check keeps repeated start calls from creating a second timer; a delay of 0
        // fills the fields at once.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the view update is handed to
                    // the handler instead of being done here.
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    /**
     * 停止倒计时
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            // Clearing the reference lets a later start build a new Timer, since a cancelled Timer
            // cannot be scheduled again.
            timer = null;
        }
    }

    private long time = 0;

    /**
     * @param time 目标时间  结束的时间
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Hours are not capped at 24. For 3,725,000 ms, totalSeconds is 3725, giving hour 1, min 2 and
     * sec 5, shown as 01, 02 and 05.
     */
    private void generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int sec = totalSeconds % 60;
        int min = (totalSeconds / 60) % 60;
        int hour = (totalSeconds / 60 / 60);

        // Under one second left truncates to 0, and a time past the end is negative; both zero the
        // display and stop the timer.
        if (totalSeconds > 0) {
            if (hour < 10) {
                tv_hour_decade.setText("0" + hour);
            } else {
                tv_hour_decade.setText("" + hour);
            }
            if (min < 10) {
                tv_min_decade.setText("0" + min);
            } else {
                tv_min_decade.setText("" + min);
            }
            if (sec < 10) {
                tv_sec_decade.setText("0" + sec);
            } else {
                tv_sec_decade.setText("" + sec);
            }
        } else {
            tv_hour_decade.setText("00");
            tv_min_decade.setText("00");
            tv_sec_decade.setText("00");
            stop();

        }
    }

    private void countDown() {
        generateTime(time - System.currentTimeMillis());

    }
}
