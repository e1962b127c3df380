// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

/**
 * Carries only some of the SDK class's properties and has no DynamicData superclass; unset Boolean
 * flags read back as null.
 */
public class PhysicalNic {
	protected String device;
	protected String driver;
	protected PhysicalNicSpec spec;
	protected Boolean wakeOnLanSupported;
	protected String mac;
	protected Boolean autoNegotiateSupported;
	public String getDevice() { return device; }
	public void setDevice(String v) { device = v; }
	public String getDriver() { return driver; }
	public void setDriver(String v) { driver = v; }
	public PhysicalNicSpec getSpec() { return spec; }
	public void setSpec(PhysicalNicSpec v) { spec = v; }
	public Boolean isWakeOnLanSupported() { return wakeOnLanSupported; }
	public void setWakeOnLanSupported(Boolean v) { wakeOnLanSupported = v; }
	public String getMac() { return mac; }
	public void setMac(String v) { mac = v; }
	public Boolean isAutoNegotiateSupported() { return autoNegotiateSupported; }
	public void setAutoNegotiateSupported(Boolean v) { autoNegotiateSupported = v; }
}
