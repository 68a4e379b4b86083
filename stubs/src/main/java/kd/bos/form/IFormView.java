/*
 * Stand-in for the host platform's form view; the plugin's caller hands one in.
 */
package kd.bos.form;

import java.util.Map;

public interface IFormView {

    void updateControlMetadata(String key, Map<String, Object> map);
}
