/*
 * Lists DeviceInfo entries by name; tapping a row opens ScheduleListActivity for that device with
 * the demo string, name and id as extras. A null entry shows and sends "Livingroom" with an empty
 * id.
 */
package com.brabeza.esmobile.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brabeza.esmobile.R;
import com.brabeza.esmobile.ScheduleListActivity;
import com.brabeza.esmobile.model.DeviceInfo;

import java.util.List;

public class ScheduleDeviceList extends ArrayAdapter {
		
	private final Context context;
	private final List<DeviceInfo> values;
	private final String demo;
	
  public ScheduleDeviceList(Context context, List<DeviceInfo> values, String demo) {
	    super(context, R.layout.schedule_device_list_item, values);
	    this.context = context;
	    this.values = values;
	    this.demo = demo;
	    
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
	  
    // A new row is inflated on every call and convertView is not reused, so each row gets fresh
    // views and a fresh click listener.
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    View rowView = inflater.inflate(R.layout.schedule_device_list_item, parent, false);
    
    // getItem reads the list handed to super, which is the same list stored in values.
    final DeviceInfo deviceInfo = (DeviceInfo) getItem(position);    
    
    if(rowView!=null) {
    
    	TextView textView = (TextView) rowView.findViewById(R.id.deviceItemText);
    	
    	if(deviceInfo != null)
    		textView.setText(deviceInfo.getName());
    	else
    		textView.setText("Livingroom");
    
	    rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The extras come from the deviceInfo captured when this row was built, so a later
				// change to the adapter's list does not change what this row sends.
				Intent intent = new Intent(context, ScheduleListActivity.class);
				intent.putExtra("demo", demo);
				if(deviceInfo != null) {
					intent.putExtra("name", deviceInfo.getName());
					intent.putExtra("id", deviceInfo.getDeviceId());
				} else {
					intent.putExtra("name", "Livingroom");
					intent.putExtra("id", "");
				}
				
				context.startActivity(intent);
			}
		});
	    
    } 	    
    return rowView;
  }

}
