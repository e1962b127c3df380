/*
 * Enumerates virtual machine platform kinds; vmware is its only constant.
 */
package com.talravo.vmagent.session.helper;

/**
 * 虚拟机类型
 */
public enum CyanVmType {
    vmware
}
