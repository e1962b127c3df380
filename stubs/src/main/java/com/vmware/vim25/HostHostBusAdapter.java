// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class HostHostBusAdapter {
	protected String device;
	protected String status;
	protected String model;
	protected String driver;
	public String getDevice() { return device; }
	public void setDevice(String v) { device = v; }
	public String getStatus() { return status; }
	public void setStatus(String v) { status = v; }
	public String getModel() { return model; }
	public void setModel(String v) { model = v; }
	public String getDriver() { return driver; }
	public void setDriver(String v) { driver = v; }
}
