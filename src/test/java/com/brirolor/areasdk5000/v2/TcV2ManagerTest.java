/*
 * Tests that drive the V2 SDK through the TcV2Manager singleton against a V2Gateway started
 * in-process, with a real socket between them. Before each test a gateway is started, a V2Client
 * is created through the manager and connected, and the test waits for the connect callback. After
 * each test every client is stopped, then the gateway. Each request goes through call(): a fresh
 * Reply is handed to the SDK method, and the main looper is pumped until an answer arrives. Pushed
 * property changes are collected in a queue by a listener added before the request that causes
 * them.
 */
package com.brirolor.areasdk5000.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.DoorLockKey;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.bean.SceneSorted;
import com.brirolor.areasdk5000.bean.SearchDeviceConfig;
import com.brirolor.areasdk5000.bean.SocketPropertyList;
import com.brirolor.areasdk5000.bean.scene.DeviceAction;
import com.brirolor.areasdk5000.bean.scene.SceneAction;
import com.brirolor.areasdk5000.callback.OnConfigureNetworkCallBack;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.callback.OnGetGatewayInfoCallBack;
import com.brirolor.areasdk5000.callback.OnSearchDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchDoorLockKeyCallBack;
import com.brirolor.areasdk5000.callback.OnSearchMachineCallBack;
import com.brirolor.areasdk5000.callback.OnSearchRoomCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSceneCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSingleDeviceCallBack;
import com.brirolor.areasdk5000.client.V2Client;
import com.brirolor.areasdk5000.config.V2MachineConfig;
import com.brirolor.areasdk5000.udp.V2UdpClient;
import com.brirolor.libtcp.callback.OnConnectCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.Closeable;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import standin.v2gateway.V2Gateway;
import standin.v2gateway.V2GatewayDiscovery;

/**
 * The V2 SDK as the app reaches it through TcV2Manager, against the gateway stand-in over real sockets.
 */
@RunWith(RobolectricTestRunner.class)
public class TcV2ManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private V2Gateway gateway;
    private V2Client client;

    /** The app's own config (an extension screen, so it sends heartbeats and gets pushes). */
    private static V2MachineConfig config() {
        return new V2MachineConfig.SocketConfigBuilder().isExtensionScreen(true).vendor("v").model("m").number("").build();
    }

    @Before
    public void connect() throws Exception {
        // The gateway's port is read back through getPort() everywhere below rather than assumed.
        gateway = V2Gateway.start(0);
        // The client is made through the manager so that stopAllClients() in close() also tears it
        // down.
        client = TcV2Manager.getInstance().createV2Client(app, config());
        AtomicReference<String> connected = new AtomicReference<>();
        // The reference ends up holding either "ip:port" or the failure message, so a failed
        // connect shows its reason in the assertion below.
        client.connect("127.0.0.1", gateway.getPort(), new OnConnectCallBack() {
            public void onSuccess(String ip, int port) { connected.set(ip + ":" + port); }
            public void onFail(String msg) { connected.set(msg); }
        });
        assertEquals("127.0.0.1:" + gateway.getPort(), await(connected));
    }

    @After
    public void close() {
        // Clearing the singleton's clients here keeps one test's connection from carrying over
        // into the next test's setup.
        TcV2Manager.getInstance().stopAllClients();
        gateway.stop();
    }

    @Test
    public void roomsAreListedAddedAndDeleted() {
        // The gateway starts with two rooms, and the test relies on that.
        assertEquals(Arrays.asList("客厅", "卧室"), names(call(client::searchRoom), Room::getRoomName));
        Room study = new Room();
        study.setRoomName("书房");
        // As this test uses it, the second argument picks the operation: 0 added a room, 1 edits,
        // and 2 deletes.
        assertEquals("ok", call(r -> client.editRoom(study, 0, r)));
        List<Room> rooms = call(client::searchRoom);
        assertEquals(Arrays.asList("客厅", "卧室", "书房"), names(rooms, Room::getRoomName));
        // The room is taken from the list just read, not the local study object, so the gateway's
        // own record is edited and deleted.
        Room added = rooms.get(2);
        added.setRoomName(" ");
        // A blank name is refused, and Reply turns the failure into "fail code msg".
        assertEquals("fail 1 房间名不能为空", call(r -> client.editRoom(added, 1, r)));
        assertEquals("ok", call(r -> client.editRoom(added, 2, r)));
        // The explicit type witness is needed because T cannot be inferred when the result is only
        // used for size().
        assertEquals(2, this.<List<Room>>call(client::searchRoom).size());
    }

    @Test
    public void deviceControlIsAnsweredThenPushedAndEditsStay() throws Exception {
        List<Device> devices = call(r -> client.searchDevice(new SearchDeviceConfig(), r));
        assertEquals(Arrays.asList("客厅灯", "卧室空调", "入户门锁"), names(devices, Device::getDevName));
        // The first property of the first device starts out as "false".
        assertEquals("false", devices.get(0).getProperties().get(0).getValue());

        BlockingQueue<SocketPropertyList> pushes = new LinkedBlockingQueue<>();
        // The listener is added before the control call, so the push that follows cannot be
        // missed.
        client.addOnPropertyChangeReportListener(pushes::add);
        assertEquals("ok", call(r -> client.controlDevice(1, "power", "true", r)));
        // await() returns null if nothing arrives within about 5 s, in which case getId() fails.
        SocketPropertyList push = await(pushes);
        assertEquals(1, push.getId());
        assertEquals("power=true", push.getList().get(0).getName() + "=" + push.getList().get(0).getValue());
        // The device is looked up by its numeric id here, and by its string id further down.
        Device light = call(r -> client.searchSingleDevice(1L, r));
        assertEquals("true", light.getProperties().get(0).getValue());
        assertEquals("fail 1 属性不存在", call(r -> client.controlDevice(1, "colour", "red", r)));

        // The same Device object returned by the lookup is changed and sent back with operation 1.
        light.setDevName("吊灯");
        light.setRoomID((short) 2);
        assertEquals("ok", call(r -> client.editDevice(light, 1, r)));
        Device edited = call(r -> client.searchSingleDevice("00158D0001A1B201", r));
        // Name and room id are joined so one assertion checks both.
        assertEquals("吊灯 2", edited.getDevName() + " " + edited.getRoomID());
    }

    @Test
    public void scenesAreSortedRunAndAdded() throws Exception {
        List<Scene> scenes = call(client::searchScene);
        assertEquals(Arrays.asList("回家", "离家"), names(scenes, Scene::getName));
        SceneSorted first = new SceneSorted(), second = new SceneSorted();
        first.setId(scenes.get(1).getId());
        first.setSort(0);
        second.setId(scenes.get(0).getId());
        second.setSort(1);
        assertEquals("ok", call(r -> client.sortScenes(Arrays.asList(first, second), r)));
        assertEquals(Arrays.asList("离家", "回家"), names(call(client::searchScene), Scene::getName));

        BlockingQueue<SocketPropertyList> pushes = new LinkedBlockingQueue<>();
        client.addOnPropertyChangeReportListener(pushes::add);
        // Running scene 1 sets a property, and the gateway pushes the change with the value
        // "true".
        assertEquals("ok", call(r -> client.controlScene(1, r)));
        assertEquals("true", await(pushes).getList().get(0).getValue());
        List<Scene> after = call(client::searchScene);
        // After the run, only the second scene in the re-sorted list is flagged as current.
        assertEquals(Arrays.asList(0, 1), names(after, Scene::getIsCurrent));

        // The new scene has one action, with type 2 and target "1", that replaces /brightness with
        // "40".
        Scene reading = new Scene();
        reading.setName("阅读");
        SceneAction action = new SceneAction();
        action.setType(2);
        action.setTargetId("1");
        DeviceAction brightness = new DeviceAction();
        brightness.setOp("replace");
        brightness.setPath("/brightness");
        brightness.setValue("40");
        action.setAction(brightness);
        reading.setActions(Collections.singletonList(action));
        assertEquals("ok", call(r -> client.editScene(reading, 0, r)));
        // The added scene is the third one, index 2, after the two existing ones.
        Scene added = this.<List<Scene>>call(client::searchScene).get(2);
        assertEquals("阅读 /brightness", added.getName() + " " + added.getActions().get(0).getAction().getPath());
    }

    @Test
    public void doorLockKeysAreListedAndRelabelled() {
        // The keys for the argument 3 are read twice, so the relabel can be checked against a
        // fresh list.
        List<DoorLockKey> keys = call(r -> client.searchDoorLockKey(3, r));
        assertEquals(Arrays.asList("密码1", "指纹1"), names(keys, DoorLockKey::getLabel));
        DoorLockKey key = keys.get(1);
        key.setLabel("妈妈");
        assertEquals("ok", call(r -> client.editDoorLockKeyLabel(key, 1, r)));
        assertEquals(Arrays.asList("密码1", "妈妈"), names(call(r -> client.searchDoorLockKey(3, r)), DoorLockKey::getLabel));
        key.setLabel("");
        // The same key object is reused with an empty label, which the gateway refuses with code
        // 1.
        assertEquals("fail 1 label不能为空", call(r -> client.editDoorLockKeyLabel(key, 1, r)));
    }

    @Test
    public void zigbeeJoinAndGatewayInfo() {
        assertEquals("ok", call(r -> client.operateZigbeeStatus(1, 1, r)));
        // An unknown second argument, 99, is refused with code 1.
        assertEquals("fail 1 房间不存在", call(r -> client.operateZigbeeStatus(1, 99, r)));
        Machine info = call(client::getGatewayInfo);
        // The gateway info reports its number and the same TCP port the client connected to.
        assertEquals("V2GW-0001:" + gateway.getPort(), info.getNumber() + ":" + info.getPort());
    }

    /** The gateway's UDP side runs in a network namespace of its own, so it needs root. */
    @Test
    public void discoveryFindsTheGatewayAndSetsUpItsNetwork() throws Exception {
        // The UDP side is given the TCP port so discovery answers carry it, and try-with-resources
        // closes it even if an assertion fails.
        try (Closeable udpGateway = V2GatewayDiscovery.startInNamespace(V2GatewayDiscovery.HOST_ADDRESS, gateway.getPort())) {
            // the phone is on the Wi-Fi, so it knows its own broadcast when it hears it
            WifiInfo wifi = ShadowWifiInfo.newInstance();
            // The Wi-Fi address is set to the same host address the discovery side uses.
            shadowOf(wifi).setInetAddress(InetAddress.getByName(V2GatewayDiscovery.HOST_ADDRESS));
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
            // The connect listener passed here does nothing, because only the search and set-up
            // callbacks are checked.
            V2UdpClient udp = TcV2Manager.getInstance().createV2UdpClient(app, (ip, port) -> { });
            assertTrue(udp.start(config()));
            try {
                Reply found = new Reply();
                // The thread sleeps 1.5 s, longer than the 1000 passed in, and then advances the
                // main looper's clock by a second so that callbacks posted there, delayed ones
                // included, run.
                udp.searchMachine(1000, found);
                Thread.sleep(1500);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                List<Machine> machines = found.get();
                // Exactly one machine must be found, with its number, address and port.
                assertEquals(Collections.singletonList("V2GW-0001 " + V2GatewayDiscovery.HOST_ADDRESS + ":" + gateway.getPort()),
                        names(machines, m -> m.getNumber() + " " + m.getIp() + ":" + m.getPort()));

                Reply configured = new Reply();
                udp.configureGatewayNetwork("家里WiFi", "12345678", configured);
                // A successful network set-up answers with the gateway's Machine.
                assertEquals("V2GW-0001", configured.<Machine>get().getNumber());
            } finally {
                // Stopping in finally releases the singleton's UDP client before the
                // try-with-resources block closes the gateway's UDP side.
                TcV2Manager.getInstance().stopUpdClient();
            }
        }
    }

    @Test
    public void networkSetUpWithAnEmptyWifiNameFailsAtOnce() {
        V2UdpClient udp = TcV2Manager.getInstance().createV2UdpClient(app, (ip, port) -> { });
        assertTrue(udp.start(config()));
        try {
            // No UDP gateway is running here, so a "fail" answer must come from the SDK itself; a
            // null answer means about 5 s passed with no callback.
            String answer = call(r -> udp.configureGatewayNetwork("", "12345678", r));
            assertTrue("no answer to a set-up without a Wi-Fi name: " + answer, answer != null && answer.startsWith("fail "));
        } finally {
            TcV2Manager.getInstance().stopUpdClient();
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Any callback of the SDK: keeps what onSuccess gives ("ok" when nothing), or "fail code msg". */
    @SuppressWarnings("rawtypes")
    private static class Reply implements OnControlCallBack, OnSearchRoomCallBack, OnSearchDeviceCallBack, OnSearchSceneCallBack,
            OnSearchSingleDeviceCallBack, OnSearchDoorLockKeyCallBack, OnGetGatewayInfoCallBack, OnSearchMachineCallBack,
            OnConfigureNetworkCallBack {
        /**
         * Null means no answer yet. The AtomicReference lets the SDK's callback thread and the
         * test thread share the value.
         */
        final AtomicReference<Object> value = new AtomicReference<>();
        public void onSuccess() { value.set("ok"); }
        /**
         * This one raw List overload serves every list search, which is why rawtypes is
         * suppressed.
         */
        public void onSuccess(List list) { value.set(list); }
        public void onSuccess(Device device) { value.set(device); }
        public void onSuccess(Machine machine) { value.set(machine); }
        public void onFail(int code, String msg) { value.set("fail " + code + " " + msg); }
        public void onFail(String msg) { value.set("fail " + msg); }

        @SuppressWarnings("unchecked")
        <T> T get() {
            // The cast is unchecked, so asking for the wrong type fails only where the result is
            // used.
            return (T) await(value);
        }
    }

    private <T> T call(Consumer<Reply> request) {
        // Each request gets a new Reply, so a late answer to an earlier request cannot satisfy
        // this one.
        Reply reply = new Reply();
        request.accept(reply);
        return reply.get();
    }

    private static <T, V> List<V> names(List<T> list, Function<T, V> name) {
        return list.stream().map(name).collect(Collectors.toList());
    }

    /** Runs the main looper (where the SDK posts its callbacks) until the value comes, for up to 5 s. */
    private static <T> T await(AtomicReference<T> ref) {
        // 500 rounds of 10 ms give about 5 s. Each round first runs whatever the SDK has posted to
        // the main looper.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        return ref.get();
    }

    private static <T> T await(BlockingQueue<T> queue) {
        for (int i = 0; i < 500 && queue.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        // poll() takes a single element, so any further pushes stay queued.
        return queue.poll();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked so the helpers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
