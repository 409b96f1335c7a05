/*
 * Points the database at the sample file and resolves the launcher activity from the package
 * manager. It then builds and sets up that activity and prints its class name, action bar title
 * and list items. The items are printed with their toString.
 */
package com.velvonia.milinagmay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, left out of the test run: launches the manifest's launcher activity
 * while the database replacement serves stubs/sample-database.json, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// The path is relative to the working directory the command runs in.
		System.setProperty("firebase.database.file", "stubs/sample-database.json");
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The unchecked cast is what the suppression covers; the class name comes from the
		// manifest's launcher entry.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen, launcher).setup().get();
		System.out.println("Screen: " + screen.getSimpleName() + ", title: " + activity.getSupportActionBar().getTitle());
		ListAdapter rows = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
		// rows is null when the screen set no adapter, for example without a network, and then
		// nothing is printed.
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			System.out.println("  " + rows.getItem(i));
		}
	}
}
