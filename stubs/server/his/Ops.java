package his;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in of the hospital information service: the base of the operation areas.
 * An area's operations are its public methods taking a Soap.Request, each named exactly after
 * its SOAP operation (the client's method name without "Async", first letter upper case); the
 * server registers them by reflection. An operation answers a String ("1" for a saved write,
 * else a message), a number, a record (a Map of wire name to value), Soap.Items (a list), or
 * throws Soap.Fault. Parameter names are the client's argument names. Where two areas define one
 * operation, each answers PASS for the calls that are the other's.
 */
public abstract class Ops {
    /** Answered by an operation for a call that another area's operation of that name serves. */
    public static final Object PASS = new Object();

    protected final Store store;

    protected Ops(Store store) {
        this.store = store;
    }

    /** A record of the row's given columns, in that order. */
    protected static Map<String, Object> pick(Map<String, Object> row, String... columns) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (String c : columns)
            record.put(c, row.get(c));
        return record;
    }

    /** A list of records of the rows' given columns, one item element each. */
    protected static Soap.Items list(String item, List<Map<String, Object>> rows, String... columns) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> row : rows)
            records.add(pick(row, columns));
        return new Soap.Items(item, records);
    }
}
