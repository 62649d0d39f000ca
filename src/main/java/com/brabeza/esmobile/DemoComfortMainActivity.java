/*
 * Runs a demo thermostat screen whose state lives only in a few fields and in the views
 * themselves, seeded with fixed values in onCreate. onCreate sets the seasonal background, caches
 * the labels and wires the slider so that a drag rewrites the setpoint text and brackets the drag
 * with the setpointFocus and setpointUnfocus animations. Click handlers cycle the HVAC, fan and
 * proximity modes by swapping images and text. settingsClick and the touch listener from
 * swipeScreen both slide the content view vertically. The plus and minus handlers never move a
 * signed offset, kept only as text in three TextViews, past -4 or +4.
 */
package com.brabeza.esmobile;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabeza.esmobile.model.Thermostat;
import com.brabeza.esmobile.utils.ImageUtils;

import java.util.Date;

public class DemoComfortMainActivity extends Activity {
	/**
	 * True while the settings bar is revealed; settingsClick reads it to pick which slide to run
	 * and flips it afterward.
	 */
	private boolean settingsVisible;
	/**
	 * Proximity mode flag, toggled by proximityClick, which also recolours and retitles the
	 * setpoint labels to match.
	 */
	private boolean ismobileProx;
	/**
	 * One of "COOLING", "HEATING" or "OFF"; hvacClick cycles it and proximityClick reads it to
	 * choose the setpoint title.
	 */
	private String hvac;
	/**
	 * Either "AUTO" or "ON", flipped by fanClick.
	 */
	private String fan;
	private TextView degreeSymbol;
	private TextView setpointDegreeSymbolLabel;
	private TextView setpointLabel;
	private TextView setpointTitleLabel;
	private TextView ambientLabel;
	private TextView proximityTempLabel;
	private TextView humidityLabel;
	private TextView thermostatName;
	private ImageView sliderContainer;
	private SeekBar tempSlider;
	private ImageButton fanButton;
	private ImageButton hvacButton;
	private ImageView reflection;
	/**
	 * Most recent setpoint animation set; setpointUnfocus ends it so the shrink animation starts
	 * from the completed enlarged state.
	 */
	private AnimatorSet currentAnimatorSet;
	/**
	 * Indexed by the zero-based month from Date.getMonth: indexes 2 to 7 are Spring or Summer, so
	 * getSeason returns true for March through August.
	 */
	private static final String[] seasons = { "Winter", "Winter", "Spring", "Spring", "Summer", "Summer", "Summer", "Summer", "Fall", "Fall", "Winter", "Winter" };
	
	/**
	 * Whether the content is currently pushed down by the offset bar height; each ACTION_DOWN on
	 * the pager flips it.
	 */
	private boolean isSwipeUp = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.settingsVisible=false;
		this.ismobileProx=false;
		this.hvac="COOLING";
		this.fan="AUTO";
		// onScreen must follow setContentView because it looks up views from this layout.
		setContentView(R.layout.activity_demo_comfort_main);
		onScreen();
		
		//Set our labels
		proximityTempLabel = (TextView)findViewById(R.id.proximityTempLabel);
		setpointLabel = (TextView)findViewById(R.id.setpointLabel);
		setpointTitleLabel = (TextView)findViewById(R.id.setpointTitle);
		setpointDegreeSymbolLabel = (TextView)findViewById(R.id.setpointDegreeSymbol);
		// Fixed demo values: setpoint 72 and ambient 70 are literal text, not readings.
		setpointLabel.setText("72");
		ambientLabel = (TextView)findViewById(R.id.comfortText);
		ambientLabel.setText("70");
		degreeSymbol = (TextView)findViewById(R.id.degreeSymbol);
		thermostatName = (TextView)findViewById(R.id.thermName);
		humidityLabel = (TextView)findViewById(R.id.humidityLabel);
		
		sliderContainer = (ImageView)findViewById(R.id.comfortSliderContainer);
		reflection = (ImageView)findViewById(R.id.comfortTextReflection);
		fanButton=(ImageButton)findViewById(R.id.fanButton);
		hvacButton=(ImageButton)findViewById(R.id.hvacButton);
		
		//Set UI up layout
		tempSlider = (SeekBar) findViewById(R.id.comfortSlider);
		// The label shows progress plus Thermostat.TEMP_MIN only after the user moves the slider;
		// until then it keeps the text set above.
		tempSlider.setProgress(16); //this is temperature
		tempSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar sb) {
				setpointUnfocus();
			}
			@Override
			public void onStartTrackingTouch(SeekBar sb) {
				setpointFocus();
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Programmatic changes are ignored; only drags rewrite the label, e.g. progress 20
				// shows TEMP_MIN + 20.
				if(fromUser)
				{
					int setPointvalue = progress+Thermostat.TEMP_MIN;
					//On progress changed, reflect the new value in the setpoint label 
					//by adding a set amount to the slider progress
					setpointLabel.setText(Integer.toString(setPointvalue));
				}
			}
		});
		// Installs the pager touch listener that slides the content to reveal the offset bar.
		swipeScreen();
	}
	
	
	
	/**
	 * Layout click handler that opens the options menu; every item in it leads to
	 * onOptionsItemSelected.
	 */
	public void ClickedMenu(View v) {
		openOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Whichever item is chosen, SettingsActivity is started before the default handling runs.
		startActivity(new Intent(this, SettingsActivity.class));
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void proximityClick(View v) {
		//grab all buttons to change icons
		ImageButton proxButton = (ImageButton)findViewById(R.id.proximityTempButton);
		ImageButton proxBottomButton = (ImageButton)findViewById(R.id.proximityButton);
		//change icon, turn mobile proxs off
		if (this.ismobileProx==true) {
			this.ismobileProx=false;
			proxButton.setImageResource(R.drawable.proximitybaroff);
			proxBottomButton.setImageResource(R.drawable.proximitybutton_off);
			setpointTitleLabel.setText("Setpoint");
			//set colors to grey
			setpointTitleLabel.setTextColor(Color.parseColor("#585858"));
			setpointLabel.setTextColor(Color.parseColor("#585858"));
			setpointDegreeSymbolLabel.setTextColor(Color.parseColor("#585858"));
			proximityTempLabel.setTextColor(Color.parseColor("#585858"));
		}
		else //change icon, turn mobile proxs on
		{
			// Turning it on colours the labels blue and titles the setpoint from the HVAC mode:
			// Home Temp when cooling, Away Temp when heating or off.
			this.ismobileProx=true;
			proximityTempLabel.setTextColor(Color.parseColor("#466fA7"));
			proxButton.setImageResource(R.drawable.proximitybaron);
			proxBottomButton.setImageResource(R.drawable.proximitybutton_on);
			setpointTitleLabel.setTextColor(Color.parseColor("#466fA7"));
			setpointLabel.setTextColor(Color.parseColor("#466fA7"));
			setpointDegreeSymbolLabel.setTextColor(Color.parseColor("#466fA7"));
			if (this.hvac.equals("COOLING"))
			{
				setpointTitleLabel.setText("Home Temp");
			}
			else{
				setpointTitleLabel.setText("Away Temp");
			}
		}
	}

	// cycle the hvac mode: cooling -> heating -> off -> cooling
	public void hvacClick(View v) {
			// The slider is disabled only in OFF, so the setpoint cannot be dragged while the
			// system is off.
			if (this.hvac.equals("COOLING")) {
				tempSlider.setEnabled(true);
				this.hvac = "HEATING";
				hvacButton.setImageResource(R.drawable.heatbutton);
				sliderContainer.setImageResource(R.drawable.colorbar_heat);
			} else {
				if (this.hvac.equals("HEATING")) {
				tempSlider.setEnabled(false);
				this.hvac = "OFF";
				hvacButton.setImageResource(R.drawable.poweroffbutton);
				sliderContainer.setImageResource(R.drawable.colorbar_off);
			} else {
				tempSlider.setEnabled(true);
				this.hvac = "COOLING";
				hvacButton.setImageResource(R.drawable.coolbutton);
				sliderContainer.setImageResource(R.drawable.colorbar_cool);
			}
		}
	}

	public void fanClick(View v) {
		if (this.fan.equals("AUTO")) {
			this.fan="ON";
			fanButton.setImageResource(R.drawable.fan_on);
		} else {
			this.fan="AUTO";
			fanButton.setImageResource(R.drawable.fan_auto);
		}
	}

	// toggle the settings bar
	public void settingsClick(View v) {
		// Each slide animates from a fixed start value, so this flag must match the content's
		// actual offset for the next slide to start in the right place.
		if (this.settingsVisible)
		{
			this.settingsInvisible();
			this.settingsVisible=false;
		}
		else
		{
			this.settingsVisible();
			this.settingsVisible=true;
		}
	}
	
	// slide the content to reveal the settings bar
	void settingsVisible() {
		RelativeLayout content = (RelativeLayout)findViewById(R.id.content);
		ImageButton settingsButton = (ImageButton)findViewById(R.id.settingsButton);
		FrameLayout settingsBar = (FrameLayout)findViewById(R.id.settingsBar);

		setSettingsActive(true);

		// Moves the content up by 90% of the bar height, e.g. a 200 px bar gives -180 px; a bar
		// not yet laid out has height 0 and nothing moves.
		float destinationY = -settingsBar.getHeight() * 0.9f;

		// Logs only the horizontal translation; it has no effect on the animation.
		Log.d("animation", Float.toString(content.getTranslationX()));
		
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.flip_up);
		settingsButton.startAnimation(myFadeInAnimation);

		// Starts from 0 whatever the current translation is, and animates the same translationY
		// property the swipe listener uses.
		ObjectAnimator anim =
				ObjectAnimator.ofFloat(content, "translationY", 0.0f, destinationY);
		anim.start();
		
		settingsButton.setImageResource(R.drawable.arrowicon_down);
		
	}

	// slide the content back to hide the settings bar
	void settingsInvisible() {
		RelativeLayout content = (RelativeLayout)findViewById(R.id.content);
		ImageButton settingsButton = (ImageButton)findViewById(R.id.settingsButton);
		FrameLayout settingsBar = (FrameLayout)findViewById(R.id.settingsBar);

		setSettingsActive(false);

		// Recomputes the offset used by settingsVisible so the content slides back from where that
		// animation left it, as long as the bar height is unchanged.
		float origin = -settingsBar.getHeight() * 0.9f;
		Log.d("animation", Float.toString(content.getTranslationX()));
		
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.flip_down);
		settingsButton.startAnimation(myFadeInAnimation);

		ObjectAnimator anim =
				ObjectAnimator.ofFloat(content, "translationY", origin, 0.0f);
		anim.start();
		
		settingsButton.setImageResource(R.drawable.arrowicon_up);
		
	}

	// enable or disable the settings buttons
	private void setSettingsActive(boolean active) {
		ImageButton fanButton=(ImageButton)findViewById(R.id.fanButton);
		ImageButton proxButton=(ImageButton)findViewById(R.id.proximityButton);
		ImageButton hvacButton=(ImageButton)findViewById(R.id.hvacButton);

		fanButton.setEnabled(active);

		proxButton.setEnabled(active);

		hvacButton.setEnabled(active);
	}
	
	//animate to focus on the now-enabled setpoint interaction.
	private void setpointFocus(){
		//white text
		final TextView setpointLabel = (TextView)findViewById(R.id.setpointLabel);
		final TextView setpointSymbol = (TextView)findViewById(R.id.setpointDegreeSymbol);
		final TextView setpointTitle = (TextView)findViewById(R.id.setpointTitle);
		setpointLabel.setTextColor(Color.parseColor("#FFFFFF"));
		setpointSymbol.setTextColor(Color.parseColor("#FFFFFF"));
		setpointTitle.setTextColor(Color.parseColor("#FFFFFF"));
		
	    // The reflection shows the setpoint text as it was when the drag began, at the ambient
	    // label's size; onProgressChanged does not refresh it.
	    reflection.setImageBitmap(ImageUtils.textReflection(setpointLabel.getText().toString(), ambientLabel.getTextSize(), -1));
	    //Make the ambient label disappear
	    disappear(ambientLabel);
	    disappear(degreeSymbol);
	    //move the title and humidity up
	    moveUp(thermostatName);
	    moveUp(humidityLabel);
	    
		//setpoint
		ObjectAnimator labelTranX =
                ObjectAnimator.ofFloat(setpointLabel, "x", ambientLabel.getX());
		ObjectAnimator symbolTranX =
                ObjectAnimator.ofFloat(setpointDegreeSymbolLabel, "x", degreeSymbol.getX());
		ObjectAnimator titleTranX =
                ObjectAnimator.ofFloat(setpointTitleLabel, "x", humidityLabel.getX());
		
        ObjectAnimator labelTranY =
                ObjectAnimator.ofFloat(setpointLabel, "y", ambientLabel.getY());
        ObjectAnimator symbolTranY =
                ObjectAnimator.ofFloat(setpointDegreeSymbolLabel, "y", degreeSymbol.getY());
        ObjectAnimator titleTranY =
                ObjectAnimator.ofFloat(setpointTitleLabel, "y", humidityLabel.getY());
        
        // textSize is applied through TextView.setTextSize(float), so these targets are in scaled
        // pixels.
        ObjectAnimator labelScale =
                ObjectAnimator.ofFloat(setpointLabel, "textSize", 130.0f);
        ObjectAnimator symbolScale =
                ObjectAnimator.ofFloat(setpointDegreeSymbolLabel, "textSize", 75.0f);
        ObjectAnimator titleScale =
                ObjectAnimator.ofFloat(setpointTitleLabel, "textSize", 25.0f);
        
        final AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(labelTranX, symbolTranX, titleTranX, 
        labelTranY, symbolTranY, titleTranY,
        labelScale, symbolScale, titleScale);
        // Kept so setpointUnfocus can end this set before reversing it.
        currentAnimatorSet = animSet;
        animSet.start();
	}
	
	/**
	 * Runs when the drag ends: reverses setpointFocus by clearing translations and shrinking the
	 * text, then brings back the ambient reading and lowers the name and humidity labels.
	 */
	private void setpointUnfocus(){
		//Smaller, grey text.
		final TextView setpointLabel = (TextView)findViewById(R.id.setpointLabel);
		final TextView setpointSymbol = (TextView)findViewById(R.id.setpointDegreeSymbol);
		final TextView setpointTitle = (TextView)findViewById(R.id.setpointTitle);
		setpointLabel.setTextColor(Color.parseColor("#585858"));
		setpointSymbol.setTextColor(Color.parseColor("#585858"));
		setpointTitle.setTextColor(Color.parseColor("#585858"));
		
		// Ending the focus set snaps its views to their final positions and sizes, so the reverse
		// animators below do not compete with it.
		if (currentAnimatorSet != null) {
			currentAnimatorSet.end();
		}
	    // The reflection goes back to mirroring the ambient label.
	    reflection.setImageBitmap(ImageUtils.textReflection(ambientLabel));
		//setpoint
		ObjectAnimator labelTranX =
                ObjectAnimator.ofFloat(setpointLabel, "translationX", 0.0f);
		ObjectAnimator symbolTranX =
                ObjectAnimator.ofFloat(setpointDegreeSymbolLabel, "translationX", 0.0f);
		ObjectAnimator titleTranX =
                ObjectAnimator.ofFloat(setpointTitleLabel, "translationX", 0.0f);
		
        ObjectAnimator labelTranY =
                ObjectAnimator.ofFloat(setpointLabel, "translationY", 0.0f);
        ObjectAnimator symbolTranY =
                ObjectAnimator.ofFloat(setpointDegreeSymbolLabel, "translationY", 0.0f);
        ObjectAnimator titleTranY =
                ObjectAnimator.ofFloat(setpointTitleLabel, "translationY", 0.0f);
        
        
        // Below Jelly Bean the label and title end at fixed upward offsets of -280 and -60 instead
        // of 0; the degree symbol still returns to 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) 
        {
            labelTranY =
                    ObjectAnimator.ofFloat(setpointLabel, "translationY", -280.0f);
            titleTranY =
                    ObjectAnimator.ofFloat(setpointTitleLabel, "translationY", -60.0f);
        }
        
        // Explicit start values equal the focus targets, e.g. the label shrinks from 130 to 40 sp.
        ObjectAnimator labelScale =
                ObjectAnimator.ofFloat(setpointLabel, "textSize", 130.0f, 40.0f);
        ObjectAnimator symbolScale =
                ObjectAnimator.ofFloat(setpointDegreeSymbolLabel, "textSize", 75.0f, 25.0f);
        ObjectAnimator titleScale =
                ObjectAnimator.ofFloat(setpointTitleLabel, "textSize", 25.0f, 14.0f);

        final AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(labelTranX, symbolTranX, titleTranX, 
        labelTranY, symbolTranY, titleTranY,
        labelScale, symbolScale, titleScale);
        currentAnimatorSet = animSet;
        animSet.start();
	    //Make the ambient label reappear
	    reappear(ambientLabel);
	    reappear(degreeSymbol);
	    //move title and humidity back down
	    moveDown(thermostatName);
	    moveDown(humidityLabel);
	}
	
	/**
	 * Fades to transparent and drops the text shadow; v must be a TextView or the cast throws
	 * ClassCastException.
	 */
	void disappear(View v) {
		ObjectAnimator anim =
				ObjectAnimator.ofFloat(v, "alpha", 0.0f);
		anim.start();
		TextView tv = (TextView)v;
		tv.setShadowLayer(0.0f, 0.0f, 0.0f, 0x00ffffff);
	}

	/**
	 * Restores full opacity and a 12-pixel blurred, semi-transparent black shadow; like disappear,
	 * v must be a TextView.
	 */
	void reappear(View v) {
		ObjectAnimator anim =
				ObjectAnimator.ofFloat(v, "alpha", 1.0f);
		anim.start();
		TextView tv = (TextView)v;
		tv.setShadowLayer(12.0f, 0.0f,  0.0f, 0x88000000);
	}
	
	/**
	 * Lifts a view 80 pixels above its layout position; moveDown returns it to 0.
	 */
	void moveUp(View v)
	{
		ObjectAnimator anim =
				ObjectAnimator.ofFloat(v, "translationY", -80.0f);
		anim.start();
	}
	void moveDown(View v)
	{
		ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY", 0.0f);
		anim.start();
	}
	
	/**
	 * Finishes this screen and opens LoadScreen instead of returning to the activity that launched
	 * it.
	 */
	@Override
    public void onBackPressed() 
	  {
	    //return to the load screen
	    finish();
	    startActivity(new Intent(this,LoadScreen.class));
	  }
	
	/**
	 * Looks the month up in the seasons table, e.g. month index 5 is Summer and gives true, index
	 * 9 is Fall and gives false.
	 */
	public Boolean getSeason(Date date)
	{
		Boolean season = false;
		if(!seasons[date.getMonth()].equals("Winter") && !seasons[date.getMonth()].equals("Fall"))
		 season = true;
		else
		 season = false;
		  
		 return season;
	}
	
	
	/**
	 * This method is used to set up the main screen
	 */	
	
	private void onScreen() {
		
		//the background images in the app
		ImageView mainbg;
		ImageView mainbgoff;
		ImageView connectedicon;
		ImageView mainheader;
		ImageView mainheaderoff;
		
		mainbg = (ImageView)findViewById(R.id.comfortBackground);
		mainbgoff = (ImageView)findViewById(R.id.comfortBackgroundGrey);
		connectedicon = (ImageView)findViewById(R.id.connectedIcon);
		mainheader = (ImageView)findViewById(R.id.header);
		mainheaderoff = (ImageView)findViewById(R.id.headerGrey);
		
		/*checking if it is spring or summer for setting
		* the background images
		*/
		if(getSeason(new Date(System.currentTimeMillis())))
		{
			mainbg.setImageResource(R.drawable.mainbg_spring);
			mainbgoff.setImageResource(R.drawable.mainbg_spring_off);
			mainheader.setImageResource(R.drawable.mainbg_header_spring);
			mainheaderoff.setImageResource(R.drawable.mainbg_header_spring_off);
		}
		else
		{
			mainbg.setImageResource(R.drawable.mainbg);
			mainbgoff.setImageResource(R.drawable.mainbg_off);
			mainheader.setImageResource(R.drawable.mainbg_header);
			mainheaderoff.setImageResource(R.drawable.mainbg_header_off);
		}	
		
		connectedicon.setImageResource(R.drawable.icon_connected);
		
		// Fades the coloured background and header to full opacity over one second; the grey
		// variants are not animated here.
		ObjectAnimator mainAnim =
				ObjectAnimator.ofFloat(mainbg, "alpha", 1.0f);
		mainAnim.setDuration(1000);
		mainAnim.start();
		ObjectAnimator mainHeaderAnim =
				ObjectAnimator.ofFloat(mainheader, "alpha", 1.0f);
		mainHeaderAnim.setDuration(1000);
		mainHeaderAnim.start();
	}
	

	/**
	 * Forwards the demo extra this activity was launched with, which is null if absent, along with
	 * a fixed room name and empty id and NFC values.
	 */
	public void nfcClicked(View v)
	{
		Intent intent = getIntent();
		Intent i = new Intent(this, NFCActivity.class);
		i.putExtra("demo", intent.getStringExtra("demo"));
		i.putExtra("name", "Livingroom");
		i.putExtra("id","");
		i.putExtra("NFC","");
		startActivity(i);
		
	}
	

	//Swip the screen and the move the content up or down.
	void swipeScreen() {
		RelativeLayout pager = (RelativeLayout) findViewById(R.id.mainViewPager);
		pager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("onTouch...");
				// Only ACTION_DOWN is handled, so each press toggles the content position instead
				// of following a swipe direction.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (isSwipeUp == false) {
						isSwipeUp = true;
						RelativeLayout content = (RelativeLayout) findViewById(R.id.content);
						FrameLayout tempoffsetBar = (FrameLayout) findViewById(R.id.tempoffsetBar);

						// Content moves down by the full offset bar height, e.g. 150 px, and the
						// other branch animates that same distance back to 0.
						float destinationY = (tempoffsetBar.getHeight() * 1.0f);

						ObjectAnimator anim = ObjectAnimator.ofFloat(content,"translationY", 0.0f, destinationY);
						anim.start();
					} else if (isSwipeUp == true) {
						isSwipeUp = false;
						RelativeLayout content = (RelativeLayout) findViewById(R.id.content);
						FrameLayout tempoffsetBar = (FrameLayout) findViewById(R.id.tempoffsetBar);

						float destinationY = (tempoffsetBar.getHeight() * 1.0f);

						ObjectAnimator anim = ObjectAnimator.ofFloat(content,"translationY", destinationY, 0.0f);
						anim.start();
					}

					break;
				}
				// Returning false leaves the event unconsumed.
				return false;
			}
		});

	}
	
	//This helps button to personalize temperature read by the thermostat to 
	//match the real temperature
	public void helpClick(View v) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(DemoComfortMainActivity.this);
		// Setting Dialog Title
		alertDialog.setTitle("");
		String helpText="Sometimes thermostats are installed in areas of sunlight or hallways where the air flow is different and the temperature reading is not the actual room temperature. You can adjust your temperature reading up or down as needed.";
		
		// Setting Dialog Message
		alertDialog.setMessage(helpText);

		// Setting Negative "OK" Button
		alertDialog.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					// An empty handler is enough because clicking an AlertDialog button dismisses
					// the dialog.
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		// Showing Alert Message
		alertDialog.show();

	}
	
	// Plus button function for +
	public void plusButtonClick(View v) {
		// The offset lives only in the UI: tempoffsetsign holds +, - or nothing, tempoffset the
		// magnitude, and tempoffsetoffsetread the adjusted reading; text that is not a number
		// makes Integer.parseInt throw NumberFormatException.
		TextView offsetreadTV = (TextView) findViewById(R.id.tempoffsetoffsetread);
		TextView offsetTV = (TextView) findViewById(R.id.tempoffset);
		TextView offsetSignTV = (TextView) findViewById(R.id.tempoffsetsign);

		// Rebuilds the signed offset, e.g. sign - with magnitude 2 gives -2.
		int offsetInt = 0;
		if (offsetSignTV.getText().toString().equals("-"))
			offsetInt = -Integer.parseInt(offsetTV.getText().toString());
		else
			offsetInt = Integer.parseInt(offsetTV.getText().toString());
		int tempoffsetoffsetreadInt = Integer.parseInt(offsetreadTV.getText().toString());
		// Increments only from -4 up to 3, so the result never exceeds +4; e.g. -2 becomes -1 and
		// a reading of 70 becomes 71, shown as sign - and magnitude 1.
		if (offsetInt < 4 && offsetInt > -5) {
			offsetInt++;
			tempoffsetoffsetreadInt++;

			//Math.round used to make the number round after computation
			offsetreadTV.setText(Integer.toString(Math.round(tempoffsetoffsetreadInt)));
			// The magnitude is stored without its sign, which goes in the separate sign label
			// below; zero clears the sign.
			offsetTV.setText(Integer.toString(offsetInt).replace("-", "").replace("+", ""));
			if (offsetInt > 0)
				offsetSignTV.setText("+");
			else if (offsetInt < 0)
				offsetSignTV.setText("-");
			else
				offsetSignTV.setText("");
		}
	}

	// Minus button function for -
	public void minusButtonClick(View v) {
		// Mirrors plusButtonClick with the direction and range reversed.
		TextView offsetreadTV = (TextView) findViewById(R.id.tempoffsetoffsetread);
		TextView offsetTV = (TextView) findViewById(R.id.tempoffset);
		TextView offsetSignTV = (TextView) findViewById(R.id.tempoffsetsign);

		int offsetInt = 0;
		if (offsetSignTV.getText().toString().equals("-"))
			offsetInt = -Integer.parseInt(offsetTV.getText().toString());
		else
			offsetInt = Integer.parseInt(offsetTV.getText().toString());
		int tempoffsetoffsetreadInt = Integer.parseInt(offsetreadTV.getText()
				.toString());
		// Decrements only from -3 up to 4, so the result never drops below -4; e.g. 1 becomes 0
		// with an empty sign and the reading drops by one.
		if (offsetInt < 5 && offsetInt > -4) {
			offsetInt--;
			tempoffsetoffsetreadInt--;

			//Math.round used to make the number round after computation
			offsetreadTV.setText(Integer.toString(Math.round(tempoffsetoffsetreadInt)));
			offsetTV.setText(Integer.toString(offsetInt).replace("-", "").replace("+", ""));
			if (offsetInt > 0)
				offsetSignTV.setText("+");
			else if (offsetInt < 0)
				offsetSignTV.setText("-");
			else
				offsetSignTV.setText("");

		}
	}

}
