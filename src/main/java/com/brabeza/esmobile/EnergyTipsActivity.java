/*
 * Shows a menu of five tip categories. Each click handler opens EnergyTipsDetailActivity with a
 * category key, which that activity maps to a video list, and a display title. Pressing back
 * finishes this screen, and it returns to LoadScreen only when the launching intent carried demo
 * "true".
 */
package com.brabeza.esmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class EnergyTipsActivity extends Activity {

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_energy_tips);
	}
	
	public void waterClick(View v)
	{
		Intent i=new Intent(this, EnergyTipsDetailActivity.class);
		i.putExtra("category", "water");
		i.putExtra("title", "Water");
		startActivity(i);
	}
	public void lightClick(View v)
	{
		Intent i=new Intent(this, EnergyTipsDetailActivity.class);
		i.putExtra("category", "light");
		i.putExtra("title", "Light");
		startActivity(i);
	}
	public void leaksClick(View v)
	{
		Intent i=new Intent(this, EnergyTipsDetailActivity.class);
		i.putExtra("category", "leaks");
		i.putExtra("title", "Leaks");
		startActivity(i);
	}
	public void insulationClick(View v)
	{
		Intent i=new Intent(this, EnergyTipsDetailActivity.class);
		i.putExtra("category", "insulation");
		i.putExtra("title", "Insulation");
		startActivity(i);
	}
	public void updatesClick(View v)
	{
		Intent i=new Intent(this, EnergyTipsDetailActivity.class);
		// The key "upgrade" is mapped to Video.category.UPDATES by the detail screen, so the key
		// and the title must keep matching that mapping.
		i.putExtra("category", "upgrade");
		i.putExtra("title", "Upgrade");
		startActivity(i);
		
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
		// parseBoolean is true only for "true", ignoring case, so a missing demo extra (null) or
		// "false" simply closes the screen.
		if(Boolean.parseBoolean(getIntent().getStringExtra("demo")))
		{
		Intent loadScreen = new Intent(this,LoadScreen.class);
		startActivity(loadScreen);
		}
	}

}
