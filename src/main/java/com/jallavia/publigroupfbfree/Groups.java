/*
 * Holds one group's id and name, fixed at construction; ListGroups returns an ArrayList of these
 * under the extra "lstGroups".
 */
package com.jallavia.publigroupfbfree;

import java.io.Serializable;

//Grupo de Facebook: se pasa entre actividades dentro de un Intent
public class Groups implements Serializable {

	private final String id;
	private final String name;

	public Groups(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
