/*
 * Lists top-level managed entity types; toString returns the constant name unchanged.
 */
package com.talravo.vmagent.session.helper;

/**
 * 顶层节点
 *
 */
public enum RootManagedEntity {
    HostSystem,
    VirtualMachine,
    ResourcePool,
    Datacenter,
    Folder;

    @Override
    public String toString() {
        return super.name();
    }
}
