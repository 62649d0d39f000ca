/*
 * An Android screen that creates, edits or deletes one entry in a device's list of thermostat
 * schedules. onCreate wires the fields and builds a bottom popup holding a TimePicker. The picker
 * writes into either the from or the until fields, depending on isFrom, which clickedFrom or
 * clickedUntil sets before showing the popup. getScheduleJSON loads the stored list into values on
 * a worker thread and, when the intent carries a scheduleTitle, picks the matching entry into
 * schedule and fills the fields. Saving runs SaveScheduleClick, then validateFromUntilTime, then
 * SavePostScheduleData, which posts the whole list and sends a sync command carrying the returned
 * checksum; deletion posts the list without the current entry, and demo mode skips all network
 * work.
 */
package com.brabeza.esmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brabeza.esmobile.JSON.GetJsonRequest;
import com.brabeza.esmobile.JSON.PostJsonRequest;
import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.model.ScheduleModel;
import com.brabeza.esmobile.model.Thermostat;
import com.brabeza.esmobile.utils.DeviceInfoController;
import com.brabeza.esmobile.utils.KeyboardBehavior;
import com.brabeza.esmobile.utils.XMPPCommand;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddScheduleActivity extends Activity {
	/**
	 * Stored schedules for the device. This stays null until the fetch thread assigns it, and
	 * stays null in demo mode. It is written on a worker thread and read on the UI thread.
	 */
	private List<ScheduleModel> values;
	/**
	 * Chooses which field pair the time picker listener writes into. clickedFrom and clickedUntil
	 * set it before they show the popup.
	 */
	Boolean isFrom; //pop button event
	PopupWindow popupMessage;
	LinearLayout layoutOfPopup;
	Button insidePopupButton;
	/**
	 * The stored entry whose title matches the intent's scheduleTitle. Null means a new schedule,
	 * which decides between replace and append on save, and whether delete posts anything.
	 */
	private ScheduleModel schedule;
	DeviceInfo deviceInfo;
    
	/**
	 * from and until hold a 12-hour "h:mm" string, and fromMode and untilMode hold "AM" or "PM".
	 * All parsing below splits on ':' and relies on this format.
	 */
	TextView from;
	TextView fromMode;
	TextView until;
	TextView untilMode;
	/**
	 * Holds a number followed by "º". The save path and the temperature picker strip that sign
	 * before parsing.
	 */
	TextView setTemp;
	Boolean isSetToTemp;
	EditText scheduleTextEvent;
	
	TimePicker timePicker;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   setContentView(R.layout.activity_add_schedule);
		   
		   this.hideKeyboard(this.findViewById(R.id.addScheduleID));
		   Intent intent = getIntent();
		   TextView tabbartitle = (TextView) findViewById(R.id.tabBartitle);
		   tabbartitle.setText(intent.getStringExtra("name"));
		   
		   
		   from = (TextView) findViewById(R.id.scheduleTextFrom);
		   fromMode = (TextView) findViewById(R.id.scheduleTextFromMode);
		   until = (TextView) findViewById(R.id.scheduleTextUntil);
		   untilMode = (TextView) findViewById(R.id.scheduleTextUntilMode);
		   setTemp = (TextView) findViewById(R.id.scheduleTextTemp);
		   scheduleTextEvent = (EditText) findViewById(R.id.scheduleTextEvent);
		   
		   //PopUP
		   insidePopupButton=new Button(this);
		   layoutOfPopup=new LinearLayout(this);
		   layoutOfPopup.setBackgroundColor(Color.WHITE);
		   timePicker=new TimePicker(this);
		   
		   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		   params.weight=1f;
		   params.gravity=Gravity.CENTER_HORIZONTAL;
		   timePicker.setLayoutParams(params);
		   
		   
		   DeviceInfoController deviceController = new DeviceInfoController(this);
		   // deviceInfo must be set before getScheduleJSON starts, because the fetch thread reads
		   // the device and site IDs from it.
		   this.deviceInfo = deviceController.getDeviceInfo(intent.getStringExtra("id"));
		   
		   // The fetch is asynchronous, so the text fields are filled later on the UI thread
		   // rather than by the time onCreate returns.
		   getScheduleJSON();
		   layoutOfPopup.addView(timePicker);
		   insidePopupButton.setText("DONE");
		   
		   insidePopupButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) {				
							
								// Passing false means a successful check only closes the popup. A
								// failed check leaves the popup open behind an alert.
								validateFromUntilTime(false);									
							
						}
				});
		   
		   timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){

			
				 // Converts the picker's 24-hour value to the 12-hour display: 0:05 becomes
				 // "12:05" AM, 12:30 becomes "12:30" PM, and 15:07 becomes "3:07" PM.
				 public void onTimeChanged(TimePicker view, int hour, int minute)
                 {
					
						if (hour < 12) {
							if (isFrom) {
								fromMode.setText("AM");
							} else {
								untilMode.setText("AM");
							}
							if (hour == 0) {
								if (isFrom) {
									from.setText("12:"
											+ String.format("%02d", minute));

								} else {
									until.setText("12:"
											+ String.format("%02d", minute));
								}							
							} else {
								if (isFrom) {
									from.setText(hour
											+ ":"
											+ String.format("%02d", minute));

								} else {
									until.setText(hour
											+ ":"
											+ String.format("%02d", minute));
								}

							}

						} else {
							if (isFrom) {
								fromMode.setText("PM");
							} else {
								untilMode.setText("PM");
							}
							if (hour > 12) {
								if (isFrom) {
									from.setText(hour	- 12+ ":"+ String.format("%02d", minute));

								} else {
									until.setText(hour- 12+ ":"+ String.format("%02d", minute));
								}

							} else {
								if (isFrom) {
									from.setText(hour
											+ ":"
											+ String.format("%02d", minute));

								} else {
									until.setText(hour
											+ ":"
											+ String.format("%02d", minute));
								}

							}
						}
                 }
              });
		   
		   layoutOfPopup.setOrientation(LinearLayout.VERTICAL);
		   layoutOfPopup.addView(insidePopupButton);
		   popupMessage=new PopupWindow(layoutOfPopup, LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT );
		   popupMessage.setContentView(layoutOfPopup);
		   
		   // These three listeners close the time popup when the name field is clicked, touched or
		   // changes focus. The touch listener returns false so the EditText still receives the
		   // event.
		   scheduleTextEvent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (popupMessage.isShowing()) {
						popupMessage.dismiss();						
					}
					
				}
			});
		   scheduleTextEvent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (popupMessage.isShowing()) {
						popupMessage.dismiss();						
					}
					
				}
			});
		   scheduleTextEvent.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupMessage.isShowing()) {
					popupMessage.dismiss();						
				}
				return false;
			}
		});
		   
		   
		   
	}
	
	/**
	 * Parses both fields into minutes since midnight and rejects equal times, or an until before
	 * from when both share one mode. It then compares the range with every other stored schedule
	 * and shows an alert and returns at the first overlap. Only when every check passes does it
	 * save (isSave) or close the popup.
	 */
	public void validateFromUntilTime(boolean isSave){

		boolean result=true;
		
		String[] fromStr= from.getText().toString().split(":");
		String[] untilStr= until.getText().toString().split(":");
		int fromH=Integer.parseInt(fromStr[0]);
		int fromMin=Integer.parseInt(fromStr[1]);
		int untilH=Integer.parseInt(untilStr[0]);
		int untilMin=Integer.parseInt(untilStr[1]);
		String fromModeString=fromMode.getText().toString();
		String untilModeString=untilMode.getText().toString();
		
		// Examples of the conversion: "12:15" AM becomes hour 0, giving 15 minutes; "3:40" PM
		// becomes hour 15, giving 15*60+40 = 940.
		if (fromModeString.equals("AM")) {
			if (fromH==12) {
				fromH=0;
			}
		}else{
			if (fromH < 12) {
			  fromH+=12;
			}
		}
		if (untilModeString.equals("AM")) {
			if (untilH==12) {
				untilH=0;
			}
		}else{
			if (untilH < 12) {
			  untilH+=12;
			}
		}
		
		int fromInt= fromH*60 + fromMin;
		int untilInt= untilH*60 + untilMin;
		
		// Ordering is checked only when both modes match. A PM start with an AM end is treated as
		// running past midnight, so it skips this check.
		if (fromModeString.equals(untilModeString)) {
			if (untilInt ==  fromInt) { //if from and until time are same
				result=false;
				showAlertMSG("", "The event cannot begin and end with the same time.");

			}if (untilInt <  fromInt) {//if from and until time format are same but wrong time
				result=false;
				showAlertMSG("", "The event start time cannot be before the current time.");
			}
		}
		
		
		// Titles are compared with whitespace removed and lowercased, so "Morning Heat" and
		// "morningheat" count as the same schedule.
		if (values != null && (values.size() > 0)) {
			Intent intent=getIntent();
			for (int i=0; i< values.size(); i++) {
				String scheduleTitleArr=null;
				if (this.values.get(i).title != null) {
					scheduleTitleArr	=  this.values.get(i).title.replaceAll("\\s+", "").toLowerCase();
				}else{
					scheduleTitleArr	=  this.values.get(i).title;
				}
				String currentSchedule=null;
				if (intent.getStringExtra("scheduleTitle") != null) {
					currentSchedule=intent.getStringExtra("scheduleTitle").replaceAll("\\s+", "").toLowerCase();
				}else{
					currentSchedule=intent.getStringExtra("scheduleTitle");
				}
				
				//only when it's not same title, does it check
				if (!scheduleTitleArr.equals(currentSchedule)) {
					  // fromArr and untilArr are minutes since midnight; fromHArr and untilHArr
					  // are whole 24-hour hours, used by the hour-by-hour checks below.
					  int fromArr=to24Hour(this.values.get(i).fromHour, this.values.get(i).fromMode)*60  + Integer.parseInt(this.values.get(i).fromMin);
					  int untilArr=to24Hour(this.values.get(i).untilHour, this.values.get(i).untilMode)*60 + Integer.parseInt(this.values.get(i).untilMin);
					  int fromHArr=to24Hour(this.values.get(i).fromHour, this.values.get(i).fromMode);
					  int untilHArr=to24Hour(this.values.get(i).untilHour, this.values.get(i).untilMode);
					  String msg="The selected time is already being used in the "+this.values.get(i).title+" schedule. Please select a different time.";
					  
					  String fromModeArr=this.values.get(i).fromMode;
					  String untilModeArr=this.values.get(i).untilMode;
					  //1. if set time is the same
					  if (fromInt == fromArr) {
						  showAlertMSG("", msg);
						  return;
					}
					  
					  //2. if the original from time lies between the new from time and the new until time
				      if ((fromInt < fromArr) && (fromArr < untilInt)) {
				    	 showAlertMSG("", msg);
				    	 return;				    	  
					}
				      //3. if set an until time is greater than the original from time and also with less time than original
				      else if ((fromInt < untilArr) && (untilArr < untilInt) ) {
				    	 showAlertMSG("", msg);
				    	 return;				    	  
					 }
				    //4. set a new from time is greater than the original from time within an original fromTime AND newUntilTime
				      else if ((fromArr < fromInt) && (fromInt < untilArr)) {
				    	  showAlertMSG("", msg);
					    return;	     
					 }
				      else if (fromMode.getText().equals(untilMode.getText())) {
				    	  int tempH=fromH;
				    	  if (fromModeArr.equals("PM")&&(untilModeArr.equals("AM"))) {//full circle
				    		  
				    		  int j;
				    		  for (j = fromHArr; j< 24; j++) {
								 if (j==tempH) {
									 showAlertMSG("", msg);
								    return;								
								}
							}
				    		  if (j == 24) {
								for (j = 0; j < untilHArr; j++) {
									if (j==tempH) {
										 showAlertMSG("", msg);
										 return;
									}
								}
							}
				    		  
				    	  }else{
				    		  
				    		  if (fromHArr < untilHArr) {
							  for (int j = fromHArr; j < untilHArr; j++) {
									if (j==tempH) {
										 showAlertMSG("", msg);
										return;
									}
								}				    			  
				    		  }
				    	  }
				      }else if ((fromMode.getText().equals("PM")) && (untilMode.getText().equals("AM"))) {
				    	  int t;
				    	  for (t = fromH; t < 24; t++) {
				    		  
				    		
				    			  if (fromModeArr.equals("PM")&&(untilModeArr.equals("AM"))) {//full circle
								int j;
								for (j = fromHArr; j<24; j++) {
									if (j==t) {
										 showAlertMSG("", msg);
										return;
										
									}
								}
								if (j == 24) {
									for (j = 0; j<untilHArr; j++) {
										if (j==t) {
											showAlertMSG("", msg);
											return;
										}
									}
								}
							}else{
								if (fromHArr < untilHArr) {
									for (int j = fromHArr; j<untilHArr; j++) {
										if (j==t) {
											showAlertMSG("", msg);
											return;
										}
									}
								}
							}
				    		
							
						}
				    	  
				    	  if (t == 24) {
				    		  for (int t1 = 0; t1 < untilH; t1++) {
				    			  if (fromModeArr.equals("PM")&&(untilModeArr.equals("AM"))) {//full circle
									int j;
									for (j = fromHArr; j<24; j++) {
										if (j==t1) {
											showAlertMSG("", msg);
											return;
											
										}
									}
									if (j == 24) {
										for (j = 0; j<untilArr; j++) {
											if (j==t1) {
												showAlertMSG("", msg);
												return;
											}
										}
									}
								}else{
									if (fromHArr < untilArr) {
										for (int j = fromHArr; j<untilArr; j++) {
											if (j==t1) {
												showAlertMSG("", msg);
												return;
												
											}
										}
										}
							         }
							  }
						}				    	  				    	  
					}else{
						
						  // For a new range from AM into PM, hours fromH through untilH-1 are
						  // tested. For example, 10 AM–2 PM gives fromH=10 and untilH=14, so hours
						  // 10 to 13 are checked.
						  if (fromH < untilH) {
							
							for (int t = fromH; t < untilH; t++) {
					    		  
					    		
					    			  if (fromModeArr.equals("PM")&&(untilModeArr.equals("AM"))) {//full circle
									int j;
									for (j = fromHArr; j<24; j++) {
										if (j==t) {
											showAlertMSG("", msg);
											return;
											
										}
									}
									if (j == 24) {
										for (j = 0; j<untilHArr; j++) {
											if (j==t) {
												showAlertMSG("", msg);
												return;
											}
										}
									}
								}else{
									if (fromHArr < untilHArr) {
										for (int j = fromHArr; j<untilHArr; j++) {
											if (j==t) {
												showAlertMSG("", msg);
												return;
											}
										}
									}
								}
					    		
								
							}
							  
						}
					}
					  
				}//end if
				
			}//end for loop
			
		}
		
		
		// Overlap cases have already returned, so at this point result reflects only the same-time
		// and ordering checks.
		if (result && isSave) {
			SavePostScheduleData();
		}
		if (result && !isSave) {
			popupMessage.dismiss();
		}
				
	}

	/**
	 * Builds the full list to post. When editing, the entry whose normalized idString matches is
	 * replaced in place by a model built from the fields, and its index becomes the id. A new
	 * entry is appended after copies of the stored ones, with id equal to the stored count. In
	 * demo mode the method only finishes.
	 */
	public void SavePostScheduleData(){
		if (!Boolean.parseBoolean(this.getIntent().getStringExtra("demo"))) { //not demo: save to the server
			String[] fromStr= from.getText().toString().split(":");
			String[] untilStr= until.getText().toString().split(":");
			final List<ScheduleModel> scheduleList=new ArrayList<ScheduleModel>();
			if (this.schedule != null) {  //current schedule
				ScheduleModel newmodel=new ScheduleModel();
				if (this.values != null) {
					for (int i = 0; i < this.values.size(); i++) {
						if (this.schedule.idString.replaceAll("\\s+", "").toLowerCase().equals(this.values.get(i).idString.replaceAll("\\s+", "").toLowerCase())) {
							newmodel.id=i;
							// Trailing whitespace is trimmed, and both idString and title come
							// from the event name, so renaming a schedule also changes its
							// idString.
							newmodel.idString=scheduleTextEvent.getText().toString().replaceAll("\\s+$", "");
							newmodel.title=scheduleTextEvent.getText().toString().replaceAll("\\s+$", "");
							newmodel.fromHour=to24Hour(Integer.parseInt(fromStr[0]), fromMode.getText().toString());
							newmodel.untilHour=to24Hour(Integer.parseInt(untilStr[0]), untilMode.getText().toString());
							newmodel.fromMin=fromStr[1];
							newmodel.untilMin=untilStr[1];
							newmodel.fromMode=fromMode.getText().toString();
							newmodel.untilMode=untilMode.getText().toString();
							// For example, "72º" becomes 72. The unit is always stored as "F".
							newmodel.temp=Integer.parseInt(setTemp.getText().toString().replace("º", ""));
							newmodel.tempMode="F";
							newmodel.isOn=true;
							newmodel.checksum="";
							scheduleList.add(newmodel);
						}else{							
							scheduleList.add( this.values.get(i));
						}
					}
				}
			}else{
				ScheduleModel newmodel=new ScheduleModel();
				if (this.values != null) {
					newmodel.id=this.values.size();
					for (int i = 0; i < this.values.size(); i++) {
						scheduleList.add( this.values.get(i));
					}
				}else{
					newmodel.id=0;
				}
				newmodel.idString=scheduleTextEvent.getText().toString().replaceAll("\\s+$", "");
				newmodel.title=scheduleTextEvent.getText().toString().replaceAll("\\s+$", "");
				newmodel.fromHour=to24Hour(Integer.parseInt(fromStr[0]), fromMode.getText().toString());
				newmodel.untilHour=to24Hour(Integer.parseInt(untilStr[0]), untilMode.getText().toString());
				newmodel.fromMin=fromStr[1];
				newmodel.untilMin=untilStr[1];
				newmodel.fromMode=fromMode.getText().toString();
				newmodel.untilMode=untilMode.getText().toString();
				newmodel.temp=Integer.parseInt(setTemp.getText().toString().replace("º", ""));
				newmodel.tempMode="F";
				newmodel.isOn=true;
				newmodel.checksum="";
				scheduleList.add(newmodel);
			}
			final Activity activity=this;
			// Captured now, because the fetch thread may assign values later.
			final boolean fetched=this.values != null;
			new Thread(new Runnable(){
				@Override
				public void run() {
					// Without a fetched list the stored schedules are read here and kept ahead of
					// the new entry, so the post does not drop them.
					List<ScheduleModel> stored=fetched ? null : new GetJsonRequest().getJSON(deviceInfo.getDeviceId(), deviceInfo.getSiteID());
					if (stored != null) {
						// With no fetched list, schedule is also still null, so scheduleList holds
						// only the new entry. Its id becomes the stored count (3 stored entries
						// give id 3), and it is placed after them.
						scheduleList.get(0).id=stored.size();
						scheduleList.addAll(0, stored);
					}

					PostJsonRequest postJsonRequest= new PostJsonRequest();
					// The whole list is posted, and the checksum from that post is sent to the
					// device in a "sync_schedule" XMPP command.
					postJsonRequest.Post(scheduleList, deviceInfo.getDeviceId(),
							deviceInfo.getSiteID());

					String message = "sync_schedule "
							+ postJsonRequest.getCheckSum();
					XMPPCommand xmppCommand = new XMPPCommand();
					xmppCommand.sendCommand(activity, message,
							deviceInfo.getDeviceId());

					// Runs on the worker thread, so the screen closes only after the post and the
					// command have returned.
					finish();
				}}).start();
		}else{
			this.finish();
		}
			
	}
	
	/**
	 * Shows a message with one OK button that only closes the dialog.
	 */
	private void showAlertMSG(String titleStr,String msg){// message function		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddScheduleActivity.this); 
        // Setting Dialog Title 
        alertDialog.setTitle(titleStr); 
        // Setting Dialog Message 
        alertDialog.setMessage(msg); 
         
        // Setting "OK" Button 
        alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() { 
            public void onClick(DialogInterface dialog, int which) { 
            } 
        }); 

        // Showing Alert Message 

        alertDialog.show();  		
               
	}
	
	/**
	 * The popup is dismissed before finishing so it is not left showing over a closing activity.
	 */
	public void CancelClick(View v){
		popupMessage.dismiss();
		this.finish();
		
		
	}
	
	public void clickedEvent(View v) {
	    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    if (imm != null) {
	        imm.showSoftInput(scheduleTextEvent , 0);
	    }
	}
	
	/**
	 * Converts the displayed 12-hour time back to 24-hour for the picker: "3:20" PM gives 3%12+12
	 * = 15, "12:10" PM gives 12, and "12:10" AM gives 0. isFrom is set first so the picker
	 * listener writes into the from fields.
	 */
	public void clickedFrom(View v){
		String[] fromStr= from.getText().toString().split(":");
		// The popup stays hidden while the field is still empty, for example before the fetch has
		// filled it.
		if (fromStr.length > 0 && !fromStr[0].isEmpty() && !fromStr[1].isEmpty()) {
			isFrom=true;
			int fromH = Integer.parseInt(fromStr[0]);
			int fromMin = Integer.parseInt(fromStr[1]);

			if (fromMode.getText().equals("PM")) {
				fromH=fromH % 12 + 12;
			} else {
				if (fromH == 12) {
					fromH = 0;
				}
			}
			timePicker.setCurrentHour(fromH);
			timePicker.setCurrentMinute(fromMin);
			popupMessage.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
		
	}
	
	/**
	 * Mirrors clickedFrom for the until fields, setting isFrom to false so the picker listener
	 * writes into the until fields.
	 */
	public void clickedUntil(View v){
		String[] untilStr= until.getText().toString().split(":");
		if (untilStr.length > 0 && !untilStr[0].isEmpty() && !untilStr[1].isEmpty()) {
			isFrom=false;
			int untilH = Integer.parseInt(untilStr[0]);
			int untilMin = Integer.parseInt(untilStr[1]);

			if (untilMode.getText().equals("PM")) {
				untilH=untilH % 12 + 12;
			} else {
				if (untilH == 12) {
					untilH = 0;
				}
			}
			timePicker.setCurrentHour(untilH);
			timePicker.setCurrentMinute(untilMin);
			popupMessage.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * Opens a picker from Thermostat.TEMP_MIN to 90 that starts at the current value, found by
	 * splitting "72º" on "º". Each change is written straight into setTemp, so Done only closes
	 * the dialog.
	 */
	public void clickedSetToTemp(View v){
		isSetToTemp= true;		
		final Dialog temperatureDialog=new Dialog(this);
		temperatureDialog.setTitle("    MAKE THE TEMPERATURE    ");
		temperatureDialog.setContentView( R.layout.dialog);
		Button doneBttn = (Button) temperatureDialog.findViewById( R.id.doneBttn );
		NumberPicker tempPicker =  (NumberPicker) temperatureDialog.findViewById( R.id.numberPicker1 );

		// Blocking descendant focus keeps the picker's inner text field from taking focus and
		// bringing up the keyboard.
		tempPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		tempPicker.setMaxValue( 90 );
		tempPicker.setMinValue( Thermostat.TEMP_MIN );
		 tempPicker.setValue(Integer.parseInt(setTemp.getText().toString().split("º")[0])); 	 
	             
			
		tempPicker.setWrapSelectorWheel( true );
		tempPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				setTemp.setText(Integer.toString(newVal) + "º");
				
			}
		});


		doneBttn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				temperatureDialog.dismiss();
				
			}
		});
		
		temperatureDialog.show();
		// Closes the time popup so it does not stay open behind the temperature dialog.
		popupMessage.dismiss();
		
	}
	
	/**
	 * Name checks run in this order: empty, longer than 50 characters, then any character other
	 * than letters, digits, '.', '?' or space. An edit skips the duplicate-name check. A new name
	 * is rejected if it matches a stored idString after whitespace removal and lowercasing, so
	 * "Yoga Time" clashes with "yogatime".
	 */
	public void SaveScheduleClick(View v){
		popupMessage.dismiss();
		String eventName=scheduleTextEvent.getText().toString();
		String msg="The name of this event can only consist of letters and numbers and can not exceed 50 characters.";
		if (eventName.isEmpty()) {
			showAlertMSG("","Please name your schedule.");	
		}else if (eventName.length() > 50) {
			showAlertMSG("",msg);
		}
		else if (!eventName.matches("[a-zA-Z0-9.? ]*")) {
			showAlertMSG("",msg);
		}else if (schedule !=null) {
			validateFromUntilTime(true);	
		}else{			
			boolean isNotTheSameTitle=true;
			if (this.values != null) {
			for (int i = 0; i < values.size(); i++) {				
				
					if (this.values.get(i).idString.replaceAll("\\s+", "").toLowerCase().equals(eventName.toString().replaceAll("\\s+", "").toLowerCase())) {
						showAlertMSG("", "You can not have the same schedule name.");	
						return;
					}				
			}
		}
			
			 if (isNotTheSameTitle) {
						
					 //check time - if wrong time, warning msg
					 validateFromUntilTime(true);						
			}
		}
	}
	
	/**
	 * Outside demo mode, a worker fetches the list and, when scheduleTitle is non-empty, takes the
	 * first entry whose normalized title matches. Otherwise it fills defaults: from the current
	 * time to one hour later with the same minute, at 72º. Demo mode fills a fixed 7:00–8:00 at
	 * 76º.
	 */
	void getScheduleJSON(){
		final Intent intent = this.getIntent();
		if (!Boolean.parseBoolean(intent.getStringExtra("demo"))) {

			new Thread(new Runnable() {
				@Override
				public void run() {
					GetJsonRequest getRequest = new GetJsonRequest();
					
					// values is filled on this worker thread. Until the fetch returns it stays
					// null, and the validation then treats the list as having no existing
					// schedules; a save reads them itself before posting.
					values = getRequest.getJSON(deviceInfo.getDeviceId(), deviceInfo.getSiteID());
					if (intent.getStringExtra("scheduleTitle") != null && !intent.getStringExtra("scheduleTitle").isEmpty()) {
						// If no title matches, schedule stays null and the fields stay unfilled,
						// so a later save treats the entry as new.
						for (int i = 0; i < values.size(); i++) {
							String tempScheduleTitle=intent.getStringExtra("scheduleTitle").replaceAll("\\s+", "").toLowerCase();
							String tempScheduleTitleArr =  values.get(i).title.replaceAll("\\s+", "").toLowerCase();
							if (tempScheduleTitleArr.equals(tempScheduleTitle)) {
								schedule=values.get(i);
								runOnUiThread(new Runnable() {
								
									public void run() {
										setUpTextView(schedule);
										
									}
								});
								
								break;
							}
						}
						
					} else { // new schedule
						runOnUiThread(new Runnable() {
							

							public void run() {
								Calendar cal = Calendar.getInstance();
								int fromTime = ((cal.get(Calendar.HOUR_OF_DAY)));
								int minute = cal.get(Calendar.MINUTE);

								// For example, at 23:40 the from field shows "11:40" PM, and
								// endTime = (23+1)%24 = 0 shows "12:40" AM.
								int endTime = (fromTime + 1) % 24;
								
								//from
								if (fromTime < 12) {
									fromMode.setText("AM");
									if (fromTime == 0) {
										fromTime = 12;
									}
								}else {
									fromMode.setText("PM");
									if (fromTime > 12) {
										fromTime = fromTime - 12;
									}
								}
								//until
								if (endTime < 12) {
									untilMode.setText("AM");
									if (endTime == 0) {
										endTime = 12;
									}
								} else {
									untilMode.setText("PM");
									if (endTime > 12) {
										endTime = endTime - 12;
									}
								}
								
								from.setText(fromTime + ":"
										+ String.format("%02d", minute));
								until.setText(endTime + ":"
										+ String.format("%02d", minute));
								setTemp.setText("72º");								
							}
						});
					}

				}
			}).start();
		}else{
			runOnUiThread(new Runnable() {  
				public void run() {
					int minute = 00;
					from.setText("7:" + String.format("%02d", minute));
					until.setText("8:" + String.format("%02d", minute));
					setTemp.setText("76º");

					// Unlike the fetch path, an empty title also counts here, so any title extra
					// shows "YOGA".
					if (intent.getStringExtra("scheduleTitle") != null) {
						scheduleTextEvent.setText("YOGA");
					}

				}
			});
		}
	}//end getScheduleJSON
	/**
	 * The turn validateFromUntilTime gives the new times, for a stored schedule's hour and mode
	 * and for the hours a save stores: "12" AM gives 0, "3" PM gives 15, and 24-hour hours stay.
	 */
	private static int to24Hour(int hour, String mode){
		if (mode.equals("AM")) {
			return hour==12 ? 0 : hour;
		}
		return hour < 12 ? hour+12 : hour;
	}

	/**
	 * Stored hours are 24-hour values and are converted for display: 0 becomes 12, 13 to 23 lose
	 * 12, and 12 stays 12. The modes come from the stored entry, and minutes are zero-padded, so
	 * "5" becomes "05".
	 */
	private void setUpTextView(ScheduleModel schedule){ //when open exist schedule, time needed set up
		
		int fromH = schedule.fromHour;
		if (fromH > 12) {
			fromH = fromH - 12;
		} else {
			if (fromH == 0) {
				fromH = 12;
			}
		}
		
		int untilH = schedule.untilHour;
		if (untilH > 12) {
			untilH = untilH - 12;
		} else {
			if (untilH == 0) {
				untilH = 12;
			}
		}
		from.setText(fromH + ":"
				+ String.format("%02d", Integer.parseInt(schedule.fromMin)));
		fromMode.setText(schedule.fromMode);
		until.setText(untilH + ":"
				+ String.format("%02d", Integer.parseInt(schedule.untilMin)));
		untilMode.setText(schedule.untilMode);
		setTemp.setText(Integer.toString(schedule.temp) + "º");
	    scheduleTextEvent.setText(schedule.title);	
	    
	    
	}
	
	/**
	 * Passes the root view to KeyboardBehavior so the keyboard hides when the user touches outside
	 * the name field.
	 */
	void hideKeyboard(View view){
		//to hide keyboard when clicked somewhere
		KeyboardBehavior keyboardBehavior=new KeyboardBehavior();
		keyboardBehavior.setupUI(view,this);
	}

	/**
	 * After confirmation, a new schedule just closes the screen. An existing one is left out of a
	 * copy of values, that copy is posted with a sync command, and the screen finishes on the
	 * worker thread. When values is still null, nothing is posted.
	 */
	public void DeleteScheduleClick(View v){
		//delete from list- save it
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddScheduleActivity.this); 
        // Setting Dialog Title 
        alertDialog.setTitle("DELETE SCHEDULE"); 
        // Setting Dialog Message 
        alertDialog.setMessage("Are you sure that you want to delete this schedule?"); 
        // Setting Negative "NO" Button 
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() { 
            public void onClick(DialogInterface dialog, int which) { 
            } 
        }); 
         
        // Setting Positive "YES" Button 
        final Activity activity = this;
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() { 
            public void onClick(DialogInterface dialog, int which) { 

            	if (schedule == null ) {//when clicked from NEW schedule
            		popupMessage.dismiss(); 
            		finish();
				}else{ //Oright, let's delete it	
					if (values != null) {
						final List<ScheduleModel> scheduleList = new ArrayList<ScheduleModel>();
						for (int i = 0; i < values.size(); i++) {
							
							// Unlike the save path, this comparison ignores case but keeps
							// whitespace.
							if (!schedule.idString.equalsIgnoreCase(values.get(i).idString)) {
								scheduleList.add(values.get(i));
							}
						}

						new Thread(new Runnable() {
							@Override
							public void run() {

								PostJsonRequest postJsonRequest = new PostJsonRequest();
								postJsonRequest.Post(scheduleList,
										deviceInfo.getDeviceId(),
										deviceInfo.getSiteID());

								String message = "sync_schedule "
										+ postJsonRequest.getCheckSum();
								XMPPCommand xmppCommand = new XMPPCommand();
								xmppCommand.sendCommand(activity, message,
										deviceInfo.getDeviceId());

								finish();
							}
						}).start();

					}else{
						popupMessage.dismiss(); 
	            		finish();
					}
					
					
				}
            	

               
				
            } 
            
        }); 

       // Showing Alert Message 

       alertDialog.show();  

	}
	
}
