/*
 * Prints what the app shows at start. It launches SGStartupPage as the launcher would, sets up the
 * activity that page starts, and prints that activity's content view tree with resource ids. It
 * runs as a Robolectric test, and the system property tablet=true selects large-screen resources.
 */
package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.telbero.android.view.SGStartupPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The start: the host's part, then what the app shows; -Dtablet=true for a large screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		if (Boolean.getBoolean("tablet")) {
			RuntimeEnvironment.setQualifiers("large");
		}
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Intent next = shadowOf(Robolectric.buildActivity(SGStartupPage.class, launcher).setup().get()).getNextStartedActivity();
		// The activity is found by class name, so whichever screen the startup page chose is built
		// with the intent that page sent.
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Started " + main.getClass().getSimpleName() + ", showing:");
		print(main.findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		// A view without an id returns View.NO_ID (-1), so only positive ids are looked up as
		// resource names.
		System.out.println(indent + view.getClass().getSimpleName() + (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : ""));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
