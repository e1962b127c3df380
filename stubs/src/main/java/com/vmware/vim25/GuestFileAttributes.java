// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import javax.xml.datatype.XMLGregorianCalendar;

public class GuestFileAttributes {
	protected XMLGregorianCalendar modificationTime;
	protected XMLGregorianCalendar accessTime;
	public XMLGregorianCalendar getModificationTime() { return modificationTime; }
	public void setModificationTime(XMLGregorianCalendar v) { modificationTime = v; }
	public XMLGregorianCalendar getAccessTime() { return accessTime; }
	public void setAccessTime(XMLGregorianCalendar v) { accessTime = v; }
}
