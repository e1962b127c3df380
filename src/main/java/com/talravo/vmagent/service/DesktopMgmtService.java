/*
 * Changes desktop ownership, sessions and pool sizes through the command service, then mirrors the
 * results into stored Desktop, DesktopSession and DesktopPool records through the general service.
 * Desktop and session details come back as JSON arrays that Jackson reads into DynaDataBean
 * objects, of which only the first is used. removeDesktopOwnership relies on getSession to poll
 * for logoff before it strips the owner and powers the machine off.
 */
package com.talravo.vmagent.service;

import com.talravo.commons.bean.DynaDataBean;
import com.talravo.model.desktop.Desktop;
import com.talravo.model.desktop.DesktopPool;
import com.talravo.model.desktop.DesktopSession;
import com.talravo.vmagent.parser.DesktopParser;
import com.talravo.vmagent.service.remote.IDesktopMgmtService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;

public class DesktopMgmtService extends VMService implements IDesktopMgmtService {

	public static void main(String[] args) {
   		DesktopMgmtService dmt = new DesktopMgmtService();
   		dmt.test("DEV-1");
	}
	public void test(String machine ){
		Desktop des = this.getGeneralService().findByProperty(Desktop.class,"name",machine);
		String uname=des.getUserName();
		 // A user name with a backslash is cut to the part after the last one, e.g. a
		 // domain-qualified name becomes the bare account name.
		 if(uname.indexOf("\\")!=-1)
			uname=uname.substring(uname.lastIndexOf("\\")+1);
		System.out.println(uname);
	}

	@Override
	public void updateDesktopOwnership(String machine,String user,Date expireDate) {
		try {
			Desktop d = this.getGeneralService().findByName(Desktop.class, machine);
			d.setCanAllocate(false);
			String poolId = d.getPoolId();
  			// Ownership is assigned and the user entitled to the pool before the desktop is read
  			// back, so the stored record reflects the result.
  			getCommandService().updateDesktopOwnership(machine, user);
  			getCommandService().addPoolEntitlement(poolId, user);
  			
  			String source=getCommandService().getDesktop(machine);
  			System.out.println(source);
  			 ObjectMapper om = new ObjectMapper();
  			 DynaDataBean[] beans= om.readValue(source, DynaDataBean[].class);
  			 if(beans.length>0){
  				DynaDataBean bean=beans[0];
  				String id = bean.getString("id");
  				Desktop des = this.getGeneralService().findByProperty(Desktop.class,"id",id);
  				// The record is matched by the id from the returned JSON and created with that id
  				// when absent.
  				if(des==null){
  					 des = new Desktop();
  					 des.setId(id);
  				}
  				des = DesktopParser.parseDesktop(des, bean);
  				// Allocation state follows the parsed user name: empty means allocatable,
  				// otherwise the expiry date passed in is recorded.
  				if(des.getUserName()==null||des.getUserName().length()==0){
  					des.setCanAllocate(true);
  				}else{
  					des.setCanAllocate(false);
  					des.setUserExpireDate(expireDate);
  				}
  				this.getGeneralService().saveOrUpdate(des);
  			 }
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other methods here, failures are rethrown wrapped in an unchecked
			// exception.
			throw new IllegalStateException(e);
		}
	
	}
	@Override
	public void removeDesktopOwnership(String machine) {
		Desktop des = this.getGeneralService().findByProperty(Desktop.class,"name",machine);
		// Logoff is requested first; the loop below polls every 5 seconds, at most 12 times (a
		// minute), until no connected session remains.
		getCommandService().logoffSesion(des.getUserName());
		DesktopSession s1 = getSession(des.getUserName());
  		try{
  			int polls=0;
  			while(s1!=null&&s1.isConnected&&polls++<12){
  				System.out.println("Try to logoff the desktop session");
  				Thread .sleep(5000);
  				// Each poll also saves the session through getSession; an interrupt or the last
  				// poll ends the wait and removal goes on.
  				s1 = getSession(des.getUserName());
  			}
  		}catch(Exception e){
  			e.printStackTrace();
  		}
		String poolId = des.getPoolId() ;
		String uname=des.getUserName();
		 // The domain part is stripped before removing the pool entitlement, while ownership
		 // removal uses the machine name.
		 if(uname.indexOf("\\")!=-1)
			uname=uname.substring(uname.lastIndexOf("\\")+1);
		getCommandService().removeDesktopOwnership(machine);
		getCommandService().removePoolEntitlement(poolId, uname);
		// Owner fields are cleared to empty strings and the desktop is left neither allocated nor
		// allocatable.
		des.setIsAllocated(false);
		des.setCanAllocate(false);
		des.setUserName("");
		des.setUserSid("");
		des.setUserExpireDate(null);
		this.getGeneralService().saveOrUpdate(des);
		VmMgmtService vms=new VmMgmtService();
		try {
			// Power-off errors are only printed, so the stored desktop stays updated even if the
			// machine keeps running.
			vms.powerOffVM(machine);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches the user's first session, upserts it by session_id and returns it; an empty array or
	 * any parse, lookup or save error yields null, which ends the polling loop in
	 * removeDesktopOwnership.
	 */
	public DesktopSession getSession(String userName) {
		String source=this.getCommandService().getSession(userName);
		try {
 			 ObjectMapper om = new ObjectMapper();
			 DynaDataBean[] beans= om.readValue(source, DynaDataBean[].class);
 			 if(beans.length==0)
 				 return null;
 				DynaDataBean bean=beans[0];
 				String sid = bean.getString("session_id");
 				DesktopSession session = this.getGeneralService().findByProperty(DesktopSession.class, "sessionId", sid);
 				if(session==null){
 					session=new DesktopSession();
 					session.sessionId = sid;
 				}
 				DesktopParser.parseDesktopSession(session,bean);
 				this.getGeneralService().saveOrUpdate(session);
 				return session;
 			 
		} catch (Exception e) {
  			 e.printStackTrace();
		}
		 
		return null;
	
	}
	@Override
	public void logoffSession(String userName) {
		this.getCommandService().logoffSesion(userName);
		
	}

	@Override
	public void disconnectSession(String userName) {
		this.getCommandService().disconnectSesion(userName);
		
	}

	@Override
	public void updatePoolConfiguration(String poolId, Integer max, Integer min) {
		// The command runs before the stored pool is updated with the same maximum and minimum
		// counts.
		this.getCommandService().updatePoolConfiguration(poolId, max, min);
  		DesktopPool dp = this.getGeneralService().findByProperty(DesktopPool.class, "poolId", poolId);
  		dp.setMaximumCount(max);
  		dp.setMinimumCount(min);
  		this.getGeneralService().saveOrUpdate(dp);
  		
	}

}
