// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class HostConfigSummary {
	protected String name;
	protected AboutInfo product;
	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public AboutInfo getProduct() { return product; }
	public void setProduct(AboutInfo v) { product = v; }
}
