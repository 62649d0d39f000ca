/*
 * Binds a list of ScheduleModel entries to rows that show a title, a 12-hour from/until time with
 * mode text, and a setpoint with a degree sign. getView fills each row and checks whether the
 * row's title matches the device's current schedule title, then colors the text from that and from
 * the entry's on state. The toggle, the trash icon and a row tap either call back into the owning
 * ScheduleListActivity's editSchedule or open AddScheduleActivity, so the context must be a
 * ScheduleListActivity. The list and the DeviceInfo can be swapped through setters, and getCount
 * and getItem always read the current list field.
 */
package com.brabeza.esmobile.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabeza.esmobile.AddScheduleActivity;
import com.brabeza.esmobile.R;
import com.brabeza.esmobile.ScheduleListActivity;
import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.model.ScheduleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw ArrayAdapter: super keeps the list given to the constructor, but getItem and getCount are
 * overridden to read the values field, so setScheduleList takes effect for them.
 */
public class ScheduleArrayList extends ArrayAdapter {

	private final Context context;
	private List<ScheduleModel> values;
	/**
	 * Only forwarded as the "demo" extra when a row opens AddScheduleActivity.
	 */
	private String demo;
	/**
	 * May be null, in which case getView marks no row as the current schedule; the row click
	 * handler still reads its device id.
	 */
	private DeviceInfo deviceInfo;

	public ScheduleArrayList(Context context, List<ScheduleModel> values, String demo, DeviceInfo deviceInfo) {
		super(context, R.layout.schedule_device_list_item, values);
		this.context = context;
		this.values = values;
		this.demo = demo;
		this.deviceInfo = deviceInfo;
	}

	public List<ScheduleModel>  getValues() {
	    return values;
	}
	/**
	 * Replaces the list read by getItem and getCount without notifying observers, so the caller
	 * has to refresh the adapter for the rows to change.
	 */
	public void setScheduleList(List<ScheduleModel> values) {
	    this.values = values;
	}
	public void setDeviceInfo(DeviceInfo deviceInfo) {
	    this.deviceInfo = deviceInfo;
	}
	 @Override
	    public Object getItem(int position) {
		 // A null list yields null here and a count of zero in getCount, so no rows are requested
		 // for it.
		 if(values!=null)
			 return values.get(position);
		 else
			 return null;
	    }

	    @Override
	    public int getCount() {
	    	if(values!=null)
	    		return values.size();
	    	return 0;
	    }
	    
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {

		// Reuses a recycled row when the list view supplies one; otherwise it inflates
		// schedule_list_item, not the layout passed to super.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.schedule_list_item, parent,
					false);
		}

		final ScheduleModel model = (ScheduleModel) getItem(position);
		
		if (rowView != null) {

			// Converts the 24-hour value to 12-hour form: 13 becomes 1 and 12 stays 12, while 0 is
			// mapped to 12 below. The AM/PM text comes from fromMode, not from this arithmetic.
			int fromH = model.fromHour>12?model.fromHour-12:model.fromHour;
			
			if(fromH==0) {
				fromH=12;
			}
			
			int untilH = model.untilHour>12?model.untilHour-12:model.untilHour;
			
			if(untilH==0) {
				untilH=12;
			}
			final TextView event = (TextView) rowView.findViewById(R.id.scheduleEventTV);
			event.setText(model.title);

			final TextView fromTime = (TextView) rowView.findViewById(R.id.scheduleFromTV);
			// Minutes are stored as text and parsed here, so a non-numeric value throws
			// NumberFormatException; "5" is padded to "05", giving for example 9:05.
			fromTime.setText(fromH + ":"+ String.format("%02d", Integer.parseInt(model.fromMin)));

			final TextView fromMode = (TextView) rowView.findViewById(R.id.scheduleFromModeTV);
			fromMode.setText(model.fromMode);

			final TextView untilTime = (TextView) rowView.findViewById(R.id.scheduleUntilTV);
			untilTime.setText(untilH + ":"+ String.format("%02d", Integer.parseInt(model.untilMin)));

			final TextView untilMode = (TextView) rowView.findViewById(R.id.scheduleUntilModeTV);
			untilMode.setText(model.untilMode);

			final TextView setTo = (TextView) rowView.findViewById(R.id.scheduleSetToTV);
			setTo.setText(model.temp + "\u00BA");
			
			final TextView fromTitle = (TextView) rowView.findViewById(R.id.scheduleFromTitleTV);
			final TextView untilTitle = (TextView) rowView.findViewById(R.id.scheduleUntilTitleTV);
			final TextView settoTitle = (TextView) rowView.findViewById(R.id.scheduleSetToTitleTV);
			final TextView tempMode = (TextView) rowView.findViewById(R.id.scheduleSetToModeTV);
			final ImageView toggle =  (ImageView) rowView.findViewById(R.id.toggle);
			
			boolean isScheduling = false;
			if(deviceInfo!=null) {
				// The row counts as the device's current schedule when the titles match ignoring
				// all whitespace and case: "Morning Heat" matches "morningheat".
				if(deviceInfo.getScheduleTitle()!=null && !deviceInfo.getScheduleTitle().isEmpty()) {
					String scheduleTitle = model.title.replaceAll("\\s+", "");
					String deviceScheduleTitle = deviceInfo.getScheduleTitle().replaceAll("\\s+", "");
					if(scheduleTitle.toLowerCase().equals(deviceScheduleTitle.toLowerCase()))
						isScheduling = true;
				}
			}
			
			updateTextColor(event, model.isOn, isScheduling);
			updateTextColor(fromTime, model.isOn, isScheduling);
			updateTextColor(fromMode, model.isOn, isScheduling);
			updateTextColor(untilTime, model.isOn, isScheduling);
			updateTextColor(untilMode, model.isOn, isScheduling);
			updateTextColor(setTo, model.isOn, isScheduling);
			updateTextColor(fromTitle, model.isOn, isScheduling);
			updateTextColor(untilTitle, model.isOn, isScheduling);
			updateTextColor(settoTitle, model.isOn, isScheduling);
			updateTextColor(tempMode, model.isOn, isScheduling);
			
			if(model.isOn) 
				toggle.setImageResource(R.drawable.toggleactive);
			else 
				toggle.setImageResource(R.drawable.toggledefault);
			
			// On tap, the new state is computed by flipping model.isOn and sent through turnOnOff.
			// The row is then recolored at once with the current-schedule highlight dropped,
			// without waiting for a list refresh.
			toggle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean ischecked = model.isOn?false:true;
					turnOnOff(model.idString.toString(), model, ischecked);

					updateTextColor(event, ischecked, false);
					updateTextColor(fromTime, ischecked, false);
					updateTextColor(fromMode, ischecked, false);
					updateTextColor(untilTime, ischecked, false);
					updateTextColor(untilMode, ischecked, false);
					updateTextColor(setTo, ischecked, false);
					updateTextColor(fromTitle, ischecked, false);
					updateTextColor(untilTitle, ischecked, false);
					updateTextColor(settoTitle, ischecked, false);
					updateTextColor(tempMode, ischecked, false);
					
					if(ischecked) 
						toggle.setImageResource(R.drawable.toggleactive);
					
					else 
						toggle.setImageResource(R.drawable.toggledefault);

				}

			});
			
			// Delete Schedule
			ImageView deleteSchedule = (ImageView) rowView.findViewById(R.id.deleteSchedule);
			deleteSchedule.setImageResource(R.drawable.icon_trash_can);
			// Deletion is handed to the activity through deleteScheduleItem; the adapter's own
			// list is not changed here.
			deleteSchedule.setOnClickListener(new View.OnClickListener() {
								
				@Override
				public void onClick(View v) {
					deleteScheduleItem(model);
				}
			});
				
			// Tapping the row opens AddScheduleActivity with the schedule's idString as
			// "scheduleTitle" and the device id as "id", so deviceInfo must be set by then.
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					Intent intent = new Intent(context, AddScheduleActivity.class);
						intent.putExtra("demo", demo);
						intent.putExtra("id", deviceInfo.getDeviceId());
						intent.putExtra("scheduleTitle", model.idString);
					context.startActivity(intent);

				}
			});
		}

	return rowView;
  }

   /**
    * Color rule: an off entry is dark gray whatever event says; an on entry uses the parsed
    * highlight color when it is the device's current schedule, and white otherwise.
    */
   private void updateTextColor(final TextView view, boolean textLabel, boolean event) {
		
		if(textLabel) {
			if(event)
				view.setTextColor(Color.parseColor("#466fA7"));
			else
				view.setTextColor(Color.WHITE);
		}	
		else
			view.setTextColor(Color.DKGRAY);
	}
   /**
    * Builds scheduleList as a copy of values in which the entry with the same idString is replaced
    * by a new ScheduleModel. That model has every field copied, isOn set to isChecked and id set
    * to its index i; the other entries are added unchanged. The activity's editSchedule is then
    * called with true as the third argument, where deleteScheduleItem passes false.
    */
   private void turnOnOff(String id, ScheduleModel model, boolean isChecked) {
		
		List<ScheduleModel> scheduleList = new ArrayList<ScheduleModel>();
		for (int i=0; i < values.size(); i++) {
			if(model.idString.equals(values.get(i).idString)) {
				ScheduleModel newmodel = new ScheduleModel();
				newmodel.id = i;
				newmodel.idString = values.get(i).idString;
				newmodel.title = values.get(i).title;
				newmodel.fromHour = values.get(i).fromHour;
				newmodel.untilHour = values.get(i).untilHour;
				newmodel.fromMin = values.get(i).fromMin;
				newmodel.untilMin = values.get(i).untilMin;
				newmodel.fromMode = values.get(i).fromMode;
				newmodel.untilMode = values.get(i).untilMode;
				newmodel.temp = values.get(i).temp;
				newmodel.tempMode = values.get(i).tempMode;
				newmodel.isOn = isChecked;
				newmodel.checksum = values.get(i).checksum;
				
				scheduleList.add(newmodel);
			
			} else {
				scheduleList.add(values.get(i));
			}
			
		}

		((ScheduleListActivity) context).editSchedule(id, isChecked, true);
		
	}
   /**
    * Passes the schedule's current on state with false, the delete flag for editSchedule.
    */
   private void deleteScheduleItem(ScheduleModel model) {
		
		((ScheduleListActivity) context).editSchedule(model.idString, model.isOn, false);

	}
	
}
