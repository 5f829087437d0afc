/*
 * Exercises the form data types under Robolectric. DocumentChangedData is checked for how it sorts
 * a changed-form XML tree by designer version string. PenColor and PenData are checked for how
 * they pack and split ARGB channels in one int. InsertType and RatioType are checked for their
 * name and ratio lookups. The XML trees are built by hand with the element helper, nesting calls
 * to make each parent chain.
 */
package kr.co.welnonor.eform.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import kr.co.welnonor.eform.type.data.DocumentChangedData;
import kr.co.welnonor.eform.type.data.PenColor;
import kr.co.welnonor.eform.type.data.PenData;
import kr.co.welnonor.eform.type.enumtype.InsertType;
import kr.co.welnonor.eform.type.enumtype.RatioType;
import kr.co.welnonor.eform.type.xml.XmlElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTypesTest {

    /**
     * Parent may be null, as for the roots below, and an id attribute is added only when one is
     * given, so tags built without an id carry no attributes.
     */
    private static XmlElement element(String tag, XmlElement parent, String id) {
        XmlElement element = new XmlElement(tag, parent);
        if (id != null) {
            element.addAttribute("id", id);
        }
        return element;
    }

    @Test
    public void readsDesignerVersion1And2() {
        XmlElement changed = element("changed", null, null);
        element("control", changed, "11");
        DocumentChangedData v1 = new DocumentChangedData("doc");
        // With version "1" the passed element is read as the changed block itself, so its control
        // child with id 11 is stored in the under-2.5 map under the key "11".
        v1.setChangedFormElement(changed, "1");
        assertEquals("11", v1.getChangedDataForUnderDesignerVer2_5().get("11").findAttributeValueByKey("id"));

        XmlElement form = element("form", null, null);
        // The nested calls build form > attach-page > pages > page with id 2; the innermost call
        // runs last, after its whole parent chain exists.
        element("page", element("pages", element("attach-page", form, null), null), "2");
        element("control", element("changed", form, null), "12");
        DocumentChangedData v2 = new DocumentChangedData("doc");
        // With version "2" the controls come from the form's changed child into the under-2.5 map,
        // attached pages are keyed by page id, and the per-page map stays empty.
        v2.setChangedFormElement(form, "2");
        assertEquals(1, v2.getChangedDataInAttachedPage().size());
        assertTrue(v2.getChangedDataInAttachedPage().containsKey("2"));
        assertTrue(v2.getChangedDataForUnderDesignerVer2_5().containsKey("12"));
        assertTrue(v2.getChangedDataInPage().isEmpty());
    }

    @Test
    public void readsDesignerVersion2_5() {
        XmlElement form = element("form", null, null);
        XmlElement changed = element("changed", form, null);
        XmlElement page = element("page", changed, "1");
        XmlElement repeat = element("repeatsection", changed, null);
        element("page", element("pages", element("attach-page", form, null), null), "3");
        XmlElement templates = element("pagetemplates", form, null);
        XmlElement groups = element("externalgroups", form, null);

        DocumentChangedData data = new DocumentChangedData("doc");
        // At "2.5" a page under changed goes into the per-page map by its id, the repeatsection
        // element is kept whole, and pagetemplates and externalgroups are taken from the form. The
        // under-2.5 map stays empty, and assertSame checks that the very objects are kept rather
        // than copies.
        data.setChangedFormElement(form, "2.5");

        assertSame(page, data.getChangedDataInPage().get("1"));
        assertSame(repeat, data.getChangedControlDataInRepeatSection());
        assertTrue(data.getChangedDataInAttachedPage().containsKey("3"));
        assertSame(templates, data.getChangedFormPageTemplatesElement());
        assertSame(groups, data.getChangedFormExternalGroupsElement());
        assertTrue(data.getChangedDataForUnderDesignerVer2_5().isEmpty());
    }

    @Test
    public void penColorPacksAndUnpacks() {
        // Arguments are alpha, red, green and blue, in that order, as the packed value 0x80FF0010
        // shows.
        PenColor color = new PenColor(0x80, 0xFF, 0x00, 0x10);
        assertEquals(0x80FF0010, color.getColor());
        // Without alpha, the alpha byte is forced to 0xFF, so 0x80FF0010 becomes 0xFFFF0010.
        assertEquals(0xFFFF0010, color.getColorExceptAlpha());
        color.setColor(0x11223344);
        // setColor splits the int back into channels: 0x11223344 gives red 0x22. Setting blue to
        // 0x55 afterwards changes only the low byte.
        assertEquals(0x22, color.getRed());
        color.setBlue(0x55);
        assertEquals(0x11223355, color.getColor());

        // setColorWithoutAlpha keeps the pen's own alpha
        PenData pen = new PenData(0x40, 0, 0, 0, 2f);
        // Worked example: the pen's alpha 0x40 replaces the argument's 0xFF, giving 0x40102030.
        pen.setColorWithoutAlpha(0xFF102030);
        assertEquals(0x40102030, pen.getColor());
    }

    @Test
    public void insertAndRatioLookups() {
        // The name match ignores case, so "TARGETPAGENEXT" finds TargetPageNext, and an unknown
        // name gives null rather than an exception.
        assertEquals(InsertType.TargetPageNext, InsertType.getInsertType("TARGETPAGENEXT"));
        assertNull(InsertType.getInsertType("last"));
        // The asserts use zero tolerance, so Ratio_70 must give exactly 0.7f and None exactly 1f.
        assertEquals(0.7f, RatioType.Ratio_70.getRatioValue(), 0f);
        assertEquals(1f, RatioType.None.getRatioValue(), 0f);
    }
}
