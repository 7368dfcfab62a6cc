// Stands in for the restaurant's back-office server, which is not available: the 13 report actions
// the app requests, computed from the checks, labour shifts and employees of the data file.
package com.calvolia.fpr.stub;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * The reports of one site. Money is in hundredths, dates are MM/dd/yyyy, and every day in the data
 * file is an offset from the day the server started (0 = that day, -1 = the day before).
 */
final class BackOfficeReports {

	/** The data file. */
	static class Data {
		/** First day of the week: 0 = Sunday ... 6 = Saturday. */
		int weekStartOffset;
		/**
		 * Keyed by item name, with price in hundredths per unit; every item named in a check's
		 * items or adjustments must be here, because lines and amount look the price up without a
		 * null check.
		 */
		Map<String, Item> menu = Map.of();
		/** Category to major category. */
		Map<String, String> categories = Map.of();
		/** Tax name to percent of net sales. */
		Map<String, Double> taxRates = Map.of();
		/** Daypart to its starting hour, ascending; a check belongs to the daypart it was opened in. */
		Map<String, Integer> dayparts = Map.of();
		/**
		 * Looked up by primaryKey across all sites by employee, while the employee list action
		 * filters by site.
		 */
		List<Emp> employees = List.of();
		List<Check> checks = List.of();
		List<Shift> shifts = List.of();
		List<Ideal> idealHours = List.of();
		List<PaidInOut> paidInOut = List.of();
	}

	static class Item {
		String posID, category;
		long price;
	}

	static class Emp {
		long primaryKey, site;
		String posID, firstName, lastName;

		String name() {
			return firstName + " " + lastName;
		}
	}

	/** items: item name to quantity sold; times are HH:mm, close is absent while the check is open. */
	static class Check {
		/**
		 * day is an offset from today, as for shifts, ideal hours and paid in/out; status is
		 * passed through to the tlog row unchanged.
		 */
		long id, site, emp;
		int day, guests;
		String open, close, type, status;
		Map<String, Integer> items = Map.of();
		List<Pay> payments = List.of();
		List<Adj> discounts = List.of(), comps = List.of(), voids = List.of();
	}

	/** Without an amount, a payment covers the rest of the check total (net sales plus taxes). */
	static class Pay {
		String mode;
		Long amount;
		long tip;
	}

	/** A discount, comp or void of one item; without an amount it is one unit of the item's price. */
	static class Adj {
		String name, item;
		/**
		 * Null means one unit of the item's menu price, so a Cola comp without an amount is 300.
		 */
		Long amount;
	}

	/** rate: hundredths per hour. */
	static class Shift {
		long emp, site;
		int day;
		double hours;
		/**
		 * For example, 4 hours at 1500 cost 6000 hundredths, which dollars turns into 60.0.
		 */
		long rate;
	}

	static class Ideal {
		long site;
		int day;
		double hours;
	}

	/** amount: positive paid in, negative paid out. */
	static class PaidInOut {
		/**
		 * emp lets productivity keep only one employee's entries; the figures made from these
		 * carry no check.
		 */
		long site, emp;
		int day;
		String name;
		long amount;
	}

	/** One figure: an item line, a whole check, a payment, a discount/comp/void, a tax or a paid in/out. */
	record E(Check c, String name, String item, double qnt, long amt, long gross, long disc, long comp, long voids, long tax, long tip) {
	}

	/** Sums of figures; qnt counts items, checks or entries, whichever the figures count. */
	static final class Agg {
		/**
		 * checks is a set of distinct checks in first-added order, so a check with Burger and Cola
		 * lines adds its guests once: 2, not 4.
		 */
		double qnt;
		long amt, gross, disc, comp, voids, tax, tip;
		final Set<Check> checks = new LinkedHashSet<>();

		void add(E e) {
			qnt += e.qnt;
			amt += e.amt;
			gross += e.gross;
			disc += e.disc;
			comp += e.comp;
			voids += e.voids;
			tax += e.tax;
			tip += e.tip;
			// Paid in/out figures have no check, so they add nothing to checks, guests or
			// transCount.
			if (e.c != null) checks.add(e.c);
		}

		int guests() {
			return checks.stream().mapToInt(c -> c.guests).sum();
		}
	}

	/** One cash reconciliation row. */
	record R(String group, String id, String name, double qnt, long amt) {
	}

	/**
	 * TIME turns "12:10" into "12:10 PM" and "09:00" into "9:00 AM".
	 */
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy"), TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
	/**
	 * The daily cash answer lists the sections in this order, each with its id and title.
	 */
	private static final String[][] SECTIONS = {{"CSH_RECON", "Cash Reconciliation"}, {"MAJOR_CATEGORY", "Sales by Major Category"},
			{"SALE_CATEGORY", "Sales by Category"}, {"SALE_DAYPART", "Sales by Daypart"}, {"SALES_TYPE", "Sales by Order Type"},
			{"PAYMENT_MODE", "Payments by Mode"}, {"CSH_DISCOUNT", "Discounts"}, {"COMP_DETAIL", "Comps"}, {"VOID", "Voids"}, {"TAXES", "Taxes"},
			{"PAID_IN_OUT", "Paid In / Out"}, {"CSH_DEPOSIT_DETAIL", "Deposits"}, {"HOUSE_DETAIL", "House Accounts"},
			{"SURCHARGE_CAT", "Surcharges"}, {"CSH_MISC", "Miscellaneous"}};

	private final Data d;
	/**
	 * The base for every day offset in the data, so the data moves with the date the reports are
	 * built for.
	 */
	private final LocalDate today;
	/**
	 * Checks, shifts, ideal hours, paid in/out and the employee list are filtered to this site;
	 * employee and menu lookups are not.
	 */
	private final long site;

	BackOfficeReports(Data d, LocalDate today, long site) {
		this.d = d;
		this.today = today;
		this.site = site;
	}

	/** The answer to a request body {actionId, siteId, objectHash, queryParamHash}. */
	Object answer(JsonObject rq) {
		// The date function parses a key only when an action uses it, so an action needs only its
		// own keys; a missing key throws.
		JsonObject o = rq.getAsJsonObject("objectHash");
		Function<String, LocalDate> date = k -> LocalDate.parse(o.get(k).getAsString(), DATE);
		Supplier<List<Check>> range = () -> checks(date.apply("startDate"), date.apply("endDate"));
		return switch (rq.get("actionId").getAsString()) {
			case "EOSiteMain_posDashBoard" -> dashboard(date.apply("busiDate"));
			case "EOSiteCSGroup_chartData" -> {
				// Builds one dashboard per day, oldest first, ending on busiDate: with 7 days, i =
				// 0 gives busiDate minus 6 and i = 6 gives busiDate itself.
				int days = o.get("days").getAsInt();
				yield IntStream.range(0, days).mapToObj(i -> dashboard(date.apply("busiDate").minusDays(days - 1 - i))).toList();
			}
			case "EOSiteCSGroup_dailyCashReportData" -> dailyCash(date.apply("busiDate"));
			case "EOSiteCSGroup_weeklyCashReportDataMob" -> weeklyCash(date.apply("busiDate"));
			case "EOSiteMain_dailyPOSData" -> hourly(date.apply("busiDate"));
			case "EOSiteCSGroup_getEmployees" -> d.employees.stream().filter(e -> e.site == site).map(e -> obj("primaryKey", e.primaryKey, "title", e.name())).toList();
			case "EOSiteCSGroup_newEmpRollupReprtForMob" -> productivity(date.apply("busiDate"), o.get("prtEmpSitePK").getAsLong());
			case "EOSiteCSGroup_empRollupReport" -> employeeRollup(range.get());
			// Keeps the checks of the employee whose posID matches, then rolls their lines up by
			// item name.
			case "EOSiteCSGroup_empRollupReportDetail" ->
					mix(lines(range.get().stream().filter(c -> employee(c.emp).posID.equals(o.get("posID").getAsString())).toList()), E::name);
			case "EOSiteCSGroup_catgryRollupReport" -> mix(lines(range.get()), this::category);
			// Keeps the lines whose menu category equals catgryID and rolls them up by item name.
			case "EOSiteCSGroup_catgryDetailRollupReport" ->
					mix(lines(range.get()).stream().filter(e -> o.get("catgryID").getAsString().equals(category(e))).toList(), E::name);
			case "EOSiteCSGroup_tlogReportData" -> obj("checks", range.get().stream().map(this::tlogRow).toList());
			// The check is looked up by headerID from queryParamHash, not from objectHash.
			case "FNPageLoadBean_entityData" -> check(rq.getAsJsonObject("queryParamHash").get("headerID").getAsLong());
			default -> throw new IllegalArgumentException("unknown action " + rq.get("actionId"));
		};
	}

	private Map<String, Object> dashboard(LocalDate day) {
		List<Check> cs = checks(day, day);
		Agg t = sum(cs.stream().map(this::whole).toList());
		List<Shift> ss = shifts(day);
		double dollars = dollars(ss);
		// Money stays in hundredths except labour, which is in dollars, so laborPerc multiplies by
		// 10000: net 2200 and labour 60.0 give 60 * 10000 / 2200 = 272.727, rounded to 272.73.
		// checkAvg is an integer division in hundredths and is 0 on a day without checks.
		return obj("busiDate", DATE.format(day), "sales", t.amt, "guestCount", t.guests(), "transCount", cs.size(),
				"checkAvg", cs.isEmpty() ? 0 : t.amt / cs.size(), "laborDlrs", dollars, "laborHrs", hours(ss),
				"idealHrs", d.idealHours.stream().filter(i -> i.site == site && today.plusDays(i.day).equals(day)).mapToDouble(i -> i.hours).sum(),
				"laborPerc", t.amt == 0 ? 0 : round2(dollars * 10000 / t.amt));
	}

	private Map<String, Object> hourly(LocalDate day) {
		// Each check becomes one whole figure with qnt 1, so an hour's qnt is its transaction
		// count.
		List<E> checks = checks(day, day).stream().map(this::whole).toList();
		Map<String, Agg> byHour = group(checks, e -> String.valueOf(LocalTime.parse(e.c.open).getHour()));
		Map<String, Object> total = hourFigures(sum(checks), null);
		// The total above is summed from all checks once, not from the hours; every hour 0 to 23
		// gets a row, with an empty Agg giving zeros where no check opened.
		total.put("hrlDetailArray", IntStream.range(0, 24).mapToObj(h -> hourFigures(byHour.getOrDefault(String.valueOf(h), new Agg()), h)).toList());
		return total;
	}

	private static Map<String, Object> hourFigures(Agg a, Integer hour) {
		// transCount is the count of whole checks, and checkAvg divides whole hundredths, so 2200
		// over 1 check gives 2200.
		return obj("index", hour, "sales", a.amt, "guestCount", a.guests(), "transCount", (long) a.qnt, "checkAvg", a.qnt == 0 ? 0 : a.amt / (long) a.qnt);
	}

	private Map<String, Object> dailyCash(LocalDate day) {
		List<Check> cs = checks(day, day);
		// lines gives one figure per item name per check for item-based sections; checks gives one
		// per check for daypart and order type; net, the lines' net sum, is the base of every
		// netSalePerc.
		List<E> lines = lines(cs), checks = cs.stream().map(this::whole).toList();
		long net = sum(lines).amt;
		List<Object> sections = new ArrayList<>();
		for (String[] s : SECTIONS)
			sections.add(obj("id", s[0], "textDesc", s[1], "detailArray", switch (s[0]) {
				case "CSH_RECON" -> {
					// Sales rows are compared with the same rows a week earlier: gross 2600 today
					// against 1000 gives (2600 - 1000) * 100 / 1000 = 160.
					List<R> prev = recon(day.minusDays(7));
					yield recon(day).stream().filter(r -> r.group.equals("Sales"))
							.map(r -> obj("textDesc", r.name, "qnt", r.qnt, "amount", r.amt, "diffPerc", diff(r, prev))).toList();
				}
				// A category missing from the categories map gives a null key, and group then
				// leaves its lines out.
				case "MAJOR_CATEGORY" -> rows(group(lines, e -> d.categories.get(category(e))), net);
				case "SALE_CATEGORY" -> rows(group(lines, this::category), net);
				case "SALE_DAYPART" -> rows(group(checks, e -> daypart(e.c)), net);
				case "SALES_TYPE" -> rows(group(checks, E::name), net);
				case "PAYMENT_MODE" -> rows(group(payments(cs), E::name), net);
				case "CSH_DISCOUNT" -> rows(group(adjustments(cs, c -> c.discounts), E::name), net);
				case "COMP_DETAIL" -> rows(group(adjustments(cs, c -> c.comps), E::name), net);
				case "VOID" -> rows(group(adjustments(cs, c -> c.voids), E::name), net);
				case "TAXES" -> rows(group(taxes(cs), E::name), net);
				// null keeps the paid in/out of all employees of the site.
				case "PAID_IN_OUT" -> rows(group(paidInOut(day, null), E::name), net);
				case "CSH_MISC" -> misc(sum(checks), shifts(day));
				default -> List.of(); // deposits, house accounts, surcharges: the data file records none
			}));
		return obj("dataArray", sections);
	}

	private static List<Object> rows(Map<String, Agg> groups, long net) {
		List<Object> out = new ArrayList<>();
		// With net 2200, a group whose amount is 300 gets netSalePerc 300 * 100 / 2200 = 13.64.
		groups.forEach((k, a) -> out.add(obj("textDesc", k, "qnt", a.qnt, "amount", a.amt, "netSalePerc", pct(a.amt, net), "grossSales", a.gross,
				"promos", a.disc, "comps", a.comp, "voids", a.voids, "taxes", a.tax, "tips", a.tip)));
		return out;
	}

	private static List<Object> misc(Agg checks, List<Shift> ss) {
		List<Object> out = new ArrayList<>();
		// Averages divide whole hundredths and are skipped when their divisor would be 0: net 2200
		// over 1 check is 2200, over 2 guests 1100; labour cost goes from dollars back to
		// hundredths, 60.0 to 6000.
		if (!checks.checks.isEmpty()) out.add(obj("textDesc", "Check Average", "amount", checks.amt / checks.checks.size()));
		if (checks.guests() > 0) out.add(obj("textDesc", "Guest Average", "amount", checks.amt / checks.guests()));
		if (!ss.isEmpty()) out.add(obj("textDesc", "Labour Cost", "amount", Math.round(dollars(ss) * 100)));
		return out;
	}

	/** The day's cash reconciliation rows, none when it has no checks. */
	private List<R> recon(LocalDate day) {
		List<Check> cs = checks(day, day);
		// With no checks the day has no rows at all, so weekly cells stay empty and diff finds
		// nothing to compare with.
		if (cs.isEmpty()) return List.of();
		Agg l = sum(lines(cs)), p = sum(payments(cs)), disc = sum(adjustments(cs, c -> c.discounts)),
				comp = sum(adjustments(cs, c -> c.comps)), voids = sum(adjustments(cs, c -> c.voids));
		// Gross Sales counts items, Net Sales counts checks, and Total Collected is payment
		// amounts plus tips: a check of 2200 net and 220 tax paid by 1000 cash and a rest of 1420
		// with a 200 tip collects 2620.
		List<R> out = new ArrayList<>(List.of(new R("Sales", "GROSS_SALES", "Gross Sales", l.qnt, l.gross),
				new R("Sales", "DISCOUNTS", "Discounts", disc.qnt, disc.amt), new R("Sales", "COMPS", "Comps", comp.qnt, comp.amt),
				new R("Sales", "VOIDS", "Voids", voids.qnt, voids.amt), new R("Sales", "NET_SALES", "Net Sales", cs.size(), l.amt),
				new R("Sales", "TAXES", "Taxes", 0, l.tax), new R("Sales", "TIPS", "Tips", 0, p.tip),
				new R("Sales", "COLLECTED", "Total Collected", p.qnt, p.amt + p.tip)));
		group(payments(cs), E::name).forEach((k, a) -> out.add(new R("Payments", k, k, a.qnt, a.amt)));
		out.add(new R("Transactions", "CSH_TRANSCOUNT", "Checks", cs.size(), 0));
		return out;
	}

	/** Percent change from the same row a week earlier (its amount, or its count when it has none); 0 without one. */
	private static float diff(R r, List<R> prev) {
		R p = prev.stream().filter(x -> x.name.equals(r.name)).findFirst().orElse(null);
		// A row's amount is compared when it is non-zero, otherwise its count; with no earlier row
		// or an earlier value of 0 the change is 0.
		double v = r.amt != 0 ? r.amt : r.qnt, pv = p == null ? 0 : p.amt != 0 ? p.amt : p.qnt;
		return pv == 0 ? 0 : (float) round2((v - pv) * 100 / pv);
	}

	/** Seven days from the week start containing day; data rows follow their group's header row. */
	private Map<String, Object> weeklyCash(LocalDate day) {
		int off = d.weekStartOffset;
		// getValue() % 7 numbers Sunday 0 to Saturday 6, and the difference from the week start,
		// taken mod 7, is how many days to step back: a Wednesday with offset 0 steps back 3 to
		// Sunday, a Sunday with offset 1 steps back 6 to Monday.
		LocalDate start = day.minusDays((day.getDayOfWeek().getValue() % 7 - off + 7) % 7);
		List<Object> dates = new ArrayList<>(), rows = new ArrayList<>();
		Map<String, Map<String, Map<String, Object>>> groups = new LinkedHashMap<>();
		for (int i = 0; i < 7; i++) {
			LocalDate date = start.plusDays(i);
			// index is the weekday number of column i, so with offset 1 the columns run 1 to 6 and
			// then 0.
			int index = (off + i) % 7;
			dates.add(obj("dayIndex", index, "busiDate", DATE.format(date)));
			List<R> prev = recon(date.minusDays(7));
			// Each row name keeps the group and position it first appeared with, and holds one
			// cell per day that had checks, keyed by that day's index; each day is compared with
			// its own date a week earlier.
			for (R r : recon(date))
				groups.computeIfAbsent(r.group, k -> new LinkedHashMap<>()).computeIfAbsent(r.name, k -> new LinkedHashMap<>())
						.put(String.valueOf(index), obj("id", r.id, "qnt", r.qnt, "amount", r.amt, "diffPerc", diff(r, prev)));
		}
		groups.forEach((g, named) -> {
			rows.add(obj("isHeader", true, "textDesc", g));
			named.forEach((n, days) -> rows.add(obj("isHeader", false, "textDesc", n, "dayIndexHash", days)));
		});
		return obj("dataArray", rows, "dateArray", dates);
	}

	private Map<String, Object> productivity(LocalDate day, long emp) {
		// emp is the employee's primaryKey; an employee with neither checks nor shifts that day
		// gets an empty checks list, while one with either must exist or employee throws.
		List<Check> cs = checks(day, day).stream().filter(c -> c.emp == emp).toList();
		List<Shift> ss = shifts(day).stream().filter(s -> s.emp == emp).toList();
		if (cs.isEmpty() && ss.isEmpty()) return obj("checks", List.of());
		Emp e = employee(emp);
		List<E> lines = lines(cs), pays = payments(cs);
		Agg t = sum(lines);
		List<Object> details = List.of(detail("Employee", e.name()), detail("POS ID", e.posID), detail("# of Hours", String.format(Locale.US, "%.2f", hours(ss))),
				detail("Labour Cost", money(Math.round(dollars(ss) * 100))), detail("Net Sales", money(t.amt)), detail("Checks", cs.size()),
				detail("Guests", t.guests()), detail("Tips", money(sum(pays).tip)));
		Map<String, Object> rollUp = obj("ttlNetSales", t.amt, "eoCshEmpMjrCtgrArray", cash(group(lines, e2 -> d.categories.get(category(e2)))),
				"eoCshEmpMenuCtgrArray", cash(group(lines, this::category)), "eoCshEmpTendorArray", cash(group(pays, E::name)),
				"eoCshEmpVoidArray", cash(group(adjustments(cs, c -> c.voids), E::name)), "eoCshEmpCompArray", cash(group(adjustments(cs, c -> c.comps), E::name)),
				"eoCshEmpDiscArray", cash(group(adjustments(cs, c -> c.discounts), E::name)), "eoCshEmpPaidInOutArray", cash(group(paidInOut(day, emp), E::name)));
		return obj("checks", List.of(obj("empDetails", details, "empRollUpdetails", rollUp)));
	}

	private static Map<String, Object> detail(String name, Object value) {
		// Every value is sent as a string, numbers included.
		return obj("name", name, "value", String.valueOf(value));
	}

	private static String money(long hundredths) {
		// 2200 becomes "22.00".
		return String.format(Locale.US, "%.2f", hundredths / 100.0);
	}

	private static List<Object> cash(Map<String, Agg> groups) {
		List<Object> out = new ArrayList<>();
		groups.forEach((k, a) -> out.add(obj("textDesc", k, "qnt", a.qnt, "amount", a.amt, "netSales", a.amt, "grossSales", a.gross, "discounts", a.disc,
				"comps", a.comp, "voids", a.voids, "exclusiveTaxs", a.tax, "totalTip", a.tip, "transCount", a.checks.size())));
		return out;
	}

	private List<Object> employeeRollup(List<Check> cs) {
		List<E> lines = lines(cs);
		Agg t = sum(lines);
		// Tips come from payments, grouped by the same employee key as the lines, and an employee
		// with no payments gets 0.
		Map<String, Agg> tips = group(payments(cs), e -> String.valueOf(e.c.emp));
		List<Object> out = new ArrayList<>();
		// Keys are primaryKeys as strings, so the TreeMap sorts them as text ("10" before "7");
		// each group comes from lines, which always carry a check, so the checkAvg division has at
		// least one check.
		group(lines, e -> String.valueOf(e.c.emp)).forEach((k, a) -> {
			Emp e = employee(Long.parseLong(k));
			out.add(obj("empName", e.name(), "posID", e.posID, "itemCount", a.qnt, "totalSales", a.amt, "avgSales", a.qnt == 0 ? 0 : a.amt / a.qnt,
					"pctNetSales", pct(a.amt, t.amt), "pctQtySales", pct(a.qnt, t.qnt), "checkCount", a.checks.size(),
					"totalTip", tips.getOrDefault(k, new Agg()).tip, "checkAvg", (double) a.amt / a.checks.size(), "totalVoids", a.voids, "totalDiscounts", a.disc));
		});
		return out;
	}

	/** Item or category rows (those sold) with their shares of the lines' totals. */
	private List<Object> mix(List<E> lines, Function<E, String> key) {
		Agg t = sum(lines);
		List<Object> out = new ArrayList<>();
		group(lines, key).forEach((k, a) -> {
			// Only rows with items sold are kept, so a name that appears only in adjustments drops
			// out; posID is null for category keys, which are not menu names.
			if (a.qnt > 0) out.add(obj("itemName", k, "posID", d.menu.containsKey(k) ? d.menu.get(k).posID : null, "quantitySold", a.qnt,
					"netSold", a.amt, "avgSales", a.amt / a.qnt, "pctNetSales", pct(a.amt, t.amt), "pctQtySales", pct(a.qnt, t.qnt)));
		});
		return out;
	}

	private Map<String, Object> tlogRow(Check c) {
		Agg a = sum(lines(List.of(c)));
		return obj("primaryKey", c.id, "checkNum", String.valueOf(c.id), "orderType", c.type, "employeeName", employee(c.emp).name(),
				"status", c.status, "busiDate", DATE.format(today.plusDays(c.day)), "formattedOpenedAt", time(c.open),
				"formattedClosedAt", time(c.close), "totalItem", a.qnt, "guestCount", c.guests, "totalAmount", a.amt + a.tax);
	}

	private Map<String, Object> check(long id) {
		// Only this site's checks are searched, and an unknown id throws NoSuchElementException.
		Check c = d.checks.stream().filter(x -> x.site == site && x.id == id).findFirst().orElseThrow();
		List<E> lines = lines(List.of(c));
		Agg a = sum(lines);
		Emp e = employee(c.emp);
		return obj("primaryKey", c.id, "busiDate", DATE.format(today.plusDays(c.day)), "checkNum", String.valueOf(c.id), "employeeName", e.name(),
				"empPosID", e.posID, "formattedOpenedAt", time(c.open), "closedAt", time(c.close), "totalAmount", a.amt + a.tax,
				"ttlComps", a.comp, "ttlVoid", a.voids, "totalDiscount", a.disc, "ttlChkItemAmt", a.gross, "ttlTaxes", a.tax,
				"ttlTip", sum(payments(List.of(c))).tip,
				"eoPOSEmpSiteMain", obj("primaryKey", e.primaryKey, "posID", e.posID, "firstName", e.firstName, "lastName", e.lastName),
				"eoCheckItemArray", lines.stream().filter(l -> l.qnt > 0).map(l -> obj("textDesc", l.name, "posID", d.menu.get(l.name).posID,
						"quantity", l.qnt, "price", d.menu.get(l.name).price, "amount", l.gross, "exclusiveTax", l.tax)).toList(),
				"eoCheckDiscArray", entries(c.discounts), "eoCheckCompArray", entries(c.comps), "eoCheckVoidArray", entries(c.voids));
	}

	private List<Map<String, Object>> entries(List<Adj> adjs) {
		// Each adjustment is one unit, valued as amount(Adj) values it.
		return adjs.stream().map(a -> obj("textDesc", a.name, "itemName", a.item, "amount", amount(a), "quantity", 1)).toList();
	}

	private List<Check> checks(LocalDate from, LocalDate to) {
		// Both ends of the range are inclusive.
		return d.checks.stream().filter(c -> c.site == site && !today.plusDays(c.day).isBefore(from) && !today.plusDays(c.day).isAfter(to)).toList();
	}

	private Emp employee(long primaryKey) {
		return d.employees.stream().filter(e -> e.primaryKey == primaryKey).findFirst().orElseThrow();
	}

	private List<Shift> shifts(LocalDate day) {
		return d.shifts.stream().filter(s -> s.site == site && today.plusDays(s.day).equals(day)).toList();
	}

	private static double hours(List<Shift> ss) {
		return ss.stream().mapToDouble(s -> s.hours).sum();
	}

	/** Labour cost in dollars. */
	private static double dollars(List<Shift> ss) {
		// hours * rate is in hundredths; dividing by 100 and rounding gives dollars to the cent.
		return round2(ss.stream().mapToDouble(s -> s.hours * s.rate).sum() / 100);
	}

	/** One figure per item name on each check: what was sold, discounted, comped and voided of it, and its taxes. */
	private List<E> lines(List<Check> cs) {
		List<E> out = new ArrayList<>();
		for (Check c : cs) {
			Set<String> names = new TreeSet<>(c.items.keySet());
			// The names also take items named only in adjustments, with quantity 0, and the
			// TreeSet orders them alphabetically.
			Stream.of(c.discounts, c.comps, c.voids).flatMap(List::stream).forEach(a -> names.add(a.item));
			for (String n : names) {
				int qty = c.items.getOrDefault(n, 0);
				// Voids are recorded but not taken from net: 2 colas at 300 with one comped and
				// one voided give gross 600, comp 300, void 300, net 300.
				long gross = d.menu.get(n).price * qty, disc = amount(c.discounts, n), comp = amount(c.comps, n), net = gross - disc - comp;
				// Tax is worked out per line and per rate, then summed, so it is rounded line by
				// line: net 1900 at 10 gives 190.
				out.add(new E(c, n, n, qty, net, gross, disc, comp, amount(c.voids, n), d.taxRates.values().stream().mapToLong(r -> tax(net, r)).sum(), 0));
			}
		}
		return out;
	}

	/** A whole check as one figure (qnt 1) under its order type. */
	private E whole(Check c) {
		Agg a = sum(lines(List.of(c)));
		// amt is the check's net and the tip comes from its payments, so one figure carries all of
		// the check's totals.
		return new E(c, c.type, null, 1, a.amt, a.gross, a.disc, a.comp, a.voids, a.tax, sum(payments(List.of(c))).tip);
	}

	private List<E> payments(List<Check> cs) {
		List<E> out = new ArrayList<>();
		for (Check c : cs) {
			Agg a = sum(lines(List.of(c)));
			// rest is the check total less the payments that state an amount: 2200 net plus 220
			// tax less 1000 cash leaves 1420, which a payment without an amount takes.
			long rest = a.amt + a.tax - c.payments.stream().filter(p -> p.amount != null).mapToLong(p -> p.amount).sum();
			for (Pay p : c.payments) out.add(new E(c, p.mode, null, 1, p.amount != null ? p.amount : rest, 0, 0, 0, 0, 0, p.tip));
		}
		return out;
	}

	private List<E> adjustments(List<Check> cs, Function<Check, List<Adj>> kind) {
		// Each adjustment counts 1, whatever its amount.
		return cs.stream().flatMap(c -> kind.apply(c).stream().map(a -> new E(c, a.name, a.item, 1, amount(a), 0, 0, 0, 0, 0, 0))).toList();
	}

	private List<E> taxes(List<Check> cs) {
		List<E> out = new ArrayList<>();
		// Each line yields one entry per tax rate, with qnt 0 so taxes add no count.
		for (E l : lines(cs)) d.taxRates.forEach((n, r) -> out.add(new E(l.c, n, null, 0, tax(l.amt, r), 0, 0, 0, 0, tax(l.amt, r), 0)));
		return out;
	}

	private List<E> paidInOut(LocalDate day, Long emp) {
		// A null emp keeps all employees' entries.
		return d.paidInOut.stream().filter(p -> p.site == site && today.plusDays(p.day).equals(day) && (emp == null || p.emp == emp))
				.map(p -> new E(null, p.name, null, 1, p.amount, 0, 0, 0, 0, 0, 0)).toList();
	}

	private long amount(List<Adj> adjs, String item) {
		return adjs.stream().filter(a -> a.item.equals(item)).mapToLong(this::amount).sum();
	}

	private long amount(Adj a) {
		return a.amount != null ? a.amount : d.menu.get(a.item).price;
	}

	private String category(E line) {
		// Expects a line figure, whose item is a menu name; figures without an item have none to
		// look up.
		return d.menu.get(line.item).category;
	}

	private String daypart(Check c) {
		int hour = LocalTime.parse(c.open).getHour();
		String part = null;
		// Walks the dayparts in map order and keeps the last one started by the hour, with the
		// first as the fallback: with Lunch 11 and Dinner 17, 12:10 gives Lunch, 18:30 Dinner and
		// 09:00 Lunch; an empty map gives null, which group leaves out.
		for (Map.Entry<String, Integer> p : d.dayparts.entrySet()) if (part == null || hour >= p.getValue()) part = p.getKey();
		return part;
	}

	private static long tax(long net, double rate) {
		// 1900 at 10 percent gives round(190.0) = 190.
		return Math.round(net * rate / 100);
	}

	private static Agg sum(List<E> es) {
		Agg a = new Agg();
		es.forEach(a::add);
		return a;
	}

	/** Sums by key, in key order; figures with no key (no daypart or category defined) are left out. */
	private static Map<String, Agg> group(List<E> es, Function<E, String> key) {
		Map<String, Agg> groups = new TreeMap<>();
		// The TreeMap sorts groups by key; a key is worked out twice per figure, once to test it
		// for null and once to file it.
		for (E e : es) if (key.apply(e) != null) groups.computeIfAbsent(key.apply(e), k -> new Agg()).add(e);
		return groups;
	}

	private static double pct(double part, double total) {
		// A zero total gives 0 rather than dividing.
		return total == 0 ? 0 : round2(part * 100 / total);
	}

	private static double round2(double v) {
		// Rounds to two decimals: 272.727 becomes 272.73.
		return Math.round(v * 100) / 100.0;
	}

	private static String time(String hhmm) {
		// Null, as for an open check's close, stays null.
		return hhmm == null ? null : LocalTime.parse(hhmm).format(TIME);
	}

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		// Arguments alternate key and value; the LinkedHashMap keeps the keys in the given order,
		// and null values are kept.
		for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}
}
