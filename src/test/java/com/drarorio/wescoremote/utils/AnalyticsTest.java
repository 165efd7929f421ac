/*
 * Checks Analytics against a local HTTP server: the CBIN and launch counter kept in Preferences,
 * the form that track() posts, and the device report text. Posts go to the URL named by the
 * trackingURL system property, so the test points that property at its own server and restores it
 * afterwards. Counters start at 1 because App.onCreate already built and tracked one Analytics
 * before each test.
 */
package com.drarorio.wescoremote.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eachInstanceKeepsOneCbinAndCountsOneLaunch() {
		// App.onCreate has counted and tracked this launch already.
		assertTrue(ShadowLog.getLogsForTag("App").get(0).msg.contains("counter=1"));
		String cbin = new Preferences(app).load("CBIN");
		// CBIN is stored as an uppercase hex string in 8-4-4-4-12 groups.
		assertTrue(cbin.matches("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}"));
		assertEquals("1", new Preferences(app).load("accessCounter"));
		// Construction alone counts a launch: two more instances raise the counter from 1 to 3,
		// while CBIN stays the same.
		new Analytics(app);
		new Analytics(app);
		assertEquals(cbin, new Preferences(app).load("CBIN"));
		assertEquals("3", new Preferences(app).load("accessCounter"));
	}

	@Test
	public void trackPostsItsFormWithTheAdapterNameOnlyWithPermission() throws Exception {
		BlockingQueue<String> posts = new LinkedBlockingQueue<>();
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/analytics/", exchange -> {
			// The DEVICE header is put in front of the decoded body, so one string can be asserted
			// for both.
			posts.add("DEVICE=" + exchange.getRequestHeaders().getFirst("DEVICE") + "&"
					+ URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
			// 11 is the exact byte count of the JSON written next.
			exchange.sendResponseHeaders(200, 11);
			exchange.getResponseBody().write("{\"ok\":true}".getBytes());
			exchange.close();
		});
		server.start();
		String defaultUrl = System.getProperty("trackingURL");
		System.setProperty("trackingURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/analytics/");
		try {
			BluetoothAdapter.getDefaultAdapter().setName("Hood & Co");
			new Analytics(app).track();
			String form = posts.poll(20, TimeUnit.SECONDS);
			String cbin = new Preferences(app).load("CBIN");
			assertTrue(form, form.startsWith("DEVICE=" + cbin + "&") && form.contains("cbin=" + cbin));
			// counter=2 counts one launch from App.onCreate and one from this instance.
			assertTrue(form, form.contains("counter=2") && form.contains("version=2.3.2"));
			assertTrue(form, form.contains("app_id=com.drarorio.berbelcontrol"));
			assertTrue(form, form.contains("name=" + Build.MANUFACTURER + " " + Build.MODEL));

			// Before this grant, the name field holds manufacturer and model; once BLUETOOTH is
			// granted, it carries the adapter name.
			shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
			new Analytics(app).track();
			form = posts.poll(20, TimeUnit.SECONDS);
			assertTrue(form, form.contains("name=Hood+%26+Co") && form.contains("counter=3"));

			// The response is only logged, through the main looper.
			for (int i = 0; i < 100 && !ShadowLog.getLogsForTag("App").toString().contains("JSON: {\"ok\":true}"); i++) {
				// Up to 100 rounds of 50 ms, about five seconds; idling the main looper after each
				// round lets the response logging run.
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(ShadowLog.getLogsForTag("App").toString().contains("JSON: {\"ok\":true}"));
		} finally {
			// Restoring the property keeps later tests posting to the default URL.
			System.setProperty("trackingURL", defaultUrl);
			server.stop(0);
		}
	}

	@Test
	public void deviceReportNamesPackageVersionAndBluetoothName() {
		BluetoothAdapter.getDefaultAdapter().setName("Hood remote");
		String report = Analytics.getInfosAboutDevice(app);
		assertTrue(report.contains("\n APP Package Name: com.drarorio.berbelcontrol"));
		// Version name and version code are expected on adjacent lines, in that order.
		assertTrue(report.contains("\n APP Version Name: 2.3.2\n APP Version Code: 8"));
		assertTrue(report.contains("\n OS API SDK: " + Build.VERSION.SDK_INT));
		assertTrue(report.contains("\n Name: Hood remote"));
	}
}
