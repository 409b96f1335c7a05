/*
 * Lists the files downloaded into the MilliNaghmay folder on external storage, each with a delete
 * button. onCreate creates the folder if needed and reads its entries. If there are none, a dialog
 * sends the user to the album list; otherwise the names fill the adapter's list and the static
 * path and name arrays. A delete removes the entry and restarts this screen so the list is read
 * from disk again.
 */
package com.velvonia.milinagmay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class SdCardListActivity1 extends AppCompatActivity implements SdCardListActivityAdopter.customButtonListener {
	File file;
	private File[] listFile;
	
	/**
	 * Filled in the same order as players.
	 */
	public static String[] FolderPathStrings;
	/**
	 * FolderNameStrings[i] is the name of the entry at FolderPathStrings[i].
	 */
	public static String[] FolderNameStrings;

	ListView lv;
	/**
	 * The adapter wraps this same list, so names added after the adapter is built still show.
	 */
	ArrayList<String> players = new ArrayList<String>();
	public File songFile;


	SdCardListActivityAdopter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_main1);

		// Load an ad into the AdMob banner view.
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);

		lv = findViewById(R.id.listview);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME |ActionBar.DISPLAY_SHOW_TITLE| ActionBar.DISPLAY_SHOW_CUSTOM);
			ab.setLogo(R.mipmap.ic_launcher1);
			ab.setDisplayUseLogoEnabled(true);
			ab.setTitle("آپ کے ڈاؤن لوڈ کردہ ملی نغمے");
			ab.setDisplayShowCustomEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
		}

		adapter = new SdCardListActivityAdopter(this, players);

		players.clear();
		String path = Environment.getExternalStorageDirectory() + "/MilliNaghmay";
		File mileNaghmaydireectory = new File(Environment.getExternalStorageDirectory()+ "/MilliNaghmay" );
		// Creates the folder so later listings have a directory to read; the result of mkdirs is
		// not checked.
		if (!mileNaghmaydireectory.exists()) {
			mileNaghmaydireectory.mkdirs();
		}
		
		file = new File(path);
		listFile = file.listFiles();
		
		// listFiles returns null when the path is not a directory or cannot be read; that case is
		// treated like an empty folder.
		if (listFile == null || listFile.length == 0){
			System.out.println("Zafar List size : Null");
			new AlertDialog.Builder(SdCardListActivity1.this)
				.setIcon(R.drawable.img_btn_playlist)
				.setTitle("First Download National Songs")
				.setMessage("Please first Download National Songs from Player page and come back for Downloaded Songs."+" "+"برائے مہربانی سب سے پہلے پلیئر پیج سے قومی نغمے کو ڈاؤن لوڈ کریں اور ڈاؤن لوڈ شدہ قومی گیت کے لئے واپس آئیں")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Go to the album list to download songs
						Intent j = new Intent(SdCardListActivity1.this,ParseActivity0.class);
							j.putExtra("name","All_National_Songs");
						startActivity(j);
					}
				})
				.show();

		} else {
			if (file.isDirectory()) {
				listFile = file.listFiles();

				FolderPathStrings = new String[listFile.length];
				FolderNameStrings = new String[listFile.length];

				if (file.isDirectory()) {
					listFile = file.listFiles();

					FolderPathStrings = new String[listFile.length];
					FolderNameStrings = new String[listFile.length];

					// Index i matches across both arrays and players, in the order listFiles
					// returned, which is not guaranteed to be sorted.
					for (int i = 0; i < listFile.length; i++) {
						FolderPathStrings[i] = listFile[i].getAbsolutePath();
						FolderNameStrings[i] = listFile[i].getName();

						players.add(listFile[i].getName());
					}

				}
			}
		}
		adapter.setCustomButtonListner(SdCardListActivity1.this);
		lv.setAdapter(adapter);
	}
	@Override
	public void onButtonClickListner(final int position,String value) {
		
		// value is the file name of the clicked row.
		String path = Environment.getExternalStorageDirectory()+"/MilliNaghmay/"+value;
		String deletepath = Environment.getExternalStorageDirectory()+"/MilliNaghmay/";
		songFile = new File(path);
		File[] deletefiles;
		 // If the entry is already gone, nothing happens and the screen stays as it is.
		 if(songFile.exists())
		{
		// A regular file is deleted, a toast is shown, and the screen is replaced by a fresh
		// instance.
		if (songFile.isFile()) {
			songFile.delete();
			Toast.makeText(SdCardListActivity1.this, "Milli Naghma "+value+ " Deleted", Toast.LENGTH_SHORT).show();
			// Replaces this screen with a new one so the list is rebuilt from disk.
			startActivity(new Intent(SdCardListActivity1.this, SdCardListActivity1.class));
			finish();
		}
		else{
			// Otherwise the MilliNaghmay folder itself is listed; its entries are deleted only
			// when it holds exactly one, and then deleting the folder is tried.
			File filed = new File(deletepath);
			deletefiles = filed.listFiles();
			if(deletefiles.length==1) {
				for (int i = 0; i < deletefiles.length; i++) {
					if (deletefiles[i].isFile()) {
						deletefiles[i].delete();
					} else {
						deletefiles[i].delete();
					}
				}
			}
			filed.delete();
			Toast.makeText(SdCardListActivity1.this,"National Song Already Deleted", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(SdCardListActivity1.this, SdCardListActivity1.class));
			finish();
		}
		 }
	}
	@Override
	public void onBackPressed() {
		// Only this activity is closed; since deletes replace it with a new instance, back returns
		// to the screen below.
		finish();
	}

}
