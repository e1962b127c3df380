// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

/**
 * Six properties only; the SDK's summary also has uuid, annotation and device counts.
 */
public class VirtualMachineConfigSummary {
	protected String name;
	protected boolean template;
	protected String vmPathName;
	protected Integer memorySizeMB;
	protected Integer numCpu;
	protected String guestFullName;
	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public boolean isTemplate() { return template; }
	public void setTemplate(boolean v) { template = v; }
	public String getVmPathName() { return vmPathName; }
	public void setVmPathName(String v) { vmPathName = v; }
	public Integer getMemorySizeMB() { return memorySizeMB; }
	public void setMemorySizeMB(Integer v) { memorySizeMB = v; }
	public Integer getNumCpu() { return numCpu; }
	public void setNumCpu(Integer v) { numCpu = v; }
	public String getGuestFullName() { return guestFullName; }
	public void setGuestFullName(String v) { guestFullName = v; }
}
