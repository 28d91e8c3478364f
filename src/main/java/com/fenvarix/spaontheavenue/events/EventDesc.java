/*
 * Shows one event, taking its title, description, times and image URL from Intent extras. onCreate
 * hooks up the footer and header, fills the text, and makes the add-to-calendar button launch an
 * ACTION_EDIT intent for a calendar event item. The image is loaded with Picasso, and tapping it
 * opens a full-screen dialog that loads the same URL again. The on-screen text comes from the
 * "desc" extra, while the calendar entry's description uses "content".
 */
package com.fenvarix.spaontheavenue.events;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.SpaHome;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;

public class EventDesc extends Activity {

	Context context;
	TextView tvcontent, tvtitle;
	Button add_to_cal,email;
	String imageStr,beginTime,endTime,titleStr,contentStr;
	ImageButton btn1, btn2, btn3, btn4;;
	Footer footer;
	ImageView iv;
	

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.description);
	  context=this;
	  footer = findViewById(R.id.footer);
	  // The footer is handed this activity, presumably so its buttons can act on it.
	  footer.setActivity(this);
	  titleStr = getIntent().getStringExtra("title");	
	  contentStr = getIntent().getStringExtra("content");
	  beginTime = getIntent().getStringExtra("beginTime");
	  endTime = getIntent().getStringExtra("endTime");
	  imageStr = getIntent().getStringExtra("image");
	  Header header;
	  header = findViewById(R.id.header);
 	  header.setActivityAndTitle(this, titleStr);
	  tvcontent = findViewById(R.id.content);
	  // The "desc" extra is used here, not contentStr, which only goes into the calendar intent.
	  tvcontent.setText(getIntent().getStringExtra("desc"));
	
	  add_to_cal = findViewById(R.id.add_to_cal);
	  add_to_cal.setVisibility(View.VISIBLE);
	  add_to_cal.setOnClickListener(new View.OnClickListener(){
		 @Override
	     public void onClick(View v) {
			 // ACTION_EDIT with the event item MIME type opens an editor for a new calendar entry,
			 // prefilled from the extras below.
			 Intent intent = new Intent(Intent.ACTION_EDIT);
	         intent.setType("vnd.android.cursor.item/event");
	         // The begin and end strings are parsed by Globals.formatDate, and getTime() turns
	         // them into the epoch milliseconds that the calendar extras take.
	         intent.putExtra("beginTime", Globals.formatDate(beginTime).getTime());
	         intent.putExtra("allDay", false);
	         // The location is the coordinate pair "lat,lon", built from SpaHome's static fields.
	         intent.putExtra("eventLocation", SpaHome.lat + "," + SpaHome.lon);
	         intent.putExtra("endTime", Globals.formatDate(endTime).getTime());
	         // The app name is put before the event title so the calendar entry shows where it
	         // came from.
	         intent.putExtra("title", "Event of "+ getResources().getString(R.string.app_name) + " - " + titleStr);
	         intent.putExtra("description", contentStr);
	         startActivity(intent);
		 }
	  });
	  iv = findViewById(R.id.event_image);
	  // The image is loaded and made visible only when the URL is non-null and non-empty.
	  if(imageStr !=null && imageStr.length() > 0){
		  Picasso.get().load(imageStr)
			.placeholder(R.drawable.loading_icon)
			.into(iv);
		  iv.setVisibility(View.VISIBLE);
	  }
	
	  // This listener is attached whether or not an image URL was supplied.
	  iv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) 
          {
               final Dialog dialog = new Dialog(EventDesc.this);
               dialog.setContentView(R.layout.custom_event_image);
               // The window is set to MATCH_PARENT in both directions so the dialog fills the
               // screen instead of wrapping its content.
               dialog.getWindow().setLayout(
            		   android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            		   android.view.ViewGroup.LayoutParams.MATCH_PARENT);
               ImageView custom_iv = dialog.findViewById(R.id.event_image);
               Button close_btn = dialog.findViewById(R.id.close_btn);
               // The same URL is loaded again into the dialog's own image view, with the same
               // placeholder.
               Picasso.get().load(imageStr)
       			.placeholder(R.drawable.loading_icon)
       			.into(custom_iv);
               close_btn.setOnClickListener(new View.OnClickListener() {
     			
     			@Override
     			public void onClick(View v) {
     				dialog.dismiss();
     			}
     		});

               dialog.show();
         }
      });
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
