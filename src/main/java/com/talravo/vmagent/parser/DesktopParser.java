/*
 * Static helpers that copy fields from a DynaDataBean into an existing Desktop, DesktopPool or
 * DesktopSession, then return that same object. Keys are read by fixed names. A few values are
 * derived: the allocation flag, the pool VM path, and the session activeTime in minutes.
 */
package com.talravo.vmagent.parser;

import com.talravo.commons.bean.DynaDataBean;
import com.talravo.commons.utils.TimeTools;
import com.talravo.model.desktop.Desktop;
import com.talravo.model.desktop.DesktopPool;
import com.talravo.model.desktop.DesktopSession;

import java.util.Calendar;
import java.util.Locale;

public class DesktopParser {
	public static Desktop parseDesktop(Desktop des, DynaDataBean bean){
		des.setName(bean.getString("Name"));
		des.setPath(bean.getString("Path"));
		des.setGuestFullName(bean.getString("GuestFullName"));
		des.setGuestId(bean.getString("GuestID"));
		des.setHostName(bean.getString("HostName"));
		des.setIpAddress(bean.getString("IPAddress"));
		des.setMachineId(bean.getString("machine_id"));
		des.setUserName(bean.getString("user_displayname"));
		des.setUserSid(bean.getString("user_sid"));
		des.setIsInPool(bean.getBoolean("isInPool"));
		// A desktop counts as allocated only when its user display name is non-null and non-empty.
		if(des.getUserName()!=null && des.getUserName().length()>0)
			des.setIsAllocated(true);
		else
			des.setIsAllocated(false);
		des.setPoolId(bean.getString("pool_id"));
		des.setIsLinkClone(bean.getBoolean("isLinkedClone"));
		des.setTask(bean.getString("composerTask", ""));
		des.setState(bean.getString("localState", ""));
		return des;
	}
	public static DesktopPool parseDesktopPool(DesktopPool dp, DynaDataBean bean){
		dp.setDisplayName(bean.getString("displayName"));
		dp.setVcServerName(bean.getString("vcServerName"));
		// parentVMPath is used whenever the key is present, even with an empty value; templatePath
		// is read only when that key is absent.
		if(bean.containsKey("parentVMPath"))
			dp.setVmPath(bean.getString("parentVMPath"));
		else
			dp.setVmPath(bean.getString("templatePath"));
		dp.setVmSnapshotPath(bean.getString("parentVMSnapshotPath"));
		dp.setVmSnapshotMOID(bean.getString("parentVMSnapshotMOID"));
		dp.setComposerDomain(bean.getString("composerDomain"));
		dp.setComposerDomainUser(bean.getString("composerDomainUser"));
		dp.setOrganizationalUnit(bean.getString("organizationalUnit"));
		// The power policy is always RemainOn, whatever the bean holds.
		dp.setPowerPolicy("RemainOn");
		dp.setProtocol(bean.getString("protocol"));
		dp.setAutoLogoffTime(bean.getString("autoLogoffTime"));
		dp.setPoolType(bean.getString("poolType"));
		dp.setProvisionEnabled(bean.getBoolean("provisionEnabled"));
		dp.setProvisionSuspendOnError(bean.getBoolean("provisionSuspendOnError"));
		dp.setUsevSphereMode(bean.getBoolean("usevSphereMode"));
		dp.setMarkedForDelete(bean.getString("markedForDelete"));
		dp.setMultiSessionAllowed(bean.getBoolean("multiSessionAllowed"));
		dp.setUserResetAllowed(bean.getBoolean("userResetAllowed"));
		dp.setMaximumCount(bean.getInt("maximumCount"));
		dp.setMinimumCount(bean.getInt("minimumCount"));
		dp.setHeadroomCount(bean.getInt("headroomCount"));
		//FIXME: Should be set the datastore specs
		dp.setDatastoreSpecs("[Conservative,OS,data]/Lab-Demo/host/10.0.0.251/ESXi_251");
		dp.setDatastorePaths(bean.getString("datastorePaths"));
		dp.setResourcePoolPath(bean.getString("resourcePoolPath"));
		dp.setVmFolderPath(bean.getString("vmFolderPath"));
		dp.setNamePrefix(bean.getString("namePrefix"));
		dp.setMachineDNs(bean.getString("machineDNs"));	
		dp.setAllowProtocolOverride(bean.getBoolean("allowProtocolOverride"));	
		dp.setDeliveryModel(bean.getString("deliveryModel"));	
		dp.setEnabled(bean.getBoolean("enabled"));		
		dp.setFolderId(bean.getString("folderId"));		
		return dp;
	}
	public static DesktopSession parseDesktopSession(DesktopSession session, DynaDataBean bean){
		session.userName = bean.getString("Username");
		session.sessionId=bean.getString("session_id");
		session.poolId = bean.getString("pool_id");
		session.desktopName= bean.getString("DNSName");
		session.protocol = bean.getString("protocol");
		session.state = bean.getString("state");
		// startTime must match this pattern, and day and month names are read in English.
		String format ="EEE MMM dd HH:mm:ss Z yyyy";
		session.startTime = TimeTools.parseDate(bean.getString("startTime"),format,Locale.ENGLISH);
		session.sampleTime = Calendar.getInstance().getTime();
		// Only a state of CONNECTED, in any letter case, marks the session connected; state must
		// not be null here.
		if(session.state.equalsIgnoreCase("CONNECTED"))
			session.isConnected = true;
		else
			session.isConnected = false;
		if(session.isConnected){
			// A connected session's activeTime runs from startTime to the sample time in whole
			// minutes, e.g. 150000 ms gives 150000/1000/60 = 2.
			Long time =session.sampleTime.getTime()-session.startTime.getTime();
			session.activeTime = (time/1000/60);
		}else{
			// parse the duration text into minutes
			try{
				// Each unit is found by substring index, and the text before it is parsed as a
				// number. For example, "2 day 3 hours" gives 2*24*60 = 2880, then "3 hours" adds
				// 3*60 for 3060 minutes.
				String dur = bean.getString("duration").trim();
				Long activeTime = 0L;
				int ix;
				ix = dur.indexOf("day");
				// A unit at index 0 has no number before it and is skipped.
				if(ix>0){
					String d =dur.substring(0,ix).trim();
					activeTime = Long.valueOf(d)*24*60;
					dur = dur.substring(ix+3).trim();
				}
				ix = dur.indexOf("hour");
				if(ix>0){
					String h =dur.substring(0,ix).trim();
					activeTime += Long.valueOf(h)*60;
					dur = dur.substring(ix+5).trim();
				}
				ix = dur.indexOf("minite");
				if(ix>0){
					String h =dur.substring(0,ix).trim();
					activeTime += Long.valueOf(h);
					dur = dur.substring(ix+5).trim();
				}
				// A total of zero leaves the session's existing activeTime untouched instead of
				// writing 0.
				if(activeTime>0)
					session.activeTime = activeTime;
			}catch(Exception e){
				// Any exception during duration parsing sets activeTime to 0.
				session.activeTime=0L;
			}
		}
		return session;
	}
}
