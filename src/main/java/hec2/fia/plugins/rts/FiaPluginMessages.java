/*
 * Looks up message strings by key from the FiaPluginMessages resource bundle, and holds constants
 * naming those keys.
 */
package hec2.fia.plugins.rts;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class FiaPluginMessages
{
    private static final String BUNDLE_NAME = "hec2.fia.plugins.rts.FiaPluginMessages"; //$NON-NLS-1$

    /**
     * The bundle is loaded once during class initialization. If it cannot be found, getBundle
     * throws MissingResourceException and the class fails to initialize.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    public static final String PLUGIN_FIA = "Plugin.FIA";
    public static final String PLUGIN_FIA_ICON = "Plugin.FIA.Icon";
    public static final String PLUGIN_FIA_DESCRIPTION = "Plugin.FIA.Description";    
    public static final String PLUGIN_FIA_SHORTNAME = "Plugin.FIA.ShortName";    
    public static final String PLUGIN_FIA_EDIT_RUNINFO = "Plugin.FIA.EditRunInfo";
    
    public static final String PLUGIN_MODELING_LINKING_ERROR = "Plugin.Msg.ModelLinkError";
    public static final String PLUGIN_MODELING_LINKING_SAVE_ERROR = "Plugin.Msg.ModelLinkSaveMgrError";
    
    public static final String PLUGIN_SERVER_UNKNOWN_VERSION = "Plugin.Server.UnknownVersion";
    
    public static final String PLUGIN_FAILED_TO_SAVE_PROJECT = "Plugin.Project.FailedToSave";	
    
    /**
     * The private constructor keeps the class static-only.
     */
    private FiaPluginMessages()
    {
        //do nothing
    }

    /**
     * A missing key does not throw; it returns the key wrapped in exclamation marks, so
     * "Plugin.FIA" would come back as "!Plugin.FIA!".
     */
    public static String getString(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            return '!' + key + '!';
        }
    }

}
