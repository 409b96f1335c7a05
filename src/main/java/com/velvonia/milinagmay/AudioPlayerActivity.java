/*
 * Streams the song named by the "name" extra, toggles play and pause from one button, and on
 * request copies the song into a MilliNaghmay folder on external storage. onCreate wires both
 * buttons and prepares a MediaPlayer asynchronously from source(). When it is prepared, the
 * listener enables the play button and clicks it, which starts playback. download() reads the same
 * source() and runs save on a new thread, reporting the result back on the UI thread. Because
 * source() is overridable, a subclass changes what is both played and downloaded.
 */
package com.velvonia.milinagmay;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Plays the song passed in "name" by streaming its URL "Nurl", and downloads it to
 * MilliNaghmay/NAME.mp3 on external storage.
 */
public class AudioPlayerActivity extends AppCompatActivity {
	MediaPlayer player;
	/**
	 * Holds the most recent download thread; each download() call replaces it, so only the latest
	 * one can be joined.
	 */
	Thread download;
	Button play;
	String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.song)).setText(name);
		play = findViewById(R.id.play);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isPlaying is false both before the first start and after a pause, so the click
				// made by onPrepared starts playback and sets the text to Pause.
				if (player.isPlaying()) {
					player.pause();
					play.setText("Play");
				} else {
					player.start();
					play.setText("Pause");
				}
			}
		});
		findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				download();
			}
		});
		player = new MediaPlayer();
		// The play button stays disabled until the song is ready, then playback starts.
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				play.setEnabled(true);
				play.performClick();
			}
		});
		try {
			// If this throws IOException, the toast is shown and onPrepared never fires.
			player.setDataSource(source());
			player.prepareAsync();
		} catch (IOException e) {
			Toast.makeText(this, "Cannot play " + name, Toast.LENGTH_SHORT).show();
		}
	}

	/** What the player plays: here the song's URL. */
	String source() {
		return getIntent().getStringExtra("Nurl");
	}

	// Copies the song's bytes on a background thread, then tells the outcome with a toast.
	void download() {
		final String url = source();
		// The name is used unchanged as the file name, so "Sohni Dharti" becomes
		// MilliNaghmay/Sohni Dharti.mp3 under external storage.
		final File file = new File(Environment.getExternalStorageDirectory() + "/MilliNaghmay", name + ".mp3");
		download = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread because it does network and file I/O; the result is
				// final so the UI runnable can read it.
				final boolean saved = save(url, file);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(AudioPlayerActivity.this, saved ? name + " saved in MilliNaghmay" : "Download of " + name + " failed", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		download.start();
	}

	private static boolean save(String url, File file) {
		file.getParentFile().mkdirs();
		// Try-with-resources closes both streams on success and failure; the output file is
		// created or truncated before the first read.
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			// Any IOException removes the partial file, so the folder only keeps complete
			// downloads.
			file.delete();
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// The player must not be used after release.
		player.release();
		super.onDestroy();
	}
}
