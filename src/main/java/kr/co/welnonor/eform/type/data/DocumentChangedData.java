/*
 * Holds the changed-form data parsed from an XmlElement tree, indexed by the id attribute into
 * separate maps for form pages, attached pages and, for designer versions 1 and 2, a flat control
 * map. setChangedFormElement picks a parsing path from the designer version string, and each path
 * fills only the fields its format carries. Callers read back through getters that hand out the
 * live maps and elements, or through the two clone getters. release() releases every held element
 * and sets each field to null, so afterwards the getters return null.
 */
package kr.co.welnonor.eform.type.data;

import java.util.HashMap;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.util.IRelease;

/**
 * eForm의 문서 inputData를 반환 한다.
 */
public class DocumentChangedData implements IRelease {

	/**
	 * Set by the constructor; release() sets it to null.
	 */
	private String id = "";
	
	/**
	 * Starts as an empty "repeatsection" element rather than null, so the clone getter works even
	 * when 2.5 data has no repeatsection child; a repeatsection found in 2.5 data replaces it.
	 */
	private XmlElement changedControlDataInRepeatSection = new XmlElement("repeatsection", null);
	/**
	 * Keyed by each page's id attribute; filled only from the children of a 2.5 changed element.
	 */
	private HashMap<String, XmlElement> changedDataInPage = new HashMap<String, XmlElement>();
	/**
	 * Keyed by page id; filled from the attach-page element of version 2 or 2.5 data.
	 */
	private HashMap<String, XmlElement> changedDataInAttachedPage = new HashMap<String, XmlElement>();
	
	// 디자이너 버전이 2.5 미만인 ver1, ver2 데이터릍 컨버팅하여 보관합니다.
	// 따라서 디자이너 버전 2.5 이상에서는 작성되지 않습니다.	
	private HashMap<String, XmlElement> changedDataForUnderDesignerVer2_5 = new HashMap<String, XmlElement>();

	
	/**
	 * Stays null unless 2.5 data has a pagetemplates child, which is kept whole, not split by id.
	 */
	private XmlElement changedFormPageTemplatesElement = null;
	/**
	 * Stays null unless 2.5 data has an externalgroups child, kept whole.
	 */
	private XmlElement changedFormExternalGroupsElement = null;
	
	
	public DocumentChangedData(String id)
	{
		this.id = id;
	}

	/**
	 * Tag names are matched case-insensitively and the break stops at the first pages child, so
	 * any later pages siblings are ignored; a repeated page id overwrites the earlier entry.
	 */
	private void setChangedFormAttachPage(XmlElement attachPages)
	{
		for(XmlElement element : attachPages.getChildNodeList())
		{
			if(element.getTagName().equalsIgnoreCase("pages"))
			{
				for(XmlElement pageElement : element.getChildNodeList())
				{
					String pageId = pageElement.findAttributeValueByKey("id");		
					this.changedDataInAttachedPage.put(pageId, pageElement);
				}	
				break;
			}
		}		
	}

	/**
	 * Children tagged neither page nor repeatsection are skipped; with two repeatsection children
	 * the last one wins, and a repeated page id keeps the last page.
	 */
	private void setChangedFormChangedVersion2_5(XmlElement changedElement)
	{	
		for(XmlElement childElement : changedElement.getChildNodeList())
		{		
			String id =  childElement.findAttributeValueByKey("id");		
			if(childElement.getTagName().equalsIgnoreCase("page"))
			{			
				this.changedDataInPage.put(id, childElement);
			}
			else if(childElement.getTagName().equalsIgnoreCase("repeatsection"))
			{				
				this.changedControlDataInRepeatSection = childElement;
			}						
		}
	}	
	
	public XmlElement getChangedControlDataInRepeatSection() {
		return changedControlDataInRepeatSection;
	}


	/**
	 * Needs the field to be non-null, which holds from construction until release() or a null
	 * passed to the setter.
	 */
	public XmlElement getChangedControlDataInRepeatSectionClone()
	{
		return this.changedControlDataInRepeatSection.clone();
	}
	

	/**
	 * Returns the live map, so changes made by the caller change this object's data.
	 */
	public HashMap<String, XmlElement> getChangedDataForUnderDesignerVer2_5() {
		return changedDataForUnderDesignerVer2_5;
	}


	public HashMap<String, XmlElement> getChangedDataInAttachedPage() {
		return changedDataInAttachedPage;
	}


	public HashMap<String, XmlElement> getChangedDataInPage() {
		return changedDataInPage;
	}

	/**
	 * Builds a new map with the same keys and a clone of each element; each value must be non-null
	 * or clone() throws NullPointerException.
	 */
	public HashMap<String, XmlElement> getChangedDataInPageClone()
	{
		HashMap<String, XmlElement> changedDataList = new HashMap<String, XmlElement>();
		for(String id : this.changedDataInPage.keySet())
		{
			changedDataList.put(id, this.changedDataInPage.get(id).clone());
		}
		return changedDataList;
	}

	public XmlElement getChangedFormExternalGroupsElement() {
		return changedFormExternalGroupsElement;
	}


	public XmlElement getChangedFormPageTemplatesElement() {
		return changedFormPageTemplatesElement;
	}
	
	
	public String getId() {
		return id;
	}


	/**
	 * Elements are released but the maps are not cleared before being set to null, so any caller
	 * still holding a map from a getter keeps references to released elements.
	 */
	@Override
	public void release() 
	{
		
		this.id = null;
	
		if(this.changedControlDataInRepeatSection != null)
		{
			this.changedControlDataInRepeatSection.release();
			this.changedControlDataInRepeatSection = null;
		}
		
		if(this.changedDataInPage != null)
		{
			for(String key : this.changedDataInPage.keySet())
			{
				XmlElement xmlElement = this.changedDataInPage.get(key);
				if(xmlElement != null)
				{
					xmlElement.release();
				}
			}
			this.changedDataInPage = null;
		}
		
		if(this.changedDataInAttachedPage != null)
		{
			for(String key : this.changedDataInAttachedPage.keySet())
			{
				XmlElement xmlElement = this.changedDataInAttachedPage.get(key);
				if(xmlElement != null)
				{
					xmlElement.release();
				}
			}
			this.changedDataInAttachedPage = null;
		}
		
		if(this.changedDataForUnderDesignerVer2_5 != null)
		{
			for(String key : this.changedDataForUnderDesignerVer2_5.keySet())
			{
				XmlElement xmlElement = this.changedDataForUnderDesignerVer2_5.get(key);
				if(xmlElement != null)
				{
					xmlElement.release();
				}
			}
			this.changedDataForUnderDesignerVer2_5 = null;
		}
		
		if(this.changedFormPageTemplatesElement != null)
		{
			this.changedFormPageTemplatesElement.release();
			this.changedFormPageTemplatesElement = null;
		}
		
		
		if(this.changedFormExternalGroupsElement != null)
		{
			this.changedFormExternalGroupsElement.release();
			this.changedFormExternalGroupsElement = null;
		}
	}
	
	public void setChangedControlDataInRepeatSection(
			XmlElement changedControlDataInRepeatSection) {
		this.changedControlDataInRepeatSection = changedControlDataInRepeatSection;
	}

	public void setChangedDataForUnderDesignerVer2_5(
			HashMap<String, XmlElement> changedDataForUnderDesignerVer2_5) {
		this.changedDataForUnderDesignerVer2_5 = changedDataForUnderDesignerVer2_5;
	}

	public void setChangedDataInAttachedPage(
			HashMap<String, XmlElement> changedDataInAttachedPage) {
		this.changedDataInAttachedPage = changedDataInAttachedPage;
	}

	public void setChangedDataInPage(
			HashMap<String, XmlElement> changedDataInPage) {
		this.changedDataInPage = changedDataInPage;
	}

	/**
	 * Versions are matched with exact string equality, so a value such as "3" or "2.50" leaves
	 * every field unchanged; a null designerVersion throws NullPointerException, but only when
	 * changedElement is non-null.
	 */
	public void setChangedFormElement(XmlElement changedElement, String designerVersion)
	{		
		// 변경된 데이터가 없는 경우 종료
		if(changedElement == null)
		{
			return;
		}
		
		// 디자이너 버전 1 또는 2로 작성된 데이터는 2.5 이전의 버전이므로 재작성 한다.
		if(designerVersion.equals("1"))
		{
			setChangedFormOnDesignerVersion1(changedElement);
		}
		else if(designerVersion.equals("2"))
		{
			setChangedFormOnDesignerVersion2(changedElement);
		}
		else if(designerVersion.equals("2.5"))
		{
			setChangedFormOnDesignerVersion2_5(changedElement);
		}
	}

	// 디자이너 버전 1로 설계된 변경양식 파일이 입력 받았을 경우 데이터를 idtype사용하도록 재구성 한다.
	// <changed>
	// <control id="11" value="value" property="text"/>
	// <control id="12" value="value2" property="text"/>
	// <control id="13" value="value3" property="text"/>
	// </changed>	
	public void setChangedFormOnDesignerVersion1(XmlElement elementChanged)
	{
		// Each child is stored by its id whatever its tag; version 2 data also arrives here with
		// its changed element.
		for(XmlElement element : elementChanged.getChildNodeList())
		{
			String id = element.findAttributeValueByKey("id");
			this.changedDataForUnderDesignerVer2_5.put(id, element);
		}
	}	

	// 디자이너 버전 2로 설계된 변경양식 파일이 입력 받았을 경우 데이터를 idtype사용하도록 재구성 한다.
// <attach-page>
// 	<pages />
// </attach-page>
// <changed>
// 	<control id="11" value="value" property="text"/>
// 	<control id="12" value="value2" property="text"/>
// 	<control id="13" value="value3" property="text"/>
// </changed>	
	public void setChangedFormOnDesignerVersion2(XmlElement elementChangedForm)
	{
		// Only attach-page and changed children are read, matched case-insensitively; all other
		// children are ignored.
		for(XmlElement element : elementChangedForm.getChildNodeList())
		{
			if(element.getTagName().equalsIgnoreCase("attach-page"))
			{
				this.setChangedFormAttachPage(element);
			}
			else if(element.getTagName().equalsIgnoreCase("changed"))
			{					
				this.setChangedFormOnDesignerVersion1(element);						
			}
		}
	}
	
	/* 디자이너 버전 2.5로 설계된 변경양식 파일이 입력 받았을 경우 데이터를 idtype사용하도록 재구성 한다.
	 <EForm>
	 	<form id=’sample’ version=’2.5’ language=’kr’>
		 <changed>
		 	<page id=’1’>
		 		<control .. />
		 		<control .. />
		 	</page>
		 <changed>	
		 <attach-page>
		 	<pages>
		 		<page id=’2’>
		 		<page .. />
		 	</pages>
		 <pages>
		 	<pages>
		 		<page id=’3’>
		 		<page .. />
		 	</pages>
		 </pages>
	 	 <pagetemplates>
	 		<pagetemplate id="2">
	 		<pagetemplate id="3">
	 		<pagetemplate ..>
		 </pagetemplates>
		 <externalgroups>
			<externalgroup />
		</externalgroups>
	 </form>
	</EForm>
	*/	
	public void setChangedFormOnDesignerVersion2_5(XmlElement elementForm)
	{
		// Children are dispatched by tag, case-insensitively; a second pagetemplates or
		// externalgroups child replaces the one stored before it.
		for(XmlElement element : elementForm.getChildNodeList())
		{
			String tagName = element.getTagName();
			if(tagName.equalsIgnoreCase("attach-page"))
			{
				this.setChangedFormAttachPage(element);
			}
			else if(tagName.equalsIgnoreCase("changed"))
			{					
				this.setChangedFormChangedVersion2_5(element);
			}
			else if(tagName.equalsIgnoreCase("pagetemplates"))
			{					
				this.changedFormPageTemplatesElement = element;
			}
			else if(tagName.equalsIgnoreCase("externalgroups"))
			{					
				this.changedFormExternalGroupsElement = element;
			}
		}
	}
}
