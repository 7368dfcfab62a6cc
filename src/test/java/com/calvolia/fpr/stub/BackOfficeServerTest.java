package com.calvolia.fpr.stub;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class BackOfficeServerTest {

	/** Site 1: check 1 today (promo on a burger, a cola comped, another voided), open check 2 a week ago; site 2: check 3 today. */
	public static final String DATA = """
			{"weekStartOffset":1,"menu":{"Burger":{"posID":"B1","category":"Mains","price":1000},
			  "Cola":{"posID":"C1","category":"Drinks","price":300}},
			 "categories":{"Mains":"Food","Drinks":"Beverage"},"taxRates":{"Tax":10},"dayparts":{"Lunch":11,"Dinner":17},
			 "employees":[{"primaryKey":7,"site":1,"posID":"E7","firstName":"Ann","lastName":"Lee"},
			  {"primaryKey":8,"site":2,"posID":"E8","firstName":"Bo","lastName":"Kim"}],
			 "checks":[{"id":1,"site":1,"emp":7,"day":0,"open":"12:10","close":"12:50","type":"Dine In","guests":2,
			   "items":{"Burger":2,"Cola":2},"payments":[{"mode":"Cash","amount":1000},{"mode":"Visa","tip":200}],
			   "discounts":[{"name":"Promo","item":"Burger","amount":100}],"comps":[{"name":"Comp","item":"Cola"}],
			   "voids":[{"name":"Oops","item":"Cola"}]},
			  {"id":2,"site":1,"emp":7,"day":-7,"open":"18:30","type":"Take Out","guests":1,"items":{"Burger":1}},
			  {"id":3,"site":2,"emp":8,"day":0,"open":"09:00","close":"09:30","type":"Dine In","guests":4,
			   "items":{"Cola":5},"payments":[{"mode":"Cash"}]}],
			 "shifts":[{"emp":7,"site":1,"day":0,"hours":4,"rate":1500}],"idealHours":[{"site":1,"day":0,"hours":3.5}],
			 "paidInOut":[{"site":1,"emp":7,"day":0,"name":"Ice","amount":-500}]}
			""";
	static final DateTimeFormatter F = DateTimeFormatter.ofPattern("MM/dd/yyyy");
	static final String TODAY = LocalDate.now().format(F), YESTERDAY = LocalDate.now().minusDays(1).format(F),
			WEEK_AGO = LocalDate.now().minusDays(7).format(F), DAY = "{\"busiDate\": \"" + TODAY + "\"}", RANGE = "{\"startDate\": \"" + WEEK_AGO + "\", \"endDate\": \"" + TODAY + "\"";

	private Path file;
	private BackOfficeServer server;

	@Before
	public void start() throws IOException {
		file = Files.createTempFile("backoffice", ".json");
		Files.writeString(file, DATA);
		server = BackOfficeServer.start(0, file.toString());
	}

	@After
	public void stop() throws IOException {
		server.stop();
		Files.delete(file);
	}

	@Test
	public void dashboardChartAndHourly() throws IOException {
		assertEquals("{\"busiDate\":\"" + TODAY + "\",\"sales\":2200,\"guestCount\":2,\"transCount\":1,\"checkAvg\":2200,\"laborDlrs\":60.0,"
				+ "\"laborHrs\":4.0,\"idealHrs\":3.5,\"laborPerc\":272.73}", post("EOSiteMain_posDashBoard", 1, DAY).toString());
		JsonElement chart = post("EOSiteCSGroup_chartData", 1, "{\"busiDate\": \"" + TODAY + "\", \"days\": 8}");
		assertEquals(8, chart.getAsJsonArray().size());
		assertEquals(1000, n(chart, 0, "sales"), 0);
		assertEquals(2200, n(chart, 7, "sales"), 0);
		JsonElement hourly = post("EOSiteMain_dailyPOSData", 1, DAY);
		assertEquals(24, at(hourly, "hrlDetailArray").getAsJsonArray().size());
		assertEquals("{\"index\":12,\"sales\":2200,\"guestCount\":2,\"transCount\":1,\"checkAvg\":2200}", at(hourly, "hrlDetailArray", 12).toString());
	}

	@Test
	public void dailyAndWeeklyCash() throws IOException {
		JsonElement daily = post("EOSiteCSGroup_dailyCashReportData", 1, DAY);
		assertEquals(160, n(daily, "dataArray", 0, "detailArray", 0, "diffPerc"), 0.001);
		assertEquals("{\"textDesc\":\"Food\",\"qnt\":2.0,\"amount\":1900,\"netSalePerc\":86.36,\"grossSales\":2000,\"promos\":100,\"comps\":0,"
				+ "\"voids\":0,\"taxes\":190,\"tips\":0}", at(daily, "dataArray", 1, "detailArray", 1).toString());
		assertEquals("CSH_RECON:Gross Sales=2600,Discounts=100,Comps=300,Voids=300,Net Sales=2200,Taxes=220,Tips=200,Total Collected=2620;"
				+ "MAJOR_CATEGORY:Beverage=300,Food=1900;SALE_CATEGORY:Drinks=300,Mains=1900;SALE_DAYPART:Lunch=2200;SALES_TYPE:Dine In=2200;"
				+ "PAYMENT_MODE:Cash=1000,Visa=1420;CSH_DISCOUNT:Promo=100;COMP_DETAIL:Comp=300;VOID:Oops=300;TAXES:Tax=220;PAID_IN_OUT:Ice=-500;"
				+ "CSH_DEPOSIT_DETAIL:;HOUSE_DETAIL:;SURCHARGE_CAT:;CSH_MISC:Check Average=2200,Guest Average=1100,Labour Cost=6000;", amounts(daily));
		assertEquals(220, n(daily, "dataArray", 9, "detailArray", 0, "taxes"), 0);
		assertEquals("", amounts(post("EOSiteCSGroup_dailyCashReportData", 1, DAY.replace(TODAY, YESTERDAY))).replaceAll("[A-Z_]+:;", ""));

		JsonElement weekly = post("EOSiteCSGroup_weeklyCashReportDataMob", 1, DAY);
		int weekday = LocalDate.now().getDayOfWeek().getValue() % 7;
		assertEquals(7, at(weekly, "dateArray").getAsJsonArray().size());
		assertEquals("{\"dayIndex\":1,\"busiDate\":\"" + LocalDate.now().minusDays((weekday + 6) % 7).format(F) + "\"}",
				at(weekly, "dateArray", 0).toString());
		assertEquals("{\"isHeader\":false,\"textDesc\":\"Gross Sales\",\"dayIndexHash\":{\"" + weekday
				+ "\":{\"id\":\"GROSS_SALES\",\"qnt\":4.0,\"amount\":2600,\"diffPerc\":160.0}}}", at(weekly, "dataArray", 1).toString());
	}

	@Test
	public void employeeReports() throws IOException {
		assertEquals("[{\"primaryKey\":7,\"title\":\"Ann Lee\"}]", post("EOSiteCSGroup_getEmployees", 1, "{}").toString());
		String emp = ", \"prtEmpSitePK\": 7}";
		JsonElement report = at(post("EOSiteCSGroup_newEmpRollupReprtForMob", 1, DAY.replace("}", emp)), "checks", 0);
		assertEquals("{\"name\":\"# of Hours\",\"value\":\"4.00\"}", at(report, "empDetails", 2).toString());
		JsonElement rollUp = at(report, "empRollUpdetails");
		assertEquals(2200, n(rollUp, "ttlNetSales"), 0);
		assertEquals("Beverage=30,Food=190", list(at(rollUp, "eoCshEmpMjrCtgrArray"), "textDesc", "exclusiveTaxs"));
		assertEquals("Ice=-500", list(at(rollUp, "eoCshEmpPaidInOutArray"), "textDesc", "netSales"));
		assertEquals("{\"checks\":[]}", post("EOSiteCSGroup_newEmpRollupReprtForMob", 1, DAY.replace(TODAY, YESTERDAY).replace("}", emp)).toString());

		assertEquals("[{\"empName\":\"Ann Lee\",\"posID\":\"E7\",\"itemCount\":5.0,\"totalSales\":3200,\"avgSales\":640.0,\"pctNetSales\":100.0,"
				+ "\"pctQtySales\":100.0,\"checkCount\":2,\"totalTip\":200,\"checkAvg\":1600.0,\"totalVoids\":300,\"totalDiscounts\":100}]",
				post("EOSiteCSGroup_empRollupReport", 1, RANGE + "}").toString());
		assertEquals("Burger=90.63,Cola=9.38", list(post("EOSiteCSGroup_empRollupReportDetail", 1, RANGE + ", \"posID\": \"E7\"}"), "itemName", "pctNetSales"));
	}

	@Test
	public void menuMixChecksAndErrors() throws IOException {
		assertEquals("Drinks=300,Mains=2900", list(post("EOSiteCSGroup_catgryRollupReport", 1, RANGE + "}"), "itemName", "netSold"));
		assertEquals("Burger=\"B1\"", list(post("EOSiteCSGroup_catgryDetailRollupReport", 1, RANGE + ", \"catgryID\": \"Mains\"}"), "itemName", "posID"));

		JsonElement tlog = at(post("EOSiteCSGroup_tlogReportData", 1, RANGE + "}"), "checks");
		assertEquals("{\"primaryKey\":1,\"checkNum\":\"1\",\"orderType\":\"Dine In\",\"employeeName\":\"Ann Lee\",\"busiDate\":\"" + TODAY
				+ "\",\"formattedOpenedAt\":\"12:10 PM\",\"formattedClosedAt\":\"12:50 PM\",\"totalItem\":4.0,\"guestCount\":2,\"totalAmount\":2420}",
				at(tlog, 0).toString());

		String query = "{\"entityName\": \"EOCheck\", \"headerID\": 1, \"serialID\": \"EOCheck_001\", \"isSession\": false}";
		JsonElement check = post(connect("FNPageLoadBean_entityData", 1, "{}", query));
		assertEquals("2600 220 2420 200", at(check, "ttlChkItemAmt") + " " + at(check, "ttlTaxes") + " " + at(check, "totalAmount") + " " + at(check, "ttlTip"));
		assertEquals("{\"textDesc\":\"Burger\",\"posID\":\"B1\",\"quantity\":2.0,\"price\":1000,\"amount\":2000,\"exclusiveTax\":190}",
				at(check, "eoCheckItemArray", 0).toString());
		assertEquals("[{\"textDesc\":\"Oops\",\"itemName\":\"Cola\",\"amount\":300,\"quantity\":1}]", at(check, "eoCheckVoidArray").toString());
		assertEquals(500, connect("FNPageLoadBean_entityData", 2, "{}", query).getResponseCode());
		assertEquals(500, connect("EOSiteCSGroup_nothing", 1, "{}", "{}").getResponseCode());

		Files.writeString(file, DATA.replace("\"price\":1000", "\"price\":2000"));
		assertEquals(4200, n(post("EOSiteMain_posDashBoard", 1, DAY), "sales"), 0);
	}

	/** Each section as id:name=amount,...; */
	private static String amounts(JsonElement daily) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement section : at(daily, "dataArray").getAsJsonArray())
			sb.append(at(section, "id").getAsString()).append(':').append(list(at(section, "detailArray"), "textDesc", "amount")).append(';');
		return sb.toString();
	}

	/** key=value,... over the array's objects. */
	private static String list(JsonElement array, String key, String value) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : array.getAsJsonArray()) sb.append(sb.length() == 0 ? "" : ",").append(at(e, key).getAsString()).append('=').append(at(e, value));
		return sb.toString();
	}

	static JsonElement at(JsonElement e, Object... path) {
		for (Object p : path) e = p instanceof Integer i ? e.getAsJsonArray().get(i) : e.getAsJsonObject().get((String) p);
		return e;
	}

	private static double n(JsonElement e, Object... path) {
		return at(e, path).getAsDouble();
	}

	private JsonElement post(String action, long site, String objectHash) throws IOException {
		return post(connect(action, site, objectHash, "{}"));
	}

	private static JsonElement post(HttpURLConnection con) throws IOException {
		try (InputStreamReader in = new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in);
		}
	}

	/** A POST with the body the app sends. */
	private HttpURLConnection connect(String action, long site, String objectHash, String queryParamHash) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + action).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(String.format("{\"actionId\": \"%s\", \"siteId\": %d, \"objectHash\": %s, \"queryParamHash\": %s}",
					action, site, objectHash, queryParamHash).getBytes(StandardCharsets.UTF_8));
		}
		return con;
	}
}
