/*
 * Turns an XML table description into an array of ColumnDescriptor. The File and URL entry points
 * build a DOM with external entities turned off, then hand it to parse(Document). That method
 * scans the root's direct children and converts each columnDescriptor element through
 * convertFromElement. convertFromElement starts from a default descriptor and overrides one field
 * per recognised child tag. enumList children are flattened recursively by createEnumList, which
 * uses addPrefix to join the names of nested lists onto item text. Unrecognised tags are reported
 * on standard error and skipped. main is a manual run that parses one file and prints each
 * descriptor.
 */
package com.evdavia.commongui.table;

import com.evdavia.commongui.ResourceProvider;
import com.evdavia.util.ClassAnalysis;
import com.evdavia.util.StringConverter;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellRenderer;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <code>TableDescriptorParser</code> is a bare-bones parser to read in
 * {@link ColumnDescriptor} attributes using a DOM-based interface.
 * <p>
 * This class is not meant to be used except by the {@link TableDescriptor}.
 * <P>
 * Here's a sample of the format:
 * 
 * <pre>
 * &lt;?xml version=&quot;1.0&quot; encoding=&quot;UTF-8&quot;?&gt;
 * &lt;!DOCTYPE root SYSTEM=&quot;ColumnDescription.dtd&quot;&gt;
 * &lt;root&gt;
 *   &lt;columnDescriptor&gt;
 *     &lt;columnName&gt;Instrument Number&lt;/columnName&gt;
 *     &lt;propertyName&gt;propertyNumber&lt;/propertyName&gt;
 *     &lt;columnClass&gt;java.lang.String&lt;/columnClass&gt;
 *     &lt;editable&gt;false&lt;/editable&gt;
 *     &lt;visible&gt;false&lt;/visible&gt;
 *   &lt;/columnDescriptor&gt;
 * &lt;/root&gt;
 * </pre>
 * 
 */
public class TableDescriptorParser
{
	private static final boolean DEBUG = false;
	private static final String ROOT = "root";
	/**
	 * Tag names are compared with equals, so matching is case-sensitive.
	 */
	private static final String COLUMN_DESCRIPTOR = "columnDescriptor";
	private static final String COLUMN_NAME = "columnName";
	private static final String PROPERTY_NAME = "propertyName";
	private static final String COLUMN_CLASS = "columnClass";
	private static final String EDITABLE = "editable";
	private static final String VISIBLE = "visible";
	private static final String ENUM_LIST = "enumList";
	private static final String ITEM = "item";
	private static final String LIST = "list";
	/**
	 * An attribute read from list elements, not a tag name.
	 */
	private static final String NAME = "name";
	private static final String CELL_RENDERER = "cellRenderer";
	
	public static final void main(String[] args) throws Exception
	{
		String path = "src/main/resources/com/evdavia/ui/finance/mibatchprocessor/resultTableDescription.xml";
		// no bundles: the column names print as their resource keys
		ResourceProvider.createInstance(new ArrayList());
		File xmlFile = new File(path);
		System.out.println("file.exists() ? " + xmlFile.exists());

		ColumnDescriptor[] columnDescriptors = TableDescriptorParser
				.parse(xmlFile);

		System.out.println("columnDescriptors.length = "
				+ columnDescriptors.length);
		for (int i = 0; i < columnDescriptors.length; i++)
		{
			// Descriptors are printed to standard error while the other messages go to standard
			// out, so the two streams may interleave out of order on a console.
			System.err.println(i + "\t" + columnDescriptors[i]);
		}

		System.out.println("Process complete.");
	}

	public static ColumnDescriptor[] parse(File xmlFile)
			throws ParserConfigurationException, SAXException, IOException
	{
		final DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// Both features are set on the factory before newDocumentBuilder, because the builder
		// takes the factory's settings when it is created; setFeature throws
		// ParserConfigurationException if the implementation does not support a feature.
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		final DocumentBuilder builder = factory.newDocumentBuilder();
		final Document doc = builder.parse(xmlFile);

		return parse(doc);
	}

	public static ColumnDescriptor[] parse(URL xmlURL)
			throws ParserConfigurationException, SAXException, IOException
	{
		final DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		final DocumentBuilder builder = factory.newDocumentBuilder();

		// The URL is handed over in its string form, which the builder treats as a URI.
		final Document doc = builder.parse(xmlURL.toString());

		return parse(doc);
	}

	public static ColumnDescriptor[] parse(Document doc)
			throws ParserConfigurationException, SAXException
	{
		// Only direct children of the root are scanned, and the root's own tag name is never
		// checked, so columnDescriptor elements nested any deeper are not found.
		final NodeList nodeList = doc.getDocumentElement().getChildNodes();
		final int length = nodeList.getLength();
		List columnDescriptorList = new ArrayList(); // will contain decoded
														// ColumnDescriptor's

		// look for the <columnDescriptor></columnDescriptor> tags
		for (int i = 0; i < length; i++)
		{
			final Node elem = nodeList.item(i);

			// Child nodes include whitespace text and comments between tags, which this check
			// filters out.
			if (elem instanceof Element)
			{
				final Element element = (Element) elem;
				final String tagName = element.getTagName();

				if (COLUMN_DESCRIPTOR.equals(tagName))
				{
					final ColumnDescriptor cd = convertFromElement(element);

					if (cd != null)
					{
						columnDescriptorList.add(cd);
					}
				}
			}
		}

		// Descriptors come back in document order; the array is empty when the root has no
		// columnDescriptor children.
		return (ColumnDescriptor[]) (columnDescriptorList
				.toArray(new ColumnDescriptor[] {}));
	}

	/**
	 * A null or empty prefix returns input unchanged; otherwise, for example, ("example", "-",
	 * "Item 1") gives "example-Item 1".
	 */
	private static String addPrefix(final String prefix, final String delimiter,
			String input)
	{
		String value;

		if (prefix == null || prefix.length() == 0)
		{
			value = input;
		}
		else
		{
			final StringBuffer sb = new StringBuffer(prefix);

			sb.append(delimiter);
			sb.append(input);

			value = sb.toString();
		}

		return value;
	}

	/**
	 * Creates an instance of {@link ColumnDescriptor} from a DOM element.
	 */
	private static ColumnDescriptor convertFromElement(final Element element)
	{
		if (element == null)
		{
			return null;
		}

		final NodeList nodeList = element.getChildNodes();
		final int length = nodeList.getLength();
		// Tags that are absent keep the defaults: the looked-up "Column" name, property toString,
		// class Object, not editable and visible.
		ColumnDescriptor cd = new ColumnDescriptor();

		ClassAnalysis.getClassAnalysis(ColumnDescriptor.class);

		// A repeated tag overwrites the earlier value, because each branch calls a setter that
		// replaces the field.
		for (int i = 0; i < length; i++)
		{
			final Node elem = nodeList.item(i);

			if (elem instanceof Element)
			{
				final Element subElement = (Element) elem;
				final String subTag = subElement.getTagName();

				// Value tags are read from the first child node only, so the text must be that
				// first child; an empty element has a null first child, and the read then throws
				// NullPointerException.
				if (COLUMN_NAME.equals(subTag))
				{
					// column name
					final String name = subElement.getFirstChild()
							.getNodeValue();

					cd.setColumnName(name);
				}
				else if (PROPERTY_NAME.equals(subTag))
				{
					// property name
					final String name = subElement.getFirstChild()
							.getNodeValue();

					cd.setPropertyName(name);
				}
				else if (COLUMN_CLASS.equals(subTag))
				{
					// column class
					final Object value = StringConverter.convert(subElement
							.getFirstChild().getNodeValue(),
							Class.class);
					// The text is converted to a Class by StringConverter, for example
					// java.lang.String in the sample format.
					cd.setColumnClass((Class) value);
				}
				else if (EDITABLE.equals(subTag))
				{
					// editable
					final Object value = StringConverter.convert(subElement
							.getFirstChild().getNodeValue(),
							Boolean.class);
					// The converted value is cast to Boolean and unboxed.
					cd.setEditable(((Boolean) value).booleanValue());
				}
				else if (VISIBLE.equals(subTag))
				{
					// visible
					final Object value = StringConverter.convert(subElement
							.getFirstChild().getNodeValue(),
							Boolean.class);
					cd.setVisible(((Boolean) value).booleanValue());
				}
				else if (ENUM_LIST.equals(subTag))
				{
					// The top-level call passes an empty list name, so direct items stay
					// unprefixed, and "-" joins the names of nested lists.
					cd.setEnumList(createEnumList(subElement, "", "-"));
				}
				else if (CELL_RENDERER.equals(subTag))
				{
					final String clsName = subElement.getFirstChild().getNodeValue();
					final Class cls = (Class) StringConverter.convert(clsName, Class.class);
					
					try
					{
						// Needs an accessible no-argument constructor. Any exception here, the
						// cast and the places setup included, is caught below, so the column keeps
						// no renderer and parsing continues.
						TableCellRenderer renderer = (TableCellRenderer) cls.newInstance();
						
						if (DecimalCellRenderer.class.isAssignableFrom(cls))
						{
							// DOM returns an empty string for an absent attribute, so setPlaces is
							// skipped; places="2" gives setPlaces(2).
							final String placesStr = subElement.getAttribute("places");
							
							if (placesStr != null && placesStr.length() > 0)
							{
								int places = ((Integer) StringConverter.convert(placesStr, int.class)).intValue();
								DecimalCellRenderer decimalCellRenderer = (DecimalCellRenderer) renderer;
								decimalCellRenderer.setPlaces(places);
							}
						}
						
						cd.setCellRenderer(renderer);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					// Unknown tags inside a columnDescriptor are reported and the rest of the
					// element is still read.
					System.err
							.println("TableDescriptorParser can't decode tag "
									+ subTag);
				}
			}
		}

		return cd;
	}

	/**
	 * <p>
	 * Create an enumerated list from child elements of the supplied element.
	 * This would map to something like:
	 * 
	 * <pre>
	 *    &lt;enumList&gt;
	 *      &lt;item&gt;Item 1&lt;/item&gt;
	 *      &lt;item&gt;Item 2&lt;/item&gt;
	 *      &lt;list name=&quot;example&quot;&gt;
	 *        &lt;item&gt;Example Item 1&lt;/item&gt;
	 *        &lt;item&gt;Example Item 2&lt;/item&gt;
	 *      &lt;/list&gt;
	 *    &lt;/enumList&gt;
	 * </pre>
	 * 
	 * This conversion rule will turn the example into a list of the following:
	 * 
	 * <pre>
	 *     Item 1
	 *     Item 2
	 *     example-Example Item 1
	 *     example-Example Item 2
	 * 
	 * </pre>
	 * 
	 */
	private static List createEnumList(final Element element,
			final String listName, final String delimiter)
	{
		if (element == null)
		{
			return null;
		}

		// create a new list
		final List enumList = new ArrayList();

		final NodeList nodeList = element.getChildNodes();
		final int length = nodeList.getLength();

		for (int i = 0; i < length; i++)
		{
			final Node elem = nodeList.item(i);

			if (elem instanceof Element)
			{
				final Element subElement = (Element) elem;
				final String subTag = subElement.getTagName();

				// Item text gets the current list's name as a prefix; at the top level the name is
				// empty, so none is added.
				if (ITEM.equals(subTag))
				{
					// new list item
					final String itemName = subElement.getFirstChild()
							.getNodeValue();

					// add to new list
					enumList.add(addPrefix(listName, delimiter, itemName));
				}
				else if (LIST.equals(subTag))
				{
					// A list with no name attribute gets an empty name, so its items receive no
					// prefix from this level.
					final String name = subElement.getAttribute(NAME);
					// The recursive call returns items already prefixed with the nested list's
					// name, and this loop then prefixes them with the enclosing list's name: item
					// x in list a inside list b becomes "b-a-x".
					final List subList = createEnumList(subElement,
							name, delimiter);
					final int size = subList.size();

					// copy items back to the current list
					for (int j = 0; j < size; j++)
					{
						final String itemName = (String) subList.get(j);
						enumList.add(addPrefix(listName, delimiter,
								itemName));
					}
				}
				else
				{
					System.err
							.println("TableDescriptorParser can't decode tag "
									+ subTag);
				}
			}

		}

		// Returns an empty list, not null, when there are no item or list children, so the column
		// is not enumerated.
		return enumList;
	}
}
