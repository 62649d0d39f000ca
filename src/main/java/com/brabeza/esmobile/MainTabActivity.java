package com.brabeza.esmobile;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brabeza.esmobile.proximityService.CurrentLocation;
import com.brabeza.esmobile.proximityService.CurrentLocationService;

/**
 *         Title Class MainTabActivity.java Description MainTabActivity set Main
 *         Menu(Comfort, Proximity, Energy Tips, Schedule)
 */
public class MainTabActivity extends TabActivity {

	public TextView tabBarTitle;
	private String mode;
	private boolean isDemo;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		// Boolean.parseBoolean gives false for null or anything but "true" (case-insensitive), so
		// a missing extra means live mode.
		isDemo=Boolean.parseBoolean(this.getIntent().getStringExtra("demo"));
		if(!isDemo){
				// Location objects are built only outside demo mode.
				new CurrentLocation(this);
				new CurrentLocationService(this);
		}

		
		setTabs();

	}

	/**
	 * Use to set contents tab name, tab image, style tab indicator and findview
	 * style content.
	 */
	@SuppressWarnings("deprecation")
	private void setTabs() {
		
		// Comfort is added first, so TabHost shows it by default; it is the only tab that differs
		// between demo and live.
		if(!isDemo)
		{
			addTab("Comfort", R.xml.tab_home, ComfortActivity.class);
		}
		else{
			addTab("Comfort", R.xml.tab_home, DemoComfortMainActivity.class); 
		}
		addTab("Proximity", R.xml.tab_proximity, ProximityActivity.class);
		addTab("Energy Tips", R.xml.tab_energytips, EnergyTipsActivity.class);
		addTab("Schedule", R.xml.tab_schedule, ScheduleActivity.class);

	}

	@SuppressWarnings("deprecation")
	private void addTab(String label, int drawableId, Class<?> c) {
		
		// Every tab activity gets the same "data", "NFC" and "demo" extras this activity was
		// started with.
		Intent mainTab = getIntent();
		final TabHost tabHost = getTabHost();
		Intent intent = new Intent(this, c).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		//Pass the parcelable data and flags on to the tab's activity.
		
		intent.putExtra("data", mainTab.getParcelableArrayExtra("data"));
		intent.putExtra("NFC", mainTab.getStringExtra("NFC"));
		intent.putExtra("demo", mainTab.getStringExtra("demo"));
		
		//Pass to navigate to the comfort page that is displayed firstly.
		if (label.equals("Comfort")) {
			// Only the Comfort tab is marked as the page shown first.
			intent.putExtra("comfort", "first");
		}

		// Init a TabSpec.
		TabHost.TabSpec spec = tabHost.newTabSpec(label);
		// Set the Tab name and Icon
		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(label);
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(drawableId);
		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		// Add
		tabHost.addTab(spec);

	}

}
