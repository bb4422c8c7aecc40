package app.ui.listener;

import android.os.CountDownTimer;

import com.teldarel.myicons.activity.TwoSubscribeActivity;

import java.util.concurrent.TimeUnit;

public class TwoSubscribeTimer extends CountDownTimer {
    public final TwoSubscribeActivity activity;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public TwoSubscribeTimer(TwoSubscribeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Minutes within the hour, e.g. 125000 ms gives 2, shown as "02". The fixed "0" suits
        // values under ten.
        activity.minuteView.setText("0" + (unit.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(unit.toHours(millisUntilFinished))));//分
        // Seconds within the minute, unpadded: 125000 ms gives 5, shown as "5".
        activity.secondView.setText("" + (unit.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(millisUntilFinished))));//秒
        // Hundredths of a second: 125340 ms leaves 340 ms, shown as 34.
        activity.millisecondView.setText("" + (unit.toMillis(millisUntilFinished) - TimeUnit.SECONDS.toMillis(unit.toSeconds(millisUntilFinished))) / 10);

    }

    @Override
    public void onFinish() {

        // Running out of time acts like pressing Back.
        activity.onBackPressed();
    }
}
