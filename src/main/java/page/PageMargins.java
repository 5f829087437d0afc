package page;

// 페이지 여백 (FormXmlBuilder.setMargins)
public class PageMargins {
}
