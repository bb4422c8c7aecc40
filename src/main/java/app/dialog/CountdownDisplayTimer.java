/*
 * Shows a countdown in a SubscriptionDialog's minute, second and hundredths fields on each tick,
 * and dismisses that dialog when the time runs out.
 */
package app.dialog;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

public class CountdownDisplayTimer extends CountDownTimer {
	public final SubscriptionDialog owner;

	public CountdownDisplayTimer(SubscriptionDialog owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Each field is the remainder left after the larger unit. At 59,870 ms left, the minute
		// field shows "00" (the "0" prefix plus 0), seconds show 59, and hundredths show (59,870 −
		// 59,000)/10 = 87. Seconds get no zero padding.
		owner.minuteText.setText(new StringBuilder("0")
				.append(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
						TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))).toString());
		owner.secondText.setText(new StringBuilder("").append(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))).toString());
		owner.millisecondText.setText(new StringBuilder("").append((TimeUnit.MILLISECONDS.toMillis(millisUntilFinished) -
				TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)))/10).toString());
	}

	@Override
	public void onFinish() {
		owner.dismissDialog();
	}
}
