// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class ResourceAllocationInfo {
	protected Long reservation;
	protected Boolean expandableReservation;
	protected Long limit;
	protected SharesInfo shares;
	public Long getReservation() { return reservation; }
	public void setReservation(Long v) { reservation = v; }
	public Boolean isExpandableReservation() { return expandableReservation; }
	public void setExpandableReservation(Boolean v) { expandableReservation = v; }
	public Long getLimit() { return limit; }
	public void setLimit(Long v) { limit = v; }
	public SharesInfo getShares() { return shares; }
	public void setShares(SharesInfo v) { shares = v; }
}
