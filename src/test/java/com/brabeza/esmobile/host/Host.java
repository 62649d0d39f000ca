package com.brabeza.esmobile.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brabeza.esmobile.xmpp.XMPPService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part that Robolectric leaves out, for the launcher and the tests: builds each
 * activity the app starts, hands each started service intent to the one XMPPService, and idles the
 * main looper while the app's own threads finish.
 */
public final class Host {

	/** Intents for other apps (a browser), newest last. */
	public static final List<Intent> external = new ArrayList<Intent>();
	/** Every activity opened so far, oldest first. */
	public static final List<Activity> opened = new ArrayList<Activity>();
	/** The thermostat stand-in's log length at the last reset. */
	public static int logMark;
	private static final List<ActivityController<? extends Activity>> controllers =
			new ArrayList<ActivityController<? extends Activity>>();
	private static int dialogMark;
	private static ServiceController<XMPPService> service;
	private static int startId;

	private Host() {
	}

	/** A new run: forgets the last one's activities and service. */
	public static void reset() {
		opened.clear();
		external.clear();
		controllers.clear();
		dialogMark = 0;
		markLog();
		if (service != null) {
			try {
				Object connection = ReflectionHelpers.getField(service.get(), "connection");
				if (connection != null) {
					ReflectionHelpers.callInstanceMethod(connection, "disconnect");
				}
			} catch (RuntimeException e) {
				// never connected
			}
		}
		service = null;
		ReflectionHelpers.setStaticField(XMPPService.class, "context", null);
	}

	/** From now on the tests read only what the thermostat stand-in prints after this. */
	public static void markLog() {
		logMark = (int) new File("stubs/run/thermostats.log").length();
	}

	public static Activity launch(Intent intent) {
		ActivityController<? extends Activity> controller =
				Robolectric.buildActivity(activityClass(intent), intent).setup();
		controllers.add(controller);
		opened.add(controller.get());
		return controller.get();
	}

	/**
	 * Does the host's part until an activity of that class opens after this call; returns the
	 * newest one and fails after 20 seconds.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T await(Class<T> cls) {
		long end = System.currentTimeMillis() + 20000;
		int seen = opened.size();
		while (System.currentTimeMillis() < end) {
			step();
			for (int i = opened.size() - 1; i >= seen; i--) {
				if (cls.isInstance(opened.get(i))) {
					return (T) opened.get(i);
				}
			}
			pause(50);
		}
		throw new AssertionError(cls.getSimpleName() + " did not open; opened: " + opened);
	}

	/**
	 * Does the host's part until an alert dialog with that message shows, after the one the last
	 * call found; fails after 20 seconds.
	 */
	public static AlertDialog awaitDialog(String message) {
		long end = System.currentTimeMillis() + 20000;
		List<String> shown = new ArrayList<String>();
		while (System.currentTimeMillis() < end) {
			step();
			List<Dialog> dialogs = ShadowDialog.getShownDialogs();
			for (; dialogMark < dialogs.size(); dialogMark++) {
				if (dialogs.get(dialogMark) instanceof AlertDialog) {
					AlertDialog dialog = (AlertDialog) dialogs.get(dialogMark);
					shown.add(String.valueOf(shadowOf(dialog).getMessage()));
					if (message.equals(shown.get(shown.size() - 1))) {
						dialogMark++;
						return dialog;
					}
				}
			}
			pause(50);
		}
		throw new AssertionError("no dialog \"" + message + "\"; shown: " + shown);
	}

	/** Does the host's part until XMPPService has joined the system's room. */
	public static void awaitConnected() {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			step();
			Object connection = service == null ? null : ReflectionHelpers.getField(service.get(), "connection");
			if (connection != null
					&& (Boolean) ReflectionHelpers.callInstanceMethod(connection, "isConnected")) {
				return;
			}
			pause(50);
		}
		throw new AssertionError("XMPPService did not join the room");
	}

	/** Whether XMPPService has been started. */
	public static boolean serviceStarted() {
		return service != null;
	}

	/** Does the host's part for that long. */
	public static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
			pause(50);
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * One round: the main looper's tasks of the next 50 ms (animations move on), then what the app
	 * started or finished meanwhile.
	 */
	public static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		for (int i = 0; i < controllers.size(); i++) {
			if (controllers.get(i).get().isFinishing() && !controllers.get(i).get().isDestroyed()) {
				controllers.get(i).pause().stop().destroy();
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(XMPPService.class).create();
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null
					&& intent.getComponent().getPackageName().equals(app.getPackageName())) {
				launch(intent);
			} else {
				external.add(intent);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
