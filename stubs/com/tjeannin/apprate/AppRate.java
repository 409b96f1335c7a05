// Stand-in for AppRate (com.tjeannin.apprate, not served here): a small working replacement with
// the members the app calls. It counts launches, keeps the first launch's time, notes crashes, and
// shows the given dialog once enough days and launches have passed.
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;

public class AppRate {
	private final Activity activity;
	private final SharedPreferences preferences;
	private AlertDialog.Builder dialogBuilder;
	private boolean showIfAppHasCrashed = true;
	private long minDays;
	private long minLaunches;

	public AppRate(Activity activity) {
		this.activity = activity;
		preferences = activity.getSharedPreferences("apprate", Activity.MODE_PRIVATE);
	}

	public AppRate setCustomDialog(AlertDialog.Builder builder) {
		dialogBuilder = builder;
		return this;
	}

	public AppRate setShowIfAppHasCrashed(boolean show) {
		showIfAppHasCrashed = show;
		return this;
	}

	public AppRate setMinDaysUntilPrompt(long days) {
		minDays = days;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long launches) {
		minLaunches = launches;
		return this;
	}

	public void init() {
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (!(previous instanceof CrashNote)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashNote(preferences, previous));
		}
		if (preferences.getBoolean("done", false)) {
			return;
		}
		long now = System.currentTimeMillis();
		long first = preferences.getLong("first", now);
		long launches = preferences.getLong("launches", 0) + 1;
		preferences.edit().putLong("first", first).putLong("launches", launches).apply();
		if (launches < minLaunches || now - first < minDays * DateUtils.DAY_IN_MILLIS
				|| (!showIfAppHasCrashed && preferences.getBoolean("crashed", false))) {
			return;
		}
		final AlertDialog dialog = dialogBuilder.create();
		dialog.show();
		// The buttons come without listeners: Rate it! opens the store page and ends the prompting,
		// No Thanks ends it, Remind me later starts the count again.
		View.OnClickListener act = new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				dialog.dismiss();
				if (button == dialog.getButton(DialogInterface.BUTTON_NEUTRAL)) {
					preferences.edit().remove("first").remove("launches").apply();
					return;
				}
				preferences.edit().putBoolean("done", true).apply();
				if (button == dialog.getButton(DialogInterface.BUTTON_POSITIVE)) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
				}
			}
		};
		for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
			dialog.getButton(which).setOnClickListener(act);
		}
	}

	private static class CrashNote implements Thread.UncaughtExceptionHandler {
		private final SharedPreferences preferences;
		private final Thread.UncaughtExceptionHandler previous;

		CrashNote(SharedPreferences preferences, Thread.UncaughtExceptionHandler previous) {
			this.preferences = preferences;
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable error) {
			preferences.edit().putBoolean("crashed", true).commit();
			if (previous != null) {
				previous.uncaughtException(thread, error);
			}
		}
	}
}
