package com.evdavia.commongui;

import com.evdavia.util.ColorUtilities;
import com.evdavia.util.FontUtilities;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * <p>
 * ResourceProvider provides a cache for resources using a simple hierarchical
 * lookup mechanism using multiple <code>ResourceBundle</code> instances.
 * </p>
 */
public class ResourceProvider
{
    /**
     * Base name appended to each package name; for example, package a.b gives bundle
     * a.b.resources.
     */
    protected static final String       RESOURCES_FILENAME = "resources";

    /**
     * Shared instance, set by the first createInstance call and cleared by deleteInstance.
     */
    private static ResourceProvider     _instance;

    /**
     * Only found values are cached, and the caches are never cleared. A later call with another
     * default still gets the cached value, while a missing key searches the bundles every time.
     */
    private final HashMap               _colorCache = new HashMap();
    private final HashMap               _fontCache = new HashMap();
    private final HashMap               _stringCache = new HashMap();

    private ResourceBundle[]            _resourceBundles;

    /**
     * public constructor
     * 
     * @param owner the <code>Class</code> that will own the instance
     * @param locale the Locale
     */
    public ResourceProvider(Class owner, Locale locale)
    {
        this(getResourceBundleNames(owner), locale);
    }

    /**
     * public constructor
     * 
     * @param locale the Locale
     * @param resourceBundleNames the List of Strings of ResourceBundle names
     */
    public ResourceProvider(List resourceBundleNames, Locale locale)
    {
        int cnt = resourceBundleNames.size();
        List bundles = new ArrayList();
        for (int i = 0; i < cnt; ++i) {
            String name = (String) resourceBundleNames.get(i);
            try {
                ResourceBundle load = ResourceBundle
                    .getBundle(name, locale);
                // Inserting at the front reverses the list, so the last name is searched first.
                // Combined with getResourceBundleNames, this puts the owner's package ahead of its
                // superclasses', so subclass resources override.
                bundles.add(0, load);
            } catch (MissingResourceException e) {
                // A missing bundle is reported and skipped; if none load, every lookup returns its
                // default.
                System.err.println(e.getMessage());
            }
        }
        int size = bundles.size();
        _resourceBundles = new ResourceBundle[size];
        for (int i = 0; i < size; ++i) {
            _resourceBundles[i] = (ResourceBundle) bundles.get(i);
        }
    }

    /**
     * create an instance
     * 
     * @param owner the Class that will be used to create the resource bundle
     * @return the instance
     */
    public static ResourceProvider createInstance(Class owner)
    {
        return createInstance(owner, Locale.getDefault());
    }

    /**
     * create an instance
     * 
     * @param resourceBundles the List of Strings of ResourceBundle names
     * @return the instance
     */
    public static ResourceProvider createInstance(List resourceBundles)
    {
        return createInstance(resourceBundles, Locale.getDefault());
    }

    /**
     * create an instance
     * 
     * @param owner the Class that will be used to create the resource bundle
     * @param locale the Locale
     * @return the instance
     */
    public static ResourceProvider createInstance(Class owner, Locale locale)
    {
        return createInstance(getResourceBundleNames(owner), locale);
    }

    /**
     * create an instance
     * 
     * @param resourceBundleNames the List of Strings of ResourceBundle names
     * @param locale the Locale
     * @return the instance
     */
    public static ResourceProvider createInstance(List resourceBundleNames,
                                                  Locale locale)
    {
        // Arguments are ignored once an instance exists; call deleteInstance first to build one
        // with other bundles or another locale.
        if (_instance == null) {
            _instance = new ResourceProvider(resourceBundleNames, locale);
        }
        return _instance;
    }

    /**
     * delete the instance
     */
    public static void deleteInstance()
    {
        _instance = null;
    }

    public Class getClass(String key)
    {
        // Overloads Object.getClass(). An unknown class name is printed and yields null.
        String value = getString(key, null);
        Class clazz = null;
        if (value != null) {
            try {
                clazz = Class.forName(value);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return clazz;
    }

    /**
     * answers the named <code>Color</code> resource.
     * 
     * @param key the resource key
     * @return Color
     * @see java.awt.Color
     */
    public Color getColor(String key)
    {
        return getColor(key, Color.white);
    }

    /**
     * answers the named <code>Color</code> resource.
     * 
     * @param key the resource key
     * @param defaultValue the default Color
     * @return Color
     * @see java.awt.Color
     */
    public Color getColor(String key, Color defaultValue)
    {
        Color result = null;

        Object searchValue = _colorCache.get(key);
        if (searchValue != null) {
            return (Color) searchValue;
        }

        int i = 0;
        while (result == null && i < _resourceBundles.length) {
            try {
                // The first bundle holding the key wins. A value whose conversion throws
                // NumberFormatException is printed, and the search moves on to the next bundle.
                ResourceBundle bundle = _resourceBundles[i++];
                String color = bundle.getString(key);
                result = ColorUtilities.convertFromString(color);
                _colorCache.put(key, result);
            } catch (MissingResourceException e) {
                // do nothing
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (result == null) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * answers the named <code>Font</code> resource.
     * 
     * @param key the resource key
     * @return Font or <code>null</code> if not found
     * @see java.awt.Font
     */
    public Font getFont(String key)
    {
        return getFont(key, null);
    }

    /**
     * answers the named <code>Font</code> resource.
     * 
     * @param key the resource key
     * @param defaultValue the default Font
     * @return Font or <code>defaultValue</code> if not found
     * @see java.awt.Font
     */
    public Font getFont(String key, Font defaultValue)
    {
        Font result = null;

        Object searchValue = _fontCache.get(key);
        if (searchValue != null) {
            return (Font) searchValue;
        }

        int i = 0;
        while (result == null && i < _resourceBundles.length) {
            try {
                ResourceBundle bundle = _resourceBundles[i++];
                // Unlike in getColor, exceptions other than a missing key are not caught here and
                // reach the caller.
                String font = bundle.getString(key);
                result = FontUtilities.convertFromString(font);
                _fontCache.put(key, result);
            } catch (MissingResourceException e) {
                // do nothing
            }
        }

        if (result == null) {
            result = defaultValue;
        }

        return result;
    }

    /**
     * answers the named <code>Icon</code> resource.
     * 
     * @param key the resource key
     * @return Icon
     */
    public Icon getIcon(String key)
    {
        ImageIcon result = null;
        // A missing key falls back to the key text itself as the path. The getClass() below is
        // Object.getClass(), so a relative path resolves against this class's package.
        String resource = getString(key);
        URL url = getClass().getResource(resource);
        if (url != null) {
            result = new ImageIcon(url);
        } else {
            System.out.println("missing icon resource " + key);
        }
        return result;
    }

    /**
     * answers the instance
     * 
     * @return ResourceProvider
     * @throws IllegalStateException if not instantiated
     */
    public static ResourceProvider getInstance()
    {
        // createInstance must have run before this is called.
        if (_instance == null) {
            throw new IllegalStateException(
                "ResourceProvider instance not initialized. "
                    + "Call ResourceProvider.createInstance().");
        }
        return _instance;
    }

    /**
     * answers the boolean identified by <code>key</code>. Defaults to false.
     * 
     * @param key the resource key
     * @return boolean
     */
    public boolean getBoolean(String key)
    {
        return getBoolean(key, false);
    }

    /**
     * answers the boolean identified by <code>key</code>
     * 
     * @param key the resource key
     * @param defaultValue the default value
     * @return boolean
     */
    public boolean getBoolean(String key, boolean defaultValue)
    {
        String value = getString(key, null);
        boolean rv;
        // Empty text counts as absent. Boolean.valueOf gives true only for "true" in any letter
        // case, so "yes" reads as false.
        if ((value != null) && (value.length() > 0)) {
            rv = Boolean.valueOf(value).booleanValue();
        } else {
            rv = defaultValue;
        }
        return rv;
    }

    /**
     * answers the integer identified by <code>key</code>. Defaults to zero.
     * 
     * @param key the resource key
     * @return int
     */
    public int getInt(String key)
    {
        return getInt(key, 0);
    }

    /**
     * answers the integer identified by <code>key</code>
     * 
     * @param key the resource key
     * @param defaultValue the default value
     * @return int
     */
    public int getInt(String key, int defaultValue)
    {
        String value = getString(key, null);
        int rv;
        if ((value != null) && (value.length() > 0)) {
            // Text that is not a plain integer, such as " 5", throws NumberFormatException to the
            // caller.
            rv = Integer.parseInt(value);
        } else {
            rv = defaultValue;
        }
        return rv;
    }

    /**
     * answers the named <code>String</code> resource. Defaults to the key.
     * 
     * @param key the resource key
     * @return String
     */
    public String getString(String key)
    {
        // A missing key answers the key itself.
        return getString(key, key);
    }

    /**
     * answers the named <code>String</code> resource.
     * 
     * @param key the resource key
     * @param defaultValue the default value
     * @return String or <code>defaultValue</code> if not found
     */
    public String getString(String key, String defaultValue)
    {
        String result = null;

        Object searchValue = _stringCache.get(key);
        if (searchValue != null) {
            return (String) searchValue;
        }

        int i = 0;
        while (result == null && i < _resourceBundles.length) {
            try {
                ResourceBundle bundle = _resourceBundles[i++];
                String text = bundle.getString(key);
                // Empty entries count as absent, so the lookup continues to the next bundle and an
                // empty value can never override a parent's text.
                if (text != null && text.length() > 0) {
                    result = text;
                    _stringCache.put(key, result);
                }
            } catch (MissingResourceException e) {
                // do nothing
            }
        }

        if (result == null) {
            result = defaultValue;
        }

        return result;
    }

    protected int getIntFromString(String field)
    {
        int result = 0;
        // Surrounding blanks are ignored and blank text gives 0; for example, " 42 " gives 42.
        String temp = field.trim();
        if (!temp.equals("")) {
            result = Integer.valueOf(temp).intValue();
        }
        return result;
    }

    /**
     * locate all resource bundles
     * 
     * @param owner the Class
     * @return List of Strings of ResourceBundle names
     */
    protected static List getResourceBundleNames(Class owner)
    {
        List result = new ArrayList();

        Class next = owner;
        String name = next.getName();
        // Walks up the superclass chain while the class name starts with one of these prefixes,
        // adding each package's bundle at the front. Example: C extends D gives [D's
        // package.resources, C's package.resources]. A class outside the prefixes gives an empty
        // list.
        while (name.startsWith("com.evdavia")
            || name.startsWith("vizzini")) {
            String packageName = name.substring(0, name.lastIndexOf('.'));
            StringBuffer buffer = new StringBuffer(packageName);
            buffer.append(".");
            buffer.append(RESOURCES_FILENAME);
            result.add(0, buffer.toString());

            next = next.getSuperclass();
            name = next.getName();
        }

        return result;
    }
}
