/*
 * Pulls desktop-virtualization inventory from the command service as JSON arrays, turns each
 * element into pool, desktop, session or event records, and stores them through the general
 * service. collectConfiguration drives the inventory pass: it refreshes pools, deletes stored
 * pools no longer reported, then refreshes each pool's desktops, deletes vanished ones and
 * re-reads its sessions. collectPerformance re-runs pool and session collection to count connected
 * sessions per pool and append that count to the pool's history. collectEvent upserts events from
 * three named reports, and deleting a pool removes its desktops before the pool itself.
 */
package com.talravo.vmagent.service;

import com.talravo.commons.bean.DynaDataBean;
import com.talravo.commons.entity.BaseEntity;
import com.talravo.commons.utils.StringTools;
import com.talravo.commons.utils.TimeTools;
import com.talravo.model.desktop.Desktop;
import com.talravo.model.desktop.DesktopPool;
import com.talravo.model.desktop.DesktopPoolPerf;
import com.talravo.model.desktop.DesktopSession;
import com.talravo.model.fault.Event;
import com.talravo.model.vm.VMachine;
import com.talravo.model.vm.VResourcePool;
import com.talravo.model.vm.VSnapshot;
import com.talravo.vmagent.parser.DesktopParser;
import com.talravo.vmagent.service.remote.IDesktopMonitorService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Collector for desktop data
 */
public class DesktopMonitorService extends VMService implements IDesktopMonitorService{
	static Log log = LogFactory.getLog("DesktopMonitorService");
	
	/**
	 * Entry point that runs one performance pass on a freshly constructed instance.
	 */
	public static void main(String[] args){DesktopMonitorService cs=new DesktopMonitorService();
		cs.collectPerformance();
	}
	/**
	 * Collect configuration for pools and desktops
	 */
	@Override
	public void collectConfiguration(){
		log.info("-----------Start to collect desktop configuration----------");
		try{
			// Stored pools are loaded before collectPool upserts the current ones, so this list
			// reflects the state before this pass; deleteEntity then removes whichever of them
			// getLostEntities reports as gone.
			List<DesktopPool> oldPools=this.getGeneralService().loadAll(DesktopPool.class);
			List<DesktopPool> pools=this.collectPool();
			List<BaseEntity> nowPools=new ArrayList<BaseEntity>();
			nowPools.addAll(pools);
			this.deleteEntity(oldPools,nowPools);
			for(DesktopPool pool:pools){
				// Desktops already stored under this pool are read before collectDesktop saves the
				// reported ones, for the same old-versus-now comparison.
				List<Desktop> oldDesks=this.getGeneralService().findByParentId(Desktop.class, "poolElementId", pool.objId());
				List<Desktop> desks=this.collectDesktop(pool.getPoolId(), pool.getElmentId());
				List<BaseEntity> nowDesks=new ArrayList<BaseEntity>();
				nowDesks.addAll(desks);
				this.deleteEntity(oldDesks,nowDesks);
				// The returned sessions are not used here; the call is made for the sessions it
				// saves.
				this.collectSession(pool.getPoolId());//update association between desk and session
			}
		}catch(Exception e){e.printStackTrace();}
		log.info("-----------End for collecting desktop configuration----------");
	}
	
	/**
	 * Collect performance information, now used to only active sessions in the pool
	 */
	public void collectPerformance(){
		log.info("-----------Start to collect desktop peformance----------");
		try{
			// One timestamp is shared by every pool's sample in this pass.
			Date time=Calendar.getInstance().getTime();
			List<DesktopPool> pools=collectPool();
			for(DesktopPool pool:pools){
				List<DesktopSession> sessions=this.collectSession(pool.getPoolId());
				DesktopPoolPerf dpp=new DesktopPoolPerf();
				dpp.poolElementId=pool.getElmentId();
				Integer count=0;
				// Only connected sessions count, so an empty list, for example after
				// collectSession swallowed a parse error, records 0.
				for(DesktopSession s:sessions)if(s.isConnected)count++;
				dpp.activeSession=count;
				dpp.sampleTime=time;
				pool.setActiveSession(dpp.activeSession);
				// The previous history string and the new count are passed to StringTools, and its
				// result replaces the pool's history.
				String rc=StringTools.getRecentTenValues(pool.getRecentTenActiveSession(), pool.getActiveSession());
				pool.setRecentTenActiveSession(rc);
				this.getGeneralService().saveOrUpdate(dpp);
				this.getGeneralService().saveOrUpdate(pool);
			}
		}catch(Exception e){e.printStackTrace();}
		log.info("-----------End for collecting desktop peformance----------");
	}
	/**
	 * Collect pool information 
	 */
	public List<DesktopPool> collectPool(){
		// The pool report is parsed as an array of objects, each keyed by a pool_id that is
		// trimmed before lookup.
		String source=this.getCommandService().getPool();
		List<DesktopPool> pools=new ArrayList<DesktopPool>();
		try {
			ObjectMapper om=new ObjectMapper();
			DynaDataBean[] beans=om.readValue(source,DynaDataBean[].class);
			for(DynaDataBean bean:beans){
				String poolId=bean.getString("pool_id").trim();
				log.debug(poolId);
				DesktopPool dp=this.getGeneralService().findByProperty(DesktopPool.class,"poolId",poolId);
				// A pool not yet stored starts with zero active sessions and zero allocated
				// desktops.
				if(dp==null){
					dp=new DesktopPool();
					dp.setPoolId(poolId);
					dp.setActiveSession(0);
					dp.setAllocatedCount(0);
				}
				// Stored pools can carry a null allocated count, which is reset to 0.
				if(dp.getAllocatedCount()==null)dp.setAllocatedCount(0);
				dp=DesktopParser.parseDesktopPool(dp, bean);
				dp.setUpdateTime(Calendar.getInstance().getTime());
				String poolName=dp.getResourcePoolPath();
				// Only the last path segment is kept, so "/dc/pools/poolA" becomes "poolA";
				// because ix must be above 0, "/poolA" keeps its leading slash.
				int ix=poolName.lastIndexOf("/");
				if(ix>0)poolName=poolName.substring(ix+1);
				VResourcePool pool=this.getGeneralService().findByProperty(VResourcePool.class,"name",poolName);
				if(pool!=null)dp.setResourcePoolElementId(pool.elementId);
				String vmName=dp.getVmPath();ix=vmName.lastIndexOf("/");
				if(ix>0)vmName=vmName.substring(ix+1);
				VMachine vm=this.getGeneralService().findByProperty(VMachine.class,"name",vmName);
				if(vm!=null)dp.setVmElementId(vm.elementId);
				String snapName=dp.getVmSnapshotPath();
				// A snapshot is matched by name together with the VM's element id, so it is
				// resolved only when the VM was found.
				if(snapName!=null&&vm!=null){
					ix=snapName.lastIndexOf("/");
					if(ix>0)snapName=snapName.substring(ix+1);
					String[] props={"name","vmElementId"};
					Object[] vals={snapName,vm.elementId};
					List<VSnapshot> snaps=this.getGeneralService().findByProperties(VSnapshot.class,props,vals);
					// The first matching snapshot supplies the element id, CPU count and memory
					// size.
					if(snaps.size()>0){
						VSnapshot snap=snaps.get(0);
						if(snap!=null){
							dp.setSnapshotElementId(snap.elementId);
							dp.setCpuSize(snap.cpuNum);
							dp.setMemory(snap.memory.intValue());
						}
					}
				}
				this.getGeneralService().saveOrUpdate(dp);
				// The pool is read back after saving, so the list holds the stored row, including
				// for pools created in this pass.
				dp=this.getGeneralService().findByProperty(DesktopPool.class,"poolId",poolId);
				pools.add(dp);
			}
		} catch (Exception e) {throw new IllegalStateException(e);}
		return pools;
	}
	/**
	 * Collect desktop information 
	 */
	public List<Desktop> collectDesktop(String poolId,Long poolElementId){
		String source=this.getCommandService().getDesktopInPool(poolId);
		List<Desktop> desks=new ArrayList<Desktop>();
		try {
			ObjectMapper om=new ObjectMapper();
			DynaDataBean[] beans=om.readValue(source,DynaDataBean[].class);
			// Counts desktops still allocated after expired ownerships are cleared; it becomes the
			// pool's allocated count.
			Integer allocatedCount=0;
			for(DynaDataBean bean:beans){
				String id=bean.getString("id");
				Desktop des=this.getGeneralService().findByProperty(Desktop.class,"id", id);
				boolean insertFlag=false;
				if(des==null){insertFlag=true;des=new Desktop();des.setId(id);}
				des=DesktopParser.parseDesktop(des,bean);
				des.setUpdateTime(Calendar.getInstance().getTime());
				long time=Calendar.getInstance().getTimeInMillis();
				if(des.getUserExpireDate()!=null){
					Calendar c=Calendar.getInstance();
					c.setTime(des.getUserExpireDate());
					long expire=c.getTimeInMillis();
					// An expiry at or before now, such as 10:00 when the clock reads 10:05,
					// removes ownership on the command side and clears the local user fields, so
					// the desktop is not counted.
					if(expire<=time){
						log.info("Desktop expired:"+des.getName());
						this.getCommandService().removeDesktopOwnership(des.getName());
						des.setUserExpireDate(null);des.setUserName("");des.setUserSid("");des.setIsAllocated(false);
					}
				}
				if(des.getIsAllocated())allocatedCount++;
				// The VM is matched by the desktop's name.
				VMachine vm=this.getGeneralService().findByProperty(VMachine.class, "name", des.getName());
				if(vm!=null)des.setVmElementId(vm.elementId);
				des.setPoolElementId(poolElementId);
				this.getGeneralService().saveOrUpdate(des);
				// Only newly created desktops are re-read after saving; existing ones are kept as
				// already loaded.
				if(insertFlag){
					des=this.getGeneralService().findByProperty(Desktop.class,"id", id);
				}
				desks.add(des);
			}
			// The pool's allocated count is overwritten with this pass's total, for example 3 when
			// three of five desktops remain allocated.
			DesktopPool pool=this.getGeneralService().findById(DesktopPool.class,poolElementId);
			if(pool!=null){pool.setAllocatedCount(allocatedCount);this.getGeneralService().saveOrUpdate(pool);}
		} catch (Exception e) {throw new IllegalStateException(e);} 
		return desks;
	}
	/**
	 * Collect session information 
	 */
	public List<DesktopSession> collectSession(String poolId){
		// A parse or store failure is printed and the sessions gathered so far are returned,
		// possibly none.
		String source=this.getCommandService().getActiveSessionInPool(poolId);
		List<DesktopSession> sessions=new ArrayList<DesktopSession>();
		try {
			ObjectMapper om=new ObjectMapper();
			DynaDataBean[] beans=om.readValue(source,DynaDataBean[].class);
			for(DynaDataBean bean:beans){
				String sid=bean.getString("session_id");
				DesktopSession session=this.getGeneralService().findByProperty(DesktopSession.class,"sessionId", sid);
				// Sessions are upserted by session id.
				if(session==null){session=new DesktopSession();session.sessionId=sid;}
				DesktopParser.parseDesktopSession(session, bean);
				this.getGeneralService().saveOrUpdate(session);
				sessions.add(session);
			}
		} catch (Exception e) {e.printStackTrace();} 
		return sessions;
	}
	/**
	 * Collect desktop related event information
	 */
	public void collectEvent(){
		// The three reports are read in this fixed order, each through the same upsert logic.
		this.collectViewEvent("user_events");
		this.collectViewEvent("user_auth_failures");
		this.collectViewEvent("config_changes");
	}
	/**
	 * Collect events from the named event report
	 */
	public void collectViewEvent(String name){
		String s=this.getCommandService().getEventReport(name);
		try {
			ObjectMapper om=new ObjectMapper();
			DynaDataBean[] beans=om.readValue(s,DynaDataBean[].class);
			for(DynaDataBean bean:beans){
				Long eid=bean.getLong("eventid");
				// Events are matched by event id together with type "Desktop", keeping them apart
				// from other event types sharing an id.
				Event e=this.getGeneralService().findByProperty(Event.class,"eventId",eid,"eventType","Desktop");
				// Only new events get a repeat count of 1 and a first occurrence; existing events
				// keep both, and later lines refresh the descriptive fields and last occurrence.
				if(e==null){
					e=new Event();
					e.repeatTimes=1;
					e.firstOccourence=TimeTools.parseNormalFullDate(bean.getString("time"));
				}
				e.eventId=eid;
				e.eventType="Desktop";
				e.manufacturer="VMWare";
				e.description=bean.getString("moduleandeventtext");
				e.userName=bean.getString("userdisplayname");
				e.node=bean.getString("desktopid");
				e.nodeName=bean.getString("desktopdisplayname");
				e.location=bean.getString("module");
				e.locationType=bean.getString("eventtype");
				// INFO and AUDIT_SUCCESS map to Information and AUDIT_FAIL to Warning; any other
				// value leaves the severity fields as they were, which is unset for a new event.
				String sev=bean.getString("severity").toUpperCase();
				if(sev.equals("INFO")){e.severity="Information";e.severityValue=Event.INFORMATION_Value;}
				else if(sev.equals("AUDIT_SUCCESS")){e.severity="Information";e.severityValue=Event.INFORMATION_Value;}
				else if(sev.equals("WARNING")||sev.equals("AUDIT_FAIL")){e.severity="Warning";e.severityValue=Event.WARNING_Value;}
				else if(sev.equals("ERROR")){e.severity="Error";e.severityValue=Event.ERROR_Value;}
				e.lastOccourence=TimeTools.parseNormalFullDate(bean.getString("time"));
				this.getGeneralService().saveOrUpdate(e);				
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	/**
	 * Automation delete the old data which are not in the now list
	 * @param oldList
	 * @param nowList
	 */
	@Override
	public void deleteEntity(List<?> oldList,List<?> nowList){
		// Only pools and desktops are deleted; other entity types in the lost list are ignored.
		List<BaseEntity> losted=this.getLostEntities(oldList, nowList);
		for(BaseEntity entity:losted){
			if(entity instanceof DesktopPool)this.deleteDesktopPool((DesktopPool)entity);
			else if(entity instanceof Desktop)this.deleteDesktop((Desktop)entity);
		}
	}
	/**
	 * Delete a desktop pool, with desktop in this desktop pool
	 * @param pool
	 */
	public void deleteDesktopPool(DesktopPool pool){
		log.info("Auto delete desktop pool:"+pool.getElmentId());
		// The pool's desktops are deleted first, then the pool.
		List<Desktop> oldDesks=this.getGeneralService().findByParentId(Desktop.class, "poolElementId", pool.getElmentId());
		for(BaseEntity desk:oldDesks)this.deleteDesktop((Desktop)desk);
		this.getGeneralService().delete(pool);
	}
	/**
	 * Delete a desktop
	 * @param desk
	 */
	public void deleteDesktop(Desktop desk){
		// Removes the desktop row alone; no other record is touched here.
		log.info("Auto delete desktop:"+desk.getElementId());
		this.getGeneralService().delete(desk);
	}
	
}
