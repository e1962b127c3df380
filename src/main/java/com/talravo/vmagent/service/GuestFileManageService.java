/*
 * Installs an application folder into a running guest VM through vSphere guest operations. It
 * checks the power state, logs into the guest, copies a local directory tree into the guest over
 * HTTP PUT, then starts a run file and records the result on a Task. Per-run state lives in
 * mutable fields: the VM reference, credentials, file and process manager references, path
 * separator, root folder and run file. ready and getRootFolderPath fill these fields and the
 * upload and start methods read them, so ready must finish before any guest file call. addApp does
 * its checks synchronously, then hands the upload and program start to a background thread that
 * reports only through the task. Many vSphere faults are printed and swallowed, leaving a null or
 * unchanged result.
 */
package com.talravo.vmagent.service;

import com.talravo.model.system.GuestApp;
import com.talravo.model.system.Task;
import com.talravo.server.service.remote.IGeneralService;
import com.talravo.vmagent.exception.GuestAppNotFoundException;
import com.talravo.vmagent.exception.PowerOffVMFailedException;
import com.talravo.vmagent.exception.UploadException;
import com.talravo.vmagent.session.VMSession;
import com.talravo.vmagent.session.VMUtils;
import com.talravo.vmagent.session.helper.GetMOREF;
import com.talravo.vmagent.session.helper.WaitForValues;
import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.GuestFileAttributes;
import com.vmware.vim25.GuestFileInfo;
import com.vmware.vim25.GuestFileType;
import com.vmware.vim25.GuestListFileInfo;
import com.vmware.vim25.GuestOperationsFaultFaultMsg;
import com.vmware.vim25.GuestPosixFileAttributes;
import com.vmware.vim25.GuestProgramSpec;
import com.vmware.vim25.GuestWindowsFileAttributes;
import com.vmware.vim25.InvalidCollectorVersionFaultMsg;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NamePasswordAuthentication;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TaskInProgressFaultMsg;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualMachinePowerState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class GuestFileManageService extends VMService implements
		IGuestFileManageService {

	private Log log = LogFactory.getLog(GuestFileManageService.class);

	private VMSession session;

	private VimPortType vimPort;

	private GetMOREF getMOREFs;

	private ServiceContent serviceContent;

	private WaitForValues waitForValues;

	/**
	 * Target VM for every guest call here. It is set by addApp, getVmMORByVmName or setVmMOR.
	 */
	private ManagedObjectReference vmMOR;

	/**
	 * Last value read by powerState(). It keeps its previous value, initially null, if that read
	 * faults.
	 */
	private VirtualMachinePowerState powerState;

	/**
	 * Read by ready from the guest operations manager's fileManager property. Listing, directory
	 * creation and uploads use it.
	 */
	private ManagedObjectReference fileManagerRef;

	/**
	 * Read by ready from the guest operations manager's processManager property. Only the program
	 * start in addApp uses it.
	 */
	private ManagedObjectReference processManagerRef;

	/**
	 * Guest credentials built in ready and sent with every guest file and process call.
	 */
	private NamePasswordAuthentication auth;

	private GuestFileAttributes guestFileAttributes;

	/**
	 * Computed in getRootFolderPath as rootFolderParent + rootFolderName; the app folder is
	 * uploaded beneath it.
	 */
	private String rootFolderPath;

	/**
	 * Holds a bare file name (the Windows default or the app's value) until getRunFile finds it
	 * locally and replaces it with the full guest path.
	 */
	private String runFile;

	/**
	 * Passed to initiateFileTransferToGuest, so by default files already in the guest are
	 * replaced.
	 */
	private boolean overwrite = true;

	private String ostype;

	private String rootFolderParent;

	private String rootFolderName;

	private String runArguments;

	private GuestApp app;

	/**
	 * ready overwrites this with getGeneralService() before using it.
	 */
	@Autowired
	private IGeneralService generalService;

	/**
	 * Separator joined between guest path segments. It comes from the Windows default or the app
	 * record.
	 */
	private String pathLink;
	

	/**
	 * Caches the session's port and service content and builds helpers bound to that session. No
	 * VM is selected yet; instances come from build.
	 */
	private GuestFileManageService(VMSession session) {
		// 初始化session
		setSession(session);

		// 初始化其他service
		vimPort = session.getVimPort();
		serviceContent = session.getServiceContent();
		getMOREFs = new GetMOREF(session);
		waitForValues = new WaitForValues(session);

	}

	public static IGuestFileManageService build(VMSession session) {
		return new GuestFileManageService(session);
	}

	public GuestFileAttributes getGuestFileAttributes() {
		return guestFileAttributes;
	}

	public void setGuestFileAttributes(
			GuestFileAttributes guestFileAttributes) {
		this.guestFileAttributes = guestFileAttributes;
	}

	public boolean isOverwrite() {
		return overwrite;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public NamePasswordAuthentication getAuth() {
		return auth;
	}

	public void setAuth(NamePasswordAuthentication auth) {
		this.auth = auth;
	}

	public ManagedObjectReference getFileManagerRef() {
		return fileManagerRef;
	}

	public void setFileManagerRef(ManagedObjectReference fileManagerRef) {
		this.fileManagerRef = fileManagerRef;
	}

	public VirtualMachinePowerState getPowerState() {
		return powerState;
	}

	public void setPowerState(VirtualMachinePowerState powerState) {
		this.powerState = powerState;
	}

	public ManagedObjectReference getVmMOR() {
		return vmMOR;
	}

	public void setVmMOR(ManagedObjectReference vmMOR) {
		this.vmMOR = vmMOR;
	}

	public VMSession getSession() {
		return session;
	}

	public void setSession(VMSession session) {
		this.session = session;
	}

	public VimPortType getVimPort() {
		return vimPort;
	}

	public void setVimPort(VimPortType vimPort) {
		this.vimPort = vimPort;
	}

	public GetMOREF getGetMOREFs() {
		return getMOREFs;
	}

	public void setGetMOREFs(GetMOREF getMOREFs) {
		this.getMOREFs = getMOREFs;
	}

	public ServiceContent getServiceContent() {
		return serviceContent;
	}

	public void setServiceContent(ServiceContent serviceContent) {
		this.serviceContent = serviceContent;
	}

	public WaitForValues getWaitForValues() {
		return waitForValues;
	}

	public void setWaitForValues(WaitForValues waitForValues) {
		this.waitForValues = waitForValues;
	}

	/**
	 * Also stores the result in vmMOR, so later calls target this VM. If the lookup faults, the
	 * previous vmMOR (possibly null) is returned.
	 */
	public ManagedObjectReference getVmMORByVmName(String vmName) {
		try {
			vmMOR = getMOREFs.vmByVMname(vmName,
					serviceContent.getPropertyCollector());
		} catch (InvalidPropertyFaultMsg e) {
			e.printStackTrace();
		} catch (RuntimeFaultFaultMsg e) {
			e.printStackTrace();
		}
		return vmMOR;
	}

	/**
	 * Reads runtime.powerState of vmMOR, so a VM must be selected first.
	 */
	public VirtualMachinePowerState powerState() {
		try {
			powerState = (VirtualMachinePowerState) getMOREFs.entityProps(
					vmMOR, new String[] { "runtime.powerState" }).get(
					"runtime.powerState");
		} catch (InvalidPropertyFaultMsg e) {
			e.printStackTrace();
		} catch (RuntimeFaultFaultMsg e) {
			e.printStackTrace();
		}
		return powerState;
	}

	/**
	 * 1、判断虚机的状态是否是on，2、登入到guest系统中，3、递归上传文件夹并执行runFile
	 */
	public void addApp(final String vmInstId, final Long appId,
			String guestName, String guestPassword, String ostype, final Task task) throws Exception {
		// powerState() writes the powerState field that the check below reads. If that read
		// faulted and left it null, the check fails and the VM is treated as not powered on.
		this.vmMOR = VMUtils.buildMORef(vmInstId);
		powerState();
		if (!VirtualMachinePowerState.POWERED_ON.equals(powerState)) {
			throw new PowerOffVMFailedException();
		}
		// ready loads app, ostype, credentials and managers, and sets the defaults for runFile and
		// pathLink. getLocalFolderPath and getRunFile below depend on all of them.
		ready(guestName, guestPassword, appId);

		final String localFilePath = getLocalFolderPath();
		final File file = new File(localFilePath);
		if (!file.exists()) {
			throw new UploadException("文件不存在！");
		}
		if (file.isDirectory()) {
			// true means no match. For example, rootFolderPath "c:\talravo-app", folder "demo" and
			// runFile "run.bat" turn runFile into "c:\talravo-app\demo\run.bat".
			if(getRunFile(file)){
				throw new UploadException("应用损坏，无执行文件！！");
			}
			
			// addApp returns once this thread starts, so callers see the outcome only through the
			// task's state. The thread reads this object's fields, so they must not change until
			// it ends.
			new Thread() {
				public void run() {
					// 上传文件
					try {
						// Uploads the folder itself, creating rootFolderPath + pathLink + folder
						// name in the guest, which matches the working directory set below.
						uploadFolder(file, rootFolderPath);
					} catch (Exception e1) {
						task.setState("error");
						task.setDescription("文件上传失败");
						generalService.saveOrUpdate(task);
						return;
					}
					// 执行runFile
					GuestProgramSpec spec = new GuestProgramSpec();
					spec.setProgramPath(runFile);
					spec.setWorkingDirectory(rootFolderPath + pathLink + file.getName());
					spec.setArguments(runArguments);
					log.info("************runFile:"+ runFile);
					log.info("************rootFolderPath++file.getName():"+ rootFolderPath + pathLink + file.getName());		
					long pid;
					try {
						// The call returns the guest process id once the program has been started.
						pid = vimPort.startProgramInGuest(processManagerRef,
								vmMOR, auth, spec);
						log.info("Process ID of the program started is: " + pid);
					} catch (Exception e) {
						e.printStackTrace();
						task.setState("error");
						task.setDescription("文件上传成功，执行失败");
						generalService.saveOrUpdate(task);
						return;
					}
					// "success" is recorded only after both the upload and the program start
					// succeed, and the completion time is stamped then.
					task.setState("success");
					task.setCompleteTime(Calendar.getInstance().getTime());
					generalService.saveOrUpdate(task);
				}
			}.start();
		} else {
			throw new UploadException("你选择的不是文件夹！");
		}
	}

	/**
	 * Checks only the folder's direct children and ignores subfolders. On a match it prefixes
	 * runFile with the guest path, so it must run only once after each ready.
	 */
	private boolean getRunFile(File file) {
		for(File f : file.listFiles()){
			if(!f.isDirectory()){
				if(f.getName().equals(runFile)){
					runFile = rootFolderPath + pathLink + file.getName() + pathLink + runFile;
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Windows defaults are applied first, then every non-null field of the app record overrides
	 * them. For other OS types the values come only from the app. Requires ostype and app from
	 * ready, and auth and fileManagerRef for the guest calls it makes.
	 */
	public String getRootFolderPath() {
		if (ostype.equalsIgnoreCase("windows")) {
			rootFolderParent = "c:\\";
			rootFolderName = "talravo-app";
			runFile = "run.bat";
			pathLink = "\\";
			runArguments="cmd /c";
		}
		// 查询字段
		if (app.getRootFolderName() != null) {
			rootFolderName = app.getRootFolderName();
		}
		if (app.getRootFolderParent() != null) {
			rootFolderParent = app.getRootFolderParent();
		}

		if (app.getRunFile() != null) {
			runFile = app.getRunFile();
		}

		if (app.getPathLink() != null) {
			pathLink = app.getPathLink();
		}

		if (app.getRunArguments() != null) {
			runArguments = app.getRunArguments();
		}

		// No separator is inserted here, so rootFolderParent must end with one. For example, "c:\"
		// + "talravo-app" gives "c:\cyancloud-app".
		rootFolderPath = rootFolderParent + rootFolderName;
		// Parent directories are not created here, so rootFolderParent must already exist in the
		// guest. A failed create is only printed.
		if (!haveFolder(rootFolderParent, rootFolderName)) {
			makeDirectoryInGuest(rootFolderPath, false);
		}
		return rootFolderPath;
	}

	/**
	 * Lists folderPath with the name anchored at both ends and checks at most 10 results. It
	 * returns true only when one of them is a directory, so a regular file with that name gives
	 * false.
	 */
	public boolean haveFolder(String folderPath, String filename) {
		GuestListFileInfo glfi = getGuestListFileInfo(folderPath, 0, 10, "^"
				+ filename + "$");
		// A listing that faulted finds nothing.
		if (glfi == null) {
			return false;
		}
		for (GuestFileInfo f : glfi.getFiles()) {
			if (f.getType().equals(GuestFileType.DIRECTORY.value())) {
				return true;
			}
		}
		return false;
	}

	public String getLocalFolderPath() {
		return app.getLocalFolderPath();
	}

	/**
	 * The guest target is uploadPath + pathLink + file name. Any failure, including the
	 * IOException from uploadData, is rethrown as UploadException without its cause.
	 */
	public void uploadFile(File file, String uploadPath) throws Exception {
		long fileSize = file.length();

		try {
			// initiated the file transfer to guest and get the upload url
			String fileUploadUrl = vimPort.initiateFileTransferToGuest(
					this.fileManagerRef, this.vmMOR, this.auth, uploadPath
							+ this.pathLink + file.getName(),
					this.guestFileAttributes, fileSize, overwrite);
			// the host name should be modified. The host name returned by the
			// initiate transfer is "*". We need to replace this with the
			// hostname/ip address of the ESX server through which we connected
			java.net.URL tempUrlObject = new java.net.URL(session.getUrl());
			fileUploadUrl = fileUploadUrl.replaceAll("\\*",
					tempUrlObject.getHost());
			// start the actual upload
			uploadData(fileUploadUrl, file, file.length());
		} catch (Exception e) {
			throw new UploadException("上传失败");
		}

	}

	/**
	 * 创建文件夹及文件
	 * @param file 文件夹
	 * @param path 创建根路径
	 * @throws Exception
	 */
	private void uploadFolder(final File file, final String path) throws Exception {	
		// Creates the guest directory for this local folder when it is missing, then walks
		// depth-first. For example, path "c:\talravo-app" and folder "demo" holding "lib\a.jar"
		// create c:\talravo-app\demo, then c:\talravo-app\demo\lib, and upload a.jar there. The
		// first failure stops the whole walk.
		String uploadPath = path + this.pathLink + file.getName();		
		if(!haveFolder(path, file.getName())){
			makeDirectoryInGuest(uploadPath, true);
		}
		for (File f : file.listFiles()) {
			if (f.isDirectory()) {
				uploadFolder(f, uploadPath);
			} else {
				uploadFile(f, uploadPath);
			}
		}
	}
	
	/**
	 * Sends the file as a single PUT body with Content-Length fixed in advance from fileSize. Any
	 * failure, including a status other than 200, is wrapped in IOException.
	 */
	public void uploadData(String urlString, File file, long fileSize)
			throws IOException {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			URL urlSt = new URL(urlString);
			conn = (HttpURLConnection) urlSt.openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);

			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestMethod("PUT");

			// The declared length must equal the bytes actually written; uploadFile passes
			// file.length().
			conn.setRequestProperty("Content-Length", Long.toString(fileSize));

			out = conn.getOutputStream();

			// start the file transfer process.
			in = new FileInputStream(file);

			byte[] buf = new byte[102400];
			int len = 0;
			int i = 0;
			// read returns -1 at end of file, which ends the loop; each pass writes only the len
			// bytes just read.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				i++;
			}

			// display the server response. Should be 200 OK
			int returnErrorCode = conn.getResponseCode();
			if (200 != returnErrorCode) {
				throw new UploadException(
						"File Upload is unsuccessful   " + returnErrorCode);
			}

		} catch (Exception e) {
			// a failed connection or a status other than 200 reaches the caller
			throw new IOException(e);
		} finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * 登入到操作系统
	 */
	public void ready(String guestName, String guestPassword, Long appID)
			throws Exception {

		// 工具系统启动
		String[] opts = new String[] { "guest.guestOperationsReady" };
		// opts and opt both name guest.guestOperationsReady, given with expected value true to the
		// wait below before any manager or guest call.
		String[] opt = new String[] { "guest.guestOperationsReady" };
		try {
			// 得到app的信息
			generalService = getGeneralService();
			// The app is looked up by elementId; a missing record stops ready with
			// GuestAppNotFoundException.
			app = generalService.findByProperty(GuestApp.class, "elementId",
					appID);
			if (app == null) {
				throw new GuestAppNotFoundException();
			}
			ostype = app.getOstype();

			this.waitForValues.wait(vmMOR, opts, opt,
					new Object[][] { new Object[] { true } });

			// 得到guest系统信息
			ManagedObjectReference guestOpManger = this.serviceContent
					.getGuestOperationsManager();
			// file 管理
			this.fileManagerRef = (ManagedObjectReference) this.getMOREFs
					.entityProps(guestOpManger, new String[] { "fileManager" })
					.get("fileManager");
			// command 管理
			this.processManagerRef = (ManagedObjectReference) this.getMOREFs
					.entityProps(guestOpManger,
							new String[] { "processManager" }).get(
							"processManager");

			auth = new NamePasswordAuthentication();
			auth.setUsername(guestName);
			auth.setPassword(guestPassword);
			auth.setInteractiveSession(false);
			// Any ostype other than "windows", in any case, gets POSIX attributes.
			if (ostype.equalsIgnoreCase("windows")) {
				guestFileAttributes = new GuestWindowsFileAttributes();
			} else {
				guestFileAttributes = new GuestPosixFileAttributes();
			}

			// set the creation time and modification time to the current clock
			// time
			guestFileAttributes.setAccessTime(DatatypeFactory.newInstance()
					.newXMLGregorianCalendar(new GregorianCalendar()));
			guestFileAttributes.setModificationTime(DatatypeFactory
					.newInstance().newXMLGregorianCalendar(
							new GregorianCalendar()));

			// Must stay last, because it uses app, ostype, auth and fileManagerRef set above.
			this.getRootFolderPath();

		} catch (InvalidPropertyFaultMsg e) {
			e.printStackTrace();
			throw e;
		} catch (RuntimeFaultFaultMsg e) {
			e.printStackTrace();
			throw e;
		} catch (InvalidCollectorVersionFaultMsg e) {
			e.printStackTrace();
			throw e;
		} catch (DatatypeConfigurationException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Each listed fault is printed and yields null, which haveFolder treats as not found. index
	 * and maxResult page through the matches of marchPattern.
	 */
	public GuestListFileInfo getGuestListFileInfo(String filePath, int index,
			int maxResult, String marchPattern) {
		GuestListFileInfo glfi = null;
		try {
			glfi = this.vimPort.listFilesInGuest(fileManagerRef, vmMOR, auth,
					filePath, index, maxResult, marchPattern);
		} catch (FileFaultFaultMsg e) {
			e.printStackTrace();
		} catch (GuestOperationsFaultFaultMsg e) {
			e.printStackTrace();
		} catch (InvalidStateFaultMsg e) {
			e.printStackTrace();
		} catch (RuntimeFaultFaultMsg e) {
			e.printStackTrace();
		} catch (TaskInProgressFaultMsg e) {
			e.printStackTrace();
		}
		return glfi;
	}

	/**
	 * Each listed fault is printed and swallowed, so callers get no signal that the directory was
	 * not created.
	 */
	public void makeDirectoryInGuest(String directoryPath,
			boolean createParentDirectories) {
		try {
			this.vimPort.makeDirectoryInGuest(fileManagerRef, vmMOR, auth,
					directoryPath, createParentDirectories);
		} catch (FileFaultFaultMsg e) {
			e.printStackTrace();
		} catch (GuestOperationsFaultFaultMsg e) {
			e.printStackTrace();
		} catch (InvalidStateFaultMsg e) {
			e.printStackTrace();
		} catch (RuntimeFaultFaultMsg e) {
			e.printStackTrace();
		} catch (TaskInProgressFaultMsg e) {
			e.printStackTrace();
		}
	}

	public String getOstype() {
		return ostype;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}

	@Override
	public void addAppVmName(String vmName, Long appId, String guestName,
			String guestPassword, String ostype) throws Exception {
	}

}
