/*
 * Classifies a date as summer (true) or not (false) by month and day alone, ignoring the year.
 */
package com.brabeza.esmobile.utils;

import java.util.Date;

public class Season {

	public Boolean getSeason(Date d) {
	
		Boolean isSummer = null;
		
		// getDate gives the day of the month, and getMonth is zero-based, hence the +1.
		int date = d.getDate();
		int month = d.getMonth() + 1;
		
		// Net effect: the result is true from March 20 through September 20 inclusive and false
		// otherwise. For example, September 21 gives month 9 and date 21, and so false.
		if(month == 1 || month == 2) {
			isSummer = false;
		}
		
		else if(month == 4 || month == 5) {
			isSummer = true;
		}
		else if(month == 7 || month == 8) {
			isSummer = true;
		}
		else if(month == 10 || month == 11) {
			isSummer = false;
		}
		
		else if(month == 3 && date <= 19) {
			isSummer = false;
		}
		
		else if(month == 3 && date >= 20) {
			isSummer = true;
		}
		
		else if(month == 6 && date <= 20) {
			isSummer = true;
		}
		
		else if(month == 6 && date >= 21) {
			isSummer = true;
		}
		
		else if(month == 9 && date <= 20) {
			isSummer = true;
		}
		
		else if(month == 9 && date >= 21) {
			isSummer = false;
		}
		else if(month == 12 && date <= 21) {
			isSummer = false;
		}
		
		else if(month == 12 && date >= 22) {
			isSummer = false;
		}
		
		else {
			isSummer = true;
		}
		
		return isSummer;
	}
}
