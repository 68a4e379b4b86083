/*
 * Caches each bd_currency record's amount precision and unit-price precision in two static maps,
 * which are filled once at class load. Lookups are answered from these maps, and on a miss a
 * single record is queried and its result is remembered. Id 0 is preset to 2 in both maps, and a
 * null id or a missing record also yields 2. The id of the system currency numbered CNY is
 * resolved once at load. Precisions 0 to 4 map to number format patterns, and a precision can be
 * pushed into a form control's metadata.
 */
package kd.imc.rim.common.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class CurrencyUtils {

    /**
     * Filled by the static block and grown by getAmtPrecision on each miss; shared by every
     * caller.
     */
    private static final Map<Long, Integer> precisionMap = new ConcurrentHashMap<>();

    private static final Map<Long, Integer> pricePrecisionMap = new ConcurrentHashMap<>();

    /**
     * Id of the system currency whose number is CNY or cny, or 0 when no such record exists.
     */
    public static final Long FpzsMainService_100_id;

    static {
        precisionMap.putAll(getAllCurrencyPrecision());
        // Placed after the bulk load so that id 0 always maps to 2, even if a record with that id
        // was loaded.
        precisionMap.put(0L, 2);
        pricePrecisionMap.putAll(getAllCurrencyPricePrecision());
        pricePrecisionMap.put(0L, 2);
        FpzsMainService_100_id = getCNYId();
    }

    /**
     * 获取 币种的 精度
     */
    public static Integer getAmtPrecision(Long currencyId) {
        if (currencyId == null) {
            return 2;
        }
        Integer precision = precisionMap.get(currencyId);
        // On a miss one record is queried. A missing record gives 2, and that default is cached
        // too, so later calls for the same id skip the query.
        if (precision == null) {
            QFilter qFilter = new QFilter("id", "=", currencyId);
            DynamicObject bdCurrency = QueryServiceHelper.queryOne("bd_currency", "id,amtprecision", qFilter.toArray());
            int amtprecision = 2;
            if (bdCurrency != null) {
                amtprecision = bdCurrency.getInt("amtprecision");
            }

            precisionMap.put(currencyId, amtprecision);
            return amtprecision;
        } else {
            return precision;
        }
    }

    /**
     * 获取 币种 单价的 精度
     */
    public static Integer getPricePrecision(Long currencyId) {
        if (currencyId == null) {
            return 2;
        }
        Integer precision = pricePrecisionMap.get(currencyId);
        // Same miss handling as getAmtPrecision, but it reads priceprecision and caches into
        // pricePrecisionMap.
        if (precision == null) {
            QFilter qFilter = new QFilter("id", "=", currencyId);
            DynamicObject bdCurrency = QueryServiceHelper.queryOne("bd_currency", "id,priceprecision", qFilter.toArray());
            int priceprecision = 2;
            if (bdCurrency != null) {
                priceprecision = bdCurrency.getInt("priceprecision");
            }

            pricePrecisionMap.put(currencyId, priceprecision);
            return priceprecision;
        } else {
            return precision;
        }
    }

    private static Map<Long, Integer> getAllCurrencyPrecision() {
        DynamicObjectCollection bdCurrency = QueryServiceHelper.query("bd_currency", "id,amtprecision", null);
        // The merge function keeps the first value when two rows share an id, so toMap never
        // throws on duplicates.
        return bdCurrency.stream().collect(Collectors.toMap(dy -> {
            return dy.getLong("id");
        }, dy -> {
            return dy.getInt("amtprecision");
        }, (a, b) -> a));
    }

    private static Map<Long, Integer> getAllCurrencyPricePrecision() {
        DynamicObjectCollection bdCurrency = QueryServiceHelper.query("bd_currency", "id,priceprecision", null);
        return bdCurrency.stream().collect(Collectors.toMap(dy -> {
            return dy.getLong("id");
        }, dy -> {
            return dy.getInt("priceprecision");
        }, (a, b) -> a));
    }

    private static Long getCNYId() {
        // Either letter case of the number matches, but only a record with issystem 1 counts.
        QFilter qFilter = new QFilter("number", "=", "CNY").or("number", "=", "cny");
        qFilter.and("issystem", "=", "1");
        DynamicObject dynamicObject = QueryServiceHelper.queryOne("bd_currency", "id", qFilter.toArray());
        if (dynamicObject != null) {
            return dynamicObject.getLong("id");
        }
        return 0L;
    }

    /**
     * 根据精度 返回 格式化公式
     */
    public static String getFormatByPrecision(int precision) {
        // For example, precision 3 gives "##0.000", so 1.5 renders as 1.500; negative values or
        // values above 4 fall back to two decimals.
        switch (precision) {
            case 0:
                return "##0";
            case 1:
                return "##0.0";
            case 2:
                return "##0.00";
            case 3:
                return "##0.000";
            case 4:
                return "##0.0000";
            default:
                return "##0.00";
        }
    }

    /**
     * 根据精度 返回 格式化公式
     */
    public static String getDeliFormatByPrecision(int precision) {
        // Same mapping as getFormatByPrecision with thousands grouping added, so precision 2
        // renders 1234.5 as 1,234.50.
        switch (precision) {
            case 0:
                return "###,##0";
            case 1:
                return "###,##0.0";
            case 2:
                return "###,##0.00";
            case 3:
                return "###,##0.000";
            case 4:
                return "###,##0.0000";
            default:
                return "###,##0.00";
        }
    }

    /**
     * Sends the precision under key "sc" inside an "item" map and applies it to the named control
     * through the plugin's view.
     */
    public static void modifyScaleDynamically(AbstractFormPlugin plugin, String field, int precision) {
        HashMap<String, Object> param = new HashMap();
        param.put("sc", precision);
        Map<String, Object> fieldMap = new HashMap<>();
        fieldMap.put("item", param);
        plugin.getView().updateControlMetadata(field, fieldMap);
    }
}
