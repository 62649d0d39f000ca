/*
 * Acts as the launch router. A background thread checks for a login. A logged-in user gets the
 * account's devices reconciled into the local device table and is sent to MainTabActivity, or to
 * EmailScreenActivity if the account name is not a valid email; any NFC payload is forwarded and
 * XMPPService is started. Otherwise the local device table is cleared and LoginActivity opens,
 * flagged when the launch came from an NFC tag.
 */
package com.brabeza.esmobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brabeza.esmobile.model.Account;
import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.tables.DeviceDataSourceTBL;
import com.brabeza.esmobile.utils.DeviceInfoController;
import com.brabeza.esmobile.utils.EmailValidation;
import com.brabeza.esmobile.xmpp.XMPPService;

import java.util.ArrayList;
import java.util.List;

public class LoadScreen extends Activity {

	/**
	 * Assigned on the login thread and read by checkDeviceInfo and istheSameHash, which run later
	 * on that same thread.
	 */
	private	Account account;
	private DeviceInfoController deviceInfoController;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.activity_load_screen);
		
	
		deviceInfoController = new DeviceInfoController(this);
		attemptLogin();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();	
	}

	private void attemptLogin() {
		final LoadScreen screen=this;
		new Thread(new Runnable() {
	    	public void run() {
			
			account=new Account();
			
			if(account.isLogin(screen))
	    	{
				checkDeviceInfo();
	    		EmailValidation validateEmail=new EmailValidation();
	    		Intent mainTab=new Intent(screen,MainTabActivity.class);
	    		// An account name that fails validation routes to EmailScreenActivity, which
	    		// stores a valid email as the name.
	    		if(account.getName().toString() == null ||!validateEmail.checkEmail(account.getName().toString()))
	    		{
	    			 mainTab=new Intent(getBaseContext(),EmailScreenActivity.class);
	    		}
	    			 
	    		 mainTab.putExtra("demo", "false");
	    		 Intent intent=getIntent();
	     		// When an NDEF tag discovery started this screen, its messages are forwarded as
	     		// the "data" extra with NFC set to "Yes".
	     		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()))
	    		 { 
	     			finish();
	     			mainTab.putExtra("NFC", "Yes");
		       		Parcelable[]  data = intent.getParcelableArrayExtra( NfcAdapter.EXTRA_NDEF_MESSAGES);
		       		mainTab.putExtra("data",data);
		       		
		       		Intent nfc= new Intent(screen, NFCActivity.class);
		       		nfc.putExtra("NFC", "Yes");
		       		nfc.putExtra("data",data);
	    		 startActivity(mainTab.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	    		 }
	    		else
	    		{
	    			
	    			 Parcelable[] data = null;
	    			 mainTab.putExtra("NFC", "");
	    			 mainTab.putExtra("data",data);
			    	 startActivity(mainTab.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	    			
	    		}
	   
	    		
	    	    Intent i = new Intent(screen, XMPPService.class);					
	    		startService(i);
		
	    	}
			else
			{
				// Without a login, the locally stored device list is wiped before the login screen
				// opens.
				deviceInfoController.deleteAllDeviceInfo();
				Log.d("com.brabeza.load", "Login:");
				Intent login=new Intent(screen,LoginActivity.class);
				Intent intent=getIntent();
				login.putExtra("NFC", "");
				if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()))
	    		 { 
	    			 login.putExtra("NFC", "Yes");
	    		 }
				startActivity(login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
	    	
	    	 
	    }
	}).start();
	}
	
	/**
	 * Reconciles the local device table with the account's device list. If the account has no
	 * devices, the table is untouched. An empty table gets every account device copied in.
	 * Otherwise, only when the stored hash differs, new ids are inserted and rows in the earlier
	 * snapshot are renamed or deleted. For example, with account A, B and table A, C: B is
	 * inserted, A takes the account's name and C is deleted, leaving A and B.
	 */
	private void checkDeviceInfo()
	{
		List<DeviceInfo> accountDeviceInfos = account.getDeviceInfos();
		Log.d("com.brabeza.load", "accountDeviceInfos:"+accountDeviceInfos.size());
		if(accountDeviceInfos.size()>0)
		{
		 DeviceDataSourceTBL deviceDataSourceTBL = new DeviceDataSourceTBL(this);
	     deviceDataSourceTBL.open();

		 List<DeviceInfo> deviceInfos = deviceDataSourceTBL.getAllDeviceInfos();
		 
		 if(deviceInfos.size()==0)
		 {
				for (int i = 0; i< accountDeviceInfos.size();i++)
			    { 
					DeviceInfo deviceInfo = accountDeviceInfos.get(i);					
					deviceDataSourceTBL.createDeviceInfo(deviceInfo);
					
			    }
		 }
		 else
		 {
			 Log.d("com.brabeza.load", "istheSameHash:"+istheSameHash());
		 if(!istheSameHash())
		 {
			List<DeviceInfo> oldDeviceinfosList = new ArrayList<DeviceInfo>();
			for (int i = 0; i< accountDeviceInfos.size();i++)
		    { 
				
				DeviceInfo accDeviceInfo = accountDeviceInfos.get(i);
				DeviceInfo oldDeviceInfo = deviceDataSourceTBL.getDeviceInfosbyDeviceID(accDeviceInfo.getDeviceId());
				// A null name is taken to mean no local row exists for this device id.
				if(oldDeviceInfo.getName()==null)
				{
					Log.d("com.brabeza.load", "oldDeviceInfo: null");
					deviceDataSourceTBL.createDeviceInfo(accDeviceInfo);

				}
				else
				{
					oldDeviceinfosList.add(accDeviceInfo);
					Log.d("com.brabeza.load", "oldDeviceInfo: not null"+oldDeviceInfo.getName());
				}					
		    }
			
			Log.d("com.brabeza.load", "deviceInfos__:"+deviceInfos.size());
			// This loop walks the snapshot taken before the inserts, so rows just inserted above
			// are never deleted here.
			for(int j = 0; j < deviceInfos.size();j++)
			{
				// When no account device matched an existing row, every earlier row is deleted.
				if(oldDeviceinfosList.size()==0)
					deviceDataSourceTBL.deleteDeviceInfo(deviceInfos.get(j));
				else{        
					DeviceInfo deviceInfo = deviceInfos.get(j);
					boolean isMatchNewDevice = false;
					for(int k =0;k<oldDeviceinfosList.size();k++)
					{
						if(oldDeviceinfosList.get(k).getDeviceId().equals(deviceInfo.getDeviceId()))
						{
							isMatchNewDevice = true;
							deviceInfo.setName(oldDeviceinfosList.get(k).getName());
							deviceDataSourceTBL.updateDeviceInfo(deviceInfo);
						}
					}
					if(!isMatchNewDevice)
						deviceDataSourceTBL.deleteDeviceInfo(deviceInfo);
				}
			}			 
		 }
		 }
		 // The table is re-read here only for the log line, before closing.
		 deviceInfos = deviceDataSourceTBL.getAllDeviceInfos();
		 Log.d("com.brabeza.load", "deviceInfoss:"+deviceInfos.size());
		 deviceDataSourceTBL.close();
		}
	}
	  /**
	   * Returns true only when pref_hashID is stored and equals the account hash; a missing
	   * preference always counts as changed, so reconciliation runs.
	   */
	  private boolean istheSameHash()
	  {
		  boolean isthesame = false;
		 	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			String oldhashID = settings.getString("pref_hashID", null);
			if(oldhashID!=null&& oldhashID.equals(account.getHash()))
			{
				isthesame = true;
			}
	  	return isthesame;
	  }
	}
