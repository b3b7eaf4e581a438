/*
 * Turns XML into lists of bean objects using SAX and reflection. The static entry points build a
 * parser and attach a new handler bound to the target class. They parse either an entry from the
 * encrypted archive or a plain asset file, close the source, and return the handler's list. During
 * parsing, startDocument resets the list and captures the class's declared field names. Each data
 * element creates a bean and sets its id, each nested element whose name matches a field calls
 * that field's setter with its value attribute, and closing data appends the bean.
 */
package oms.mmc.fortunetelling.independent.elrevan.tools;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX解析XML文件
 */
public class JiexiXMLTool extends DefaultHandler {
	private ArrayList<Object> beanList = null;// 存放解析返回bean
	private Object bean;// 实体类
	private Class<?> beanClass = null;// 实体类Class
	/**
	 * These names decide which child elements are mapped; getDeclaredFields returns only the
	 * class's own fields, so inherited ones are not included.
	 */
	private List<String> objFieldslist;// 存放实体类的字段集合

	public JiexiXMLTool() {
	}

	public JiexiXMLTool(Class<?> cls) {
		beanClass = cls;
	}

	public List<String> getDeclaredFields( Class<?> cls) {
		Field[] fields = cls.getDeclaredFields();
		List<String> list = new ArrayList<String>();
		for (Field field : fields) {
			list.add(field.getName());
		}
		return list;
	}

	/**
	 * Reads the named entry from the encrypted data archive through DataTool.getInputStream.
	 */
	public static <T> ArrayList<T> getBenDiTiXing(Context ctx, String input, Class<T> cls) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		InputSource is = new InputSource(DataTool.getInputStream(ctx, input));
		JiexiXMLTool xmlReader = new JiexiXMLTool(cls);
		xr.setContentHandler(xmlReader);
		try {
			xr.parse(is);
		} finally {
			// Closing in finally releases the asset stream even when parsing throws.
			closeSource(is);
		}
		@SuppressWarnings("unchecked")
		ArrayList<T> list = (ArrayList<T>) xmlReader.beanList;
		return list;
	}

	public static <T> ArrayList<T> getPubLic(Context ctx, String filename, Class<T> cls) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		// Reads a plain, unencrypted file from assets by its path.
		InputSource is = DataTool.getAssetsInputStream(ctx, filename);
		JiexiXMLTool xmlReader = new JiexiXMLTool(cls);
		xr.setContentHandler(xmlReader);
		try {
			xr.parse(is);
		} finally {
			closeSource(is);
		}
		@SuppressWarnings("unchecked")
		ArrayList<T> list = (ArrayList<T>) xmlReader.beanList;
		return list;
	}

	private static void closeSource(InputSource is) throws IOException {
		if (is.getByteStream() != null) {
			is.getByteStream().close();
		}
		if (is.getCharacterStream() != null) {
			is.getCharacterStream().close();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * 通过反射机制对实体类赋值
	 *
	 * @param methodName
	 *            方法名
	 * @param tag
	 *            值
	 */
	private void load(String methodName, Object tag, Class tagType) {
		try {
			// Builds a JavaBean setter name, for example field nianfeng3 becomes setNianfeng3. The
			// setter is looked up with getMethod, so it must be public and take exactly tagType. A
			// missing setter, or one that throws, is printed and skipped, which leaves that
			// property unset.
			String s = Character.toUpperCase(methodName.charAt(0)) + methodName.substring(1);
			Method method = beanClass.getMethod("set" + s, tagType);

			method.invoke(bean, tag);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Only a closing data element finishes a bean; other closing elements add nothing to the
		// list.
		if (qName.equals("data")) {
			beanList.add(bean);
			bean = null;
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.beanList = new ArrayList<Object>();
		objFieldslist = getDeclaredFields(beanClass);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (qName.equals("data")) {
			try {
				bean = beanClass.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// The id attribute is parsed with Integer.valueOf, so a data element without a numeric
			// id throws NumberFormatException and ends the parse. The bean class needs a public
			// setId(int).
			load("id", Integer.valueOf(attributes.getValue("id")), int.class);
		} else if (objFieldslist.contains(qName)) {
			// Every matched property is passed as the String from the value attribute, so setters
			// for these fields must accept a String.
			load(qName, attributes.getValue("value"), String.class);
		}
	}
}
