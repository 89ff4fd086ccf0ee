package standin;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.stereotype.Component;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Everything the stand-in holds: tables of JSON objects by name, seeded from the data file.
 */
@Component
public class Data {

    private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    private final String location;
    private final ObjectMapper mapper;

    public Data(@Value("${standin.data:classpath:standin.json}") String location, ObjectMapper mapper) throws IOException {
        this.location = location;
        this.mapper = mapper;
        reset();
    }

    /** Forgets what it was sent: holds the seed data again. */
    public synchronized void reset() throws IOException {
        try (InputStream in = new DefaultResourceLoader().getResource(location).getInputStream()) {
            Map<String, List<Map<String, Object>>> seed = mapper.readValue(in, new TypeReference<Map<String, List<Map<String, Object>>>>() {
            });
            tables.clear();
            seed.forEach((name, rows) -> tables.put(name, rows.stream().map(LinkedHashMap::new).collect(Collectors.toCollection(ArrayList::new))));
        }
    }

    public Map<String, List<Map<String, Object>>> all() {
        return tables;
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, n -> new ArrayList<>());
    }

    /** The rows whose field equals the value. */
    public List<Map<String, Object>> where(String table, String field, Object value) {
        return table(table).stream().filter(row -> Objects.equals(str(row.get(field)), str(value))).collect(Collectors.toList());
    }

    /** The rows whose field is one of the values. */
    public List<Map<String, Object>> whereIn(String table, String field, Collection<?> values) {
        List<String> wanted = values.stream().map(Data::str).collect(Collectors.toList());
        return table(table).stream().filter(row -> wanted.contains(str(row.get(field)))).collect(Collectors.toList());
    }

    public Optional<Map<String, Object>> first(String table, String field, Object value) {
        return where(table, field, value).stream().findFirst();
    }

    /** The list under the key; empty when it is missing or null. */
    @SuppressWarnings("unchecked")
    public static List<String> list(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? new ArrayList<>() : new ArrayList<>((Collection<String>) value);
    }

    public static String str(Object value) {
        return value == null ? null : value.toString();
    }

    public static long num(Object value) {
        return value == null ? 0 : new java.math.BigDecimal(value.toString()).longValue();
    }
}
