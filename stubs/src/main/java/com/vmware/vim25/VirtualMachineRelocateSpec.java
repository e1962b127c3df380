// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class VirtualMachineRelocateSpec {
	protected ManagedObjectReference pool;
	protected VirtualMachineRelocateTransformation transform;
	public ManagedObjectReference getPool() { return pool; }
	public void setPool(ManagedObjectReference v) { pool = v; }
	public VirtualMachineRelocateTransformation getTransform() { return transform; }
	public void setTransform(VirtualMachineRelocateTransformation v) { transform = v; }
}
