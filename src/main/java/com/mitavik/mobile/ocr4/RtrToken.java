package com.mitavik.mobile.ocr4;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * An activation token: an XML document whose root element's attributes and child elements carry
 * its values. The token's signature is checked before it is parsed (see Engine.readContainer).
 */
public final class RtrToken {
    /**
     * The token's values by name: the root's attributes, then the text of its child elements.
     */
    public final Map<String, String> Values = new HashMap<>();

    /**
     * @return false if the text is not a well-formed XML document.
     */
    public boolean ParseXmlToken(String xmlToken) {
        Values.clear();
        if (xmlToken == null) {
            return false;
        }
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xmlToken)));
            Element root = document.getDocumentElement();
            NamedNodeMap attributes = root.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Node attribute = attributes.item(i);
                Values.put(attribute.getNodeName(), attribute.getNodeValue());
            }
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    Values.put(child.getNodeName(), child.getTextContent());
                }
            }
            return true;
        } catch (Exception e) {
            Values.clear();
            return false;
        }
    }
}
