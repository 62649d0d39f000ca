/*
 * Walks a view tree depth-first and puts a touch listener on every view that is not an EditText.
 * The listener hides the keyboard from the focused view's window and returns false, so the touch
 * still reaches the view's own handling.
 */
package com.brabeza.esmobile.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Touching any view of a tree outside a text field hides the soft keyboard.
 */
public class KeyboardBehavior {

	public void setupUI(View view, final Activity activity) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					View focus = activity.getCurrentFocus();
					if (focus != null) {
						InputMethodManager manager = (InputMethodManager) activity
								.getSystemService(Activity.INPUT_METHOD_SERVICE);
						manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
					}
					return false;
				}
			});
		}
		// Only children present now are visited; views added later get no listener unless this is
		// called again.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setupUI(group.getChildAt(i), activity);
			}
		}
	}
}
