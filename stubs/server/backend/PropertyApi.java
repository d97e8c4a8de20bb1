/*
 * Part of the stand-in backend (see Backend.java): property bills, life (utility) bills, online
 * bills, prepaid accounts and arrears, e-invoices, payment records, and the checkout of every
 * screen that pays (property, pay.PayActivity).
 *
 * Checkout is a billing service. A pay-info call opens an order and answers the gateway
 * parameters for the chosen account; the order stays unpaid: what the app reports back
 * (appPayCallback.do) is recorded as its appStatus, never as paid. Only test code marks an order
 * paid, by markPaid on a started Backend; that settles what the order paid for (bills, arrears,
 * a recharge) and writes the payment record. No endpoint does.
 *
 * Every endpoint answers only about the caller's own houses (their bindings in data.userHouses).
 *
 * Seed data: propertyBills, lifeBills, onlineBills, sipAccounts, sipBills, payLogs, invoices,
 * payAccounts and payOrders in data.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PropertyApi {
    /** order status: awaiting payment, paid, closed unpaid (the app reported a failure) */
    static final String AWAITING = "01", PAID = "02", CLOSED = "03";
    /** online bill item status */
    static final String ITEM_UNPAID = "01", ITEM_PAID = "03";
    static final int PAGE_SIZE = 20;
    /** how long an order waits for the gateway before it is closed unpaid */
    static final long ORDER_LIFETIME = 15 * 60 * 1000L;

    private PropertyApi() {
    }

    static void register(Backend backend) {
        registerSyswin(backend);
        registerOnline(backend);
        registerSip(backend);
        registerInvoices(backend);
        registerCheckout(backend);
    }

    // ---------------------------------------------------------------- property and life bills

    private static void registerSyswin(Backend backend) {
        // life (utility) bills, newest first, paged by the last bill's billDate
        route(backend, "house/fee/findHouseFee.do", Backend.Access.USER, request -> Backend.ok(
                billPage(backend, "lifeBills", request.str("houseCode"), request.str("fromDate"),
                        request.integer("pageSize", PAGE_SIZE))));
        // property fee bills, the same way
        route(backend, "house/fee/findHousePrepayFee.do", Backend.Access.USER, request -> Backend.ok(
                billPage(backend, "propertyBills", request.str("houseCode"), request.str("fromDate"),
                        request.integer("pageSize", PAGE_SIZE))));
        // the property fee due: its sum and the unpaid bills
        route(backend, "house/fee/findPrepayBillInfo.do", Backend.Access.USER, request -> {
            JsonArray unpaid = new JsonArray();
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject bill : bills(backend, "propertyBills", request.str("houseCode"))) {
                BigDecimal due = unpaid(bill);
                if (due.signum() > 0) {
                    unpaid.add(billReply(bill));
                    sum = sum.add(due);
                }
            }
            JsonObject info = new JsonObject();
            info.add("unpayAmount", amount(sum));
            info.add("unpayBills", unpaid);
            return Backend.ok(info);
        });
        // the latest order for the period's bill. A period has a life and a property bill under the
        // same date and the app asks by the date alone: while one of them is owed, only an order
        // for a bill still owed answers (an order that settled the other bill is not this one's);
        // once both are settled, the order that paid last.
        route(backend, "payment/house/checkFeeItems.do", Backend.Access.USER, request -> {
            String houseCode = request.str("houseCode"), billDate = request.str("billDate");
            boolean settled = true;
            for (String key : new String[]{"lifeBills", "propertyBills"}) {
                JsonObject bill = bill(backend, key, houseCode, billDate);
                settled &= bill == null || unpaid(bill).signum() <= 0;
            }
            JsonObject found = null;
            for (JsonObject order : orders(backend)) {
                int type = order.get("tradeType").getAsInt();
                if ((type == 1 || type == 6) && same(order, "houseCode", houseCode)
                        && contains(order.getAsJsonObject("target").getAsJsonArray("billDates"), billDate)) {
                    JsonObject bill = bill(backend, type == 1 ? "lifeBills" : "propertyBills", houseCode, billDate);
                    if (settled || (bill != null && unpaid(bill).signum() > 0)) {
                        found = order;
                    }
                }
            }
            JsonObject result = new JsonObject();
            if (found != null && AWAITING.equals(found.get("status").getAsString())
                    && System.currentTimeMillis() - date(found.get("createDate").getAsString()) > ORDER_LIFETIME) {
                // an order nobody reported on is given up after a while, so the bill can be paid again
                found.addProperty("status", CLOSED);
            }
            if (found == null) {
                result.add("payInfo", JsonNull.INSTANCE);
            } else {
                JsonObject payInfo = new JsonObject();
                payInfo.addProperty("orderNo", found.get("orderNo").getAsString());
                payInfo.addProperty("status", found.get("status").getAsString());
                payInfo.addProperty("appStatus", found.get("appStatus").getAsString());
                result.add("payInfo", payInfo);
            }
            return Backend.ok(result);
        });
        // the house's payment records, newest first, paged by the last record's payLogId
        route(backend, "payment/house/findHousePayLog.do", Backend.Access.USER, request -> {
            int before = request.integer("id", 0);
            int size = request.integer("pageSize", PAGE_SIZE);
            JsonArray page = new JsonArray();
            List<JsonObject> logs = list(backend.data.getAsJsonArray("payLogs"));
            logs.sort((a, b) -> b.get("payLogId").getAsInt() - a.get("payLogId").getAsInt());
            for (JsonObject log : logs) {
                if (page.size() < size && same(log, "houseCode", request.str("houseCode"))
                        && (before <= 0 || log.get("payLogId").getAsInt() < before)) {
                    JsonObject reply = log.deepCopy();
                    reply.add("amount", amount(dec(log, "amount")));
                    page.add(reply);
                }
            }
            return Backend.ok(page);
        });
    }

    private static JsonArray billPage(Backend backend, String key, String houseCode, String fromDate, int size) {
        List<JsonObject> bills = bills(backend, key, houseCode);
        bills.sort((a, b) -> b.get("billDate").getAsString().compareTo(a.get("billDate").getAsString()));
        JsonArray page = new JsonArray();
        for (JsonObject bill : bills) {
            boolean after = fromDate == null || fromDate.isEmpty()
                    || bill.get("billDate").getAsString().compareTo(fromDate) < 0;
            if (after && page.size() < size) {
                page.add(billReply(bill));
            }
        }
        return page;
    }

    private static JsonObject bill(Backend backend, String key, String houseCode, String billDate) {
        for (JsonObject bill : bills(backend, key, houseCode)) {
            if (same(bill, "billDate", billDate)) {
                return bill;
            }
        }
        return null;
    }

    private static List<JsonObject> bills(Backend backend, String key, String houseCode) {
        List<JsonObject> bills = new ArrayList<>();
        for (JsonObject bill : list(backend.data.getAsJsonArray(key))) {
            if (same(bill, "houseCode", houseCode)) {
                bills.add(bill);
            }
        }
        return bills;
    }

    /** a bill as the app reads it: its items with what is still owed, the bill's total and unpaid sum */
    private static JsonObject billReply(JsonObject bill) {
        JsonObject reply = bill.deepCopy();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : reply.getAsJsonArray("feeItems")) {
            JsonObject item = element.getAsJsonObject();
            item.add("priFailures", amount(dec(item, "priRev").subtract(dec(item, "priPaid"))));
            item.add("lfFailures", amount(dec(item, "lfRev").subtract(dec(item, "lfPaid"))));
            total = total.add(dec(item, "priRev")).add(dec(item, "lfRev"));
        }
        reply.add("billAmount", amount(total));
        reply.add("unpayAmount", amount(unpaid(bill)));
        return reply;
    }

    private static BigDecimal unpaid(JsonObject bill) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject item : list(bill.getAsJsonArray("feeItems"))) {
            sum = sum.add(dec(item, "priRev")).subtract(dec(item, "priPaid"))
                    .add(dec(item, "lfRev")).subtract(dec(item, "lfPaid"));
        }
        return sum;
    }

    // ---------------------------------------------------------------- online bills

    private static void registerOnline(Backend backend) {
        // status 01: bills with something unpaid; 03: bills paid in full; pageNo from 1
        route(backend, "payment/expand/getBillInfos.do", Backend.Access.USER, request -> {
            String status = request.str("status");
            int size = request.integer("pageSize", PAGE_SIZE);
            int skip = (Math.max(1, request.integer("pageNo", 1)) - 1) * size;
            List<JsonObject> bills = new ArrayList<>();
            for (JsonObject bill : list(backend.data.getAsJsonArray("onlineBills"))) {
                if (same(bill, "houseCode", request.str("houseCode"))
                        && (status == null || status.isEmpty() || status.equals(onlineStatus(bill)))) {
                    bills.add(bill);
                }
            }
            bills.sort((a, b) -> b.get("billDate").getAsString().compareTo(a.get("billDate").getAsString()));
            JsonArray page = new JsonArray();
            for (int i = skip; i < bills.size() && page.size() < size; i++) {
                page.add(onlineReply(bills.get(i)));
            }
            return Backend.ok(page);
        });
    }

    private static String onlineStatus(JsonObject bill) {
        for (JsonObject item : list(bill.getAsJsonArray("billDetailList"))) {
            if (!ITEM_PAID.equals(item.get("status").getAsString())) {
                return ITEM_UNPAID;
            }
        }
        return ITEM_PAID;
    }

    private static JsonObject onlineReply(JsonObject bill) {
        JsonObject reply = bill.deepCopy();
        BigDecimal total = BigDecimal.ZERO, unpaid = BigDecimal.ZERO;
        for (JsonObject item : list(bill.getAsJsonArray("billDetailList"))) {
            total = total.add(dec(item, "amount"));
            if (!ITEM_PAID.equals(item.get("status").getAsString())) {
                unpaid = unpaid.add(dec(item, "amount"));
            }
        }
        reply.add("amount", amount(total));
        reply.add("unpayAmount", amount(unpaid));
        return reply;
    }

    // ---------------------------------------------------------------- prepaid accounts and arrears

    private static void registerSip(Backend backend) {
        // the house's prepaid accounts, their balances summed over their books
        route(backend, "house/sip/houseAccounts.do", Backend.Access.USER, request -> {
            JsonArray accounts = new JsonArray();
            for (JsonObject account : list(backend.data.getAsJsonArray("sipAccounts"))) {
                if (same(account, "houseCode", request.str("houseCode"))) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("accountCode", account.get("accountCode").getAsString());
                    reply.addProperty("custName", account.get("custName").getAsString());
                    BigDecimal available = BigDecimal.ZERO, freeze = BigDecimal.ZERO;
                    for (JsonObject book : list(account.getAsJsonArray("books"))) {
                        available = available.add(dec(book, "available"));
                        freeze = freeze.add(dec(book, "freeze"));
                    }
                    reply.add("total", amount(available.add(freeze)));
                    reply.add("available", amount(available));
                    reply.add("freeze", amount(freeze));
                    accounts.add(reply);
                }
            }
            return Backend.ok(accounts);
        });
        // the books (uses) of an account
        route(backend, "house/sip/chargeAccounts.do", Backend.Access.USER, request -> {
            JsonArray books = new JsonArray();
            JsonObject account = sipAccount(backend, request.str("accountCode"));
            if (account != null) {
                for (JsonObject book : list(account.getAsJsonArray("books"))) {
                    books.add(bookReply(book));
                }
            }
            return Backend.ok(books);
        });
        // whether a book takes a recharge now: flag 01 yes
        route(backend, "house/sip/bookStatus.do", Backend.Access.USER, request -> {
            JsonObject book = book(backend, request.str("accBookCode"));
            if (book == null || !same(book, "bookType", request.str("bookType"))) {
                return Backend.reply(-1, "账簿不存在");
            }
            JsonObject result = new JsonObject();
            result.addProperty("flag", book.get("flag").getAsString());
            JsonObject reply = Backend.ok(result);
            if (!"01".equals(book.get("flag").getAsString())) {
                reply.addProperty("desc", "该账簿目前不允许充值");
            }
            return reply;
        });
        records(backend, "house/sip/bookChargeRecords.do", "chargeRecords");
        records(backend, "house/sip/bookPayRecords.do", "payRecords");
        records(backend, "house/sip/frozenRecords.do", "frozenRecords");
        // what is owed, in all or for one payer identity (relationType 01 owner, 02 tenant, 03 relative)
        route(backend, "house/sip/arrearAmount.do", Backend.Access.USER, request -> {
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject period : sipPeriods(backend, request.str("houseCode"))) {
                for (JsonObject product : products(period, request.str("relationType"))) {
                    if (!PAID.equals(product.get("status").getAsString())) {
                        sum = sum.add(productAmount(product));
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("allUnpaidAmt", amount(sum));
            return Backend.ok(result);
        });
        // what is owed by period, each with its unpaid products and their fee items
        route(backend, "house/sip/arrearDetail.do", Backend.Access.USER, request -> {
            JsonArray periods = new JsonArray();
            for (JsonObject period : sipPeriods(backend, request.str("houseCode"))) {
                JsonArray data = new JsonArray();
                BigDecimal sum = BigDecimal.ZERO;
                for (JsonObject product : products(period, request.str("relationType"))) {
                    if (!PAID.equals(product.get("status").getAsString())) {
                        JsonObject reply = productReply(product);
                        reply.add("allUnpaidAmt", amount(productAmount(product)));
                        data.add(reply);
                        sum = sum.add(productAmount(product));
                    }
                }
                if (data.size() > 0) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("accountPeriod", period.get("accountPeriod").getAsString());
                    reply.add("totalUnpaidAmt", amount(sum));
                    reply.add("data", data);
                    periods.add(reply);
                }
            }
            return Backend.ok(periods);
        });
        // every period's bill: what was due, paid and is unpaid, payStatus 02 when settled
        route(backend, "house/sip/colligateBill.do", Backend.Access.USER, request -> {
            JsonArray periods = new JsonArray();
            for (JsonObject period : sipPeriods(backend, request.str("houseCode"))) {
                BigDecimal due = BigDecimal.ZERO, paid = BigDecimal.ZERO;
                List<JsonObject> products = products(period, request.str("relationType"));
                for (JsonObject product : products) {
                    due = due.add(productAmount(product));
                    if (PAID.equals(product.get("status").getAsString())) {
                        paid = paid.add(productAmount(product));
                    }
                }
                if (!products.isEmpty()) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("accountPeriod", period.get("accountPeriod").getAsString());
                    reply.add("allPayAmt", amount(due));
                    reply.add("allPaidAmt", amount(paid));
                    reply.add("allUnpaidAmt", amount(due.subtract(paid)));
                    reply.addProperty("payStatus", due.compareTo(paid) == 0 ? PAID : AWAITING);
                    periods.add(reply);
                }
            }
            return Backend.ok(periods);
        });
        // one period's bill with its products
        route(backend, "house/sip/colligateBillDtail.do", Backend.Access.USER, request -> {
            for (JsonObject period : sipPeriods(backend, request.str("houseCode"))) {
                if (same(period, "accountPeriod", request.str("accountPeriod"))) {
                    JsonArray data = new JsonArray();
                    boolean settled = true;
                    for (JsonObject product : products(period, request.str("relationType"))) {
                        JsonObject reply = productReply(product);
                        reply.add("allPayAmt", amount(productAmount(product)));
                        reply.addProperty("status", product.get("status").getAsString());
                        data.add(reply);
                        settled &= PAID.equals(product.get("status").getAsString());
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("status", settled ? PAID : AWAITING);
                    result.add("data", data);
                    return Backend.ok(result);
                }
            }
            return Backend.reply(-1, "账单不存在");
        });
    }

    private static void records(Backend backend, String path, String key) {
        // an account's records of one kind, newest first, pageNum from 1
        route(backend, path, Backend.Access.USER, request -> {
            JsonArray page = new JsonArray();
            JsonObject account = sipAccount(backend, request.str("accountCode"));
            if (account != null) {
                JsonArray records = account.getAsJsonArray(key);
                int size = request.integer("pageSize", PAGE_SIZE);
                for (int i = (Math.max(1, request.integer("pageNum", 1)) - 1) * size;
                     i < records.size() && page.size() < size; i++) {
                    page.add(records.get(i));
                }
            }
            return Backend.ok(page);
        });
    }

    private static JsonObject sipAccount(Backend backend, String accountCode) {
        for (JsonObject account : list(backend.data.getAsJsonArray("sipAccounts"))) {
            if (same(account, "accountCode", accountCode)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject book(Backend backend, String accBookCode) {
        for (JsonObject account : list(backend.data.getAsJsonArray("sipAccounts"))) {
            for (JsonObject book : list(account.getAsJsonArray("books"))) {
                if (same(book, "accBookCode", accBookCode)) {
                    return book;
                }
            }
        }
        return null;
    }

    private static JsonObject accountOf(Backend backend, JsonObject book) {
        for (JsonObject account : list(backend.data.getAsJsonArray("sipAccounts"))) {
            if (list(account.getAsJsonArray("books")).contains(book)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject bookReply(JsonObject book) {
        JsonObject reply = book.deepCopy();
        reply.add("total", amount(dec(book, "available").add(dec(book, "freeze"))));
        return reply;
    }

    private static List<JsonObject> sipPeriods(Backend backend, String houseCode) {
        List<JsonObject> periods = new ArrayList<>();
        for (JsonObject period : list(backend.data.getAsJsonArray("sipBills"))) {
            if (same(period, "houseCode", houseCode)) {
                periods.add(period);
            }
        }
        periods.sort((a, b) -> b.get("accountPeriod").getAsString().compareTo(a.get("accountPeriod").getAsString()));
        return periods;
    }

    /** a period's products, of one payer identity when 01, 02 or 03 is given */
    private static List<JsonObject> products(JsonObject period, String relationType) {
        boolean all = !"01".equals(relationType) && !"02".equals(relationType) && !"03".equals(relationType);
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : list(period.getAsJsonArray("products"))) {
            if (all || same(product, "relationType", relationType)) {
                products.add(product);
            }
        }
        return products;
    }

    private static BigDecimal productAmount(JsonObject product) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject item : list(product.getAsJsonArray("feeItems"))) {
            sum = sum.add(dec(item, "feeItemNum"));
        }
        return sum;
    }

    private static JsonObject productReply(JsonObject product) {
        JsonObject reply = new JsonObject();
        reply.addProperty("productName", product.get("productName").getAsString());
        JsonObject detail = new JsonObject();
        detail.add("feeItems", product.getAsJsonArray("feeItems").deepCopy());
        reply.add("billItemDetail", detail);
        return reply;
    }

    // ---------------------------------------------------------------- e-invoices

    private static void registerInvoices(Backend backend) {
        // the paid fee items not invoiced yet, by period; status 1 some, 0 none, -1 the house has no
        // invoice title and so can have no e-invoice
        route(backend, "ghome/invoice/getNotOpen.do", Backend.Access.USER, request -> {
            String houseCode = request.str("houseCode");
            JsonObject result = new JsonObject();
            JsonElement title = backend.data.getAsJsonObject("invoices").getAsJsonObject("titles").get(houseCode);
            JsonArray data = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> period : invoiceable(backend, houseCode).entrySet()) {
                JsonArray items = new JsonArray();
                for (JsonObject fee : period.getValue()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("billDetailItemId", fee.get("billId").getAsString());
                    item.addProperty("billDetailItemName", fee.get("itemName").getAsString());
                    item.add("billDetailItemAmount", amount(dec(fee, "priRev").add(dec(fee, "lfRev"))));
                    items.add(item);
                }
                JsonObject group = new JsonObject();
                group.addProperty("billYearAndMonth", period.getKey());
                group.add("items", items);
                data.add(group);
            }
            result.addProperty("status", title == null ? -1 : data.size() == 0 ? 0 : 1);
            result.addProperty("title", title == null ? "" : title.getAsString());
            result.add("data", data);
            return Backend.ok(result);
        });
        // request an e-invoice for the chosen items: items [{id}]
        route(backend, "ghome/invoice/open.do", Backend.Access.USER, request -> {
            String houseCode = request.str("houseCode");
            JsonObject invoices = backend.data.getAsJsonObject("invoices");
            if (!invoices.getAsJsonObject("titles").has(houseCode)) {
                return Backend.reply(-1, "该房屋暂不能开具电子发票");
            }
            Map<String, JsonObject> open = new LinkedHashMap<>();
            for (List<JsonObject> fees : invoiceable(backend, houseCode).values()) {
                for (JsonObject fee : fees) {
                    open.put(fee.get("billId").getAsString(), fee);
                }
            }
            JsonElement items = request.body.get("items");
            if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
                return Backend.reply(-1, "请选择开票科目");
            }
            JsonArray ids = new JsonArray();
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonElement item : items.getAsJsonArray()) {
                JsonElement id = item.isJsonObject() ? item.getAsJsonObject().get("id") : null;
                JsonObject fee = id == null || id.isJsonNull() ? null : open.get(id.getAsString());
                if (fee == null) {
                    return Backend.reply(-1, "所选科目不能开票");
                }
                ids.add(id.getAsString());
                sum = sum.add(dec(fee, "priRev")).add(dec(fee, "lfRev"));
            }
            JsonArray opened = invoices.getAsJsonArray("opened");
            JsonObject invoice = new JsonObject();
            invoice.addProperty("invoiceId", opened.size() + 1);
            invoice.addProperty("houseCode", houseCode);
            invoice.addProperty("title", invoices.getAsJsonObject("titles").get(houseCode).getAsString());
            invoice.add("itemIds", ids);
            invoice.add("amount", amount(sum));
            invoice.addProperty("createDate", now());
            opened.add(invoice);
            return Backend.ok(invoice.get("invoiceId"));
        });
    }

    /** paid-in-full fee items of the house's property and life bills not on an invoice yet, by period */
    private static Map<String, List<JsonObject>> invoiceable(Backend backend, String houseCode) {
        List<String> invoiced = new ArrayList<>();
        for (JsonObject invoice : list(backend.data.getAsJsonObject("invoices").getAsJsonArray("opened"))) {
            for (JsonElement id : invoice.getAsJsonArray("itemIds")) {
                invoiced.add(id.getAsString());
            }
        }
        List<JsonObject> bills = bills(backend, "propertyBills", houseCode);
        bills.addAll(bills(backend, "lifeBills", houseCode));
        bills.sort((a, b) -> b.get("billDate").getAsString().compareTo(a.get("billDate").getAsString()));
        Map<String, List<JsonObject>> periods = new LinkedHashMap<>();
        for (JsonObject bill : bills) {
            for (JsonObject fee : list(bill.getAsJsonArray("feeItems"))) {
                boolean paid = dec(fee, "priRev").add(dec(fee, "lfRev"))
                        .compareTo(dec(fee, "priPaid").add(dec(fee, "lfPaid"))) == 0;
                if (paid && !invoiced.contains(fee.get("billId").getAsString())) {
                    periods.computeIfAbsent(bill.get("appBillDate").getAsString(), k -> new ArrayList<>()).add(fee);
                }
            }
        }
        return periods;
    }

    // ---------------------------------------------------------------- checkout

    private static void registerCheckout(Backend backend) {
        JsonObject accounts = backend.data.getAsJsonObject("payAccounts");
        // the ways to pay a project offers (code: the service paid for); none: no online payment
        route(backend, "payment/getProjectAccountsNew.do", Backend.Access.USER, request -> {
            JsonElement list = accounts.getAsJsonObject("projects").get(String.valueOf(request.str("projectCode")));
            return Backend.ok(list == null ? new JsonArray() : list);
        });
        route(backend, "payment/getCompanyAccounts.do", Backend.Access.USER, request -> {
            JsonElement list = accounts.getAsJsonObject("companies").get(String.valueOf(request.str("id")));
            return Backend.ok(list == null ? new JsonArray() : list);
        });
        route(backend, "payment/thirdpart/getThirdpartAccounts.do", Backend.Access.USER, request -> {
            if (empty(request.str("sign")) || empty(request.str("dataContent"))) {
                return Backend.reply(-1, "支付参数错误");
            }
            return Backend.ok(accounts.getAsJsonArray("thirdparty"));
        });

        // tt 1: one life bill
        route(backend, "payment/house/getHousePayInfo.do", Backend.Access.USER, request -> {
            String houseCode = request.str("houseCode");
            for (JsonObject bill : bills(backend, "lifeBills", houseCode)) {
                if (same(bill, "billDate", request.str("billDate"))) {
                    if (!bill.get("canPay").getAsBoolean() || unpaid(bill).signum() <= 0) {
                        return Backend.reply(-1, "该账单无需在线缴费");
                    }
                    JsonObject target = new JsonObject();
                    target.add("billDates", single(request.str("billDate")));
                    return order(backend, request, 1, houseCode, unpaid(bill),
                            "生活缴费 " + bill.get("appBillDate").getAsString(), target);
                }
            }
            return Backend.reply(-1, "账单不存在");
        });
        // tt 6: every unpaid property bill of the house
        route(backend, "payment/house/getHousePrePayInfo.do", Backend.Access.USER, request -> {
            String houseCode = request.str("houseCode");
            JsonArray dates = new JsonArray();
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject bill : bills(backend, "propertyBills", houseCode)) {
                if (bill.get("canPay").getAsBoolean() && unpaid(bill).signum() > 0) {
                    dates.add(bill.get("billDate").getAsString());
                    sum = sum.add(unpaid(bill));
                }
            }
            if (dates.size() == 0) {
                return Backend.reply(-1, "当前没有待缴费用");
            }
            JsonObject target = new JsonObject();
            target.add("billDates", dates);
            return order(backend, request, 6, houseCode, sum, "物业费", target);
        });
        // tt 7: one online bill
        route(backend, "payment/expand/getPayInfo.do", Backend.Access.USER, request -> {
            String houseCode = request.str("houseCode");
            for (JsonObject bill : list(backend.data.getAsJsonArray("onlineBills"))) {
                if (same(bill, "houseCode", houseCode) && same(bill, "billId", request.str("billId"))) {
                    BigDecimal due = dec(onlineReply(bill), "unpayAmount");
                    if (due.signum() <= 0) {
                        return Backend.reply(-1, "该账单已缴清");
                    }
                    JsonObject target = new JsonObject();
                    target.addProperty("billId", request.str("billId"));
                    return order(backend, request, 7, houseCode, due,
                            "线上缴费 " + bill.get("appBillDate").getAsString(), target);
                }
            }
            return Backend.reply(-1, "账单不存在");
        });
        // tt 8: a recharge of one book
        route(backend, "sip/payment/getBookPayInfo.do", Backend.Access.USER, request -> {
            JsonObject book = book(backend, request.str("accBookCode"));
            BigDecimal due = parse(request.str("busiOrderAmt"));
            if (book == null || !same(book, "bookType", request.str("bookType"))) {
                return Backend.reply(-1, "账簿不存在");
            }
            if (!"01".equals(book.get("flag").getAsString())) {
                return Backend.reply(-1, "该账簿目前不允许充值");
            }
            if (due == null || due.signum() <= 0) {
                return Backend.reply(-1, "请输入充值金额");
            }
            JsonObject target = new JsonObject();
            target.addProperty("accBookCode", request.str("accBookCode"));
            return order(backend, request, 8, request.str("houseCode"), due,
                    "充值 " + book.get("accBookName").getAsString(), target);
        });
        // tt 9: every unpaid product of the house, of one payer identity when given
        route(backend, "sip/payment/getJFPayInfo.do", Backend.Access.USER, request -> {
            String houseCode = request.str("houseCode");
            JsonArray products = new JsonArray();
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject period : sipPeriods(backend, houseCode)) {
                for (JsonObject product : products(period, request.str("relationType"))) {
                    if (!PAID.equals(product.get("status").getAsString())) {
                        JsonObject paid = new JsonObject();
                        paid.addProperty("accountPeriod", period.get("accountPeriod").getAsString());
                        paid.addProperty("productName", product.get("productName").getAsString());
                        products.add(paid);
                        sum = sum.add(productAmount(product));
                    }
                }
            }
            if (products.size() == 0) {
                return Backend.reply(-1, "当前没有待缴费用");
            }
            JsonObject target = new JsonObject();
            target.add("products", products);
            return order(backend, request, 9, houseCode, sum, "综合缴费", target);
        });
        // tt 2 (work orders) and 10 (air conditioning): the app names the object, not the amount
        route(backend, "payment/user/getUserPayInfo.do", Backend.Access.USER,
                request -> objectOrder(backend, request, 2, "报事费用"));
        route(backend, "payment/aircondition/getUserPayInfo.do", Backend.Access.USER,
                request -> objectOrder(backend, request, 10, "空调加时费用"));
        // tt 3: a car finance order of the web pages
        route(backend, "payment/finance/getCarPayInfo.do", Backend.Access.USER, request -> {
            if (empty(request.str("mainPlanId"))) {
                return Backend.reply(-1, "支付参数错误");
            }
            JsonObject target = new JsonObject();
            target.addProperty("mainPlanId", request.str("mainPlanId"));
            target.addProperty("orderNo", request.str("orderNo"));
            return order(backend, request, 3, null, null, "车辆订单", target);
        });
        // tt 4: a mall or third-party order, its amount in dataContent
        route(backend, "payment/thirdpart/getThirdpartPayInfo.do", Backend.Access.USER, request -> {
            if (empty(request.str("sign")) || empty(request.str("dataContent"))) {
                return Backend.reply(-1, "支付参数错误");
            }
            BigDecimal due = null;
            JsonObject target = new JsonObject();
            target.addProperty("dataContent", request.str("dataContent"));
            try {
                JsonObject content = com.google.gson.JsonParser.parseString(request.str("dataContent")).getAsJsonObject();
                due = content.has("amount") ? parse(content.get("amount").getAsString()) : null;
                if (content.has("orderNo")) {
                    target.addProperty("orderNo", content.get("orderNo").getAsString());
                }
            } catch (RuntimeException e) {
                return Backend.reply(-1, "支付参数错误");
            }
            return order(backend, request, 4, null, due, "商城订单", target);
        });
        // tt 5: a parking fee (01 monthly, 02 temporary), its amount given in yuan
        route(backend, "payment/parking/getParkingPayInfo.do", Backend.Access.USER, request -> {
            BigDecimal due = parse(request.str("amount"));
            if (empty(request.str("orderType")) || empty(request.str("parkId")) || empty(request.str("plateNo"))
                    || due == null || due.signum() <= 0) {
                return Backend.reply(-1, "支付参数错误");
            }
            JsonObject target = new JsonObject();
            for (String key : new String[]{"orderType", "parkId", "plateNo", "parkName", "rechargeId", "tpOrderNo", "projectCode"}) {
                target.addProperty(key, request.str(key));
            }
            return order(backend, request, 5, null, due, "停车缴费 " + request.str("plateNo"), target);
        });

        // what the app says after the payment SDK answered: 02 paid, 03 failed. Recorded as the
        // order's appStatus; a failure closes the order. It never makes the order paid.
        route(backend, "payment/appPayCallback.do", Backend.Access.USER, request -> {
            JsonObject order = findOrder(backend, request.str("orderNo"));
            String appStatus = request.str("appStatus");
            if (order == null || !same(order, "userId", String.valueOf(request.session.userId))) {
                return Backend.reply(-1, "订单不存在");
            }
            if (!"02".equals(appStatus) && !"03".equals(appStatus)) {
                return Backend.reply(-1, "支付状态错误");
            }
            order.addProperty("appStatus", appStatus);
            if ("03".equals(appStatus) && AWAITING.equals(order.get("status").getAsString())) {
                order.addProperty("status", CLOSED);
            }
            return Backend.ok(JsonNull.INSTANCE);
        });
        // UnionPay's signed result: accepted only for an order that is paid
        route(backend, "payment/unionpayCheckResult.do", Backend.Access.USER, request -> {
            String content = String.valueOf(request.str("content"));
            for (JsonObject order : orders(backend)) {
                if (content.contains(order.get("orderNo").getAsString()) && PAID.equals(order.get("status").getAsString())) {
                    return Backend.ok(JsonNull.INSTANCE);
                }
            }
            return Backend.reply(-1, "支付结果校验未通过");
        });
    }

    private static JsonObject objectOrder(Backend backend, Backend.Request request, int tradeType, String subject) {
        if (empty(request.str("objectId"))) {
            return Backend.reply(-1, "支付参数错误");
        }
        JsonObject target = new JsonObject();
        target.addProperty("objectId", request.str("objectId"));
        target.addProperty("objectType", request.str("objectType"));
        return order(backend, request, tradeType, null, null, subject, target);
    }

    /**
     * Opens an unpaid order for the chosen account and answers {orderNo, payParam}: for Alipay (01)
     * the order string, for WeChat (02) {"data":{...}}, for UnionPay (03) {"code":"01","tn"}.
     */
    private static JsonObject order(Backend backend, Backend.Request request, int tradeType, String houseCode,
                                    BigDecimal due, String subject, JsonObject target) {
        JsonObject account = account(backend, request.str("projectAccountId") != null
                ? request.str("projectAccountId") : request.str("accountId"));
        if (account == null) {
            return Backend.reply(-1, "请选择支付方式");
        }
        JsonArray orders = backend.data.getAsJsonArray("payOrders");
        String orderNo = String.format("PO%08d", orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("tradeType", tradeType);
        order.addProperty("userId", String.valueOf(request.session.userId));
        order.addProperty("houseCode", houseCode);
        order.addProperty("accountId", account.get("accountId").getAsString());
        order.addProperty("payType", account.get("type").getAsString());
        order.add("amount", due == null ? JsonNull.INSTANCE : amount(due));
        order.addProperty("subject", subject);
        order.addProperty("status", AWAITING);
        order.addProperty("appStatus", "01");
        order.addProperty("createDate", now());
        order.add("target", target);
        orders.add(order);

        String payParam;
        String type = account.get("type").getAsString();
        if ("02".equals(type)) {
            JsonObject data = new JsonObject();
            // appId, partnerId and sign are fixed strings and prepayId is made from the order
            // number. WeChat Pay issues a real prepay id from its unified order call, and the
            // app's payment request must carry a signature computed over these fields. These
            // parameters therefore only have the shape of a WeChat payment request.
            data.addProperty("appId", "YOUR_WECHAT_APP_ID");
            data.addProperty("partnerId", "stand-in");
            data.addProperty("prepayId", "wx" + orderNo);
            data.addProperty("nonceStr", IndexApi.random(16));
            data.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("packageValue", "Sign=WXPay");
            data.addProperty("sign", "stand-in");
            JsonObject wx = new JsonObject();
            wx.add("data", data);
            payParam = Backend.GSON.toJson(wx);
        } else if ("03".equals(type)) {
            JsonObject up = new JsonObject();
            up.addProperty("code", "01");
            // tn is the order number itself. UnionPay issues the transaction number from its own
            // order call, so this reply only has the shape of a UnionPay one.
            up.addProperty("tn", orderNo);
            payParam = Backend.GSON.toJson(up);
        } else {
            JsonObject content = new JsonObject();
            content.addProperty("out_trade_no", orderNo);
            content.addProperty("total_amount", due == null ? "" : due.setScale(2, RoundingMode.HALF_UP).toPlainString());
            content.addProperty("subject", subject);
            // app_id and sign are fixed, and biz_content goes in as raw JSON. An Alipay app order
            // string carries an RSA2 signature over its parameters, with their values URL-encoded,
            // so this string only has the layout of one.
            payParam = "app_id=stand-in&biz_content=" + Backend.GSON.toJson(content)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0&sign=stand-in";
        }
        JsonObject result = new JsonObject();
        result.addProperty("orderNo", orderNo);
        result.addProperty("payParam", payParam);
        return Backend.ok(result);
    }

    private static JsonObject account(Backend backend, String accountId) {
        JsonObject accounts = backend.data.getAsJsonObject("payAccounts");
        List<JsonElement> all = new ArrayList<>();
        for (String group : new String[]{"projects", "companies"}) {
            for (Map.Entry<String, JsonElement> entry : accounts.getAsJsonObject(group).entrySet()) {
                entry.getValue().getAsJsonArray().forEach(all::add);
            }
        }
        accounts.getAsJsonArray("thirdparty").forEach(all::add);
        for (JsonElement account : all) {
            if (same(account.getAsJsonObject(), "accountId", accountId)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> orders(Backend backend) {
        return list(backend.data.getAsJsonArray("payOrders"));
    }

    private static JsonObject findOrder(Backend backend, String orderNo) {
        for (JsonObject order : orders(backend)) {
            if (same(order, "orderNo", orderNo)) {
                return order;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- for test code and other areas

    /** the number of the order opened last, or null when none is open */
    public static String lastOrderNo(Backend backend) {
        synchronized (backend) {
            JsonArray orders = backend.data.getAsJsonArray("payOrders");
            return orders.size() == 0 ? null : orders.get(orders.size() - 1).getAsJsonObject().get("orderNo").getAsString();
        }
    }

    /**
     * For test code only: the payment gateway's word that an order is paid. Settles what the order
     * paid for (life or property bills, an online bill, arrears, a recharge) and writes the payment
     * record; orders of other screens (work orders, parking, air conditioning, mall, car) are only
     * marked paid, which paid() reports to their areas.
     */
    public static void markPaid(Backend backend, String orderNo) {
        synchronized (backend) {
            JsonObject order = findOrder(backend, orderNo);
            if (order == null) {
                throw new IllegalArgumentException("no order " + orderNo);
            }
            if (PAID.equals(order.get("status").getAsString())) {
                return;
            }
            order.addProperty("status", PAID);
            JsonObject target = order.getAsJsonObject("target");
            String houseCode = order.get("houseCode").isJsonNull() ? null : order.get("houseCode").getAsString();
            List<String> items = new ArrayList<>();
            switch (order.get("tradeType").getAsInt()) {
                case 1:
                case 6:
                    String key = order.get("tradeType").getAsInt() == 1 ? "lifeBills" : "propertyBills";
                    for (JsonObject bill : bills(backend, key, houseCode)) {
                        if (contains(target.getAsJsonArray("billDates"), bill.get("billDate").getAsString())) {
                            for (JsonObject fee : list(bill.getAsJsonArray("feeItems"))) {
                                fee.add("priPaid", fee.get("priRev"));
                                fee.add("lfPaid", fee.get("lfRev"));
                                if ("2".equals(fee.get("status").getAsString())) {
                                    fee.addProperty("status", "1");
                                }
                            }
                            items.add(bill.get("appBillDate").getAsString());
                        }
                    }
                    break;
                case 7:
                    for (JsonObject bill : list(backend.data.getAsJsonArray("onlineBills"))) {
                        if (same(bill, "billId", target.get("billId").getAsString())) {
                            for (JsonObject item : list(bill.getAsJsonArray("billDetailList"))) {
                                if (!ITEM_PAID.equals(item.get("status").getAsString())) {
                                    item.addProperty("status", ITEM_PAID);
                                    items.add(item.get("itemName").getAsString());
                                }
                            }
                        }
                    }
                    break;
                case 8:
                    JsonObject book = book(backend, target.get("accBookCode").getAsString());
                    BigDecimal due = dec(order, "amount");
                    book.add("available", amount(dec(book, "available").add(due)));
                    JsonObject record = new JsonObject();
                    record.addProperty("accBookName", book.get("accBookName").getAsString());
                    record.add("accBalance", amount(dec(book, "available").add(dec(book, "freeze"))));
                    record.add("depositAmt", amount(due));
                    record.addProperty("depositDate", now());
                    record.addProperty("paymentWay", "01".equals(order.get("payType").getAsString()) ? "4"
                            : "02".equals(order.get("payType").getAsString()) ? "5" : "8");
                    JsonObject account = accountOf(backend, book);
                    JsonArray records = new JsonArray();
                    records.add(record);
                    records.addAll(account.getAsJsonArray("chargeRecords"));
                    account.add("chargeRecords", records);
                    houseCode = null;
                    break;
                case 9:
                    for (JsonObject paid : list(target.getAsJsonArray("products"))) {
                        for (JsonObject period : sipPeriods(backend, houseCode)) {
                            if (same(period, "accountPeriod", paid.get("accountPeriod").getAsString())) {
                                for (JsonObject product : products(period, null)) {
                                    if (same(product, "productName", paid.get("productName").getAsString())) {
                                        product.addProperty("status", PAID);
                                    }
                                }
                            }
                        }
                        items.add(paid.get("accountPeriod").getAsString() + " " + paid.get("productName").getAsString());
                    }
                    break;
                default:
                    houseCode = null;
            }
            if (houseCode != null) {
                JsonArray logs = backend.data.getAsJsonArray("payLogs");
                int id = 0;
                for (JsonObject log : list(logs)) {
                    id = Math.max(id, log.get("payLogId").getAsInt());
                }
                JsonObject log = new JsonObject();
                log.addProperty("payLogId", id + 1);
                log.addProperty("houseCode", houseCode);
                log.add("amount", order.get("amount"));
                log.addProperty("createDate", now());
                StringBuilder description = new StringBuilder(order.get("subject").getAsString());
                for (String item : items) {
                    description.append('|').append(item);
                }
                log.addProperty("description", description.toString());
                String payType = order.get("payType").getAsString();
                log.addProperty("protocolCode", "01".equals(payType) ? "支付宝" : "02".equals(payType) ? "微信支付" : "银联支付");
                log.addProperty("orderNo", orderNo);
                logs.add(log);
            }
        }
    }

    /**
     * For the other areas of this backend: whether an order of that trade type whose target names
     * the value (e.g. 2, "objectId", a work order id; 5, "tpOrderNo", ...) has been paid.
     */
    static boolean paid(Backend backend, int tradeType, String targetKey, String targetValue) {
        for (JsonObject order : orders(backend)) {
            if (order.get("tradeType").getAsInt() == tradeType && PAID.equals(order.get("status").getAsString())
                    && same(order.getAsJsonObject("target"), targetKey, targetValue)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Registers a USER endpoint that answers only about the caller's own houses: the house named by
     * houseCode, or by the account (accountCode) or book (accBookCode) given, must be one of the
     * caller's house bindings (data.userHouses).
     */
    private static void route(Backend backend, String path, Backend.Access access, Backend.Handler handler) {
        backend.route(path, access, request -> {
            String houseCode = request.str("houseCode");
            if (empty(houseCode) && !empty(request.str("accountCode"))) {
                JsonObject account = sipAccount(backend, request.str("accountCode"));
                houseCode = account == null ? null : account.get("houseCode").getAsString();
            } else if (empty(houseCode) && !empty(request.str("accBookCode"))) {
                JsonObject book = book(backend, request.str("accBookCode"));
                houseCode = book == null ? null : accountOf(backend, book).get("houseCode").getAsString();
            }
            if (!empty(houseCode) && !userHouse(backend, request.session.userId, houseCode)) {
                return Backend.reply(-1, "房屋信息有误");
            }
            return handler.handle(request);
        });
    }

    private static boolean userHouse(Backend backend, int userId, String houseCode) {
        for (JsonObject house : list(backend.data.getAsJsonArray("userHouses"))) {
            if (house.get("userId").getAsInt() == userId && same(house, "houseCode", houseCode)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static boolean same(JsonObject object, String key, String value) {
        JsonElement element = object.get(key);
        return value != null && element != null && !element.isJsonNull() && value.equals(element.getAsString());
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray single(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static BigDecimal dec(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? BigDecimal.ZERO : element.getAsBigDecimal();
    }

    private static BigDecimal parse(String text) {
        try {
            return text == null ? null : new BigDecimal(text.replace("元", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** an amount as a JSON number with two decimals */
    private static JsonElement amount(BigDecimal value) {
        return new com.google.gson.JsonPrimitive(value.setScale(2, RoundingMode.HALF_UP));
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
