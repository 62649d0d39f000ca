/*
 * Binds one thermostat's dashboard widgets inside a supplied view group and keeps them in step
 * with the DeviceInfo record held by DeviceInfoController. The constructor finds the widgets and
 * fills in placeholder values. It then registers as a listener on the thermostat and renders once.
 * Each later change notification rereads the record by thermostat id and repaints the name,
 * humidity, ambient reading, setpoint styling and HVAC icon. The proximity button either opens a
 * schedule popup, when a schedule title is stored, or toggles the mobile proximity flag, saves it,
 * repaints and sends a "prox" command through XMPPCommand. Tapping the setpoint opens the
 * proximity settings screen.
 */
package com.brabeza.esmobile.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabeza.esmobile.ProximityTempSettingsActivity;
import com.brabeza.esmobile.R;
import com.brabeza.esmobile.ScheduleListActivity;
import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.model.Thermostat;
import com.brabeza.esmobile.model.ThermostatListener;
import com.brabeza.esmobile.utils.DeviceInfoController;
import com.brabeza.esmobile.utils.ImageUtils;
import com.brabeza.esmobile.utils.XMPPCommand;

/**
 * Although this extends Activity, every widget comes from the view group passed to the
 * constructor, and every dialog, popup and launched screen uses the passed context.
 */
public class ThermostatView extends Activity implements ThermostatListener {
    private final TextView thermName;
    private final ImageView hvacIcon;
    private final TextView ambientLabel;
    private final TextView setpointLabel;
    private final TextView humidityLabel;
    private final TextView setpointTitleLabel;
    private final TextView setpointDegreeSymbolLabel;
    private final ImageView labelReflection;
    private final TextView  proximityTempLabel;
    private final RelativeLayout textViewContentID;
    private Thermostat tstat;
    private final Context context;
    private boolean setpointFocused;
    private final String systemID;
    /**
     * Every render rereads the record through this controller; proximity toggles write back
     * through it before repainting.
     */
    private final DeviceInfoController deviceInfoController;
    private final ImageButton proximityTempButton;
    /**
     * Read only for the "isHasHome" flag, which gates turning proximity on.
     */
    private final SharedPreferences preference;
    private final Animation out;
    private final Animation in;
    /**
     * Supplies the "demo" extra that is forwarded to each screen this view launches.
     */
    private final Intent intent;
    
    /**
     * The steps run in this order: the widgets are looked up, then placeholders are set and
     * overwritten from the record, and then the listener is registered so that later
     * notifyListeners calls reach this view.
     */
    public ThermostatView(final Intent intent, Thermostat thermostat, ViewGroup viewGroup, SharedPreferences preferences, final Context context, View smallview, String systemID) {
        deviceInfoController = new DeviceInfoController(context);
        this.intent = intent;
        this.systemID = systemID;
        this.context = context;
        preference = preferences;
        tstat = thermostat;
        hvacIcon = (ImageView)viewGroup.findViewById(R.id.hvacIcon);
        thermName = (TextView)viewGroup.findViewById(R.id.thermName);
        ambientLabel = (TextView) viewGroup.findViewById(R.id.comfortText);
        setpointLabel = (TextView) viewGroup.findViewById(R.id.setpointLabel); 
        setpointTitleLabel = (TextView) viewGroup.findViewById(R.id.setpointTitle);
        setpointDegreeSymbolLabel = (TextView) viewGroup.findViewById(R.id.setpointDegreeSymbol);  
        humidityLabel = (TextView) viewGroup.findViewById(R.id.humidityLabel);
        labelReflection = (ImageView) viewGroup.findViewById(R.id.comfortTextReflection);
        proximityTempLabel = (TextView) viewGroup.findViewById(R.id.proximityTempLabel);       
        textViewContentID =(RelativeLayout) viewGroup.findViewById(R.id.textViewContentID);
        in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(2000);
        
        out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(2000);
        proximityTempButton = (ImageButton) viewGroup.findViewById(R.id.proximityTempButton);
        // Writes fixed placeholder texts and then, since tstat is non-null here, overwrites them
        // from the stored record.
        setUpUIValue();
        tstat.addListener(this);
        // Renders a second time through the listener path, so the first paint matches what later
        // notifications produce.
        onThermostatChanged(tstat);
        setpointLabel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Both click handlers do nothing while the thermostat reports its temperature
                // offset view as open.
                if(tstat.isTempOffsetViewOpen() == false)
                {
                    
                    Intent deviceSetpointIntent = new Intent(context,ProximityTempSettingsActivity.class);
                    // getStringExtra returns null when the launching intent has no "demo" extra,
                    // and that null is forwarded as is.
                    deviceSetpointIntent.putExtra("demo",intent.getStringExtra("demo"));
                    deviceSetpointIntent.putExtra("name",tstat.getName());
                    deviceSetpointIntent.putExtra("thermostatID",tstat.getId());
                    context.startActivity(deviceSetpointIntent);
                }
            }
        });
        proximityTempButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(tstat.isTempOffsetViewOpen() == false)
                {
                    proximityClick(v);
                }
            }
        });
    }

    /**
     * Checks are made in a fixed order: a stored schedule title always leads to the popup,
     * whatever the home or mode state. Without a title, a missing home location shows an alert,
     * mode "OFF" shows another alert, and any other mode toggles proximity.
     */
    public void proximityClick(View v) {
        final boolean isHasHome=preference.getBoolean("isHasHome", false);
        DeviceInfo deviceInfo = deviceInfoController.getDeviceInfo(tstat.getId());
    
        if(!(deviceInfo.getScheduleTitle() == null || deviceInfo.getScheduleTitle().isEmpty()))
        {
            showSchedulePopup(v);
        }
        else
        {
        if(isHasHome)
        {
            // The exact string "OFF" blocks toggling; the COOLING and HEATING modes checked
            // elsewhere, or any other value, are allowed through.
            if(deviceInfo.getMode().equals("OFF"))
            {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context); 
                alertDialog.setMessage("Please select Cool/Heat mode before turning on/off proximity."); 
                // The empty handler only supplies the button; an AlertDialog button press
                // dismisses the dialog by itself.
                alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                    }
                }); 
                alertDialog.show();
            }
            else
            {
                // parseBoolean treats anything except a case-insensitive "true", including null,
                // as false, so an unset flag is toggled to "true".
                boolean isMobileProximity = Boolean.parseBoolean(deviceInfo.getIsMobileProx());
                if(!isMobileProximity)
                {
                    deviceInfo.setIsMobileProx("true");
                }
                else
                {
                    deviceInfo.setIsMobileProx("false");
                }
                // Saving first matters because updateValue and the listeners reread the record, so
                // they show the new flag. The command then becomes "prox true" or "prox false" for
                // this thermostat id.
                deviceInfoController.updateDeviceInfo(deviceInfo);
                updateValue(tstat);
                tstat.notifyListeners();
                XMPPCommand xmppC =new XMPPCommand();
                xmppC.sendCommand(context,"prox "+ deviceInfo.getIsMobileProx(),tstat.getId());
            }
            
        }
        else
        {   
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context); 
            alertDialog.setMessage("Please set your home location on the Proximity tab before turning on proximity."); 
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    
                }
            });
            alertDialog.show();
        }
        }
    }
    
    /**
     * Fetches the record again and shows a full-screen, focusable popup offering two actions for
     * the current schedule. Tapping the backdrop frame, the cancel button or either action button
     * dismisses it.
     */
    private void showSchedulePopup(View v) {
        
        final DeviceInfo deviceInfo = deviceInfoController.getDeviceInfo(tstat.getId());
        LayoutInflater layoutInflater 
          = (LayoutInflater)context 
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.popup, null, false);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT,
                        true);
        FrameLayout FL = (FrameLayout) popupView.findViewById(R.id.fadeoutView);
        FL.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); 
            }
        });
        Button scheduleCancelBttn = (Button)popupView.findViewById(R.id.scheduleCancelBttn);
        scheduleCancelBttn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();   
            } 
            
        });
        TextView scheduleTitleTV = (TextView) popupView.findViewById(R.id.scheduleTitleTV);
        // With the title "Weekday", the text reads "Cancel Weekday" will disable this schedule
        // until it's next event, followed by a line about the schedule list.
        scheduleTitleTV.setText("\"Cancel "+deviceInfo.getScheduleTitle()+"\" will disable this schedule until it's next event.\n\"View Schedules List\" will show your list of schedules.");
        Button scheduleStoppedBttn = (Button)popupView.findViewById(R.id.scheduleStoppedBttn);
        scheduleStoppedBttn.setText("Cancel \""+deviceInfo.getScheduleTitle()+"\"");
        scheduleStoppedBttn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
       
                // The cancel command is sent before dismissing; the popup closes whether or not
                // the command succeeds.
                ScheduleStopped(deviceInfo);
                popupWindow.dismiss();   
            } 
            
        });
        Button scheduleViewListBttn = (Button)popupView.findViewById(R.id.scheduleViewListBttn);
        scheduleViewListBttn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
       
                ScheduleViewed();
                popupWindow.dismiss();
            } 
            
        });
  
        // The popup is placed at the bottom of the window that holds the tapped view.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens the schedule list for this thermostat. The id travels under the key "id" here, while
     * the setpoint tap uses "thermostatID".
     */
    public void ScheduleViewed() {
        Intent scheduleListIntent = new Intent(context,ScheduleListActivity.class);
        scheduleListIntent.putExtra("name",tstat.getName());
        scheduleListIntent.putExtra("id",tstat.getId());
        scheduleListIntent.putExtra("systemID",systemID);
        scheduleListIntent.putExtra("demo",intent.getStringExtra("demo"));
        context.startActivity(scheduleListIntent); 
    }

    public void ScheduleStopped(DeviceInfo deviceInfo) {
        XMPPCommand xmppC =new XMPPCommand();
        // The second argument of Uri.encode lists characters to leave unescaped; everything else
        // outside the unreserved set is percent-encoded. For example, "Work Week" becomes
        // "Work%20Week", giving the command "cancel_schedule Work%20Week".
        String result = Uri.encode(deviceInfo.getScheduleTitle(),"UTF-8");

        xmppC.sendCommand(context,"cancel_schedule "+ result,tstat.getId());
        // Listeners repaint from the stored record, which this method does not change, so the
        // schedule styling stays until the record's title is cleared.
        tstat.notifyListeners();   
    }
    
    /**
     * Placeholder texts show only if the record later yields zero or negative numbers, because the
     * update methods skip writing such values.
     */
    private void setUpUIValue(){
        ambientLabel.setText("50");
        humidityLabel.setText("30%");
        setpointLabel.setText("76");
        if (tstat != null){
            updateValue(tstat);
        }
    }

    @Override
    public void onThermostatChanged(final Thermostat tstat) {
        // Uses the thermostat passed in, not the field, to pick the record; the field is never
        // reassigned.
        updateValue(tstat);
       
    }
    
    /**
     * The record is fetched once and shared by all five steps. A null or non-numeric ambient,
     * humidity or setpoint string makes Double.parseDouble throw, which stops the repaint partway.
     */
    private void updateValue(Thermostat tstat) {
        DeviceInfo deviceInfo = deviceInfoController.getDeviceInfo(tstat.getId());
        updateDeviceName(deviceInfo);
        updateHumidity(deviceInfo);
        updateAmbient(deviceInfo);
        updateHomeAwayTemp(deviceInfo);
        setHVACIcon(deviceInfo);
    }
    
    private void updateAmbient(DeviceInfo deviceInfo) {
        // Math.round rounds halves up, so "72.5" shows 73. A result of 0 or less leaves the
        // previous text in place.
        int ambient = (int) Math.round(Double.parseDouble(deviceInfo.getAmbientTemperature()));
        if(ambient > 0)
        {
            ambientLabel.setText(Integer.toString(ambient));
        }
        // setpointFocused is never set to true in this class, so the reflection is rebuilt from
        // the ambient text just written on every update.
        if (setpointFocused == false){
            Bitmap reflection = ImageUtils.textReflection(ambientLabel);
            labelReflection.setImageBitmap(reflection);
        }
    }
    
    private void updateHumidity(DeviceInfo deviceInfo){
        // For example, "45.4" is shown as "Humidity 45%"; a value of zero or less keeps the prior
        // text, which starts as "30%".
        int humidity = (int) Math.round(Double.parseDouble(deviceInfo.getHumidity()));
        if(humidity > 0)
        {
            humidityLabel.setText("Humidity " +Integer.toString(humidity) +"%");
        }
    }
    
    private void updateDeviceName(DeviceInfo deviceInfo) {
        // A null or empty name keeps whatever the label already shows.
        if(!(deviceInfo.getName() == null || deviceInfo.getName().isEmpty()))
        {
             thermName.setText(deviceInfo.getName());
        }
    }

    /**
     * Picks one of three setpoint styles. A stored schedule title wins; otherwise the proximity
     * flag chooses between the "on" and "off" looks. The rounded setpoint is passed on for the
     * home/away check even when it is not positive.
     */
    private void updateHomeAwayTemp(DeviceInfo deviceInfo) {

        int setpoint = (int) Math.round(Double.parseDouble(deviceInfo.getSetpoint()));
        if(setpoint > 0)
        {
            setpointLabel.setText(Integer.toString(setpoint));
        }
        
        String scheduleName = "";
        if(!(deviceInfo.getScheduleTitle() == null || deviceInfo.getScheduleTitle().isEmpty()))
        {
            scheduleName = deviceInfo.getScheduleTitle();
        }
        if(scheduleName.isEmpty())
        {
            // Boolean.valueOf(String) follows the same rule as parseBoolean, so null or any text
            // other than "true" means off.
            boolean isMobileProximity = Boolean.valueOf(deviceInfo.getIsMobileProx());
            if(isMobileProximity)
            {
                UIIsMobileProximityOn(deviceInfo, setpoint);
            }
            else
            {
                UIIsMobileProximityOff();

            }
        }
        else
        {
            // In schedule mode, the schedule name replaces the setpoint title, and all four texts
            // and the button image switch to the schedule styling.
            proximityTempLabel.setText("Schedule On");
            proximityTempLabel.setTextColor(Color.parseColor("#466fA7"));
            setpointTitleLabel.setText(scheduleName);
            setpointTitleLabel.setTextColor(Color.parseColor("#466fA7"));
            setpointLabel.setTextColor(Color.parseColor("#466fA7"));
            setpointDegreeSymbolLabel.setTextColor(Color.parseColor("#466fA7"));
            proximityTempButton.setImageResource(R.drawable.schedule_icon_on);
        }
    }

    /**
     * Restores the default "Setpoint" title and gives all four texts one shared colour, so no
     * schedule or home/away wording remains.
     */
    private void UIIsMobileProximityOff() {
        proximityTempLabel.setText("Proximity");
        proximityTempLabel.setTextColor(Color.parseColor("#585858"));
        setpointTitleLabel.setText("Setpoint");
        setpointTitleLabel.setTextColor(Color.parseColor("#585858"));
        setpointLabel.setTextColor(Color.parseColor("#585858"));
        setpointDegreeSymbolLabel.setTextColor(Color.parseColor("#585858"));
        proximityTempButton.setImageResource(R.drawable.proximitybaroff);
    }

    /**
     * Does not set the setpoint title itself. checkHomeAway sets it only for COOLING or HEATING,
     * so in any other mode the title keeps its previous text.
     */
    private void UIIsMobileProximityOn(DeviceInfo deviceInfo, int setpoint) {
        proximityTempLabel.setText("Proximity");
        proximityTempButton.setImageResource(R.drawable.proximitybaron);
        proximityTempLabel.setTextColor(Color.parseColor("#ff1487e1"));
        setpointTitleLabel.setTextColor(Color.parseColor("#ff1487e1"));
        setpointLabel.setTextColor(Color.parseColor("#ff1487e1"));
        setpointDegreeSymbolLabel.setTextColor(Color.parseColor("#ff1487e1"));
        checkHomeAway(deviceInfo, setpoint);
    }

    private void checkHomeAway(DeviceInfo deviceInfo, int setpoint) {
        // Both proximity setpoints are parsed before the mode is checked, so both must be numeric
        // even though only one is compared.
        int proximitySetpointCool = (int) Math.round(Double.parseDouble(deviceInfo.getProximitySetpointCool()));
        int proximitySetpointHeat = (int) Math.round(Double.parseDouble(deviceInfo.getProximitySetpointHeat()));
        if("COOLING".equals(deviceInfo.getMode()))
        {
            // Compares rounded values. If the cool setpoint is 75.6 (rounded to 76) and the
            // current setpoint is 76, the title shows "Home Temp"; a setpoint of 74 shows "Away
            // Temp".
            if(setpoint == proximitySetpointCool)
            {
                    setpointTitleLabel.setText("Home Temp");
            }
            else
            {
                setpointTitleLabel.setText("Away Temp");
            }
            
        }
        else if ("HEATING".equals(deviceInfo.getMode()))
        {
            if(setpoint == proximitySetpointHeat)
            {
                setpointTitleLabel.setText("Home Temp");
            }
            else
            {
                setpointTitleLabel.setText("Away Temp");
            }
        }
    }
    
    /**
     * In COOLING mode, a setpoint above COOLING_THRESHOLD shows the leaf icon, and a setpoint
     * equal to or below it shows the cool icon. In HEATING mode, a setpoint below
     * HEATING_THRESHOLD shows the leaf icon, and one equal to or above it shows the heat icon.
     */
    private void setHVACIcon(final DeviceInfo deviceInfo){
        int setpoint = (int) Math.round(Double.parseDouble(deviceInfo.getSetpoint()));
        if("COOLING".equals(deviceInfo.getMode()))
        {
            // A setpoint of zero or less leaves the current icon unchanged in both COOLING and
            // HEATING modes.
            if(setpoint > 0)
            {
                if(setpoint > Thermostat.COOLING_THRESHOLD)
                {
                    hvacIcon.setImageResource(R.drawable.bigleaficon);
                }
                else
                {
                    hvacIcon.setImageResource(R.drawable.bigcoolicon);
                }
            }
        }
        else if("HEATING".equals(deviceInfo.getMode()))
        {
            if(setpoint > 0)
            {
                if(setpoint < Thermostat.HEATING_THRESHOLD)
                {
                    hvacIcon.setImageResource(R.drawable.bigleaficon);
                }
                else
                {
                    {
                        hvacIcon.setImageResource(R.drawable.bigheaticon);
                    }
                }
            }
        }
        else
        {
            // Any mode other than COOLING or HEATING, including "OFF" or null, shows the leaf
            // icon.
            hvacIcon.setImageResource(R.drawable.bigleaficon);
        }
    }
}
