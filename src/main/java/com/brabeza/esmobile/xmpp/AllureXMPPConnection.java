package com.brabeza.esmobile.xmpp;

import android.content.Context;
import android.util.Log;

import com.brabeza.esmobile.model.XMPPInfo;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Allure Energy implementation for connecting to xmpp backend.
 * 
 */
public class AllureXMPPConnection implements IXMPPConnection {

    private final Connection connection;
    private MultiUserChat muc;
    private final XMPPInfo info;
    private final Context context;

    /**
     * Constructor.  Sets up connection configuration.
     * @param context
     * @param info
     */
    public AllureXMPPConnection(Context context, XMPPInfo info) {
        this.context = context;
        this.info = info;

        // Configure the connection to the xmpp server
        ConnectionConfiguration config = new ConnectionConfiguration(info.getDomain(), 5222, info.getService());
        // The roster is not fetched at login. Messages arrive only through the room joined in
        // connect().
        config.setRosterLoadedAtLogin(false);

        config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
        // TLS is checked against Android's system CA store, which is read by store type with no
        // path or password.
        config.setTruststoreType("AndroidCAStore");
        config.setTruststorePassword(null);
        config.setTruststorePath(null);
        connection = new XMPPConnection(config);
    }

    /**
     * Connect to the xmpp server.
     * @throws XMPPException
     */
    @Override
    public void connect() throws XMPPException {
        if(isConnected()) {
            return;
        }
        if(!connection.isConnected()) {
            connection.connect();
                try {
                   // An IllegalStateException from an existing login is logged and ignored, so the
                   // room join still runs.
                   connection.login(info.getUsername(), info.getPassword(), info.getNickname());
                } catch (IllegalStateException e) {
                    Log.e("MessagingService", "Already Logged in as " + info.getUsername());
                }
        }

        // A call that finds the room joined returns above, so one listener handles the room. The
        // room is "<username>@conference.<service>", joined under the nickname.
        muc = new MultiUserChat(connection, info.getUsername() + "@conference." + info.getService());
        muc.join(info.getNickname());
        muc.addMessageListener(new AllureMessageListener(this.context));
    }

    /**
     * Disconnect from the xmpp server.
     */
    @Override
    public void disconnect() {
        // Call only after connect(), which is where the room is set.
        muc.leave();
        connection.disconnect();
    }

    /**
     * Send a message to the xmpp server.
     * @param message 
     */
    @Override
    public void sendMessage(String message) {
        try {
            muc.sendMessage(message);
        } catch (XMPPException e) {
            Log.e("com.brabeza.xmpp", "Unable to send message", e);
        }
    }
    
    /**
     * Checks if XMPPConnection is bound to a user
     * for sending/receiving messages.
     * @return true if connected
     */
    @Override
    public boolean isConnected() {
    	// False until the room is joined, not just the socket connected.
    	return connection.isConnected() && muc != null && muc.isJoined();
    }
}
