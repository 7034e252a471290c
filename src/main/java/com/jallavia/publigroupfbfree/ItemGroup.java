/*
 * Row model for ListGroups: id and name are fixed, and check is the only mutable field, flipped on
 * each tap and copied into the row's CheckBox.
 */
package com.jallavia.publigroupfbfree;

//Fila de la lista de grupos, con su casilla marcada o no
public class ItemGroup {

	private final String id;
	private final String name;
	private boolean check;

	public ItemGroup(String id, String name, boolean check) {
		this.id = id;
		this.name = name;
		this.check = check;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean getCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
