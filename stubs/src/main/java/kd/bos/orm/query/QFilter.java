/*
 * Stand-in for the host platform's query filter: one condition, to which or() and and() join
 * another, each applying to all that the filter held before it. Values are kept as parameters.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.List;

public class QFilter {

    private String sql;

    private final List<Object> values = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        sql = property + " " + cp + " ?";
        values.add(value);
    }

    public QFilter or(String property, String cp, Object value) {
        return join("OR", new QFilter(property, cp, value));
    }

    public QFilter and(String property, String cp, Object value) {
        return join("AND", new QFilter(property, cp, value));
    }

    private QFilter join(String op, QFilter other) {
        sql = "(" + sql + ") " + op + " " + other.sql;
        values.addAll(other.values);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getValues() {
        return values;
    }
}
