/*
 * Holds one root XmlElement plus the version and encoding written into the XML declaration. It
 * writes the whole tree as one string and runs tag-name and path searches from the root. The root
 * must be set through setRootElement before any method that reads it, or that method throws
 * NullPointerException.
 */
package kr.co.welnonor.eform.type.xml;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;

public class XmlDocument implements IRelease {
    private XmlElement rootElement;
    private String encoding = "UTF-8";
    private String version = "1.0";

    public String convertToString() {
        StringBuffer sBuffer = new StringBuffer();
        // The declaration is followed directly by the root markup with no line break, and version
        // and encoding are inserted unescaped.
        sBuffer.append(new StringBuilder("<?xml version=\"").append(version).append("\" encoding=\"").append(encoding).append("\" ?>").toString());
        rootElement.convertToString(sBuffer);
        String result = sBuffer.toString();
        sBuffer.setLength(0);
        return result;
    }

    public XmlElement createElement(String tagName, XmlElement parentElement) {
        return new XmlElement(tagName, parentElement);
    }

    public ArrayList<XmlElement> findElementListByTagName(String tagName) {
        ArrayList<XmlElement> elementList = new ArrayList<XmlElement>();

        // The root is tested here because the element search only visits descendants; results come
        // in depth-first document order.
        if (rootElement.getTagName().equalsIgnoreCase(tagName)) {
            elementList.add(rootElement);
        }

        if (rootElement.getChildNodeListSize() > 0) {
            rootElement.findElementListByTagName(elementList, tagName);
        }

        return elementList;
    }

    public ArrayList<XmlElement> findElementListByXpath(String xpath) {
        ArrayList<XmlElement> targetElementList = new ArrayList<XmlElement>();
        // Matching starts at the root's children, so /form/page finds page elements directly under
        // a root tagged form; the root itself is never returned.
        rootElement.findElementListByXpath(xpath, targetElementList);

        return targetElementList;
    }

    public String getEncoding() {
        return encoding;
    }

    public XmlElement getRootElement() {
        return rootElement;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public void release() {
        rootElement = null;
        encoding = null;
        version = null;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setRootElement(XmlElement rootElement) {
        this.rootElement = rootElement;
    }

    public void setVersion(String version) {
        this.version = version;
    }


}
