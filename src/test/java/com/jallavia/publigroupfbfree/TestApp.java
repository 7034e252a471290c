/*
 * The activity helpers rely on Robolectric recording started activities instead of running them:
 * open builds the next requested screen from its Intent, and back feeds a finished screen's result
 * code and Intent to the screen that asked. idle drains the main looper, where GraphRequest posts
 * its callbacks. feed reads a group's posts through a Graph request with the current token.
 */
package com.jallavia.publigroupfbfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.robolectric.Robolectric;

//Pasos comunes de las pruebas: abrir pantallas, iniciar sesion y leer el estado
final class TestApp {

	/**
	 * Path of an account JSON file, set as the facebook.account property before an activity is
	 * built.
	 */
	static final String REMOTE_ACCOUNT = "src/test/resources/remote-account.json";

	static MainActivity signedIn(String... groupIds) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first click signs in; idle then runs the callbacks that sign-in posted to the main
		// looper.
		main.findViewById(R.id.login_button).performClick();
		idle();
		if (groupIds.length > 0) {
			saveGroups(main, groupIds);
		}
		return main;
	}

	//Guarda grupos para el usuario y los carga con el menu refresh_groups
	static void saveGroups(MainActivity main, String... groupIds) {
		for (String id : groupIds) {
			// INSERT takes name, user and id, so group 11 is saved as Grupo 11 for the signed-in
			// user.
			MainActivity.sQuery.INSERT("Grupo " + id, MainActivity.idUser, id);
		}
		shadowOf(main).clickMenuItem(R.id.refresh_groups);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	//Abre la pantalla que la actividad pidio con startActivityForResult
	static <T extends Activity> T open(Activity from, Class<T> type) {
		// peek leaves the request queued so back can take it later with getNext; open must
		// therefore come before back for the same screen.
		Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	//Entrega el resultado de la pantalla terminada a la que la abrio
	static void back(Activity from, Activity to) {
		Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	//Lo que el Graph API guarda en el muro de un grupo
	static JSONArray feed(String groupId) throws Exception {
		// A one-element array lets the anonymous callback store the response, since captured
		// locals must be final.
		final GraphResponse[] answer = new GraphResponse[1];
		GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/" + groupId + "/feed",
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						answer[0] = response;
					}
				}).executeAsync();
		// The response exists only after idle runs the posted callback; an error response has no
		// JSON object, so this line throws then.
		idle();
		return answer[0].getJSONObject().getJSONArray("data");
	}
}
