// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class VirtualMachineFileLayoutExFileInfo {
	protected int key;
	protected String name;
	protected String type;
	protected long size;
	protected Long uniqueSize;
	public int getKey() { return key; }
	public void setKey(int v) { key = v; }
	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public String getType() { return type; }
	public void setType(String v) { type = v; }
	public long getSize() { return size; }
	public void setSize(long v) { size = v; }
	public Long getUniqueSize() { return uniqueSize; }
	public void setUniqueSize(Long v) { uniqueSize = v; }
}
