/*
 * Unit-tests the project's own XML classes, with no Android runner. It checks XmlDocument
 * serialization with escaping and CDATA, tag lookups that ignore case, and xpath lookups. It also
 * checks that cloning an XmlElement subtree gives a deep copy that is its own root.
 */
package kr.co.welnonor.eform.type.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class XmlDocumentTest {

    /**
     * An id is always added, so every caller passes one.
     */
    private static XmlElement element(String tag, XmlElement parent, String id) {
        XmlElement element = new XmlElement(tag, parent);
        element.addAttribute("id", id);
        return element;
    }

    @Test
    public void serializesWithEscapesAndCData() {
        XmlDocument doc = new XmlDocument();
        XmlElement root = doc.createElement("form", null);
        doc.setRootElement(root);
        XmlElement control = doc.createElement("ctl", root);
        control.addAttribute("v", "a&\"<>'\n");
        control.setValue("x < y");
        XmlElement note = doc.createElement("note", root);
        note.setSaveCData(true);
        note.setValue("<b>");
        XmlElement empty = doc.createElement("empty", root);
        empty.addAttribute("gone", "1");
        // Removing the only attribute by index leaves none, so this element is written with no
        // attributes.
        empty.removeAttribute(0);

        // The expected text shows the rules. The declaration comes first. Attribute values escape
        // &, ", <, >, ' and a newline as &#xA;, and element text escapes <. A CDATA element writes
        // its value raw inside CDATA, and an empty element is written as a start and end tag pair.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><form>"
                + "<ctl v=\"a&amp;&quot;&lt;&gt;&apos;&#xA;\">x &lt; y</ctl>"
                + "<note><![CDATA[<b>]]></note><empty></empty></form>", doc.convertToString());
    }

    @Test
    public void findsByTagAndXpath() {
        XmlDocument doc = new XmlDocument();
        XmlElement root = new XmlElement("form", null);
        doc.setRootElement(root);
        XmlElement a = element("ctl", element("page", root, "1"), "a");
        XmlElement page2 = element("page", root, "2");
        XmlElement b = element("ctl", page2, "b");
        XmlElement inner = element("CTL", b, "c");

        // Tag search ignores case and returns matches in tree order, so the nested CTL under b
        // comes after b, and "FORM" finds the root.
        assertEquals(Arrays.asList(a, b, inner), doc.findElementListByTagName("ctl"));
        assertEquals(Arrays.asList(root), doc.findElementListByTagName("FORM"));
        // Xpath matches the full path from the root: /form/page/ctl gives a and b but not inner,
        // whose path is one step longer.
        assertEquals(Arrays.asList(a, b), doc.findElementListByXpath("/form/page/ctl"));
        // Even when called on page2, the xpath is written from the document root, not relative to
        // page2.
        assertEquals(Arrays.asList(inner), page2.findElementListByXpath("/form/page/ctl/CTL"));
    }

    @Test
    public void cloneIsDeepAndRootedAtItself() {
        XmlElement root = new XmlElement("form", null);
        XmlElement page = element("page", root, "1");
        element("ctl", page, "a").setValue("v");
        String text = page.convertToString();

        XmlElement copy = page.clone();
        // After the original is released, the copy still gives the text taken before release, so
        // it does not depend on the original.
        page.release();

        assertEquals(text, copy.convertToString());
        // The copy is its own root: its child's xpath starts at /page rather than /form/page, and
        // that child's parent is the copy.
        assertEquals("/page/ctl", copy.getChildNodeList().get(0).getXpath());
        assertSame(copy, copy.getChildNodeList().get(0).getParent());
        assertNotSame(page, copy);
    }
}
