/*
 * Provides I18n lookups over the FiaPluginMessages bundle. getI18n builds a new instance on each
 * call for the given key prefix, such as "Plugin.FIA.Description".
 */
package hec2.fia.plugins.rts;

import com.rma.util.I18n;

import java.util.ResourceBundle;

public class FiaPluginI18n extends I18n {

    public static final String BUNDLE_NAME = "hec2.fia.plugins.rts.FiaPluginMessages";
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    private ResourceBundle _resourceBundle;
    
    protected FiaPluginI18n(String prefix, String bundleName) {
        super(prefix,bundleName);
    }
        
    public static I18n getI18n(String prefix) {
        return(new FiaPluginI18n(prefix, BUNDLE_NAME));
    }

}
