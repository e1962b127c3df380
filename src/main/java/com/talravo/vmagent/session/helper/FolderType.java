/*
 * Names inventory object kinds, each holding a display string that toString returns instead of the
 * constant name.
 */
package com.talravo.vmagent.session.helper;

/**
 * 数据种类
 */
public enum FolderType {

    Folder("Folder"),
    Datacenter("Datacenter"),
    Cluster("Cluster"),
    /**
     * The hyphen makes toString differ from name() here.
     */
    HostStandalone("Host-Standalone"),
    VirtualMachine("VirtualMachine"),
    ComputeResource("ComputeResource"),
    ClusterComputeResource("ClusterComputeResource");

    private String value;

    FolderType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
