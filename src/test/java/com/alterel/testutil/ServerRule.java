package com.alterel.testutil;

import com.alterel.common.util.MainMenuUtil;
import com.alterel.common.util.ServerUrl;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.stub.server.StubServer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;

/**
 * Starts the business-server stand-in (stubs/server) on a free port of 127.0.0.1 for each test, with empty
 * data, and points the app at it through the app's own ServerUrlUtil (the server list read from
 * res/xml/icyt.xml, and the current url that every request name's path is joined to).
 * Use: {@code @Rule public ServerRule server = new ServerRule();}
 */
public class ServerRule extends ExternalResource {

	private StubServer server;

	@Override
	protected void before() throws Throwable {
		MainMenuUtil.clean(); // as a new start of the app: no main menu kept, pruned by an earlier test's user
		StubServer.reset();
		server = StubServer.start(0);
		pointApp();
	}

	@Override
	protected void after() {
		settle();
		server.stop();
		StubServer.reset();
	}

	/**
	 * Waits (at most 10 s) until no request of the app is on its way, so that a late answer is not handed to a
	 * screen of this test while the next test runs (its looper is reset at the end of this one).
	 */
	private static void settle() {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && Thread.getAllStackTraces().values().stream().anyMatch(st -> Arrays.stream(st)
				.anyMatch(f -> f.getClassName().equals(RequestThread.class.getName()) && f.getMethodName().equals("run")))) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Points the app at this server: each listed server gets this host and port, and the current url is set
	 * as Login sets it. Done in before() when the application already exists; call it again otherwise.
	 */
	public void pointApp() {
		ServerUrlUtil urls = ServerUrlUtil.getInstance();
		if (urls == null) return;
		for (ServerUrl s : urls.serverURLs) {
			s.setDomain("127.0.0.1");
			s.setPort(String.valueOf(server.port()));
		}
		urls.setTrueUrl(server.baseUrl());
	}

	public int port() {
		return server.port();
	}

	/** The verification code the server issued for a mobile (the real one texts it). */
	public String vcode(String mobile) {
		return StubServer.vcode(mobile);
	}

	/** The server's records of a store (the store segment of the urls.xml path, e.g. "kcbasekh"). */
	public List<Map<String, Object>> records(String store) {
		return StubServer.records(store);
	}

	/** Adds server data, e.g. addRecord("appversion", ...) or addRecord("device", ...). */
	public Map<String, Object> addRecord(String store, Map<String, ?> fields) {
		return StubServer.addRecord(store, fields);
	}

	/** An org and its administrator, as a registration makes them; returns the user record. */
	public Map<String, Object> addOrg(String company, String userName, String password) {
		return StubServer.addOrg(company, company, userName, password, userName);
	}

	/** A user record (including userPassword) by login name or mobile. */
	public Map<String, Object> user(String userName) {
		return StubServer.user(userName);
	}
}
