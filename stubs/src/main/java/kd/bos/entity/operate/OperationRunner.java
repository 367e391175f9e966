/*
 * Runner of the host stand-in: reads one JSON input (context, store, entity, operation, optional
 * operationType, option, plugins, bills), runs the operation through OperationEngine and prints
 * the result and then the whole store as JSON. JSON objects become data objects, arrays of objects
 * and empty arrays entry collections, whole numbers Long and other numbers BigDecimal.
 */
package kd.bos.entity.operate;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.DataStore;

public final class OperationRunner {

    private OperationRunner() {
    }

    public static void main(String[] args) throws IOException {
        OperationEngine.Result result = run(read(args[0]));
        JsonObject output = new JsonObject();
        output.add("result", new GsonBuilder().create().toJsonTree(result));
        JsonObject store = new JsonObject();
        DataStore.all().forEach((entity, records) -> store.add(entity, toJson(records.values())));
        output.add("store", store);
        System.out.println(new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(output));
    }

    public static JsonObject read(String path) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Starts a new run: empties the store, sets the request context, loads the store and runs the
     * operation on the bills.
     */
    public static OperationEngine.Result run(JsonObject input) {
        DataStore.clear();
        JsonObject context = input.has("context") ? input.getAsJsonObject("context") : new JsonObject();
        RequestContext requestContext = RequestContext.get();
        requestContext.setCurrUserId(context.has("userId") ? context.get("userId").getAsLong() : 0L);
        requestContext.setOrgId(context.has("orgId") ? context.get("orgId").getAsLong() : 0L);
        Set<Long> permOrgIds = null;
        if (context.has("permOrgIds")) {
            permOrgIds = new HashSet<>();
            for (JsonElement orgId : context.getAsJsonArray("permOrgIds")) {
                permOrgIds.add(orgId.getAsLong());
            }
        }
        requestContext.setPermOrgIds(permOrgIds);
        if (input.has("store")) {
            for (Map.Entry<String, JsonElement> entity : input.getAsJsonObject("store").entrySet()) {
                for (JsonElement record : entity.getValue().getAsJsonArray()) {
                    DataStore.save(entity.getKey(), (DynamicObject) toValue(entity.getKey(), record));
                }
            }
        }
        String entity = input.get("entity").getAsString();
        String operation = input.get("operation").getAsString();
        String operationType = input.has("operationType") ? input.get("operationType").getAsString() : operation;
        OperateOption option = OperateOption.create();
        if (input.has("option")) {
            input.getAsJsonObject("option").entrySet().forEach(e -> option.setVariableValue(e.getKey(), e.getValue().getAsString()));
        }
        List<String> plugins = new ArrayList<>();
        input.getAsJsonArray("plugins").forEach(plugin -> plugins.add(plugin.getAsString()));
        DynamicObjectCollection bills = (DynamicObjectCollection) toValue(entity, input.getAsJsonArray("bills"));
        return OperationEngine.execute(entity, operation, operationType, option, plugins, bills.toArray(new DynamicObject[0]));
    }

    private static Object toValue(String name, JsonElement json) {
        if (json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            DynamicObject object = new DynamicObject(DynamicObjectType.of(name));
            json.getAsJsonObject().entrySet().forEach(e -> object.set(e.getKey(), toValue(e.getKey(), e.getValue())));
            return object;
        }
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.size() == 0 || array.get(0).isJsonObject()) {
                DynamicObjectCollection rows = new DynamicObjectCollection();
                array.forEach(item -> rows.add((DynamicObject) toValue(name, item)));
                return rows;
            }
            List<Object> list = new ArrayList<>();
            array.forEach(item -> list.add(toValue(name, item)));
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String text = primitive.getAsString();
            return text.matches("-?\\d+") ? (Object) Long.valueOf(text) : new BigDecimal(text);
        }
        return primitive.getAsString();
    }

    private static JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof DynamicObject) {
            return toJson(((DynamicObject) value).values());
        }
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            ((Map<?, ?>) value).forEach((key, item) -> object.add(String.valueOf(key), toJson(item)));
            return object;
        }
        if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            ((Collection<?>) value).forEach(item -> array.add(toJson(item)));
            return array;
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value) : value.toString());
    }
}
