package com.telrito.comm;

import com.telrito.WConstants;
import com.telrito.value.WDeflater;
import com.telrito.value.WInflater;
import com.telrito.value.WVArray;
import com.telrito.value.WVMap;
import com.telrito.value.WValue;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN: a small IONet server with the chart agent, for running and testing the client where
 * the real server can't be had. It speaks the Telrito handshake and frames for real, computing its
 * replies with the package's own WAuthenticator (hence this package). Accounts, the agent's name
 * and the records come from one data file in WValue text form (stubs/ionet-data.txt by default).
 * Each line typed on standard input, "METHOD VALUE", is sent to every bound client binding.
 */
public class IONetStandIn implements WConstants {

    static final int kPort = 20020;
    static final int kKeepAlive = 30000;

    private final WValue data;
    final List<Client> clients = new CopyOnWriteArrayList<Client>();
    private int nextConnection = 1;

    IONetStandIn(WValue data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        IONetStandIn server = start(args.length > 0 ? args[0] : "stubs/ionet-data.txt");
        System.out.println("IONet stand-in listening on localhost:" + kPort);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty())
                continue;
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            WValue value = space < 0 ? new WVMap() : WInflater.fromString(line.substring(space + 1));
            server.sendToBound(Integer.parseInt(method), value);
        }
    }

    /** Reads the data file and accepts connections on localhost in a thread of its own. */
    public static IONetStandIn start(String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.ISO_8859_1);
        final IONetStandIn server = new IONetStandIn(WInflater.fromString(text));
        final ServerSocket listener = new ServerSocket(kPort, 50, InetAddress.getLoopbackAddress());
        new Thread("IONet accept") {
            public void run() {
                try {
                    while (true) {
                        final Client client = server.new Client(listener.accept());
                        new Thread("IONet client") {
                            public void run() { client.serve(); }
                        }.start();
                    }
                } catch (IOException e) {
                    System.err.println("IONet stand-in: " + e);
                }
            }
        }.start();
        return server;
    }

    void sendToBound(int method, WValue value) {
        for (Client client : clients)
            for (int binding : client.bound)
                client.send(new WMessage(binding, method, value));
    }

    /** The distinct symbols of all records. */
    WValue symbols() {
        WValue symbols = new WVArray();
        for (String kind : new String[] { "futures", "options", "settlements" })
            for (Enumeration e = data.at(kind).getElements(); e.hasMoreElements(); )
                symbols.addUnique(((WValue) e.nextElement()).at("Symbol"));
        return symbols;
    }

    /** The records of one kind for one symbol, as a map ID -> record. */
    WValue records(String kind, WValue symbol) {
        WValue records = new WVMap();
        WValue all = data.at(kind);
        for (Enumeration e = all.getKeys(); e.hasMoreElements(); ) {
            WValue id = (WValue) e.nextElement();
            if (all.at(id).at("Symbol").equals(symbol))
                records.set(id, all.at(id));
        }
        return records;
    }

    class Client {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        final WInflater inflater;
        final WDeflater deflater;
        final WAuthenticator auth = new WAuthenticator();
        final List<Integer> bound = new CopyOnWriteArrayList<Integer>();
        String name;
        int connection;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            inflater = new WInflater(in);
            deflater = new WDeflater(out);
        }

        synchronized void send(WMessage m) {
            try {
                out.writeInt(m.binding);
                out.writeInt(m.method);
                out.writeInt(deflater.size(m.value));
                deflater.deflate(m.value);
                out.flush();
            } catch (IOException e) {
                System.err.println("IONet stand-in: send " + e);
            }
        }

        void send(int binding, int method, WValue value) {
            send(new WMessage(binding, method, value));
        }

        void sendError(int binding, int error, int method) {
            WValue value = new WVArray();
            value.add(error);
            if (method != 0)
                value.add(method);
            send(binding, kWFGlobal_MethodId_Method_Error, value);
        }

        WMessage recv() throws IOException {
            WMessage m = new WMessage(in.readInt(), in.readInt());
            m.value = inflater.inflate(in.readInt());
            return m;
        }

        void serve() {
            try {
                if (logOn()) {
                    clients.add(this);
                    for (WMessage m = recv(); m.method != kWFGlobal_MethodId_DisconnectEvent; m = recv())
                        handle(m);
                }
            } catch (IOException e) {
                // the client closed the connection
            } finally {
                clients.remove(this);
                try { socket.close(); } catch (IOException e) { }
            }
        }

        /** The handshake of WConnThread, checked with this server's own challenge. */
        boolean logOn() throws IOException {
            WMessage challenge = recv();
            if (challenge.method != kWFServer_MethodId_Auth_ClientChallenge)
                return false;
            name = (String) challenge.value.get("name");
            WValue account = data.at("accounts").at(name);
            if (account == null) {
                sendError(0, kErr_AUTH_BadUserName, 0);
                return false;
            }
            String password = (String) account.get("password");
            String serverChallenge = auth.newChallenge();
            WValue value = new WVMap();
            value.set("result", 0);
            value.set("reply", auth.computeReply(name, password, (String) challenge.value.get("challenge")));
            value.set("challenge", serverChallenge);
            send(0, kWFServer_MethodId_Auth_ServerChallenge, value);

            WMessage reply = recv();
            boolean good = reply.method == kWFServer_MethodId_Auth_ClientReply
                && auth.computeReply(name, password, serverChallenge).equals(((String) reply.value.get("reply")).toLowerCase());
            value = new WVMap();
            value.set("result", good ? 0 : kErr_BadAuthorization);
            if (good)
                value.set("keepAliveInterval", kKeepAlive);
            send(0, kWFServer_MethodId_Auth_ServerReply, value);
            synchronized (IONetStandIn.this) {
                connection = nextConnection++;
            }
            return good;
        }

        void handle(WMessage m) {
            switch (m.method) {
                case kWFGlobal_MethodId_BindEvent:
                    if (data.at("agent").equals(m.value.at(0))) {
                        bound.add(m.binding);
                        WValue event = new WVArray();
                        event.add(connection);
                        event.add(name);
                        event.add(data.at("accounts").at(name).at("userId"));
                        event.add(data.at("agent"));
                        send(m.binding, kWFGlobal_MethodId_BindEvent, event);
                        WValue sync = new WVMap();
                        sync.set("dhSymbol", symbols());
                        send(m.binding, 390230, sync);
                    } else {
                        sendError(m.binding, kErr_AgentNotFound, kWFGlobal_MethodId_BindEvent);
                    }
                    break;
                case kWFGlobal_MethodId_UnbindEvent:
                    bound.remove(Integer.valueOf(m.binding));
                    break;
                case kWFGlobal_MethodId_KeepAlive:
                    break;
                case kWFServer_MethodId_SendMultiple:
                    WValue bindings = m.value.at(0);
                    for (int i = 0; i < bindings.length(); i++)
                        handle(new WMessage(bindings.getInt(i), m.value.getInt(1), m.value.at(2)));
                    break;
                case 3860:
                    if (!bound.contains(m.binding)) {
                        sendError(m.binding, kErr_AgentNotFound, m.method);
                        break;
                    }
                    WValue symbol = m.value.at("Symbol");
                    send(m.binding, 3862, records("futures", symbol));
                    send(m.binding, 3863, records("settlements", symbol));
                    send(m.binding, 3864, records("options", symbol));
                    break;
                default:
                    sendError(m.binding, kErr_UnknownMethod, m.method);
            }
        }
    }
}
