/*
 * Opening screen that lists albums. It loads a banner ad, sets up a rating prompt, and, only when
 * a connection is found, listens on the "Country" node in "sort" order and fills an ArrayAdapter
 * and the static naghmatitle array with each child's name. Tapping an album opens ParseActiity2
 * with its name and position. The menu offers sharing a store link, the downloads screen and the
 * privacy screen. The listener is removed in onDestroy if one was added.
 */
package com.velvonia.milinagmay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.tjeannin.apprate.AppRate;

import java.util.Map;

public class ParseActivity0 extends AppCompatActivity {
	/**
	 * Album names in display order, replaced on every delivery.
	 */
	public static String[] naghmatitle;
	ShareActionProvider actionProvider;
	ProgressDialog mProgressDialog;
	// Connection detector class
	ConnectionDetector cd;
	Query queryRef;
	ValueEventListener listener;
	private DatabaseReference myRef;
	
	ListView listview;
	// Declare Variables
	ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_main1);

		// Load an ad into the AdMob banner view.
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.tagForChildDirectedTreatment(true).build();
		adView.loadAd(adRequest);
		
		listview = findViewById(R.id.listview);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME |ActionBar.DISPLAY_SHOW_TITLE| ActionBar.DISPLAY_SHOW_CUSTOM);
			ab.setLogo(R.mipmap.ic_launcher1);
			ab.setDisplayUseLogoEnabled(true);
			ab.setTitle("Milli Naghmay");
			ab.setDisplayShowCustomEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
		}
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View customView =inflater.inflate(R.layout.custom_dialog,null);
    	((TextView) customView.findViewById(R.id.partName)).setText("Mili Naghmay");
       // The buttons here have null listeners; the builder is only handed to AppRate below.
       AlertDialog.Builder builder = new AlertDialog.Builder(this)
            .setCustomTitle(customView)
            .setIcon(R.mipmap.ic_launcher1)
            .setMessage("If you enjoy using Mili Naghmay, Please take a moment and Rate it with 5 STARS. Thank you for your support!")
			   .setPositiveButton("Rate it!", null)
			   .setNegativeButton("No Thanks", null)
			   .setNeutralButton("Remind me later", null);

		// Configured to prompt no sooner than 1 day and 5 launches, and not after a crash.
		new AppRate(this)
		.setCustomDialog(builder)
		.setShowIfAppHasCrashed(false)
		.setMinDaysUntilPrompt(1)
		.setMinLaunchesUntilPrompt(5)
		.init();

		cd = new ConnectionDetector(ParseActivity0.this);
		// Created before loading so onDataChange has an adapter to fill.
		adapter = new ArrayAdapter<String>(this, R.layout.listview_item, R.id.text);
		// With no connection only a toast appears; queryRef stays null and the list never gets an
		// adapter.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_LONG).show();
		} else {
			loadAlbums();
		}
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Open the song list of the clicked album
				Intent intent = new Intent(ParseActivity0.this, ParseActiity2.class);
				// The album name goes to ParseActiity2, which turns it into a database path.
				intent.putExtra("name", (adapter.getItem(position)));
				// Pass a single position
				intent.putExtra("id", position);
				startActivity(intent);
			}
		});
	}
	public void loadAlbums(){
		mProgressDialog = new ProgressDialog(ParseActivity0.this);
		// Set progressdialog title
		mProgressDialog.setTitle("Loading Albums List...");
		// Set progressdialog message
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.setIndeterminate(false);
			// Show progressdialog
		mProgressDialog.show();
		// Albums are the children of the "Country" node.
		myRef = FirebaseDatabase.getInstance().getReference("Country");
		queryRef = myRef.orderByChild("sort");
		listener = queryRef.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				int count = (int)dataSnapshot.getChildrenCount();
				// Each delivery holds the whole node, so the previous names are dropped first.
				adapter.clear();
				naghmatitle= new String[count];
				int i=0;
				for (DataSnapshot userSnapshot: dataSnapshot.getChildren()) {
					Object post=userSnapshot.getValue();
					naghmatitle[i]= ((Map) post).get("name").toString();
					// naghmatitle and the adapter's items are both rebuilt on each call.
					adapter.add((((Map) post).get("name").toString()));
					Log.d("Zafar name:",naghmatitle[i]);
					i++;
				}
				// The same adapter object is bound again on each delivery.
				listview.setAdapter(adapter);
				// Close the progressdialog
				mProgressDialog.dismiss();
			}
			@Override
			public void onCancelled(DatabaseError databaseError) {
				// Getting Post failed, log a message
				Log.w("Database Error is: ", "loadPost:onCancelled",
						databaseError.toException());
				Toast.makeText(ParseActivity0.this, "Failed to load post.",Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// No listener was added when the start found no connection.
		if (queryRef != null) {
			// Stops updates for the "Country" node once this screen is gone.
			queryRef.removeEventListener(listener);
		}
	}

	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 // Inflate menu resource file.
		 getMenuInflater().inflate(R.menu.menu_main, menu);
		 
		// Locate MenuItem with ShareActionProvider
		MenuItem item = menu.findItem(R.id.action_share);
		 
		 // The provider keeps its share history in the named file; the share intent is set once
		 // when the menu is created.
		 actionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
		 actionProvider.setShareHistoryFileName("share_history.xml");
		actionProvider.setShareIntent(getDefaultShareIntent());
		 return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Downloads and privacy are handled here and return true; any other item goes to the
		// superclass.
		if (item.getItemId() == R.id.downloads) {
			startActivity(new Intent(this, SdCardListActivity1.class));
		} else if (item.getItemId() == R.id.privacy) {
			startActivity(new Intent(this, Privacy.class));
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	 private Intent getDefaultShareIntent() {
		 Intent intent = new Intent(Intent.ACTION_SEND);
		 intent.setType("text/plain");
		 intent.putExtra(Intent.EXTRA_SUBJECT, "Mili Naghmay App");
		 // The store URL is built from this app's package name.
		 intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<b>"+"Mili Naghmay App :"+"</b>") + " https://play.google.com/store/apps/details?id=" + this.getPackageName());
		 return intent;
	 }
}
