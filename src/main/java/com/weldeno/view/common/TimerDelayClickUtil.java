/*
 * Throttles a click. delayReset starts a one-second Timer when bean.count is 1; any call while the
 * count is still climbing shows a toast with the seconds left instead.
 */
package com.weldeno.view.common;

import android.content.Context;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 定时延时点击事件
 */

public class TimerDelayClickUtil {
    public static void delayReset(final Context context, final ClickBean bean, final long delay) {
        // A count of 1 means idle. For example, with delay 5 the timer raises count to 2, 3, 4 and
        // 5 over four seconds, then resets it to 1. A call made while count is 3 shows 2.
        if (bean.count == 1) {
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    // 每秒计数加一
                    bean.count++;
                    if (bean.count >= delay) {
                        //重置倒计时
                        bean.count = 1;
                        timer.cancel();
                    }
                }
            };
            timer.scheduleAtFixedRate(task, 1000, 1000);
        } else {
            Toast.makeText(context, "请" + (delay - bean.count) + "秒后再点击！", Toast.LENGTH_SHORT).show();
        }

    }

    public static class ClickBean {
        /**
         * volatile makes the Timer thread's updates visible to callers on other threads.
         */
        public volatile long count = 1;
    }
}
