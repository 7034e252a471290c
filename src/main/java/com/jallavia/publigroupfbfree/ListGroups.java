/*
 * Shows the group catalog read through MainActivity.sQuery, refilters it on every edit of the
 * search box, and lets the user tick groups. Ticks live in GroupsSelected, keyed by id and kept
 * apart from the visible rows in item. searchGroups rebuilds item and marks each row from that
 * map. The OkGroup menu hands the map's values back to the caller in the order the groups were
 * ticked.
 */
package com.jallavia.publigroupfbfree;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

//Catalogo de grupos (ENEGROUPS): se buscan por nombre y se marcan los que se van a agregar
public class ListGroups extends AppCompatActivity {

	//Grupos marcados por id; se conservan entre busquedas
	private final LinkedHashMap<String, Groups> GroupsSelected = new LinkedHashMap<>();
	private final ArrayList<ItemGroup> item = new ArrayList<>();
	private ListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_groups);

		// The adapter keeps a reference to item itself, so searchGroups can clear and refill that
		// same list and only needs to notify.
		adapter = new ListAdapter(this, R.layout.item_groups, item) {
			@Override
			public void onEntrada(Object entrada, View view) {
				ItemGroup group = (ItemGroup) entrada;
				((TextView) view.findViewById(R.id.txtItem)).setText(group.getName());
				((CheckBox) view.findViewById(R.id.cboxItem)).setChecked(group.getCheck());
			}
		};
		ListView listGroups = findViewById(R.id.listView);
		listGroups.setAdapter(adapter);
		// The model is toggled first and then the visible CheckBox is set directly, because the
		// adapter is not notified here; the map is updated in the same step so it always matches
		// the ticked rows.
		listGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemGroup elegido = item.get(position);
				elegido.setCheck(!elegido.getCheck());
				((CheckBox) view.findViewById(R.id.cboxItem)).setChecked(elegido.getCheck());
				if (elegido.getCheck()) {
					GroupsSelected.put(elegido.getId(), new Groups(elegido.getId(), elegido.getName()));
				} else {
					// Unticking removes the id, so ticking the same group again puts it at the end
					// of the returned order.
					GroupsSelected.remove(elegido.getId());
				}
			}
		});

		((EditText) findViewById(R.id.txtSearch)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				searchGroups(s.toString());
			}
		});
		// Fills the list once at start with the empty filter, which matches every catalog row (41
		// in the tests).
		searchGroups("");
	}

	//Carga las filas con los grupos cuyo nombre contiene el texto buscado
	private void searchGroups(String name) {
		// Rows are rebuilt from scratch on each search; cursor column 0 is the id and 1 the name,
		// and a row's tick comes only from GroupsSelected.
		Cursor c = MainActivity.sQuery.SearchGroupByName(name);
		item.clear();
		while (c.moveToNext()) {
			String id = c.getString(0);
			item.add(new ItemGroup(id, c.getString(1), GroupsSelected.containsKey(id)));
		}
		c.close();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_list_groups, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only OkGroup ends the activity; every other item goes to the default handling.
		if (item.getItemId() != R.id.OkGroup) {
			return super.onOptionsItemSelected(item);
		}
		// As in MainGroups: an empty selection returns RESULT_CANCELED with no extras.
		if (GroupsSelected.isEmpty()) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			// The values are copied into an ArrayList, which putExtra accepts as Serializable, in
			// insertion order.
			data.putExtra("lstGroups", new ArrayList<>(GroupsSelected.values()));
			setResult(Activity.RESULT_OK, data);
		}
		finish();
		return true;
	}
}
