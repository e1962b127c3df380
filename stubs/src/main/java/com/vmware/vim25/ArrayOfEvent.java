// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfEvent {
	protected List<Event> event;
	public List<Event> getEvent() { if (event == null) event = new ArrayList<>(); return event; }
}
