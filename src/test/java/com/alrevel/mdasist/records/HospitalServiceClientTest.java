/*
 * Exercises HospitalServiceClient directly against an HisServer started with port 0 before each
 * test and closed after it. The call helper records every TaskCallback invocation with a suffix
 * naming the thread it ran on. It then pumps the main looper until the end event arrives on it or
 * ten seconds pass, so callback order and threads can be asserted. The last test skips the client
 * and writes an envelope with ksoap2 itself, parses it with Soap, stores the items and reads a
 * response back, to check typed fields both ways.
 */
package com.alrevel.mdasist.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import his.HisServer;
import his.Soap;
import his.Store;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.ksoap2.serialization.SoapObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.robolectric.RobolectricTestRunner;

/** The SOAP rules every job rests on: the client against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class HospitalServiceClientTest {
	private HisServer server;
	/**
	 * Synchronized because callbacks add to it from worker threads while the test thread reads it.
	 * It is shared by all calls in a test, which is why tests clear it between calls.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Holds the latest onUpdate value, left over from the previous call when a call delivers none.
	 */
	private Object value;

	@Before
	public void start() throws Exception {
		server = HisServer.start(0);
	}

	@After
	public void stop() {
		server.close();
	}

	/** Runs one call and returns its callbacks, each with the thread it ran on. */
	private List<String> call(String url, Consumer<HospitalServiceClient> request) throws Exception {
		request.accept(new HospitalServiceClient(new TaskCallback() {
			// onComplete is recorded as start and onCancel as end, matching the order the asserted
			// lists expect.
			public void onComplete() { events.add("start" + thread()); }
			public void onUpdate(String key, Object val) { value = val; events.add(key + thread()); }
			public void onFailure(Exception e) { events.add(e.getMessage() + thread()); }
			public void onCancel() { events.add("end" + thread()); }
		}, url));
		// The main looper runs posted work only when idled, so the loop idles it every 5 ms until
		// the end event has come on the UI thread. After ten seconds it returns what arrived,
		// letting the assertion show what is missing.
		for (long stop = System.currentTimeMillis() + 10000; !events.contains("end@ui") && System.currentTimeMillis() < stop; Thread.sleep(5))
			shadowOf(Looper.getMainLooper()).idle();
		// A copy, so later callbacks cannot change the list being asserted.
		return new ArrayList<>(events);
	}

	private static String thread() {
		// Labels by the calling thread's looper; a worker thread without one gets @worker, since
		// myLooper is then null.
		return Looper.myLooper() == Looper.getMainLooper() ? "@ui" : "@worker";
	}

	@Test
	public void loginAnswersTheSeededUserAfterTheEndCallback() throws Exception {
		// On success the update keyed login comes after the end callback, and all three run on the
		// UI thread.
		assertEquals(Arrays.asList("start@ui", "end@ui", "login@ui"),
				call(server.url(), c -> c.login("YOUR_SERVICE_CODE", "doktor", "doktor123")));
		UserInfo user = (UserInfo) value;
		assertEquals(1, user.userId);
		assertEquals(2, user.userType);
		assertEquals(101, user.personnelId);
		assertEquals("Dr. Ayşe Yılmaz", user.userFullName);
	}

	@Test
	public void aListArrivesAsTypedRecordsAndNoRowsAsAnEmptyList() throws Exception {
		// Argument 1 yields two clinics; 99 matches none and must give an empty list, not null or
		// a failure.
		call(server.url(), c -> c.getClinics("YOUR_SERVICE_CODE", 1));
		ClinicList clinics = (ClinicList) value;
		assertEquals(2, clinics.size());
		assertEquals(2, clinics.get(1).clinicId);
		assertEquals("Kardiyoloji", clinics.get(1).clinicName);
		events.clear();
		call(server.url(), c -> c.getClinics("YOUR_SERVICE_CODE", 99));
		assertTrue(((ClinicList) value).isEmpty());
	}

	/** A screen that reloads before its last load has answered shows the newer reply, not a late older one. */
	@Test
	public void repliesArriveInTheOrderOfTheCalls() throws Exception {
		// Twenty clients start back to back, alternating a query with two rows and one with none,
		// so each reply's size shows which call it answers; the expected list is 2, 0, 2, 0 and so
		// on in call order.
		List<Integer> sizes = Collections.synchronizedList(new ArrayList<>());
		List<Integer> expected = new ArrayList<>();
		for (int i = 0; i < 20; i++) {
			new HospitalServiceClient(new TaskCallback() {
				public void onComplete() {}
				public void onUpdate(String key, Object val) { sizes.add(((ClinicList) val).size()); }
				public void onFailure(Exception e) { sizes.add(-1); }
				public void onCancel() {}
			}, server.url()).getClinics("YOUR_SERVICE_CODE", i % 2 == 0 ? 1 : 99);
			expected.add(i % 2 == 0 ? 2 : 0);
		}
		// Pumps the UI looper until all twenty answers, failures included as -1, have arrived.
		for (long stop = System.currentTimeMillis() + 10000; sizes.size() < 20 && System.currentTimeMillis() < stop; Thread.sleep(5))
			shadowOf(Looper.getMainLooper()).idle();
		assertEquals(expected, sizes);
	}

	@Test
	public void faultsAndHttpErrorsReachOnFailureThenTheEndCallback() throws Exception {
		// A fault's message reaches onFailure on the worker thread between start and end, and no
		// update follows.
		assertEquals(Arrays.asList("start@ui", "Kullanıcı adı veya şifre hatalı@worker", "end@ui"),
				call(server.url(), c -> c.login("YOUR_SERVICE_CODE", "doktor", "yanlis")));
		events.clear();
		// An unknown path under the storage base gives a 404, reported with the transport's HTTP
		// status message.
		assertEquals(Arrays.asList("start@ui", "HTTP request failed, HTTP status: 404@worker", "end@ui"),
				call(server.storageUrl() + "none.asmx", c -> c.getClinics("YOUR_SERVICE_CODE", 1)));
	}

	/** A sent list of records is read by the service by property name, stored typed and read back. */
	@Test
	public void sentRecordsKeepTheirTypesBothWays() throws Exception {
		Prescription dose = new Prescription();
		dose.dose = 1.5;
		dose.patientApproved = true;
		dose.status = 2;
		dose.nurseObservation = "Ağrı <azaldı> & uyudu";
		// The plan holds one filled record and one default record, and the date is sent as null.
		// The observation carries XML special characters that must be escaped and restored.
		SoapObject op = new SoapObject(HospitalServiceClient.NAMESPACE, "SaveMedicineOrderPlan")
				.addProperty("plan", new MedicineOrderList(Arrays.asList(dose, new Prescription()))).addProperty("date", null);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		// dotNet and implicitTypes shape the XML for a .NET-style service, with no type attributes
		// written.
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(op);
		StringWriter request = new StringWriter();
		envelope.write(request);

		Soap.Request received = Soap.parse(new ByteArrayInputStream(request.toString().getBytes(StandardCharsets.UTF_8)));
		// A null property must arrive as no text at all.
		assertEquals(null, received.text("date"));
		Store store = Store.seeded();
		List<Map<String, Object>> rows = new ArrayList<>();
		// Each item arrives as a map from property name to text and is inserted by those names.
		// The stored rows then become a LoadMedicineOrderDetail response.
		for (Map<String, String> item : received.items("plan"))
			rows.add(store.insert("Prescription", item));
		envelope.parse(new ByteArrayInputStream(Soap.response("LoadMedicineOrderDetail",
				new Soap.Items("MedicineOrder", rows)).getBytes(StandardCharsets.UTF_8)));
		// Dose 1.5, true and 2 coming back show the response text was converted to the record's
		// field types.
		MedicineOrderList back = new MedicineOrderList((SoapObject) envelope.getResponse());
		assertEquals(2, back.size());
		assertEquals(1.5, back.get(0).dose, 0);
		assertTrue(back.get(0).patientApproved);
		assertEquals(2, back.get(0).status);
		assertEquals("Ağrı <azaldı> & uyudu", back.get(0).nurseObservation);
	}
}
