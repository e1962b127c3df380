/*
 * Picks a spot for a new virtual disk: a controller key with a free slot, the lowest free unit
 * number on it, and a file name built from the VM's path and name.
 */
package com.talravo.vmagent.session.helper;

import com.talravo.model.vm.VMachine;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VirtualDiskHelp {
    private static final Integer ControllerKey_Base = 1000;//虚拟控制器起点
    private static final int maxUnitPerController = 16;
    private static final String fileNameSuffix ="cyanclouds";

    //获取controller ctlKey
    public static int getControllerKey(Map<Integer,List<Integer>> keyL){
        // With an empty map, the base key 1000 is returned.
        int controllerKey = ControllerKey_Base;
        if(keyL.size()>0){
            for (Map.Entry<Integer, List<Integer>> e : keyL.entrySet()) {
                controllerKey = e.getKey();
                //未达到上限则使用该控制器
                if (e.getValue().size() < maxUnitPerController) {
                    return controllerKey;
                }
            }
            // Every controller is full, so the last key iterated plus one is used; if 1000 and
            // 1001 are full, 1002.
            controllerKey += 1;

        }
        return controllerKey;
    }

    //获取Controller UnitNum
    public static int getUnitNum(List<Integer> keyL){
        if (keyL == null){
            return 0;
        }
        // Sorting changes the caller's list; the first index whose value differs is the first gap,
        // so [0,1,3] gives 2.
        Collections.sort(keyL);
        for (int i=0;i<keyL.size();i++){
            if(keyL.get(i) != i){
                return i;
            }
        }
        // No gap, so [0,1,2] gives 3.
        return keyL.size();
    }

    public static String getFileName(VMachine vm,int unitNum){
        StringBuffer s = new StringBuffer();
        // Keeps only the text before the first slash of the VM path.
        s.append(vm.getVmPath().split("/")[0]);
        s.append("/").append(vm.getName()).append("_").append(fileNameSuffix).append("_").append(unitNum);
        return s.toString();
    }
}
