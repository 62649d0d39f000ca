/*
 * Lists the tip videos for one category. The category extra is mapped to a Video array on every
 * resume, and the list is then bound through the inner adapter. A tap on a row's image reads that
 * row's title and looks the video up by title to hand its resource to VideoActivity.
 */
package com.brabeza.esmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brabeza.esmobile.model.Video;

public class EnergyTipsDetailActivity extends Activity {

	/**
	 * Static, so every instance shares it; setCategory overwrites it on each resume before the
	 * adapter is built from it.
	 */
	private static Video[] videos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_energy_tips_detail);
		TextView tabBarTitle=(TextView)findViewById(R.id.tabBartitle);
		Intent intent = this.getIntent();
		tabBarTitle.setText(intent.getStringExtra("title")+" Tips");
	}
	
	@Override
	public	void onResume()
	{
		super.onResume();
		String category = this.getIntent().getStringExtra("category");
		setCategory(category);
		ListView videoList = (ListView)findViewById(R.id.videoList);
		videoArrayAdapter adapter = new videoArrayAdapter(this, videos);
		videoList.setAdapter(adapter);
	}
	
	/**
	 * A category that matches none of the five keys leaves videos holding whatever it held before.
	 */
	private void setCategory(String category)
	{
		if(category.equals("water"))
		{
		
			videos =Video.getVideosOfCategory(Video.category.WATER);
			
		}
		else if(category.equals("light"))
		{
			videos =Video.getVideosOfCategory(Video.category.LIGHTS);
			
		}
		else if(category.equals("leaks"))
		{
			videos =Video.getVideosOfCategory(Video.category.LEAKS);
			
		}
		else if(category.equals("insulation"))
		{
			videos =Video.getVideosOfCategory(Video.category.INSULATION);
			
		}
		else if(category.equals("upgrade"))
		{
			
			videos =Video.getVideosOfCategory(Video.category.UPDATES);
		
		}
	}
	public void videoClick(View v)
	{
		
		Intent i=new Intent(this, VideoActivity.class);
		// The clicked view sits inside a list row, so the row's title TextView identifies which
		// video was tapped.
		TextView title=(TextView)((ViewGroup)v.getParent()).findViewById(R.id.videoTitleText);
		
		// The lookup goes by displayed title text, so it depends on findVideo matching the same
		// strings that getTitle supplied to the row.
		i.putExtra("video",Video.findVideo(title.getText().toString()).getVideoResource());
		startActivity(i);
	}
	
	public class videoArrayAdapter extends ArrayAdapter<Video> {
		 private final Context context;
		 private final Video[] values;
		 
		 public videoArrayAdapter(Context context, Video[] values) {
			 
			  super(context,R.layout.video_list_item, values);
			  this.context = context;
			  this.values = values;
		  }

		 @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		    LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // A new row is inflated on every call instead of reusing convertView.
		    View rowView = inflater.inflate(R.layout.video_list_item, parent, false);
		    Video vid = values[position];
		    TextView textView = (TextView) rowView.findViewById(R.id.videoTitleText);
		    textView.setText(values[position].getTitle());
		    TextView videoInfo = (TextView) rowView.findViewById(R.id.videoInfo);
		    // Time and size are joined with a slash into a single info line.
		    videoInfo.setText(vid.getTime()+"/"+vid.getSize());
		    ImageButton videoImage = (ImageButton) rowView.findViewById(R.id.videoItemImage);
		    videoImage.setImageResource(vid.getImageResource());
		    return rowView;
		  }
		}
}
