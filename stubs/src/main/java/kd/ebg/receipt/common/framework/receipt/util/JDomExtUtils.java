/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.IOException;
import java.io.StringReader;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

/** XML as the bank's front-end server speaks it: GBK documents. */
public class JDomExtUtils {

    public static Element createRoot(String name) {
        return new Element(name);
    }

    public static String doc2StrGBK(Document document) {
        return new XMLOutputter(Format.getRawFormat().setEncoding("GBK")).outputString(document);
    }

    public static Document str2DocGBK(String xml) {
        try {
            return new SAXBuilder().build(new StringReader(xml));
        } catch (JDOMException | IOException e) {
            throw new ReceiptException("Not a well-formed XML answer: " + e.getMessage(), e);
        }
    }

    /** The child's text, or null where there is no such child. */
    public static String getChildText(Element parent, String name) {
        return parent.getChildText(name);
    }

    /** The child, or null where there is no such child. */
    public static Element getChildElement(Element parent, String name) {
        return parent.getChild(name);
    }
}
