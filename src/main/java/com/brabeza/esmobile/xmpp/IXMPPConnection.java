package com.brabeza.esmobile.xmpp;

import org.jivesoftware.smack.XMPPException;

/**
 * Defines how another class can use the xmpp connection.
 * 
 */
interface IXMPPConnection {
	
	/**
	 * XMPPService calls connect and send from its single background thread.
	 */
	public void connect() throws XMPPException;
	public void disconnect();
	public void sendMessage(String message);
	public boolean isConnected();
}
