/*
 * ArrayAdapter over file names. Each row shows the name without its last four characters and has a
 * delete button that passes the position and full name to the listener set with
 * setCustomButtonListner. Without a listener the button does nothing. Tapping the row opens
 * SDCardPlayerActivity with the full name and position.
 */
package com.velvonia.milinagmay;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class SdCardListActivityAdopter extends ArrayAdapter<String>{
	/**
	 * Implemented by the screen that hosts the list to handle a delete tap.
	 */
	public interface customButtonListener {
		public void onButtonClickListner(int position,String value);
	}
	
	private Context context;
    private ArrayList<String> data = new ArrayList<String>();
    customButtonListener customListner;
    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }
    
    public SdCardListActivityAdopter(Context context, ArrayList<String> data) {
        super(context, R.layout.bookitem, data);
        // Keeps the caller's list, which the superclass also wraps.
        this.data = data;
        this.context = context;
    }
	
    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
     ViewHolder holder;
     if (contentView == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      contentView = inflater.inflate(R.layout.bookitem, null);
      holder = new ViewHolder();
      holder.text = contentView.findViewById(R.id.bookmarkitempage);
      holder.button = contentView.findViewById(R.id.bdelete);
      contentView.setTag(holder);
     } else {
      holder = (ViewHolder) contentView.getTag();
     }
    final String item = getItem(position);
    
    // Drop the four-character file extension
    String newitem = item.substring(0, item.length() - 4);
     
    
    
    holder.text.setText(newitem);

    
    
    
    // A null transformation method shows the button text exactly as written instead of in all
    // caps.
    holder.button.setTransformationMethod(null);
    holder.button.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     if (customListner != null) {
      // The full name, extension included, is passed so the host can build the file's path.
      customListner.onButtonClickListner(position, item);
      notifyDataSetChanged();
     }
    }
 });
 
 

		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Play the clicked file from the SD card
				Intent intent = new Intent(context, SDCardPlayerActivity.class);
				// The full file name, extension included, is sent to the player.
				intent.putExtra("name",getItem(position));
				// Pass a single position
				intent.putExtra("id", position);
				context.startActivity(intent);
			}
		});
    return contentView;

    }
   

    public class ViewHolder {
        TextView text;
        Button button;
    }

}
