/*
 * Stand-in for the host platform's data object type: one shared type per name, which gives a
 * property (display name = the key) for any name asked of it, set by a record or not.
 */
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DynamicObjectType {

    private static final Map<String, DynamicObjectType> TYPES = new ConcurrentHashMap<>();

    private final String name;

    private final Map<String, IDataEntityProperty> properties = new TreeMap<String, IDataEntityProperty>(String.CASE_INSENSITIVE_ORDER) {
        @Override
        public IDataEntityProperty get(Object key) {
            IDataEntityProperty property = super.get(key);
            if (property == null) {
                property = () -> new LocaleString(key.toString());
                put(key.toString(), property);
            }
            return property;
        }
    };

    private DynamicObjectType(String name) {
        this.name = name;
    }

    public static DynamicObjectType of(String name) {
        return TYPES.computeIfAbsent(name, DynamicObjectType::new);
    }

    public String getName() {
        return name;
    }

    public Map<String, IDataEntityProperty> getProperties() {
        return properties;
    }
}
