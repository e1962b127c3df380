// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

/**
 * Four properties only; the SDK's spec also has name, annotation and more.
 */
public class VirtualMachineConfigSpec {
	protected Integer numCPUs;
	protected Integer numCoresPerSocket;
	protected Long memoryMB;
	protected List<VirtualDeviceConfigSpec> deviceChange;
	public Integer getNumCPUs() { return numCPUs; }
	public void setNumCPUs(Integer v) { numCPUs = v; }
	public Integer getNumCoresPerSocket() { return numCoresPerSocket; }
	public void setNumCoresPerSocket(Integer v) { numCoresPerSocket = v; }
	public Long getMemoryMB() { return memoryMB; }
	public void setMemoryMB(Long v) { memoryMB = v; }
	public List<VirtualDeviceConfigSpec> getDeviceChange() { if (deviceChange == null) deviceChange = new ArrayList<>(); return deviceChange; }
}
