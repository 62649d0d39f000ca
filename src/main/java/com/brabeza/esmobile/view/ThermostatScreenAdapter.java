package com.brabeza.esmobile.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabeza.esmobile.R;
import com.brabeza.esmobile.model.Thermostat;

import java.util.List;

/**
* This is a PagerAdapter that creates a ThermostatView for every ViewPager
* page, so that the user can browse the screens of the thermostats
* horizontally.
*/
public class ThermostatScreenAdapter extends PagerAdapter {

	/** Log tag. */
	private static final String TAG = "com.brabeza.therm";

	/** The list of thermostats. */
	private final List<Thermostat> thermostats;

	/** The number of thermostats. */
	private final int numPages;

	/** Preferences object. */
	SharedPreferences preferences;

	/** Context. */
	Context context;

	/** The intent handed to every ThermostatView. */
	Intent intent;

	/** The current system id. */
	String systemID;

	/**
	* Constructor
	* 
	* @param thermostats
	*            The list of thermostats.
	* @param preferences
	*            Shared preferences
	* @param context
	*            Current context
	* @param intent
	*            The intent handed to every ThermostatView
	* @param systemID
	*            The current system id
	*/
	public ThermostatScreenAdapter(final List<Thermostat> thermostats,
			final SharedPreferences preferences, final Context context,
			final Intent intent, final String systemID) {
		this.thermostats = thermostats;
		// The page count is fixed here. Later changes to the list do not change it, and a null
		// list gives zero pages.
		numPages = thermostats != null ? thermostats.size() : 0;
		this.preferences = preferences;
		this.context = context;
		this.intent = intent;
		this.systemID = systemID;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int resId = R.layout.main_thermostat_page;
		// The page is inflated without a parent, so the root's layout params from the XML are not
		// applied.
		View view = inflater.inflate(resId, null);

		
		// bind thermostat name
		TextView thermName = (TextView) view.findViewById(R.id.thermName);
		thermName.setText(thermostats.get(position).getName());

		((ViewPager) collection).addView(view, 0);
		// The position tag is how SetpointSeekBarChangeListener finds the current page through
		// findViewWithTag(getCurrentItem()).
		view.setTag(position);

		// ThermostatView is created for its effect on the page view. No reference to it is kept
		// here.
		new ThermostatView(intent, thermostats.get(position),
				(ViewGroup) view, preferences, context, view, systemID);
		return view;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	/**
	* Gets the number of pages, which matches the number of thermostats it's
	* been given to manage.
	*/
	@Override
	public int getCount() {
		return numPages;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity is the match.
		return view == object;
	}
}
