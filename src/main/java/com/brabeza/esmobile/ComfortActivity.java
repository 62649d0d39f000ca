/*
 * Shows one pager page per stored thermostat device and keeps `currentThermostat` pointing at the
 * visible one. The activity is registered as that thermostat's listener, so `onThermostatChanged`
 * repaints the bottom buttons, the slider, the background and the NFC icon. When launched with NFC
 * tag data, `processNfcAction` matches each tag payload against the per-thermostat "nfcTag<id>"
 * files, sends setpoint and weather commands, and records the chosen mode in "nfcMode<id>" files
 * that `checkedMobileNFCStatus` later reads to pick the icon. Two bars slide the content view
 * through its translationY: the settings bar, which gates the HVAC, fan and proximity clicks, and
 * the temperature offset bar, whose value is saved and sent when it closes. The broadcast receiver
 * is registered in `onResume` and unregistered in `onPause`.
 */
package com.brabeza.esmobile;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.model.Thermostat;
import com.brabeza.esmobile.model.ThermostatBroadcastReceiver;
import com.brabeza.esmobile.model.ThermostatListener;
import com.brabeza.esmobile.utils.DeviceInfoController;
import com.brabeza.esmobile.utils.Season;
import com.brabeza.esmobile.utils.XMPPCommand;
import com.brabeza.esmobile.view.SetpointSeekBarChangeListener;
import com.brabeza.esmobile.view.ThermostatScreenAdapter;
import com.brabeza.esmobile.xmpp.XMPPService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements `ThermostatListener` through `onThermostatChanged`, which is also called directly
 * whenever the shown thermostat changes or its settings are repainted.
 */
public class ComfortActivity extends Activity implements ThermostatListener {

	private ViewPager pager;
	private DeviceInfoController deviceInfoController;
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Set only after `onResume` has registered the receiver, so `onPause` never unregisters a
	 * receiver that was not registered.
	 */
	private boolean registered;
	private List<Thermostat> thermostats;
	/**
	 * The thermostat on the visible page; null until `setupThermostatsArray` finds at least one
	 * device. The activity's listener registration moves with it on each page change.
	 */
	public Thermostat currentThermostat;
	private XMPPCommand xmppCommand;
	/**
	 * Static so that the static dialog fragments can read it from `animateText` without an
	 * activity reference. It is filled per NFC action and reset in each `onCreate`.
	 */
	private static ArrayList<String> animationStringArr;
	/**
	 * Recomputed by `checkedMobileNFCStatus` while it scans the tag file; true once any On or
	 * SleepOn line contains "true".
	 */
	private boolean isnfcTagOn = false;
	/**
	 * True while the content is shifted down to reveal the offset bar. Each open and close
	 * animation only runs from the opposite state, so repeated swipe events do not restart it.
	 */
	private boolean isSwipeUp = false;
	/**
	 * Pushed into the current thermostat through `setIsTempOffsetViewOpen` after each offset-bar
	 * animation ends, and again on page change.
	 */
	private boolean isTempOpen;
	/**
	 * True from ACTION_DOWN until the first move past the threshold, so one gesture triggers at
	 * most one open or close.
	 */
	private boolean isOnClick = false;
	/**
	 * Vertical start (`y1`) and latest (`y2`) touch positions used to tell a downward swipe from
	 * an upward one.
	 */
	float y1, y2;
	private float mDownX;
	private float mDownY;
	private float mUpX;
	private float mUpY;
	/**
	 * Touch movement of 10 or less on both axes is not treated as a swipe.
	 */
	private final float SCROLL_THRESHOLD = 10;
	/**
	 * While false, the HVAC, fan and proximity clicks do nothing; while true, `setTempListener`
	 * keeps the setpoint slider disabled.
	 */
	private boolean settingsVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comfort);
		xmppCommand = new XMPPCommand();
		// Reset on each creation so texts gathered by an earlier NFC action are not shown again.
		animationStringArr = new ArrayList<String>();
		thermostats = new ArrayList<Thermostat>();
		deviceInfoController = new DeviceInfoController(this);
		// Must run before `processNfcAction`, which walks the thermostat list that this call
		// fills.
		setupThermostatsArray();
		Intent intent = getIntent();
		String nfcFlag = intent.getStringExtra("NFC");
		// A "Yes" value marks a launch carrying NFC tag data. The extra is then overwritten on the
		// activity's own intent, so later reads of `getIntent()` no longer see "Yes".
		if (nfcFlag.equals("Yes")) {
			processNfcAction();
			intent.putExtra("NFC", "");
		}
		// Requested on every creation; if the service is already running, Android delivers another
		// start to it rather than creating a second instance.
		Intent i = new Intent(this, XMPPService.class);		
		this.startService(i);		
	}

	/**
	 * Builds one `Thermostat` and one indicator dot per stored `DeviceInfo`, in the same order, so
	 * a pager position, a list index and a dot index all refer to the same device. The adapter and
	 * the page and touch listeners are installed only when at least one device exists; with none,
	 * `currentThermostat` stays null and the pager has no adapter.
	 */
	void setupThermostatsArray() {
		LinearLayout pageIndicator = (LinearLayout) findViewById(R.id.pageIndicator);
		pageIndicator.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 10 px of space on each side of a dot and 15 px below it.
		layoutParams.setMargins(10, 0, 10, 15);		
		pager = (ViewPager) findViewById(R.id.mainViewPager);
		List<DeviceInfo> deviceInfos = deviceInfoController.getAllDeviceInfos();
		for (int i = 0; i < deviceInfos.size(); i++) {				
			DeviceInfo deviceInfo = deviceInfos.get(i);
			Thermostat thermostat = new Thermostat(deviceInfo.getDeviceId(), deviceInfo.getName(), deviceInfo.getSiteID());
			thermostats.add(thermostat);	
			ImageView dot = new ImageView(getBaseContext());
			dot.setImageResource(R.drawable.dot_black);
			pageIndicator.addView(dot, i, layoutParams);		
		}
		// `getChildAt(0)` returns null when there are no devices, hence the null check before
		// whitening the first dot.
		ImageView dot = (ImageView)pageIndicator.getChildAt(0);
		if (dot != null) {
			dot.setImageResource(R.drawable.dot_white);
		}
		// The indicator is hidden with zero or one thermostat, since there is nothing to page
		// through.
		if (thermostats.size() < 2) {
			pageIndicator.setVisibility(View.INVISIBLE);
		}
			
		if(thermostats.size() > 0){
			currentThermostat = thermostats.get(0);
			// The listener is registered before the direct `onThermostatChanged` call paints the
			// first page, so later changes to this thermostat keep repainting it.
			currentThermostat.addListener(this);
			onThermostatChanged(currentThermostat);
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			ThermostatScreenAdapter pagerAdapter = new ThermostatScreenAdapter(thermostats, preferences, this, getIntent(), currentThermostat.getSiteID());
			pager.setAdapter(pagerAdapter);	
			setComfort();
			checkedMobileNFCStatus();
			final ComfortActivity activity = this;
			// On each page change the listener moves from the old thermostat to the new one, so
			// only the shown thermostat repaints the screen. Open settings and offset bars are
			// closed, and the controls and NFC icon are refreshed for the new device.
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					currentThermostat.removeListener(activity);
					changePageIndicator(position);
					// Updated before `swipeScreenClosed` runs, so that method's end-of-animation
					// callback reads whichever thermostat is current when the animation finishes.
					currentThermostat = thermostats.get(position);
					currentThermostat.addListener(activity);
					onThermostatChanged(currentThermostat);
					if(settingsVisible){
						settingsVisible = false;
						settingsInvisible();
					}	
					swipeScreenClosed();
					setComfort();
					checkedMobileNFCStatus();
					currentThermostat.setIsTempOffsetViewOpen(isTempOpen);
					setupTemperatureOffset();
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
			});
			// Detects vertical swipes on the pager. ACTION_DOWN records the start point. The first
			// ACTION_MOVE that passes the threshold compares the two axes; if the move is mostly
			// vertical and both y values are under 600, a downward move opens the offset bar and
			// an upward one closes it.
			pager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					   case MotionEvent.ACTION_DOWN: {
					      y1 = event.getY();
					      isOnClick = true;
					      mDownX = event.getX();
					      mDownY = event.getY();
					      break;
					   }
					   case MotionEvent.ACTION_UP: {
					      y2 = event.getY();
					      mUpX = event.getX();
					      mUpY = event.getY();
					      isOnClick = false;
					      break;
					   }
					   case MotionEvent.ACTION_MOVE:
				            // Example: down at (100,200), move to (104,230) gives deltaX -4 and
				            // deltaY -30. That is vertical, both y values are under 600 and y1 <
				            // y2, so `swipeScreenOpened` runs.
				            if(isOnClick && (Math.abs(mDownX - event.getX()) > SCROLL_THRESHOLD || Math.abs(mDownY - event.getY()) > SCROLL_THRESHOLD)) {
				            	y2 = event.getY();
				        	    mUpX = event.getX();
				        	    mUpY = event.getY();
				        	    float deltaX = mDownX - mUpX;
				        	    float deltaY = mDownY - mUpY;
				        	   
				        	    if (Math.abs(deltaX) < Math.abs(deltaY)) {
				        	    	if(y2 < 600 && y1 < 600){
				        	    		if (y1 < y2) {
				        	    			swipeScreenOpened();
			        	              		}
	    	        	              if (y1 > y2) {
	    	        	            	  swipeScreenClosed();
	    	        	              }
				        	    	}
	    	        	              
				        	      }
				        	    isOnClick = false;
				        	    }
				        	  
				        break;
					}
					// Returning false leaves the event unconsumed, so the pager still performs its
					// horizontal paging.
					return false;
				}
			});
		}		
	}
	
	/**
	 * Paints every dot black, then only the dot at `position` white; a position with no child view
	 * leaves all dots black.
	 */
	private void changePageIndicator(int position) {
		LinearLayout pageIndicator = (LinearLayout) findViewById(R.id.pageIndicator);
		for(int i =0; i < thermostats.size(); i++){
			ImageView dot = (ImageView)pageIndicator.getChildAt(i);
			if (dot != null) {
				dot.setImageResource(R.drawable.dot_black);
			}
		}		
		ImageView dot = (ImageView)pageIndicator.getChildAt(position);
				if (dot != null) {
					dot.setImageResource(R.drawable.dot_white);
				}
	}

	/**
	 * Overwrites the private file "nfcMode<thermostatID>" with "<mode>, <setpoint>", for example
	 * "awake, 72". `checkedMobileNFCStatus` splits this on "," and compares the first field with
	 * "sleep" or "awake". Write errors are printed and otherwise ignored.
	 */
	private void writeToModeFile(String nfcmode, String thermostatID, String setpoint){
		try{
		FileOutputStream fOut = openFileOutput("nfcMode" + thermostatID, MODE_PRIVATE);

        OutputStreamWriter osw = new OutputStreamWriter(fOut); 

        // Write the string to the file
		
		String s=nfcmode +", " + setpoint;
        osw.write(s);
        osw.flush();
        osw.close();
        }catch (Exception e){
			e.printStackTrace();
		}
	}
	
    /**
     * Reads the "data" extra as NDEF messages, treating a missing array as empty. The first
     * record's payload of each message is turned into a String with the platform default charset
     * and used as the mode. An exception stops processing of any remaining messages.
     */
    public void processNfcAction() {

        Intent intent = getIntent();

        try {
        	Parcelable[] data =intent.getParcelableArrayExtra("data");
        	if(data == null){
        		data = new Parcelable[0];
        	  }
              for (Parcelable m : data)
                {
                  NdefMessage message = (NdefMessage) m;
                  String selection = new String(message.getRecords()[0].getPayload());
                  sendFormattedSettingMessage(selection);
                }
        }catch (Exception e){
        	e.printStackTrace();
        	}
    	}
    
    /**
     * For every thermostat that has an "nfcTag<id>" file, reads it line by line. A mode containing
     * "awake" uses the On:, Temp: and Weather: lines; a mode containing "sleep" uses the SleepOn:,
     * SleepTemp: and SleepWeather: lines. An enabled temperature is sent as a setpoint command and
     * recorded in the mode file, and the pieces of text gathered for each thermostat become one
     * entry in the dialog animation.
     */
    private void sendFormattedSettingMessage(String mode){
    	boolean isAwakeOn = false;
    	boolean isSleepOn = false;
    	ImageView nfcImage = (ImageView) findViewById(R.id.nfcIcon);
		// Collects the thermostat name plus its Temp and Weather parts, and is reset after each
		// thermostat's file has been read.
		String tempString = "";
		for (int i = 0; i < thermostats.size(); i++) {
    	File file = getBaseContext().getFileStreamPath("nfcTag" + thermostats.get(i).getId());
    	boolean awakeOn = false;
    	boolean sleepOn = false;
    	if(file.exists()){
    	try{
    		FileInputStream fis = openFileInput("nfcTag" + thermostats.get(i).getId());
    		InputStreamReader isr = new InputStreamReader(fis);
    		BufferedReader reader = new BufferedReader(isr);
    		tempString = tempString + " " + thermostats.get(i).getName();
    		String line;
       		while((line=reader.readLine()) != null){
       				if (mode.contains("awake")){
       					// Each `substring` offset skips the prefix plus one character after it,
       					// for example "On:" (3 chars) uses 4 and "Temp:" (5 chars) uses 6. For the
       					// line "Temp: 72" the value is "72", which sends "setpoint 72" and writes
       					// "awake, 72".
       					if(line.startsWith("On:")){
       						if (line.substring(4).contains("true")){
       							awakeOn = true;
       							isAwakeOn = true;
       						}else{
       							awakeOn = false;
       							isAwakeOn = false;
       						}
       					}
       					else if (line.startsWith("Temp:")){
       						// `awakeOn` only holds from an On line to the next Temp line, so the
       						// On line must come earlier in the file. An off entry clears the text
       						// gathered so far for this thermostat.
       						if (awakeOn){
           						writeToModeFile(mode, thermostats.get(i).getId(), line.substring(6));
           						xmppCommand.sendCommand(this,"setpoint " + line.substring(6), thermostats.get(i).getId());
           						nfcImage.setImageResource(R.drawable.icon_nfc_awake);
           						awakeOn = false;
           						tempString = tempString + " Temp: " + line.substring(6);
       						}else{
       							tempString = "";
       						}
       					}
       					else if (line.startsWith("Weather:")){
       						String awakeonOff = line.substring(9);
       						// A value containing "off" sends nothing. One containing "radar" turns
       						// the weather display on, and any other value turns it off.
       						if(!awakeonOff.contains("off")){
       							if(awakeonOff.contains("radar")){
    	   							xmppCommand.sendCommand(this,"displayWeather true", thermostats.get(i).getId());
    	   						}else{
    	   							xmppCommand.sendCommand(this,"displayWeather false", thermostats.get(i).getId());
    	   						}
       							tempString = tempString + " Weather: " + awakeonOff;
       						}
       					}
       				}
       				else if (mode.contains("sleep")){
       					// Sleep counterpart of the awake branch. "SleepOn:" (8 chars) reads from
       					// index 9, "SleepTemp:" (10 chars) from 11 and "SleepWeather:" (13 chars)
       					// from 14.
       					if(line.startsWith("SleepOn:")){
       						if (line.substring(9).contains("true")){
       							sleepOn = true;
       							isSleepOn = true;
       						}else{
       							sleepOn = false;
       							isSleepOn = false;
       						}
       					}
       					else if (line.startsWith("SleepTemp:")){
       						if (sleepOn){
           						writeToModeFile(mode, thermostats.get(i).getId(), line.substring(11));
           						xmppCommand.sendCommand(this,"setpoint " + line.substring(11), thermostats.get(i).getId());
           						nfcImage.setImageResource(R.drawable.icon_nfc_sleep);
           						sleepOn = false;
           						tempString = tempString + " Temp: " + line.substring(11);
       						}else{
       							tempString = "";
       						}
       					}
       					else if (line.startsWith("SleepWeather:")){
       						String sleeponOff = line.substring(14);
       						if(!sleeponOff.contains("off")){
       							if(sleeponOff.contains("radar")){
    	   							xmppCommand.sendCommand(this,"displayWeather true", thermostats.get(i).getId());
    	   						}else{
    	   							xmppCommand.sendCommand(this,"displayWeather false", thermostats.get(i).getId());
    	   						}
       							tempString = tempString + " Weather: " + sleeponOff;
       						}
       					}
       				}    	
       		}          		
       		reader.close();
    	}catch (Exception e){
        	e.printStackTrace();
    	}
    	if(!tempString.isEmpty()){
    			// Only non-empty texts become animation entries, so thermostats whose entry was
    			// off or cleared add nothing.
    			animationStringArr.add(tempString);
    		}
    		tempString = "";
    	}
		}
		// `isAwakeOn` and `isSleepOn` hold the last On or SleepOn value read across all files, and
		// decide between the confirmation dialog and the alert asking the user to enable this NFC
		// mode.
		if  ((isAwakeOn && mode.contains("awake"))|| (isSleepOn && mode.contains("sleep"))){
			DialogFragment nfcFrag;
			  if (mode.contains("sleep")){
				  nfcFrag = new NfcDialogSleepFragment();
            	}else{ 
            		nfcFrag = new NfcDialogAwakeFragment();
            	}
			  nfcFrag.show(getFragmentManager(), "nfc");
              final DialogFragment nfcFragment = nfcFrag;
                  // Dismisses the dialog after 4000 ms. The sleep runs on a background thread and
                  // the dismissal is posted back to the UI thread. The `isAdded` check skips a
                  // dialog that is already gone, and `dismissAllowingStateLoss` avoids the
                  // exception a plain dismiss throws after the activity state is saved.
                  new Thread(new Runnable() {
                  public void run() {
                      try {
                          Thread.sleep(4000);
                          runOnUiThread(new Runnable() {
                              public void run() {
                                  if (nfcFragment.isAdded()) {
                                      nfcFragment.dismissAllowingStateLoss();
                                  }
                              }
                          });
                      } catch (InterruptedException e) {
                          e.printStackTrace();
                      }
                  }
              }).start();
		}else{
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage("Please turn on your " + mode +" NFC in the NFC Screen before using NFC pads.");

              alertDialog.setPositiveButton("OK",
                      new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {                               
                          } 
                  });
                  // display the dialog
                  alertDialog.show();
		}    	
    }
    
		/**
		 * Shows entry 0 at once, then posts each entry j to be shown 2000*j ms later on the
		 * calling thread's looper. With three entries the texts change at 0, 2000 and 4000 ms. An
		 * empty list leaves the layout's own text in place.
		 */
		private static void animateText(final TextView v) {
			final ArrayList<String> settings = animationStringArr;
			final int size = settings.size();
			final Handler handler = new Handler();
			if(size >= 1) {
				v.setText(settings.get(0));			
			}        	
	    	
	        for (int i = 0; i < size; ++i) {
	               final int j = i;
	                handler.postDelayed(new Runnable() {
	                   public void run() {
	                       v.setText(settings.get(j));                       
	                   }
	                }, 2000 * j);
	         }
		 }

		   
		
    /**
     * Sets the NFC icon. No adapter means no icon. NFC switched off shows the off icon and records
     * "OFF" in the mode file. NFC switched on starts from the off icon, turns active when the tag
     * file enables either mode, and then becomes the awake or sleep icon when the stored mode's
     * temperature equals the device's current rounded setpoint.
     */
    void checkedMobileNFCStatus(){
			ImageView nfcImage = (ImageView) findViewById(R.id.nfcIcon);
    		NfcManager manager = (NfcManager) getBaseContext().getSystemService(Context.NFC_SERVICE);
     	    NfcAdapter nfcAdapter = manager.getDefaultAdapter();
     	   if (nfcAdapter == null) {
     		  nfcImage.setImageDrawable(null);
            }
            //NFC is available for device.
 	        else if (!nfcAdapter.isEnabled()) {
 	        	nfcImage.setImageResource(R.drawable.icon_nfc_off);

 	        	// Guards the case where `setupThermostatsArray` found no devices.
 	        	if (currentThermostat != null){
 	        		writeToModeFile("OFF", currentThermostat.getId(), "");
 	        	}
 	        }

 	        else {	 
 	        	nfcImage.setImageResource(R.drawable.icon_nfc_off);
 	        	isnfcTagOn = false;
 	        	if (currentThermostat == null) {
 	        		return;
 	        	}
 	        	File nfcTagfile = getFileStreamPath("nfcTag" + currentThermostat.getId());
 	        	if(nfcTagfile.exists()){
 	 	        try {
 	 	        	
 	 	        	int sleepTemp = 0;
 	 	        	int awakeTemp = 0;
 					FileInputStream fis = openFileInput("nfcTag" + currentThermostat.getId());

 					InputStreamReader isr = new InputStreamReader(fis);
 					BufferedReader reader = new BufferedReader(isr);

 					String line;
 					while((line=reader.readLine()) != null){
 	 					if (line.startsWith("On:")){
 	 						if (line.substring(4).contains("true")){
 	 							nfcImage.setImageResource(R.drawable.icon_nfc_active);
 	 							isnfcTagOn = true;
 	 			            }
 	 					}
 	 					else if (line.startsWith("SleepOn:")){
 	 						if (line.substring(9).contains("true")){
 	 							nfcImage.setImageResource(R.drawable.icon_nfc_active);
 	 							isnfcTagOn = true;
 	 			            }
 	 					}if(isnfcTagOn){
 		 					if (line.startsWith("Temp:")){
 		 							awakeTemp = Integer.parseInt(line.substring(6));
 		 					}else if (line.startsWith("SleepTemp:")){
 		 							sleepTemp = Integer.parseInt(line.substring(11));
 		 					}
 						}
 	        	}
 					reader.close();
 					if(isnfcTagOn){
 		 	        	if(getBaseContext().getFileStreamPath("nfcMode" + currentThermostat.getId()).exists()){
 		 	        		FileInputStream nfcmodefis = openFileInput("nfcMode" + currentThermostat.getId());
 			        		InputStreamReader nfcmodeisr = new InputStreamReader(nfcmodefis);
 			        		BufferedReader nfcmodereader = new BufferedReader(nfcmodeisr);
 			        		String nfcmodeline;
 			          		while((nfcmodeline=nfcmodereader.readLine()) != null){
 			          				// A mode line starting "OFF" splits to the first field "OFF",
 			          				// which matches neither branch, so the icon stays active.
 			          				if(!nfcmodeline.equals("OFF")){
 			          					String[] separated = nfcmodeline.split(",");
 			          					
 				                   	// Example: a stored setpoint of "71.6" rounds to 72. With
 				                   	// "Temp: 72" in the tag file and "awake, 72" in the mode file,
 				                   	// the awake icon is shown.
 				                   	double temperatureSetpoint = Double.parseDouble(deviceInfoController.getDeviceInfo(currentThermostat.getId()).getSetpoint());
 				                    int setpoint = (int) Math.round(temperatureSetpoint);
 			        				if(separated[0].equals("sleep")){
 			        					if(setpoint == sleepTemp){
 			        	 	        		nfcImage.setImageResource(R.drawable.icon_nfc_sleep);
 
 			        					}
 			        				}else if(separated[0].equals("awake")){
 			        					if(setpoint == awakeTemp){
 			        	 	        		nfcImage.setImageResource(R.drawable.icon_nfc_awake);

 			        					}
 			        				}
 			          				}
 			          		}
 			          		nfcmodereader.close();
 		 	        	}		
 					}
 					
 	 	        } catch (Exception e){
 	 	        	e.printStackTrace();
 	 	        }	
 	        	}	
 	        }
 	    }
    
    /**
     * Static nested fragment, as the framework requires for re-creating fragments. It inflates the
     * sleep layout on a transparent window and runs `animateText` over the entries gathered by
     * `sendFormattedSettingMessage`.
     */
    public static class NfcDialogSleepFragment extends DialogFragment{
	  	 
  		 public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
  		  FrameLayout layout = (FrameLayout)inflater.inflate(R.layout.nfc_alert_sleep, null);
  		 
  	      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  		  Window window = getDialog().getWindow();
  		  WindowManager.LayoutParams p = window.getAttributes();
  		  p.y -= 100; //move the dialog up
  		  window.setAttributes(p);
  		  final TextView nfcWords =(TextView)layout.findViewById(R.id.nfcWordsSleep);
  		  animateText(nfcWords);

  		  return layout;
  		 }
  		}
    
	/**
	 * Awake counterpart of the sleep dialog, with its own layout and text view.
	 */
	public static class NfcDialogAwakeFragment extends DialogFragment{
		  	 
  		 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  		  FrameLayout layout = (FrameLayout)inflater.inflate(R.layout.nfc_alert, null);
  	      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  		  Window window = getDialog().getWindow();
  		  WindowManager.LayoutParams p = window.getAttributes();
  		  p.y -= 100; //move the dialog up
  		  window.setAttributes(p);
  		  final TextView nfcWords =(TextView)layout.findViewById(R.id.nfcWords);
  		  animateText(nfcWords);

  		  return layout;
  		 }
	}
	
	/**
	 * Explains when NFC is missing or switched off. Otherwise it opens `NFCActivity` for the
	 * current thermostat, passing the "demo" extra through and an empty "NFC" flag. It needs
	 * `currentThermostat` to be set, which holds only when at least one device exists.
	 */
	public void nfcClicked(View v){

		NfcManager manager = (NfcManager) getBaseContext().getSystemService(Context.NFC_SERVICE);
	    NfcAdapter nfcAdapter = manager.getDefaultAdapter();
	    if (nfcAdapter == null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("NFC");
            alertDialog.setMessage("Your Android Device does not support with NFC feature.");
            alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
            alertDialog.show();
        }
		//NFC is available for device.
        else if (!nfcAdapter.isEnabled()) {
        	AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        	alertDialog.setTitle("NFC");
        	alertDialog.setMessage("Please turn on your NFC in the settings.");
        	alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
        alertDialog.show();
        	
        }

        else {
	    	Intent demo = getIntent();
			Intent i = new Intent(ComfortActivity.this, NFCActivity.class);
			i.putExtra("demo", demo.getStringExtra("demo"));
			i.putExtra("name", currentThermostat.getName());
			i.putExtra("id", currentThermostat.getId());
			i.putExtra("NFC", "");
			startActivity(i);
        }
	}
	
    /**
     * Fills the offset bar from the stored device values, rounding each. The offset is shown as a
     * magnitude plus a separate sign, for example "-2.0" becomes "2" with the sign "-" and zero
     * gets an empty sign. Non-numeric stored values make `Double.valueOf` throw.
     */
    private void setupTemperatureOffset(){
    	DeviceInfo deviceInfo = deviceInfoController.getDeviceInfo(currentThermostat.getId());
		TextView basereadTV = (TextView) findViewById(R.id.tempoffsetbaseread);
		basereadTV.setText(Integer.toString((int) Math.round(Double.valueOf(deviceInfo.getBasereading()))));
		TextView offsetreadTV = (TextView) findViewById(R.id.tempoffsetoffsetread);
		offsetreadTV.setText(Integer.toString((int) Math.round(Double.valueOf(deviceInfo.getAmbientTemperature()))));
		TextView offsetTV = (TextView) findViewById(R.id.tempoffset);
    	int offsetInt = (int) Math.round(Double.valueOf(deviceInfo.getOffset()));
		offsetTV.setText(Integer.toString(offsetInt).replace("-", "").replace("+", ""));
		TextView offsetSignTV = (TextView) findViewById(R.id.tempoffsetsign);
		if(offsetInt > 0){
    		offsetSignTV.setText("+");
    	}else if(offsetInt < 0){
    		offsetSignTV.setText("-");
    	}else{
    		offsetSignTV.setText("");
    	}
    }
    
    /**
     * Slides the content down by the offset bar's height, from 0 to that height. The flag is set
     * immediately so further move events do nothing. The fields are refilled and the open state is
     * pushed to the thermostat only when the animation ends.
     */
    private void swipeScreenOpened(){
    	if(!isSwipeUp){
    		isSwipeUp = true;
    		FrameLayout tempoffsetBar = (FrameLayout)findViewById(R.id.tempoffsetBar);
    		tempoffsetBar.setAlpha(1.0f);
    		RelativeLayout content = (RelativeLayout)findViewById(R.id.content);
    		float offset = 1.0f * tempoffsetBar.getHeight();
    		ObjectAnimator anim = ObjectAnimator.ofFloat(content, "translationY", 0f, offset);
    		anim.start();
    		anim.addListener(new Animator.AnimatorListener(){

				@Override
				public void onAnimationCancel(Animator arg0) {				
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					setupTemperatureOffset();
					isTempOpen = true;
					currentThermostat.setIsTempOffsetViewOpen(isTempOpen);
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {	
				}

				@Override
				public void onAnimationStart(Animator arg0) {			
				}
            	
            });        		
    	}
    }
    /**
     * Reverses the slide. When the animation ends, `updateTemperatureOffset` saves and sends
     * whatever the plus and minus buttons left on screen, so closing is what commits the offset.
     */
    private void swipeScreenClosed(){
    	if(isSwipeUp){
    		FrameLayout tempoffsetBar = (FrameLayout)findViewById(R.id.tempoffsetBar);
    		tempoffsetBar.setAlpha(1.0f);
    		RelativeLayout content = (RelativeLayout)findViewById(R.id.content);
        	float offset = 1.0f * tempoffsetBar.getHeight();
        	ObjectAnimator anim = ObjectAnimator.ofFloat(content, "translationY", offset, 0f);
        	anim.start();
        	isSwipeUp = false;
        	anim.addListener(new Animator.AnimatorListener(){
				@Override
				public void onAnimationCancel(Animator arg0) {				
				}
				@Override
				public void onAnimationEnd(Animator arg0) {
					updateTemperatureOffset();
					isTempOpen =false;
					currentThermostat.setIsTempOffsetViewOpen(isTempOpen);
				}
				@Override
				public void onAnimationRepeat(Animator arg0) {	
				}
				@Override
				public void onAnimationStart(Animator arg0) {			
				}		            	
            });	
    	}
    }
    /**
     * Stores the displayed reading as the new base reading and rebuilds the offset as sign +
     * magnitude + ".0", for example "+" and "3" become "+3.0" and an empty sign with "0" becomes
     * "0.0". It then sends the same value as an "offset" command.
     */
    private void updateTemperatureOffset(){
		DeviceInfo deviceInfo = deviceInfoController.getDeviceInfo(currentThermostat.getId());
		TextView offsetreadTV = (TextView) findViewById(R.id.tempoffsetoffsetread);
		TextView offsetTV = (TextView) findViewById(R.id.tempoffset);
		TextView offsetSignTV = (TextView) findViewById(R.id.tempoffsetsign);
		deviceInfo.setBasereading(offsetreadTV.getText().toString());
		deviceInfo.setOffset(offsetSignTV.getText().toString() + offsetTV.getText().toString() + ".0");
		deviceInfoController.updateDeviceInfo(deviceInfo);
		//send command
		String message = "offset " + offsetSignTV.getText().toString() + offsetTV.getText().toString() + ".0";
		xmppCommand.sendCommand(this, message, currentThermostat.getId());	
    }
    
    public void helpClick(View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("");
        alertDialog.setMessage("Sometimes thermostats are installed in areas of sunlight "
                + "or hallways where the air flow is different and the temperature reading "
                + "is not the actual room temperature. You can adjust your temperature reading "
                + "up or down as needed.");
        alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {                
            @Override
            public void onClick(DialogInterface dialog, int which) {
        
            }
        });
        alertDialog.show();
    }
    
    /**
     * Rebuilds the signed offset from the sign and magnitude texts and raises it by one only while
     * it is below 6, so +6 is the maximum. The displayed reading moves up by one with it. Example:
     * sign "-" with "2" is -2, which becomes -1, and a reading of 70 becomes 71.
     */
    public void plusButtonClick(View v) {
		TextView offsetreadTV = (TextView) findViewById(R.id.tempoffsetoffsetread);
    	TextView offsetTV = (TextView) findViewById(R.id.tempoffset);
    	TextView offsetSignTV = (TextView) findViewById(R.id.tempoffsetsign);
    	int offsetInt;
    	if (offsetSignTV.getText().toString().equals("-")){
    		offsetInt = -Integer.parseInt(offsetTV.getText().toString());
    	}
    	else{
    		offsetInt = Integer.parseInt(offsetTV.getText().toString());
    	}
		int tempoffsetoffsetreadInt = Integer.parseInt(offsetreadTV.getText().toString());
    	if(offsetInt < 6 && offsetInt > -7){
    		offsetInt = offsetInt + 1;
    		tempoffsetoffsetreadInt = tempoffsetoffsetreadInt + 1;
	    	offsetreadTV.setText(Integer.toString(Math.round(tempoffsetoffsetreadInt)));
	    	offsetTV.setText(Integer.toString(offsetInt).replace("-", "").replace("+", ""));
	    	if(offsetInt > 0){
	    		offsetSignTV.setText("+");
	    	}else if(offsetInt < 0){
	    		offsetSignTV.setText("-");
	    	}else{
	    		offsetSignTV.setText("");
	    	}
    	}
    }
    /**
     * Mirror of `plusButtonClick`: lowers the offset by one only while it is above -6, so -6 is
     * the minimum, and lowers the displayed reading by one with it.
     */
    public void minusButtonClick(View v) {
		TextView offsetreadTV = (TextView) findViewById(R.id.tempoffsetoffsetread);
    	TextView offsetTV = (TextView) findViewById(R.id.tempoffset);
    	TextView offsetSignTV = (TextView) findViewById(R.id.tempoffsetsign);
    	int offsetInt;
    	if (offsetSignTV.getText().toString().equals("-")){
    		offsetInt = -Integer.parseInt(offsetTV.getText().toString());
    	}
    	else{
    		offsetInt = Integer.parseInt(offsetTV.getText().toString());
    	}		
		int tempoffsetoffsetreadInt = Integer.parseInt(offsetreadTV.getText().toString());
    	if(offsetInt < 7 && offsetInt > -6){
			offsetInt = offsetInt - 1;
    		tempoffsetoffsetreadInt = tempoffsetoffsetreadInt - 1;
	    	offsetreadTV.setText(Integer.toString(Math.round(tempoffsetoffsetreadInt)));
	    	offsetTV.setText(Integer.toString(offsetInt).replace("-", "").replace("+", ""));
	    	if(offsetInt > 0){
	    		offsetSignTV.setText("+");
	    	}else if(offsetInt < 0){
	    		offsetSignTV.setText("-");
	    	}else{
	    		offsetSignTV.setText("");
	    	}
    	}
    }
    
	
	/**
	 * Repaints the bottom buttons and the background or connection state from the stored info of
	 * the current thermostat.
	 */
	private void setComfort(){
		DeviceInfo deviceInfo = deviceInfoController.getDeviceInfo(currentThermostat.getId());
		setUpdateBottomSetting(deviceInfo);
		setupScreenBGConnectedIcon(deviceInfo);
	}

	private void setupScreenBGConnectedIcon(DeviceInfo deviceInfo) {
		ImageView connectedIcon = (ImageView) findViewById(R.id.connectedIcon);
		// Stays 100 when the time difference cannot be parsed; that is not below 45, so the device
		// is shown as disconnected.
		long lastUpdate = 100;
		try {
            lastUpdate = deviceInfo.getTimeDiff();
        } catch (ParseException e) {
            Log.d("com.brabeza.comfo", "Error getLastUpdate:" + e.toString());
        }
		ImageView mainbg = (ImageView) findViewById(R.id.comfortBackground);
		ImageView mainbgoff = (ImageView) findViewById(R.id.comfortBackgroundGrey);
		ImageView mainheader = (ImageView) findViewById(R.id.header);
		ImageView mainheaderoff = (ImageView) findViewById(R.id.headerGrey);
        Season season = new Season();
        // A true result selects the spring image set for all four background and header views.
        boolean isSpring = season.getSeason(new Date());
        if (isSpring) {
        	mainbg.setImageResource(R.drawable.mainbg_spring);
        	mainbgoff.setImageResource(R.drawable.mainbg_spring_off);
        	mainheader.setImageResource(R.drawable.mainbg_header_spring);
        	mainheaderoff.setImageResource(R.drawable.mainbg_header_spring_off);
        } else {
        	mainbg.setImageResource(R.drawable.mainbg);
        	mainbgoff.setImageResource(R.drawable.mainbg_off);
        	mainheader.setImageResource(R.drawable.mainbg_header);
        	mainheaderoff.setImageResource(R.drawable.mainbg_header_off);
        }
		// Connected: the colour background and header fade to alpha 1 over 1000 ms and the slider
		// may be enabled. Otherwise they fade to alpha 0 and the slider is disabled, while the
		// grey images keep their alpha.
		if (lastUpdate < 45) {
			connectedIcon.setImageResource(R.drawable.icon_connected);
			ObjectAnimator mainAnim = ObjectAnimator.ofFloat(mainbg, "alpha", 1);
			mainAnim.setDuration(1000);
			mainAnim.start();
			ObjectAnimator mainHeaderAnim = ObjectAnimator.ofFloat(mainheader, "alpha", 1);
			mainHeaderAnim.setDuration(1000);
			mainHeaderAnim.start();
			setTempListener(true);
		} else {
			connectedIcon.setImageResource(R.drawable.icon_disconnected);
			ObjectAnimator mainAnim = ObjectAnimator.ofFloat(mainbg, "alpha", 0);
			mainAnim.setDuration(1000);
			mainAnim.start();
			ObjectAnimator mainHeaderAnim = ObjectAnimator.ofFloat(mainheader, "alpha", 0);
			mainHeaderAnim.setDuration(1000);
			mainHeaderAnim.start();
			setTempListener(false);
		}			
	}

	private void setUpdateBottomSetting(DeviceInfo deviceInfo) {
		setProximityIcon(deviceInfo);
		setHVACIcon(deviceInfo);
		setFanIcon(deviceInfo);
	}

	private void setProximityIcon(DeviceInfo deviceInfo) {
		ImageButton proxButton = (ImageButton) findViewById(R.id.proximityButton);
		// `Boolean.valueOf` is true only for "true" in any letter case; null or any other text
		// shows the off image.
		if (Boolean.valueOf(deviceInfo.getIsMobileProx())) {
			proxButton.setImageResource(R.drawable.proximitybutton_on);
		} else {
			proxButton.setImageResource(R.drawable.proximitybutton_off);
		}		
	}
	/**
	 * Sends "prox true" or "prox false", saves the device info, repaints the button, and calls
	 * `notifyListeners` on the current thermostat, to which this activity is registered.
	 */
	private void setProximityIconClicked(DeviceInfo deviceInfo) {
		xmppCommand.sendCommand(this, "prox " + deviceInfo.getIsMobileProx(), currentThermostat.getId());
		deviceInfoController.updateDeviceInfo(deviceInfo);
		setProximityIcon(deviceInfo);
		currentThermostat.notifyListeners();
	}
	/**
	 * Works only while the settings bar is open. It requires the saved "isHasHome" preference and
	 * a mode other than "OFF". With a non-empty schedule title, turning proximity on asks to
	 * override the schedule and sends "cancel_schedule" with the title encoded by `Uri.encode`,
	 * while turning it off asks for confirmation. Without a schedule it toggles directly.
	 */
	public void proximityClick(View v) {
		if(settingsVisible){
			final DeviceInfo deviceInfo = deviceInfoController.getDeviceInfo(currentThermostat.getId());
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());			
			boolean isHasHome = preferences.getBoolean("isHasHome", false);
			final ComfortActivity activity = this;
			if(isHasHome){
				if(deviceInfo.getMode().equals("OFF")){
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					alertDialog.setMessage("Please select Cool/Heat mode before turning on/off proximity.");
				      alertDialog.setPositiveButton("OK",
				              new DialogInterface.OnClickListener() {
				                  public void onClick(DialogInterface dialog, int which) {                               
				                  } 
				          });
				     alertDialog.show();
				}else{
					boolean isMobileProximity = Boolean.parseBoolean(deviceInfo.getIsMobileProx());
					if(deviceInfo.getScheduleTitle() != null && deviceInfo.getScheduleTitle().isEmpty() == false){
						if(!isMobileProximity){
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
							alertDialog.setMessage("Do you want proximity to override your scheduled event?");
							alertDialog.setPositiveButton("YES",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											String result = Uri.encode(deviceInfo.getScheduleTitle(), "UTF-8");
											xmppCommand.sendCommand(activity, "cancel_schedule " + result, currentThermostat.getId());
											deviceInfo.setIsMobileProx("true");
											setProximityIconClicked(deviceInfo);
										}
									});
							alertDialog.setNegativeButton("NO",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {

										}
									});
							alertDialog.show();
						}else{
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
							alertDialog.setMessage("Do you want to turn Proximity off?");
							alertDialog.setPositiveButton("YES",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											deviceInfo.setIsMobileProx("false");
											setProximityIconClicked(deviceInfo);
										}
									});
							alertDialog.setNegativeButton("NO",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {

										}
									});
							alertDialog.show();
						}					
					}else{
						if (!isMobileProximity){
							deviceInfo.setIsMobileProx("true");
						}
						else {
							deviceInfo.setIsMobileProx("false");
						}
						setProximityIconClicked(deviceInfo);
					}
				}				
			}else{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setMessage("Please set your home location on the Proximity tab before turning on proximity.");
			      alertDialog.setPositiveButton("OK",
			              new DialogInterface.OnClickListener() {
			                  public void onClick(DialogInterface dialog, int which) {                               
			                  } 
			          });
			     alertDialog.show();
			}						
		}
	}

	/**
	 * Chooses the HVAC button and colour-bar images by mode, treating any mode other than COOLING
	 * or HEATING as off. The slider position is the rounded setpoint minus `Thermostat.TEMP_MIN`,
	 * for example "72.4" gives 72 - `TEMP_MIN`.
	 */
	private void setHVACIcon(DeviceInfo deviceInfo) {
		double temperatureSetpoint = Double.parseDouble(deviceInfo.getSetpoint());	
		int setpoint = (int) Math.round(temperatureSetpoint);
		SeekBar tempSlider = (SeekBar) findViewById(R.id.comfortSlider);
		ImageButton hvacButton = (ImageButton) findViewById(R.id.hvacButton);
		ImageView sliderContainer = (ImageView) findViewById(R.id.comfortSliderContainer);
		if("COOLING".equals(deviceInfo.getMode())) {
			hvacButton.setImageResource(R.drawable.coolbutton);
			sliderContainer.setImageResource(R.drawable.colorbar_cool);
		} else if("HEATING".equals(deviceInfo.getMode())) {
			hvacButton.setImageResource(R.drawable.heatbutton);
			sliderContainer.setImageResource(R.drawable.colorbar_heat);
		} else {
			hvacButton.setImageResource(R.drawable.poweroffbutton);
			sliderContainer.setImageResource(R.drawable.colorbar_off);
		}
		tempSlider.setProgress(setpoint - Thermostat.TEMP_MIN); 	
	}

	/**
	 * Cycles COOLING → HEATING → OFF → COOLING, and any other stored mode goes to COOLING. The new
	 * mode is sent, saved and repainted.
	 */
	public void hvacClick(View v) {
		if(settingsVisible){
			DeviceInfo deviceInfo = deviceInfoController.getDeviceInfo(currentThermostat.getId());
			if("COOLING".equals(deviceInfo.getMode())) {
				deviceInfo.setMode("HEATING");
			} else if ("HEATING".equals(deviceInfo.getMode())) {
				deviceInfo.setMode("OFF");
			} else {
				deviceInfo.setMode("COOLING");
			}
			xmppCommand.sendCommand(this, "mode " + deviceInfo.getMode(), currentThermostat.getId());
			deviceInfoController.updateDeviceInfo(deviceInfo);		
			setHVACIcon(deviceInfo);
		}		
	}

	private void setFanIcon(DeviceInfo deviceInfo) {
		ImageButton fanButton = (ImageButton) findViewById(R.id.fanButton);
		if (deviceInfo.getFanMode().equals("AUTO")) {
			fanButton.setImageResource(R.drawable.fan_auto);
		} else {
			fanButton.setImageResource(R.drawable.fan_on);
		}
	}

	/**
	 * Toggles between AUTO and ON, and any value other than AUTO becomes AUTO. The new value is
	 * sent, saved and repainted.
	 */
	public void fanClick(View v) {
		if(settingsVisible){
			DeviceInfo deviceInfo = deviceInfoController.getDeviceInfo(currentThermostat.getId());
			if (deviceInfo.getFanMode().equals("AUTO")) {
				deviceInfo.setFanMode("ON");
			} else {
				deviceInfo.setFanMode("AUTO");
			}
			xmppCommand.sendCommand(this, "fan " + deviceInfo.getFanMode(), currentThermostat.getId());
			deviceInfoController.updateDeviceInfo(deviceInfo);
			setFanIcon(deviceInfo);
		}	
	}

	/**
	 * The flag is updated before `setTempListener` runs because that method reads it. Opening
	 * settings disables the slider; closing it re-enables the slider only in a heating or cooling
	 * mode.
	 */
	public void settingsClick(View v) {
		if(settingsVisible){
			settingsInvisible();
			settingsVisible = false;
			setTempListener(true);
		}else{
			settingsVisible();
			settingsVisible = true;
			setTempListener(false);
		}
	}
	
	/**
	 * Always disables the slider first. It is enabled, and a fresh `SetpointSeekBarChangeListener`
	 * bound to the current thermostat installed, only in COOLING or HEATING mode with settings
	 * closed. In any other mode the slider stays disabled and keeps its earlier listener.
	 */
	private void setTempListener(boolean enableSlider) {
		DeviceInfo deviceInfo = deviceInfoController.getDeviceInfo(currentThermostat.getId());
		SeekBar tempSlider = (SeekBar) findViewById(R.id.comfortSlider);
		tempSlider.setEnabled(false);

		if(("COOLING".equals(deviceInfo.getMode().toString()) || "HEATING".equals(deviceInfo.getMode().toString()))  
				&& !settingsVisible){
				tempSlider.setEnabled(enableSlider);
				tempSlider.setOnSeekBarChangeListener(new SetpointSeekBarChangeListener(this, pager, currentThermostat));
			}
	}
	
	/**
	 * Raises the content by 90% of the settings bar height, for example a 200 px bar gives -180
	 * px, and flips the arrow.
	 */
	void settingsVisible() {
		RelativeLayout content = (RelativeLayout) findViewById(R.id.content);
		ImageButton settingsButton = (ImageButton) findViewById(R.id.settingsButton);
		FrameLayout settingsBar = (FrameLayout)findViewById(R.id.settingsBar);
		settingsBar.setAlpha(1.0f);
		float offset = -settingsBar.getHeight() * 0.9f;
		settingsButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_up));
		settingsButton.setImageResource(R.drawable.arrowicon_down);
		ObjectAnimator anim = ObjectAnimator.ofFloat(content, "translationY", 0f, offset);
		anim.start();
	}

	/**
	 * Animates back from the same 90% offset to 0, which matches `settingsVisible` only if the bar
	 * height has not changed in between.
	 */
	void settingsInvisible() {
		RelativeLayout content = (RelativeLayout) findViewById(R.id.content);
		ImageButton settingsButton = (ImageButton) findViewById(R.id.settingsButton);
		FrameLayout settingsBar = (FrameLayout)findViewById(R.id.settingsBar);
		settingsBar.setAlpha(1.0f);
		float offset = -settingsBar.getHeight() * 0.9f;
		settingsButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_down));
		settingsButton.setImageResource(R.drawable.arrowicon_up);
		ObjectAnimator anim = ObjectAnimator.ofFloat(content, "translationY", offset, 0f);
		anim.start();
	}

	/**
	 * A new receiver is registered on each resume with the shared thermostat list and is paired
	 * with the unregister in `onPause`. The NFC icon is re-read so changes to the system NFC
	 * setting or the tag files made while paused are shown.
	 */
	@Override
	protected void onResume() {
        super.onResume();
		broadcastReceiver = new ThermostatBroadcastReceiver(thermostats);
    	registerReceiver(broadcastReceiver, new IntentFilter(XMPPService.BROADCAST_ACTION));
    	registered = true;
    	checkedMobileNFCStatus();
	}

	@Override
	protected void onPause() {
        super.onPause();
    	if(registered) {
    		unregisterReceiver(broadcastReceiver);
    		registered = false;
    	}
	}
	
	/**
	 * Called as the listener callback and directly after page changes. It repaints the controls
	 * and the NFC icon for `currentThermostat`, not necessarily for the argument.
	 */
	@Override
	public void onThermostatChanged(Thermostat thermostat) {
		setComfort();
		checkedMobileNFCStatus();
	}

	public void ClickedMenu(View v) {
		openOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Every menu item opens `SettingsActivity`, whichever item was chosen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(ComfortActivity.this, SettingsActivity.class));
		return super.onOptionsItemSelected(item);
	}
}
