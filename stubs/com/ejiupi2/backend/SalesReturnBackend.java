// Stand-in for the mall backend the sales-return bundle talks to: a JSON HTTP server on 127.0.0.1 whose
// answers are computed from an in-memory store loaded from seed.json (next to this class on the class path).
package com.ejiupi2.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class SalesReturnBackend {
    private static final Gson GSON = new Gson();
    private static final String[] ORDER_STATES = {"", "待发货", "已发货", "已完成", "审核拒绝", "已取消", "已删除", "配送失败", "待支付", "待评价"};
    private static final String[] REFUND_STATES = {"退款中", "退款成功", "退款关闭"};
    private static final String[] RETURN_STATES = {"", "退货中", "已退货", "已取消", "已拒绝"};
    private static final String UTF8 = "UTF-8";

    private final JsonObject store;
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private String baseUrl;

    private SalesReturnBackend() throws IOException {
        try (InputStream in = SalesReturnBackend.class.getResourceAsStream("seed.json")) {
            store = GSON.fromJson(new InputStreamReader(in, UTF8), JsonObject.class);
        }
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with a fresh copy of the seed data. */
    public static SalesReturnBackend start(int port) throws IOException {
        final SalesReturnBackend backend = new SalesReturnBackend();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        backend.baseUrl = "http://127.0.0.1:" + backend.server.getAddress().getPort();
        return backend;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SalesReturnBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Sales-return backend running at " + backend.getBaseUrl());
    }

    private static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/api/")) {
            JsonObject answer = new JsonObject();
            try {
                JsonElement data = path.equals("/api/file/upload") ? upload(body, exchange.getRequestHeaders().getFirst("Content-Type"))
                        : api(path, GSON.fromJson(new String(body, UTF8), JsonObject.class));
                answer.addProperty("result", 1);
                answer.addProperty("desc", "");
                answer.add("data", data);
            } catch (RuntimeException e) {
                answer.addProperty("result", 0);
                answer.addProperty("desc", e instanceof Refusal ? e.getMessage() : "请求有误：" + e);
            }
            out = GSON.toJson(answer).replaceAll("\"/(img|files|pages)/", "\"" + baseUrl + "/$1/").getBytes(UTF8);
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            type = "image/png";
            out = png(path.hashCode());
        } else if (path.equals("/pages/refund.html")) {
            type = "text/html; charset=utf-8";
            out = ("<html><head><meta charset=\"utf-8\"><title>未到账说明</title></head><body><h3>退款未到账说明</h3>"
                    + "<p>退款成功后，款项按原支付方式退回：余额1个工作日内到账，银行卡3-7个工作日内到账。</p>"
                    + "<p>超过时限仍未到账，请联系客服。</p></body></html>").getBytes(UTF8);
        } else if (files.containsKey(path)) {
            type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            out = files.get(path);
        } else {
            status = 404;
            out = "not found".getBytes(UTF8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement api(String path, JsonObject rq) {
        JsonElement data = rq == null ? null : rq.get("data");
        JsonObject dto = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        String text = data != null && data.isJsonPrimitive() ? data.getAsString() : null;
        switch (path) {
            case "/api/order/byOrderNo":
                return batchOf(text);
            case "/api/return/returnableOrders":
                return page(returnableOrders(s(dto, "orderNo")), rq);
            case "/api/return/returnableCount":
                return canReturnVO(order(text, "订单不存在"));
            case "/api/return/apply":
                return new JsonPrimitive(apply(dto));
            case "/api/return/list":
                return page(returnOrders(dto), rq);
            case "/api/return/detail":
                return returnVO(returnOrder(text));
            case "/api/return/traces":
                return traceVO(returnOrder(text));
            case "/api/return/cancel":
                cancel(returnOrder(s(dto, "returnOrderId")), s(dto, "remark"));
                return JsonNull.INSTANCE;
            case "/api/return/delete":
                delete(returnOrder(text));
                return JsonNull.INSTANCE;
            case "/api/express/companies":
                return store.get("express");
            case "/api/return/importExpressNo":
                importExpressNo(dto);
                return JsonNull.INSTANCE;
            case "/api/dictionary/list":
                return text == null ? null : store.getAsJsonObject("dictionary").get(text);
            default:
                throw new Refusal("未知接口：" + path);
        }
    }

    // ---- orders ----

    private List<JsonObject> list(String key) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray(key)) {
            all.add(e.getAsJsonObject());
        }
        return all;
    }

    private JsonObject order(String orderId, String missing) {
        for (JsonObject o : list("orders")) {
            if (o.get("orderId").getAsString().equals(orderId)) {
                return o;
            }
        }
        throw new Refusal(missing);
    }

    private static JsonObject item(JsonObject order, String itemId) {
        for (JsonElement e : order.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("itemId").getAsString().equals(itemId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal("订单中没有该商品：" + itemId);
    }

    /** Quantity (in minimum units) held by open or finished return orders. */
    private double held(String orderId, String itemId) {
        double sum = 0;
        for (JsonObject r : list("returns")) {
            if (s(r, "subOrderId").equals(orderId) && i(r, "refundState") != 2) {
                for (JsonElement e : r.getAsJsonArray("items")) {
                    if (s(e.getAsJsonObject(), "itemId").equals(itemId)) {
                        sum += d(e.getAsJsonObject(), "count");
                    }
                }
            }
        }
        return sum;
    }

    private double left(JsonObject order, JsonObject item) {
        return i(item, "buyCount") * i(item, "saleSpecQuantity") - held(s(order, "orderId"), s(item, "itemId"));
    }

    private JsonObject shop(JsonObject order) {
        return store.getAsJsonObject("shops").getAsJsonObject(s(order, "shopId"));
    }

    private JsonObject subOrderVO(JsonObject order) {
        JsonObject v = order.deepCopy();
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            double unitPrice = d(p, "returnMinUnitPrice") * i(p, "saleSpecQuantity");
            p.addProperty("productDefaultImgUrl", image(p));
            p.addProperty("priceUnit", s(p, "saleUnit"));
            p.addProperty("totalAmount", round(unitPrice * i(p, "buyCount")));
            JsonObject price = new JsonObject();
            price.addProperty("displayPrice", "¥" + String.format("%.2f", unitPrice) + "/" + s(p, "saleUnit"));
            p.add("productPrice", price);
            total += unitPrice * i(p, "buyCount");
            items.add(p);
        }
        v.add("items", items);
        v.add("orderShop", shop(order));
        v.addProperty("orderStateText", ORDER_STATES[i(order, "orderStateValue")]);
        v.addProperty("productTotalCount", items.size());
        v.addProperty("totalAmount", round(total));
        v.addProperty("payableAmount", round(total));
        return v;
    }

    private JsonElement batchOf(String orderNo) {
        String batchId = null;
        for (JsonObject o : list("orders")) {
            if (s(o, "orderNo").equals(orderNo)) {
                batchId = s(o, "orderBatchId");
            }
        }
        if (batchId == null) {
            return JsonNull.INSTANCE;
        }
        JsonArray subOrders = new JsonArray();
        for (JsonObject o : list("orders")) {
            if (s(o, "orderBatchId").equals(batchId)) {
                subOrders.add(subOrderVO(o));
            }
        }
        JsonObject batch = new JsonObject();
        batch.add("subOrders", subOrders);
        return batch;
    }

    private List<JsonObject> returnableOrders(String orderNo) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : list("orders")) {
            boolean open = false;
            for (JsonElement e : o.getAsJsonArray("items")) {
                open |= left(o, e.getAsJsonObject()) > 1e-9;
            }
            if (open && i(o, "orderStateValue") == 3 && (isEmpty(orderNo) || s(o, "orderNo").contains(orderNo))) {
                found.add(o);
            }
        }
        Collections.sort(found, (a, b) -> (s(b, "createTime") + s(b, "orderNo")).compareTo(s(a, "createTime") + s(a, "orderNo")));
        List<JsonObject> vos = new ArrayList<>();
        for (JsonObject o : found) {
            vos.add(subOrderVO(o));
        }
        return vos;
    }

    private JsonObject canReturnVO(JsonObject order) {
        JsonObject v = new JsonObject();
        v.addProperty("orderBatchId", s(order, "orderBatchId"));
        v.addProperty("orderId", s(order, "orderId"));
        v.addProperty("orderNo", s(order, "orderNo"));
        v.addProperty("shopName", s(shop(order), "shopName"));
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            double left = left(order, item);
            if (left <= 1e-9) {
                continue;
            }
            JsonObject c = item.deepCopy();
            double held = held(s(order, "orderId"), s(item, "itemId"));
            c.addProperty("orderItemId", s(item, "itemId"));
            // quantities only: the app merges names, specs, pictures and bought counts in from the order
            c.remove("productName");
            c.remove("productSpec");
            c.addProperty("alreadyReturnDesc", held > 0 ? "已退" + quantity(item, held) : null);
            c.addProperty("canReturnNumDesc", "可退" + quantity(item, left));
            c.addProperty("canReturnMinUnitNum", (int) Math.floor(left + 1e-9));
            items.add(c);
        }
        v.add("items", items);
        boolean completed = i(order, "orderStateValue") == 3;
        v.addProperty("canReturn", completed && items.size() > 0);
        v.addProperty("cannotReturnReason", !completed ? "订单" + ORDER_STATES[i(order, "orderStateValue")] + "，完成后才能申请退货"
                : items.size() == 0 ? "该订单的商品已全部申请退货" : null);
        return v;
    }

    /** A quantity in minimum units, written in sale units (method 0) or large + small units. */
    private static String quantity(JsonObject item, double count) {
        int ratio = Math.max(1, i(item, "saleSpecQuantity"));
        if (i(item, "returnMethod") == 0) {
            return number(count / ratio) + s(item, "saleUnit");
        }
        int large = (int) Math.floor(count / ratio + 1e-9);
        double small = count - large * ratio;
        String text = (large > 0 ? large + s(item, "maxUnit") : "") + (small > 1e-9 ? number(small) + s(item, "minUnit") : "");
        return text.isEmpty() ? "0" + s(item, "minUnit") : text;
    }

    // ---- return orders ----

    private JsonObject returnOrder(String id) {
        for (JsonObject r : list("returns")) {
            if (s(r, "orderId").equals(id) && !b(r, "deleted")) {
                return r;
            }
        }
        throw new Refusal("退货单不存在");
    }

    private List<JsonObject> returnOrders(JsonObject query) {
        String no = s(query, "returnOrderNo");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : list("returns")) {
            if (!b(r, "deleted") && (!has(query, "refundState") || i(query, "refundState") == i(r, "refundState"))
                    && (isEmpty(no) || s(r, "orderNo").contains(no) || s(order(s(r, "subOrderId"), ""), "orderNo").contains(no))) {
                found.add(r);
            }
        }
        Collections.sort(found, (a, b) -> {
            int byTime = s(b, "applyReturnTime").compareTo(s(a, "applyReturnTime"));
            return byTime != 0 ? byTime : s(b, "orderNo").compareTo(s(a, "orderNo"));
        });
        List<JsonObject> vos = new ArrayList<>();
        for (JsonObject r : found) {
            vos.add(returnVO(r));
        }
        return vos;
    }

    private static int state(JsonObject r) {
        return r.has("orderStateValue") ? i(r, "orderStateValue") : i(r, "refundState") + 1;
    }

    /** ReturnOrderDetailVO; the list uses the same object as ReturnOrderVO. */
    private JsonObject returnVO(JsonObject r) {
        JsonObject order = order(s(r, "subOrderId"), "订单不存在");
        JsonObject shop = shop(order);
        int refund = i(r, "refundState");
        JsonObject v = new JsonObject();
        for (String key : new String[]{"orderId", "orderNo", "applyReturnTime", "returnReason", "returnRemark", "remarkImgUrls"}) {
            v.add(key, r.get(key));
        }
        v.addProperty("needImportExpressNo", b(r, "needImportExpressNo"));
        v.addProperty("relatedOrderId", s(order, "orderId"));
        v.addProperty("relatedOrderBatchId", s(order, "orderBatchId"));
        v.addProperty("refundState", refund);
        v.addProperty("refundStateText", REFUND_STATES[refund]);
        v.addProperty("orderStateValue", state(r));
        v.addProperty("orderStateText", RETURN_STATES[state(r)]);
        v.addProperty("canCancel", refund == 0);
        v.addProperty("canDelete", refund != 0);
        v.addProperty("canSeeRelatedOrder", true);
        v.addProperty("showTraceButton", true);
        v.addProperty("returnChannel", "原路退回");
        v.add("orderShop", shop);
        JsonArray items = new JsonArray();
        double amount = 0;
        for (JsonElement e : r.getAsJsonArray("items")) {
            JsonObject item = item(order, s(e.getAsJsonObject(), "itemId"));
            double count = d(e.getAsJsonObject(), "count");
            boolean bySaleUnit = i(item, "returnMethod") == 0;
            int ratio = bySaleUnit ? Math.max(1, i(item, "saleSpecQuantity")) : 1;
            String unit = s(item, bySaleUnit ? "saleUnit" : "minUnit");
            JsonObject p = new JsonObject();
            for (String key : new String[]{"itemId", "productSkuId", "sourceType", "productName", "productSpec"}) {
                p.add(key, item.get(key));
            }
            p.addProperty("productDefaultImgUrl", image(item));
            p.addProperty("returnCount", count / ratio);
            p.addProperty("returnProductUnit", unit);
            p.addProperty("price", round(d(item, "returnMinUnitPrice") * ratio));
            p.addProperty("priceUnit", unit);
            items.add(p);
            amount += count * d(item, "returnMinUnitPrice");
        }
        v.add("items", items);
        v.addProperty("totalProductCount", items.size());
        v.addProperty("returnAmount", round(amount));
        v.addProperty("returnBonusAmount", 0);
        boolean express = shop.has("returnAddress");
        v.addProperty("returnDeliveryMode", express ? 2 : 1);
        v.addProperty("returnDeliveryModeText", express ? "快递寄回" : "上门取货");
        v.addProperty("showCallSellerBtn", express);
        if (express) {
            JsonObject address = shop.getAsJsonObject("returnAddress").deepCopy();
            address.add("expressNo", r.get("expressNo"));
            address.add("expressCompanyName", r.get("expressCompanyName"));
            v.add("expressAddress", address);
        } else {
            v.add("address", store.get("user"));
        }
        JsonArray traces = traces(r);
        v.add("lastTrace", traces.size() > 0 ? traces.get(0) : null);
        return v;
    }

    /** ReturnOrderTraceVOs, newest first. */
    private static JsonArray traces(JsonObject r) {
        JsonArray traces = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("traces")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject vo = new JsonObject();
            vo.addProperty("traceName", s(t, "name"));
            vo.addProperty("traceIconUrl", "/img/trace-" + Integer.toHexString(s(t, "name").hashCode()) + ".png");
            vo.add("traceSkipUrl", t.get("url"));
            JsonObject item = new JsonObject();
            item.addProperty("traceDetail", s(t, "detail"));
            item.addProperty("traceTime", s(t, "time"));
            JsonArray items = new JsonArray();
            items.add(item);
            vo.add("traceItems", items);
            traces.add(vo);
        }
        JsonArray newestFirst = new JsonArray();
        for (int k = traces.size() - 1; k >= 0; k--) {
            newestFirst.add(traces.get(k));
        }
        return newestFirst;
    }

    private JsonObject traceVO(JsonObject r) {
        JsonObject vo = returnVO(r);
        JsonObject v = new JsonObject();
        for (String key : new String[]{"orderId", "orderNo", "orderStateValue", "orderStateText"}) {
            v.add(key, vo.get(key));
        }
        v.add("deliveryModeText", vo.get("returnDeliveryModeText"));
        v.add("logisticCompanyName", r.get("expressCompanyName"));
        v.add("waybillNo", r.get("expressNo"));
        v.add("traces", traces(r));
        return v;
    }

    private static void addTrace(JsonObject r, String name, String detail) {
        JsonObject t = new JsonObject();
        t.addProperty("name", name);
        t.addProperty("detail", detail);
        t.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.getAsJsonArray("traces").add(t);
    }

    private String apply(JsonObject dto) {
        JsonObject order = order(s(dto, "orderId"), "订单不存在");
        if (i(order, "orderStateValue") != 3) {
            throw new Refusal("订单" + ORDER_STATES[i(order, "orderStateValue")] + "，完成后才能申请退货");
        }
        JsonArray requested = dto.has("items") && dto.get("items").isJsonArray() ? dto.getAsJsonArray("items") : new JsonArray();
        if (requested.size() == 0) {
            throw new Refusal("请选择要退货的商品");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : requested) {
            JsonObject item = item(order, s(e.getAsJsonObject(), "orderItemId"));
            double count = d(e.getAsJsonObject(), "returnMinUnitCount");
            double left = left(order, item);
            if (count <= 0) {
                throw new Refusal(s(item, "productName") + "的退货数量必须大于0");
            }
            if (count > left + 1e-9) {
                throw new Refusal(s(item, "productName") + "超出可退数量，最多可退" + quantity(item, Math.max(0, left)));
            }
            JsonObject line = new JsonObject();
            line.addProperty("itemId", s(item, "itemId"));
            line.addProperty("count", count);
            items.add(line);
        }
        JsonArray returns = store.getAsJsonArray("returns");
        int n = returns.size() + 1;
        boolean express = shop(order).has("returnAddress");
        JsonObject r = new JsonObject();
        r.addProperty("orderId", "R" + n);
        r.addProperty("orderNo", "TH" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", n));
        r.addProperty("subOrderId", s(order, "orderId"));
        r.addProperty("refundState", 0);
        r.addProperty("applyReturnTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.addProperty("returnReason", s(dto, "reason"));
        r.addProperty("returnRemark", s(dto, "remark"));
        r.add("remarkImgUrls", dto.has("remarkImgUrls") ? dto.get("remarkImgUrls") : new JsonArray());
        r.add("items", items);
        r.addProperty("needImportExpressNo", express);
        r.add("traces", new JsonArray());
        addTrace(r, "提交申请", express ? "您的退货申请已提交，请将商品寄回并录入快递单号" : "您的退货申请已提交，等待商家审核");
        returns.add(r);
        return s(r, "orderId");
    }

    private static void cancel(JsonObject r, String remark) {
        if (i(r, "refundState") != 0) {
            throw new Refusal("该退货单不能取消");
        }
        r.addProperty("refundState", 2);
        r.addProperty("orderStateValue", 3);
        r.addProperty("needImportExpressNo", false);
        addTrace(r, "退款关闭", "您已取消退货申请" + (isEmpty(remark) ? "" : "：" + remark));
    }

    private static void delete(JsonObject r) {
        if (i(r, "refundState") == 0) {
            throw new Refusal("该退货单不能删除");
        }
        r.addProperty("deleted", true);
    }

    private void importExpressNo(JsonObject dto) {
        JsonObject r = returnOrder(s(dto, "orderId"));
        if (!b(r, "needImportExpressNo")) {
            throw new Refusal("该退货单无需录入快递单号");
        }
        String name = s(dto, "expressCompanyName");
        for (JsonElement e : store.getAsJsonArray("express")) {
            if (isEmpty(name) && s(e.getAsJsonObject(), "expressCompanyCode").equals(s(dto, "expressCompanyCode"))) {
                name = s(e.getAsJsonObject(), "companyName");
            }
        }
        if (isEmpty(s(dto, "expressNo")) || isEmpty(name)) {
            throw new Refusal(isEmpty(name) ? "请选择快递公司" : "请填写快递单号");
        }
        r.addProperty("expressNo", s(dto, "expressNo"));
        r.addProperty("expressCompanyName", name);
        r.addProperty("needImportExpressNo", false);
        addTrace(r, "商品寄回", "您已寄回商品，" + name + "：" + s(dto, "expressNo"));
    }

    // ---- files and images ----

    private JsonElement upload(byte[] bytes, String contentType) {
        if (bytes.length == 0) {
            throw new Refusal("上传的文件为空");
        }
        String path = "/files/" + (files.size() + 1) + ("image/png".equals(contentType) ? ".png" : ".jpg");
        files.put(path, bytes);
        return new JsonPrimitive(path);
    }

    private static String image(JsonObject item) {
        return "/img/" + s(item, "productSkuId") + ".png";
    }

    /** A 48x48 PNG: a colour from the seed inside a white frame. */
    private static byte[] png(int seed) throws IOException {
        int n = 48;
        int[] rgb = {70 + (seed & 0x7f), 70 + ((seed >> 8) & 0x7f), 70 + ((seed >> 16) & 0x7f)};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < n; y++) {
            raw.write(0);
            for (int x = 0; x < n; x++) {
                boolean frame = x < 3 || y < 3 || x >= n - 3 || y >= n - 3;
                for (int c : rgb) {
                    raw.write(frame ? 255 : c);
                }
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(zipped)) {
            raw.writeTo(deflater);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(UTF8);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(data.length);
        o.write(name);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    // ---- helpers ----

    private static JsonArray page(List<JsonObject> all, JsonObject rq) {
        int size = i(rq, "pageSize") > 0 ? i(rq, "pageSize") : 20;
        int from = (Math.max(1, i(rq, "pageIndex")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int k = from; k < Math.min(all.size(), from + size); k++) {
            page.add(all.get(k));
        }
        return page;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    private static String s(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString() : "";
    }

    private static double d(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsDouble() : 0;
    }

    private static int i(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsInt() : 0;
    }

    private static boolean b(JsonObject o, String key) {
        return has(o, key) && o.get(key).getAsBoolean();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String number(double value) {
        return BigDecimal.valueOf(round(value)).stripTrailingZeros().toPlainString();
    }
}
