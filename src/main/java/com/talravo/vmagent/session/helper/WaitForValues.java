package com.talravo.vmagent.session.helper;

import com.talravo.vmagent.session.VMSession;
import com.vmware.vim25.InvalidCollectorVersionFaultMsg;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import java.util.Map;

/**
 * Waits until properties of an object hold expected values.
 */
public class WaitForValues {

	/**
	 * Time between two reads of the properties, in milliseconds.
	 */
	private static final long POLL_MS = 500;

	private VMSession session;

	public WaitForValues(VMSession session) {
		this.session = session;
	}

	/**
	 * Reads the properties until each property of endWaitProps holds one of its expected values
	 * (expectedVals[i] lists those of endWaitProps[i]), then returns the values of filterProps
	 * in their order. It waits as long as that takes.
	 */
	public Object[] wait(ManagedObjectReference objmor, String[] filterProps,
			String[] endWaitProps, Object[][] expectedVals)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg,
			InvalidCollectorVersionFaultMsg {
		String[] all = new String[filterProps.length + endWaitProps.length];
		System.arraycopy(filterProps, 0, all, 0, filterProps.length);
		System.arraycopy(endWaitProps, 0, all, filterProps.length, endWaitProps.length);
		while (true) {
			Map<String, Object> vals = session.getPropValues(objmor, all);
			boolean reached = true;
			for (int i = 0; i < endWaitProps.length && reached; i++) {
				reached = false;
				for (Object expected : expectedVals[i]) {
					reached |= expected.equals(vals.get(endWaitProps[i]));
				}
			}
			if (reached) {
				Object[] result = new Object[filterProps.length];
				for (int i = 0; i < filterProps.length; i++) {
					result[i] = vals.get(filterProps[i]);
				}
				return result;
			}
			try {
				Thread.sleep(POLL_MS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
