// Stand-in for RxBinding's RxView.clicks(View) with the hidden-named members YZRxUtils calls: a click filter that drops clicks within a window after one that passed.
package com.jakewharton.rxbinding.view;

import android.os.SystemClock;
import android.view.View;

import java.util.concurrent.TimeUnit;

import u8c9cu8c9cu7cf4u8836u9f15u8836u7cf4.u9dd9u9f98.u8836u9c45u9f15;

public final class RxView {

    public static Clicks clicks(View view) {
        return new Clicks(view);
    }

    public static final class Clicks {
        private final View view;
        private long windowMillis;
        private long lastPassed;

        Clicks(View view) {
            this.view = view;
        }

        /** Sets the window after a passed click in which further clicks are dropped. */
        public Clicks 鷙龘(long window, TimeUnit unit) {
            windowMillis = unit.toMillis(window);
            return this;
        }

        /** Listens for clicks; the first click, and each one after the window, reaches the action. */
        public void 龘鱅籲糴貜鱅(u8836u9c45u9f15<Void> action) {
            lastPassed = -windowMillis;
            view.setOnClickListener(v -> {
                long now = SystemClock.elapsedRealtime();
                if (now - lastPassed >= windowMillis) {
                    lastPassed = now;
                    action.call(null);
                }
            });
        }
    }
}
