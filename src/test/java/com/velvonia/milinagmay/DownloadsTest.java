/*
 * Robolectric tests of the downloads list backed by the MilliNaghmay folder on external storage.
 * Files are listed without their extension, and an empty folder shows a dialog leading to the
 * album list. Each row's delete button removes its file and restarts the list, and tapping a row
 * plays the file through SDCardPlayerActivity.
 */
package com.velvonia.milinagmay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	/**
	 * The same folder the player saves into and SDCardPlayerActivity plays from.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "MilliNaghmay");

	/**
	 * Empty files are enough, since only names matter; they are created before setup so onCreate
	 * lists them.
	 */
	private SdCardListActivity1 open(String... files) throws Exception {
		folder.mkdirs();
		for (String name : files) {
			new File(folder, name).createNewFile();
		}
		return Robolectric.buildActivity(SdCardListActivity1.class).setup().get();
	}

	/**
	 * Reads the rendered label rather than the adapter item, because items keep the full file name
	 * while rows show it without the extension.
	 */
	private static String row(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.bookmarkitempage)).getText().toString();
	}

	@Test
	public void listsDownloadsWithoutExtension() throws Exception {
		SdCardListActivity1 downloads = open("Sohni Dharti.mp3", "Dil Dil Pakistan.mp3");
		String[] rows = {row(downloads.lv, 0), row(downloads.lv, 1)};
		// Sorted because the row order follows the directory listing, which has no fixed order.
		Arrays.sort(rows);
		assertArrayEquals(new String[] {"Dil Dil Pakistan", "Sohni Dharti"}, rows);
	}

	@Test
	public void emptyFolderSendsTheUserToTheAlbums() throws Exception {
		SdCardListActivity1 downloads = open();
		// The appcompat AlertDialog keeps its title in the alertTitle view, so it is read from
		// there.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("First Download National Songs",
				((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idle runs any work the click posted before the started activity is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ParseActivity0.class.getName(), shadowOf(downloads).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteButtonRemovesTheFileAndRelistsTheRest() throws Exception {
		SdCardListActivity1 downloads = open("Sohni Dharti.mp3", "Dil Dil Pakistan.mp3");
		ListAdapter rows = downloads.lv.getAdapter();
		// Items are full file names such as "Sohni Dharti.mp3", used below as File names and in
		// the toast.
		String first = (String) rows.getItem(0), second = (String) rows.getItem(1);
		rows.getView(0, null, downloads.lv).findViewById(R.id.bdelete).performClick();
		assertFalse(new File(folder, first).exists());
		assertEquals("Milli Naghma " + first + " Deleted", ShadowToast.getTextOfLatestToast());
		// Deleting finishes this screen and starts a new one, which lists only the remaining file.
		assertTrue(downloads.isFinishing());
		SdCardListActivity1 relisted = Robolectric.buildActivity(SdCardListActivity1.class, shadowOf(downloads).getNextStartedActivity()).setup().get();
		assertEquals(1, relisted.lv.getCount());
		// A row of the older screen still deletes the file it shows.
		rows.getView(1, null, downloads.lv).findViewById(R.id.bdelete).performClick();
		assertFalse(new File(folder, second).exists());
	}

	@Test
	public void tappingADownloadPlaysTheFile() throws Exception {
		SdCardListActivity1 downloads = open("Sohni Dharti.mp3");
		// tapRow clicks the row view itself, so the row's own click handler starts the player.
		Run.tapRow(downloads.lv, 0);
		Intent intent = shadowOf(downloads).getNextStartedActivity();
		String file = new File(folder, "Sohni Dharti.mp3").getPath();
		SDCardPlayerActivity player = Run.player(SDCardPlayerActivity.class, intent, file);
		// Passing the file path lets the media shadow prepare it; STARTED proves onPrepared ran
		// and clicked play.
		assertEquals(DataSource.toDataSource(file), shadowOf(player.player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.player).getState());
	}
}
