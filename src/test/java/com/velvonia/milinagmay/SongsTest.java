/*
 * Tests one album's songs screen against a served tree of two songs. They cover the sorted listing
 * and its live update, search that ignores case, and streaming a tapped song with pause. They also
 * cover downloading through a loopback HTTP server that serves one song and not the other.
 */
package com.velvonia.milinagmay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.widget.ListAdapter;

import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {
	private ParseActiity2 open(String base) throws Exception {
		// Sort 1 puts Dil Dil Pakistan at row 0 and Sohni Dharti at row 1. The screen is opened as
		// "All National Songs" while the data sits under All_National_Songs. Only sohni.mp3 is
		// ever served.
		Run.serve("{All_National_Songs:{x:{name:'Sohni Dharti',Nurl:'" + base + "/sohni.mp3',sort:2},"
				+ "y:{name:'Dil Dil Pakistan',Nurl:'" + base + "/missing.mp3',sort:1}}}");
		return Robolectric.buildActivity(ParseActiity2.class, new Intent().putExtra("name", "All National Songs")).setup().get();
	}

	private static String[] rows(ParseActiity2 songs) {
		ListAdapter adapter = songs.listview.getAdapter();
		String[] names = new String[adapter.getCount()];
		for (int i = 0; i < names.length; i++) {
			// Adapter items are WorldPopulation rows, so the name comes from getMiliname.
			names[i] = ((WorldPopulation) adapter.getItem(i)).getMiliname();
		}
		return names;
	}

	private static AudioPlayerActivity play(ParseActiity2 songs, int row) {
		Run.tapRow(songs.listview, row);
		Intent intent = shadowOf(songs).getNextStartedActivity();
		// The streamed URL is registered with the media shadow, so preparation succeeds.
		return Run.player(AudioPlayerActivity.class, intent, intent.getStringExtra("Nurl"));
	}

	@Test
	public void listsTheAlbumsSongsInSortOrderAndFollowsChanges() throws Exception {
		ParseActiity2 songs = open("http://songs");
		assertArrayEquals(new String[] {"Dil Dil Pakistan", "Sohni Dharti"}, rows(songs));
		assertEquals("Album : All National Songs", songs.getSupportActionBar().getTitle().toString());
		// The renamed song keeps sort 1, so it stays in the first row.
		FirebaseDatabase.getInstance().getReference("All_National_Songs/y/name").setValue("Jeevay Pakistan");
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new String[] {"Jeevay Pakistan", "Sohni Dharti"}, rows(songs));
	}

	@Test
	public void searchFiltersRowsIgnoringCase() throws Exception {
		ParseActiity2 songs = open("http://songs");
		SearchView search = (SearchView) Run.menu(songs).findItem(R.id.inputSearch).getActionView();
		// "sOHNI" must match Sohni Dharti, and the filter applies on query change without
		// submitting.
		search.setQuery("sOHNI", false);
		assertArrayEquals(new String[] {"Sohni Dharti"}, rows(songs));
		// An empty query brings back both rows.
		search.setQuery("", false);
		assertEquals(2, rows(songs).length);
	}

	@Test
	public void tappingASongStreamsIt() throws Exception {
		// Row 1 is Sohni Dharti, whose sort 2 places it second.
		AudioPlayerActivity player = play(open("http://songs"), 1);
		assertEquals(DataSource.toDataSource("http://songs/sohni.mp3"), shadowOf(player.player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.player).getState());
		// The second click on the same button pauses.
		player.play.performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player.player).getState());
	}

	@Test
	public void downloadSavesTheSongOrSaysItFailed() throws Exception {
		// Port 0 lets the system pick a free port, and loopback keeps the server local.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/sohni.mp3", exchange -> {
			// Declares exactly three bytes and sends them, so the saved file must equal {1, 2, 3}.
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write(new byte[] {1, 2, 3});
			exchange.close();
		});
		server.start();
		try {
			ParseActiity2 songs = open("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
			download(play(songs, 1));
			assertEquals("Sohni Dharti saved in MilliNaghmay", ShadowToast.getTextOfLatestToast());
			// Row 0 points at missing.mp3, which has no context, so the server answers 404.
			// openStream then throws, and save deletes the partial file.
			download(play(songs, 0));
			assertEquals("Download of Dil Dil Pakistan failed", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop(0);
		}
		File folder = new File(Environment.getExternalStorageDirectory(), "MilliNaghmay");
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(folder, "Sohni Dharti.mp3").toPath()));
		// Only the successful download remains, showing the failed one left no file behind.
		assertArrayEquals(new String[] {"Sohni Dharti.mp3"}, folder.list());
	}

	private static void download(AudioPlayerActivity player) throws InterruptedException {
		player.findViewById(R.id.download).performClick();
		// Join waits for the copy; its toast is posted to the main looper, so idle is needed
		// before reading it.
		player.download.join();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
