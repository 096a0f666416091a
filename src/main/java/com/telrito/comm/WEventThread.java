/*
 * Polls the receive port on a daemon thread and calls messageArrived once per batch of waiting
 * messages. clientNotified holds back further calls until WConnection's get or waitFor calls
 * clearNotify.
 */
package com.telrito.comm;

class WEventThread extends Thread {
	WPort recvPort;
	WMessageHandler clientHandler;
	volatile boolean clientNotified;
	volatile boolean running;

	WEventThread(WPort recvPort, WMessageHandler clientHandler) {
		this.recvPort = recvPort;
		this.clientHandler = clientHandler;
		clientNotified = false;
		setDaemon(true);
	}

	synchronized void clearNotify() {
		clientNotified = false;
	}

	synchronized void stopRunning() {
		running = false;
	}

	public void run() {
    	running = true;
		while (running) {
			boolean t;
			if (recvPort.empty() || clientNotified) {
				t = recvPort.block(250);
			} else {
				t = true;
			}
			if (t && !clientNotified) {
				clientNotified = true;
				clientHandler.messageArrived();
			}
		}
	}
}
