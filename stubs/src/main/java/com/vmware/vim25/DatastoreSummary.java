// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class DatastoreSummary {
	protected String name;
	protected String url;
	protected long capacity;
	protected long freeSpace;
	protected boolean accessible;
	protected Boolean multipleHostAccess;
	protected String type;
	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public String getUrl() { return url; }
	public void setUrl(String v) { url = v; }
	public long getCapacity() { return capacity; }
	public void setCapacity(long v) { capacity = v; }
	public long getFreeSpace() { return freeSpace; }
	public void setFreeSpace(long v) { freeSpace = v; }
	public boolean isAccessible() { return accessible; }
	public void setAccessible(boolean v) { accessible = v; }
	public Boolean isMultipleHostAccess() { return multipleHostAccess; }
	public void setMultipleHostAccess(Boolean v) { multipleHostAccess = v; }
	public String getType() { return type; }
	public void setType(String v) { type = v; }
}
