package kd.imc.rim.common.utils;

import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * Prints the CNY id, then for each currency id given the precisions and patterns, then pushes
 * the CNY amount precision to a view that prints what it gets. Reads the database bos.db.url names.
 */
public class CurrencyUtilsExample {

    public static void main(String[] args) {
        System.out.println("FpzsMainService_100_id = " + CurrencyUtils.FpzsMainService_100_id);
        for (String arg : args) {
            Long id = Long.valueOf(arg);
            int precision = CurrencyUtils.getAmtPrecision(id);
            System.out.println(id + ": amount " + precision + ", price " + CurrencyUtils.getPricePrecision(id)
                    + ", " + CurrencyUtils.getFormatByPrecision(precision) + ", "
                    + CurrencyUtils.getDeliFormatByPrecision(precision));
        }
        AbstractFormPlugin plugin = new AbstractFormPlugin() {
        };
        plugin.setView((key, map) -> System.out.println("updateControlMetadata " + key + " " + map));
        CurrencyUtils.modifyScaleDynamically(plugin, "amount",
                CurrencyUtils.getAmtPrecision(CurrencyUtils.FpzsMainService_100_id));
    }
}
