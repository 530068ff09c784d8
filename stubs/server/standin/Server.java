// Stand-in for the company's server, which can't be had: REST API on https://api.fleetapp.example
// (port 443) and the ride status socket on wss://api.fleetapp.example:9443/consumerServiceSecure,
// both on loopback, with a self-signed certificate (stubs/standin.sh makes it). Runs as its own
// JVM; stubs/standin.sh starts and stops it. Not app code.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.java_websocket.server.DefaultSSLWebSocketServerFactory;

/**
 * Usage: java standin.Server KEYSTORE.p12 PASSWORD FLEET.json. Every 3 seconds cars on their way
 * move on (Store.tick) and every connection of the socket gets a heartbeat.
 */
public final class Server {

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		char[] password = args[1].toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(args[0])) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		Store store = new Store(new File(args[2]));
		InetAddress loopback = InetAddress.getLoopbackAddress();

		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", new Api(store));
		https.setExecutor(Executors.newFixedThreadPool(8));
		https.start();
		System.out.println("https listening on " + https.getAddress());

		StatusSocket socket = new StatusSocket(new InetSocketAddress(loopback, 9443), store);
		socket.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
		store.socket = socket;
		socket.start();

		ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
		ticker.scheduleAtFixedRate(() -> {
			synchronized (store) {
				try {
					store.tick();
					socket.heartbeat();
				} catch (Exception e) {
					e.printStackTrace(System.out);
				}
			}
		}, 3, 3, TimeUnit.SECONDS);
	}
}
