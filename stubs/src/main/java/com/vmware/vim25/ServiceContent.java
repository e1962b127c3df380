// Stands in for the vSphere web services type ServiceContent (the service's root objects and managers).
package com.vmware.vim25;

/**
 * Holds only nine of the SDK class's many properties, such as the root folder and the property
 * collector, and does not extend DynamicData as that class does. Every getter returns null until
 * its setter is called, so code built on this stub sees no service objects unless it sets them
 * itself.
 */
public class ServiceContent {
	protected AboutInfo about;
	protected ManagedObjectReference rootFolder;
	protected ManagedObjectReference propertyCollector;
	protected ManagedObjectReference sessionManager;
	protected ManagedObjectReference searchIndex;
	protected ManagedObjectReference perfManager;
	protected ManagedObjectReference eventManager;
	protected ManagedObjectReference virtualDiskManager;
	protected ManagedObjectReference guestOperationsManager;

	public AboutInfo getAbout() {
		return about;
	}

	public void setAbout(AboutInfo about) {
		this.about = about;
	}

	public ManagedObjectReference getRootFolder() {
		return rootFolder;
	}

	public void setRootFolder(ManagedObjectReference rootFolder) {
		this.rootFolder = rootFolder;
	}

	public ManagedObjectReference getPropertyCollector() {
		return propertyCollector;
	}

	public void setPropertyCollector(ManagedObjectReference propertyCollector) {
		this.propertyCollector = propertyCollector;
	}

	public ManagedObjectReference getSessionManager() {
		return sessionManager;
	}

	public void setSessionManager(ManagedObjectReference sessionManager) {
		this.sessionManager = sessionManager;
	}

	public ManagedObjectReference getSearchIndex() {
		return searchIndex;
	}

	public void setSearchIndex(ManagedObjectReference searchIndex) {
		this.searchIndex = searchIndex;
	}

	public ManagedObjectReference getPerfManager() {
		return perfManager;
	}

	public void setPerfManager(ManagedObjectReference perfManager) {
		this.perfManager = perfManager;
	}

	public ManagedObjectReference getEventManager() {
		return eventManager;
	}

	public void setEventManager(ManagedObjectReference eventManager) {
		this.eventManager = eventManager;
	}

	public ManagedObjectReference getVirtualDiskManager() {
		return virtualDiskManager;
	}

	public void setVirtualDiskManager(ManagedObjectReference virtualDiskManager) {
		this.virtualDiskManager = virtualDiskManager;
	}

	public ManagedObjectReference getGuestOperationsManager() {
		return guestOperationsManager;
	}

	public void setGuestOperationsManager(ManagedObjectReference guestOperationsManager) {
		this.guestOperationsManager = guestOperationsManager;
	}
}
