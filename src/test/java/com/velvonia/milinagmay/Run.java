/*
 * Helpers the tests share: serve points the database at a temporary JSON file, offline removes the
 * active network, start builds the album screen, menu returns the toolbar menu once it exists,
 * tapRow clicks a row view, and player opens a player activity whose media the shadow can prepare.
 */
package com.velvonia.milinagmay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** What the tests share: the database file they write, the start screen, its menu and list rows. */
class Run {
	static void serve(String json) throws IOException {
		// A new temporary file per call, so writes made through setValue in one test never reach
		// another.
		File file = File.createTempFile("database", ".json");
		Files.write(file.toPath(), json.getBytes("UTF-8"));
		// Queries capture this property when made, so serve must run before the screen starts.
		System.setProperty("firebase.database.file", file.getPath());
	}

	static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static ParseActivity0 start() {
		return Robolectric.buildActivity(ParseActivity0.class).setup().get();
	}

	static Menu menu(Activity activity) {
		// Idling first lets the posted menu creation finish; the toolbar with the appcompat
		// action_bar id holds the menu.
		shadowOf(Looper.getMainLooper()).idle();
		return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
	}

	static void tapRow(ListView list, int row) {
		list.getAdapter().getView(row, null, list).performClick();
	}

	/** Opens the player that a row tap started, with what it plays known to the media shadow. */
	static <T extends AudioPlayerActivity> T player(Class<T> type, Intent intent, String source) {
		// MediaInfo gives a 1000 ms duration and no preparation delay, so prepareAsync completes
		// as soon as the looper idles.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(1000, 0));
		T player = Robolectric.buildActivity(type, intent).setup().get();
		// This idle delivers onPrepared, whose click starts playback before the method returns.
		shadowOf(Looper.getMainLooper()).idle();
		return player;
	}
}
