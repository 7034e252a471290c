/*
 * Robolectric tests of the group screens reached from MainActivity's groups menu: MainGroups for
 * the user's saved groups and ListGroups for the catalog. Each test signs in through TestApp,
 * drives list clicks and menu items on shadows, and passes results back with TestApp.back, because
 * Robolectric records a started activity but does not run it. The facebook.account property is
 * cleared after every test so the remote account never carries into the next one.
 */
package com.jallavia.publigroupfbfree;

import static com.jallavia.publigroupfbfree.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	@After
	public void defaultAccount() {
		System.clearProperty("facebook.account");
	}

	private static MainGroups openGroups(MainActivity main) {
		// The menu click only records the request; open then builds the MainGroups screen from the
		// recorded Intent.
		shadowOf(main).clickMenuItem(R.id.groups);
		return open(main, MainGroups.class);
	}

	private static ListView rows(Activity activity) {
		return activity.findViewById(R.id.listView);
	}

	@Test
	public void selectionGoesBackToMainAndIsTheTargetOfThePost() throws Exception {
		MainActivity main = signedIn("41", "42", "43");
		MainGroups groups = openGroups(main);
		assertEquals(3, rows(groups).getCount());
		// Clicks toggle: ticking rows 0 and 2 gives 2 selected, and clicking row 2 again leaves
		// only row 0.
		shadowOf(rows(groups)).performItemClick(0);
		shadowOf(rows(groups)).performItemClick(2);
		assertEquals("Grupos Seleccionados: 2", text(groups, R.id.txtInfo));
		shadowOf(rows(groups)).performItemClick(2);
		assertEquals("Grupos Seleccionados: 1", text(groups, R.id.txtInfo));
		shadowOf(groups).clickMenuItem(R.id.OkGroup);
		// Only group 41 comes back, so the post below must reach 41 and leave 42's feed empty.
		back(groups, main);
		assertEquals("Grupos Seleccionados: 1", text(main, R.id.greeting));

		((EditText) main.findViewById(R.id.etxtMessage)).setText("Solo al primero");
		main.findViewById(R.id.postStatusUpdateButton).performClick();
		idle();
		assertEquals(1, feed("41").length());
		assertEquals(0, feed("42").length());

		// Reopening shows the earlier tick still counted; unticking row 0 empties the selection,
		// and main then reports all 3 saved groups loaded again.
		groups = openGroups(main);
		assertEquals("Grupos Seleccionados: 1", text(groups, R.id.txtInfo));
		shadowOf(rows(groups)).performItemClick(0);
		shadowOf(groups).clickMenuItem(R.id.OkGroup);
		back(groups, main);
		assertEquals("Se ha(n) cargado 3 Grupo(s)", text(main, R.id.greeting));
	}

	@Test
	public void catalogSearchAddsCheckedGroupsOnce() {
		MainActivity main = signedIn();
		MainGroups groups = openGroups(main);
		// The same two catalog groups are added twice: the first pass adds them, and the second
		// gets the error toast while the list stays at 2 rows.
		for (int attempt = 0; attempt < 2; attempt++) {
			shadowOf(groups).clickMenuItem(R.id.addGroup);
			ListGroups catalog = open(groups, ListGroups.class);
			// Each new ListGroups starts unfiltered with all 41 catalog rows; typing sincelejo
			// narrows them to 4.
			assertEquals(41, rows(catalog).getCount());
			((EditText) catalog.findViewById(R.id.txtSearch)).setText("sincelejo");
			assertEquals(4, rows(catalog).getCount());
			shadowOf(rows(catalog)).performItemClick(0);
			shadowOf(rows(catalog)).performItemClick(2);
			shadowOf(catalog).clickMenuItem(R.id.OkGroup);
			back(catalog, groups);
			assertEquals(attempt == 0 ? "Se han agregado 2 grupos" : "#Error: Imposible Agregar",
					ShadowToast.getTextOfLatestToast());
			assertEquals(2, rows(groups).getCount());
			// Row 1 is checked because the added groups come after the list's first row.
			assertTrue(((ItemGroup) rows(groups).getItemAtPosition(1)).getName().toLowerCase().contains("sincelejo"));
		}
	}

	@Test
	public void deleteRemovesCheckedGroups() {
		MainActivity main = signedIn("51", "52", "53");
		MainGroups groups = openGroups(main);
		shadowOf(rows(groups)).performItemClick(1);
		shadowOf(groups).clickMenuItem(R.id.delGroup);
		assertEquals("Grupos Eliminados", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows(groups).getCount());
		assertEquals("Grupos Seleccionados: 0", text(groups, R.id.txtInfo));
		// The deletion reaches the database too: of the 3 rows saved for the user, 2 remain.
		assertEquals(2, MainActivity.sQuery.SELECT(MainActivity.idUser).getCount());
	}

	@Test
	public void remoteGroupsCannotBeAddedOrDeleted() {
		// With the remote account the groups come from the Graph request, and both adding and
		// deleting are refused with a toast.
		System.setProperty("facebook.account", REMOTE_ACCOUNT);
		MainGroups groups = openGroups(signedIn());
		assertEquals(2, rows(groups).getCount());
		shadowOf(groups).clickMenuItem(R.id.addGroup);
		assertEquals("Ya tienes agregados todos los Grupos", ShadowToast.getTextOfLatestToast());
		shadowOf(groups).clickMenuItem(R.id.delGroup);
		assertEquals("No puedes eliminar estos grupos", ShadowToast.getTextOfLatestToast());
	}
}
