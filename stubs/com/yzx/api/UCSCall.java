// Stand-in for the cloud-call SDK's call control: calls go through the switchboard stand-in (standin.cloudcall); it draws no video and plays no sound. Events come on the main looper.
package com.yzx.api;

import android.content.Context;
import android.view.ViewGroup;

import standin.cloudcall.Switchboard;

public final class UCSCall {

    public interface CallStateListener {
        void onIncomingCall(String callId, String callType, String from, String nickname, String transData);

        void onAlerting(String callId);

        void onAnswer(String callId);

        void onDialFailed(String callId, int reason, String msg);

        void onHangUp(String callId, int reason, String msg);
    }

    private static volatile CallStateListener callStateListener;
    private static volatile boolean micOn = true;

    /** This SDK's end at the switchboard: hands each event to the listener on the main looper. */
    static final Switchboard.Client CLIENT = new Switchboard.Client() {
        @Override
        public void onIncoming(final Switchboard.Call call) {
            post(new Event() {
                @Override
                void to(CallStateListener l) {
                    // A caller with no nickname of its own is shown by its id.
                    l.onIncomingCall(call.getId(), call.getType(), call.getFrom(), call.getFrom(), call.getTransData());
                }
            });
        }

        @Override
        public void onAlerting(final Switchboard.Call call) {
            post(new Event() {
                @Override
                void to(CallStateListener l) {
                    l.onAlerting(call.getId());
                }
            });
        }

        @Override
        public void onAnswer(final Switchboard.Call call) {
            post(new Event() {
                @Override
                void to(CallStateListener l) {
                    l.onAnswer(call.getId());
                }
            });
        }

        @Override
        public void onEnded(final Switchboard.Call call, final int reason, final String msg) {
            // A call of ours that ends before it was answered is a failed dial.
            final boolean dialFailed = call.isOutgoing() && !call.isAnswered();
            post(new Event() {
                @Override
                void to(CallStateListener l) {
                    if (dialFailed) {
                        l.onDialFailed(call.getId(), reason, msg);
                    } else {
                        l.onHangUp(call.getId(), reason, msg);
                    }
                }
            });
        }
    };

    private UCSCall() {
    }

    private abstract static class Event implements Runnable {
        abstract void to(CallStateListener l);

        @Override
        public void run() {
            CallStateListener l = callStateListener;
            if (l != null) to(l);
        }
    }

    private static void post(Runnable r) {
        UCSService.post(r);
    }

    public static void setCallStateListener(CallStateListener listener) {
        callStateListener = listener;
    }

    public static void dial(CallType type, final String to, String transData) {
        if (Switchboard.dial(to, type.code, transData) == null) {
            post(new Event() {
                @Override
                void to(CallStateListener l) {
                    l.onDialFailed("", Switchboard.OFFLINE, "not connected");
                }
            });
        }
    }

    public static void answer() {
        Switchboard.answer();
    }

    public static void hangUp() {
        Switchboard.hangUp();
    }

    public static void setMic(boolean on) {
        micOn = on;
    }

    public static boolean isMicOn() {
        return micOn;
    }

    /** Where the SDK would draw the remote and local video; this stand-in draws none. */
    public static void initCameraConfig(Context context, ViewGroup remote, ViewGroup local) {
    }

    public static void closeCamera(UCSCameraType type) {
    }

    public static void refreshCamera(UCSCameraType type, boolean open) {
    }

    public static void videoUpdateLocalRotation(int orientation, int degrees) {
    }

    /** Ringing for an incoming call; this stand-in plays no sound. */
    public static void startRinging(boolean loop) {
    }

    public static void stopRinging() {
    }

    /** Stops the ring-back tone of a call going out; this stand-in plays none. */
    public static void stopCallRinging() {
    }
}
