/*
 * A repeating timer that first fires after startDelay seconds and then every seconds seconds. The
 * Timer runs on its own background thread, and each tick is posted through the Handler so the
 * callback runs on the looper of the thread that created this MyTimer.
 */
package sigma.alive.REGRA;

import android.content.Context;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimer {
    private TimerTask timerTask;
    private Timer timer;
    private final Handler handler = new Handler();
    private final ICallbackMyTimer ic;
    private final Context context;
    private final Integer startDelay;
    private final Integer seconds;

    public MyTimer(Context context, ICallbackMyTimer ic, Integer startDelay, Integer seconds) {
        this.context = context;
        this.seconds = seconds;
        this.ic = ic;
        this.startDelay = startDelay;
    }

    public void startTimer() {
        // Restarting cancels the running timer first, so at most one timer per instance ticks.
        if (timer != null) stopTimer();

        timer = new Timer();
        timer.schedule(timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task();
                    }
                });
            }
        }, startDelay * 1000, seconds * 1000);
    }

    public void task() {
        ic.callBackMyTimer();
    }

    public void stopTimer() {

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timerTask.cancel();
            timer = null;
        }

    }


    public interface ICallbackMyTimer {
        void callBackMyTimer();
    }
}
