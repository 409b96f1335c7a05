/*
 * Robolectric tests of the album list screen and its menu. They cover ordering and live updates
 * from the served database, the offline and unreadable-database paths, and opening an album's
 * songs. They also cover the rating prompt, sharing the store link, and the downloads and privacy
 * items. Each test serves or names its database file through Run before starting the screen,
 * because a query reads the file named in the system property when the query is made.
 */
package com.velvonia.milinagmay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
	/**
	 * Ordered by sort: c has none so it comes first, then numbers b (2) before a (10), then d,
	 * whose '1' is a string and ranks after all numbers.
	 */
	static final String ALBUMS = "{Country:{a:{name:'Tarane',sort:10},b:{name:'Songs',sort:2},c:{name:'Nameless'},d:{name:'Milli',sort:'1'}}}";

	@Test
	public void listsAlbumsInSortOrderAndFollowsChanges() throws Exception {
		Run.serve(ALBUMS);
		ParseActivity0 activity = Run.start();
		// Without "sort" first, then numbers by value, then strings.
		assertEquals("Nameless Songs Tarane Milli", names(activity));
		// The progress dialog must be dismissed once the first data has been delivered.
		assertFalse(activity.mProgressDialog.isShowing());
		// setValue rewrites the served file and posts a fresh delivery to listeners on this path;
		// idling the main looper runs it. b keeps its sort 2, so it stays in the second place.
		FirebaseDatabase.getInstance().getReference("Country/b/name").setValue("Naghmay");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Nameless Naghmay Tarane Milli", names(activity));
	}

	private static String names(ParseActivity0 activity) {
		ListAdapter rows = activity.listview.getAdapter();
		String[] names = new String[rows.getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = (String) rows.getItem(i);
		}
		return String.join(" ", names);
	}

	@Test
	public void withoutNetworkNothingLoads() throws Exception {
		Run.serve(ALBUMS);
		// Called after serve so the data exists, yet the screen sees no active network and must
		// not query it.
		Run.offline();
		ParseActivity0 activity = Run.start();
		assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
		assertNull(activity.listview.getAdapter());
		// Offline, no progress dialog is even created, not just hidden.
		assertNull(activity.mProgressDialog);
	}

	@Test
	public void unreadableDatabaseFailsToLoad() {
		// A file that does not exist makes every read fail, which reaches the screens through
		// onCancelled.
		System.setProperty("firebase.database.file", "missing.json");
		Run.start();
		assertEquals("Failed to load post.", ShadowToast.getTextOfLatestToast());
		// Reset so the next assertion sees only the toast from the songs screen.
		ShadowToast.reset();
		ParseActiity2 songs = Robolectric.buildActivity(ParseActiity2.class, new Intent().putExtra("name", "Songs")).setup().get();
		assertEquals("Failed to load post.", ShadowToast.getTextOfLatestToast());
		// Searching with no songs loaded leaves the screen as it is.
		((SearchView) Run.menu(songs).findItem(R.id.inputSearch).getActionView()).setQuery("x", false);
		assertNull(songs.listview.getAdapter());
	}

	@Test
	public void tappingAnAlbumOpensItsSongs() throws Exception {
		Run.serve(ALBUMS);
		ParseActivity0 activity = Run.start();
		// Position 1 and id 1 are the second row, Songs, so the started intent must carry that
		// name and the id 1.
		activity.listview.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ParseActiity2.class.getName(), next.getComponent().getClassName());
		assertEquals("Songs", next.getStringExtra("name"));
		assertEquals(1, next.getIntExtra("id", -1));
	}

	@Test
	@Config(instrumentedPackages = "com.tjeannin.apprate")
	public void ratingPromptWaitsForADayAndFiveLaunches() {
		// Offline keeps the database out of these launches; the launch count and first-launch time
		// persist in shared preferences across the new activities.
		Run.offline();
		for (int launch = 1; launch <= 5; launch++) {
			Run.start();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Moving the clock one day past the first launch lets the sixth launch show the prompt.
		ShadowSystemClock.advanceBy(Duration.ofDays(1));
		ParseActivity0 activity = Run.start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("If you enjoy using Mili Naghmay"));
		// The positive button opens the store page and ends the prompting, so the later launch
		// shows no dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=com.velvonia.milinagmay", shadowOf(activity).getNextStartedActivity().getDataString());
		ShadowAlertDialog.reset();
		Run.start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sharesTheStoreLink() throws Exception {
		Run.offline();
		ParseActivity0 activity = Run.start();
		// Menu creation makes the share provider set its intent, which is read back below.
		Run.menu(activity);
		// ShareActionProvider keeps its intent in the package-private model of its history file.
		Method get = Class.forName("android.support.v7.widget.ActivityChooserModel").getMethod("get", Context.class, String.class);
		get.setAccessible(true);
		// The default ShareActionProvider history file name selects the same model instance the
		// menu configured.
		Object model = get.invoke(null, activity, "share_history.xml");
		Method getIntent = model.getClass().getMethod("getIntent");
		getIntent.setAccessible(true);
		Intent share = (Intent) getIntent.invoke(model);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Mili Naghmay App", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://play.google.com/store/apps/details?id=com.velvonia.milinagmay"));
	}

	@Test
	public void menuOpensDownloadsAndPrivacy() {
		Run.offline();
		ParseActivity0 activity = Run.start();
		Menu menu = Run.menu(activity);
		menu.performIdentifierAction(R.id.downloads, 0);
		assertEquals(SdCardListActivity1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		menu.performIdentifierAction(R.id.privacy, 0);
		// Built from the started intent, so the privacy screen gets whatever extras the menu put
		// in it.
		Privacy privacy = Robolectric.buildActivity(Privacy.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertTrue(((TextView) privacy.findViewById(R.id.privacy)).getText().toString().contains("MilliNaghmay"));
	}
}
