/*
 * Drives a real WConnection over TCP against the IONet server that StandIn starts once per run.
 * The handler queues incoming messages, so each test can wait up to 10 seconds for the next one.
 * connect and assertRefused set the shared connection field that later checks reuse, and tests
 * that log on end with disconnect(false).
 */
package com.telrito.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telrito.value.WVMap;
import com.telrito.value.WValue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/** WConnection as IONetHandler uses it, against the IONet stand-in. */
public class WConnectionTest {

    private final BlockingQueue<WMessage> arrived = new LinkedBlockingQueue<WMessage>();
    private WConnection connection;
    private int port = 20020;

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    private void connect(String name, String password) throws WException {
        connection = new WConnection(new WMessageHandler() {
            public void messageArrived() {
                // Takes messages until get() returns null, so several messages signalled by one
                // call are all queued.
                for (WMessage m; (m = connection.get()) != null; )
                    arrived.add(m);
            }
        });
        WValue spec = new WVMap();
        spec.set("address", "localhost");
        spec.set("port", port);
        spec.set("accountName", name);
        spec.set("password", password);
        connection.connect(spec, -1);
    }

    private void assertRefused(String name, String password, int error) {
        try {
            connect(name, password);
            fail("connected");
        } catch (WException e) {
            assertEquals(error, e.error);
        }
        // The field was set before connect threw, so this checks that a refused log-on leaves the
        // connection idle.
        assertEquals(WConnection.kStateIdle, connection.state());
    }

    @Test(timeout = 20000)
    public void logOnConnectsAndBindBringsTheBindEventAndTheSymbols() throws Exception {
        connect("trader", "secret");
        assertEquals(WConnection.kStateConnected, connection.state());
        int binding = connection.bindToAgent("MG2Client", "ChartAgent");

        // poll gives null after 10 seconds, and the next line then fails with a
        // NullPointerException instead of hanging until the 20 s timeout.
        WMessage event = arrived.poll(10, TimeUnit.SECONDS);
        assertEquals(binding, event.binding);
        assertEquals(-15, event.method);
        assertEquals("trader", event.value.get(1));
        WMessage symbols = arrived.poll(10, TimeUnit.SECONDS);
        assertEquals(390230, symbols.method);
        assertEquals(3, symbols.value.at("dhSymbol").length());
        connection.disconnect(false);
    }

    @Test(timeout = 20000)
    public void sendMultipleToAnIntBindingListReachesTheAgent() throws Exception {
        connect("trader", "secret");
        int binding = connection.bindToAgent("MG2Client", "ChartAgent");
        // Drops the bind event and the symbol message that follow the bind.
        arrived.poll(10, TimeUnit.SECONDS);
        arrived.poll(10, TimeUnit.SECONDS);

        WValue request = new WVMap();
        request.set("Symbol", "ES");
        connection.sendMultiple(new int[] { binding }, 3860, request);
        WMessage futures = arrived.poll(10, TimeUnit.SECONDS);
        assertEquals(binding, futures.binding);
        // Only the first reply is read: the futures records for ES, two of them in the loaded
        // data.
        assertEquals(3862, futures.method);
        assertEquals(2, futures.value.length());
        connection.disconnect(false);
    }

    @Test(timeout = 20000)
    public void aServerThatClosesIsReportedBeforeTheLogOnAndAfterIt() throws Exception {
        // Backlog 1 on an ephemeral port: the thread accepts one client and shuts its output at
        // once, so the log-on meets end of stream before any reply.
        final ServerSocket closer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread() {
            public void run() {
                try { closer.accept().shutdownOutput(); } catch (IOException e) { }
            }
        }.start();
        port = closer.getLocalPort();
        assertRefused("trader", "secret", 20100);
        closer.close();

        port = 20020;
        connect("trader", "secret");
        // Closes the server's side of every logged-on client, so the failure reaches the handler
        // as a message, not as an exception.
        StandIn.dropAll();
        WMessage error = arrived.poll(10, TimeUnit.SECONDS);
        assertEquals(20100, error.value.getInt(0));
        assertEquals(-9, error.value.getInt(1));
        connection.disconnect(false);
    }

    @Test(timeout = 20000)
    public void wrongPasswordAndUnknownAccountAreRefused() {
        assertRefused("trader", "wrong", 20007);
        assertRefused("nobody", "secret", 20600);
        try {
            // The connection is idle after the refusal, so sending fails with an error of its own.
            connection.sendWithReply(new WMessage(0, 3860, new WVMap()), 1000);
            fail("sent");
        } catch (WException e) {
            assertEquals(20021, e.error);
        }
    }
}
