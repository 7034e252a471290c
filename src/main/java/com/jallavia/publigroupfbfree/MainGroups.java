/*
 * Lets the user tick groups in a list, then return the ticked ids to the calling screen, add
 * groups picked on another screen, or delete the ticked groups from the local database. Selections
 * live in static lists, so they outlast each instance of this screen. onCreate clears them only
 * when the caller passes a new group list together with the ListClean flag. Every database change
 * is followed by updateListGroups, which reloads ListGroups for the current user, and then
 * AddGroups, which rebuilds the rows with their tick state.
 */
package com.jallavia.publigroupfbfree;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MainGroups extends AppCompatActivity {

	/**
	 * Ids of ticked groups; static, so it is kept until onCreate clears it or a delete trims it.
	 */
	private static ArrayList<String> ListGroupsSelected = new ArrayList<>();
	private static final String txt = "Grupos Seleccionados: ";
	private static ArrayList<Groups> ListGroups;
	private static int nroSelected = 0;
	private static boolean ListClean = true;
	/**
	 * When the caller sets this flag, adding and deleting groups are refused.
	 */
	private static boolean REMOTE = false;
	private ListView listGroups;
	private ArrayList<ItemGroup> item;
	private TextView txtInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groups);

		txtInfo = findViewById(R.id.txtInfo);
		txtInfo.setText(txt + ListGroupsSelected.size());
		item = new ArrayList<>();
		listGroups = findViewById(R.id.listView);

		listGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A click flips both the visible checkbox and the item's stored flag, and adds or
				// removes the id in the selection, so redrawn rows keep the same state.
				ItemGroup elegido = (ItemGroup) parent.getItemAtPosition(position);
				if (elegido != null) {
					final CheckBox check = view.findViewById(R.id.cboxItem);
					if (check == null) {
						return;
					}
					if (check.isChecked()) {
						check.setChecked(false);
						elegido.setCheck(false);
						ListGroupsSelected.remove(elegido.getId());
					} else {
						check.setChecked(true);
						elegido.setCheck(true);
						ListGroupsSelected.add(elegido.getId());
					}
				}
				txtInfo.setText(txt + ListGroupsSelected.size());
			}
		});

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			ListGroups = (ArrayList<Groups>) extras.getSerializable("lstGroups");
			ListClean = extras.getBoolean("ListClean");
			REMOTE = extras.getBoolean("remote");
		}
		// Without a new list from the caller the old selection is kept, and AddGroups shows it
		// ticked.
		if (ListGroups != null && ListClean) {
			ListGroupsSelected.clear();
		}
		txtInfo.setText(txt + ListGroupsSelected.size());
		AddGroups();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_groups, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rs = true;
		switch (item.getItemId()) {
			case R.id.OkGroup:
				final Intent data = new Intent(this, MainActivity.class);
				// An empty selection is returned as a cancel with no data.
				if (!ListGroupsSelected.isEmpty()) {
					data.putExtra("lstGroups", ListGroupsSelected);
					setResult(Activity.RESULT_OK, data);
				} else {
					setResult(Activity.RESULT_CANCELED);
				}
				finish();
				break;

			case R.id.addGroup:
				if (REMOTE) {
					Toast.makeText(this, "Ya tienes agregados todos los Grupos", Toast.LENGTH_SHORT).show();
					break;
				}
				// Request code 1 must match the check in onActivityResult.
				Intent i = new Intent(this, ListGroups.class);
				startActivityForResult(i, 1);
				break;

			case R.id.delGroup:
				if (REMOTE) {
					Toast.makeText(this, "No puedes eliminar estos grupos", Toast.LENGTH_SHORT).show();
					break;
				}
				boolean IsDeleted = false;
				// Deleted ids are collected first and removed afterwards, because removing from
				// ListGroupsSelected inside its own for-each loop would throw
				// ConcurrentModificationException.
				ArrayList<String> lst = new ArrayList<>();
				for (String gid : ListGroupsSelected) {
					// DELETE reports success for any non-negative count, so an id with no stored
					// row still counts as deleted here.
					if (MainActivity.sQuery.DELETE(gid)) {
						IsDeleted = true;
						lst.add(gid);
					}
				}
				for (String gid : lst) {
					ListGroupsSelected.remove(gid);
				}
				updateListGroups();
				AddGroups();
				txtInfo.setText(txt + ListGroupsSelected.size());
				if (IsDeleted) {
					Toast.makeText(this, "Grupos Eliminados", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "#Error: No se eliminaron algunos Grupos", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.refresh_groups:
				break;
			default:
				rs = super.onOptionsItemSelected(item);
				break;
		}
		return rs;
	}

	private void updateListGroups() {
		// Nothing is reloaded when no user id is set; otherwise ListGroups is replaced by the
		// user's rows, with column 0 the group id and column 1 its name, as projected by SELECT.
		if (!MainActivity.idUser.isEmpty()) {
			Cursor c = MainActivity.sQuery.SELECT(MainActivity.idUser);
			ListGroups.clear();
			while (c.moveToNext()) {
				String id = c.getString(0);
				String name = c.getString(1);
				ListGroups.add(new Groups(id, name));
			}
			c.close();
			if (ListGroups.isEmpty()) {
				Toast.makeText(this, "No se han encontrado grupos agregados", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private boolean BuscarInSelecteds(String id) {
		boolean rs = false;
		// Scans every selected id; the result is true if any of them equals id.
		for (String item : ListGroupsSelected) {
			if (item.equals(id)) {
				rs = true;
			}
		}
		return rs;
	}

	private void AddGroups() {
		item.clear();
		listGroups.setAdapter(null);

		// Each row is ticked when its id is in the selection, and the adapter is set over the
		// shared item list, which gains one entry per group; with no groups the list stays empty.
		for (Groups group : ListGroups) {
			boolean rs = false;
			if (!ListGroupsSelected.isEmpty()) {
				rs = BuscarInSelecteds(group.getId());
			}
			item.add(new ItemGroup(group.getId(), group.getName(), rs));
			listGroups.setAdapter(new ListAdapter(this, R.layout.item_groups, item) {
				@Override
				public void onEntrada(Object entrada, View view) {
					if (entrada != null) {
						TextView ItemName = view.findViewById(R.id.txtItem);
						if (ItemName != null) {
							ItemName.setText(((ItemGroup) entrada).getName());
						}
						CheckBox ItemCheck = view.findViewById(R.id.cboxItem);
						if (ItemCheck != null) {
							ItemCheck.setChecked(((ItemGroup) entrada).getCheck());
						}
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			ArrayList<Groups> tmp = (ArrayList<Groups>) data.getExtras().getSerializable("lstGroups");
			insertToDB(tmp);
		}
	}

	private void insertToDB(ArrayList<Groups> tmp) {
		int cont = 0;
		for (Groups group : tmp) {
			String idU = MainActivity.idUser;
			String idG = group.getId();
			String name = group.getName();
			// A group whose id is already stored breaks the UNIQUE id_group column, so with three
			// groups of which one is stored, cont ends at 2 and the toast reports 2.
			if (MainActivity.sQuery.INSERT(name, idU, idG)) {
				cont++;
			}
		}
		if (cont != 0) {
			Toast.makeText(this, "Se han agregado " + cont + " grupos", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "#Error: Imposible Agregar", Toast.LENGTH_SHORT).show();
		}
		updateListGroups();
		AddGroups();
	}
}
