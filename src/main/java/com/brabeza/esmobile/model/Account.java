/*
 * Builds account state from an XML system description fetched through AccountServer, and stores
 * the preference entries that tie this phone to it. Registration and login both save the system ID
 * and mobile ID to default shared preferences first, then pass the server's stream to
 * getSystemSetting; isLogin repeats the fetch with the stored IDs. A document is accepted only if
 * it lists a phone device whose id equals the stored mobile ID, which is why saveAccount must run
 * before parsing. Parsing fills id, name and hash, XMPP details (also written to preferences), a
 * site map, and a flat DeviceInfo list that merges each site's devices with locally stored
 * proximity settings.
 */
package com.brabeza.esmobile.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brabeza.esmobile.utils.PropertyString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Account {
	private String id;// sysID
	private String name;// account name
	private String hash;
	/**
	 * Replaced by parseSites on each accepted document, and null until the first one.
	 */
	private List<DeviceInfo> deviceInfos;

	private XMPPInfo xmppInfo;
	/**
	 * Keyed by the Site id attribute, so when two sites share an id the later one wins.
	 */
	private Map<String, Site> sites;

	public List<DeviceInfo> getDeviceInfos() {
		return deviceInfos;
	}

	public void setDeviceInfos(List<DeviceInfo> deviceInfos) {
		this.deviceInfos = deviceInfos;
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHash() {
		return this.hash;
	}

	public XMPPInfo getXMPPInfo() {
		return this.xmppInfo;
	}

	public Map<String, Site> getSites() {
		return this.sites;
	}

	/**
	 * register account, after that, can parse the xml file.
	 * 
	 * @param systemID
	 * @param mobileNumber
	 * @param zipCode
	 * @param context
	 * @return boolean value
	 */
	public boolean registerAccount(String systemID, String mobileNumber,
			String zipCode, Context context) {
		AccountServer accountserver = new AccountServer(systemID);
		boolean flag = false;
		try {
			// Must come before the parse, because isHasMobileNumber reads pref_mobileID. The IDs
			// stay saved even when the request or the parse then fails.
			saveAccount(context, systemID, mobileNumber);
			flag = getSystemSetting(
					accountserver.addMobileNumber(systemID, mobileNumber,
							zipCode), context);
		} catch (Exception e) {
			// A network, parse or missing-element failure ends up here, and the method returns
			// false.
			Log.e("com.brabeza.acc", "addmobile error:" + e.toString());
		}
		return flag;
	}

	/**
	 * loging account
	 * 
	 * @param systemID
	 * @param mobileID
	 * @param context
	 * @return
	 */
	public boolean loginAccount(String systemID, String mobileID,
			Context context) {
		AccountServer accountserver = new AccountServer(systemID);
		boolean flag = false;
		try {
			saveAccount(context, systemID, mobileID);
			// Login sends no mobile number to the server. The stored mobile ID alone decides
			// acceptance.
			flag = getSystemSetting(accountserver.getAccount(), context);
		} catch (Exception e) {
			Log.e("com.brabeza.acc", "loging error:" + e.toString());
		}
		return flag;
	}

	/**
	 * saving account settings to local device.
	 * 
	 * @param context
	 * @param systemID
	 * @param mobileId
	 */
	public void saveAccount(Context context, String systemID, String mobileId) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("pref_accountID", systemID);
		editor.putString("pref_mobileID", mobileId);
		// commit writes the values to disk synchronously; its boolean result is not checked.
		editor.commit();
	}

	/**
	 * is Login check
	 * 
	 * @param context
	 * @return boolean check
	 */
	public boolean isLogin(Context context) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String systemID = sharedPref.getString("pref_accountID", null);
		String deviceID = sharedPref.getString("pref_mobileID", null);
		// Both stored IDs must be non-null and non-empty; otherwise the method returns false
		// without contacting the server.
		if (systemID != null && !systemID.isEmpty()
				&& (deviceID != null && !deviceID.isEmpty())) {
			AccountServer accountserver = new AccountServer(systemID);
			try {
				// True only while the server's document still lists this phone.
				return getSystemSetting(accountserver.getAccount(), context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * parse xml and update account
	 * 
	 * @param is
	 * @param context
	 * @return
	 */
	public boolean getSystemSetting(InputStream is, Context context)
			throws Exception {
		boolean accountFlag = false;
		DocumentBuilderFactory docFact = DocumentBuilderFactory.newInstance();
		// do not expand entity references from the server response
		docFact.setExpandEntityReferences(false);
		DocumentBuilder docBuild = docFact.newDocumentBuilder();
		Document dom = docBuild.parse(is);
		// A parse failure throws rather than returning null, so exceptions propagate to the
		// caller. Fields change only when the phone check passes.
		if (dom != null && isHasMobileNumber(dom, context) == true) {
			this.parseDoc(dom, context);
			accountFlag = true;
		}
		return accountFlag;
	}

	/**
	 * is hasMobileNumber
	 * 
	 * @param dom
	 * @param context
	 * @return boolean
	 */
	private boolean isHasMobileNumber(Document dom, Context context) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String mobileID = sharedPref.getString("pref_mobileID", null);
		boolean ishasMobile = false;
		// get devices
		NodeList devicesNode = dom.getElementsByTagName("Device");
		// Scans every Device element anywhere in the document, site devices included, and matches
		// on type "phone" plus id. A null stored mobile ID never matches, because equals(null) is
		// false.
		for (int d = 0; d < devicesNode.getLength(); d++) {
			Element deviceElem = (Element) devicesNode.item(d);
			String type = deviceElem.getAttribute("type");
			if (type.equals("phone")) {
				String id = deviceElem.getAttribute("id");
				if (id.equals(mobileID)) {
					ishasMobile = true;
				}
			}
		}
		return ishasMobile;
	}

	/**
	 * parse doc
	 * 
	 * @param dom
	 * @param context
	 */
	private void parseDoc(Document dom, Context context) {
		// If a later step throws, fields set by earlier steps keep their new values.
		this.parseBasicInfo(dom, context);
		this.parseXmppInfo(dom, context);
		this.parseSites(dom, context);
	}

	/**
	 * parse basicInfo
	 * 
	 * @param dom
	 * @param context
	 */
	private void parseBasicInfo(Document dom, Context context) {
		// get system element
		Element element = (Element) dom
				.getElementsByTagName("System").item(0);
		// get system id
		this.id = element.getAttribute("id");
		// get system name
		this.name = element.getAttribute("name");
		// get system hash
		this.hash = element.getAttribute("hash");
	}

	/**
	 * parseXmppInfo
	 * 
	 * @param dom
	 * @param context
	 */
	private void parseXmppInfo(Document dom, Context context) {
		// get operations element
		NodeList systemNodeList = dom
				.getElementsByTagName("Operations");
		// Only the first Operations element is read, and within it the first Domain, Service, User
		// and Pass found at any depth. A missing element raises a NullPointerException that leaves
		// getSystemSetting.
		Element systemNode = (Element) systemNodeList.item(0);
		// get domain of xmpp info
		String domain = systemNode.getElementsByTagName("Domain")
				.item(0).getTextContent();
		// get service of xmpp info
		String service = systemNode.getElementsByTagName("Service")
				.item(0).getTextContent();
		// get user of xmpp info
		String user = systemNode.getElementsByTagName("User")
				.item(0).getTextContent();
		// get pass of xmpp info
		String pass = systemNode.getElementsByTagName("Pass")
				.item(0).getTextContent();

		this.xmppInfo = new XMPPInfo(domain, service, user, pass);
		// Written to preferences under the keys domain, service, user and pass, so they outlive
		// this object.
		saveXMPPInfoLocal(this.xmppInfo, context);
	}

	/**
	 * parse xml sites
	 * 
	 * @param dom
	 * @param context
	 */
	private void parseSites(Document dom, Context context) {
		// Fresh collections on every parse, so a repeated login replaces earlier results instead
		// of merging into them.
		this.sites = new HashMap<String, Site>();
		this.deviceInfos = new ArrayList<DeviceInfo>();
		// get site nodes
		NodeList sitesNode = dom.getElementsByTagName("Site");
		// Site elements are taken at any depth, in document order.
		for (int s = 0; s < sitesNode.getLength(); s++) {
			Element siteElem = (Element) sitesNode.item(s);
			// get site id
			String id = siteElem.getAttribute("id");
			// get site name
			String name = siteElem.getAttribute("name");
			// get site street
			String street = siteElem.getAttribute("street");
			// get site zip code
			String zipcode = siteElem.getAttribute("zipcode");

			Site site = new Site(id, name, street, zipcode);
			// Fills only deviceInfos. The Site's own thermostat map is left empty.
			this.parseThermostatsForSite(siteElem, site, context);
			this.sites.put(id, site);
		}
	}

	/**
	 * parseThermostatsForSite
	 * 
	 * @param siteElem
	 * @param site
	 * @param context
	 */
	private void parseThermostatsForSite(Element siteElem, Site site,
			Context context) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The stored account ID, not the Site id attribute, becomes siteID for every device.
		String accountID = sharedPref.getString("pref_accountID", null);
		NodeList thermostatsNode = siteElem
				.getElementsByTagName("Device");
		// Takes every Device descendant of the site, with no filter on its type attribute.
		for (int t = 0; t < thermostatsNode.getLength(); t++) {
			Element thermostatElem = (Element) thermostatsNode.item(t);
			// get thermostat id
			String id = thermostatElem.getAttribute("id");
			// get thermostat name
			String name = thermostatElem.getAttribute("name");

			DeviceInfo info = new DeviceInfo();
			info.setDeviceId(id);
			info.setName(name);
			info.setSiteID(accountID);

			boolean isMobileProx = getIsMobileProximity(id, context);
			info.setIsMobileProx(Boolean.toString(isMobileProx));
			// Only setpoints found in the local file are set; the others keep their prior values.
			this.setMobileSetpoint(context, id, info);
			// Uses the same pattern that DeviceInfo.getTimeDiff parses, so a device stamped here
			// reads as 0 seconds old at that moment.
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());// get current
																// time
			String str = s.format(curDate);
			info.setLastupdate(str);
			this.deviceInfos.add(info);
		}
	}

	/**
	 * save xmpp to local device.
	 * 
	 * @param xmppinfo
	 * @param context
	 */
	private void saveXMPPInfoLocal(XMPPInfo xmppinfo, Context context) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();

		// The stored mobile ID is reused as the nickname.
		String nickname = sharedPref.getString("pref_mobileID", null);
		editor.putString("domain", xmppinfo.getDomain());
		editor.putString("service", xmppinfo.getService());
		editor.putString("user", xmppinfo.getUsername());
		editor.putString("pass", xmppinfo.getPassword());

		editor.putString("nickname", nickname);
		editor.commit();
	}

	/**
	 * save hashID to local device
	 * 
	 * @param hashID
	 * @param context
	 */
	public void saveHashIDLocal(String hashID, Context context) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();
		// Stored under pref_hashID. The hash parsed by parseBasicInfo is not written by this
		// class.
		editor.putString("pref_hashID", hashID);
		editor.commit();
	}

	/**
	 * get is mobileProximity
	 * 
	 * @param deviceid
	 * @param context
	 * @return boolean
	 */
	private boolean getIsMobileProximity(String deviceid, Context context) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns true only when isHasHome and the per-device key are both true. For device "T1"
		// the key is "T1isMobilePro", and a missing key reads as false.
		boolean hasHome = sharedPref.getBoolean("isHasHome", false);
		if (hasHome) {
			boolean isMobileProx = sharedPref.getBoolean(deviceid
					+ "isMobilePro", false);
			if (isMobileProx) {
				return isMobileProx;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * get ismobilesetpoint
	 * 
	 * @param context
	 * @param deviceID
	 * @return string
	 */
	private String getMobileSetpoint(Context context, String deviceID) {
		try {
			// Looked up in the app's private files directory under deviceID + "MobileSetpoints";
			// for device "T1" that is "T1MobileSetpoints".
			File file = context.getFileStreamPath(deviceID
					+ "MobileSetpoints");
			if (file.exists()) {
				String filename = deviceID + "MobileSetpoints";
				FileInputStream fstream = context.openFileInput(filename);
				InputStreamReader isr = new InputStreamReader(fstream);
				BufferedReader br = new BufferedReader(isr);

				String s;
				// Only the first line is used; the rest of the file is ignored.
				s = br.readLine();
				if (s != null) {
					br.close();
					return s;
				} else {
					br.close();
				}
			}
		} catch (Exception ex) {
			Log.e("com.brabeza.acc", "Unable to get settings", ex);
		}
		// Empty when the file is missing, its first line is absent, or reading failed.
		return "";
	}

	/**
	 * get setmobilesetpoint
	 * 
	 * @param context
	 * @param deviceID
	 * @param info
	 */
	private void setMobileSetpoint(Context context, String deviceID,
			DeviceInfo info) {
		String mobileStr = this.getMobileSetpoint(context, deviceID);
		PropertyString ps = new PropertyString();
		// All four values are looked up by key in that single line through PropertyString.
		String heataway = ps.getProperty("heataway", mobileStr);
		String coolaway = ps.getProperty("coolaway", mobileStr);
		String heathome = ps.getProperty("heathome", mobileStr);
		String coolhome = ps.getProperty("coolhome", mobileStr);

		// Each value is cut at its first ".", so "68.5" becomes "68". Null or empty values leave
		// the matching field unchanged.
		if (heataway != null && heataway.length() != 0) {
			heataway = heataway.substring(0, heataway.indexOf("."));
			// The mapping is heataway to min, coolaway to max, heathome to heat and coolhome to
			// cool.
			info.setProximitySetpointMin(heataway);
		}
		if (coolaway != null && coolaway.length() != 0) {
			coolaway = coolaway.substring(0, coolaway.indexOf("."));
			info.setProximitySetpointMax(coolaway);
		}
		if (heathome != null && heathome.length() != 0) {
			heathome = heathome.substring(0, heathome.indexOf("."));
			info.setProximitySetpointHeat(heathome);
		}
		if (coolhome != null && coolhome.length() != 0) {
			coolhome = coolhome.substring(0, coolhome.indexOf("."));
			info.setProximitySetpointCool(coolhome);
		}
	}
}
