package his;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in of the hospital information service: the in-memory store. Rows by table
 * (one seed section each), every row a map from column (the record's wire name where it has one)
 * to a typed value, loaded from seed.txt; uploaded and handed-out files by name. Any area reads
 * and writes any table. Seed format: see the head of seed.txt.
 */
public final class Store {
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> types = new LinkedHashMap<>();
    /** Files served under /sarusmobilestorage/, by name (a path below it). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private static final Pattern TODAY = Pattern.compile("\\{(iso)?today([+-]\\d+)?\\}");

    public static Store seeded() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("seed.txt")) {
            if (in == null)
                throw new IOException("his/seed.txt is not on the class path");
            return load(in);
        }
    }

    public static Store load(InputStream in) throws IOException {
        Store store = new Store();
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String table = null, line;
        while ((line = r.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                table = line.substring(1, line.length() - 1).trim();
                store.tables.put(table, new ArrayList<>());
            } else if (table == null) {
                throw new IOException("seed.txt: a row outside any section: " + line);
            } else if (!store.types.containsKey(table)) {
                Map<String, String> columns = new LinkedHashMap<>();
                for (String c : line.split("\\|")) {
                    String[] nameType = c.trim().split(":");
                    columns.put(nameType[0].trim(), nameType.length > 1 ? nameType[1].trim() : "string");
                }
                store.types.put(table, columns);
            } else {
                String[] cells = line.split("\\|", -1);
                if (cells.length != store.types.get(table).size())
                    throw new IOException("seed.txt [" + table + "]: " + cells.length + " cells, not "
                            + store.types.get(table).size() + ": " + line);
                Map<String, Object> row = new LinkedHashMap<>();
                int n = 0;
                for (String column : store.types.get(table).keySet())
                    row.put(column, dates(cells[n++].trim()));
                store.insert(table, row);
            }
        }
        return store;
    }

    /** {today}, {today-2}, {today+1} become dd.MM.yyyy dates; {isotoday...} yyyy-MM-dd ones. */
    private static String dates(String cell) {
        Matcher m = TODAY.matcher(cell);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, m.group(2) == null ? 0 : Integer.parseInt(m.group(2).replace("+", "")));
            String pattern = m.group(1) == null ? "dd.MM.yyyy" : "yyyy-MM-dd";
            m.appendReplacement(sb, new SimpleDateFormat(pattern).format(c.getTime()));
        }
        return m.appendTail(sb).toString();
    }

    private List<Map<String, Object>> table(String table) {
        List<Map<String, Object>> rows = tables.get(table);
        if (rows == null)
            throw new IllegalArgumentException("No table " + table + " in seed.txt");
        return rows;
    }

    /** The table's rows (the live row maps, in a new list). */
    public synchronized List<Map<String, Object>> rows(String table) {
        return new ArrayList<>(table(table));
    }

    /** The rows whose column equals value. */
    public synchronized List<Map<String, Object>> where(String table, String column, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table))
            if (Objects.equals(row.get(column), value))
                found.add(row);
        return found;
    }

    /** The first row whose column equals value, or null. */
    public synchronized Map<String, Object> first(String table, String column, Object value) {
        List<Map<String, Object>> found = where(table, column, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** One more than the column's largest value. */
    public synchronized int nextId(String table, String column) {
        int max = 0;
        for (Map<String, Object> row : table(table))
            if (row.get(column) instanceof Integer)
                max = Math.max(max, (Integer) row.get(column));
        return max + 1;
    }

    /** Adds a row of the table's columns; values given as text are converted to the column's type. */
    public synchronized Map<String, Object> insert(String table, Map<String, ?> values) {
        List<Map<String, Object>> rows = table(table);
        Map<String, Object> row = new LinkedHashMap<>();
        for (String column : types.get(table).keySet())
            row.put(column, null);
        update(table, row, values);
        rows.add(row);
        return row;
    }

    /** Sets the given columns of a row; text values are converted to the column's type. */
    public synchronized void update(String table, Map<String, Object> row, Map<String, ?> values) {
        for (Map.Entry<String, ?> e : values.entrySet())
            row.put(e.getKey(), convert(types.get(table).get(e.getKey()), e.getValue()));
    }

    /** Removes the rows whose column equals value; answers how many. */
    public synchronized int delete(String table, String column, Object value) {
        int before = table(table).size();
        table(table).removeIf(row -> Objects.equals(row.get(column), value));
        return before - table(table).size();
    }

    private static Object convert(String type, Object value) {
        if (!(value instanceof String) || type == null || type.equals("string"))
            return value;
        String text = ((String) value).trim();
        if (text.isEmpty())
            return null;
        switch (type) {
            case "int": return Integer.valueOf(text);
            case "long": return Long.valueOf(text);
            case "boolean": return Boolean.valueOf(text);
            case "double": return Double.valueOf(text);
            default: throw new IllegalArgumentException("Unknown column type " + type);
        }
    }
}
