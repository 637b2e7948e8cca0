/*
 * Keeps packets that pass a filter in a bounded queue, so one thread can wait for a match while
 * another thread delivers it. With the default capacity of one, only the newest match is kept.
 * pollResult either returns at once or blocks up to a timeout in milliseconds.
 */
package cc.talletro.ihome.wan.core.interal;

import cc.talletro.ihome.wan.core.Packet;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PacketCollector {
	private boolean cancelled = false;
	private PacketFilter packetFilter;
	private ArrayBlockingQueue<Packet> resultQueue;

	protected PacketCollector(PacketFilter packetFilter, int maxSize) {
		this.packetFilter = packetFilter;
		this.resultQueue = new ArrayBlockingQueue<Packet>(maxSize);
	}

	public PacketCollector(PacketFilter packetFilter) {
		this(packetFilter, 1);
	}

	public void cancel() {
		if (!cancelled) {
			cancelled = true;
		}
	}

	public PacketFilter getPacketFilter() {
		return packetFilter;
	}

	public Packet pollResult() {
		return resultQueue.poll();
	}

	// 阻塞等待
	public Packet pollResult(long maxTimeout) throws InterruptedException {
		return this.resultQueue.poll(maxTimeout, TimeUnit.MILLISECONDS);
	}

	public boolean processPacket(Packet packet) {
		if (packet == null) {
			return false;
		}

		// A null filter accepts every packet.
		if ((this.packetFilter == null) || (this.packetFilter.accept(packet))) {
			// When the queue is full, the oldest entries are dropped until the offer succeeds;
			// with capacity 1, a second match replaces the first.
			while (!resultQueue.offer(packet)) {
				resultQueue.poll();
			}
			return true;
		}
		return false;
	}
}
