/*
 * Builds an in-memory XML tree and writes it out as markup; each node holds a tag, a text value,
 * an attribute map, a child list, a parent link and a cached slash-separated path. refreshXPath
 * keeps the cached path and the parent's child list in step, and the constructor, setParent and
 * clone call it. Renaming or re-parenting without a refresh leaves paths stale, and path lookups
 * then miss. Serialization and both searches walk the child lists recursively in list order.
 */
package kr.co.welnonor.eform.type.xml;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.util.IRelease;

public class XmlElement implements IRelease {
    private ArrayList<XmlElement> childNodeList;
    private HashMap<String, String> attributesHashMap;
    private XmlElement parent = null;

    private String xPath = "";//자신의 XPath

    private String value = "";
    private String tagName = "";
    /**
     * When true, text is written unescaped inside a CDATA section, and an empty value still yields
     * an empty CDATA section.
     */
    private boolean saveCData = false;

    /**
     * constructor
     */
    public XmlElement(String tagName, XmlElement parent) {
        childNodeList = new ArrayList<XmlElement>();
        attributesHashMap = new HashMap<String, String>();

        this.tagName = tagName;
        this.parent = parent;
        // A non-null parent gets this element appended to its child list here, so constructing
        // attaches it; the path becomes the parent path plus /tag, e.g. /form/page.
        refreshXPath();
    }

    /**
     * 특수 문자를 Xml의 속성값으로 변환
     *
     * @return String 변환 후 문자열
     */
    private String convertSpecialSymbolToXmlAttributeValue(String attributeValue) {
        String resultValue = attributeValue;

        // Ampersand goes first so entities added by later steps are not escaped twice; e.g. a<b&c
        // becomes a&lt;b&amp;c.
        if (resultValue.indexOf("&") != -1) {
            resultValue = resultValue.replace("&", "&amp;");
        }

        if (resultValue.indexOf("\"") != -1) {
            resultValue = resultValue.replace("\"", "&quot;");
        }

        if (resultValue.indexOf("'") != -1) {
            resultValue = resultValue.replace("'", "&apos;");
        }

        if (resultValue.indexOf("<") != -1) {
            resultValue = resultValue.replace("<", "&lt;");
        }

        if (resultValue.indexOf(">") != -1) {
            resultValue = resultValue.replace(">", "&gt;");
        }

        // Line breaks become character references because XML attribute value normalization turns
        // literal CR and LF into spaces; this method also escapes text content.
        if (resultValue.indexOf("\r") != -1) {
            resultValue = resultValue.replace("\r", "&#xD;");
        }

        if (resultValue.indexOf("\n") != -1) {
            resultValue = resultValue.replace("\n", "&#xA;");
        }

        return resultValue;
    }

    public void addAllAttributes(HashMap<String, String> attributesHashMap) {
        this.attributesHashMap.putAll(attributesHashMap);
    }

    public void addAttribute(String key, String value) {
        attributesHashMap.put(key, value);
    }

    public void addChildNode(XmlElement childNode, boolean refreshChildElement) {
        // Attaches through setParent; with refreshChildElement false the child's cached path keeps
        // its old value.
        childNode.setParent(this, refreshChildElement);
    }

    public void addChildNodeList(ArrayList<XmlElement> childNodeList, boolean refreshChildElement) {
        for (XmlElement childNodeElement : childNodeList) {
            childNodeElement.setParent(this, refreshChildElement);
        }
    }

    /**
     * Removed children keep their parent reference and cached path.
     */
    public void clearChildElement() {
        childNodeList.clear();
    }

    @Override
    public XmlElement clone() {
        // The copy starts with a null parent, so its path is /tag even when the source is nested.
        XmlElement newElement = new XmlElement(tagName, null);
        newElement.setValue(value);
        newElement.setSaveCData(saveCData);
        newElement.addAllAttributes(attributesHashMap);

        // Children attach without refreshing; the single refreshXPath below recomputes every path
        // in the copy. The attribute map is new, but its strings are shared.
        for (XmlElement childNode : childNodeList) {
            newElement.addChildNode(childNode.clone(), false);
        }

        newElement.refreshXPath();

        return newElement;
    }

    public boolean containAttribute(String key) {
        return attributesHashMap.containsKey(key);
    }

    public String convertToString() {
        StringBuffer sBuffer = new StringBuffer();
        convertToString(sBuffer);
        String result = sBuffer.toString();
        sBuffer.setLength(0);

        return result;
    }

    /**
     * Attributes come out in HashMap iteration order, and an explicit end tag is always written,
     * never a self-closing one.
     */
    public void convertToString(StringBuffer sBuffer) {
        StringBuffer sub_sBuffer = new StringBuffer();
        sub_sBuffer.append("<");
        sub_sBuffer.append(tagName);
        String value;

        for (String key : attributesHashMap.keySet()) {
            value = attributesHashMap.get(key);

            // Blank values are written as they are: whitespace stays, and null is appended as the
            // text null.
            if (value != null && !value.trim().equals("")) {
                value = convertSpecialSymbolToXmlAttributeValue(attributesHashMap.get(key));
            }

            sub_sBuffer.append(" ").append(key).append("=\"").append(value).append("\"");
        }

        sub_sBuffer.append(">");

        // Text is written only for leaf elements; once children exist the value is ignored.
        // Example: a leaf page with value 1<2 and saveCData false gives <page>1&lt;2</page>.
        if (getChildNodeListSize() == 0) {
            if (this.value != null && !this.value.trim().equals("")) {
                if (saveCData) {
                    sub_sBuffer.append("<![CDATA[").append(this.value).append("]]>");
                } else {
                    sub_sBuffer.append(convertSpecialSymbolToXmlAttributeValue(this.value));
                }
            } else {
                if (saveCData) {
                    sub_sBuffer.append("<![CDATA[]]>");
                }
            }
        } else {
            for (XmlElement child : childNodeList) {
                child.convertToString(sub_sBuffer);
            }
        }

        sub_sBuffer.append("</").append(tagName).append(">");

        sBuffer.append(sub_sBuffer.toString());
    }

    /**
     * @return attribute value for the key
     */
    public String findAttributeValueByKey(String key) {
        return attributesHashMap.get(key);
    }

    public ArrayList<XmlElement> findElementListByTagName(String tagName) {
        ArrayList<XmlElement> elementList = new ArrayList<XmlElement>();
        findElementListByTagName(elementList, tagName);

        return elementList;
    }

    /**
     * Visits descendants only, in depth-first preorder and ignoring case; the element itself is
     * never checked, which is why XmlDocument tests its root separately.
     */
    public void findElementListByTagName(ArrayList<XmlElement> elementList, String tagName) {
        for (XmlElement childNode : childNodeList) {
            if (childNode.getTagName().equalsIgnoreCase(tagName)) {
                elementList.add(childNode);
            }

            if (childNode.getChildNodeListSize() > 0) {
                childNode.findElementListByTagName(elementList, tagName);
            }
        }
    }

    public ArrayList<XmlElement> findElementListByXpath(String xpath) {
        ArrayList<XmlElement> targetElementList = new ArrayList<XmlElement>();

        findElementListByXpath(xpath, targetElementList);

        return targetElementList;
    }

    /**
     * Example: for /form/page/field, a child at /form/page passes the prefix test and is searched,
     * and one at /form/head is skipped. Its children at /form/page/field are added without
     * searching below them.
     */
    public void findElementListByXpath(String xpath, ArrayList<XmlElement> targetElementList) {
        for (XmlElement childNode : childNodeList) {
            // The prefix test prunes branches whose path cannot lead to xpath; like the equality
            // test it ignores case. Every sibling sharing the exact path is returned.
            if (xpath.regionMatches(true, 0, childNode.getXpath(), 0, childNode.getXpath().length())) {
                if (xpath.equalsIgnoreCase(childNode.getXpath())) {
                    targetElementList.add(childNode);
                } else {
                    if (childNode.getChildNodeListSize() > 0) {
                        childNode.findElementListByXpath(xpath, targetElementList);
                    }
                }
            }
        }
    }

    /**
     * Returns the live map, so changes made through it change what convertToString writes.
     */
    public HashMap<String, String> getAttributesHashMap() {
        return attributesHashMap;
    }

    public ArrayList<XmlElement> getChildNodeList() {
        return childNodeList;
    }

    public int getChildNodeListSize() {
        return childNodeList.size();
    }

    public XmlElement getParent() {
        return parent;
    }

    public String getTagName() {
        return tagName;
    }

    public String getValue() {
        return value;
    }

    public String getXpath() {
        return xPath;
    }

    public boolean isSaveCData() {
        return saveCData;
    }

    public void refreshXPath() {
        StringBuffer sb = new StringBuffer();

        // The parent's cached path is used as is, so parents must be refreshed before children.
        // contains compares by identity, since equals is not overridden here, and it keeps a
        // repeat refresh from adding a duplicate entry.
        if (parent != null) {
            xPath = sb.append(parent.getXpath()).append("/").append(tagName).toString();

            if (!parent.getChildNodeList().contains(this)) {
                parent.getChildNodeList().add(this);
            }
        } else {
            xPath = sb.append("/").append(tagName).toString();
        }

        for (XmlElement childNode : childNodeList) {
            childNode.refreshXPath();
        }
    }

    @Override
    public void release() {
        // Releases the subtree recursively and leaves every field null; the element is not
        // reusable afterwards and stays in its parent's child list.
        parent = null;

        if (childNodeList != null) {
            for (XmlElement child : childNodeList) {
                child.release();
            }

            childNodeList = null;
        }

        attributesHashMap = null;
        xPath = null;
        value = null;
        tagName = null;
    }

    public void removeAllAttributes() {
        attributesHashMap.clear();
    }

    /**
     * index counts the attributes in the order convertToString writes them.
     */
    public void removeAttribute(int index) {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException.
        attributesHashMap.remove(new ArrayList<String>(attributesHashMap.keySet()).get(index));
    }

    public void removeAttribute(String key) {
        attributesHashMap.remove(key);
    }

    public void removeChild(int index) {
        childNodeList.remove(index);
    }

    public void removeChild(String tagName) {
        // Walking backwards keeps unvisited indexes valid after each removal; every direct child
        // whose tag matches, ignoring case, is removed.
        for (int i = getChildNodeListSize() - 1; i >= 0; i--) {
            if (childNodeList.get(i).getTagName().equalsIgnoreCase(tagName)) {
                childNodeList.remove(i);
            }
        }
    }

    public void removeChild(XmlElement child) {
        childNodeList.remove(child);
    }

    /**
     * Stores the caller's map itself, so later changes on either side are shared.
     */
    public void setAttributesHashMap(HashMap<String, String> attributesHashMap) {
        this.attributesHashMap = attributesHashMap;
    }

    public void setParent(XmlElement parent, boolean refreshPath) {
        this.parent = parent;

        // With true, the subtree's paths are recomputed and the node is attached through
        // refreshXPath; with false it is only attached. Neither branch removes the node from a
        // previous parent, and a null parent with false throws NullPointerException.
        if (refreshPath) {
            refreshXPath();
        } else {
            if (!parent.getChildNodeList().contains(this)) {
                this.parent.getChildNodeList().add(this);
            }
        }
    }

    public void setSaveCData(boolean saveCData) {
        this.saveCData = saveCData;
    }

    /**
     * The cached path is not updated here; call refreshXPath so path lookups see the new tag.
     */
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setXpath(String xPath) {
        this.xPath = xPath;
    }


}
