/*
 * Shows the songs of one album. The album name from the starting intent, with spaces turned into
 * underscores, is the database path whose children are read in "sort" order. Each delivery
 * rebuilds the song list and the parallel static arrays of names and URLs, then binds a new
 * ListViewAdapter. The search box filters through that adapter. The listener stays live until
 * onDestroy removes it.
 */
package com.velvonia.milinagmay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParseActiity2 extends AppCompatActivity{
	private List<WorldPopulation> worldpopulationlist = null;
	/**
	 * songUrls[i] and songNames[i] describe the same song, in the order the query delivers
	 * children.
	 */
	public static String[] songUrls;
	public static String[] songNames;
	/**
	 * After a delivery this points at the very list the adapter shows, so a search filter shrinks
	 * it as well.
	 */
	public static List<WorldPopulation> worldpopulationlist2;
	public static int songCount;
	ProgressDialog mProgressDialog;
	Query queryRef;
	ValueEventListener listener;
	private DatabaseReference myRef;
	ListViewAdapter adapter1;
	ListView listview;
	// Declare Variables
	ArrayAdapter<String> adapter;
	String name2,name;
	int position;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_main);

		// Load an ad into the AdMob banner view.
		AdView adView = this.findViewById(R.id.adViewactivity1);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
		
		Intent intent=getIntent();
		name2=intent.getStringExtra("name");
		position=intent.getIntExtra("id", 0);
		// The "name" extra is required; for example "All National Songs" becomes the path
		// "All_National_Songs".
		name = intent.getStringExtra("name").replace(" ","_");

		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME |ActionBar.DISPLAY_SHOW_TITLE| ActionBar.DISPLAY_SHOW_CUSTOM);
			ab.setTitle(Html.fromHtml("<b>"+"Album : "+"</b>" + name2));
			ab.setLogo(R.mipmap.ic_launcher1);
			ab.setDisplayUseLogoEnabled(true);
			ab.setDisplayShowCustomEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
		}

		mProgressDialog = new ProgressDialog(ParseActiity2.this);
		// Set progressdialog title
		mProgressDialog.setTitle("Loading Naghma List...");
		// Set progressdialog message
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.setIndeterminate(false);
		// Show progressdialog
		mProgressDialog.show();
		myRef = FirebaseDatabase.getInstance().getReference(name);
		listview = findViewById(R.id.listview);
		// Children arrive ordered by their "sort" child value.
		queryRef = myRef.orderByChild("sort");
		worldpopulationlist = new ArrayList<WorldPopulation>();
		worldpopulationlist2 = new ArrayList<WorldPopulation>();
		// The returned listener is kept so onDestroy can detach it; it fires once with the current
		// data and again after every change under the node.
		listener = queryRef.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				// Each delivery holds the whole node, so the previous songs are dropped first.
				worldpopulationlist.clear();
				// The arrays are sized from the child count, so i stays within bounds over the
				// loop.
				int count = (int)dataSnapshot.getChildrenCount();
				songUrls= new String[count];
				songNames= new String[count];
				int i=0;
				for (DataSnapshot userSnapshot: dataSnapshot.getChildren()) {
					Object post=userSnapshot.getValue();
					WorldPopulation song = new WorldPopulation();
					// Each child must be a map holding both "Nurl" and "name".
					songUrls[i]= ((Map) post).get("Nurl").toString();
					songNames[i]= ((Map) post).get("name").toString();
					song.setMiliname(((Map) post).get("name").toString());
					song.setUrl(((Map) post).get("Nurl").toString());
					System.out.println("Work World :"+((Map) post).get("name").toString());
					worldpopulationlist.add(song);
					i++;
				}
				// Equals the number of children in this delivery.
				songCount=songNames.length;
				worldpopulationlist2=worldpopulationlist;
				// Pass the results into ListViewAdapter.java
				adapter1 = new ListViewAdapter(ParseActiity2.this, worldpopulationlist);
				// Binds the Adapter to the ListView
				listview.setAdapter(adapter1);
				// Close the progressdialog
				mProgressDialog.dismiss();
			}
			@Override
			public void onCancelled(DatabaseError databaseError) {
				// Getting Post failed, log a message
				Log.w("Database Error is: ", "loadPost:onCancelled",
						databaseError.toException());
				Toast.makeText(ParseActiity2.this, "Failed to load post.",Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, updates would keep calling into a destroyed activity.
		queryRef.removeEventListener(listener);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		final MenuItem searchItem = menu.findItem(R.id.inputSearch);
		SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(searchItem);
		searchView.setQueryHint("Search Naghma...");
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String arg0) {
				return false;
			}
			@Override
			public boolean onQueryTextChange(String newText) {
				// adapter1 is null until the first onDataChange has run; until then there is nothing to filter.
				if (adapter1 != null) {
					adapter1.filter(newText);
				}
				// Returning false leaves the SearchView's default handling in place.
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}
	}
