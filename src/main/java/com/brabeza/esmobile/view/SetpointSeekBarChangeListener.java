/*
 * Drives the setpoint editing animation on the thermostat page currently shown in a ViewPager;
 * each page is found by the Integer position tag that ThermostatScreenAdapter sets on it. Touching
 * the seek bar runs setpointFocus, which fades the ambient reading, lifts the name and humidity,
 * and moves the setpoint label into the ambient reading's place at a larger size. Dragging updates
 * the label to TEMP_MIN plus the progress. Releasing runs setpointUnfocus, which sends the label
 * value as an XMPP "setpoint" command and animates everything back. When that animation ends it
 * stores the setpoint in DeviceInfo, deletes the nfcMode file and notifies the thermostat's
 * listeners. currentAnimatorSet is shared between the two so that the release can end the running
 * focus animation first.
 */
package com.brabeza.esmobile.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabeza.esmobile.ComfortActivity;
import com.brabeza.esmobile.R;
import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.model.Thermostat;
import com.brabeza.esmobile.utils.DeviceInfoController;
import com.brabeza.esmobile.utils.ImageUtils;
import com.brabeza.esmobile.utils.XMPPCommand;

import java.io.File;

public class SetpointSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	private final ComfortActivity context;
	private final ViewPager pager;
	private final Thermostat thermostat;
	/**
	 * The last animation set that was started; unfocus ends it before starting its own, so the
	 * views begin from the focus end state.
	 */
	private AnimatorSet currentAnimatorSet;
	public SetpointSeekBarChangeListener(ComfortActivity context, ViewPager pager,
			Thermostat thermostat){
		super();
		this.pager = pager;
		this.context=context;
		this.thermostat = thermostat;
	}
	public void onProgressChanged(SeekBar seek, int value, boolean touch){
		// Only user drags update the label. Progress is an offset from TEMP_MIN, so progress 5
		// shows TEMP_MIN + 5; setProgress calls made from code pass touch as false and leave the
		// label unchanged.
		if (touch){
			int currentValue = value+Thermostat.TEMP_MIN;
			TextView label = 
					(TextView)getCurrentViewWithId(R.id.setpointLabel);
			label.setText(Integer.toString(currentValue));
		}
                
	}	
	
	public void onStartTrackingTouch(SeekBar seek){
		setpointFocus();    	
	}
	
	public void onStopTrackingTouch(SeekBar seek){
		setpointUnfocus();   	
	}

	
	
	/**
	 * Each page root carries its position as an Integer tag, so the current item's index finds the
	 * visible page; if no page matches, findViewById is called on null and throws
	 * NullPointerException.
	 */
	private View getCurrentViewWithId(int id){
		int currentPosition = pager.getCurrentItem();
		ViewGroup currentView = 
				(ViewGroup) pager.findViewWithTag(currentPosition);
		return currentView.findViewById(id);
	}
	
	private void setpointFocus(){
		int currentPosition = pager.getCurrentItem();
		ViewGroup view = 
				(ViewGroup)pager.findViewWithTag(currentPosition);
		TextView ambientLabel = 
				(TextView)view.findViewById(R.id.comfortText);
		TextView degreeSymbol = 
				(TextView)view.findViewById(R.id.degreeSymbol);
		TextView thermostatName = 
				(TextView)view.findViewById(R.id.thermName);
		TextView humidityLabel = 
				(TextView)view.findViewById(R.id.humidityLabel);
		TextView setpointLabel = 
				(TextView)view.findViewById(R.id.setpointLabel);
		TextView setpointSymbol = 
				(TextView)view.findViewById(R.id.setpointDegreeSymbol);
		TextView setpointTitle = 
				(TextView)view.findViewById(R.id.setpointTitle);
		
		setpointTitle.setText("Setpoint");		
		setpointLabel.setTextColor(Color.parseColor("#FFFFFF"));
		setpointSymbol.setTextColor(Color.parseColor("#FFFFFF"));
		setpointTitle.setTextColor(Color.parseColor("#FFFFFF"));
		
		setpointLabel.setTypeface(null, Typeface.NORMAL);	
		setpointTitle.setTypeface(null, Typeface.NORMAL);	
		
		ImageView reflection = 
				(ImageView) view.findViewById(R.id.comfortTextReflection);
		
		// The reflection is redrawn from the setpoint text at the ambient label's text size, so it
		// mirrors the value being edited.
		reflection.setImageBitmap(
				ImageUtils.textReflection(setpointLabel.getText().toString(),
										  ambientLabel.getTextSize(), 
										  Color.WHITE));
		disappear(ambientLabel);
		disappear(degreeSymbol);
		moveUp(thermostatName);
		moveUp(humidityLabel);
     
		// Animating "x" and "y" sets absolute positions (left plus translation), which lets the
		// setpoint views land where the ambient label and degree symbol sit.
		ObjectAnimator labelTranX =
   	      	ObjectAnimator.ofFloat(setpointLabel, "x", ambientLabel.getX());
		ObjectAnimator symbolTranX =
				ObjectAnimator.ofFloat(setpointSymbol, "x", degreeSymbol.getX());
		
		ObjectAnimator titleTranX =
				ObjectAnimator.ofFloat(setpointTitle, "x", ambientLabel.getX());
		

		FrameLayout contenttop= (FrameLayout)pager.findViewById(R.id.contenttop);
		FrameLayout contenttop1= (FrameLayout)pager.findViewById(R.id.contenttop1);
		// Vertical target: half of contenttop's height (integer division), plus contenttop1's
		// height, minus 10. Heights of 400 and 200 give 390, and with the ambient label at y 100
		// the setpoint label is animated to y 290.
		float hfloat= ((contenttop.getHeight())/2)+ (contenttop1.getHeight())-10;  

		ObjectAnimator labelTranY =
	   	      	ObjectAnimator.ofFloat(setpointLabel,"y", 
    	      			 hfloat 
    	      			   - ambientLabel.getY());
					
		ObjectAnimator symbolTranY =
				ObjectAnimator.ofFloat(setpointSymbol, "y", 
						hfloat- degreeSymbol.getY()
						);		
		
		ObjectAnimator titleTranY =
				ObjectAnimator.ofFloat(setpointTitle, "y", 
						hfloat- humidityLabel.getY() -50
						);		
		
		// The "textSize" property goes through setTextSize(float), so 100, 70 and 32 are sp
		// values, animated from each view's current size.
		ObjectAnimator labelScale =
				ObjectAnimator.ofFloat(setpointLabel, "textSize", 100);
				
		ObjectAnimator symbolScale =
				ObjectAnimator.ofFloat(setpointSymbol, "textSize", 70);
		
		ObjectAnimator titleScale =
				ObjectAnimator.ofFloat(setpointTitle, "textSize", 32);
		
		
		
		final AnimatorSet animSet=new AnimatorSet();
		animSet.playTogether(
				labelTranX, symbolTranX, titleTranX,
				labelTranY, symbolTranY,titleTranY,
				labelScale, symbolScale, titleScale);
		currentAnimatorSet = animSet; 

		animSet.start();		
	}		
	
	private void setpointUnfocus(){
		int currentPosition = pager.getCurrentItem();
		ViewGroup view = 
				(ViewGroup)pager.findViewWithTag(currentPosition);
		TextView ambientLabel = (TextView)view.findViewById(R.id.comfortText);
		TextView degreeSymbol = (TextView)view.findViewById(R.id.degreeSymbol);
		TextView thermostatName = (TextView)view.findViewById(R.id.thermName);
		TextView humidityLabel = (TextView)view.findViewById(R.id.humidityLabel);
		final TextView setpointLabel = (TextView)view.findViewById(R.id.setpointLabel);
		final TextView setpointSymbol = (TextView)view.findViewById(R.id.setpointDegreeSymbol);
		final TextView setpointTitle = (TextView)view.findViewById(R.id.setpointTitle);

		setpointLabel.setTypeface(null, Typeface.BOLD);
		setpointTitle.setTypeface(null, Typeface.BOLD);
		
		ImageView reflection = 
				(ImageView) view.findViewById(R.id.comfortTextReflection);

		Thermostat t = context.currentThermostat;
		
		XMPPCommand xmppCommand= new XMPPCommand();
		// The label text becomes the command argument, so "72" sends "setpoint 72" for
		// context.currentThermostat; text that is not an integer throws NumberFormatException.
		xmppCommand.sendCommand(context, "setpoint " + Integer.parseInt(setpointLabel.getText().toString()), t.getId());

		// Ending the focus set jumps its views to their final positions and sizes before the
		// return animation is built.
		if(currentAnimatorSet != null)
			currentAnimatorSet.end();
		
		reflection.setImageBitmap(
				ImageUtils.textReflection(ambientLabel));
		
		// Focus moved the views by setting x and y, which changes their translation, so animating
		// translation back to 0 returns them to their layout positions.
		ObjectAnimator labelTranX=
	      	ObjectAnimator.ofFloat(setpointLabel, "translationX", 0);
		ObjectAnimator symbolTranX=
				ObjectAnimator.ofFloat(setpointSymbol, "translationX", 0);
		ObjectAnimator titleTranX=
				ObjectAnimator.ofFloat(setpointTitle, "translationX", 0);
		
		ObjectAnimator labelTranY=
	      	ObjectAnimator.ofFloat(setpointLabel, "translationY", 0);
    
		ObjectAnimator symbolTranY=
				ObjectAnimator.ofFloat(setpointSymbol, "translationY", 0);
		
		ObjectAnimator titleTranY=
				ObjectAnimator.ofFloat(setpointTitle, "translationY", 0);
	
		// Below Jelly Bean the label and title return to fixed translationY offsets of -280 and
		// -60 instead of 0.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			labelTranY=ObjectAnimator.ofFloat(setpointLabel, "translationY", -280);
			titleTranY=ObjectAnimator.ofFloat(setpointTitle, "translationY", -60);
		}
	
		// Unlike the focus animators, these give explicit start sizes, so the shrink always runs
		// from 100 to 40, 70 to 25 and 32 to 14 sp.
		ObjectAnimator labelScale=
				ObjectAnimator.ofFloat(setpointLabel, "textSize", 100, 40);
					
		ObjectAnimator symbolScale=
				ObjectAnimator.ofFloat(setpointSymbol, "textSize", 70, 25);
			
		ObjectAnimator titleScale=
				ObjectAnimator.ofFloat(setpointTitle, "textSize", 32, 14);
			
		final AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(labelTranX, symbolTranX, titleTranX,
				labelTranY, symbolTranY, titleTranY , labelScale,
				symbolScale, titleScale);
		currentAnimatorSet = animSet;
		
		animSet.start();
		reappear(ambientLabel);
		reappear(degreeSymbol);	
		moveDown(thermostatName);
		moveDown(humidityLabel);
		// Saving waits for the return animation to finish, so the stored setpoint is whatever the
		// label shows at that moment.
		animSet.addListener(new Animator.AnimatorListener(){


			@Override
			public void onAnimationCancel(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {
				setpointLabel.setTextColor(Color.parseColor("#585858"));
				setpointSymbol.setTextColor(Color.parseColor("#585858"));
				setpointTitle.setTextColor(Color.parseColor("#585858"));
				// Loads the DeviceInfo for this listener's thermostat, saves the label as its
				// setpoint, sets isMobileProx to "false" and persists it, then deletes that
				// thermostat's nfcMode file before notifying listeners.
				DeviceInfoController deviceInfoController =
						new DeviceInfoController(context);
				DeviceInfo deviceInfo =
						deviceInfoController.getDeviceInfo(thermostat.getId());
				deviceInfo.setSetpoint(setpointLabel.getText().toString());
				deviceInfo.setIsMobileProx("false");
				deviceInfoController.updateDeviceInfo(deviceInfo);
				removeNFCModeFile(thermostat.getId());
				thermostat.notifyListeners();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {}

			@Override
			public void onAnimationStart(Animator animation) {}
			
		});
	}
	
	/**
	 * Fades the view to fully transparent and clears its text shadow so no shadow stays visible; v
	 * must be a TextView.
	 */
	void disappear(View v){
		ObjectAnimator anim =
   	       ObjectAnimator.ofFloat(v, "alpha", 0);
		anim.start();
		((TextView)v).setShadowLayer(
				0, 0, 0, 0x00FFFFFF);
	}
	
	/**
	 * Reverses disappear: fades the view back to fully opaque and restores a text shadow of radius
	 * 12.
	 */
	void reappear(View v){
		ObjectAnimator anim =
	       ObjectAnimator.ofFloat(v, "alpha", 1);
		anim.start();
		 ((TextView)v).setShadowLayer(
				    12, 0, 0, 0x88000000);
	}
	
	/**
	 * Shifts the view 300 pixels above its layout position; moveDown animates translationY back to
	 * 0.
	 */
	void moveUp(View v){
		ObjectAnimator anim =
	       ObjectAnimator.ofFloat(v, "translationY", -300);
		anim.start();
	}

	void moveDown(View v){
		ObjectAnimator anim =
	       ObjectAnimator.ofFloat(v, "translationY", 0);
		anim.start();
	}
	/**
     * Removes NFC Mode File
     * @param thermostatID ThermostatID
     */
    private void removeNFCModeFile(String thermostatID)
    {
    	// getFileStreamPath resolves the name inside the app's private files directory; a missing
    	// file is left alone, and the result of delete is ignored.
    	File file = context.getFileStreamPath("nfcMode" + thermostatID);
    	if(file.exists())
    		file.delete();
    	
    }
}
