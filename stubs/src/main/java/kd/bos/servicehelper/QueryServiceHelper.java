/*
 * Stand-in for the host platform's query service: an entity is the table of that name in the
 * database whose JDBC URL the system property bos.db.url gives; all filters must hold.
 */
package kd.bos.servicehelper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        StringBuilder sql = new StringBuilder("SELECT " + selectFields + " FROM " + entityName);
        List<Object> values = new ArrayList<>();
        for (int i = 0; filters != null && i < filters.length; i++) {
            sql.append(i == 0 ? " WHERE (" : " AND (").append(filters[i].getSql()).append(")");
            values.addAll(filters[i].getValues());
        }
        try (Connection connection = DriverManager.getConnection(System.getProperty("bos.db.url"));
             PreparedStatement statement = connection.prepareStatement(sql.toString())) {
            for (int i = 0; i < values.size(); i++) {
                statement.setObject(i + 1, values.get(i));
            }
            DynamicObjectCollection rows = new DynamicObjectCollection();
            try (ResultSet resultSet = statement.executeQuery()) {
                ResultSetMetaData meta = resultSet.getMetaData();
                while (resultSet.next()) {
                    DynamicObject row = new DynamicObject();
                    for (int column = 1; column <= meta.getColumnCount(); column++) {
                        row.set(meta.getColumnLabel(column), resultSet.getObject(column));
                    }
                    rows.add(row);
                }
            }
            return rows;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
