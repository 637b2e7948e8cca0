/*
 * Acts as the SDK's single entry point. A lazily created singleton owns a UDP receive queue, a
 * protocol object and a network-change receiver, and turns each public request into a new task
 * object. It executes that task with the target's ip, the fixed remote port, mac, password and the
 * shared timeout. Callers must call init and then startThread; until then request methods print a
 * notice and do nothing, while startThread and stopThread throw. Incoming datagrams reach
 * disposeUdpData, which reads type and command fields from the header and posts the whole packet
 * on the EventBus under a matching EventAction. Wi-Fi provisioning goes to SmartLinkManipulatorV7
 * and ApLinker, and add-device listening and firmware update each keep one long-lived task here.
 */
package com.brirolor.areasdk.service;

import android.content.Context;
import android.os.Handler;

import com.brirolor.areasdk.enums.Cmd;
import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventBus;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.receiver.NetBroadcastReceiver;
import com.brirolor.areasdk.sdk.bean.AlarmDevice;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.DeviceLinkage;
import com.brirolor.areasdk.sdk.bean.DoorLockPassword;
import com.brirolor.areasdk.sdk.bean.EnvironmentLinkage;
import com.brirolor.areasdk.sdk.bean.InfraredKey;
import com.brirolor.areasdk.sdk.bean.Remote;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.bean.SceneLinkage;
import com.brirolor.areasdk.sdk.bean.TimedTask;
import com.brirolor.areasdk.sdk.callback.AddDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.AddDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.AddDoorLockKeyCallBack;
import com.brirolor.areasdk.sdk.callback.AddEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.AddRoomCallBack;
import com.brirolor.areasdk.sdk.callback.AddSceneCallBack;
import com.brirolor.areasdk.sdk.callback.AddTimedTaskCallBack;
import com.brirolor.areasdk.sdk.callback.CheckPasswordCallBack;
import com.brirolor.areasdk.sdk.callback.ClearKeyCallBack;
import com.brirolor.areasdk.sdk.callback.ControlDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.ControlSceneCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteDoorLockPasswordCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteRoomCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteSceneCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteTimedTaskCallBack;
import com.brirolor.areasdk.sdk.callback.DoorLockAlarmLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.DoorLockOpenLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.DoubleSetCallBack;
import com.brirolor.areasdk.sdk.callback.EditAlarmDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.EditDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.EditDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.EditDoorLockKeyCallBack;
import com.brirolor.areasdk.sdk.callback.EditEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.EditInfraredCallBack;
import com.brirolor.areasdk.sdk.callback.EditKeyCallBack;
import com.brirolor.areasdk.sdk.callback.EditMachineNameCallBack;
import com.brirolor.areasdk.sdk.callback.EditRoomCallBack;
import com.brirolor.areasdk.sdk.callback.EditSceneCallBack;
import com.brirolor.areasdk.sdk.callback.EditScenePanelCallBack;
import com.brirolor.areasdk.sdk.callback.EditTimedTaskCallBack;
import com.brirolor.areasdk.sdk.callback.GetVersionCallBack;
import com.brirolor.areasdk.sdk.callback.LearnKeyCallBack;
import com.brirolor.areasdk.sdk.callback.MachineConfigCallBack;
import com.brirolor.areasdk.sdk.callback.SearchAlarmDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDeviceAndRoomListCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDeviceListCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDoorLockKeysCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDoorLockPasswordsCallBack;
import com.brirolor.areasdk.sdk.callback.SearchEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.SearchInfraredCallBack;
import com.brirolor.areasdk.sdk.callback.SearchInfraredGatewayCallBack;
import com.brirolor.areasdk.sdk.callback.SearchInfraredKeyCallBack;
import com.brirolor.areasdk.sdk.callback.SearchLearnedKeyCallBack;
import com.brirolor.areasdk.sdk.callback.SearchMachineCallBack;
import com.brirolor.areasdk.sdk.callback.SearchRoomCallBack;
import com.brirolor.areasdk.sdk.callback.SearchSceneCallBack;
import com.brirolor.areasdk.sdk.callback.SearchSceneLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.SearchSingleDeviceStatusCallBack;
import com.brirolor.areasdk.sdk.callback.SearchTimedTaskCallBack;
import com.brirolor.areasdk.sdk.callback.SendKeyCallBack;
import com.brirolor.areasdk.sdk.callback.SetCenterAirAddressCallBack;
import com.brirolor.areasdk.sdk.callback.SetCenterAirCountCallBack;
import com.brirolor.areasdk.sdk.callback.SetSceneLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.ToAddDeviceStatusCallBack;
import com.brirolor.areasdk.sdk.callback.ToQuitAddDeviceStatusCallBack;
import com.brirolor.areasdk.sdk.callback.UpdateVersionCallBack;
import com.brirolor.areasdk.sdk.callback.WifiConnectCallBack;
import com.brirolor.areasdk.smartaplink.OnLinkListener;
import com.brirolor.areasdk.smartaplink.v1.ApLinker;
import com.brirolor.areasdk.smartlink.v7.SmartLinkManipulatorV7;
import com.brirolor.areasdk.task.AlarmDeviceEditTask;
import com.brirolor.areasdk.task.AlarmDeviceSearchTask;
import com.brirolor.areasdk.task.CenterAirSetAddressTask;
import com.brirolor.areasdk.task.CenterAirSetCountTask;
import com.brirolor.areasdk.task.DeviceAddListenTask;
import com.brirolor.areasdk.task.DeviceControlTask;
import com.brirolor.areasdk.task.DeviceDeleteTask;
import com.brirolor.areasdk.task.DeviceEditTask;
import com.brirolor.areasdk.task.DeviceLinkageAddTask;
import com.brirolor.areasdk.task.DeviceLinkageDeleteTask;
import com.brirolor.areasdk.task.DeviceLinkageEditTask;
import com.brirolor.areasdk.task.DeviceLinkageSearchTask;
import com.brirolor.areasdk.task.DeviceSearchTask;
import com.brirolor.areasdk.task.DeviceStatusSearchTask;
import com.brirolor.areasdk.task.DeviceToAddStatusTask;
import com.brirolor.areasdk.task.DeviceToQuitStatusTask;
import com.brirolor.areasdk.task.DoorLockAlarmLinkageTask;
import com.brirolor.areasdk.task.DoorLockKeyEditTask;
import com.brirolor.areasdk.task.DoorLockKeysSearchTask;
import com.brirolor.areasdk.task.DoorLockOpenLinkageTask;
import com.brirolor.areasdk.task.DoorLockPasswordAddTask;
import com.brirolor.areasdk.task.DoorLockPasswordDeleteTask;
import com.brirolor.areasdk.task.DoorLockPasswordsSearchTask;
import com.brirolor.areasdk.task.DoubleSetTask;
import com.brirolor.areasdk.task.EnvironmentLinkageAddTask;
import com.brirolor.areasdk.task.EnvironmentLinkageDeleteTask;
import com.brirolor.areasdk.task.EnvironmentLinkageEditTask;
import com.brirolor.areasdk.task.EnvironmentLinkageSearchTask;
import com.brirolor.areasdk.task.InfraredEditTask;
import com.brirolor.areasdk.task.InfraredGatewaySearchTask;
import com.brirolor.areasdk.task.InfraredKeyClearLearnedTask;
import com.brirolor.areasdk.task.InfraredKeyEditTask;
import com.brirolor.areasdk.task.InfraredKeyLearnTask;
import com.brirolor.areasdk.task.InfraredKeySearchTask;
import com.brirolor.areasdk.task.InfraredKeySearchTaskOld;
import com.brirolor.areasdk.task.InfraredKeySendTask;
import com.brirolor.areasdk.task.InfraredSearchTask;
import com.brirolor.areasdk.task.LearnedKeySearchTask;
import com.brirolor.areasdk.task.MachineConfigTask;
import com.brirolor.areasdk.task.MachineEditNameTask;
import com.brirolor.areasdk.task.MachineGetVersionTask;
import com.brirolor.areasdk.task.MachineSearchTask;
import com.brirolor.areasdk.task.MachineUpdateVersionTask;
import com.brirolor.areasdk.task.PasswordCheckTask;
import com.brirolor.areasdk.task.RoomAddTask;
import com.brirolor.areasdk.task.RoomDeleteTask;
import com.brirolor.areasdk.task.RoomEditTask;
import com.brirolor.areasdk.task.RoomSearchTask;
import com.brirolor.areasdk.task.SceneAddTask;
import com.brirolor.areasdk.task.SceneControlTask;
import com.brirolor.areasdk.task.SceneDeleteTask;
import com.brirolor.areasdk.task.SceneEditTask;
import com.brirolor.areasdk.task.ScenePanelEditTask;
import com.brirolor.areasdk.task.SceneSearchTask;
import com.brirolor.areasdk.task.SearchDeviceAndRoomListTask;
import com.brirolor.areasdk.task.TimeSceneSearchTask;
import com.brirolor.areasdk.task.TimeSceneSettingTask;
import com.brirolor.areasdk.task.TimedTaskAddTask;
import com.brirolor.areasdk.task.TimedTaskDeleteTask;
import com.brirolor.areasdk.task.TimedTaskEditTask;
import com.brirolor.areasdk.task.TimedTaskSearchTask;
import com.brirolor.areasdk.udp.UDPProtocol;
import com.brirolor.areasdk.udp.UDPQueue;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;

import java.io.File;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * The instance is handed to the UDPQueue built in init, and disposeUdpData is the one Dispatcher
 * method implemented here.
 */
public class AreaService implements UDPQueue.Dispatcher{

    private static final String TAG = "AreaService";
    /**
     * Public and null until init has run. Each init replaces it with a new MHandler, so anyone
     * holding an older reference keeps the earlier handler.
     */
    public MHandler handler;
    /**
     * Passed as the port argument to every task that addresses a device by ip. The listening port
     * given to init is separate and only reaches the UDP queue.
     */
    private final int remotePort = 7800;
    /**
     * Set only by init and never cleared again; checkInit throws for as long as it is false.
     */
    private boolean isInited;

    /**
     * True only after mUdpQueue.start() has returned without throwing, and cleared by stopThread
     * or a re-init while running. checkStarted gates almost every request method on it.
     */
    private boolean isStarted;
    /**
     * Stored by init and passed unchanged to most tasks. Machine search uses its own waitTime
     * instead, and the learn-key, add-listen and firmware-update tasks are built without it.
     */
    private long mNormalTimeOut;
    /**
     * Also the context used to register and unregister the network receiver in startThread and
     * stopThread.
     */
    private Context mContext;//ApplicationContext
    
    /**
     * Built once on the first startThread and reused afterwards, so its Wi-Fi callback is attached
     * only once.
     */
    private NetBroadcastReceiver mNetBroadcastReceiver;
    private UDPProtocol mUdpProtocol;
    private UDPQueue mUdpQueue;

    /**
     * Created lazily by startSmartApLink and reset to null by stopSmartApLink, so a start after a
     * stop builds and initialises a fresh linker.
     */
    private ApLinker mApLinker;

    /**
     * At most one listener task is kept; startListenAddDevice reuses it with a new callback, and
     * stopListenAddDevice drops it.
     */
    private DeviceAddListenTask deviceAddListenTask;
    
    /**
     * Private so that the only instance is the one built by Holder.
     */
    private AreaService() {
    }

    /**
     * Every caller gets the same object, so init, start state, timeout and the long-lived tasks
     * are shared process-wide.
     */
    public static AreaService getInstance(){
    	return Holder.INSTANCE;
    }
    
    /**
     * Holder is initialised by the JVM only on the first getInstance call, which makes creation of
     * the instance lazy and thread-safe without explicit locking.
     */
    private static class Holder {
    	private static final AreaService INSTANCE = new AreaService();
    }

    /**
     * Can be called again to change port or timeout. Each call leaves the service stopped
     * (isStarted false), so startThread has to follow every init before requests do anything.
     */
    public void init(Context context, int port,long normalTimeOut) {
        // Port 0 passes this check; only negative values are rejected, and they are rejected
        // before any state is touched.
        if (port < 0){
            throw new RuntimeException("port must >= 0");
        }
      
        // Keeping the application context rather than the caller's context keeps this singleton
        // from holding on to a shorter-lived Activity.
        this.mContext = context.getApplicationContext();
        this.mNormalTimeOut = normalTimeOut;

        // The queue is created once and reused across inits; later calls only change its port.
        if(mUdpQueue == null) {
            mUdpQueue = new UDPQueue(this);
        }
        mUdpQueue.setPort(port);
        mUdpQueue.stop();//先stop一下，再启动进行条件判断
        // If a previous start is still active, stopThread unregisters the network receiver and
        // clears isStarted. The queue itself was already stopped on the line above.
        if (isStarted) {
            stopThread();
        }

        // A fresh protocol object is built on each init, so getUDPProtocol returns a different
        // instance after a re-init.
        mUdpProtocol = new UDPProtocol();
        
        // Handler's no-argument constructor binds to the Looper of the calling thread, so init
        // must run on a thread that has one (such as the main thread) or this throws.
        handler = new MHandler();

        // Set last, so if anything above throws, an earlier uninitialised state stays
        // uninitialised.
        isInited = true;
    }

    /**
     * checkInit throws if init was never called. The receiver is registered before the queue
     * starts. If start throws SocketException, the receiver stays registered but isStarted remains
     * false.
     */
    public void startThread() throws SocketException {
        if(checkInit()){
            initNetBroadcastReceiver();
            mUdpQueue.start();
            // Reached only when start() did not throw, so isStarted true means the queue started
            // successfully.
            isStarted = true;
        }
    }

	/**
	 * Throws through checkInit if init was never called. It also runs from init and from the
	 * Wi-Fi-enabled callback. Each start registers the receiver once and each stop unregisters it,
	 * keeping the two calls paired.
	 */
	public void stopThread() {
        if (checkInit()) {
            mUdpQueue.stop();
			isStarted = false;
			// mContext is always non-null after init; the receiver is null only if startThread
			// never ran.
			if (mNetBroadcastReceiver != null && mContext != null) {
				mNetBroadcastReceiver.unRegisterThis(mContext);
			}
		}
    }

    /**
     * Only runs when the service is started and otherwise does nothing, without calling the
     * callback. Note that the callee takes the password before the ssid, the reverse of this
     * method's parameter order.
     */
    public void startConnectWifi(Context context, String ssid, String pwd, WifiConnectCallBack callBack) throws SocketException,UnknownHostException{
        if (checkStarted()) {
            SmartLinkManipulatorV7.getInstance().startConnect(context, pwd, ssid, callBack);
        }
    }

    /**
     * Not gated on checkStarted, so it can be called at any time to halt a provisioning run begun
     * by startConnectWifi.
     */
    public void stopConnectWifi(){
        SmartLinkManipulatorV7.getInstance().stopConnection();
    }

    /***
     * 版本一的智能连接
     * @param context
     * @param ssid
     * @param password
     * @param listener
     */
    public void startSmartApLink( Context context, String ssid, String password,String apSsid,String apPassword, OnLinkListener listener) throws Exception{

        // When the service is not started, nothing happens and the listener is never told.
        if (checkStarted()) {
            // The linker is obtained and init() is run only once per create/destroy cycle. The
            // context of the first call after a stop is the one used.
            if (mApLinker == null) {
                mApLinker = ApLinker.getInstance(context);
                mApLinker.init();
            }
            // Listener and all four credentials are replaced on every call before start(), so a
            // repeated call restarts with the newest values.
            mApLinker.setOnLinkListener(listener);
            mApLinker.setSsid(ssid);
            mApLinker.setPassword(password);
            mApLinker.setApSsid(apSsid);
            mApLinker.setApPassword(apPassword);
            mApLinker.start();
        }
    }

    /**
     * Safe to call when no link was started, since the null check makes it a no-op.
     */
    public void stopSmartApLink(){
        if (mApLinker != null) {
            mApLinker.stop();
            // After destroy the reference is dropped, so the next startSmartApLink goes through
            // getInstance and init() again.
            mApLinker.destroy();
            mApLinker = null;
        }
    }

    /**
     * Called from startThread each time the service starts; creation and callback wiring happen
     * only on the first call.
     */
    private void initNetBroadcastReceiver() {
		if (mNetBroadcastReceiver == null) {
			mNetBroadcastReceiver = new NetBroadcastReceiver();
			mNetBroadcastReceiver
					.setWifiConnectCallBack(new NetBroadcastReceiver.WifiConnectCallBack() {

						@Override
						public void onWifiEnabled() {
							// 重启数据接受线程
							stopThread();
							// A Wi-Fi enable event restarts receiving by stopping and then
							// starting again: the receiver is unregistered and re-registered, and
							// the queue is rebuilt on the current network.
							try {
								startThread();
							} catch (SocketException e) {
								// If the restart fails, the exception is only printed and the
								// service stays stopped (isStarted false) until startThread is
								// called again.
								e.printStackTrace();
							}
						}

						// Nothing happens when Wi-Fi goes off; the queue keeps its state until the
						// next enable event or an explicit stopThread.
						@Override
						public void onWifiDisabled() {
						}
					});
		}
		// Runs on every start, including after an earlier stopThread unregistered the receiver.
		mNetBroadcastReceiver.registerThis(mContext);
	}

    /**
     * Public accessor to the queue created in init; null before the first init.
     */
    public UDPQueue getUDPQueue() {
        return mUdpQueue;
    }

	/**
	 * Returns the protocol object of the latest init; null before init.
	 */
	public UDPProtocol getUDPProtocol() {
		return mUdpProtocol;
	}

	/**
	 * Broadcast-style discovery that needs no ip, mac or password. It uses waitTime rather than
	 * the shared timeout.
	 */
	public void searchMachine(long waitTime, SearchMachineCallBack callBack) {
		// Only negative values are rejected, so a waitTime of 0 is accepted and handed to the task
		// as is.
		if(waitTime < 0){
			throw new RuntimeException("searchMachine waitTime mast > 0");
		}
		
		if(checkStarted()){
			// This is the only request method that catches SocketException from building or
			// executing its task. The failure is reported as onFail(-1, exception text), but only
			// when a callback was supplied.
			try {
				new MachineSearchTask(this, waitTime, callBack).execute();
			} catch (SocketException e) {
				e.printStackTrace();
				if(callBack != null){
					callBack.onFail(-1, e.toString());
				}
			}
		}
	}
	
	/**
	 * Each request method follows this shape: when started, a new task is built for this one call
	 * with ip, the fixed remote port, mac, password, any call-specific arguments and
	 * mNormalTimeOut, and executed at once. No task object is kept here.
	 */
	public void searchDeviceList(String ip, String mac, String psw, SearchDeviceListCallBack callBack){
		if(checkStarted()){
			new DeviceSearchTask(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}

	
    /**
     * Both the machine id and the device id are forwarded, so the task addresses one device on one
     * machine.
     */
    public void searchSingleDeviceStatus(String ip, String mac, String psw,int machineId,int devId, SearchSingleDeviceStatusCallBack callBack){
        if(checkStarted()){
            new DeviceStatusSearchTask(this, ip, remotePort, mac, psw, machineId, devId, mNormalTimeOut, callBack).execute();
        }
    }
	
	/**
	 * infraredId selects which infrared unit the query is built for.
	 */
	public void searchInfrared(String ip, String mac, String psw, int infraredId, SearchInfraredCallBack callBack){
		if(checkStarted()){
			new InfraredSearchTask(this, ip, remotePort, mac, psw, infraredId, mNormalTimeOut, callBack).execute();
		}
	}
	
	public void searchInfraredGateway(String ip, String mac, String psw, SearchInfraredGatewayCallBack callBack){
		if(checkStarted()){
			new InfraredGatewaySearchTask(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}
	public void searchInfraredKey(String ip, String mac, String psw, int infraredId, SearchInfraredKeyCallBack callBack){
		if(checkStarted()){
			new InfraredKeySearchTask(this, ip, remotePort, mac, psw, infraredId, mNormalTimeOut, callBack).execute();
		}
	}
	/**************以下是门锁专用的指令******************/
	public void searchInfraredKeyOld(String ip, String mac, String psw, SearchInfraredKeyCallBack callBack){
		// Unlike searchInfraredKey, this variant takes no infraredId; only the connection details
		// and the timeout reach the task.
		if(checkStarted()){
			new InfraredKeySearchTaskOld(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}
	public void searchLearnedKey(String ip, String mac, String psw, SearchLearnedKeyCallBack callBack){
		if(checkStarted()){
			new LearnedKeySearchTask(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}
	/**
	 * doorLockId selects the lock whose keys are queried; the password variant below takes the
	 * same arguments.
	 */
	public void searchDoorLockKeys(String ip, String mac, String psw, int doorLockId, SearchDoorLockKeysCallBack callBack){
		if(checkStarted()){
			new DoorLockKeysSearchTask(this, ip, remotePort, mac, psw, doorLockId, mNormalTimeOut, callBack).execute();
		}
	}
	public void searchDoorLockPasswords(String ip, String mac, String psw, int doorLockId, SearchDoorLockPasswordsCallBack callBack){
		if(checkStarted()){
			new DoorLockPasswordsSearchTask(this, ip, remotePort, mac, psw, doorLockId, mNormalTimeOut, callBack).execute();
		}
	}
	public void editDoorLockKey(String ip, String mac, String psw, int doorLockId, int id, String name, EditDoorLockKeyCallBack callBack){
		if(checkStarted()){
			new DoorLockKeyEditTask(this, ip, remotePort, mac, psw, doorLockId, id, name, mNormalTimeOut, callBack).execute();
		}
	}
	/**
	 * isOpen and time are forwarded together, so the task receives both the on/off choice and its
	 * time value in one request.
	 */
	public void setDoorLockOpenLinkage(String ip, String mac, String psw, int doorLockId, boolean isOpen, int time, DoorLockOpenLinkageCallBack callBack){
		if(checkStarted()){
			new DoorLockOpenLinkageTask(this, ip, remotePort, mac, psw, doorLockId, isOpen, time, mNormalTimeOut, callBack).execute();
		}
	}
	/**
	 * The four alarm flags are forwarded in this exact order after doorLockId; swapping arguments
	 * at a call site would not be caught by the compiler.
	 */
	public void setDoorLockAlarmLinkage(String ip, String mac, String psw, int doorLockId, boolean keyForgetFull, boolean keyDeleted, boolean keyTypeChanged, boolean doorLockBreakAlarm, DoorLockAlarmLinkageCallBack callBack){
		if(checkStarted()){
			new DoorLockAlarmLinkageTask(this, ip, remotePort, mac, psw, doorLockId, keyForgetFull, keyDeleted, keyTypeChanged, doorLockBreakAlarm, mNormalTimeOut, callBack).execute();
		}
	}
	/**
	 * Note the argument order: the password id comes before doorLockId here, the reverse of the
	 * other door-lock methods, and the task receives them in this same order.
	 */
	public void deleteDoorLockPassword(String ip, String mac, String psw, int id, int doorLockId, DeleteDoorLockPasswordCallBack callBack){
		if(checkStarted()){
			new DoorLockPasswordDeleteTask(this, ip, remotePort, mac, psw, id, doorLockId, mNormalTimeOut, callBack).execute();
		}
	}
	/**
	 * The whole DoorLockPassword object is passed to the task together with the lock id.
	 */
	public void addDoorLockPassword(String ip, String mac, String psw, int doorLockId, DoorLockPassword doorLockPassword, AddDoorLockKeyCallBack callBack){
		if(checkStarted()){
			new DoorLockPasswordAddTask(this, ip, remotePort, mac, psw, doorLockId, doorLockPassword, mNormalTimeOut, callBack).execute();
		}
	}

	public void editDevice(String ip, String mac, String psw, Device device, EditDeviceCallBack callBack){
		if(checkStarted()){
			new DeviceEditTask(this, ip, remotePort, mac, psw, device, mNormalTimeOut, callBack).execute();
		}
	}
	public void editScenePanel(String ip, String mac, String psw, int roomId, int panelId,  EditScenePanelCallBack callBack){
		if(checkStarted()){
			new ScenePanelEditTask(this, ip, remotePort, mac, psw, roomId, panelId, mNormalTimeOut, callBack).execute();
		}
	}
	public void editAlarmDevice(String ip, String mac, String psw, AlarmDevice device, EditAlarmDeviceCallBack callBack){
		if(checkStarted()){
			new AlarmDeviceEditTask(this, ip, remotePort, mac, psw, device, mNormalTimeOut, callBack).execute();
		}
	}
	
	/**
	 * status is passed through unchanged as the value to apply to device devId on machine
	 * machineId.
	 */
	public void controlDevice(String ip, String mac, String psw, int machineId, int devId, int status, ControlDeviceCallBack callBack){
		if(checkStarted()){
			new DeviceControlTask(this, ip, remotePort, mac, psw, machineId, devId, status, mNormalTimeOut, callBack).execute();
		}
	}
	
	/**
	 * Takes no password, so the scene task is built from ip, port, mac, machine id and timeout
	 * only.
	 */
	public void controlScene(String ip, String mac, int machineId, ControlSceneCallBack callBack){
		if(checkStarted()){
			new SceneControlTask(this, ip, remotePort, mac, machineId, mNormalTimeOut, callBack).execute();
		}
	}
	
	public void deleteDevice(String ip, String mac, String psw, Device device, DeleteDeviceCallBack callBack){
		if(checkStarted()){
			new DeviceDeleteTask(this, ip, remotePort, mac, psw, device, mNormalTimeOut, callBack).execute();
		}
	}
	
	public void deleteRoom(String ip, String mac, String psw, int machineId, DeleteRoomCallBack callBack){
		if(checkStarted()){
			new RoomDeleteTask(this, ip, remotePort, mac, psw, machineId, mNormalTimeOut, callBack).execute();
		}
	}

	/**
	 * gatewayType is forwarded as is, alongside the infrared unit id.
	 */
	public void doubleSet(String ip, String mac, String psw, int infraredId, int gatewayType, DoubleSetCallBack callBack){
		if(checkStarted()){
			new DoubleSetTask(this, ip, remotePort, mac, psw, infraredId, gatewayType, mNormalTimeOut, callBack).execute();
		}
	}
	public void setCenterAirCount(String ip, String mac, String psw, int infraredId, int roomCount, SetCenterAirCountCallBack callBack){
		if(checkStarted()){
			new CenterAirSetCountTask(this, ip, remotePort, mac, psw, infraredId, roomCount, mNormalTimeOut, callBack).execute();
		}
	}
	/**
	 * ip485 and id are shorts and reach the task unchanged, after infraredId.
	 */
	public void setCenterAirAddress(String ip, String mac, String psw, int infraredId, short ip485, short id, SetCenterAirAddressCallBack callBack){
		if(checkStarted()){
			new CenterAirSetAddressTask(this, ip, remotePort, mac, psw, infraredId, ip485, id, mNormalTimeOut, callBack).execute();
		}
	}

	/**
	 * Despite the parameter name, roomId is the only identifier passed to the delete task.
	 */
	public void deleteScene(String ip, String mac, String psw, int roomId, DeleteSceneCallBack callBack){
		if(checkStarted()){
			new SceneDeleteTask(this, ip, remotePort, mac, psw, roomId, mNormalTimeOut, callBack).execute();
		}
	}
	

	public void deleteDeviceLinkage(String ip, String mac, String psw, int machineId, DeleteDeviceLinkageCallBack callBack){
		if(checkStarted()){
			new DeviceLinkageDeleteTask(this, ip, remotePort, mac, psw, machineId, mNormalTimeOut, callBack).execute();
		}
	}

	public void deleteEnvironmentLinkage(String ip, String mac, String psw, int machineId, DeleteEnvironmentLinkageCallBack callBack){
		if(checkStarted()){
			new EnvironmentLinkageDeleteTask(this, ip, remotePort, mac, psw, machineId, mNormalTimeOut, callBack).execute();
		}
	}

	public void deleteTimedTask(String ip, String mac, String psw, int machineId, DeleteTimedTaskCallBack callBack){
		if(checkStarted()){
			new TimedTaskDeleteTask(this, ip, remotePort, mac, psw, machineId, mNormalTimeOut, callBack).execute();
		}
	}
	
	public void addRoom(String ip, String mac, String psw, Room room, AddRoomCallBack callBack){
		if(checkStarted()){
			new RoomAddTask(this, ip, remotePort, mac, psw, room, mNormalTimeOut, callBack).execute();
		}
	}
	
	public void addScene(String ip, String mac, String psw, Scene scene, AddSceneCallBack callBack){
		if(checkStarted()){
			new SceneAddTask(this, ip, remotePort, mac, psw, scene, mNormalTimeOut, callBack).execute();
		}
	}

	public void addDeviceLinkage(String ip, String mac, String psw, DeviceLinkage deviceLinkage, AddDeviceLinkageCallBack callBack){
		if(checkStarted()){
			new DeviceLinkageAddTask(this, ip, remotePort, mac, psw, deviceLinkage, mNormalTimeOut, callBack).execute();
		}
	}

	public void addEnvironmentLinkage(String ip, String mac, String psw, EnvironmentLinkage environmentLinkage, AddEnvironmentLinkageCallBack callBack){
		if(checkStarted()){
			new EnvironmentLinkageAddTask(this, ip, remotePort, mac, psw, environmentLinkage, mNormalTimeOut, callBack).execute();
		}
	}

	public void editDeviceLinkage(String ip, String mac, String psw, DeviceLinkage deviceLinkage, EditDeviceLinkageCallBack callBack){
		if(checkStarted()){
			new DeviceLinkageEditTask(this, ip, remotePort, mac, psw, deviceLinkage, mNormalTimeOut, callBack).execute();
		}
	}

	public void editEnvironmentLinkage(String ip, String mac, String psw, EnvironmentLinkage environmentLinkage, EditEnvironmentLinkageCallBack callBack){
		if(checkStarted()){
			new EnvironmentLinkageEditTask(this, ip, remotePort, mac, psw, environmentLinkage, mNormalTimeOut, callBack).execute();
		}
	}


	/**
	 * Takes no password. The list is handed to the task as given, with no null or empty check
	 * here.
	 */
	public void setTimeScene(String ip, String mac, int machineId, List<SceneLinkage> sceneLinkageList, SetSceneLinkageCallBack callBack){
		if(checkStarted()){
			new TimeSceneSettingTask(this, ip, remotePort, mac, machineId, sceneLinkageList, mNormalTimeOut, callBack).execute();
		}
	}

	public void addTimedTask(String ip, String mac, String psw, TimedTask timedTask, AddTimedTaskCallBack callBack){
		if(checkStarted()){
			new TimedTaskAddTask(this, ip, remotePort, mac, psw, timedTask, mNormalTimeOut, callBack).execute();
		}
	}

	public void editTimedTask(String ip, String mac, String psw, TimedTask timedTask, EditTimedTaskCallBack callBack){
		if(checkStarted()){
			new TimedTaskEditTask(this, ip, remotePort, mac, psw, timedTask, mNormalTimeOut, callBack).execute();
		}
	}



	public void editRoom(String ip, String mac, String psw, Room room, EditRoomCallBack callBack){
		if(checkStarted()){
			new RoomEditTask(this, ip, remotePort, mac, psw, room, mNormalTimeOut, callBack).execute();
		}
	}
	
	public void editInfrared(String ip, String mac, String psw, Remote remote, EditInfraredCallBack callBack){
		if(checkStarted()){
			new InfraredEditTask(this, ip, remotePort, mac, psw, remote, mNormalTimeOut, callBack).execute();
		}
	}
	
	/**
	 * Built through the task's factory method, and it receives no timeout from this service,
	 * unlike the neighbouring infrared methods.
	 */
	public void learnInfraredKey(String ip, String mac, String psw, int machineId, int keyId, LearnKeyCallBack callBack){
		if(checkStarted()){
			InfraredKeyLearnTask task = InfraredKeyLearnTask.newInstance(this, ip, remotePort, mac, psw, machineId, keyId, callBack);
			task.execute();
		}
	}
	/**
	 * machineId is the only identifier sent; there is no key id parameter here.
	 */
	public void sendInfraredKey(String ip, String mac, String psw, int machineId, SendKeyCallBack callBack){
		if(checkStarted()){
	         new InfraredKeySendTask(this, ip, remotePort, mac, psw, machineId, mNormalTimeOut, callBack).execute();
		}
	}
	
	public void editInfraredKey(String ip, String mac, String psw, InfraredKey infraredKey, EditKeyCallBack callBack){
		if(checkStarted()){
			new InfraredKeyEditTask(this, ip, remotePort, mac, psw, infraredKey, mNormalTimeOut, callBack).execute();
		}
	}
	
	/**
	 * Both machineId and keyId are forwarded, so the clear is addressed to one key on one unit.
	 */
	public void clearLearnedInfraredKey(String ip, String mac, String psw, int machineId, int keyId, ClearKeyCallBack callBack){
		if(checkStarted()){
			new InfraredKeyClearLearnedTask(this, ip, remotePort, mac, psw, machineId, keyId, mNormalTimeOut, callBack).execute();
		}
	}
	public void editScene(String ip, String mac, String psw, Scene scene, EditSceneCallBack callBack){
		if(checkStarted()){
			new SceneEditTask(this, ip, remotePort, mac, psw, scene, mNormalTimeOut, callBack).execute();
		}
	}
	
	public void searchRoom(String ip, String mac, String psw, SearchRoomCallBack callBack){
		if(checkStarted()){
			// Prints the name of the calling thread before building the task.
			Thread currThread = Thread.currentThread();
			System.out.println("AreaService: "+currThread.getName());
			new RoomSearchTask(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}
	/**
	 * A single task covers both devices and rooms, rather than two separate searches.
	 */
	public void searchDeviceAndRoom(String ip, String mac, String psw, SearchDeviceAndRoomListCallBack callBack){
		if(checkStarted()){
			new SearchDeviceAndRoomListTask(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}
	public void searchScene(String ip, String mac, String psw, SearchSceneCallBack callBack){
		if(checkStarted()){
			new SceneSearchTask(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}

	public void searchTimeScene(String ip, String mac, String psw, int machineId, SearchSceneLinkageCallBack callBack){
		if(checkStarted()){
			new TimeSceneSearchTask(this, ip, remotePort, mac, psw, machineId, mNormalTimeOut, callBack).execute();
		}
	}


	public void searchDeviceLinkage(String ip, String mac, String psw, SearchDeviceLinkageCallBack callBack){
		if(checkStarted()){
			new DeviceLinkageSearchTask(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}

	public void searchEnvironmentLinkage(String ip, String mac, String psw, SearchEnvironmentLinkageCallBack callBack){
		if(checkStarted()){
			new EnvironmentLinkageSearchTask(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}

	public void searchTimedTask(String ip, String mac, String psw, SearchTimedTaskCallBack callBack){
		if(checkStarted()){
			new TimedTaskSearchTask(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}

	public void searchAlarmDevice(String ip, String mac, String psw, SearchAlarmDeviceCallBack callBack){
		if(checkStarted()){
			new AlarmDeviceSearchTask(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}
	
	/**
	 * Forwards only the connection details. Pairs with startListenAddDevice and
	 * toQuitAddDeviceStatus below.
	 */
	public void toAddDeviceStatus(String ip, String mac, String psw, ToAddDeviceStatusCallBack callBack){
		if(checkStarted()){
			new DeviceToAddStatusTask(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}

	/**
	 * Unlike the request methods, this keeps one listener task alive across calls.
	 */
	public void startListenAddDevice(AddDeviceCallBack callBack){
		if(checkStarted()){
			// The first call creates the task with this callback. Later calls keep the same task
			// and only swap in the new callback, so just the latest callback receives results.
			if(deviceAddListenTask == null){
				deviceAddListenTask = new DeviceAddListenTask(this, callBack);
			}else{
				deviceAddListenTask.setCallBack(callBack);
			}
			// startListener runs on every call, including when the existing task was already
			// listening.
			deviceAddListenTask.startListener();
		}
	}

	/**
	 * Builds a new task per call; it does not stop the listener task kept in deviceAddListenTask.
	 */
	public void toQuitAddDeviceStatus(String ip, String mac, String psw, ToQuitAddDeviceStatusCallBack callBack){
		if(checkStarted()){
			new DeviceToQuitStatusTask(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}
	
	public void checkPsw(String ip, String mac, String psw, CheckPasswordCallBack callBack){
		if(checkStarted()){
			new PasswordCheckTask(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}
	
	public void editMachineName(String ip, String mac, String psw, String name, EditMachineNameCallBack callBack){
		if(checkStarted()){
			new MachineEditNameTask(this, ip, remotePort, mac, psw, name, mNormalTimeOut, callBack).execute();
		}
	}
	
	/**
	 * hardVersion and flag are forwarded unchanged with the connection details.
	 */
	public void machineConfig(String ip, String mac, String psw, String hardVersion, int flag, MachineConfigCallBack callBack){
		if(checkStarted()){
			new MachineConfigTask(this, ip, remotePort, mac, psw, hardVersion, flag, mNormalTimeOut, callBack).execute();
		}
	}
	
	public void getVersion(String ip, String mac, String psw, GetVersionCallBack callBack){
		if(checkStarted()){
			new MachineGetVersionTask(this, ip, remotePort, mac, psw, mNormalTimeOut, callBack).execute();
		}
	}
	
	/**
	 * Only the latest update task is tracked here; cancelUpdateVersion and the next updateVersion
	 * act on it.
	 */
	private MachineUpdateVersionTask machineUpdateVersionTask;
	/**
	 * Takes no mac or password, only the target ip and the file. Any update still tracked is
	 * cancelled before the new task starts, so two updates from this service never run side by
	 * side.
	 */
	public void updateVersion(String ip, File file, UpdateVersionCallBack callBack){
		if(checkStarted()){
			if(machineUpdateVersionTask != null){
				machineUpdateVersionTask.cancelUpdate();
			}
			machineUpdateVersionTask = new MachineUpdateVersionTask(this, ip, remotePort, file, callBack);
			machineUpdateVersionTask.execute();
		}
	}
	
	/**
	 * Not gated on checkStarted. The reference is kept after cancelling, so a repeated call
	 * cancels the same task again.
	 */
	public void cancelUpdateVersion(){
		if(machineUpdateVersionTask != null){
			machineUpdateVersionTask.cancelUpdate();
		}
	}
	/**
	 * Only acts while started. After a stop the reference is cleared, so the next
	 * startListenAddDevice creates a fresh task.
	 */
	public void stopListenAddDevice(){
		if(checkStarted()){
			if(deviceAddListenTask != null){
				deviceAddListenTask.stopListener();
				deviceAddListenTask = null;
			}
		}
	}
	

	//////处理udp发送过来的数据,并抛出去//////////////////////////

	@Override
	public void disposeUdpData(UdpReceiveData receiveData) {
        
        // Logs every datagram through its toString before any length check.
        System.out.println("AreaService: disposeUdpData: "+receiveData);
        
        byte[] data = receiveData.getData();

        // Null or shorter-than-12 datagrams are dropped, which keeps the four bytes read at offset
        // 8 inside the array (8 + 4 = 12).
        if (data == null || data.length < 12) {
            return;
        }

        // packet type sits at offset 8 of the header
        int packetType = ByteConvert.getInt(data, 8);
        
		// The packet type chooses the branch; any type not listed below is ignored without a log
		// line past this one.
		System.out.println("AreaService: packetType = "+packetType);

        if (packetType == 20) {
            // Twenty bytes are required so that the command read at offset 16 stays inside the
            // array (16 + 4 = 20).
            if (data.length < 20) {
                return;
            }
            // 数据包需要解析cmd并有发送端传过来的tag
        	int cmd = ByteConvert.getInt(data, 16);
            System.out.println("AreaService: cmd = "+cmd);
            // The command is compared with each Cmd value in turn, and the first match posts the
            // unchanged packet under one EventAction. A command with no match posts nothing.
            if (cmd == Cmd.ELEC_RETROOM.getValue()) {
            	EventBus.post(new EventData<UdpReceiveData>(EventAction.SEARCH_ROOM, receiveData));
			} else if (cmd == Cmd.ELEC_RETDEVICE.getValue()) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.SEARCH_DEVICE, receiveData));
			} else if (cmd == Cmd.ELEC_RETSCENCE.getValue()) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.SEARCH_SCENE, receiveData));
			} else if (cmd == Cmd.ELEC_RETSTATUS.getValue()) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.CONTROL_DEVICE, receiveData));
			} else if (cmd == Cmd.ELEC_RETACTISCENE.getValue()){
            	EventBus.post(new EventData<UdpReceiveData>(EventAction.CONTROL_SCENE, receiveData));
            } else if (cmd == Cmd.ELEC_RETDOORKEYS.getValue()) {
            	EventBus.post(new EventData<UdpReceiveData>(EventAction.SEARCH_DOOR_LOCK_KEY_INFO, receiveData));
			} else if (cmd == Cmd.ELEC_REKEYLABLE.getValue()) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.EDIT_DOOR_LOCK_KEY_INFO, receiveData));
			} else if (cmd == Cmd.ELEC_REPWDS.getValue()) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.SEARCH_DOOR_LOCK_PASSWORDS, receiveData));
			} else if (cmd == Cmd.ELEC_RETEMPPWD.getValue()) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.ADD_DOOR_LOCK_PASSWORDS, receiveData));
			} else if (cmd == Cmd.ELEC_REPWD.getValue()) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.DELETE_DOOR_LOCK_PASSWORD, receiveData));
			} else if (cmd == Cmd.ELEC_RESCENE.getValue()) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.DOOR_LOCK_OPEN_LINKAGE, receiveData));
			}else if (cmd == Cmd.ELEC_REALARM.getValue()) {
                EventBus.post(new EventData<UdpReceiveData>(EventAction.DOOR_LOCK_ALARM_LINKAGE, receiveData));
            } else if(cmd== Cmd.ELEC_SINGLE_DEVICE_STATUS_RETURN.getValue()){
                EventBus.post(new EventData<UdpReceiveData>(EventAction.GET_DEVICE_STATUS,receiveData));
            }
        } else if(packetType == 525){
            // strip the 20-byte outer header and dispatch the inner packet again
            if (data.length < 20 + 12) {
                // Requires the outer 20 bytes plus a 12-byte inner header. A 52-byte packet, for
                // example, yields a 32-byte inner packet, and one shorter than 32 bytes is
                // dropped.
                return;
            }
            // The copy holds everything after byte 20.
            byte []temp = new byte[data.length-20];
            System.arraycopy(data, 20, temp, 0, temp.length);
            // The same receiveData object is reused, so any listener that later sees it gets the
            // inner bytes rather than the outer packet.
            receiveData.setData(temp);
            // Dispatches the inner packet again from the top. An inner packet of the same type
            // unwraps once more, and each pass removes 20 bytes, so the recursion ends.
            disposeUdpData(receiveData);
        } else if (packetType == 515) {
            // At least 16 bytes are needed for the four-byte tag read at offset 12.
            if (data.length < 16) {
                return;
            }
        	int tag = ByteConvert.getInt(data, 12);
			System.out.println("AreaService: tag =  "+tag);
			// Only a tag of 1 is posted, as SEARCH_MACHINE; any other tag on this packet type is
			// logged and dropped.
			if (tag == 1) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.SEARCH_MACHINE, receiveData));
			} 
        } else if (packetType == 36865) {
            // The four-byte sub-command at offset 12 needs at least 16 bytes, just like the tag
            // branch above.
            if (data.length < 16) {
                return;
            }
        	int cmdZNBox = ByteConvert.getInt(data, 12);
        	
			System.out.println("AreaService: 智能箱的相关设置  cmdZNBox="+cmdZNBox);
        	
            // Each sub-command value maps to exactly one EventAction, and the whole packet is
            // posted unchanged. Values not listed are logged above and then dropped.
            if(cmdZNBox == 58){
                EventBus.post(new EventData<UdpReceiveData>(EventAction.INFRARED_GATEWAY_SEARCH, receiveData));
            } else if (cmdZNBox == 48) {
        		EventBus.post(new EventData<UdpReceiveData>(EventAction.LEARNED_INFRARED_KEY_SEARCH, receiveData));
			} else if (cmdZNBox == 15) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.INFRARED_KEY_SEARCH, receiveData));
			} else if (cmdZNBox == 13) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.INFRARED_KEY_SETTING, receiveData));
			} else if (cmdZNBox == 54) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.INFRARED_KEY_CLEAR, receiveData));
			} else if (cmdZNBox == 19) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.INFRARED_SEARCH, receiveData));
			} else if (cmdZNBox == 17) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.INFRARED_SETTING, receiveData));
			} else if (cmdZNBox == 23) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.SEARCH_TIMED_TASK, receiveData));
			} else if (cmdZNBox == 21) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.TIMED_TASK_SETTING, receiveData));
			} else if (cmdZNBox == 5) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.DEVICE_SETTING, receiveData));
			} else if (cmdZNBox == 42) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.ADDED_DEVICE, receiveData));
			} else if (cmdZNBox == 11) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.SEARCH_ALARM_DEVICE, receiveData));
			} else if (cmdZNBox == 9) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.EDIT_ALARM_DEVICE, receiveData));
			} else if (cmdZNBox == 1) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.ROOM_SETTING, receiveData));
			} else if (cmdZNBox == 35) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.SCENE_SETTING, receiveData));
			} else if (cmdZNBox == 52) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.TIME_SCENE_SEARCH, receiveData));
			} else if (cmdZNBox == 50) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.TIME_SCENE_SETTING, receiveData));
			} else if (cmdZNBox == 27) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.DEVICE_LINKAGE_SEARCH, receiveData));
			} else if (cmdZNBox == 25) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.DEVICE_LINKAGE_SETTING, receiveData));
			} else if (cmdZNBox == 41) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.MACHINE_EDIT_NAME, receiveData));
			} else if (cmdZNBox == 46) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.MACHINE_GET_VERSION, receiveData));
			} else if (cmdZNBox == 59) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.MACHINE_CONNECT_WIFI_SUCCESS, receiveData));
			} else if (cmdZNBox == 56) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.MACHINE_UPDATE_VERSION, receiveData));
			} else if (cmdZNBox == 61) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.DOUBLE_SET, receiveData));
			} else if (cmdZNBox == 63) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.CENTER_AIR_COUNT, receiveData));
			} else if (cmdZNBox == 65) {
				EventBus.post(new EventData<UdpReceiveData>(EventAction.CENTER_AIR_ADDRESS, receiveData));
			} else if (cmdZNBox == 67) {
				// 67 is the last value handled; anything beyond the listed set falls through
				// silently.
				EventBus.post(new EventData<UdpReceiveData>(EventAction.SCENE_PANEL_EDIT, receiveData));
			}
        } else if(packetType == 17){
            // Posted with no field beyond the 12-byte header checked, so listeners receive the
            // packet exactly as it arrived.
            EventBus.post(new EventData<UdpReceiveData>(EventAction.PASSWORD_CHECK, receiveData));
        } else if(packetType == 1282){
            // Like the branch above, no further length check or field read happens before posting.
            EventBus.post(new EventData<UdpReceiveData>(EventAction.MACHINE_CONFIG, receiveData));
        }
	}
    
    
	/**
	 * Throws instead of returning false, so startThread and stopThread fail loudly when init has
	 * not run. The true return only makes it usable as an if condition.
	 */
	private boolean checkInit() {
		if (!isInited) {
			throw new RuntimeException("use AreaNetClient.init() first");
		}
		return true;
	}
	
    /**
     * Public, so callers can test readiness. It only prints a notice when not started; the gated
     * request methods then return without running a task or calling the callback.
     */
    public boolean checkStarted() {
        if (!isStarted) {
            System.out.println("No start, use AreaNetClient.start() first");
        }
        return isStarted;
    }
    
    
	/**
	 * A plain Handler subclass with no overrides. Its constructor is package-private, so instances
	 * come from init in this package.
	 */
	public static class MHandler extends Handler {
		MHandler() {
		}
	}


}
