/*
 * Collects an email address, checks it with EmailValidation and reports the result in a dialog. A
 * valid address starts XMPPService straight away, and the save happens only when the dialog's OK
 * is pressed. The save runs on a background thread: it posts the email under the logged-in
 * account's id, sends a sync command, stores the email as the account name and opens
 * MainTabActivity. If the post fails, an error dialog is shown back on the UI thread.
 */
package com.brabeza.esmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabeza.esmobile.JSON.EmailPostRequest;
import com.brabeza.esmobile.model.Account;
import com.brabeza.esmobile.utils.EmailValidation;
import com.brabeza.esmobile.utils.XMPPCommand;
import com.brabeza.esmobile.xmpp.XMPPService;

public class EmailScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_screen);
		
		// The icon's opacity is the only feedback for the field: it brightens when the field is
		// tapped and dims on Enter or Done if the field is still empty.
		final ImageView emailImage=(ImageView)findViewById(R.id.iconemail);
	
		final EditText emailEditText=(EditText)findViewById(R.id.emailInput);
		
		emailEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("setOnClickListener:"+emailEditText.getText().toString());
				emailImage.setAlpha(1f);
				
			}
		});
	       emailEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
	            @Override
	            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	                // For IME actions the event can be null, so it is checked before reading the
	                // key code; either a hardware Enter or the Done action counts.
	                if ( (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
	                   // Perform action on key press
	                	System.out.println("Enter pressed");	
	                	if(emailEditText.getText().toString().isEmpty())
	    				{
	                		emailImage.setAlpha(0.2f);
	                		
	    				}
	                   
	                }
	                // The action is reported as not consumed, so the system's default handling
	                // still runs afterwards.
	                return false;
	            }
	        });
		
		
	}

	public void termsClick(View v){
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/termsandconditions.html"));
		startActivity(i);
	}
	
	public void submitEmail(View v){	
		
		EditText emailInput=(EditText)findViewById(R.id.emailInput);
		String email=emailInput.getText().toString();
		String msgStr="";
		EmailValidation validateEmail=new EmailValidation();
		// An empty field and a failed check give the same message; the validator only sees
		// non-empty input.
		if(!email.equals(""))
		{
			if(validateEmail.checkEmail(email))
			{	

				msgStr="Thanks! We'll email you about great updates for EverSense!";
				// The dialog is created with isEmail true, so the account update waits for the
				// user to press OK.
				showAlertMSG(msgStr, true);
				Intent i = new Intent(this, XMPPService.class);					
				startService(i);
								
				
			}
			else
			{
				
				msgStr="Please enter a valid email address.";
				showAlertMSG(msgStr,false);
				
			}
		}
		else
		{
			
			msgStr="Please enter a valid email address.";
			showAlertMSG(msgStr,false);
		
		}
		
		
	}
	
/**
 * When isEmail is true the OK button runs setEmail; when it is false OK only dismisses the dialog.
 */
private void showAlertMSG(String msg,final boolean isEmail)
{	
	
	AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    // Setting Dialog Title
    alertDialog.setTitle("");
    // Setting Dialog Message
    alertDialog.setMessage(msg);
    
    // On pressing OK button
    alertDialog.setNegativeButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            	if(isEmail)
            		setEmail();
            }
       });

    // Showing Alert Message
    alertDialog.show();

	
}
	
private void setEmail()
{
	// The account lookup and the network post run off the UI thread, which is why the error dialog
	// below goes through runOnUiThread.
	new Thread(new Runnable() {
    	public void run() {
		Account account=new Account();
    	// If no account is logged in, the thread ends without any message or navigation.
    	if(account.isLogin(EmailScreenActivity.this))
    	 {

    		 String systemID=account.getId().toString();
    		
			 EditText emailInput=(EditText)findViewById(R.id.emailInput);
			 String email=emailInput.getText().toString();
    		 EmailPostRequest emailPostRequest=new EmailPostRequest();
    		 boolean   isEmailSave=  emailPostRequest.Post(systemID,email);
    			
    		if(isEmailSave)
			 {
			
    			
			 		XMPPCommand xmppCommand=new XMPPCommand();
 				    xmppCommand.sendCommand(EmailScreenActivity.this, "sync_system_settings",account.getId());
			 		 

			 		 // The email becomes the account name; LoadScreen validates that name to
			 		 // decide whether to send the user back to this screen.
			 		 account.setName(email);
				
			 
				 Intent mainTab=new Intent(getBaseContext(),MainTabActivity.class);
				 
				 // These extras match what LoadScreen passes in its non-NFC case: demo "false", an
				 // empty NFC flag and null data.
				 mainTab.putExtra("demo", "false");
	   			 mainTab.putExtra("NFC", "");
	   			 Parcelable[] data = null;
	   			 mainTab.putExtra("data",data);
					startActivity(mainTab);
			 }
    		else
			{
    			  
    			EmailScreenActivity.this.runOnUiThread(new Runnable() {
      			      public void run() {
      			    	  String msgStr="There was an error during configuration and the email is not configured.";
      			    	showAlertMSG(msgStr, false);
      			      }
      			   });
    			 
			}
    		
    	 }
    	
    	}
    }).start();

}
}
