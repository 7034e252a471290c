/*
 * Robolectric tests of MainActivity: its start screen and the network check, signing in and out,
 * loading groups from the database or the Graph API, and publishing a message or photo. Sign-in
 * and saved groups come from TestApp helpers. Graph answers arrive as callbacks on the main
 * looper, so idle() is called before checking what a request changed. Tests that switch to the
 * remote account clear the facebook.account property afterwards.
 */
package com.jallavia.publigroupfbfree;

import static com.jallavia.publigroupfbfree.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void defaultAccount() {
		System.clearProperty("facebook.account");
	}

	@Test
	public void startShowsMainScreenAndClosesWithoutNetwork() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Iniciar sesión con Facebook", text(main, R.id.login_button));
		assertNotNull(main.findViewById(R.id.profilePicture));
		assertEquals("", text(main, R.id.txtName));
		assertEquals("No se han cargado los Grupos", text(main, R.id.greeting));
		assertNotNull(main.findViewById(R.id.etxtMessage));
		assertFalse(main.findViewById(R.id.postStatusUpdateButton).isEnabled());
		assertFalse(main.isFinishing());

		// Marking mobile as disconnected makes the next MainActivity show the offline toast and
		// finish during setup.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.DISCONNECTED));
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("No estas Conectado a Internet", ShadowToast.getTextOfLatestToast());
		assertTrue(offline.isFinishing());

		//Un equipo que solo informa de una red
		Map<Integer, NetworkInfo> networks = ReflectionHelpers.getStaticField(ShadowConnectivityManager.class,
				"networkTypeToNetworkInfo");
		// Removing wifi from the shadow's static map leaves mobile as the only reported network,
		// so one connected network must be enough to keep the activity open.
		networks.remove(ConnectivityManager.TYPE_WIFI);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED));
		assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
	}

	@Test
	public void signInLoadsSavedGroupsAndSignOutClearsProfile() {
		// Signing in with nothing saved shows the empty-groups toast, and the post button becomes
		// enabled.
		MainActivity main = signedIn();
		assertEquals("Laura Gómez", text(main, R.id.txtName));
		assertEquals(0xFF3B5998, ((ColorDrawable) main.findViewById(R.id.profilePicture).getBackground()).getColor());
		assertTrue(main.findViewById(R.id.postStatusUpdateButton).isEnabled());
		assertEquals("No se han encontrado grupos agregados", ShadowToast.getTextOfLatestToast());

		// Two saved groups and a refresh give a greeting count of 2.
		saveGroups(main, "11", "12");
		assertEquals("Se ha(n) cargado 2 Grupo(s)", text(main, R.id.greeting));

		// When signed in, the same login button signs out: the profile and greeting reset, posting
		// is disabled and the groups menu only toasts.
		main.findViewById(R.id.login_button).performClick();
		assertEquals("", text(main, R.id.txtName));
		assertEquals("No se han cargado los Grupos", text(main, R.id.greeting));
		assertFalse(main.findViewById(R.id.postStatusUpdateButton).isEnabled());
		assertEquals("Iniciar sesión con Facebook", text(main, R.id.login_button));
		shadowOf(main).clickMenuItem(R.id.groups);
		assertEquals("Inicie Sesión", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void groupsPermissionLoadsGroupsFromGraphAtStartAndOnRefresh() {
		System.setProperty("facebook.account", REMOTE_ACCOUNT);
		MainActivity main = signedIn();
		assertEquals("Grupos Cargados: 2", text(main, R.id.greeting));

		// A second MainActivity in the same application loads the groups again at start; the
		// greeting is then blanked so the refresh below has to write it again.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Grupos Cargados: 2", text(again, R.id.greeting));
		((TextView) again.findViewById(R.id.greeting)).setText("");
		shadowOf(again).clickMenuItem(R.id.refresh_groups);
		idle();
		assertEquals("Grupos Cargados: 2", text(again, R.id.greeting));

		// Removing the groups array from the loaded account makes GraphRequest.groups throw
		// JSONException, so the response has no JSON object and the greeting shows the load error.
		FacebookSdk.getAccount().remove("groups");
		shadowOf(again).clickMenuItem(R.id.refresh_groups);
		idle();
		assertEquals("Error al Cargar Grupos", text(again, R.id.greeting));
	}

	@Test
	public void refusedPublishPermissionShowsAlert() {
		System.setProperty("facebook.account", REMOTE_ACCOUNT);
		// With the remote account, asking to publish ends in the cancelled alert, and the current
		// token still lacks publish_actions.
		MainActivity main = signedIn();
		((EditText) main.findViewById(R.id.etxtMessage)).setText("Hola");
		main.findViewById(R.id.postStatusUpdateButton).performClick();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cancelado", shadowOf(alert).getTitle().toString());
		assertEquals("No se concedió el permiso", shadowOf(alert).getMessage().toString());
		assertFalse(AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"));
	}

	@Test
	public void publishAsksPermissionAndPostsToThreeGroupsAtMost() throws Exception {
		MainActivity main = signedIn();
		EditText message = main.findViewById(R.id.etxtMessage);
		// Posting checks the message first, then the loaded groups; the attempt with text but no
		// groups still leaves publish_actions granted.
		main.findViewById(R.id.postStatusUpdateButton).performClick();
		assertEquals("No se permiten Campos vacíos", ShadowToast.getTextOfLatestToast());
		message.setText("Vendo bicicleta");
		main.findViewById(R.id.postStatusUpdateButton).performClick();
		assertEquals("No hay grupos cargados", ShadowToast.getTextOfLatestToast());
		assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"));

		// Four groups are saved but only the first three get the post, so feed 24 stays empty.
		saveGroups(main, "21", "22", "23", "24");
		message.setText("Vendo bicicleta");
		main.findViewById(R.id.postStatusUpdateButton).performClick();
		// The message field is cleared and the greeting shows progress at once, before idle() runs
		// the queued Graph callbacks that produce the totals.
		assertEquals("", message.getText().toString());
		assertEquals("Publicando...", text(main, R.id.greeting));
		idle();
		assertEquals("Total Grupos Publicados: 3\nTotal Grupos No Publicados: 0", text(main, R.id.greeting));
		assertEquals("Vendo bicicleta", feed("21").getJSONObject(0).getString("message"));
		assertEquals(1, feed("23").length());
		assertEquals(0, feed("24").length());
	}

	@Test
	public void pickedPhotoGoesWithTheNextPostOnly() throws Exception {
		MainActivity main = signedIn("31");
		// The upload_photo menu starts ACTION_PICK on the internal images URI; the test answers it
		// with an 8x8 PNG written to a temp file.
		shadowOf(main).clickMenuItem(R.id.upload_photo);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.INTERNAL_CONTENT_URI, pick.getData());

		File png = File.createTempFile("foto", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(main).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		EditText message = main.findViewById(R.id.etxtMessage);
		message.setText("Con foto");
		main.findViewById(R.id.postStatusUpdateButton).performClick();
		idle();
		message.setText("Sin foto");
		main.findViewById(R.id.postStatusUpdateButton).performClick();
		idle();

		// Posts are kept in order: the first carries the photo, and the second, sent after it,
		// does not, so a picked image goes with one post only.
		JSONArray posts = feed("31");
		assertEquals("Con foto", posts.getJSONObject(0).getString("message"));
		assertTrue(posts.getJSONObject(0).getBoolean("photo"));
		assertEquals("Sin foto", posts.getJSONObject(1).getString("message"));
		assertFalse(posts.getJSONObject(1).getBoolean("photo"));
	}
}
