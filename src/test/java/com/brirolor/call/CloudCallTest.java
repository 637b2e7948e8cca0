/*
 * Runs the cloud-call client against a Switchboard that knows account "1001" and one peer,
 * "door1", and checks each step by the listener events it produces. The door peer records the
 * calls it receives and its hang-ups, and it answers trans-data by echoing the sender and the
 * payload. A dynamic proxy stands in for CloudCallListener and turns every callback into a string
 * of method name plus arguments in the events list. The test runs in order through a refused
 * login, a good connect, an outgoing call, a dial to an absent door, an incoming call, trans-data
 * and uninit. Each phase relies on the connection left by the one before.
 */
package com.brirolor.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.yzx.api.CallType;
import com.yzxtcp.listener.OnSendTransRequestListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.cloudcall.Switchboard;

@RunWith(RobolectricTestRunner.class)
public class CloudCallTest {
    /**
     * One entry per listener callback, as "method arg arg". assertEvents clears it, so each check
     * sees only the events of its own step.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Calls the door peer has received, in arrival order. The outgoing-call step reads the first
     * one to learn the call id.
     */
    private final List<Switchboard.Call> doorCalls = new ArrayList<>();
    private final List<String> doorHangUps = new ArrayList<>();

    @Test
    public void callGoesThroughAndTransDataIsAnswered() {
        Context context = RuntimeEnvironment.getApplication();
        Switchboard.reset();
        Switchboard.addAccount("1001", "secret");
        Switchboard.addPeer("door1", new Switchboard.Peer() {
            @Override
            public void onCall(Switchboard.Call call) {
                doorCalls.add(call);
            }

            @Override
            public String onTransData(String from, String data) {
                return "opened for " + from + ": " + data;
            }

            @Override
            public void onHangUp(Switchboard.Call call) {
                doorHangUps.add(call.getId());
            }
        });
        // The proxy implements every CloudCallListener method without naming any of them. equals
        // is answered by identity because the generic branch returns null, and a null result for a
        // primitive boolean return throws NullPointerException.
        CloudCallListener listener = (CloudCallListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CloudCallListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("equals")) return proxy == args[0];
                    StringBuilder sb = new StringBuilder(method.getName());
                    for (Object a : args == null ? new Object[0] : args) {
                        // A UcsReason argument is recorded as its reason code, so expectations can
                        // use the numeric constants. For example, a hang-up with reason 0 becomes
                        // "onHangUp <id> 0".
                        sb.append(' ').append(a instanceof UcsReason ? ((UcsReason) a).getReason() : a);
                    }
                    events.add(sb.toString());
                    return null;
                });
        CloudCallService.addCloudCallListener(listener);

        // a wrong password is refused
        CloudCallService.initConfig("{\"account\":\"1001\",\"passWord\":\"wrong\"}");
        CloudCallService.startSDK(context, true);
        assertEvents("connectionFialure " + Switchboard.LOGIN_FAILED);
        assertFalse(CloudCall.isConnected());

        CloudCallService.initConfig("{\"account\":\"1001\",\"passWord\":\"secret\"}");
        // connect uses the config just passed to initConfig, so the second login needs no further
        // startSDK call.
        CloudCall.connect();
        assertEvents("connectionSuccess");
        assertTrue(CloudCall.isConnected());
        assertEquals("1001", CloudCallService.mAccount.getAccount());

        // dial -> alerting -> answer -> hang up here; the door hears the hang-up
        CloudCall.dial(CallType.VIDEO, "door1", "house-7");
        // Read without idling the looper: the door's onCall has already run by the time dial
        // returns.
        Switchboard.Call call = doorCalls.get(0);
        // The third dial argument reaches the door as the call's trans-data.
        assertEquals("house-7", call.getTransData());
        assertEvents("onAlerting " + call.getId());
        call.answer();
        assertEvents("onAnswer " + call.getId());
        CloudCall.hangUp();
        // Asserted with no idle, so the door hears the hang-up before hangUp returns.
        assertEquals(Arrays.asList(call.getId()), doorHangUps);

        // a door that is not online fails the dial
        CloudCall.dial(CallType.VIDEO, "door2", "house-7");
        // The failure arrives through the main looper, and the generated call id is not known to
        // the test, hence the size check and the "call-" digits pattern.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        // remove(0) empties the list so the next assertEvents starts from nothing.
        assertTrue(events.get(0), events.remove(0).matches("onDialFailed call-\\d+ " + Switchboard.OFFLINE));

        // an incoming call, answered here and hung up by the door
        Switchboard.Call incoming = Switchboard.ring("door1", "1001", "1", "door-data");
        // The event carries the call id, the "1" passed to ring, "door1" twice and the door's
        // data, in that order.
        assertEvents("onIncomingCall " + incoming.getId() + " 1 door1 door1 door-data");
        CloudCall.answer();
        assertTrue(incoming.isAnswered());
        // The door hangs up with reason 0, which the proxy records as "0".
        incoming.hangUp(0);
        assertEvents("onHangUp " + incoming.getId() + " 0");

        // trans-data answered by the door; none from a door that is not there
        List<String> replies = new ArrayList<>();
        OnSendTransRequestListener trans = new OnSendTransRequestListener() {
            @Override
            public void onSuccess(String account, String msg) {
                replies.add(account + " / " + msg);
            }

            @Override
            public void onError(int code, String error) {
                replies.add("error " + code);
            }
        };
        // Both sends complete on the main looper. door1 replies with its echo, while door2 has no
        // peer and ends in onError with NO_ANSWER, giving exactly two replies in send order.
        CloudCall.sendTransData("door1", "unlock", trans);
        CloudCall.sendTransData("door2", "unlock", trans);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("door1 / opened for 1001: unlock", "error " + Switchboard.NO_ANSWER), replies);

        CloudCall.uninit();
        assertFalse(CloudCall.isConnected());
        // The listener list lives in static CloudCallService state, so the proxy is removed to
        // keep it from hearing later tests.
        CloudCallService.removeCloudCallListener(listener);
    }

    /**
     * Idles the main looper first so posted callbacks have run, then compares the whole list and
     * clears it.
     */
    private void assertEvents(String... expected) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(expected), events);
        events.clear();
    }
}
