package kr.co.welnonor.eform.type.data;

/**
 * eForm 첨부 페이지 정보 데이터
 */
public class AttachPageItem {
	/**
	 * Every field starts non-empty-null, so an item made with only a name returns empty strings
	 * and BasicPage from its getters.
	 */
	private String itemName="";
	private String pageTemplatePath="";
	private String id = "";
	private String version = "";
	private AttachPageItemType attachPageItemType = AttachPageItemType.BasicPage;

	/**
	 * 첨부 페이지의 기본 정보를 등록한다.
	 * @param itemName
	 */
	public AttachPageItem(String itemName) {
		this.itemName = itemName;
	}
	

	/**
	 * 서식에 첨부된 페이지의 정보를 등록 한다. 
	 * @param itemName 첨부페이지 이름
	 * @param pageTemplatePath 첨부페이지의 절대 경로
	 * @param id 첨부페이지의 아이디
	 * @param version 첨부페이지 템플릿의 버전
	 * @param attachPageItemType 첨부페이지의 타입을 지정 한다. (기본 페이지, 외부 페이지(자료실))
	 */
	public AttachPageItem(String itemName, String pageTemplatePath, String id, String version, AttachPageItemType attachPageItemType)
	{
		// Arguments are stored as passed, so a null here replaces the empty-string default.
		this.itemName = itemName;
		this.pageTemplatePath = pageTemplatePath;
		this.id = id;
		this.version = version;
		this.attachPageItemType = attachPageItemType;
	}

	@Override
	public AttachPageItem clone() 
	{
		// Builds a new item from the same field values rather than calling super.clone, so the
		// class needs no Cloneable.
		return new AttachPageItem(this.itemName, this.pageTemplatePath, this.id, this.version, this.attachPageItemType);
	}

	public AttachPageItemType getAttachPageItemType() {
		return attachPageItemType;
	}

	public String getId() {
		return id;
	}

	public String getItemName() {
		return itemName;
	}

	public String getPageTemplatePath() {
		return pageTemplatePath;
	}

	public String getVersion() {
		return version;
	}

	public void setAttachPageItemType(AttachPageItemType attachPageItemType) {
		this.attachPageItemType = attachPageItemType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setPageTemplatePath(String pageTemplatePath) {
		this.pageTemplatePath = pageTemplatePath;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
