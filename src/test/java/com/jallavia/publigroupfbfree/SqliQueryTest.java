/*
 * Tests SqliQuery directly on a Robolectric application context: the saved-groups table through
 * INSERT, SELECT, UPDATE and DELETE, and the group catalog searched by name.
 */
package com.jallavia.publigroupfbfree;

import static org.junit.Assert.*;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliQueryTest {

	private final SqliQuery query = new SqliQuery(RuntimeEnvironment.getApplication());

	@Test
	public void groupIdIsSavedOnlyOnce() {
		// INSERT takes name, user and id; a repeated group id fails even for another user, so u2
		// ends up with no rows.
		assertTrue(query.INSERT("Uno", "u1", "1"));
		assertFalse(query.INSERT("Uno", "u2", "1"));
		assertEquals(0, query.SELECT("u2").getCount());
	}

	@Test
	public void searchMatchesPartOfTheName() {
		// An empty search matches every catalog row (41), and a search matches any part of the
		// name regardless of case.
		assertEquals(41, query.SearchGroupByName("").getCount());
		Cursor c = query.SearchGroupByName("vende ya");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("800776466653741", c.getString(0));
		assertEquals("SINCELEJO VENDE YA", c.getString(1));
	}

	@Test
	public void deleteAndUpdateActOnTheRowsTheyName() {
		query.INSERT("Uno", "u1", "1");
		query.INSERT("Dos", "u1", "2");
		query.INSERT("Tres", "u1", "3");
		assertTrue(query.DELETE("1"));
		// UPDATE takes the old id first, then name, user and new id, so row 2 becomes id 22 named
		// Dos bis while row 1 is gone.
		assertTrue(query.UPDATE("2", "Dos bis", "u1", "22"));
		Cursor c = query.SELECT("u1");
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("22", c.getString(0));
		assertEquals("Dos bis", c.getString(1));
		c.moveToNext();
		assertEquals("Tres", c.getString(1));
	}
}
