// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class HostParallelScsiHba extends HostHostBusAdapter {
}
