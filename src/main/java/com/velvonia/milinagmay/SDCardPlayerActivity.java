package com.velvonia.milinagmay;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

/**
 * Plays a downloaded file, MilliNaghmay/NAME on external storage, with the streaming player's
 * screen and controls; there is nothing to download.
 */
public class SDCardPlayerActivity extends AudioPlayerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.download).setVisibility(View.GONE);
	}

	@Override
	String source() {
		return Environment.getExternalStorageDirectory() + "/MilliNaghmay/" + name;
	}
}
