/*
 * Builds the XML request that tells the form viewer which forms to open and with which parameters,
 * as one string with no line breaks. buildFosXml writes a global parameter block from userParams,
 * then one form element per form id. The element's shape depends on saveState: a server request
 * with form id and version for new, or a direct path for demo, which temp also uses. Other states
 * produce an empty form list.
 */
package app.eform;

import page.PageMargins;

import java.util.Map;

public class FormXmlBuilder
{

    public FormXmlBuilder(int i) {
    }

    /* fos를 사용하였을 경우 결과값 반환 */
    public String buildFosXml(String saveState, final Map<String, String> userParams, final String[] arrFormId, final String[] arrFormPathName, final String[] arrFormPath) {
        // 파라미터 적용하여 xml 제작
        String xml = "";
        xml += "<?xml version='1.0' encoding='utf-8' ?>";
        xml += "<fos version='1.0'>";
        xml += "\t<global>";
        xml += "\t\t<parameters>";
        // Every value goes into CDATA unescaped, and a key missing from userParams is written as
        // the text null because concatenation renders null that way.
        xml = xml + "\t\t<param key='today'><![CDATA[" + userParams.get("today") + "]]></param> ";
        // Besides switching the form branch, temp skips every patient and hospital parameter, so
        // only today is sent.
        if (saveState.equals("temp")) {
            // 임시저장 문서는 demo 양식으로 연다
            saveState = "demo";
        }
        else {
            // XML keys and map keys differ in case for several entries, for example jumin_no is
            // read from JUMIN_NO.
            xml += "\t\t<param key='hos_logo'><![CDATA[" + userParams.get("hos_logo") + "]]></param> ";
            xml += "\t\t<param key='ptname'><![CDATA[" + userParams.get("ptname") + "]]></param> ";
            xml += "\t\t<param key='age'><![CDATA[" + userParams.get("age") + "]]></param> ";
            xml += "\t\t<param key='sex'><![CDATA[" + userParams.get("sex") + "]]></param> ";
            // With age 45 and sex M this gives 45 / M, while sex_age further down gives M / 45.
            xml += "\t\t<param key='age_sex'><![CDATA[" + userParams.get("age") + " / " + userParams.get("sex") + "]]></param> ";
            xml += "\t\t<param key='jumin_no'><![CDATA[" + userParams.get("JUMIN_NO") + "]]></param> ";
            xml += "\t\t<param key='pt_birthday'><![CDATA[" + userParams.get("PT_BIRTHDAY") + "]]></param> ";
            xml += "\t\t<param key='pt_address'><![CDATA[" + userParams.get("PT_ADDRESS") + "]]></param> ";
            xml += "\t\t<param key='pt_phone'><![CDATA[" + userParams.get("PT_PHONE") + "]]></param> ";
            xml += "\t\t<param key='pt_home_phone'><![CDATA[" + userParams.get("PT_HOME_PHONE") + "]]></param> ";
            xml += "\t\t<param key='ptno'><![CDATA[" + userParams.get("ptno") + "]]></param> ";
            xml += "\t\t<param key='dept'><![CDATA[" + userParams.get("DEPT") + "]]></param> ";
            xml += "\t\t<param key='ward'><![CDATA[" + userParams.get("WARD") + "]]></param> ";
            xml += "\t\t<param key='dr_name'><![CDATA[" + userParams.get("DR_NAME") + "]]></param> ";
            xml += "\t\t<param key='room'><![CDATA[" + userParams.get("ROOM") + "]]></param> ";
            xml += "\t\t<param key='hos_sign_1'><![CDATA[" + userParams.get("hos_sign_1") + "]]></param> ";
            xml += "\t\t<param key='hos_sign_2'><![CDATA[" + userParams.get("hos_sign_2") + "]]></param> ";
            xml += "\t\t<param key='hos_txt_1'><![CDATA[" + userParams.get("hos_txt_1") + "]]></param> ";
            xml += "\t\t<param key='pt_email'><![CDATA[" + userParams.get("PT_EMAIL") + "]]></param> ";
            // Combines the two map values as DEPT/DR_NAME.
            xml += "\t\t<param key='dept_drcode'><![CDATA[" + userParams.get("DEPT") + "/" + userParams.get("DR_NAME") + "]]></param> ";
            xml += "\t\t<param key='disease_name'><![CDATA[" + userParams.get("\uc9c4\ub2e8\uba85") + "]]></param> ";
            xml += "\t\t<param key='surgery_name'><![CDATA[" + userParams.get("\uc218\uc220\uba85") + "]]></param> ";
            xml += "\t\t<param key='hos_name'><![CDATA[" + userParams.get("hos_name") + "]]></param> ";
            xml += "\t\t<param key='surgery_date'><![CDATA[" + userParams.get("surgery_date") + "]]></param> ";
            xml += "\t\t<param key='blood_1'><![CDATA[" + userParams.get("blood_1") + "]]></param> ";
            xml += "\t\t<param key='blood_2'><![CDATA[" + userParams.get("blood_2") + "]]></param> ";
            xml += "\t\t<param key='admission_date'><![CDATA[" + userParams.get("admission_date") + "]]></param> ";
            xml += "\t\t<param key='writer'><![CDATA[" + userParams.get("writer") + "]]></param> ";
            xml += "\t\t<param key='sex_age'><![CDATA[" + userParams.get("sex") + " / " + userParams.get("age") + "]]></param> ";
        }
        xml = xml + "\t\t</parameters>";
        xml += "\t</global>";
        xml += "\t<form-list>";
        // arrFormPathName, and arrFormPath when it is used, must be at least as long as arrFormId
        // or indexing throws; open-sequence is the array index starting at 0.
        for (int i = 0; i < arrFormId.length; ++i) {
            // saveState does not change inside the loop, so every form takes the same branch.
            if (saveState.equals("new")) {
                final StringBuilder sb = new StringBuilder(String.valueOf(xml));
                sb.append("        <form name= '");
                String str;
                // Without per-form paths, every form requests the same serverInfo address and is
                // told apart only by the form id in its post parameters.
                if (arrFormPath == null) {
                    sb.append(arrFormPathName[i]);
                    sb.append("' open-sequence='");
                    sb.append(i);
                    sb.append("' path='");
                    str = userParams.get("serverInfo");
                }
                else {
                    sb.append(arrFormPathName[i]);
                    sb.append("' open-sequence='");
                    sb.append(i);
                    sb.append("' path='");
                    str = arrFormPath[i];
                }
                xml = sb.append(str).append("' request-encode = 'utf-8' response-encode='utf-8'>").toString();
                xml += "\t        <parameters>";
                xml += "\t        </parameters>";
                xml += "             <attachments>";
                xml += "             </attachments>";
                xml += "            <form-get-parameters>";
                xml += "<post-param key='use-repository'>";
                xml += "<![CDATA[true]]>";
                xml += "</post-param>";
                xml +=         "<post-param key='parameter'>";
                // The payload uses single quotes, e.g. formId F01 and formVersion 3 give
                // {'formId':'F01', 'formVersion':'3'}; one formVersion is shared by all forms.
                xml += "<![CDATA[{'formId':'" + arrFormId[i] + "', 'formVersion':'" + userParams.get("formVersion") + "'}]]>";
                xml += "</post-param>";                
                xml += "\t            </form-get-parameters>";
                xml += "         </form>";
            }
            else if (saveState.equals("demo")) {
                // The demo branch always reads arrFormPath, so it needs a non-null array.
                xml += "        <form name='" + arrFormPathName[i] + "' open-sequence='" + i + "' path='" + arrFormPath[i] + "' request-encode='UTF-8' response-encode='utf-8'>";
                xml += "            <form-get-parameters>";
                xml += "            </form-get-parameters>";
                xml += "            <parameters>";
                xml += "            </parameters>";
                xml += "        </form>";
            }
        }
        xml += "    </form-list>";
        xml += "</fos>";
        return xml;
    }


    public void setMargins(PageMargins margins, float p1, float p2, float p3) {
        throw null;
    }
}
