/*
 * Collects the device list and the room list from a LAN controller with one request. Replies come
 * back as SEARCH_DEVICE and SEARCH_ROOM events, and either list may be split across several
 * packets. Each packet is parsed into a partial list and stored by its packet index in a
 * SparseArray. When the number of distinct indices equals the announced total, the parts are
 * joined in index order. Two flags make the task request success only after both the device side
 * and the room side are complete, in whichever order they finish.
 */
package com.brirolor.areasdk.task;

import android.util.SparseArray;

import com.brirolor.areasdk.event.EventAction;
import com.brirolor.areasdk.event.EventData;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.callback.SearchDeviceAndRoomListCallBack;
import com.brirolor.areasdk.sdk.result.ResultCode;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.task.base.BaseTask;
import com.brirolor.areasdk.udp.UdpReceiveData;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ChartSetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 查找设备和房间列表对象
 *
 */
public class SearchDeviceAndRoomListTask extends BaseTask {

	/**
	 * Both flags must be true before success is requested; they are reset at the start of each
	 * run.
	 */
	private boolean isSearchRoomFinish = false;
	private boolean isSearchDeviceFinish = false;
	private List<Device> deviceList;
	private List<Room> roomList;
	/**
	 * Maps packet index (1-based) to the entries parsed from that packet; created lazily on the
	 * first valid packet and kept for the life of the task.
	 */
	private SparseArray<List<Device>> multiPackageData_device;
	private SparseArray<List<Room>> multiPackageData_room;
	private final String PASSWORD;
	private final String NUM;
	private SearchDeviceAndRoomListCallBack searchDeviceAndRoomListCallBack;

	public SearchDeviceAndRoomListTask(AreaService mAreaService, String REMOTE_ADDRESS, int REMOTE_PORT,String NUM,String PASSWORD,
			long TIME_OUT_MILLIS, SearchDeviceAndRoomListCallBack searchDeviceAndRoomListCallBack) {
		super(mAreaService, REMOTE_ADDRESS, REMOTE_PORT, TIME_OUT_MILLIS,searchDeviceAndRoomListCallBack);
		this.NUM = NUM;
		this.PASSWORD = PASSWORD;
		this.searchDeviceAndRoomListCallBack = searchDeviceAndRoomListCallBack;
	}

	@Override
	protected boolean checkToExecute() {
		// Cleared before the base check so that a rerun waits again for both lists instead of
		// finishing on stale flags.
		isSearchDeviceFinish = false;
		isSearchRoomFinish = false;
		return super.checkToExecute();
	}

	@Override
	public byte[] sendUdpData() {
		return mUDPProtocol.getDeviceAndRoomList(PASSWORD,0, NUM );
	}

	@Override
	public void successCallBack() {
		// Both fields are assigned by the merge methods just before the matching finish flag is
		// set, so both are filled once success has been requested from here.
		searchDeviceAndRoomListCallBack.onSuccess(deviceList, roomList);
	}

	/**
	 * Whichever side completes second requests success; the first side only records its flag.
	 */
	private void searchRoomFinish() {
		isSearchRoomFinish = true;
		if (isSearchDeviceFinish) {
			requestFinish(ResultCode.CODE_SUCCESS);
		}
	}

	private void searchDeviceFinish() {
		isSearchDeviceFinish = true;

		if (isSearchRoomFinish) {
			requestFinish(ResultCode.CODE_SUCCESS);
		}
	}

	/**
	 * 初始化设备列表集合和赋值，只赋值一次
	 */
	private void checkInitDevicePackage(int PACKET_CNT) {

		if (multiPackageData_device == null)
			multiPackageData_device = new SparseArray<List<Device>>(); // 作为一个临时缓存集合
	}
	// 初始化房间列表集合和赋值，只赋值一次
	private void checkInitRoomPackage(int PACKET_CNT) {
		
		if (multiPackageData_room == null)
			multiPackageData_room = new SparseArray<List<Room>>(); 
		
	}

	/**
	 * 记录收到的分包数据，同一包索引只记录一次
	 * 
	 * @param multiPackage
	 * @param currentPackage
	 *            作为主键
	 * @param list
	 */
	private void receivedPackage(SparseArray multiPackage, int currentPackage,
			List list) {
		// The first packet stored for an index wins, so a resent packet is neither stored twice
		// nor counted twice toward completion.
		if (multiPackage != null && multiPackage.get(currentPackage) == null) {
			multiPackage.put(currentPackage, list);
		}
	}

	/**
	 * 检测是否收集齐所有的分包过来的数据
	 * 
	 * @param multiPack
	 * @param PACKET_CNT
	 *            总包数
	 * @return boolean
	 */
	private boolean checkReceivedAllPackage(SparseArray multiPack,
			int PACKET_CNT) {

		// Completion is judged by the count of distinct indices; e.g. PACKET_CNT 3 with indices
		// arriving 2, 1, 3 gives size 3 and returns true.
		if (multiPack != null && multiPack.size() == PACKET_CNT) { // 长度相等，就说明数据收集齐了
			return true;
		}

		return false;
	}

	/**
	 * 将收集到的所有设备数据按包索引排序合并
	 * 
	 * @return List<Device>
	 */
	private List<Device> sortDeviceData() {
		List<Device> devices = new ArrayList<Device>();

		// Expects stored indices to be exactly 1..size; e.g. packets arriving 3, 1, 2 are appended
		// as 1, 2, 3 regardless of arrival order.
		for (int i = 1; i <= multiPackageData_device.size(); i++) {
			devices.addAll(multiPackageData_device.get(i));
		}

		return devices;
	}
	// 将收集到的所有房间数据按包索引排序合并
	private List<Room> sortRoomData() {
		
		List<Room> rooms = new ArrayList<Room>();
		
		for (int i = 1; i <= multiPackageData_room.size(); i++) {
			rooms.addAll(multiPackageData_room.get(i));
		}
		
		return rooms;
	}
	

	private synchronized void dealDevicesData(byte[] data) {
		// Reply header: total packet count in bytes 20-21, packet index in 22-23, record count as
		// an int at 24, records from offset 28.
		short PACKET_CNT = ByteConvert.getShort(data[20],
				data[21]);
		short PACKET_IDX = ByteConvert.getShort(data[22],
				data[23]);

		System.out.println(TAG + ": 解析局域网设备列表,总包数: " + PACKET_CNT);
		System.out.println(TAG + ": 解析局域网设备列表,包索引: " + PACKET_IDX);

		System.out.println(TAG + ": device data [ packetCnt " + PACKET_CNT
				+ " packetIdx " + PACKET_IDX);
		// Packets with index 0 or an index above the total are dropped without any result.
		if (PACKET_CNT >= PACKET_IDX && PACKET_IDX >= 1) 
		{
			int COUNT = ByteConvert.getInt(data, 24);
			System.out.println(TAG+ ": 解析局域网设备列表，数量为: " + COUNT);

			// A negative count is an error code from the controller and ends the whole task,
			// including the room side.
			if (COUNT < 0)
			{
				// 错误返回码
				requestFinish(ResultCode.CODE_FAIL_OTHER);
				return;
			}

			checkInitDevicePackage(PACKET_CNT);

			List<Device> deviceList = new ArrayList<Device>();
			int length = 32;
			Device device;
			int type;

			// Each device record is 32 bytes from 28 + 32*i: ID, unit code and type as ints, a
			// 16-byte name, then room ID and status as shorts; e.g. i = 1 puts the ID at 60, the
			// type at 68, the name at 72-87 and the room ID at 88.
			for (int i = 0; i < COUNT; i++) {
				type = 36 + length * i;
				// A record that fails to parse, such as one running past the end of the buffer, is
				// skipped and the remaining records are still read.
				try {
					type = ByteConvert.getInt(data, type);
					device = new Device();
					device.setDevID(ByteConvert.getInt(data, 28 + length * i));
					device.setUnitCode(ByteConvert.getInt(data,
							32 + length * i));
					device.setDevType(type);
					// The charset is chosen from NUM, and trim removes padding around the fixed
					// 16-byte field.
					device.setName(new String(data, 40 + length * i, 16, ChartSetUtil
							.getChartSet(NUM)).trim());//中文的处理
					device.setRoomID(ByteConvert.getShort(
							data[56 + length * i],
							data[57 + length * i]));
					device.setStatus(ByteConvert.getShort(
							data[58 + length * i],
							data[59 + length * i]));
					System.out.println(TAG + ": 收到局域网设备，解析后: " + device);

					deviceList.add(device);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Stored even when COUNT is 0, so an empty packet still counts toward completion.
			receivedPackage(multiPackageData_device, PACKET_IDX, deviceList);

			if (checkReceivedAllPackage(multiPackageData_device, PACKET_CNT)) {
				this.deviceList = sortDeviceData();
				searchDeviceFinish();
			}
		}
	}

	/*
	 * 解析房间数据
	 */
	private synchronized void dealRoomData(byte[] data) {
		short PACKET_CNT = ByteConvert.getShort(data[20],data[21]);
		short PACKET_IDX = ByteConvert.getShort(data[22],data[23]);
		if (PACKET_CNT >= PACKET_IDX && PACKET_IDX >= 1) 
		{
			int COUNT = ByteConvert.getInt(data, 24);
			// -1 is checked before the general negative case so that a password failure gets its
			// own result code.
			if(COUNT == -1)
			{
				requestFinish(ResultCode.CODE_PASSWORD_ERR);
				return;
			}
			if (COUNT < 0)
			{
				// 错误返回码
				requestFinish(ResultCode.CODE_FAIL_OTHER);
				return;
			}

			checkInitRoomPackage(PACKET_CNT);
			int length = 20;
			List<Room> rooms = new ArrayList<Room>();
			
			Room room;
			// Each room record is 20 bytes: an int ID at 28 + 20*i and a 16-byte name at 32 +
			// 20*i; e.g. i = 2 reads the ID at 68 and the name at 72.
			for(int i = 0; i < COUNT; i ++){
				try {
					room = new Room();
					room.setRoomID(ByteConvert.getInt(data,28 + length * i));
					room.setRoomName(new String(data, 32 + length * i, 16, ChartSetUtil.getChartSet(NUM)).trim());
					System.out.println("-----------房间名称--------------" + room.getRoomName());
					rooms.add(room);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			receivedPackage(multiPackageData_room, PACKET_IDX, rooms);
			
			if (checkReceivedAllPackage(multiPackageData_room, PACKET_CNT)) {
				
				roomList = sortRoomData();
				searchRoomFinish();
			}
		}
	}

	@Override
	public void onEvent(EventData data) {

		// Events with any other action are ignored by this task.
		if (data.action == EventAction.SEARCH_DEVICE) {
			// 获取到局域网设备列表
			dealDevicesData(((UdpReceiveData) data.getData()).getData());

		} else if (data.action == EventAction.SEARCH_ROOM) {
			// 获取到局域网房间列表
			dealRoomData(((UdpReceiveData) data.getData()).getData());
		}

	}

}
