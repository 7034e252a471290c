/*
 * Finds the launcher activity by resolving a MAIN/LAUNCHER Intent limited to this package, then
 * takes it through create, start, resume and visible so its views are laid out. The decor view is
 * then walked to print its texts and drawn into a bitmap. NATIVE graphics mode is what makes draw
 * produce real pixels for the PNG.
 */
package com.jallavia.publigroupfbfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: the README's start command. Starts the manifest's launcher activity in Robolectric, prints the
 * texts of its screen and saves the screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// get(0) takes the first match; a manifest with no launcher activity makes it throw
		// IndexOutOfBoundsException.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// visible() attaches the window so the decor view gets a size; a width or height of 0
		// would make createBitmap throw.
		Activity activity = Robolectric.buildActivity(type, launch).create().start().resume().visible().get();

		View screen = activity.getWindow().getDecorView();
		System.out.println("== " + launcher.activityInfo.name);
		print(screen);
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and target must already exist or
		// FileOutputStream throws.
		try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("== target/main-screen.png");
	}

	private static void print(View view) {
		// A hidden view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty TextView prints only when it has a hint, shown in brackets, so an empty
			// EditText still shows its prompt.
			if (text.length() > 0 || text.getHint() != null) {
				System.out.println(view.getClass().getSimpleName() + ": "
						+ (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
			}
		}
		// Children are visited depth first in child order, so the lines follow the layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
