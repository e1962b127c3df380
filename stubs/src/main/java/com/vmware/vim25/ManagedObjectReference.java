// Stands in for the vSphere web services type ManagedObjectReference (a typed server object id).
package com.vmware.vim25;

public class ManagedObjectReference {
	protected String type;
	protected String value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ManagedObjectReference && String.valueOf(type).equals(String.valueOf(((ManagedObjectReference) o).type))
				&& String.valueOf(value).equals(String.valueOf(((ManagedObjectReference) o).value));
	}

	@Override
	public int hashCode() {
		return String.valueOf(type).hashCode() * 31 + String.valueOf(value).hashCode();
	}

	@Override
	public String toString() {
		return type + ":" + value;
	}
}
