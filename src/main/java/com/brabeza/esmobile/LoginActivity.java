/*
 * Collects a system id, phone number and postal code, checks them, and configures the phone
 * against an account. login normalizes the number and requires ten digits and a five-character
 * postal code. It then tries registerAccount on a worker thread and falls back to loginAccount. On
 * success it stores device records and the hash locally, starts XMPPService, and shows a dialog
 * whose OK button opens MainTabActivity or EmailScreenActivity. The account field is written by
 * that thread and read later by the dialog handler and saveDeviceInfo. Focus and editor listeners
 * dim the icons of empty fields to 0.2 and brighten the active one to 1.
 */
package com.brabeza.esmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.brabeza.esmobile.model.Account;
import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.tables.DeviceDataSourceTBL;
import com.brabeza.esmobile.utils.EmailValidation;
import com.brabeza.esmobile.utils.KeyboardBehavior;
import com.brabeza.esmobile.utils.NetworkConnection;
import com.brabeza.esmobile.utils.XMPPCommand;
import com.brabeza.esmobile.xmpp.XMPPService;

import java.util.List;

public class LoginActivity extends Activity {
	
	/**
	 * Created on the login worker thread and null until input passes validation; the OK handler
	 * reads it only for dialogs shown after it is set.
	 */
	private Account account;
	private EditText sysidInput, mobileNumberInput, zipcodeInput;
	private ImageView systemImage, mobileImage, zipcodeImage;
	private NetworkConnection networkConnection;
	private ProgressDialog dialog;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);	
		networkConnection = new NetworkConnection();
		
		//Check to see if there is a network connection.
		if(!networkConnection.isNetworkConnected(this))
		{

			// Only warns; the form still loads, and login checks the connection again before
			// contacting the account.
			showAlertMSG("No Connection","Network unavailable, please connect to wifi or cellular network.",false,false);
		}
		
		// Check for if intent came from NFC
		if (getIntent().getStringExtra("NFC").equals("Yes")) {
			// Shown when launched with NFC set to Yes; the OK button only dismisses, and the login
			// form stays usable underneath.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			// Setting Dialog Title
			alertDialog.setTitle("");
			// Setting Dialog Message
			alertDialog.setMessage("Please login before using NFC Tag!!!");
			// Setting "OK" Button
			alertDialog.setNegativeButton("OK",	new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			alertDialog.show();
		}

		
		handler = new Handler();
		
		sysidInput = (EditText) findViewById(R.id.sysIdInput);
		systemImage = (ImageView) findViewById(R.id.iconid);
		mobileNumberInput = (EditText) findViewById(R.id.numberInput);
		mobileImage = (ImageView) findViewById(R.id.iconmobile);
		zipcodeInput = (EditText) findViewById(R.id.zipInput);
		zipcodeImage = (ImageView) findViewById(R.id.iconlocation);
		
		// Spaces, parentheses and dashes added by this formatter are stripped again in login
		// before the length check.
		mobileNumberInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		
		// Used by the focus listeners so icons change only while the soft keyboard is accepting
		// text.
		final InputMethodManager inputMethodManager = (InputMethodManager) this.
		        getSystemService(Context.INPUT_METHOD_SERVICE);
		
		sysidInput.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Enter or the Next action on the system id field moves the highlight to the phone
				// icon; returning false lets the default action still move focus.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))|| (actionId == EditorInfo.IME_ACTION_NEXT)) {
					if (sysidInput.getText().toString().isEmpty()){
						systemImage.setAlpha((float) 0.2);
					}
					if (mobileNumberInput.getText().toString().isEmpty()){
						mobileImage.setAlpha((float) 1);
					}
					if (zipcodeInput.getText().toString().isEmpty()){
						zipcodeImage.setAlpha((float) 0.2);
					}
				}
				return false;
			}
		});
		
		sysidInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		
		sysidInput.setOnFocusChangeListener(new OnFocusChangeListener() { 
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            	// hasFocus is not checked, so this runs when the field gains or loses focus; icons
            	// of fields that already hold text keep their current alpha.
            	if (inputMethodManager.isAcceptingText()) {
    				if (sysidInput.getText().toString().isEmpty()){
    					systemImage.setAlpha((float) 1);
    				}
    				if (mobileNumberInput.getText().toString().isEmpty()){
    					mobileImage.setAlpha((float) 0.2);
    				}
    				if (zipcodeInput.getText().toString().isEmpty()){
    					zipcodeImage.setAlpha((float) 0.2);
    				}
                } 
            }
        });
		
		// A tap on a field that already has focus raises no focus change, so the click repeats the
		// highlight for the system id icon.
		sysidInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sysidInput.getText().toString().isEmpty()){
					systemImage.setAlpha((float) 1);
				}
				if (mobileNumberInput.getText().toString().isEmpty()){
					mobileImage.setAlpha((float) 0.2);
				}
				if (zipcodeInput.getText().toString().isEmpty()){
					zipcodeImage.setAlpha((float) 0.2);
				}
			}
		});
		
		mobileNumberInput.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))|| (actionId == EditorInfo.IME_ACTION_NEXT)) {
					if (mobileNumberInput.getText().toString().isEmpty()){
						mobileImage.setAlpha((float) 0.2);
					}
					if (zipcodeInput.getText().toString().isEmpty()){
						zipcodeImage.setAlpha((float) 1);
					}
					if (sysidInput.getText().toString().isEmpty()){
						systemImage.setAlpha((float) 0.2);
					}
				}
				return false;
			}
		});
		
		mobileNumberInput.setOnFocusChangeListener(new OnFocusChangeListener() { 
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            	if (inputMethodManager.isAcceptingText()) {
    				if (mobileNumberInput.getText().toString().isEmpty()){
    					mobileImage.setAlpha((float) 1);
    				}
    				if (zipcodeInput.getText().toString().isEmpty()){
    					zipcodeImage.setAlpha((float) 0.2);
    				}
    				if (sysidInput.getText().toString().isEmpty()){
    					systemImage.setAlpha((float) 0.2);
    				}
                } 
            }
        });
		
		zipcodeInput.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done on the last field dims every empty field's icon, because no field is
				// highlighted next.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					if (sysidInput.getText().toString().isEmpty()){
						systemImage.setAlpha((float) 0.2);
					}
					if (mobileNumberInput.getText().toString().isEmpty()){
						mobileImage.setAlpha((float) 0.2);
					}
					if (zipcodeInput.getText().toString().isEmpty()){
						zipcodeImage.setAlpha((float) 0.2);
					}
				}
				return false;
			}
		});
		
		zipcodeInput.setOnFocusChangeListener(new OnFocusChangeListener() { 
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            	if (inputMethodManager.isAcceptingText()) {
    				if (zipcodeInput.getText().toString().isEmpty()){
    					zipcodeImage.setAlpha((float) 1);
    				}
    				if (sysidInput.getText().toString().isEmpty()){
    					systemImage.setAlpha((float) 0.2);
    				}
    				if (mobileNumberInput.getText().toString().isEmpty()){
    					mobileImage.setAlpha((float) 0.2);
    				}
                } 
            }
        });
		
		 // Passes the root layout and this activity to KeyboardBehavior.setupUI.
		 hideKeyboard(findViewById(R.id.parent));
		
		 	
	}
	
	
	void hideKeyboard(View view) {
	    KeyboardBehavior keyboardBehavior = new KeyboardBehavior();
	    keyboardBehavior.setupUI(view, this);
	}
	
	
	/*Terms and conditions page link*/
	public void termsClick(View v)
	{
		// Hands the page to whichever app handles ACTION_VIEW for a web address.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/termsandconditions.html")); 
		startActivity(i);
	}
	
	public void demoClicked(View v)
	{
		Intent mainTab;
		mainTab = new Intent(getBaseContext(), MainTabActivity.class);
		
		Parcelable[] data = null;
		// With demo set to true, MainTabActivity skips the location classes and shows
		// DemoComfortMainActivity in the Comfort tab; NFC is empty and data is a null array.
		mainTab.putExtra("demo", "true");
		mainTab.putExtra("NFC", "");
		mainTab.putExtra("data", data);
		startActivity(mainTab);		
		
	}	 
	
	public void login(View v) {
		
		//get input values
		final String sysid = getSystemId();
		// The regex drops a leading 1 or ? and every character other than a digit or dot, so 1
		// (555) 123-4567 becomes 5551234567, ten characters.
		final String number = getNumber().replaceAll("(^[1?])|([^\\d.])", "");
		final String zip = getZip();
		
		
		
		
		if(networkConnection.isNetworkConnected(this))
		{
			
			//Validate input.
			if(sysid.equals("") || number.equals("") || zip.equals(""))
			{
				
				String msgStr = "Please enter a valid system id.";
				
				if(sysid.equals(""))
				{
					msgStr = "Please enter a valid system id.";
				}
				else if (number.equals("")) 
				{
					msgStr = "Please enter a valid phone number.";
					
					if((number.length() > 10) || (number.length() < 10))
					{
						msgStr = "Please enter a valid phone number.";
					}
				}
				//Valid entry for zipcode is 5 numbers.
				else if(zip.equals(""))
				{
					msgStr = "Please enter a valid postal code.";
					
					if((zip.length() < 4) || (zip.length() > 5))
					{
						msgStr = "Please enter a valid postal code.";
					}
				}
				
				showAlertMSG("",msgStr,false,false);
			}
			else
			{	
				//Login.
				if(number.length() == 10)
				{
					if(zip.length() == 5)
					{
						//Create thread to perform the registration.
						final LoginActivity activity = this;
						// Account calls run off the main thread, and each result reaches the user
						// through showAlertMSG, which posts to the UI thread.
						new Thread(new Runnable() {					
				            public void run() {
				            				   
				                  	account = new Account();
				                  	
									// Registration is tried first; only when it fails is
									// loginAccount tried, with the id and number but without the
									// postal code.
									if(account.registerAccount(sysid,number,zip, activity))
									{
										//Save the user's device information for first time login.
										saveDeviceInfo();
										// Both flags are true, so on OK the dialog sends
										// sync_system_settings for this account before opening the
										// next screen; the fallback login path passes false and
										// skips that command.
										showAlertMSG("Configuration Successful", "Your phone is now configured for use with your EverSense.", true, true);
										
										// The service starts right away, before the user dismisses
										// the dialog.
										Intent i = new Intent(activity, XMPPService.class);
										LoginActivity.this.startService(i);
									}
									else
									{
										
										if(account.loginAccount(sysid,number, activity))
										{
											//Save the user's device information for first time login.
											saveDeviceInfo();
											showAlertMSG("Configuration Successful", "Your phone is now configured for use with your EverSense.", true, false);
											
											Intent i = new Intent(activity, XMPPService.class);
											LoginActivity.this.startService(i);
										}
										else
										{
											showAlertMSG("Unable to Configure Phone", "There was an error during configuration and the device is not configured.", false, false);
										}
									}
				            }  
						}).start();
					}
					else
					{
						String msgStr = "Please enter a valid postal code.";
						showAlertMSG("",msgStr,false,false);
					}
				}
				else
				{
					String msgStr = "Please enter a valid phone number.";
					showAlertMSG("",msgStr,false,false);
				}
			}
		}
		else
		{
			showAlertMSG("No Connection","Network unavailable, please connect to wifi or cellular network.", false, false);
		}	
		
	}
	
	//Displays the alert message.
	private void showAlertMSG(final String titleStr,final String msg, final boolean islogin, final boolean isAddMobile)
	{
		// Builds and shows the dialog on the UI thread so the login worker thread can call it;
		// islogin adds navigation to the OK button, and isAddMobile adds the sync command before
		// it.
		final LoginActivity activity = this;
		runOnUiThread(new Runnable() {
		    public void run() {
		    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
				
				// Setting Dialog Title
				alertDialog.setTitle(titleStr);
				
				// Setting Dialog Message
				alertDialog.setMessage(msg);
				
				// Setting "OK" Button
				alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    	
				    	if(islogin){
				    		if(isAddMobile){
				    			XMPPCommand xmppCommand = new XMPPCommand();
								xmppCommand.sendCommand(activity, "sync_system_settings", account.getId());
				    		}
				    		EmailValidation validateEmail=new EmailValidation();
				    		Intent mainTab=new Intent(getBaseContext(),MainTabActivity.class);
				    		// A name that checkEmail rejects sends the user to EmailScreenActivity
				    		// instead of MainTabActivity, with the same extras.
				    		if(account.getName().toString()==null || !validateEmail.checkEmail(account.getName().toString())){
				    			  mainTab=new Intent(getBaseContext(),EmailScreenActivity.class);
				    		}
				    		// With demo set to false, MainTabActivity starts the location classes
				    		// and uses ComfortActivity for the Comfort tab.
				    		mainTab.putExtra("demo", "false");
							mainTab.putExtra("NFC", "");
							Parcelable[] data = null;
							
				    		mainTab.putExtra("data", data);
							startActivity(mainTab);	
				    	}	    	
				    }
				});

				alertDialog.show();	
		    }
		});
	}
	
	
	/**
	 * Looks the field up by id rather than using the sysidInput field and returns its raw text,
	 * which may be empty.
	 */
	private String getSystemId()
	{
		EditText sysidInput = (EditText) this.findViewById(R.id.sysIdInput);
		return sysidInput.getText().toString();
	}
	
	/**
	 * Returns the text as formatted on screen; login normalizes it before validating.
	 */
	private String getNumber()
	{
		EditText numberInput = (EditText) this.findViewById(R.id.numberInput);
		return numberInput.getText().toString();
	}
	
	
	private String getZip()
	{
		EditText zipInput = (EditText) this.findViewById(R.id.zipInput);
		return zipInput.getText().toString();
	}
	
	
	/**
	 * Copies the account's device records into the local table only when the table is empty, so
	 * existing rows are never merged or replaced; the hash is saved only when the account has at
	 * least one device record.
	 */
	private void saveDeviceInfo()
	{
		List<DeviceInfo> accountDeviceInfo = account.getDeviceInfos();
		
		if(accountDeviceInfo.size() > 0)
		{
			DeviceDataSourceTBL deviceDataSourceTBL = new DeviceDataSourceTBL(this);
			// Opened before reading and closed after the inserts within the same call.
			deviceDataSourceTBL.open();
			List<DeviceInfo> deviceInfos = deviceDataSourceTBL.getAllDeviceInfos();
			
			if(deviceInfos.size() == 0)
			{
				for(int i = 0; i < accountDeviceInfo.size(); i++)
				{
					DeviceInfo deviceInfo = accountDeviceInfo.get(i);
					deviceDataSourceTBL.createDeviceInfo(deviceInfo);
				}
			}
			
			deviceDataSourceTBL.close();
			
			account.saveHashIDLocal(account.getHash(), this);
		}
	}
}
