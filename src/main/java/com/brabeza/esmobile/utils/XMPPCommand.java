package com.brabeza.esmobile.utils;

import android.content.Context;
import android.content.Intent;

import com.brabeza.esmobile.xmpp.XMPPService;

public class XMPPCommand {
 
	/**
	 * The "action" extra tells XMPPService whether to send a command for the thermostat in
	 * "thermId" or a plain message.
	 */
	public void sendCommand(Context context, String message, String thermostat_id) {
		
		// Start the XMPP service to send the command for the thermostat
		Intent intent = new Intent(context, XMPPService.class);
		intent.putExtra("action", "command");
		intent.putExtra("message", message);
		intent.putExtra("thermId", thermostat_id);
		
		// Returns at once, because the sending happens inside the service.
		context.startService(intent);
	}
	
	public void sendCommand(Context context, String message) {
		
		// Start the XMPP service to send the message
		Intent intent = new Intent(context, XMPPService.class);
		intent.putExtra("action", "message");
		intent.putExtra("message", message);						
		
		context.startService(intent);
	}
}
