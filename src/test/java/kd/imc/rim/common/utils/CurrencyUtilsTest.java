/*
 * Checks CurrencyUtils against an in-memory H2 table bd_currency that loadTable fills before any
 * test runs. The tests expect the following: a default of 2 for unknown or null ids, a one-row
 * lookup on a miss whose outcome, found or not, is kept, the CNY id taken from the row flagged
 * issystem, a fixed pattern for each precision, and a scale map handed to the plugin's view.
 */
package kd.imc.rim.common.utils;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.form.plugin.AbstractFormPlugin;

public class CurrencyUtilsTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after each connection closes; without
     * it, the table would vanish before CurrencyUtils opened its own connection.
     */
    private static final String URL = "jdbc:h2:mem:currency;DB_CLOSE_DELAY=-1";

    /**
     * Opens a fresh connection per statement, and the shared URL makes each one reach the same
     * named database.
     */
    private static void sql(String sql) throws SQLException {
        try (Connection connection = DriverManager.getConnection(URL)) {
            connection.createStatement().execute(sql);
        }
    }

    @BeforeClass
    public static void loadTable() throws SQLException {
        // Set before any test, so every query the query service runs, including any when
        // CurrencyUtils first loads, goes to this database.
        System.setProperty("bos.db.url", URL);
        sql("CREATE TABLE bd_currency (id BIGINT, number VARCHAR(10), amtprecision INT, priceprecision INT,"
                + " issystem CHAR(1))");
        // Two rows hold CNY in different case, and only row 2 has issystem '1'. Row 0 holds
        // precision 4, yet id 0 is expected to give 2.
        sql("INSERT INTO bd_currency VALUES (0, 'ZZZ', 4, 4, '0'), (1, 'CNY', 3, 4, '0'), (2, 'cny', 2, 6, '1')");
    }

    @Test
    public void precisionsLoadedAtStartAndDefaults() {
        assertEquals(3, (int) CurrencyUtils.getAmtPrecision(1L));
        assertEquals(6, (int) CurrencyUtils.getPricePrecision(2L));
        assertEquals(2, (int) CurrencyUtils.getAmtPrecision(0L));
        assertEquals(2, (int) CurrencyUtils.getPricePrecision(0L));
        assertEquals(2, (int) CurrencyUtils.getAmtPrecision(null));
        assertEquals(2, (int) CurrencyUtils.getPricePrecision(null));
    }

    @Test
    public void missQueriesOneRowAndCachesIt() throws SQLException {
        CurrencyUtils.getAmtPrecision(0L); // loads the class before rows 5 and 6 exist
        sql("INSERT INTO bd_currency VALUES (5, 'EUR', 1, 3, '0')");
        assertEquals(1, (int) CurrencyUtils.getAmtPrecision(5L));
        assertEquals(3, (int) CurrencyUtils.getPricePrecision(5L));
        // Row 6 does not exist yet, so the default 2 is expected.
        assertEquals(2, (int) CurrencyUtils.getAmtPrecision(6L));
        assertEquals(2, (int) CurrencyUtils.getPricePrecision(6L));
        sql("INSERT INTO bd_currency VALUES (6, 'GBP', 4, 4, '0')");
        // The earlier miss is expected to stick, so the newly inserted row's 4 is not seen.
        assertEquals(2, (int) CurrencyUtils.getAmtPrecision(6L));
        assertEquals(2, (int) CurrencyUtils.getPricePrecision(6L));
    }

    @Test
    public void cnyIdIsTheSystemRow() {
        assertEquals(2L, (long) CurrencyUtils.FpzsMainService_100_id);
    }

    @Test
    public void formatsByPrecision() {
        // Index is the precision. Precision 5 is expected to give the same two-decimal pattern as
        // precision 2.
        String[] plain = {"##0", "##0.0", "##0.00", "##0.000", "##0.0000", "##0.00"};
        String[] grouped = {"###,##0", "###,##0.0", "###,##0.00", "###,##0.000", "###,##0.0000", "###,##0.00"};
        for (int precision = 0; precision <= 5; precision++) {
            assertEquals(plain[precision], CurrencyUtils.getFormatByPrecision(precision));
            assertEquals(grouped[precision], CurrencyUtils.getDeliFormatByPrecision(precision));
        }
    }

    @Test
    public void scaleReachesTheView() {
        Map<String, Object> got = new HashMap<>();
        AbstractFormPlugin plugin = new AbstractFormPlugin() {
        };
        // got::put fits IFormView's single method, so the view records each key and map it
        // receives.
        plugin.setView(got::put);
        CurrencyUtils.modifyScaleDynamically(plugin, "amount", 3);
        // One entry per level keeps the HashMap string stable: the key maps to item, which maps sc
        // to the precision.
        assertEquals("{amount={item={sc=3}}}", got.toString());
    }
}
